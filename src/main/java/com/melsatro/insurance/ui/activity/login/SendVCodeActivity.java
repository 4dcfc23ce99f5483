/*
 * Collects a phone number to bind to a WeChat login and requests a verification code for it.
 * getIntentData reads the "from" extra, or the saved value after recreation, and initView finishes
 * the screen at once unless it equals ChoseLoginActivity.FROM_WECHAT. While the user types, the
 * send button switches between two looks depending on whether the text is exactly 11 characters.
 * Pressing it stores the trimmed number in mNumber and calls getVCode. A 200 reply then opens
 * InputVCodeActivity with the number and the origin.
 */
package com.melsatro.insurance.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melsatro.insurance.R;
import com.melsatro.insurance.entity.PhoneMessageEntity;
import com.melsatro.insurance.network.NetWorks;
import com.melsatro.insurance.ui.base.BaseActivity;
import com.melsatro.insurance.widget.ClearEditText;
import com.githang.statusbar.StatusBarCompat;

import org.json.JSONObject;

import rx.Observer;

public class SendVCodeActivity extends BaseActivity {
    /**
     * Set only by the send-button click; getVCode does nothing while it is null.
     */
    public String mNumber = null;
    @BindView(R.id.tv_label)
    TextView mTvLabel;
    @BindView(R.id.et_phone)
    ClearEditText mEtPhone;
    @BindView(R.id.btn_send_vcode)
    Button mBtnSendVcode;

    /**
     * Launch origin, -1 when the extra is absent; only FROM_WECHAT keeps the screen open.
     */
    int from;


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public int intiLayout() {
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return R.layout.activity_send_vcode;
    }

    @Override
    public void getIntentData(Bundle savedInstanceState) {
        super.getIntentData(savedInstanceState);
        if (savedInstanceState == null) {
            from = getIntent().getIntExtra("from", -1);
        } else {
            from = savedInstanceState.getInt("from", -1);
        }
    }

    @Override
    public void initView() {
        mEtPhone.setOnInputFinishListener(new ClearEditText.OnInputFinishListener() {
            @Override
            public void OnInputFinish(String text) {
                // Only the look changes: the button stays clickable, so onClick repeats the length
                // check. For example, 10 digits give the dim background and 11 give the active
                // one.
                if (text.isEmpty() || text.length() != 11) {
                    mBtnSendVcode.setBackgroundResource(R.mipmap.login2_btn_2);
                    mBtnSendVcode.setTextColor(getResources().getColor(R.color.color_E2D8CB));
                } else {
                    mBtnSendVcode.setBackgroundResource(R.mipmap.login2_btn_1);
                    mBtnSendVcode.setTextColor(getResources().getColor(R.color.color_382d07));
                }
            }
        });

        mEtPhone.setFocusable(true);
        mEtPhone.setFocusableInTouchMode(true);
        mEtPhone.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // Any other origin, including the -1 default, finishes the activity right after its views
        // are set up.
        if (from == ChoseLoginActivity.FROM_WECHAT) {
            mTvLabel.setText("绑定手机号");
        } else {
            finish();
        }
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

            // Same body shape as the sign-up request, but with codePurpose 2.
            String jsonString = "{\n" +
                    "    \"cellPhone\": " + JSONObject.quote(mNumber) + ",\n" +
                    "    \"codePurpose\": 2, \n" +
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
                    // On a 200 reply the screen moves to InputVCodeActivity only for the WeChat
                    // origin, passing number and from as extras. Any other code shows the server
                    // message through toast.
                    cancelLoading();
                    if (phoneMessageEntity.getCode() == 200) {
                        if (from == ChoseLoginActivity.FROM_WECHAT) {
                            Intent intent = new Intent(SendVCodeActivity.this, InputVCodeActivity.class);
                            intent.putExtra("number", mNumber);
                            intent.putExtra("from", from);
                            startActivity(intent);
                            Toast.makeText(getApplication(), "验证码已下发，请注意查收！", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        toast(phoneMessageEntity.getMsg());
                    }


                }
            });
        }
    }


    @OnClick(R.id.btn_send_vcode)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_send_vcode:
                mNumber = mEtPhone.getText().toString().trim();
                // Rejects fewer than 11 characters after trimming, but longer input passes, so 12
                // digits still reach getVCode.
                if (mNumber.isEmpty() || mNumber.length() < 11) {
                    Toast.makeText(this, getResources().getString(R.string.input_phone_hint_11_msg), Toast.LENGTH_SHORT).show();
                    return;
                }
                getVCode();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps from across recreation; getIntentData reads it back with the same -1 default.
        outState.putInt("from", from);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind uses the binding class for this activity, which fills the @BindView
        // fields and wires the send button to onClick.
        ButterKnife.bind(this);
    }
}
