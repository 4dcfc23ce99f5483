/*
 * Receives the result WeChat sends back after an authorization request and turns a successful one
 * into a broadcast inside this app. The SDK handle is made in onCreate and reused by onNewIntent.
 * Each entry passes the intent to handleIntent, which hands any response to onResp, and then the
 * activity finishes, so it never stays on screen.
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
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信回调页：微信授权（SendAuth）的结果回到这里。
 * 授权成功时只向本应用广播 WX_AUTHORIZE_SUCCESS，附带授权码 "code" 和请求时的 "state"（ChoseLoginActivity 登录、MeFragment 绑定/解绑），然后关闭。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Set once in onCreate; onNewIntent reuses this same handle and depends on it already being
     * set.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ServerInfo.IS_RELEASE picks the app id, so debug and release builds register under
        // different ids; WXPayEntryActivity makes the same choice.
        api = WXAPIFactory.createWXAPI(this, ServerInfo.IS_RELEASE ? "YOUR_WX_APP_ID_RELEASE" : "YOUR_WX_APP_ID_DEBUG");
        api.handleIntent(getIntent(), this);
        // Finishes whatever handleIntent returned, so an intent carrying no response still closes
        // the screen.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent pointing at the newest callback rather than the one that first
        // created the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
        finish();
    }

    /**
     * Requests coming from WeChat are ignored; only responses are acted on.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // 取消、拒绝等其他结果不广播，停在原页面
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // Both casts to SendAuth.Resp rely on the type check above, which lets only a
            // COMMAND_SENDAUTH response reach this point.
            Intent intent = new Intent(BroadCastAction.WX_AUTHORIZE_SUCCESS);
            intent.putExtra("code", ((SendAuth.Resp) resp).code);
            intent.putExtra("state", ((SendAuth.Resp) resp).state);
            // setPackage limits delivery to receivers in this app, so the authorization code and
            // state reach no other installed app.
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        }
    }
}
