/*
 * Collects a free-text opinion and posts it to the server. While the user types, the submit label
 * changes color and a counter shows the current character count. Submitting needs a non-empty
 * field, the stored login flag and non-blank trimmed text. The request carries the text and the
 * cached user id and shows a loading view until the reply. The reply's message is always shown,
 * and the field is cleared only on code 200.
 */
package com.melsatro.insurance.ui.activity.me;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melsatro.insurance.InsuranceApplication;
import com.melsatro.insurance.R;
import com.melsatro.insurance.network.NetWorks;
import com.melsatro.insurance.ui.base.BaseActivity;
import com.githang.statusbar.StatusBarCompat;

import rx.Observer;

public class FeedBackActivity extends BaseActivity {

    @BindView(R.id.ask_edit)
    TextView mEdit;

    @BindView(R.id.remaining_words)
    TextView remaining_words;

    @BindView(R.id.feed_submmit)
    TextView feed_submmit;

    @Override
    public int intiLayout() {
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return R.layout.activity_feedback_layout;
    }

    @Override
    public void initView() {
        // Until the text first changes, the counter keeps its text from the layout.
        remainWords();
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
                // This is a raw check: a field of only spaces passes here and is refused in
                // commitQuestion after trimming.
                if (!TextUtils.isEmpty(mEdit.getText().toString())) {
                    commitQuestion();
                }
                break;
            case R.id.zuji_con:
                finish();
                break;
            default:
                break;
        }
    }

    public void commitQuestion() {
        // Login state comes from the stored "login_success" flag; when it is not set, nothing is
        // sent.
        boolean isLogin = InsuranceApplication.getKeyBoolean("login_success");
        if (!isLogin) {
            Toast.makeText(this, "您尚未登录！", Toast.LENGTH_SHORT).show();
        } else {
            String content = mEdit.getText().toString().trim();
            if (content.isEmpty()) {
                Toast.makeText(this, "请填写内容！", Toast.LENGTH_SHORT).show();
            } else {
                showLoading(R.string.being_loading);
                String userId = InsuranceApplication.getInstance().getUserInfo().getUserId();
                // The content is escaped by toJSONString, and the cached user id is sent under the
                // key "account".
                String json = "{\n" +
                        "    \"opinionContent\":" + JSON.toJSONString(content) + ",\n" +
                        "    \"account\":\"" + userId + "\"\n" +
                        "  }";
                NetWorks.feedMsg(json, new Observer<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On an error the loading view is hidden, a message is shown and the typed
                        // text is kept.
                        cancelLoading();
                        toast(R.string.unknown_error);
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        cancelLoading();
                        // code is read as a string, so a numeric 200 in the reply also matches
                        // "200" below.
                        String code = jsonObject.getString("code");
                        // Every response shows msg; only code 200 clears the field.
                        String msg = jsonObject.getString("msg");
                        // Prefixing "" makes a missing msg show as the text null instead of
                        // passing a null value.
                        Toast.makeText(getApplicationContext(), "" + msg, Toast.LENGTH_SHORT).show();
                        if ("200".equals(code)) {
                            mEdit.setText("");
                        }
                    }
                });
            }
        }
    }

    public void remainWords() {

        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The count includes spaces and is shown as typed, not as a remainder; for
                // example, "hello" shows 5.
                int num = s.length();
                // The label coloring follows raw length, matching the raw check in onClick.
                if (num > 0) {
                    feed_submmit.setTextColor(getResources().getColor(R.color.home_tv_notice));
                } else {
                    feed_submmit.setTextColor(getResources().getColor(R.color.me_feed_submmit));
                }
                remaining_words.setText(num + "");
            }
        });
    }

}
