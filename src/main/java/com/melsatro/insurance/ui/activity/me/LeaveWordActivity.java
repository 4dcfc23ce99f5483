/*
 * Collects a text message about a course session and posts it for the signed-in account. The
 * session id comes from the "coursetimeId" intent extra, or from saved state after recreation, and
 * is saved again in onSaveInstanceState. A text watcher shows the current length and recolours the
 * submit text whenever it changes. Submitting checks the login flag and non-blank content, shows a
 * loading dialog, and on a 200 reply closes the screen.
 */
package com.melsatro.insurance.ui.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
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
import com.melsatro.insurance.ui.activity.login.ChoseLoginActivity;
import com.melsatro.insurance.ui.base.BaseActivity;
import com.githang.statusbar.StatusBarCompat;

import rx.Observer;

public class LeaveWordActivity extends BaseActivity {

    @BindView(R.id.ask_edit)
    TextView mEdit;
    @BindView(R.id.remaining_words)
    TextView remaining_words;
    @BindView(R.id.feed_submmit)
    TextView feed_submmit;

    /**
     * If the extra is missing this stays null, and Java string concatenation then sends the text
     * "null" in quotes as the id.
     */
    private String  coursetimeId;

    @Override
    public int intiLayout() {
        StatusBarCompat.setStatusBarColor(this, getResources()
                .getColor(R.color.white), true);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return R.layout.activity_leaveword_layout;
    }

    @Override
    public void getIntentData(Bundle savedInstanceState) {
        super.getIntentData(savedInstanceState);
        if (savedInstanceState == null) {
            coursetimeId = getIntent().getStringExtra("coursetimeId");
        } else {
            coursetimeId = savedInstanceState.getString("coursetimeId");
        }
    }

    @Override
    public void initView() {
        // The counter only changes after the first edit; until then it shows whatever the layout
        // sets.
        remainWords();
    }

    @Override
    public void initData() {

    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }


    @OnClick({R.id.zuji_con, R.id.feed_submmit})
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.zuji_con:
                finish();
                break;
            case R.id.feed_submmit:
                commitQuestion();
                break;
        }
    }

    public void commitQuestion() {
        // Opens the login chooser but does not retry the submit after login; the user must press
        // submit again.
        if (!InsuranceApplication.getKeyBoolean("login_success")) {
            Toast.makeText(this, "您尚未登录！", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, ChoseLoginActivity.class));
        } else {
            // Trimming means whitespace-only text is rejected and only the trimmed text is sent.
            String msgContent = mEdit.getText().toString().trim();
            if (msgContent.isEmpty()) {
                Toast.makeText(this, "请填写内容！", Toast.LENGTH_SHORT).show();
            } else {
                showLoading(R.string.being_loading);
                String account = InsuranceApplication.getInstance().getUserInfo().getAccount();

                // Only the message goes through JSON.toJSONString, so He said "hi" becomes "He
                // said \"hi\"". The account and id are placed between quotes without escaping.
                String jsonStr = "  {\n" +
                        "    \"account\": \""+account+"\",\n" +
                        "    \"coursetimeId\": \""+coursetimeId+"\",\n" +
                        "    \"msgContent\": "+JSON.toJSONString(msgContent)+"\n" +
                        "  }";
                NetWorks.sendWords(jsonStr, new Observer<JSONObject>() {


                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Shows the generic error and dismisses the dialog; the typed text stays
                        // so the user can resend.
                        toast(R.string.unknown_error);
                        cancelLoading();
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        cancelLoading();
                        // The code is read as text and parsed as a double, then truncated, so
                        // "200" and "200.0" both give 200.
                        int code = (int) Double.valueOf(jsonObject.getString("code")).doubleValue();
                        String msg = jsonObject.getString("msg");
                        if (code == 200) {
                            toast("提交成功");
                            finish();
                        } else {
                            toast(msg);
                        }
                    }
                });
            }
        }
    }

    public void remainWords() {
        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts every character before trimming, so "  " shows 2 and colours the submit
                // text even though submitting it is rejected. For "abc" the counter shows "3".
                int num = s.length();

                if (num > 0) {
                    feed_submmit.setTextColor(getResources().getColor(R.color.home_tv_notice));
                } else {
                    feed_submmit.setTextColor(getResources().getColor(R.color.me_feed_submmit));
                }


                remaining_words.setText("" + num);
            }
        });
    }



    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps the session id across recreation; the typed message itself is not saved here.
        outState.putString("coursetimeId", coursetimeId);
        super.onSaveInstanceState(outState);
    }
}
