/*
 * Shows an about screen with the installed app's version name, a support phone number and a mail
 * address. Tapping the number passes it to the application's doCall helper, and tapping the
 * address copies it to the system clipboard. ButterKnife binds the views in onCreate and initView
 * fills their texts, so the click handler reads back whatever initView wrote.
 */
package com.melsatro.insurance.ui.activity.me;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melsatro.insurance.InsuranceApplication;
import com.melsatro.insurance.R;
import com.melsatro.insurance.constant.Constants;
import com.melsatro.insurance.ui.base.BaseActivity;
import com.githang.statusbar.StatusBarCompat;

/**
 * 描述：关于我们
 */

public class AboutUsActivity extends BaseActivity {

    //显示当前的版本
    @BindView(R.id.about_code)
    TextView about_code;
    @BindView(R.id.tv_service)
    TextView mTvService;
    @BindView(R.id.tv_mail)
    TextView mTvMail;

    @Override
    public int intiLayout() {
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);
        // setSystemUiVisibility replaces the whole flag set on the decor view, so dark status bar
        // icons are the only flag left after this call.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return R.layout.activity_about_us;
    }

    @Override
    public void initView() {
        try {
            // Flags 0 asks for no extra package details; versionName is the manifest's version
            // string, placed after the label.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            about_code.setText("当前版本 " + packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, the version label keeps its text from the layout and the rest
            // of the screen is still filled.
            e.printStackTrace();
        }
        mTvMail.setText(Constants.MAIL);
        mTvService.setText("4001234567");
    }

    @Override
    public void initData() {

    }


    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @OnClick({R.id.zuji_con, R.id.tv_service, R.id.tv_mail})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.zuji_con:
                finish();
                break;
            case R.id.tv_service:
                // The number is read back from the view and trimmed, so the text set in initView
                // is what doCall receives.
                InsuranceApplication.getInstance().doCall(mTvService.getText().toString().trim());
                break;
            case R.id.tv_mail:
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The trimmed address becomes the primary clip under the description "mail",
                // replacing whatever was on the clipboard.
                cm.setPrimaryClip(ClipData.newPlainText("mail", mTvMail.getText().toString().trim()));
                toast("邮箱已复制到剪切板");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding runs after super.onCreate, and the annotated view fields stay null until this
        // line.
        ButterKnife.bind(this);
    }
}
