/*
 * Collects the user's sex and a year from a wheel, saves them to the user's profile, then moves on
 * to InterestActivity. initView wires the two gender icons, which onClick keeps mutually
 * exclusive, and fills the wheel with the years 1978 to 2018. The next button turns the icons into
 * a sex code and sends it with mYear through updateUserInfo. The skip icon opens InterestActivity
 * without saving.
 */
package com.melsatro.insurance.ui.activity.bootpage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melsatro.insurance.InsuranceApplication;
import com.melsatro.insurance.R;
import com.melsatro.insurance.entity.MyAccountEntity;
import com.melsatro.insurance.entity.SuccessEntity;
import com.melsatro.insurance.network.NetWorks;
import com.melsatro.insurance.ui.base.BaseActivity;
import com.melsatro.insurance.widget.wheelselector.EasyPickerView;
import com.githang.statusbar.StatusBarCompat;

import java.util.ArrayList;

import rx.Observer;

public class UserActivity extends BaseActivity {


    @BindView(R.id.year_wheel_view)
    EasyPickerView mYearWheelView;

    /**
     * Starts as the year the wheel shows first and follows each finished wheel scroll.
     */
    private String mYear;

    /**
     * Gender toggles: exactly one of the two is selected at any time.
     */
    private ImageView gender_male_iv;
    private ImageView gender_female_iv;

    @Override
    public int intiLayout() {
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white),true);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return R.layout.activity_user;
    }

    @Override
    public void initView() {

        gender_male_iv = (ImageView)findViewById(R.id.gender_male_iv);
        gender_female_iv = (ImageView)findViewById(R.id.gender_female_iv);

        // Female is preselected, so pressing next without touching either icon sends sex 1.
        gender_male_iv.setSelected(false);
        gender_female_iv.setSelected(true);

        // 41 entries, "1978" through "2018", so index i holds year 1978 + i.
        final ArrayList<String> data = new ArrayList<>();
        for (int i = 1978; i <= 2018; i++) {
            data.add("" + i);
        }
        mYearWheelView.setDataList(data);
        // Read after setDataList so getCurIndex refers to this list.
        mYear = data.get(mYearWheelView.getCurIndex());
        mYearWheelView.setMaxShowNum(5);

        mYearWheelView.setRecycleMode(true);

        mYearWheelView.setOnScrollChangedListener(new EasyPickerView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int curIndex) {

            }

            @Override
            public void onScrollFinished(int curIndex) {
                mYear = data.get(curIndex);
            }
        });



        // The Handler takes the UI thread's looper, so moveTo runs there 500 ms after initView
        // returns.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mYearWheelView.moveTo(30);
            }
        }, 500);
    }

    @Override
    public void initData() {

    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }


    @OnClick({R.id.gender_male_iv,R.id.gender_female_iv,R.id.iv_skip,R.id.button_user_setting_next})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.iv_skip:
                startActivity(new Intent(this,InterestActivity.class));
                finish();
                break;
            case R.id.gender_male_iv:
                // Tapping the already-selected icon does nothing, so one icon always stays
                // selected.
                if (!gender_male_iv.isSelected()){
                    gender_male_iv.setSelected(true);
                    gender_female_iv.setSelected(false);
                }
                break;
            case R.id.gender_female_iv:
                if (!gender_female_iv.isSelected()){
                    gender_female_iv.setSelected(true);
                    gender_male_iv.setSelected(false);
                }
                break;
            case R.id.button_user_setting_next:
                // 0 for male, 1 for female.
                int sex = gender_male_iv.isSelected() ? 0 : 1;
                updateUserInfo(sex,mYear);
                break;
        }
    }

    /**
     * Both sex and entryTime are sent as quoted strings; for example, sex 1 and year 1990 give
     * "sex":"1","entryTime":"1990". The cached user info takes the int sex and the year string
     * only after a 200 answer, and then InterestActivity replaces this screen.
     */
    private void updateUserInfo(final int sex,final String entryTime){
        String userId = InsuranceApplication.getInstance().getUserInfo().getUserId();
        String userInfo = "  {\n" +
                "    \"userId\":\"" + userId + "\",\n" +
                "    \"sex\":\"" + sex + "\",\n" +
                "    \"entryTime\":\"" + entryTime + "\"\n" +
                "  }";

        NetWorks.updateUserInfo(userInfo, new Observer<SuccessEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                Toast.makeText(getApplication(), "网络问题，请稍后再试！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(SuccessEntity successEntity) {
                if (successEntity.getCode() == 200){
                    MyAccountEntity.DataBean userInfo = InsuranceApplication.getInstance().getUserInfo();
                    userInfo.setSex(sex);
                    userInfo.setEntryTime(entryTime);

                    InsuranceApplication.getInstance().setUserInfo(userInfo);
                    startActivity(new Intent(getApplication(), InterestActivity.class));
                    UserActivity.this.finish();
                }else {
                    Toast.makeText(getApplication(),successEntity.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView wheel and the @OnClick handler after super.onCreate has run.
        ButterKnife.bind(this);
    }
}
