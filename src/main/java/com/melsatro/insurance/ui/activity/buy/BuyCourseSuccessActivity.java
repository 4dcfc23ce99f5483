/*
 * Shows the name of a course that was just bought and offers two ways to leave. On the first
 * launch, getIntentData reads courseName and courseId from the launching intent. After the
 * activity is recreated, it reads them from the bundle that onSaveInstanceState fills under the
 * same keys. initView relies on courseName already being set by then. Every exit sends the
 * REFRESH_BUY_COURSE_STATUS broadcast. The confirm and go-main exits also switch the main screen
 * to its courses tab and close everything above it.
 */
package com.melsatro.insurance.ui.activity.buy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melsatro.insurance.InsuranceApplication;
import com.melsatro.insurance.R;
import com.melsatro.insurance.constant.BroadCastAction;
import com.melsatro.insurance.ui.activity.MainActivity;
import com.melsatro.insurance.ui.base.BaseActivity;
import com.githang.statusbar.StatusBarCompat;

public class BuyCourseSuccessActivity extends BaseActivity {
    public static final int BUY_REQUEST_CODE_REMAIN = 100;
    public static final int BUY_REQUEST_CODE_ALI = 101;
    public static final int BUY_REQUEST_CODE_WEIXIN = 102;
    @BindView(R.id.buy_course_description_tv)
    TextView buy_course_description_tv;
    @BindView(R.id.buy_course_confirm_btn)
    Button buy_course_confirm_btn;

    @BindView(R.id.buy_course_go_main_tv)
    TextView buy_course_go_main_tv;
    @BindView(R.id.buy_course_success_back_iv)
    ImageView buy_course_succes_back_iv;

    private String courseName;
    private String courseId;
    @Override
    public int intiLayout() {
        // The status bar is made white, and the light-status-bar flag asks for dark icons so they
        // stay readable on the white background.
        StatusBarCompat.setStatusBarColor(BuyCourseSuccessActivity.this, getResources().getColor(R.color.white), true);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return R.layout.activity_buy_course_finish;
    }

    @Override
    public void getIntentData(Bundle savedInstanceState) {
        super.getIntentData(savedInstanceState);
        // A null bundle means a fresh launch, so the values come from the intent extras; otherwise
        // they come from the saved state.
        if (savedInstanceState == null) {
            courseName = getIntent().getStringExtra("courseName");
            courseId = getIntent().getStringExtra("courseId");
        } else {
            courseName = savedInstanceState.getString("courseName");
            courseId = savedInstanceState.getString("courseId");
        }
    }

    @Override
    public void initView() {
        buy_course_description_tv.setText(courseName);
    }


    @Override
    public void initData() {

    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @OnClick({R.id.buy_course_confirm_btn,R.id.buy_course_success_back_iv,R.id.buy_course_go_main_tv})
    public void onClick(View v){
        switch (v.getId()){
            // The confirm button and the go-main text fall through to one shared branch.
            case R.id.buy_course_confirm_btn:
            case R.id.buy_course_go_main_tv:
                //成功，进入我的课程
                MainActivity.getInstance().getTabFragment().selectMyCourses();
                sendBroadcast(new Intent(BroadCastAction.REFRESH_BUY_COURSE_STATUS));
                // Closing every activity except MainActivity leaves the user on the main screen,
                // on the tab selected two lines above.
                InsuranceApplication.getInstance().finishActivitiesExcept(MainActivity.class);
                break;
            case R.id.buy_course_success_back_iv:
                // Going back only closes this screen, but it still sends the refresh broadcast so
                // purchase status is updated elsewhere.
                sendBroadcast(new Intent(BroadCastAction.REFRESH_BUY_COURSE_STATUS));
                finish();
                break;
        }

    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones getIntentData reads from savedInstanceState.
        outState.putString("courseName", courseName);
        outState.putString("courseId", courseId);
        super.onSaveInstanceState(outState);
    }

}
