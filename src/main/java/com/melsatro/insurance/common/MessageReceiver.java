/*
 * Handles pass-through XGPush text messages by forwarding only the custom content string, with the
 * receiving context, to NotificationUtil; no other part of the message is read.
 */
package com.melsatro.insurance.common;

import android.content.Context;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushTextMessage;

/**
 * 信鸽推送接收：透传消息的自定义内容（PushMsg 的 json）交给 NotificationUtil 生成通知
 */
public class MessageReceiver extends XGPushBaseReceiver {

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        NotificationUtil.processCustomMessage(context, message.getCustomContent());
    }
}
