/*
 * Shows the draft text of one course time. The id comes in through the intent extra "id", and
 * initData sends it to NetWorks.queryCourseTimeDraftInfoById. The Observer then puts the returned
 * name in the title and the returned HTML in the WebView. mId is set by getIntentData and read by
 * initData, and onSaveInstanceState writes it back under the same "id" key so a recreated activity
 * asks for the same draft.
 */
package com.melsatro.insurance.ui.activity.play;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.melsatro.insurance.R;
import com.melsatro.insurance.entity.CourseTimeDraftEntity;
import com.melsatro.insurance.network.NetWorks;
import com.melsatro.insurance.ui.base.BaseActivity;

import org.json.JSONObject;

import butterknife.BindView;
import butterknife.OnClick;
import rx.Observer;

/**
 * 讲稿：显示一节课的文稿。课时 id 由 "id" 传入（PlayingFragment.turn）。
 */
public class ReadActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.web_view)
    WebView mWebView;

    /**
     * Course time id. Whenever a saved Bundle exists it is read from there instead of the intent,
     * so both sources must use the key "id".
     */
    private String mId;

    @Override
    public int intiLayout() {
        return R.layout.activity_read;
    }

    @Override
    public void getIntentData(Bundle savedInstanceState) {
        super.getIntentData(savedInstanceState);
        if (savedInstanceState == null) {
            mId = getIntent().getStringExtra("id");
        } else {
            mId = savedInstanceState.getString("id");
        }
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        showLoading(R.string.being_loading);
        // JSONObject.quote escapes the id into a JSON string literal, so quotes or backslashes in
        // it cannot break the request body.
        String json = "{\"coursetimeId\": " + JSONObject.quote(mId) + "}";
        NetWorks.queryCourseTimeDraftInfoById(json, new Observer<CourseTimeDraftEntity>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                cancelLoading();
                toast(R.string.unknown_error);
            }

            @Override
            public void onNext(CourseTimeDraftEntity entity) {
                cancelLoading();
                // Only code 200 counts as success; any other code shows the server's msg. The
                // loading dialog is already closed in both branches.
                if (entity.getCode() == 200) {
                    mTvTitle.setText(entity.getData().getCourseTimeName());
                    // A null base URL with mime type text/html renders the draft as inline HTML
                    // decoded as UTF-8.
                    mWebView.loadDataWithBaseURL(null, entity.getData().getDraftContent(), "text/html", "utf-8", null);
                } else {
                    toast(entity.getMsg());
                }
            }
        });
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @OnClick(R.id.zuji_con)
    public void onClick(View view) {
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("id", mId);
        super.onSaveInstanceState(outState);
    }
}
