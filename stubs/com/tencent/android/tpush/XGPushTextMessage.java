// Stand-in for Tencent XG push SDK (com.tencent.android.tpush, not served): a pushed text message.
package com.tencent.android.tpush;

public class XGPushTextMessage {

    private final String customContent;

    XGPushTextMessage(String customContent) {
        this.customContent = customContent;
    }

    public String getCustomContent() {
        return customContent;
    }
}
