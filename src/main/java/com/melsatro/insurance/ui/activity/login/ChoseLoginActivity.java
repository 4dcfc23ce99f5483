/*
 * Entry screen that offers password login, registration, WeChat authorization or skipping straight
 * to the main screen. On creation it pauses any playing music and requests one banner image for
 * the header. WeChat login registers a receiver, then sends an authorization request with a random
 * state kept in mState. The receiver passes the returned code to wechatLogin only when the
 * broadcast carries that state. wechatLogin stores the returned user. A user without a phone
 * number goes to SendVCodeActivity with FROM_WECHAT; anyone else goes to MainActivity.
 */
package com.melsatro.insurance.ui.activity.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melsatro.insurance.InsuranceApplication;
import com.melsatro.insurance.R;
import com.melsatro.insurance.constant.BroadCastAction;
import com.melsatro.insurance.constant.ServerInfo;
import com.melsatro.insurance.entity.BannerEntity;
import com.melsatro.insurance.entity.LoginEntity;
import com.melsatro.insurance.network.NetWorks;
import com.melsatro.insurance.player.MusicClient;
import com.melsatro.insurance.ui.activity.MainActivity;
import com.melsatro.insurance.ui.base.BaseActivity;
import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.security.SecureRandom;
import java.util.List;

import rx.Observer;

public class ChoseLoginActivity extends BaseActivity {
    @BindView(R.id.login_confirm_btn)
    Button login_confirm_btn;
    @BindView(R.id.register_confirm_btn)
    Button register_confirm_btn;
    @BindView(R.id.weixin_login_confirm_btn)
    ImageView weixin_login_confirm_btn;
    @BindView(R.id.iv_login_img)
    ImageView mIvLoginImg;
    @BindView(R.id.ib_skip)
    ImageButton mIbSkip;
    /**
     * Created on the first WeChat login and reused after that; onDestroy unregisters it only if it
     * was created.
     */
    MyBroadCaseReceiver myBroadCaseReceiver;
    /** The state of the last authorization request; the receiver logs in only with a result carrying it. */
    private String mState;

    /**
     * These values travel as the "from" extra, and InputVCodeActivity switches on them to choose
     * which verification request to send.
     */
    public static final int FROM_WECHAT = 1;
    public static final int FROM_LOGIN = 2;
    public static final int FROM_REGISTER = 3;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    @Override
    public int intiLayout() {
        //请求无标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_chose_login;
    }

    @Override
    public void initView() {
        // Sizes the header image to the full screen width with an 800:712 height-to-width ratio.
        // For example, a width of 1080 gives 1080 * 800 / 712 = 1213 after integer division.
        // Multiplying first avoids losing precision to that division.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIvLoginImg.getLayoutParams(); //取控件当前的布局参数
        int width = InsuranceApplication.getInstance().getScreenWidth();
        int height = width * 800 / 712;
        layoutParams.width = width;
        layoutParams.height = height;
        mIvLoginImg.setLayoutParams(layoutParams);
    }

    @Override
    public void getIntentData(Bundle savedInstanceState) {
        super.getIntentData(savedInstanceState);
        // Set by whoever sends the user back here after a login has expired; when true, a long
        // toast asks the user to log in again.
        boolean tokenLost = getIntent().getBooleanExtra("token_lost", false);
        if (tokenLost) {
            Toast.makeText(this, "登录失效，请重新登录", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void initData() {

    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }


    //微信登录
    private void wexinLogin() {

        // The receiver is registered before the request is sent, so it is already listening when
        // the result broadcast arrives.
        registerBroadCast();
        SendAuth.Req req = new SendAuth.Req();
        // The snsapi_userinfo scope asks for access to the user's profile, not just a silent
        // login.
        req.scope = "snsapi_userinfo";
        // A fresh random state is used for each authorization request, and kept to check the result.
        req.state = String.valueOf(new SecureRandom().nextLong());
        mState = req.state;
        // The app id passed to the SDK depends on ServerInfo.IS_RELEASE.
        String wxid = ServerInfo.IS_RELEASE ? "YOUR_WECHAT_APP_ID_RELEASE" : "YOUR_WECHAT_APP_ID_DEBUG";
        IWXAPI api = WXAPIFactory.createWXAPI(this, wxid);
        //请求授权
        api.sendReq(req);


    }


    @OnClick({R.id.ib_skip,R.id.register_confirm_btn, R.id.login_confirm_btn, R.id.ll_wechat})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_confirm_btn:
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                break;
            case R.id.register_confirm_btn:
                intent = new Intent(this, RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_wechat:
                wexinLogin();
                break;
            case R.id.ib_skip:
                intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                // Skipping sets "skip", clears the login flag, the stored user and the access
                // token, so the main screen starts as a guest session.
                InsuranceApplication.saveKeyBoolean("skip", true);
                InsuranceApplication.saveKeyBoolean("login_success", false);
                InsuranceApplication.getInstance().setUserInfo(null);
                InsuranceApplication.saveKeyString("accessToken", "");
                // After a 1000 ms delay, which gives MainActivity time to start, this calls
                // finishActivitiesExcept with MainActivity.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InsuranceApplication.getInstance().finishActivitiesExcept(MainActivity.class);
                    }
                }, 1000);
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any music that is playing is paused on entering the login screen. Exceptions from the
        // player are swallowed so the screen still opens.
        try {
            if (MusicClient.isPlaying()) {
                MusicClient.playOrPause();
            }
        }catch (Exception e){

        }
        getBanner();
        ButterKnife.bind(this);
    }

    public void getBanner() {
        // Asks for page 1 with a page size of 1 of banner type 2, so at most one banner is
        // expected.
        String json = "{\n" +
                "    \"type\":2,\n" +
                "    \"pageNo\":1,\n" +
                "    \"pageSize\":1\n" +
                "}";
        NetWorks.getBannerData(json, new Observer<BannerEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

                e.printStackTrace();
            }

            @Override
            public void onNext(BannerEntity bannerEntity) {

                List<BannerEntity.DataBean.ListBean> listBean = bannerEntity.getData().getList();

                // Only the first banner is used. A null or empty list leaves the layout's image
                // unchanged. If the download fails, home_img_portrait1 is shown instead.
                if (listBean != null && listBean.size() > 0) {
                    BannerEntity.DataBean.ListBean bean = listBean.get(0);
                    Glide.with(ChoseLoginActivity.this).load(bean.getBannerUrl()).error(R.mipmap.home_img_portrait1).placeholder(R.mipmap.login_img).into(mIvLoginImg);
                }
            }
        });
    }

    public void registerBroadCast() {

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadCastAction.WX_AUTHORIZE_SUCCESS);
        if (myBroadCaseReceiver == null) {
            myBroadCaseReceiver = new MyBroadCaseReceiver();
        }
        // On API 33 and later, the RECEIVER_NOT_EXPORTED flag keeps broadcasts from other apps out
        // of this receiver; older versions use the overload without flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(myBroadCaseReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(myBroadCaseReceiver, intentFilter);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (myBroadCaseReceiver != null) {
            unregisterReceiver(myBroadCaseReceiver);
        }
    }


    class MyBroadCaseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A broadcast whose "state" extra is missing or differs from the one in the last
            // request is ignored, so an unrelated authorization result cannot log in here.
            if (action.equals(BroadCastAction.WX_AUTHORIZE_SUCCESS) && mState.equals(intent.getStringExtra("state"))) {
                String code = intent.getStringExtra("code");
                wechatLogin(code);
            }
        }
    }


    private void wechatLogin(String code) {
        showLoading(R.string.being_loading);
        // Sends sysType 1 together with the authorization code returned through the broadcast.
        String json = "  {\n" +
                "    \"sysType\":1,\n" +
                "    \"code\":\"" + code + "\"\n" +
                "  }";
        NetWorks.wechatLogin(json, new Observer<LoginEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();

                cancelLoading();
            }

            @Override
            public void onNext(LoginEntity loginBean) {

                cancelLoading();
                // 200 is the only success code; any other code shows the server's message.
                if (loginBean.getCode() == 200) {
                    InsuranceApplication.getInstance().setUserInfo(loginBean.getData());
                    // The user is stored before this branch. In the WeChat flow,
                    // InputVCodeActivity later reads that stored record and adds the verified
                    // phone number to it.
                    if (TextUtils.isEmpty(loginBean.getData().getCellPhone())) {
                        Intent intent = new Intent(ChoseLoginActivity.this, SendVCodeActivity.class);
                        intent.putExtra("from", FROM_WECHAT);
                        startActivity(intent);
                    } else {
                        // Only an account that already has a phone number counts as fully logged
                        // in. It calls XGRegister and sets "login_success" before moving on.
                        InsuranceApplication.getInstance().XGRegister();
                        InsuranceApplication.saveKeyBoolean("login_success", true);
                        //这里跳转主页
                        startActivity(new Intent(ChoseLoginActivity.this, MainActivity.class));
                        // Delayed by 1000 ms so MainActivity starts before finishActivitiesExcept
                        // is asked to close the activities other than MainActivity.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                InsuranceApplication.getInstance().finishActivitiesExcept(MainActivity.class);
                            }
                        }, 1000);
                    }


                } else {
                    Toast.makeText(getApplication(), "授权登录：" + loginBean.getMsg(), Toast.LENGTH_SHORT).show();
                    cancelLoading();
                }
            }
        });
    }


}
