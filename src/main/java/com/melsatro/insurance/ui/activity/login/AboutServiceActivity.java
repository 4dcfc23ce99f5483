/*
 * Shows an agreement text, fetched from the server, inside a WebView. The agreement type comes
 * from the launching intent's "type" extra, or from the saved state after recreation.
 * onSaveInstanceState stores it again, so a recreated screen asks for the same text. initView sets
 * the title for types 1 and 2 and calls getProtocol for any positive type. The observer wraps the
 * returned fragment in a page, scales its images with Jsoup and loads the result into the WebView.
 */
package com.melsatro.insurance.ui.activity.login;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melsatro.insurance.R;
import com.melsatro.insurance.entity.ProtocolEntity;
import com.melsatro.insurance.network.NetWorks;
import com.melsatro.insurance.ui.base.BaseActivity;
import com.githang.statusbar.StatusBarCompat;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import rx.Observer;

public class AboutServiceActivity extends BaseActivity {


    @BindView(R.id.top_left_txt)
    TextView mTopLeftTxt;
    @BindView(R.id.webview)
    WebView mWebview;
    /**
     * -1 means no type was supplied; initView then sets no title and sends no request.
     */
    int type = -1;

    @Override
    public int intiLayout() {
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return R.layout.activity_service;
    }

    @Override
    public void getIntentData(Bundle savedInstanceState) {
        super.getIntentData(savedInstanceState);
        if (savedInstanceState == null) {
            type = getIntent().getIntExtra("type", -1);
        } else {
            type = savedInstanceState.getInt("type", -1);
        }
    }

    @Override
    public void initView() {
        if (type == 2) {
            mTopLeftTxt.setText("使用协议");
        } else if (type == 1) {
            mTopLeftTxt.setText("充值协议");
        }
        // A positive type other than 1 or 2, such as 3, still triggers a request but leaves the
        // layout's title unchanged.
        if (type > 0) {
            getProtocol(type);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }


    public void getProtocol(int type) {
        showLoading(R.string.being_loading);
        // The body is a one-field JSON object; for example, type 2 gives {"type":2}.
        String json = "{\"type\":" + type + "}";
        NetWorks.getProtocol(json, new Observer<ProtocolEntity>() {
            @Override
            public void onCompleted() {
                cancelLoading();
            }

            @Override
            public void onError(Throwable e) {
                cancelLoading();
                Log.i(TAG, "onError: " + e.toString());
                Toast.makeText(getApplication(), "网络问题，请稍后再试！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(ProtocolEntity protocolEntity) {
                String html = "<html><body>" + protocolEntity.getData().getTextDesc() + "</body></html>";

                // The page is passed as UTF-8 HTML; with a null base URL, relative links or image
                // paths in the text have nothing to resolve against.
                mWebview.loadDataWithBaseURL(null, getHtmlContent(html), "text/html", "utf-8", null);
            }
        });
    }

    /**
     * Sets width 100% and height auto on every img tag, so images fit the WebView width and keep
     * their aspect ratio. The return value is Jsoup's re-serialized document, not the input
     * string.
     */
    private String getHtmlContent(String htmltext) {
        Document doc = Jsoup.parse(htmltext);
        Elements elements= doc.getElementsByTag("img");
        for (Element element:elements) {
            element.attr("width", "100%").attr("height","auto");
        }
        return doc.toString();
    }

    /**
     * The back control only closes this screen.
     */
    @OnClick(R.id.zuji_con)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.zuji_con:
                finish();
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Written under the same key that getIntentData reads back when savedInstanceState is not
        // null.
        outState.putInt("type", type);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
