// Stand-in for Tencent XG push SDK (com.tencent.android.tpush, not served): there is no XG host to talk to, so
// registration answers on this device. The device token is a UUID made once and kept in the app's preferences.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class XGPushManager {

    private static final String PREFS = "xg_push";
    private static final String KEY_TOKEN = "token";

    /** Binds the device to the account; answers onSuccess with the device token. */
    public static void registerPush(Context context, String account, final XGIOperateCallback callback) {
        answer(getToken(context), callback);
    }

    /** Unbinds the device; answers onSuccess with the device token. */
    public static void unregisterPush(Context context, final XGIOperateCallback callback) {
        answer(getToken(context), callback);
    }

    private static void answer(final String token, final XGIOperateCallback callback) {
        if (callback == null) {
            return;
        }
        // Like the SDK, the result arrives later on the main thread, not inside the call.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(token, 0);
            }
        });
    }

    private static synchronized String getToken(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = sp.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_TOKEN, token).apply();
        }
        return token;
    }
}
