/*
 * Shows a titled detail page in a plain WebView. It either loads forwardUrl as an address or
 * treats it as an HTML fragment and wraps it in a minimal page. The title, content and linkType
 * come from the intent or the restored bundle and are saved again when the activity is recreated.
 * The back key steps back through web history before closing the screen.
 */
package com.melsatro.insurance.ui.activity.home;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melsatro.insurance.R;
import com.melsatro.insurance.ui.base.BaseActivity;
import com.githang.statusbar.StatusBarCompat;

public class BannerDetailActivity extends BaseActivity {
    @BindView(R.id.top_left_txt)
    TextView top_left_txt;
    @BindView(R.id.introduce_wb)
    WebView mWebView;

    private String title;
    private String forwardUrl;
    private int linkType;

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    public int intiLayout() {
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);
        return R.layout.activity_banner_detail;
    }

    @Override
    public void getIntentData(Bundle savedInstanceState) {
        super.getIntentData(savedInstanceState);
        if (savedInstanceState == null) {
            title = getIntent().getStringExtra("title");
            forwardUrl = getIntent().getStringExtra("forwardUrl");
            // A missing extra defaults to 3, which falls into the HTML branch of initData.
            linkType = getIntent().getIntExtra("linkType",3);
        } else {
            title = savedInstanceState.getString("title");
            forwardUrl = savedInstanceState.getString("forwardUrl");
            // getInt returns 0 when the key is absent, which also selects the HTML branch.
            linkType = savedInstanceState.getInt("linkType");
        }
    }

    @Override
    public void initView() {
        top_left_txt.setText(title);
    }

    @Override
    public void initData() {
        // Only 1 and 2 mean forwardUrl is an address; for example, linkType 3 renders forwardUrl
        // as markup.
        if(linkType == 1 || linkType == 2){
            mWebView.loadUrl(forwardUrl);
        }else {
            String htmlData = getHtmlData(forwardUrl);
            // No base URL is given, so relative paths in the fragment have no page address to
            // resolve against.
            mWebView.loadDataWithBaseURL(null, "" + htmlData, "text/html",
                    "utf-8", null);
        }
    }

    private String getHtmlData(String bodyHTML) {
        // The viewport fits the page to the device width with zoom disabled. Images shrink to at
        // most the screen width, and paragraphs lose their default margins.
        String head = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
                "<style>img{max-width: 100%; width:auto; height:auto;}p{margin: 0;}</style>" +
                "</head>";
        return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
    }

    @OnClick({R.id.zuji_con})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zuji_con:
                finish();
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("title", title);
        outState.putString("forwardUrl", forwardUrl);
        outState.putInt("linkType", linkType);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed in both branches by returning true; every other key goes to the default
        // handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
