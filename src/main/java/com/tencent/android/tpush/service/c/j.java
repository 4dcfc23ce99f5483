/*
 * Runs one deferred report through the given a instance, where the constructor's code picks which
 * of its methods receives the stored context.
 */
package com.tencent.android.tpush.service.c;

import android.content.Context;

class j implements Runnable {
	Context b;
	
	final a c;

	int a_3;

	public j(a manager, Context context, int what) {
		this.c = manager;
		this.b = context;
		this.a_3 = what;
	}

	@Override
	public void run() {
		// Only codes 1, 2 and 4 are handled; any other code, such as 3, just logs an unknown
		// report type.
		switch (this.a_3) {
		case 1:
			a.access$3400(this.c, this.b, null);
			break;
		case 2:
			a.access$4000(this.c, this.b, -1L);
			break;
		case 4:
			a.access$4300(this.c, this.b, null);
			break;
		default:
			com.tencent.android.tpush.a.a.i("SrvMessageManager", "unknown report type");
		}
	}
}
