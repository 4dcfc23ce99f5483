/*
 * First step of registration: collects a phone number, offers a link to the service agreement
 * screen and requests a verification code. The reply's registration status sends the user to the
 * registration or the login code screen. The confirm click trims and checks the number, stores it
 * in mNumber and calls getVCode, which posts the request. The observer passes the number on as the
 * "number" extra. The request body carries no codePurpose field, unlike the login screens'
 * request.
 */
package com.melsatro.insurance.ui.activity.login;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.melsatro.insurance.R;
import com.melsatro.insurance.entity.PhoneMessageEntity;
import com.melsatro.insurance.network.NetWorks;
import com.melsatro.insurance.ui.base.BaseActivity;
import com.melsatro.insurance.widget.ClearEditText;
import com.githang.statusbar.StatusBarCompat;

import org.json.JSONObject;

import rx.Observer;

public class RegisterActivity extends BaseActivity {

    @BindView(R.id.next_confirm_btn)
    Button next_confirm_btn;
    @BindView(R.id.phone_register_et)
    ClearEditText phone_register_et;
    @BindView(R.id.xieyi)
    RelativeLayout mXieyi;
    /**
     * Set by the confirm click to the trimmed input. It stays null until then, and getVCode skips
     * the request while it is null.
     */
    public String mNumber = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int intiLayout() {
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return R.layout.activity_register;
    }

    @Override
    public void initView() {
        // Same styling rule as the login screen: the active button look appears only at exactly 11
        // characters and does not gate the click.
        phone_register_et.setOnInputFinishListener(new ClearEditText.OnInputFinishListener() {
            @Override
            public void OnInputFinish(String finish) {
                if (!finish.isEmpty() && finish.length() == 11) {
                    next_confirm_btn.setBackgroundResource(R.mipmap.login2_btn_1);
                    next_confirm_btn.setTextColor(getResources().getColor(R.color.color_382d07));
                } else {
                    next_confirm_btn.setBackgroundResource(R.mipmap.login2_btn_2);
                    next_confirm_btn.setTextColor(getResources().getColor(R.color.color_E2D8CB));
                }
            }
        });
        // Focusing the field and forcing the keyboard visible lets the user type the number as
        // soon as the screen opens.
        phone_register_et.setFocusable(true);
        phone_register_et.setFocusableInTouchMode(true);
        phone_register_et.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public void initData() {
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    public void getVCode() {
        showLoading(R.string.being_loading);
        if (mNumber != null) {
            // Only cellPhone and codeType are sent. The number is quoted and escaped by
            // JSONObject.quote.
            String postData = "{\n" +
                    "    \"cellPhone\": " + JSONObject.quote(mNumber) + ",\n" +
                    "    \"codeType\": 1\n" +
                    "}";
            NetWorks.getPhoneCode(postData, new Observer<PhoneMessageEntity>() {
                // Left empty. Loading is cancelled in onNext and onError instead.
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    cancelLoading();
                    e.printStackTrace();
                    Toast.makeText(getApplication(), "网络问题，请稍后再试！", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onNext(PhoneMessageEntity phoneMessageEntity) {
                    cancelLoading();
                    if (phoneMessageEntity.getCode() == 200) {
                        // Here registerStatus 1 means the number is new and goes to the
                        // registration code screen. Any other value is treated as already
                        // registered and goes to the login code screen, with a matching toast.
                        if (phoneMessageEntity.getData().getRegisterStatus() == 1) {
                            Intent intent = new Intent(RegisterActivity.this, RegisterGetPhoneCodeActivity.class);
                            intent.putExtra("number", mNumber);
                            startActivity(intent);
                            Toast.makeText(getApplication(), "验证码已下发，请注意查收！", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent(RegisterActivity.this, LoginGetPhoneCodeActivity.class);
                            intent.putExtra("number", mNumber);
                            startActivity(intent);
                            Toast.makeText(getApplication(), "已注册，请输入验证码登录", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // A non-200 reply shows the server's message and keeps the user on this
                        // screen with the number still in the field.
                        toast(phoneMessageEntity.getMsg());
                    }
                }
            });
        }
    }

    @OnClick({R.id.next_confirm_btn, R.id.xieyi})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.xieyi:
                // Opens AboutServiceActivity with the integer extra "type" set to 2.
                Intent intent = new Intent(getApplication(), AboutServiceActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            case R.id.next_confirm_btn:
                mNumber = phone_register_et.getText().toString().trim();
                // Same check as the login screen: empty or fewer than 11 characters shows the hint
                // toast and returns before any request.
                if (mNumber.isEmpty() || mNumber.length() < 11) {
                    Toast.makeText(this, getResources().getString(R.string.input_phone_hint_11_msg), Toast.LENGTH_SHORT).show();
                    return;
                }
                getVCode();
                break;
        }
    }
}
