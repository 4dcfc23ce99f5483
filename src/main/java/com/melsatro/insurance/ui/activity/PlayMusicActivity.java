/*
 * Shows the track that MusicClient is currently playing, with a large player card and a compact
 * player bar that appears once the card scrolls out of view. Both bars drive the same prev, play
 * or pause and next calls. Their icons and labels change from two sources: broadcasts the player
 * sends, and a Runnable that polls MusicClient every DELAY milliseconds while the player is not
 * idle. The seek bar and that Runnable share the IS_DRAGGING flag so polling does not fight the
 * user's thumb. The activity also loads the comment list for the current track, opens the lecture
 * notes and comment screens, and shares the lesson either directly or through a share id fetched
 * from the server.
 */
package com.melsatro.insurance.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melsatro.insurance.InsuranceApplication;
import com.melsatro.insurance.R;
import com.melsatro.insurance.constant.ServerInfo;
import com.melsatro.insurance.entity.LeaveWordEntity;
import com.melsatro.insurance.entity.ShareIdEntity;
import com.melsatro.insurance.model.MusicTrack;
import com.melsatro.insurance.network.NetWorks;
import com.melsatro.insurance.player.MusicClient;
import com.melsatro.insurance.ui.activity.home.AgentWebActivity;
import com.melsatro.insurance.ui.activity.login.ChoseLoginActivity;
import com.melsatro.insurance.ui.activity.me.LeaveWordActivity;
import com.melsatro.insurance.ui.activity.play.PlayListActivity;
import com.melsatro.insurance.ui.base.BaseActivity2;
import com.melsatro.insurance.utils.CommonUtil;
import com.melsatro.insurance.utils.DateUtils;
import com.melsatro.insurance.utils.MyScrollView;
import com.melsatro.insurance.utils.ShareUtils;
import com.melsatro.insurance.utils.bootpage.Logger;
import com.melsatro.insurance.view.RoundImageView;
import com.melsatro.insurance.widget.GlideCircleTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.autolayout.utils.AutoUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Date;

import rx.Observer;

public class PlayMusicActivity extends BaseActivity2 implements MyScrollView.OnScrollListener {

    @BindView(R.id.status_bar_temp)
    View mStatusBarTemp;

    @BindView(R.id.seek_progress)
    SeekBar mSeekProgress;
    @BindView(R.id.iv_play_draft2)
    ImageView mIvPlayDraft2;
    @BindView(R.id.tv_share_label)
    TextView mTvShareLabel;
    @BindView(R.id.iv_play_draft)
    ImageView mIvPlayDraft;
    @BindView(R.id.tv_duration)
    TextView mTvDuration;
    @BindView(R.id.tv_progress)
    TextView mTvProgress;
    @BindView(R.id.scroll_view)
    MyScrollView mScrollView;
    @BindView(R.id.play_iv)
    RoundImageView mPlayIv;
    @BindView(R.id.play_tv_title)
    TextView mPlayTvTitle;
    @BindView(R.id.play_tv_author)
    TextView mPlayTvAuthor;
    @BindView(R.id.play_seek_ll)
    AutoRelativeLayout mPlaySeekLl;
    @BindView(R.id.liuyan)
    ImageView mLiuyan;
    @BindView(R.id.ll_comment_container)
    LinearLayout mLlCommentContainer;
    @BindView(R.id.ll_title)
    AutoLinearLayout mLlTitle;
    @BindView(R.id.play_ll)
    AutoRelativeLayout mPlayLl;
    @BindView(R.id.play_ll2)
    AutoLinearLayout mPlayLl2;
    @BindView(R.id.share_icon)
    ImageView mShareIcon;
    @BindView(R.id.iv_prev)
    ImageView mIvPrev;
    @BindView(R.id.iv_play)
    ImageView mIvPlay;
    @BindView(R.id.iv_next)
    ImageView mIvNext;
    @BindView(R.id.iv_play_list)
    ImageView mIvPlayList;
    @BindView(R.id.iv_prev2)
    ImageView mIvPrev2;
    @BindView(R.id.iv_play2)
    ImageView mIvPlay2;
    @BindView(R.id.iv_next2)
    ImageView mIvNext2;
    @BindView(R.id.iv_play_list2)
    ImageView mIvPlayList2;

    /**
     * Set while the user holds the seek bar thumb; updateProgress then leaves the thumb and left
     * time label alone so polling does not make them jump back.
     */
    boolean IS_DRAGGING = false;
    String fromPage = "";
    /**
     * Static handle returned by getInstance; it points at whichever instance last ran intiLayout.
     */
    private static PlayMusicActivity mInstance;

    private static int DELAY = 500;
    /**
     * Read from the "ifInvide" extra and 0 when the extra is absent; together with fromPage
     * "mycourse" a value of 1 selects the invite-style share path.
     */
    int ifInvide;

    @Override
    public int intiLayout() {
        mInstance = this;
        return R.layout.fragment_play_detail;
    }

    @Override
    public void getIntentData(Bundle savedInstanceState) {
        super.getIntentData(savedInstanceState);
        fromPage = getIntent().getStringExtra("fromPage");
        ifInvide = getIntent().getIntExtra("ifInvide", 0);
    }

    @Override
    public void initView() {
        mStatusBarTemp = findViewById(R.id.status_bar_temp);
        setStatusBarVisiable(View.VISIBLE);
        // TextUtils.isEmpty also covers a null fromPage when the extra was not supplied. The label
        // shows only under the same condition share() uses to fetch a share id.
        if (!TextUtils.isEmpty(fromPage) && fromPage.equals("mycourse")) {
            if (ifInvide == 1) {
                mTvShareLabel.setVisibility(View.VISIBLE);
            } else {
                mTvShareLabel.setVisibility(View.GONE);
            }
        } else {
            mTvShareLabel.setVisibility(View.GONE);
        }
        //设置滑动监听器
        mSeekProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                IS_DRAGGING = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The flag is cleared before seeking so the next poll may move the thumb again;
                // the progress value is in the same units MusicClient.getPosition reports and
                // setMax(duration) uses.
                IS_DRAGGING = false;
                int progress = seekBar.getProgress();
                mTvProgress.setText(CommonUtil.formatTime(progress));
                //拖动后跳转到对应进度
                MusicClient.seekTo(progress);

            }
        });
        //注册广播接收器
        IntentFilter itf = new IntentFilter();
        // These actions are matched against the receiver's switch; actions it has no case for are
        // received but do nothing.
        itf.addAction("com.yjl.funk.musicchanged");
        itf.addAction("com.yjl.funk.playstatechanged");
        itf.addAction("com.yjl.funk.playlistchanged");
        itf.addAction("com.yjl.funk.trackerror");
        itf.addAction("com.yjl.funk.lrcdownloaded");
        itf.addAction("com.yjl.funk.lrcerror");
        itf.addAction("com.yjl.funk.preparestatechanged");
        registerReceiver(receiver, itf);
        mScrollView.setOnScrollListener(this);
    }

    public static PlayMusicActivity getInstance() {
        return mInstance;
    }

    @Override
    public void initData() {
        // Everything below needs a current track, so with nothing loaded the screen keeps its
        // previous content and no polling is started.
        MusicTrack musicTrack = MusicClient.getCurrentTrack();
        if (musicTrack != null) {
            Glide.with(InsuranceApplication.getInstance()).load(musicTrack.getPic_small())
                    .centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.color.img_place_holder).error(R.color.img_place_holder)
                    .into(mPlayIv);
            Glide.with(InsuranceApplication.getInstance()).load(musicTrack.getPic_small()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.color.img_place_holder).error(R.color.img_place_holder).into(mIvPlayList2);
            mPlayTvTitle.setText(musicTrack.getTitle());
            mPlayTvAuthor.setText(musicTrack.getAuthor());
            initStateChange();
            // The polling Runnable only writes progress while playing, so a paused track gets one
            // explicit update here to show where it stopped.
            if (MusicClient.isPausing()){
                updateProgress(MusicClient.getPosition(), MusicClient.getSecondPosition(), MusicClient.getDuration());
            }
            // Each call starts a polling chain; the Runnable keeps reposting itself until the
            // player reports idle.
            mSeekProgress.postDelayed(progressRunnable, DELAY);
            initCommentData(musicTrack.getSong_id());
        }
    }

    public void updateQuickControl(String action) {
        MusicTrack track = MusicClient.getCurrentTrack();
        switch (action) {
            // A new track resets the bar and both labels to zero, then initData reloads the
            // artwork, titles, icons and comments for it.
            case "com.yjl.funk.musicchanged":
                if (track != null) {
                    mSeekProgress.setProgress(0);
                    mTvDuration.setText("00:00");
                    mTvProgress.setText("00:00");
                    initData();
                }
                break;
            case "com.yjl.funk.playstatechanged":
                // Preparing counts as playing, so the pause icon appears while a track is still
                // loading; both the large and compact buttons are kept in step.
                if (MusicClient.isPlaying() || MusicClient.isPreparing()) {
                    mIvPlay.setImageResource(R.mipmap.ply_btn_suspended);
                    mIvPlay2.setImageResource(R.mipmap.ply_btn_suspended);

                } else {
                    mIvPlay.setImageResource(R.mipmap.ply_btn_ply);
                    mIvPlay2.setImageResource(R.mipmap.ply_btn_ply);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Same icon choice as the play state broadcast, applied when data is (re)loaded so the buttons
     * are right without waiting for a broadcast.
     */
    public void initStateChange() {
        if (MusicClient.isPlaying() || MusicClient.isPreparing()) {
            mIvPlay.setImageResource(R.mipmap.ply_btn_suspended);
            mIvPlay2.setImageResource(R.mipmap.ply_btn_suspended);
        } else {
            mIvPlay.setImageResource(R.mipmap.ply_btn_ply);
            mIvPlay2.setImageResource(R.mipmap.ply_btn_ply);
        }
    }

    private PlayerStatusReceiver receiver = new PlayerStatusReceiver();

    /**
     * Polls every DELAY ms: while playing it copies position, buffered position and duration to
     * the views; when idle it zeroes the bar. Exceptions are caught so one failed poll does not
     * stop rescheduling.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                //判断是否在播放
                if (MusicClient.isPlaying()) {
                    updateProgress(MusicClient.getPosition(), MusicClient.getSecondPosition(), MusicClient.getDuration());
                } else if (MusicClient.isIdle()) {
                    mSeekProgress.setProgress(0);
                    mTvProgress.setText("00:00");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Rescheduling stops once the player is idle; initData starts it again on the next
            // track change.
            if (!MusicClient.isIdle() && mSeekProgress != null) {
                mSeekProgress.postDelayed(progressRunnable, DELAY);
            }
        }
    };

    /**
     * 更新进度
     *
     * @param progress 当前进度值
     */
    public void updateProgress(int progress, int secondProgress, int duration) {
        // Max is reset on every call so the thumb scales to the current track, e.g. position 60 of
        // duration 180 fills one third of the bar. Duration and buffered progress still update
        // while dragging.
        mSeekProgress.setMax(duration);
        //设置当前的网络缓冲
        mSeekProgress.setSecondaryProgress(secondProgress);
        //更新右侧显示
        mTvDuration.setText(CommonUtil.formatTime(duration));
        if (!IS_DRAGGING) {
            //更新左侧已播放的进度
            mSeekProgress.setProgress(progress);
            //更新左侧当前播放时间
            mTvProgress.setText(CommonUtil.formatTime(progress));
        }
    }

    /**
     * 广播接收器
     */
    class PlayerStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Broadcasts are forwarded to updateQuickControl. A track error shows the
            // "trackerrorinfo" extra as a toast, and the prepare state is only logged.
            switch (action) {
                case "com.yjl.funk.musicchanged":
                    updateQuickControl("com.yjl.funk.musicchanged");
                    break;
                case "com.yjl.funk.playstatechanged":
                    updateQuickControl("com.yjl.funk.playstatechanged");
                    break;
                case "com.yjl.funk.trackerror":
                    String errInfo = intent.getStringExtra("trackerrorinfo");
                    toast(errInfo);
                    break;
                case "com.yjl.funk.preparestatechanged":
                    Logger.d(TAG, "加载成功");
                    break;
            }
        }
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // Unregistering and removing pending callbacks stops the Runnable from reposting itself
        // and touching this activity's views after it is gone.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        if (mSeekProgress != null && progressRunnable != null){
            mSeekProgress.removeCallbacks(progressRunnable);
        }
        super.onDestroy();
    }


    public void finishActivity() {
        finish();
        // Called right after finish so the exit uses the bottom slide animation instead of the
        // default one; back presses go through the same path.
        overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out);
    }

    @Override
    public void onBackPressed() {
        finishActivity();
    }

    @Override
    public void onScroll(int scrollY) {
        //滚动过大图后，标题栏变白并显示顶部的小播放栏
        int playBigBottom = mPlayLl.getBottom();
        int titleHeight = mLlTitle.getHeight();
        int statusBarHeight = (int) (InsuranceApplication.getInstance().getStatusBarHeight());
        // The threshold is the big player's bottom minus the title bar and status bar heights,
        // i.e. the scroll at which the card disappears under the title. E.g. bottom 900, title
        // 120, status bar 60 give 720, so scrollY 720 or more turns the title white and shows the
        // compact bar.
        if (scrollY >= playBigBottom - titleHeight - statusBarHeight) {
            mLlTitle.setBackgroundColor(getResources().getColor(R.color.white));
            mPlayLl2.setVisibility(View.VISIBLE);
        } else {
            mPlayLl2.setVisibility(View.INVISIBLE);
            mLlTitle.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
    }

    public void share() {
        MusicTrack musicTrack = MusicClient.getCurrentTrack();
        if (musicTrack != null) {
            final String imgUrl = musicTrack.getPic_big();
            final String title = musicTrack.getTitle();
            final String desc = musicTrack.getAlbum_title();
            // Invite mode asks the server for a share id first; every other case shares the lesson
            // page built from the prefix plus song id straight away.
            if (!TextUtils.isEmpty(fromPage) && fromPage.equals("mycourse")) {
                if (ifInvide == 1) {
                    share(imgUrl, desc, musicTrack.getSong_id(), musicTrack.getTitle());
                } else {
                    //分享课程的h5页面
                    String url = ServerInfo.SHARE_URL_LESSON_PRE + musicTrack.getSong_id();
                    ShareUtils.shareUrl(PlayMusicActivity.this, imgUrl, url, title,
                            desc,1, musicTrack.getSong_id());
                }
            } else {
                //分享课程的h5页面
                String url = ServerInfo.SHARE_URL_LESSON_PRE + musicTrack.getSong_id();
                ShareUtils.shareUrl(PlayMusicActivity.this, imgUrl, url, title,
                        desc,1, musicTrack.getSong_id());

            }
        }
    }

    /**
     * Sends the lesson id and name as string fields. On code 200 the returned shareId is appended
     * to the friend-share prefix and shared, otherwise the server message is shown. A failed
     * request produces no feedback.
     */
    public void share(final String imgUrl, final String courseName, final String coursetimeId, final String coursetimeName) {
        String json = "{\n" +
                "    \"coursetimeId\":\"" + coursetimeId + "\",\n" +
                "    \"coursetimeName\":\"" + coursetimeName + "\"\n" +
                "}";

        NetWorks.getShareId(json, new Observer<ShareIdEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(ShareIdEntity entity) {
                if (entity.getCode() == 200) {
                    ShareUtils.shareUrl(PlayMusicActivity.this, imgUrl, ServerInfo.SHARE_TO_FRIEDNS_URL_COURSE_PRE + entity.getData().getShareId(),
                            coursetimeName, courseName,1, coursetimeId);
                } else {
                    Toast.makeText(PlayMusicActivity.this, entity.getMsg(), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and @OnClick handlers to the inflated layout.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.zuji_con, R.id.iv_play_list, R.id.iv_prev, R.id.iv_play, R.id.iv_next, R.id.iv_play_draft, R.id.iv_prev2, R.id.iv_play2, R.id.iv_next2, R.id.iv_play_draft2, R.id.liuyan, R.id.ll_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.zuji_con:
                finishActivity();
                break;
            // Opens the playlist for the current track's album, passed as "course_id"; with no
            // track a toast is shown instead.
            case R.id.iv_play_list:
                if (MusicClient.getCurrentTrack() == null) {
                    toast("无播放内容");
                    break;
                }
                Intent intent = new Intent(PlayMusicActivity.this, PlayListActivity.class);
                intent.putExtra("course_id", MusicClient.getCurrentTrack().getAlbum_id());
                startActivity(intent);
                break;
            case R.id.iv_prev:
            case R.id.iv_prev2:
                // Each pair of ids is the same control on the large card and on the compact bar,
                // so both call the same MusicClient method.
                MusicClient.prev();
                break;
            case R.id.iv_play:
            case R.id.iv_play2:
                MusicClient.playOrPause();
                break;
            case R.id.iv_next:
            case R.id.iv_next2:
                MusicClient.next();
                break;
            case R.id.iv_play_draft:
            case R.id.iv_play_draft2:
                //课程讲义
                MusicTrack musicTrack = MusicClient.getCurrentTrack();
                if (musicTrack != null) {
                    // The lecture notes page is DRAFT_PRE plus the song id. Share image, URL and
                    // description are passed along so the web screen can share the same lesson
                    // page that share() uses.
                    Intent draftIntent = new Intent(this, AgentWebActivity.class);
                    draftIntent.putExtra("title", musicTrack.getAlbum_title());
                    draftIntent.putExtra("forwardUrl", ServerInfo.DRAFT_PRE + musicTrack.getSong_id());
                    //传入分享相关的数据
                    draftIntent.putExtra("shareImg", musicTrack.getAuthor_pic());
                    draftIntent.putExtra("shareUrl", ServerInfo.SHARE_URL_LESSON_PRE + musicTrack.getSong_id());
                    draftIntent.putExtra("shareDesc", musicTrack.getAuthor());
                    startActivity(draftIntent);
                } else {
                    toast("无播放内容");
                }
                break;
            case R.id.liuyan:
                //留言
                //先判断是否登录
                if (InsuranceApplication.getKeyBoolean("login_success")) {
                    if (MusicClient.getCurrentTrack() == null) {
                        toast("无播放内容");
                        break;
                    }
                    Intent leaveWordIntent = new Intent(this, LeaveWordActivity.class);
                    leaveWordIntent.putExtra("coursetimeId", MusicClient.getCurrentTrack().getSong_id());
                    startActivity(leaveWordIntent);
                } else {
                    Toast.makeText(this, "您尚未登录，请先登录！", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(this, ChoseLoginActivity.class));
                }

                break;
            case R.id.ll_share:
                //分享
                share();
                break;
        }
    }

    public void initCommentData(String courseTimeId) {
        // The course time id is inserted without quotes, so it is sent as a JSON number. Only
        // published entries (status 2) are requested, on a single page of up to 100, so longer
        // lists are cut off.
        String json = "  {\n" +
                "    \"courseTimeId\": " + courseTimeId + ",\n" +
                "    \"publishStatus\": 2,\n" +
                "    \"pageNo\":1,\n" +
                "    \"pageSize\":100\n" +//只取一页，每页100条
                "  }";
        NetWorks.getLeaveWordData(json, new Observer<LeaveWordEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(LeaveWordEntity course) {
                if (course.getCode() == 200) {
                    // Clearing first means a reload after a track change replaces the old comments
                    // rather than adding to them.
                    mLlCommentContainer.removeAllViews();
                    for (LeaveWordEntity.DataBean.ListBean bean : course.getData().getList()) {
                        View view = LayoutInflater.from(PlayMusicActivity.this).inflate(R.layout.item_comment_list, null);
                        AutoUtils.autoSize(view);
                        TextView tvTitle = ((TextView) view.findViewById(R.id.item_try_title));
                        TextView tvContent = ((TextView) view.findViewById(R.id.item_course_list_content));
                        TextView tvTime = ((TextView) view.findViewById(R.id.item_course_list_introduce));
                        CircleImageView avatar = ((CircleImageView) view.findViewById(R.id.item_course_list_iv));
                        // Concatenating with an empty string turns each value into text before it
                        // is set on the view.
                        tvTitle.setText("" + bean.getNickname());
                        tvContent.setText("" + bean.getMsgContent());
                        tvTime.setText("");
                        String time = bean.getCreateTime();
                        //时间是毫秒数的字符串
                        if (!TextUtils.isEmpty(time)) {
                            try {
                                // createTime holds milliseconds as a string. A value that does not
                                // parse leaves the date blank because the exception is swallowed,
                                // and the date shows as year, month and day.
                                tvTime.setText(DateUtils.DateToString(new Date(Long.valueOf(time)), DateUtils.DateStyle.YYYY_MM_DD));
                            } catch (Exception e) {
                            }
                        }
                        // Avatars are cropped to a circle; the default head image is used while
                        // loading and when the load fails.
                        Glide.with(InsuranceApplication.getInstance()).load(bean.getHeadPhoto())
                                .centerCrop()
                                .transform(new GlideCircleTransform(PlayMusicActivity.this))
                                .placeholder(R.mipmap.me_btn_head)
                                .error(R.mipmap.me_btn_head)
                                .into(avatar);
                        mLlCommentContainer.addView(view);
                    }
                } else {
                    toast(course.getMsg());
                }

            }
        });
    }


}
