/*
 * Redeems an activation code. The charge button is enabled only while the code field holds text,
 * and a tap sends the code to the server if the stored login flag is set. After a 200 reply the
 * account is fetched again by the cached account name, the application's cached user record is
 * replaced with the result, and the screen closes with RESULT_OK. Failures show a toast and keep
 * the screen open. The loading indicator covers only the redeem request, not the follow-up account
 * fetch.
 */
package com.melsatro.insurance.ui.activity.me;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.melsatro.insurance.InsuranceApplication;
import com.melsatro.insurance.R;
import com.melsatro.insurance.entity.BaseEntity;
import com.melsatro.insurance.entity.MyAccountEntity;
import com.melsatro.insurance.network.NetWorks;
import com.melsatro.insurance.ui.base.BaseActivity;
import com.githang.statusbar.StatusBarCompat;

import rx.Observer;

public class CardActivationActivity extends BaseActivity {


    @BindView(R.id.top_left_txt)
    TextView mTopLeftTxt;
    @BindView(R.id.zuji_con)
    ImageView mZujiCon;
    @BindView(R.id.et_code)
    EditText mEtCode;
    @BindView(R.id.btn_charge)
    Button mBtnCharge;
    @BindView(R.id.tv_service_phone)
    TextView mTvServicePhone;

    @Override
    public int intiLayout() {
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return R.layout.activity_card_activation_layout;
    }

    @Override
    public void initView() {
        mEtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enabling follows raw length, so spaces alone enable the button.
                if (s.toString().length() > 0) {
                    mBtnCharge.setEnabled(true);
                } else {
                    mBtnCharge.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @OnClick({R.id.btn_charge, R.id.zuji_con,R.id.tv_service_phone})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.zuji_con:
                finish();
                break;
            case R.id.btn_charge:
                // The text is passed untrimmed, so leading or trailing spaces go into the request.
                rechargeCard(mEtCode.getText().toString());
                break;
            case R.id.tv_service_phone:
                InsuranceApplication.getInstance().doCall(mTvServicePhone.getText().toString());
                break;
        }
    }

    public void rechargeCard(String code) {
        // Login state is read from the stored "login_success" flag; without it nothing is sent.
        if (!InsuranceApplication.getKeyBoolean("login_success")) {
            Toast.makeText(this, "您尚未登录！", Toast.LENGTH_SHORT).show();
        } else {
            // After a click this rarely fires, because the button is disabled while the field is
            // empty; it still covers direct calls with an empty code.
            if (TextUtils.isEmpty(code)) {
                Toast.makeText(this, "请输入充值码", Toast.LENGTH_SHORT).show();
            } else {
                showLoading(R.string.being_loading);
                // toJSONString quotes and escapes the code as a JSON string value.
                String json = "{\n" +
                        "    \"activationCode\":" + JSON.toJSONString(code) + "\n" +
                        "  }";
                NetWorks.rechargeCard(json, new Observer<BaseEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Both the error path and the reply path hide the indicator before showing
                        // their toast.
                        cancelLoading();
                        toast(R.string.unknown_error);
                    }

                    @Override
                    public void onNext(BaseEntity baseEntity) {
                        cancelLoading();
                        if (baseEntity.getCode() == 200) {
                            toast("激活成功");
                            // The screen closes only after the refreshed account arrives, not on
                            // the activation reply itself.
                            initUserInfo();
                        } else {
                            toast(baseEntity.getMsg());
                        }
                    }
                });
            }
        }
    }

    void initUserInfo() {
        // The account name is placed between literal quotes in the request body.
        String account = InsuranceApplication.getInstance().getUserInfo().getAccount();
        String json = "  {\n" +
                "    \"account\":\"" + account + "\"\n" +
                "  }";
        NetWorks.getMyAccountData(json, new Observer<MyAccountEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failed refresh is only logged, so the code stays redeemed but the screen stays
                // open with the old cached record.
                e.printStackTrace();
            }

            @Override
            public void onNext(MyAccountEntity entity) {
                if (entity.getCode() == 200) {
                    // The fetched data replaces the cached record as a whole; the caller gets
                    // RESULT_OK with no extras.
                    InsuranceApplication.getInstance().setUserInfo(entity.getData());
                    setResult(RESULT_OK);
                    finish();
                } else {
                    toast(entity.getMsg());
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
