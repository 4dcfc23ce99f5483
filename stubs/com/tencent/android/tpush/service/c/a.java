// Stand-in for Tencent XG push SDK (com.tencent.android.tpush, not served): the service message manager whose
// report entry points com.tencent.android.tpush.service.c.j calls. No XG service runs here, so a report has
// nowhere to go and is only logged.
package com.tencent.android.tpush.service.c;

import android.content.Context;

class a {

    private static final String TAG = "SrvMessageManager";

    static void access$3400(a manager, Context context, Object data) {
        com.tencent.android.tpush.a.a.i(TAG, "report 1 skipped: no push service");
    }

    static void access$4000(a manager, Context context, long id) {
        com.tencent.android.tpush.a.a.i(TAG, "report 2 skipped: no push service");
    }

    static void access$4300(a manager, Context context, Object data) {
        com.tencent.android.tpush.a.a.i(TAG, "report 4 skipped: no push service");
    }
}
