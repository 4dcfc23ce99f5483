// Stand-in for Tencent XG push SDK (com.tencent.android.tpush, not served): base of the app's push receiver.
// XG hands a pushed text message to the app as a broadcast to the receiver its manifest declares for
// ACTION_PUSH_MESSAGE; this base turns that broadcast into onTextMessage. There is no XG host here, so deliver()
// sends that broadcast as XG would (tests push a message with it).
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    private static final String EXTRA_CUSTOM_CONTENT = "custom_content";

    /** A text (pass-through) message arrived; customContent is the sender's own payload. */
    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
            onTextMessage(context, new XGPushTextMessage(intent.getStringExtra(EXTRA_CUSTOM_CONTENT)));
        }
    }

    /** Delivers a text message with this custom content to the app, the way the XG service does. */
    public static void deliver(Context context, String customContent) {
        Intent intent = new Intent(ACTION_PUSH_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_CUSTOM_CONTENT, customContent);
        context.sendBroadcast(intent);
    }
}
