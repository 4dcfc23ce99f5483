/*
 * Main screen that hosts the tab fragment, a bottom mini-player bar and a promotional popup
 * banner. It also routes push-notification extras and banner clicks to detail screens. Player
 * broadcasts reach PlayerStatusReceiver, which calls updateQuickControl; that swaps the play icon,
 * refreshes the bar through updatePlay and starts progressRunnable. progressRunnable polls
 * MusicClient every DELAY ms until the client is idle, and onDestroy removes it. mTopPicList is
 * shared state: getBanner refills it on each resume, setBanner and getImage read it in the same
 * order, and addRecord reports its ids when the popup is dismissed.
 */
package com.melsatro.insurance.ui.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.melsatro.insurance.InsuranceApplication;
import com.melsatro.insurance.R;
import com.melsatro.insurance.constant.PreferenceKey;
import com.melsatro.insurance.constant.ServerInfo;
import com.melsatro.insurance.entity.BannerEntity;
import com.melsatro.insurance.entity.BaseEntity;
import com.melsatro.insurance.model.MusicTrack;
import com.melsatro.insurance.network.NetWorks;
import com.melsatro.insurance.player.MusicClient;
import com.melsatro.insurance.ui.activity.home.AgentWebActivity;
import com.melsatro.insurance.ui.activity.home.CourseDetailActivity;
import com.melsatro.insurance.ui.activity.home.InsuranceSayingActivity;
import com.melsatro.insurance.ui.base.BaseActivity;
import com.melsatro.insurance.ui.fragment.TabFragment;
import com.melsatro.insurance.utils.CommonUtil;
import com.melsatro.insurance.utils.PermissionRequest;
import com.melsatro.insurance.utils.bootpage.Logger;
import com.melsatro.insurance.widget.GlideImageLoader;
import com.melsatro.insurance.widget.GlideRoundTransform;
import com.melsatro.insurance.widget.RoundProgressBar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.githang.statusbar.StatusBarCompat;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class MainActivity extends BaseActivity {

    private TabFragment tabFragment;
    /**
     * Created with the field, so it is non-null; onCreate registers it and onDestroy unregisters
     * it.
     */
    private PlayerStatusReceiver receiver = new PlayerStatusReceiver();
    /**
     * Used both as the poll interval of progressRunnable and as a millisecond offset added to each
     * shown position, e.g. position 12000 displays as 12500.
     */
    private static int DELAY = 500;
    /**
     * Set in intiLayout; getInstance returns the latest MainActivity to request its layout, or
     * null before that.
     */
    private static MainActivity mInstance;
    /**
     * Written by updatePlay; updateQuickControl declares a local of the same name instead of using
     * this field.
     */
    MusicTrack track;
    @BindView(R.id.global_audio_controller)
    RelativeLayout mGlobalAudioController;
    @BindView(R.id.home_bootem_iv)
    ImageView home_bootem_iv;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.home_bootem_cancel)
    ImageView home_bootem_cancel;
    @BindView(R.id.progressBar)
    RoundProgressBar progressBar;
    @BindView(R.id.iv_play_pause)
    ImageView ivPlayPause;

    @BindView(R.id.rl_popup)
    RelativeLayout mRlPopup;
    @BindView(R.id.popup_banner)
    Banner mPopupBanner;
    /**
     * Created lazily in getBanner and refilled by each reply; the banner click position indexes it
     * directly, so it must stay in step with the image list built by getImage.
     */
    ArrayList<BannerEntity.DataBean.ListBean> mTopPicList;

    @Override
    public int intiLayout() {
        // Assigned before the layout id is returned, so getInstance works from the first call.
        mInstance = this;
        setBar();
        return R.layout.activity_main;
    }


    @Override
    public void initView() {

    }

    @Override
    public void getIntentData(Bundle savedInstanceState) {
        super.getIntentData(savedInstanceState);
        // Only push launches are routed. A missing pushType defaults to -1 and matches no branch,
        // as do 3 and any value above 5, so nothing extra starts. For types 2, 4 and 5 contentId
        // serves as both page URL and share URL.
        if (getIntent().getBooleanExtra("is_push", false)) {
            int pushType = getIntent().getIntExtra("pushType", -1);
            String contentId = getIntent().getStringExtra("contentId");
            String title = getIntent().getStringExtra("title");
            String desc = getIntent().getStringExtra("desc");
            Intent intent = null;

            if (pushType == 0) {
                intent = new Intent(this, CourseDetailActivity.class);
                intent.putExtra("courseId",contentId);
            } else if (pushType == 1) {
                intent = new Intent(this, PlayMusicActivity2.class);
                intent.putExtra("coursetimeId",contentId);
            } else if (pushType == 2 || pushType == 4 || pushType == 5) {
                intent = new Intent(this, AgentWebActivity.class);
                intent.putExtra("title",title);
                intent.putExtra("forwardUrl",contentId);
                intent.putExtra("shareImg","");
                intent.putExtra("shareUrl",contentId);
                intent.putExtra("shareDesc",desc);
            }

            if (intent != null) {
                startActivity(intent);
            }
        }

        // Runs for push and normal launches alike, so the tab fragment is always set up even when
        // a detail screen opens on top.
        switchTabFragment(savedInstanceState);
    }

    @Override
    public void initData() {
        initMusicData();
    }

    public RelativeLayout getmGlobalAudioController(){
        return mGlobalAudioController;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    public static MainActivity getInstance() {
        return mInstance;
    }

    public void switchTabFragment(Bundle savedInstanceState) {
        // TAB
        FragmentTransaction transaction = getSupportFragmentManager().
                beginTransaction();
        // A fresh start adds a new fragment under tag "TAB"; after recreation the fragment manager
        // has restored it, so it is looked up by tag rather than added a second time.
        if (savedInstanceState == null) {
            tabFragment = new TabFragment();
            transaction.add(R.id.content_container, tabFragment, "TAB")
                    .commit();
        } else {
            tabFragment = (TabFragment) getSupportFragmentManager()
                    .findFragmentByTag("TAB");
        }
    }

    /**
     * 常规首页
     */

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissionsRequest();
        IntentFilter filter = new IntentFilter();
        // The receiver acts on three of these actions: musicchanged, playstatechanged and
        // trackerror; the others reach it and fall through its switch with no effect.
        filter.addAction("com.yjl.funk.musicchanged");
        filter.addAction("com.yjl.funk.playstatechanged");
        filter.addAction("com.yjl.funk.playlistchanged");
        filter.addAction("com.yjl.funk.trackerror");
        filter.addAction("com.yjl.funk.lrcdownloaded");
        filter.addAction("com.yjl.funk.lrcerror");
        filter.addAction("com.yjl.funk.preparestatechanged");
        registerReceiver(receiver, filter);

        // 首次安装赠送积分
        if(!InsuranceApplication.getKeyBoolean("installed")){
            // The flag is saved before addPoints, so later onCreate calls skip the one-time award
            // of 5 points.
            InsuranceApplication.saveKeyBoolean("installed",true);
            // 5 + 积分
            InsuranceApplication.getInstance().addPoints(5,null,4);
        }
    }

    /**
     * Handles two action strings; any other string does nothing. The local track is read only to
     * decide whether to set the progress bar.
     */
    public void updateQuickControl(String action) {

        MusicTrack track = MusicClient.getCurrentTrack();
        switch (action) {
            case "com.yjl.funk.musicchanged":
                if (track != null) {
                    progressBar.setProgress(1000);
                }

                break;
            case "com.yjl.funk.playstatechanged": {
                //播放状态改变，如果是正在播放
                if (MusicClient.isPlaying() || MusicClient.isPreparing()) {
                    ivPlayPause.setImageResource(R.mipmap.btn_suspended_small);
                } else {
                    ivPlayPause.setImageResource(R.mipmap.btn_play_small);
                }
                //启动发送进度的runnable
                progressBar.postDelayed(progressRunnable, 10);

                updatePlay();
            }
            break;

        }
    }

    /**
     * On musicchanged it refreshes the bar and, when a track is current, reports that track's id
     * through addLearnNum; on trackerror it toasts the trackerrorinfo extra.
     */
    class PlayerStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "com.yjl.funk.musicchanged":
                    updateQuickControl("com.yjl.funk.musicchanged");
                    if(MusicClient.getCurrentTrack() != null){
                        String coursetimeId = MusicClient.getCurrentTrack().getSong_id();
                        addLearnNum(coursetimeId);
                    }
                    break;
                case "com.yjl.funk.playstatechanged":
                    updateQuickControl("com.yjl.funk.playstatechanged");
                    break;
                case "com.yjl.funk.trackerror":
                    String errInfo = intent.getStringExtra("trackerrorinfo");
                    toast(errInfo);
                    break;
            }
        }
    }

    // 统计播放课程次数计算学习积分用
    private void addLearnNum(String coursetimeId) {
        // Builds a one-field JSON body by concatenation, e.g. id abc gives {"coursetimeId":"abc"}
        // with surrounding whitespace.
        String json = "  {\n" +
                "    \"coursetimeId\":\"" +coursetimeId+"\"\n" +
                "  }";

        // The reply is ignored and errors are only printed, so a failed count is not retried.
        NetWorks.addLearnNum(json, new Observer<BaseEntity>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(BaseEntity entity) {

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to the foreground, so the popup can reappear every time unless the
        // server sends an empty list.
        getBanner();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }

        // Clears pending posts so the polling loop stops once the activity is destroyed.
        if (progressBar != null && progressRunnable != null) {
            progressBar.removeCallbacks(progressRunnable);
        }
    }

    /**
     * While playing, it shows position plus DELAY. While idle, it shows 0. In any other state,
     * such as paused, it leaves the bar as is. It reposts itself every DELAY ms until the client
     * is idle; the next playstatechanged broadcast or initMusicData restarts it.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (MusicClient.isPlaying()) {
                    int progress = MusicClient.getPosition() + DELAY;
                    progressBar.setProgress(progress);
                } else if (MusicClient.isIdle()) {
                    progressBar.setProgress(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!MusicClient.isIdle() && progressBar != null) {
                progressBar.postDelayed(progressRunnable, DELAY);
            }
        }
    };

    @OnClick({R.id.global_audio_controller, R.id.home_bootem_cancel, R.id.iv_play_pause, R.id.iv_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.global_audio_controller:
                // Opens the full player with a slide-up animation; push and banner routes use
                // PlayMusicActivity2 instead.
                Intent intent = new Intent(this, PlayMusicActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
                break;
            case R.id.home_bootem_cancel:
                // Saves play status false first, because showAudioController reads that status
                // back to decide whether to hide the bar.
                InsuranceApplication.getInstance().savePlayStatus(false);
                showAudioController();
                break;
            case R.id.iv_play_pause: {
                //点击暂停，到时候更新一次
                MusicClient.playOrPause();
                // isPlaying reflects the state after the toggle; the cancel button is hidden while
                // playing, so the bar can be dismissed only while paused.
                if (MusicClient.isPlaying()) {
                    home_bootem_cancel.setVisibility(View.GONE);
                } else {
                    home_bootem_cancel.setVisibility(View.VISIBLE);
                }
                // 记录播放位置
                int seekPosition = MusicClient.getPosition();
                InsuranceApplication.saveKeyint("seekPosition",seekPosition);
            }
            break;
            case R.id.iv_close:
                // Dismisses the popup and reports the ids of every banner it held.
                addRecord();
                break;
        }
    }

    // 沉浸式状态栏 全透
    public void setBar() {
        // Transparent status bar with dark icons; LAYOUT_FULLSCREEN lets content draw behind the
        // status bar.
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.transparent), true);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        );
    }

    public void setBar2() {
        // Colors the status bar white only on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);

        }
    }
    //根据播放状态展示悬浮
    public void showAudioController(){
        // The stored play status alone decides visibility; the view is touched only when its state
        // would change.
        boolean isShow = InsuranceApplication.getInstance().getPlayStatus();
        if(isShow){
            if(mGlobalAudioController.getVisibility() != View.VISIBLE){
                mGlobalAudioController.setVisibility(View.VISIBLE);
            }

        } else {
            if(mGlobalAudioController.getVisibility() != View.GONE){
                mGlobalAudioController.setVisibility(View.GONE);
            }
        }

    }

    public void permissionsRequest() {
        PermissionRequest.with(this)
                .permissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE).result(new PermissionRequest.Result() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied() {
            }
        }).request();
    }

    /**
     * Returns early when no track is current. The album title is set first so it remains if the
     * duration calls throw; otherwise the text becomes the duration, converted from milliseconds
     * to whole seconds, followed by a space and the album title. The progress maximum uses the
     * same millisecond duration as the positions written by progressRunnable.
     */
    public void updatePlay() {
        track = MusicClient.getCurrentTrack();
        if (track == null) return;
        tv_title.setText(track.getTitle());
        tv_content.setText(track.getAlbum_title());

        try {
            progressBar.setMax(MusicClient.getDuration());
            String duration = CommonUtil.secToTime(MusicClient.getDuration() / 1000);
            tv_content.setText(duration + " " + track.getAlbum_title());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Loading through the application context ties the request to the application's lifetime
        // rather than this activity's; failures and loading both show the placeholder color.
        Glide.with(InsuranceApplication.getInstance()).load(track.getPic_small()).transform(new GlideRoundTransform(getApplication(), 15)).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.color.img_place_holder).error(R.color.img_place_holder).into(home_bootem_iv);

        Logger.e("XXXX", track.getPic_small());
        // Called here so a track change also reapplies the saved play status to the bar.
        showAudioController();
        if (MusicClient.isPlaying()) {
            home_bootem_cancel.setVisibility(View.GONE);
        } else {
            home_bootem_cancel.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 如果上次关闭了程序 发起音乐
     */
    public void initMusicData(){
        // Resumes audio only when a saved list is non-empty and the saved play status is true.
        // After a one-second delay, an idle client gets the list and the saved index; otherwise
        // something is already loaded, so only the polling loop restarts. Both paths refresh the
        // bar.
        final List<MusicTrack> list =  InsuranceApplication.getInstance().getCurrentAudioList();
        if(list != null && list.size() > 0 && InsuranceApplication.getInstance().getPlayStatus()){
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (MusicClient.isIdle()){
                        MusicClient.setPlayList(list, InsuranceApplication.getKeyint(PreferenceKey.CURRENT_PLAY_INDEX));
                    } else {
                        progressBar.postDelayed(progressRunnable, DELAY);
                    }
                    updatePlay();

                }
            }, 1000);

        }
    }

    public TabFragment getTabFragment() {
        return tabFragment;
    }

    /**
     * 返回键切到后台
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the home screen instead of finishing, so this activity stays alive in the
        // background; returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * The threshold is banner height minus status bar height, e.g. 600 and 75 give 525. A scroll
     * past 525 turns the bar white; 525 or less keeps it transparent.
     */
    public void setBarStyle(int scrollY) {
        if (scrollY > (InsuranceApplication.getInstance().getHomeBannerHeight() - InsuranceApplication.getInstance().getStatusBarHeight())) {
            StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);
        } else {
            StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.transparent), true);

        }
    }

    /**
     * Runs on every resume. The list is made once and refilled by each reply, so a popup still
     * showing keeps its banners until then. The popup shows only when the first page of up to 10
     * items of type 4 is not empty.
     */
    public void getBanner(){
        if (mTopPicList == null) mTopPicList = new ArrayList<>();
        String json = "{\n" +
                "    \"type\":4,\n" +
                "    \"pageNo\":1,\n" +
                "    \"pageSize\":10\n" +
                "}";
        NetWorks.getBannerData(json, new Observer<BannerEntity>() {
            @Override
            public void onCompleted() {

            }
            @Override
            public void onError(Throwable e) {
                // On error the list and popup keep their previous state; only the loading
                // indicator is cancelled.
                e.printStackTrace();
                cancelLoading();
            }

            @Override
            public void onNext(BannerEntity topPicBean) {
                mTopPicList.clear();
                if(topPicBean.getData().getList().size() > 0){
                    mRlPopup.setVisibility(View.VISIBLE);
                    mTopPicList.addAll(topPicBean.getData().getList());
                    // Called after addAll, so getImage reads the new list.
                    setBanner();
                } else {
                    mRlPopup.setVisibility(View.GONE);
                }

            }
        });
    }

    private void setBanner() {
        //设置图片加载器
        mPopupBanner.setImageLoader(new GlideImageLoader());
        //设置banner样式
        mPopupBanner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        // getImage keeps list order, so a click position maps to the same bean in mTopPicList.
        mPopupBanner.setImages(getImage());
        mPopupBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Every click first hides the popup and reports all shown banner ids, whatever the
                // link type.
                addRecord();
                Intent intent = null;

                BannerEntity.DataBean.ListBean bean = mTopPicList.get(position);
                // Link types: 1 opens forwardUrl in the web view. 2 hands forwardUrl to an outside
                // browser. 3 builds the URL from BANNER_PRE plus the id. 4 opens course detail. 5
                // opens the audio player. 6 opens the sayings. Other types start nothing.
                switch (bean.getLinkType()) {
                    case 1://AGENTWEB
                        intent = new Intent(MainActivity.this, AgentWebActivity.class);
                        intent.putExtra("title", bean.getContent());
                        intent.putExtra("forwardUrl", bean.getForwardUrl());
                        intent.putExtra("shareImg", bean.getBannerUrl());
                        intent.putExtra("shareUrl", bean.getForwardUrl());
                        intent.putExtra("shareDesc", "");
                        break;
                    case 2://三方浏览器
                        intent = new Intent();
                        // Started inside the try, so an unparsable URL, or one no installed app
                        // can open, shows a toast instead of crashing.
                        try {
                            intent.setData(Uri.parse(bean.getForwardUrl()));
                            intent.setAction("android.intent.action.VIEW");
                            startActivity(intent);
                        } catch (Exception e) {
                            Toast.makeText(MainActivity.this, "无效的地址", Toast.LENGTH_SHORT).show();
                        }
                        // already started (or failed) above
                        intent = null;

                        break;
                    case 3://AGENTWEB
                        intent = new Intent(MainActivity.this, AgentWebActivity.class);
                        intent.putExtra("title", bean.getContent());
                        // The same built URL serves as both the page and the share link.
                        intent.putExtra("forwardUrl", ServerInfo.BANNER_PRE + bean.getId());
                        intent.putExtra("shareImg", bean.getBannerUrl());
                        intent.putExtra("shareUrl", ServerInfo.BANNER_PRE + bean.getId());
                        intent.putExtra("shareDesc", "");
                        break;
                    case 4://课程详情
                        intent = new Intent(MainActivity.this, CourseDetailActivity.class);
                        intent.putExtra("courseId", bean.getForwardUrl());
                        break;
                    case 5://音频课程详情播放
                        intent = new Intent(MainActivity.this, PlayMusicActivity2.class);
                        intent.putExtra("coursetimeId", bean.getForwardUrl());
                        break;
                    case 6://保险金句
                        intent = new Intent(MainActivity.this, InsuranceSayingActivity.class);
                        break;
                }

                if (intent != null)
                    startActivity(intent);
            }
        });
        //设置轮播时间
        mPopupBanner.setDelayTime(3000);
        //设置是否自动轮播（不设置则默认自动）
        mPopupBanner.isAutoPlay(true);
        //设置指示器位置（当banner模式中有指示器时）
        mPopupBanner.setIndicatorGravity(BannerConfig.CENTER);
        //banner设置方法全部调用完毕时最后调用
        mPopupBanner.start();
    }

    /**
     * Returns banner URLs in list order, logging each with its index.
     */
    private List<String> getImage() {
        List<String> imageList = new ArrayList<>();
        for (int i=0; i<mTopPicList.size();i++){
            imageList.add(mTopPicList.get(i).getBannerUrl());
            Log.i("cc", "image"+i+":"+mTopPicList.get(i).getBannerUrl());
        }

        return imageList;
    }

    /**
     * Hides the popup, then joins the banner ids with commas and no trailing comma, e.g. ids 7, 9
     * and 12 give "7,9,12", sent as {"bannerList":"7,9,12"}. The list is not cleared, so a repeat
     * call before the next getBanner sends the same ids again.
     */
    public void addRecord() {
        mRlPopup.setVisibility(View.GONE);
        String bannerList = "";
        if (mTopPicList != null && mTopPicList.size() > 0) {
            for (int i = 0; i < mTopPicList.size(); i++) {
                if (i == mTopPicList.size() - 1) {
                    bannerList = bannerList + mTopPicList.get(i).getId();
                } else {
                    bannerList = bannerList + mTopPicList.get(i).getId() + ",";
                }

            }

        }
        // A null or empty list leaves bannerList empty, and then no request is sent.
        if(!TextUtils.isEmpty(bannerList)){
            String json = "{\n" +
                "    \"bannerList\":\""+bannerList+"\"}";
            NetWorks.addRecord(json, new Observer<BaseEntity>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onNext(BaseEntity baseEntity) {

                }
            });

        }


    }


}
