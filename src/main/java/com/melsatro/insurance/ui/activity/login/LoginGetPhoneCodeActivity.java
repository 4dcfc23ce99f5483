/*
 * Second step of phone login: shows the number, takes the code from a PasswordView and checks it
 * with the server. On success it stores the login state and user info, calls XGRegister, opens
 * MainActivity and, a second later, finishes the other activities. The number comes from the
 * intent extra on first creation and from the saved bundle after recreation. A roughly 60-second
 * countdown started in initView keeps the resend label unclickable. A successful resend through
 * getVCode starts it again.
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
import com.melsatro.insurance.entity.PhoneMessageEntity;
import com.melsatro.insurance.network.NetWorks;
import com.melsatro.insurance.ui.activity.MainActivity;
import com.melsatro.insurance.ui.base.BaseActivity;
import com.melsatro.insurance.widget.PasswordView;
import com.githang.statusbar.StatusBarCompat;

import org.json.JSONObject;

import rx.Observer;

public class LoginGetPhoneCodeActivity extends BaseActivity implements PasswordView.PasswordListener {

    @BindView(R.id.passwordView)
    PasswordView passwordView;
    @BindView(R.id.register_phone)
    TextView register_phone;
    @BindView(R.id.textView_send)
    TextView mTextTime;
    @BindView(R.id.register_login_confirm_btn)
    Button register_login_confirm_btn;

    /**
     * Kept across recreation: onSaveInstanceState writes it under "number" and getIntentData reads
     * it back.
     */
    private String mNumber;
    /**
     * Starts as "" so that pressing the confirm button before any code is entered fails the length
     * check in checkVCode and sends nothing.
     */
    private String mCode = "";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int intiLayout() {
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return R.layout.activity_get_phone_code;
    }

    @Override
    public void getIntentData(Bundle savedInstanceState) {
        super.getIntentData(savedInstanceState);
        // savedInstanceState is null only on first creation, so the extra is read then. After
        // recreation the saved bundle supplies the number.
        if (savedInstanceState == null) {
            mNumber = getIntent().getStringExtra("number");
        } else {
            mNumber = savedInstanceState.getString("number");
        }
    }

    @Override
    public void initView() {
        passwordView.setPasswordListener(this);
        passwordView.setMode(PasswordView.Mode.UNDERLINE);
        passwordView.setFocusable(true);
        passwordView.setFocusableInTouchMode(true);
        passwordView.requestFocus();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // The "+86 " prefix is for display only. Requests send mNumber without it.
        register_phone.setText("+86 " + mNumber);

        // 60,000 ms in total with one tick each 1,000 ms. onTick shows the remaining whole
        // seconds, and onFinish re-enables the resend label.
        mTime = new TimeCount(60 * 1000, 1000);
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
    public void passwordChange(String password, boolean mode) {

    }

    @Override
    public void passwordComplete(String password) {
        // Entering the last digit checks the code immediately. mCode is also kept so the confirm
        // button can resend the same code.
        mCode = password;
        checkVCode(mCode);
    }

    @Override
    public void keyEnterPress(String password, boolean backKey) {

    }

    /**
     * Sends the same request body as LoginActivity's getVCode: cellPhone, codePurpose 2 and
     * codeType 1.
     */
    public void getVCode() {
        if (mNumber != null) {
            showLoading(R.string.being_loading);
            String postData = "{\n" +
                    "    \"cellPhone\": " + JSONObject.quote(mNumber) + ",\n" +
                    "    \"codePurpose\": 2, \n" +
                    "    \"codeType\": 1\n" +
                    "}";
            NetWorks.getPhoneCode(postData, new Observer<PhoneMessageEntity>() {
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
                    // Unlike the other handlers, onNext does not cancel loading here. The dialog
                    // is dismissed by onCompleted or onError.
                    Log.i(TAG, "onNext: " + phoneMessageEntity.toString());
                    if (phoneMessageEntity.getCode() == 200) {
                        // Restarting the countdown after a successful resend disables the resend
                        // label for another 60 seconds.
                        mTime.start();
                        Toast.makeText(getApplication(), "验证码已下发，请注意查收！", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplication(), phoneMessageEntity.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    public void checkVCode(String code) {
        // A null code or one shorter than 4 characters is ignored with no message. For example,
        // "123" sends nothing and shows no loading.
        if (code != null && code.length() >= 4) {
            showLoading(R.string.being_loading);
            String postData = "{\n" +
                    "    \"cellPhone\": " + JSONObject.quote(mNumber) + ",\n" +
                    "    \"code\": " + JSONObject.quote(code) + "\n" +
                    "}";
            NetWorks.checkLoginCode(postData, new Observer<LoginEntity>() {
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
                    // On code 200 the steps are: save the "login_success" flag, store the returned
                    // user data, call XGRegister, start MainActivity. Then, one second later,
                    // finish every activity except MainActivity, including this one.
                    if (loginBean.getCode() == 200) {
                        InsuranceApplication.saveKeyBoolean("login_success", true);
                        InsuranceApplication.getInstance().setUserInfo(loginBean.getData());
                        InsuranceApplication.getInstance().XGRegister();
                        startActivity(new Intent(LoginGetPhoneCodeActivity.this, MainActivity.class));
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

    /**
     * zuji_con closes this screen, login_confirm_btn re-checks the stored mCode, and textView_send
     * asks for a new code.
     */
    @OnClick({R.id.zuji_con, R.id.login_confirm_btn, R.id.textView_send})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.zuji_con:
                finish();
                break;
            case R.id.login_confirm_btn:
                checkVCode(mCode);
                break;
            case R.id.textView_send:
                getVCode();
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
        // The number is written before calling super so that it is in the bundle getIntentData
        // reads after recreation.
        outState.putString("number", mNumber);
        super.onSaveInstanceState(outState);
    }


    /**
     * Created and started in initView. onDestroy cancels it.
     */
    public TimeCount mTime;

    /**
     * Drives the resend label: while counting it shows the seconds left and is not clickable, and
     * when finished it offers a new code.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Any exception from updating the label is caught and ignored, so a failed view update
            // never propagates out of the timer callback.
            try {
                mTextTime.setText("重获验证码");
                mTextTime.setClickable(true);
                mTextTime.setBackgroundResource(R.mipmap.login_img_countdown_s);
            } catch (Exception ignored) {
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            try {
                // A non-clickable view does not deliver clicks, so the textView_send case in
                // onClick cannot fire while the countdown runs.
                mTextTime.setClickable(false);
                // Integer division drops the remainder: 45,300 ms left shows "45秒".
                mTextTime.setText(millisUntilFinished / 1000 + "秒");
                mTextTime.setBackgroundResource(R.mipmap.login_img_countdown);
            } catch (Exception ignored) {
            }
        }
    }
}
