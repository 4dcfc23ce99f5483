/*
 * Lets the user change their account name. The field starts with the cached name, and the submit
 * label is colored while the field holds text. Submit sends the trimmed name and the cached user
 * id to the server. On a 200 reply the name is written into the application's cached user record
 * and returned to the caller as the "name" extra with RESULT_OK, then the screen closes; any other
 * code only shows the server message and keeps the screen open.
 */
package com.melsatro.insurance.ui.activity.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.melsatro.insurance.InsuranceApplication;
import com.melsatro.insurance.R;
import com.melsatro.insurance.entity.MyAccountEntity;
import com.melsatro.insurance.entity.SuccessEntity;
import com.melsatro.insurance.network.NetWorks;
import com.melsatro.insurance.ui.base.BaseActivity;
import com.githang.statusbar.StatusBarCompat;

import rx.Observer;

/**
 * 描述：修改账户名
 */

public class AccountNameActivity extends BaseActivity {

    @BindView(R.id.ask_edit)
    TextView mEdit;
    @BindView(R.id.feed_submmit)
    TextView mFeedSubmmit;

    @Override
    public int intiLayout() {
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return R.layout.activity_account_name_layout;
    }

    @Override
    public void initView() {
        // The watcher is added before the setText call below, so filling in the stored name also
        // colors the submit label at once.
        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This uses raw length, not trimmed text, so a field of only spaces still colors
                // the label even though submit refuses it.
                if (s.length() > 0) {
                    mFeedSubmmit.setTextColor(getResources().getColor(R.color.home_tv_notice));
                } else {
                    mFeedSubmmit.setTextColor(getResources().getColor(R.color.me_feed_submmit));
                }
            }
        });

        // Assumes a cached user record is present when the screen is built.
        mEdit.setText(InsuranceApplication.getInstance().getUserInfo().getName());
    }

    @Override
    public void initData() {
    }


    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @OnClick({R.id.feed_submmit, R.id.zuji_con})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.feed_submmit:
                // An empty field or a field of only spaces is refused here.
                if (TextUtils.isEmpty(mEdit.getText().toString().trim())) {
                    toast("请输入账户名");
                } else {
                    commit();
                }
                break;
            case R.id.zuji_con:
                finish();
                break;
            default:
                break;
        }
    }

    public void commit() {
        // The trimmed text that passed the check in onClick is what gets sent.
        updateUserInfo(mEdit.getText().toString().trim());
    }

    private void updateUserInfo(final String name) {
        String userId = InsuranceApplication.getInstance().getUserInfo().getUserId();
        // The name goes through JSON.toJSONString, which wraps it in quotes and escapes characters
        // such as a quote, so a"b is sent as "a\"b"; userId is placed between literal quotes.
        String json = "  {\n" +
                "    \"userId\":\"" + userId + "\",\n" +
                "    \"name\":" + JSON.toJSONString(name) + "\n" +
                "  }";
        NetWorks.updateUserInfo(json, new Observer<SuccessEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On a network error a message is shown and the screen stays open.
                e.printStackTrace();
                toast(R.string.unknown_error);
            }

            @Override
            public void onNext(SuccessEntity successEntity) {
                // Only code 200 counts as success. The cached record is fetched, its name replaced
                // and stored back with setUserInfo, and the new name goes back to the caller under
                // "name".
                if (successEntity.getCode() == 200) {
                    Toast.makeText(getApplication(), "修改成功！", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.putExtra("name", name);
                    MyAccountEntity.DataBean user = InsuranceApplication.getInstance().getUserInfo();
                    user.setName(name);
                    InsuranceApplication.getInstance().setUserInfo(user);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    // For any other code the screen stays open and the server's msg is shown.
                    Toast.makeText(getApplication(), successEntity.getMsg(), Toast.LENGTH_SHORT).show();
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
