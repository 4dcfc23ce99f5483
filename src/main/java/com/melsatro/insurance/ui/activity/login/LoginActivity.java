/*
 * Collects a phone number, asks the server to send a verification code, and opens either the login
 * or the registration code screen depending on the registration status in the reply. The input
 * listener only restyles the confirm button. The click handler re-reads and checks the text,
 * stores it in mNumber and calls getVCode. getVCode posts the JSON request, and its observer picks
 * the next screen, passing the number as the "number" extra. A loading indicator is shown before
 * the request and cancelled from every observer callback.
 */
package com.melsatro.insurance.ui.activity.login;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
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

public class LoginActivity extends BaseActivity {

    @BindView(R.id.phone_login_et)
    ClearEditText phone_login_et;
    @BindView(R.id.login_next_confirm_btn)
    Button login_next_confirm_btn;

    /**
     * Null until the confirm button is first clicked. It holds the trimmed text from that click,
     * so getVCode does nothing before then.
     */
    public String mNumber = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int intiLayout() {
        // intiLayout sets a white status bar with the light-status-bar flag before returning the
        // layout id, so it has styling side effects beyond naming the layout.
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return R.layout.activity_login;
    }

    @Override
    public void initView() {

        // Purely visual: the button looks active only at exactly 11 characters. The click handler
        // does its own, looser length check.
        phone_login_et.setOnInputFinishListener(new ClearEditText.OnInputFinishListener() {
            @Override
            public void OnInputFinish(String finish) {
                // For example, "1380013800" (10 characters) keeps the dim login2_btn_2 style,
                // while an 11-character number switches to login2_btn_1 and the darker text
                // colour.
                if (!finish.isEmpty() && finish.length() == 11) {
                    login_next_confirm_btn.setBackgroundResource(R.mipmap.login2_btn_1);
                    login_next_confirm_btn.setTextColor(getResources().getColor(R.color.color_382d07));
                } else {
                    login_next_confirm_btn.setBackgroundResource(R.mipmap.login2_btn_2);
                    login_next_confirm_btn.setTextColor(getResources().getColor(R.color.color_E2D8CB));
                }
            }
        });
        // Focusing the field and forcing the soft keyboard visible lets the user start typing the
        // number right away.
        phone_login_et.setFocusable(true);
        phone_login_et.setFocusableInTouchMode(true);
        phone_login_et.requestFocus();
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
        if (mNumber != null) {
            showLoading(R.string.being_loading);
            // JSONObject.quote escapes the number and wraps it in double quotes, so 13800138000
            // becomes "cellPhone": "13800138000". codePurpose and codeType are fixed integers.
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
                    // Loading is cancelled here as well as in onCompleted, so the dialog is gone
                    // before the next screen starts.
                    cancelLoading();
                    // Only code 200 counts as success. Any other code shows the server's message
                    // and stays on this screen.
                    if (phoneMessageEntity.getCode() == 200) {
                        // A registerStatus of 2 goes to the login code screen. Any other value
                        // goes to the registration code screen. Both receive the number under
                        // "number", which the next screen reads in getIntentData.
                        if (phoneMessageEntity.getData().getRegisterStatus() == 2) {
                            Intent intent = new Intent(LoginActivity.this, LoginGetPhoneCodeActivity.class);
                            intent.putExtra("number", mNumber);
                            startActivity(intent);
                            Toast.makeText(getApplication(), "验证码已下发，请注意查收！", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent(LoginActivity.this, RegisterGetPhoneCodeActivity.class);
                            intent.putExtra("number", mNumber);
                            startActivity(intent);
                            Toast.makeText(getApplication(), "账号不存在，请输入验证码完成注册", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        toast(phoneMessageEntity.getMsg());
                    }
                }
            });
        }
    }

    @OnClick({R.id.login_next_confirm_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_next_confirm_btn:
                // The trimmed text is stored even when it fails the check below. That input never
                // reaches getVCode because of the early return.
                mNumber = phone_login_et.getText().toString().trim();
                // Rejects empty input or input under 11 characters. Longer input passes, unlike
                // the button styling, which needs exactly 11.
                if (mNumber.isEmpty() || mNumber.length() < 11) {
                    Toast.makeText(this, getResources().getString(R.string.input_phone_hint_11_msg), Toast.LENGTH_SHORT).show();
                    return;
                }
                getVCode();
                break;
        }
    }
}
