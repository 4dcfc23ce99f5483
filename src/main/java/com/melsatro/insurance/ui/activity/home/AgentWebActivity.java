/*
 * Hosts a web page inside this screen through the AgentWeb library, with a title bar, a back
 * button and an optional share button. The page address, title and share details come from intent
 * extras, or from the saved bundle after the activity is recreated. They are kept in fields that
 * initView and the share click read. Lifecycle callbacks and key presses are passed on to the
 * AgentWeb instance so the embedded WebView pauses, resumes, is destroyed and handles keys along
 * with the activity.
 */
package com.melsatro.insurance.ui.activity.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melsatro.insurance.R;
import com.melsatro.insurance.ui.base.BaseActivity;
import com.melsatro.insurance.utils.ShareUtils;
import com.githang.statusbar.StatusBarCompat;
import com.just.agentweb.AgentWeb;

/**
 * desc:使用AgentWeb 框架
 */

public class AgentWebActivity extends BaseActivity{

    /**
     * Created in initView; the key handler and the pause, resume and destroy callbacks all
     * dereference it.
     */
    AgentWeb agentWeb;
    String forwardUrl;
    String title;
    String shareUrl;
    String shareImg;
    String shareDesc;

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.framelayout)
    FrameLayout mFramelayout;
    @BindView(R.id.share_icon)
    ImageView mShareIcon;

    @Override
    public int intiLayout() {
        // The white status bar is paired with the light-status-bar flag on the next line so the
        // status bar icons are drawn dark and stay visible on white.
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return R.layout.activity_agent_web;
    }

    @Override
    public void getIntentData(Bundle savedInstanceState) {
        super.getIntentData(savedInstanceState);
        // A null bundle means a fresh launch, so values come from the intent; otherwise they come
        // from the keys written in onSaveInstanceState. Missing values stay null.
        if (savedInstanceState == null) {
            title = getIntent().getStringExtra("title");
            forwardUrl = getIntent().getStringExtra("forwardUrl");
            shareImg = getIntent().getStringExtra("shareImg");
            shareUrl = getIntent().getStringExtra("shareUrl");
            shareDesc = getIntent().getStringExtra("shareDesc");
        } else {
            title = savedInstanceState.getString("title");
            forwardUrl = savedInstanceState.getString("forwardUrl");
            shareImg = savedInstanceState.getString("shareImg");
            shareUrl = savedInstanceState.getString("shareUrl");
            shareDesc = savedInstanceState.getString("shareDesc");
        }
    }

    @Override
    public void initView() {
        // Attaches the web view to fill mFramelayout, shows AgentWeb's default loading indicator
        // and starts loading forwardUrl, so getIntentData must have filled forwardUrl first.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(mFramelayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .createAgentWeb()
                .ready()
                .go(forwardUrl);
        // Without a title, the text set in the layout is kept.
        if (!TextUtils.isEmpty(title))
            mTvTitle.setText(title);

        // The share button appears only when there is a link to share; null and empty both hide
        // it.
        if (!TextUtils.isEmpty(shareUrl))
            mShareIcon.setVisibility(View.VISIBLE);
        else
            mShareIcon.setVisibility(View.GONE);
    }

    @Override
    public void initData() {

    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        /**
         *  agentWeb.handleKeyEvent(keyCode,event)
         *  处理Webview 或者网页内的点击跳转事件，如果网页处理了此事件则无需在交给Activity 处理
         */
        if (agentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        // Keys AgentWeb leaves unhandled fall through to the default activity handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        agentWeb.getWebLifeCycle().onPause(); // 暂停WebView，在 onResume 中恢复

        super.onPause();

    }

    @Override
    protected void onResume() {
        agentWeb.getWebLifeCycle().onResume(); //恢复WebView继续使用，

        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // Releases the WebView through AgentWeb before the activity itself is torn down.
        agentWeb.getWebLifeCycle().onDestroy();

        super.onDestroy();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.iv_back, R.id.share_icon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.share_icon:
                // Passes the share fields read in getIntentData, with the two trailing arguments
                // left null.
                ShareUtils.shareUrl(this,shareImg,shareUrl,title,shareDesc,null,null);
                break;
        }
    }

    /**
     * 保存页面参数，Activity 被回收重建时在 getIntentData 里恢复
     * @param outState
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys must stay identical to the ones getIntentData reads back.
        outState.putString("title", title);
        outState.putString("forwardUrl", forwardUrl);
        outState.putString("shareImg", shareImg);
        outState.putString("shareUrl", shareUrl);
        outState.putString("shareDesc", shareDesc);
        super.onSaveInstanceState(outState);
    }

}
