// Stand-in for Tencent XG push SDK (com.tencent.android.tpush, not served): the SDK's log class, as called by
// com.tencent.android.tpush.service.c.j.
package com.tencent.android.tpush.a;

import android.util.Log;

public class a {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
