/*
 * Second step of phone sign-up. The screen shows the number passed in the "number" extra, or
 * restored from saved state. It starts a 60-second resend countdown and takes a typed code in a
 * PasswordView. When the view reports a full entry, or the confirm button is pressed, checkVCode
 * posts the number and code to NetWorks.checkPhoneCode. A 200 reply stores the login flag and user
 * data in InsuranceApplication, calls XGRegister, opens UserActivity and a second later asks the
 * application to finish the other activities. The resend link calls getVCode, which requests a new
 * code and restarts the shared mTime countdown on success.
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
import com.melsatro.insurance.ui.activity.bootpage.UserActivity;
import com.melsatro.insurance.ui.base.BaseActivity;
import com.melsatro.insurance.widget.PasswordView;
import com.githang.statusbar.StatusBarCompat;

import org.json.JSONObject;

import rx.Observer;

public class RegisterGetPhoneCodeActivity extends BaseActivity implements PasswordView.PasswordListener {
    /**
     * Shared countdown: started once in initView, started again after each successful resend, and
     * cancelled in onDestroy.
     */
    public TimeCount mTime;

    @BindView(R.id.textView_send)
    TextView mTextTime;

    @BindView(R.id.passwordView)
    PasswordView passwordView;

    @BindView(R.id.register_login_confirm_btn)
    Button register_login_confirm_btn;

    @BindView(R.id.register_phone)
    TextView register_phone;

    private String mNumber;

    /**
     * Last complete code entered. It starts empty, so the confirm button does nothing until
     * passwordComplete fills it, and it is cleared again before each resend.
     */
    private String mCode = "";


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public int intiLayout() {
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return R.layout.activity_get_register_code;
    }

    @Override
    public void getIntentData(Bundle savedInstanceState) {
        super.getIntentData(savedInstanceState);
        // A fresh launch reads the intent extra; after recreation the value comes from
        // onSaveInstanceState, which stores it under the same key.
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
        // Keeps the soft keyboard showing so digits go straight into the focused PasswordView.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        register_phone.setText("+86 " + mNumber);

        // 60 s in total with a 1 s tick: onTick shows the remaining whole seconds (59000 ms left
        // gives 59 / 1000 = 59), and onFinish makes the resend link clickable again.
        mTime = new TimeCount(60000, 1000);// 构造CountDownTimer对象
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
    public void passwordChange(String password, boolean delete) {

    }

    @Override
    public void passwordComplete(String result) {
        // Stored so a later press of the confirm button can submit the same code again.
        mCode = result;

        checkVCode(mCode);
    }

    @Override
    public void keyEnterPress(String password, boolean isComplete) {

    }

    /**
     * Does nothing while mNumber is null. It sends codePurpose 1 with codeType 1, while the
     * request in SendVCodeActivity uses codePurpose 2.
     */
    public void getVCode() {
        if (mNumber != null) {
            showLoading(R.string.being_loading);

            // JSONObject.quote wraps and escapes the number, so quotes or backslashes in it cannot
            // break the hand-built JSON body.
            String jsonString = "{\n" +
                    "    \"cellPhone\": " + JSONObject.quote(mNumber) + ",\n" +
                    "    \"codePurpose\": 1, \n" +
                    "    \"codeType\": 1\n" +
                    "}";


            NetWorks.getPhoneCode(jsonString, new Observer<PhoneMessageEntity>() {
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
                    if (phoneMessageEntity.getCode() == 200) {
                        // Restarting the CountDownTimer resets it to the full 60 seconds, and
                        // onTick then makes the resend link unclickable again.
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


        // A null code or one shorter than 4 characters is ignored without any message, so the
        // initial empty mCode makes the confirm button a no-op.
        if (code != null && code.length() >= 4) {

            showLoading(R.string.being_loading);

            String jsonString = "{\n" +
                    "    \"cellPhone\": " + JSONObject.quote(mNumber) + ",\n" +
                    "    \"code\": " + JSONObject.quote(code) + "\n" +
                    "}";

            NetWorks.checkPhoneCode(jsonString, new Observer<LoginEntity>() {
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
                    // Loading is cancelled here as well as in onCompleted, so the dialog is closed
                    // before the reply is handled.
                    cancelLoading();
                    if (loginBean.getCode() == 200) {
                        // The login flag and user data are stored before UserActivity is started.
                        InsuranceApplication.saveKeyBoolean("login_success", true);
                        InsuranceApplication.getInstance().setUserInfo(loginBean.getData());
                        InsuranceApplication.getInstance().XGRegister();
                        Toast.makeText(getApplication(), "注册成功,请填写个人信息", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(getApplication(), UserActivity.class));
                        hideKeyBoard();
                        // The one-second delay gives UserActivity time to start before
                        // finishActivitiesExcept is asked to close the other activities.
                        new Handler().postDelayed(new Runnable() {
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


    @OnClick({R.id.zuji_con, R.id.login_confirm_btn, R.id.textView_send})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.zuji_con://返回
                finish();
                break;
            case R.id.login_confirm_btn://校验验证码
                checkVCode(mCode);
                break;
            case R.id.textView_send:

                // Clearing the stored code means a later confirm press is ignored until a new code
                // is typed in full.
                mCode = "";

                getVCode();

                break;
            default:
                break;
        }
    }

    /**
     * Drives the resend link mTextTime. While the timer runs, the link cannot be clicked and shows
     * the seconds left. When it finishes, the link becomes clickable with the other background.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Any exception from touching the views is swallowed, so a timer callback does not
            // crash the screen.
            try {
                mTextTime.setText("重获验证码");
                mTextTime.setClickable(true);
                mTextTime.setBackgroundResource(R.mipmap.login_img_countdown_s);
            } catch (Exception e) {

            }
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            try {
                mTextTime.setClickable(false);
                mTextTime.setText(millisUntilFinished / 1000 + "秒");

                mTextTime.setBackgroundResource(R.mipmap.login_img_countdown);
            } catch (Exception e) {

            }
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
        // Saves mNumber so getIntentData can restore it when the activity is recreated.
        outState.putString("number", mNumber);
        super.onSaveInstanceState(outState);
    }
}
