/*
 * Lets a signed-in user redeem a typed code for courses. The charge button is enabled only while
 * the code field holds text. Pressing it runs getCourses, which checks the login flag and the
 * code, shows a loading dialog and posts the code through NetWorks. On a 200 reply the main screen
 * switches to the user's courses, a refresh broadcast goes out, and every activity but
 * MainActivity is closed. The other two clickable views close the screen or dial the service
 * number shown on screen.
 */
package com.melsatro.insurance.ui.activity.me;

import android.content.Intent;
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
import com.melsatro.insurance.constant.BroadCastAction;
import com.melsatro.insurance.entity.BaseEntity;
import com.melsatro.insurance.entity.MyAccountEntity;
import com.melsatro.insurance.network.NetWorks;
import com.melsatro.insurance.ui.activity.MainActivity;
import com.melsatro.insurance.ui.base.BaseActivity;
import com.githang.statusbar.StatusBarCompat;

import rx.Observer;

public class GetCoursesActivity extends BaseActivity {

    @BindView(R.id.et_code)
    EditText mEtCode;
    @BindView(R.id.btn_charge)
    Button mBtnCharge;
    @BindView(R.id.top_left_txt)
    TextView mTopLeftTxt;
    @BindView(R.id.tv_service_phone)
    TextView mTvServicePhone;
    @BindView(R.id.zuji_con)
    ImageView mZujiCon;

    @Override
    public int intiLayout() {
        // White status bar; the light-status-bar flag asks the system to draw the status icons
        // dark so they stay visible on white.
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return R.layout.activity_get_courses_layout;
    }

    @Override
    public void initView() {
        // The button tracks the raw length, so a code of only spaces such as " " still enables it,
        // and getCourses sends it because TextUtils.isEmpty does not trim.
        mEtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(editable.toString().length()>0){
                    mBtnCharge.setEnabled(true);
                }else{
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



    @OnClick({R.id.tv_service_phone,R.id.zuji_con,R.id.btn_charge})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zuji_con:
                finish();
                break;
            case R.id.btn_charge:
                // The code is sent exactly as typed, without trimming.
                getCourses(mEtCode.getText().toString());
                break;
            case R.id.tv_service_phone:
                // Dials whatever text the service-phone view shows, so that text must be a
                // dialable number.
                InsuranceApplication.getInstance().doCall(mTvServicePhone.getText().toString());
                break;
        }
    }

    /**
     * Checks run in order: the "login_success" flag, then an empty code, and only then the loading
     * dialog and request. The first two cases only show a toast and send nothing.
     */
    public void getCourses(String activationCode) {
        if (!InsuranceApplication.getKeyBoolean("login_success")) {
            Toast.makeText(this, "您尚未登录！", Toast.LENGTH_SHORT).show();
        } else {
            if(TextUtils.isEmpty(activationCode)){
                Toast.makeText(this, "请输入充值码", Toast.LENGTH_SHORT).show();
            }else{
                showLoading(R.string.being_loading);
                // JSON.toJSONString turns the code into a quoted, escaped JSON string, so a quote
                // in the code cannot break the body; abc"1 is sent as "abc\"1".
                String jsonStr = "{\n" +
                        "    \"activationCode\":"+JSON.toJSONString(activationCode)+"\n" +
                        "  }";
                NetWorks.getCourses(jsonStr, new Observer<BaseEntity>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request only dismisses the dialog; the user sees no message.
                        cancelLoading();
                    }

                    @Override
                    public void onNext(BaseEntity base) {
                        cancelLoading();
                        // The success steps rely on MainActivity.getInstance() returning a live
                        // instance. Closing every activity except MainActivity also closes this
                        // screen, so no finish() call is needed.
                        if (base.getCode() == 200) {
                            toast("领取成功");
                            MainActivity.getInstance().getTabFragment().selectMyCourses();
                            sendBroadcast(new Intent(BroadCastAction.REFRESH_BUY_COURSE_STATUS));
                            InsuranceApplication.getInstance().finishActivitiesExcept(MainActivity.class);
                        } else {
                            // Any other code shows the server's message, and the screen stays open
                            // so a corrected code can be entered.
                            toast(base.getMsg());
                        }
                    }
                });
            }


        }
    }


    /**
     * Loads account data for the cached account. On a 200 reply it stores the data as the current
     * user info, returns RESULT_OK and closes. Other codes show the server message, and errors are
     * only printed.
     */
    void initUserInfo() {
        String account = InsuranceApplication.getInstance().getUserInfo().getAccount();

        String jsonStr = "  {\n" +
                "    \"account\":\""+account+"\"\n" +
                "  }";
        NetWorks.getMyAccountData(jsonStr, new Observer<MyAccountEntity>() {


            @Override
            public void onNext(MyAccountEntity entity) {
                if (entity.getCode() == 200) {
                    InsuranceApplication.getInstance().setUserInfo(entity.getData());
                    setResult(RESULT_OK);
                    finish();
                } else {
                    toast(entity.getMsg());
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Connects the @BindView fields and @OnClick handler to the inflated layout.
        ButterKnife.bind(this);
    }
}
