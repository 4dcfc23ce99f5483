/*
 * Shows a titled page in a WebView, treating forwardUrl either as an address or as HTML body
 * content, depending on linkType. For linkType 1 or 2 the URL is loaded directly. Otherwise an
 * HtmlSender on a background thread posts the string to the main-thread handler. The handler wraps
 * the string in a page with a 22px base font, stretches every image to full width with Jsoup, and
 * loads the result. Title, forwardUrl and linkType survive recreation through saved state. The
 * back key walks WebView history before closing.
 */
package com.melsatro.insurance.ui.activity.home;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melsatro.insurance.R;
import com.melsatro.insurance.ui.base.BaseActivity;
import com.melsatro.insurance.utils.bootpage.Logger;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class WebViewActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.webview)
    WebView mWebview;
    String title;
    String forwardUrl;
    int linkType;


    @Override
    public int intiLayout() {
        return R.layout.activity_web_view;
    }

    @Override
    public void getIntentData(Bundle savedInstanceState) {
        super.getIntentData(savedInstanceState);
        if (savedInstanceState == null) {
            title = getIntent().getStringExtra("title");
            // A missing extra defaults to 3, which takes the HTML-content path in initData.
            linkType = getIntent().getIntExtra("linkType", 3);
            forwardUrl = getIntent().getStringExtra("forwardUrl");
        } else {
            title = savedInstanceState.getString("title");
            linkType = savedInstanceState.getInt("linkType");
            forwardUrl = savedInstanceState.getString("forwardUrl");
        }

    }

    @Override
    public void initView() {
        mTitle.setText(title);
        initWebView();
    }

    @Override
    public void initData() {
        // Only 1 or 2 are loaded as addresses; every other value, including the default 3, is
        // rendered as HTML content.
        if (linkType == 1 || linkType == 2) {
            mWebview.loadUrl(forwardUrl);
        } else {
            // The retry button calls initData again, which starts a new thread each time.
            new Thread(new HtmlSender(forwardUrl)).start();
        }
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    private static final int MENU_REFRESH = 1;


    private void initWebView() {
        WebSettings ws = mWebview.getSettings();
        ws.setLoadWithOverviewMode(false);
        ws.setSaveFormData(true);
        ws.setSupportZoom(false);
        // Built-in zoom is switched on, but its on-screen controls are hidden.
        ws.setBuiltInZoomControls(true);
        ws.setDisplayZoomControls(false);
        ws.setAppCacheEnabled(false);
        ws.setUseWideViewPort(true);
        // Sets the initial scale to 100 percent, so the page starts unzoomed.
        mWebview.setInitialScale(100);
        ws.setJavaScriptEnabled(true);
        ws.setBlockNetworkImage(false);
        ws.setDomStorageEnabled(true);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        ws.setSupportMultipleWindows(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 on, an https page will not load http subresources; older versions keep
            // their default.
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        /**
         * 打开网页时不调用系统浏览器， 而是在本WebView中显示
         */
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.d(WebViewActivity.this, "---url---->" + url);
                return false;
            }


            // API 21 and later call this overload; older versions call the String one above, which
            // also logs the URL.
            @RequiresApi(api = 21)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                request.getUrl();
                return false;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.iv_back, R.id.online_error_btn_retry})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.online_error_btn_retry:
                initData();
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

    @BindView(R.id.online_error_btn_retry)
    RelativeLayout mOnlineErrorBtnRetry;


    public class HtmlSender implements Runnable {

        String url;

        public HtmlSender(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            // The string travels in a Bundle under "value", which is the key handleMessage reads
            // back.
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putString("value", url);
            msg.setData(data);
            handler.sendMessage(msg);
        }
    }


    /**
     * A Handler built with no arguments binds to the looper of the thread that creates it; here
     * that is the thread constructing the activity, so handleMessage runs there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String val = msg.getData().getString("value");
            // Example: a value of "<p>Hi</p>" becomes a full html page with the style block in the
            // head and that paragraph in the body.
            String html = "<html><head><style type=\"text/css\">html{font-size: 22px;}</style></head><body>" + val + "</body></html>";
            // A null base URL makes the WebView use about:blank as the document's origin.
            mWebview.loadDataWithBaseURL(null, getNewContent(html), "text/html", "utf-8", null);
            Logger.e(TAG, getNewContent(html));
            Logger.e(TAG, val);
        }
    };

    /**
     * 让所有图片宽度撑满、高度自适应
     */
    private String getNewContent(String htmltext) {
        Document doc = Jsoup.parse(htmltext); // 解析html字符串返回一个Document实现
        Elements elements = doc.getElementsByTag("img"); // 查找所有img 元素
        for (Element element : elements) {
            element.attr("width", "100%").attr("height", "auto"); // 设置每个img 的属性
        }
        // Jsoup returns the full serialized document, including the html, head and body wrappers.
        return doc.toString();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here, either to go back in WebView history or to finish,
        // so super is never called for it.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (mWebview.canGoBack()) {
                mWebview.goBack();
                return true;
            } else {
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
