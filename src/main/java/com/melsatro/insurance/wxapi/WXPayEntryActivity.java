/*
 * Receives WeChat's payment result and tells the rest of the app when a payment succeeded. Unlike
 * the authorization callback, it stays open after onCreate as long as the SDK accepted the intent.
 * It finishes in onResp once the response arrives, whatever the outcome.
 */
package com.melsatro.insurance.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.melsatro.insurance.constant.BroadCastAction;
import com.melsatro.insurance.constant.ServerInfo;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调：支付成功时发送 WX_PAY_SUCCESS 广播（PayActivity、ChargeActivity 接收），然后关闭
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, ServerInfo.IS_RELEASE ? "YOUR_WX_APP_ID_RELEASE" : "YOUR_WX_APP_ID_DEBUG");
        // When handleIntent returns false, the screen is closed at once instead of waiting for
        // onResp to close it.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // No finish here: closing is left to onResp.
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Cancelled or failed payments send nothing. Only an ERR_OK pay response broadcasts, and
        // that broadcast carries no extras.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            sendBroadcast(new Intent(BroadCastAction.WX_PAY_SUCCESS));
        }
        // Finishing here for every response, successful or not, is what closes the screen after a
        // handled intent.
        finish();
    }
}
