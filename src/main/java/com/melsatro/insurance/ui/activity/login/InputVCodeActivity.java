/*
 * Screen for entering an SMS verification code for a phone number, used by three flows. The number
 * and the flow ("from") come from the intent or the saved state, and a 60-second resend countdown
 * starts at once. When PasswordView reports a complete code, passwordComplete dispatches on "from"
 * to one of three check methods. Each posts the number and code, and on code 200 sets
 * "login_success" and moves on. The WeChat and register flows go to UserActivity; the login flow
 * goes to MainActivity. Tapping the resend label calls getVCode, which restarts the countdown when
 * the server accepts the request.
 */
package com.melsatro.insurance.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.melsatro.insurance.InsuranceApplication;
import com.melsatro.insurance.R;
import com.melsatro.insurance.entity.LoginEntity;
import com.melsatro.insurance.entity.MyAccountEntity;
import com.melsatro.insurance.entity.PhoneMessageEntity;
import com.melsatro.insurance.network.NetWorks;
import com.melsatro.insurance.ui.activity.MainActivity;
import com.melsatro.insurance.ui.activity.bootpage.UserActivity;
import com.melsatro.insurance.ui.base.BaseActivity;
import com.melsatro.insurance.widget.PasswordView;
import com.githang.statusbar.StatusBarCompat;

import rx.Observer;

public class InputVCodeActivity extends BaseActivity implements PasswordView.PasswordListener {

    @BindView(R.id.passwordView)
    PasswordView passwordView;


    @BindView(R.id.register_login_confirm_btn)
    Button register_login_confirm_btn;
    @BindView(R.id.textView_send)
    TextView mTextTime;

    /**
     * Holds the last complete code reported by PasswordView.
     */
    private String mCode = "";
    /**
     * The single countdown, created in initView, started again by getVCode on success and
     * cancelled in onDestroy.
     */
    public TimeCount mTime;
    @BindView(R.id.register_phone)
    TextView register_phone;
    private String mNumber;
    /**
     * One of the ChoseLoginActivity FROM_ constants, or -1 when absent; with -1, passwordComplete
     * sends no request.
     */
    private int from;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    @Override
    public int intiLayout() {
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return R.layout.activity_input_vcode;
    }

    @Override
    public void getIntentData(Bundle savedInstanceState) {
        super.getIntentData(savedInstanceState);
        // A null savedInstanceState means a fresh start, so the values come from the intent; after
        // recreation they come from the keys written in onSaveInstanceState.
        if (savedInstanceState == null) {
            mNumber = getIntent().getStringExtra("number");
            from = getIntent().getIntExtra("from", -1);
        } else {
            mNumber = savedInstanceState.getString("number");
            from = savedInstanceState.getInt("from", -1);
        }
    }

    @Override
    public void initView() {
        //以下是自定义密码框的使用
        //设置回调，如果不需要密码输入完成的回调，可不设置
        passwordView.setPasswordListener(this);
        //设置显示模式为下划线模式
        passwordView.setMode(PasswordView.Mode.UNDERLINE);
        //设置是否能够获取焦点
        passwordView.setFocusable(true);
        //设置是否可在触摸模式下获取焦点
        passwordView.setFocusableInTouchMode(true);
        //请求获取焦点
        passwordView.requestFocus();
        //显示软键盘
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // The +86 prefix is for display only; requests send mNumber without it.
        register_phone.setText("+86 " + mNumber);
        // The countdown lasts 60000 ms in total, with ticks every 1000 ms.
        mTime = new TimeCount(60000, 1000);
        mTime.start();

    }

    @Override
    public void initData() {

    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }


    @Override
    public void passwordChange(String changeText, boolean delete) {

    }

    @Override
    public void passwordComplete(String result) {
        mCode = result;
        // A value of "from" outside the three constants matches no case, so a completed code is
        // ignored.
        switch (from) {
            case ChoseLoginActivity.FROM_WECHAT:
                checkVCode_wechat(mCode);
                break;
            case ChoseLoginActivity.FROM_LOGIN:
                checkVCode_Login(mCode);
                break;

            case ChoseLoginActivity.FROM_REGISTER:
                checkVCode_Register(mCode);
                break;
        }
    }

    @Override
    public void keyEnterPress(String password, boolean isComplete) {

    }

    public void getVCode() {

        // With no number, nothing is requested and the countdown is left as it is.
        if (mNumber != null) {
            showLoading(R.string.being_loading);
            // The request uses codePurpose 2 and codeType 1 for the number being verified.
            String json = "{\n" +
                    "    \"cellPhone\": \"" + mNumber + "\",\n" +
                    "    \"codePurpose\": 2, \n" +
                    "    \"codeType\": 1\n" +
                    "}";
            NetWorks.getPhoneCode(json, new Observer<PhoneMessageEntity>() {
                @Override
                public void onCompleted() {
                    cancelLoading();
                }

                @Override
                public void onError(Throwable e) {
                    cancelLoading();
                    Log.i(TAG, "onError: " + e.toString());
                    Toast.makeText(getApplication(), "网络问题，请稍后再试！", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onNext(PhoneMessageEntity phoneMessageEntity) {
                    Log.i(TAG, "onNext: " + phoneMessageEntity.toString());
                    // The countdown restarts only when the server returns 200; otherwise the
                    // server's message is shown and the label stays as it was.
                    if (phoneMessageEntity.getCode() == 200) {
                        mTime.start();
                        Toast.makeText(getApplication(), "验证码已下发，请注意查收！", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplication(), phoneMessageEntity.getMsg(), Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }

    }

    // 验证码验证
    void checkVCode_wechat(String code) {
        // Codes that are null or shorter than 4 characters are ignored; for example, "123" sends
        // nothing. The same check appears in the other two check methods.
        if (code != null && code.length() >= 4) {
            showLoading(R.string.being_loading);
            String json = "{\n" +
                    "    \"cellPhone\": \"" + mNumber + "\",\n" +
                    "    \"code\": \"" + code + "\"\n" +
                    "}";
            NetWorks.checkBindPhoneCode(json, new Observer<LoginEntity>() {
                @Override
                public void onCompleted() {
                    cancelLoading();
                }

                @Override
                public void onError(Throwable e) {
                    cancelLoading();
                    Toast.makeText(getApplication(), "网络问题，请稍后再试！", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onNext(LoginEntity loginBean) {
                    cancelLoading();
                    if (loginBean.getCode() == 200) {
                        InsuranceApplication.saveKeyBoolean("login_success", true);
                        // In the WeChat flow, ChoseLoginActivity.wechatLogin stored this user
                        // before coming here. The verified number is added to that record, which
                        // is then stored back.
                        MyAccountEntity.DataBean dataBean = InsuranceApplication.getInstance().getUserInfo();
                        dataBean.setCellPhone(mNumber);
                        InsuranceApplication.getInstance().setUserInfo(dataBean);
                        InsuranceApplication.getInstance().XGRegister();
                        Toast.makeText(getApplication(), "验证成功,请填写个人信息", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(getApplication(), UserActivity.class));
                        // The keyboard was forced visible in initView, so it is hidden before
                        // moving to UserActivity.
                        hideKeyBoard();
                        // After 1000 ms, which lets UserActivity start, this calls
                        // finishActivitiesExcept with UserActivity.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                InsuranceApplication.getInstance().finishActivitiesExcept(UserActivity.class);
                            }
                        }, 1000);
                    } else {
                        Toast.makeText(getApplication(), loginBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }
    }

    // 验证码验证
    void checkVCode_Login(String code) {
        if (code != null && code.length() >= 4) {
            showLoading(R.string.being_loading);
            String json = "{\n" +
                    "    \"cellPhone\": \"" + mNumber + "\",\n" +
                    "    \"code\": \"" + code + "\"\n" +
                    "}";
            NetWorks.checkLoginCode(json, new Observer<LoginEntity>() {
                @Override
                public void onCompleted() {
                    cancelLoading();
                }

                @Override
                public void onError(Throwable e) {
                    cancelLoading();
                    e.printStackTrace();
                    Toast.makeText(getApplication(), "网络问题，请稍后再试！", Toast.LENGTH_SHORT).show();

                }

                @Override
                public void onNext(LoginEntity loginBean) {
                    // This onNext never closes the loading indicator itself; onCompleted does
                    // that.
                    if (loginBean.getCode() == 200) {
                        InsuranceApplication.saveKeyBoolean("login_success", true);
                        // Unlike the WeChat flow, the login flow replaces the stored user with the
                        // one in the response.
                        InsuranceApplication.getInstance().setUserInfo(loginBean.getData());
                        //这里跳转主页
                        startActivity(new Intent(InputVCodeActivity.this, MainActivity.class));
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                InsuranceApplication.getInstance().finishActivitiesExcept(MainActivity.class);
                            }
                        }, 1000);
                    } else {
                        Toast.makeText(getApplication(), loginBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }
    }

    // 验证码验证
    void checkVCode_Register(String code) {
        if (code != null && code.length() >= 4) {
            showLoading(R.string.being_loading);
            String json = "{\n" +
                    "    \"cellPhone\": \"" + mNumber + "\",\n" +
                    "    \"code\": \"" + code + "\"\n" +
                    "}";
            NetWorks.checkPhoneCode(json, new Observer<LoginEntity>() {
                @Override
                public void onCompleted() {
                    cancelLoading();

                }

                @Override
                public void onError(Throwable e) {
                    cancelLoading();
                    Toast.makeText(getApplication(), "网络问题，请稍后再试！", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onNext(LoginEntity loginBean) {
                    cancelLoading();
                    if (loginBean.getCode() == 200) {
                        InsuranceApplication.saveKeyBoolean("login_success", true);
                        // The registered user from the response is stored before UserActivity
                        // opens.
                        InsuranceApplication.getInstance().setUserInfo(loginBean.getData());
                        Toast.makeText(getApplication(), "注册成功,请填写个人信息", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(getApplication(), UserActivity.class));
                        hideKeyBoard();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                InsuranceApplication.getInstance().finishActivitiesExcept(UserActivity.class);
                            }
                        }, 1000);

                    } else {
                        Toast.makeText(getApplication(), loginBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }
    }


    @OnClick({R.id.zuji_con, R.id.textView_send})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.zuji_con:
                finish();
                break;
            // The resend label only takes taps once the countdown has finished, because onTick
            // makes it unclickable and onFinish makes it clickable again.
            case R.id.textView_send:

                getVCode();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown would otherwise keep ticking on this closed screen's views.
        mTime.cancel();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved under the keys that getIntentData reads when the screen is recreated.
        outState.putString("number", mNumber);
        outState.putInt("from", from);
        super.onSaveInstanceState(outState);
    }

    /**
     * Drives the resend label: it counts down and blocks taps while running, then offers a new
     * code.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Exceptions while updating the label are swallowed, so a tick cannot crash the
            // screen.
            try {
                mTextTime.setClickable(false);
                // Integer division gives whole seconds; for example, 45300 ms left shows 45
                // followed by 秒.
                mTextTime.setText(millisUntilFinished / 1000 + "秒");
                mTextTime.setBackgroundResource(R.mipmap.login_img_countdown);
            } catch (Exception e) {
            }
        }

        @Override
        public void onFinish() {
            try {
                // The label switches back to the resend text and background, and becomes clickable
                // again.
                mTextTime.setText("重获验证码");
                mTextTime.setClickable(true);
                mTextTime.setBackgroundResource(R.mipmap.login_img_countdown_s);
            } catch (Exception e) {
            }
        }
    }
}
