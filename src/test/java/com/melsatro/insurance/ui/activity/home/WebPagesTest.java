/*
 * Checks what the three web screens load and which title they show. A banner tap on the main
 * screen starts AgentWebActivity, while start builds WebViewActivity and BannerDetailActivity
 * directly from a title, a forwardUrl and a linkType extra. Robolectric's ShadowWebView reports
 * what each page received: a URL passed to loadUrl, or HTML passed to loadDataWithBaseURL. The web
 * helper finds the agent screen's WebView by walking the children of its frame layout.
 */
package com.melsatro.insurance.ui.activity.home;

import static com.melsatro.insurance.TestBackend.text;
import static com.melsatro.insurance.ui.activity.home.HomeSteps.launchMain;
import static com.melsatro.insurance.ui.activity.home.HomeSteps.open;
import static com.melsatro.insurance.ui.activity.home.HomeSteps.started;
import static com.melsatro.insurance.ui.activity.home.HomeSteps.tapPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.melsatro.insurance.R;
import com.melsatro.insurance.TestBackend;
import com.melsatro.insurance.ui.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** The web screens: AgentWebActivity from a banner; WebViewActivity and BannerDetailActivity by explicit intent. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Rule
    public final TestRule freshInstall = HomeSteps.freshInstall();

    @Test
    public void webScreensShowForwardUrlOrItsHtmlWithTitle() {
        MainActivity main = launchMain().get();
        tapPage(main.findViewById(R.id.banner), 0);
        // started returns the intent the banner tap launched. Its forwardUrl extra is the URL the
        // agent page must load.
        Intent banner = started(main);
        AgentWebActivity agent = open(AgentWebActivity.class, banner);
        assertEquals("新人活动", text(agent, R.id.tv_title));
        assertEquals(banner.getStringExtra("forwardUrl"), shadowOf(web(agent.findViewById(R.id.framelayout))).getLastLoadedUrl());
        assertEquals(View.VISIBLE, agent.findViewById(R.id.share_icon).getVisibility());
        TestBackend.click(agent.findViewById(R.id.share_icon));
        // The share icon opens a dialog whose WeChat-friend target is labelled as asserted below.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("微信好友", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_wx)).getText().toString());

        String page = "http://127.0.0.1/notice.html";
        // With linkType 1 the screen treats the forwardUrl string as a URL and loads it directly.
        WebViewActivity link = start(WebViewActivity.class, "公告", page, 1);
        assertEquals("公告", text(link, R.id.title));
        assertEquals(page, shadowOf((WebView) link.findViewById(R.id.webview)).getLastLoadedUrl());
        // The link screen forbids mixed content, so an https page would not pull in http
        // resources.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, ((WebView) link.findViewById(R.id.webview)).getSettings().getMixedContentMode());
        // With linkType 3 the same extra carries HTML, which the screen hands to
        // loadDataWithBaseURL instead of loadUrl.
        WebViewActivity rich = start(WebViewActivity.class, "公告", "<p>开学季<img src='a.png'></p>", 3);
        ShadowWebView.LoadDataWithBaseURL html = shadowOf((WebView) rich.findViewById(R.id.webview)).getLastLoadDataWithBaseURL();
        // The screen wraps the fragment in styled HTML and rewrites each img tag. The
        // single-quoted src='a.png' comes back double-quoted, with width 100% and height auto
        // added.
        assertTrue(html.data.contains("font-size: 22px") && html.data.contains("<p>开学季<img src=\"a.png\" width=\"100%\" height=\"auto\"></p>"));

        // BannerDetailActivity with linkType 2 loads the string as a URL, just as the link screen
        // did with 1.
        BannerDetailActivity detail = start(BannerDetailActivity.class, "活动", page, 2);
        assertEquals("活动", text(detail, R.id.top_left_txt));
        assertEquals(page, shadowOf((WebView) detail.findViewById(R.id.introduce_wb)).getLastLoadedUrl());
        detail = start(BannerDetailActivity.class, "活动", "<p>开学季</p>", 3);
        html = shadowOf((WebView) detail.findViewById(R.id.introduce_wb)).getLastLoadDataWithBaseURL();
        // For HTML, this screen adds a viewport meta tag with width=device-width and puts the
        // fragment last inside body.
        assertTrue(html.data.contains("width=device-width") && html.data.endsWith("<body><p>开学季</p></body></html>"));
    }

    /**
     * Builds the screen from an explicit intent carrying the same three extras a banner intent
     * carries. setup() takes it through create, start and resume, and HomeSteps.idle runs before
     * the activity is returned.
     */
    private static <T extends Activity> T start(Class<T> type, String title, String forwardUrl, int linkType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("title", title).putExtra("forwardUrl", forwardUrl).putExtra("linkType", linkType);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        HomeSteps.idle();
        return activity;
    }

    /**
     * A depth-first search that returns the first WebView in child order, or null if there is
     * none. A null result makes the caller's shadowOf lookup fail, which fails the test.
     */
    private static WebView web(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = web(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
