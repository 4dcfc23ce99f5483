/*
 * Plays one lesson's audio and shows its details. The lesson id comes from the launching intent or
 * from saved state, and getLessonInfo fetches that lesson from the server. The lesson becomes a
 * one-track playlist handed to MusicClient, and showCurrentTrack then fills in the cover, title,
 * author, play icon, progress and comments. A receiver registered in initView redraws the screen
 * on player track and play-state broadcasts. progressRunnable reposts itself every DELAY ms to
 * keep the seek bar in step until the player is idle. A large control row and a compact copy
 * (mPlayLl2) share the same click handler; onScroll shows the compact row once the large one
 * scrolls under the title bar.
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
import com.melsatro.insurance.entity.CourseTimeEntity;
import com.melsatro.insurance.entity.LeaveWordEntity;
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

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observer;

public class PlayMusicActivity2 extends BaseActivity2 implements MyScrollView.OnScrollListener {


    /**
     * Id of the lesson to load. It is written to the saved-state bundle in onSaveInstanceState and
     * read back in getIntentData, so a recreated activity reloads the same lesson.
     */
    String coursetimeId;

    @BindView(R.id.ll_title)
    AutoLinearLayout mLlTitle;
    @BindView(R.id.play_seek_ll)
    AutoRelativeLayout mPlaySeekLl;
    @BindView(R.id.play_iv)
    RoundImageView mPlayIv;
    @BindView(R.id.play_tv_title)
    TextView mPlayTvTitle;
    @BindView(R.id.play_tv_author)
    TextView mPlayTvAuthor;
    @BindView(R.id.play_ll)
    AutoRelativeLayout mPlayLl;
    @BindView(R.id.play_ll2)
    AutoLinearLayout mPlayLl2;
    @BindView(R.id.scroll_view)
    MyScrollView mScrollView;
    /**
     * Set in intiLayout and returned by getInstance, so it holds the most recently created
     * instance of this screen.
     */
    private static PlayMusicActivity2 mInstance;
    @BindView(R.id.tv_progress)
    TextView mTvProgress;
    @BindView(R.id.seek_progress)
    SeekBar mSeekProgress;
    @BindView(R.id.tv_duration)
    TextView mTvDuration;

    /**
     * Milliseconds between two runs of progressRunnable.
     */
    private static int DELAY = 500;
    @BindView(R.id.iv_play_list)
    ImageView mIvPlayList;
    @BindView(R.id.iv_prev)
    ImageView mIvPrev;
    @BindView(R.id.iv_play)
    ImageView mIvPlay;
    @BindView(R.id.iv_next)
    ImageView mIvNext;
    @BindView(R.id.iv_play_draft)
    ImageView mIvPlayDraft;
    @BindView(R.id.share_icon)
    ImageView mShareIcon;
    @BindView(R.id.iv_next2)
    ImageView mIvNext2;
    @BindView(R.id.iv_play_draft2)
    ImageView mIvPlayDraft2;
    @BindView(R.id.iv_play2)
    ImageView mIvPlay2;
    @BindView(R.id.iv_prev2)
    ImageView mIvPrev2;
    @BindView(R.id.iv_play_list2)
    ImageView mIvPlayList2;
    @BindView(R.id.status_bar_temp)
    View mStatusBarTemp;

    /**
     * 当前是否在拖动进度条
     */
    boolean IS_DRAGGING = false;
    @BindView(R.id.ll_comment_container)
    LinearLayout mLlCommentContainer;
    @BindView(R.id.liuyan)
    ImageView mLiuyan;

    @Override
    public int intiLayout() {
        // Besides returning the layout, this records the instance that getInstance hands out.
        mInstance = this;
        return R.layout.fragment_play_detail;
    }

    @Override
    public void getIntentData(Bundle savedInstanceState) {
        super.getIntentData(savedInstanceState);
        // A fresh launch reads the id from the intent extra. A recreated activity reads it from
        // the bundle that onSaveInstanceState filled under the same key.
        if (savedInstanceState == null) {
            coursetimeId = getIntent().getStringExtra("coursetimeId");
        } else {
            coursetimeId = savedInstanceState.getString("coursetimeId");
        }
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }


    @Override
    public void initView() {
        mStatusBarTemp = findViewById(R.id.status_bar_temp);
        setStatusBarVisiable(View.VISIBLE);

        // Dragging only sets IS_DRAGGING, which makes updateProgress leave the thumb and time
        // label alone. The player seeks once, when the finger is lifted.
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
                // The bar's max is the duration passed to updateProgress, so the thumb position is
                // already in player units and goes straight to MusicClient.seekTo.
                IS_DRAGGING = false;
                int progress = seekBar.getProgress();
                mTvProgress.setText(CommonUtil.formatTime(progress));
                MusicClient.seekTo(progress);
            }
        });

        // Only musicchanged and playstatechanged change the screen in PlayerStatusReceiver.
        // preparestatechanged is only logged, and the other registered actions have no effect
        // there.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.yjl.funk.musicchanged");
        filter.addAction("com.yjl.funk.playstatechanged");
        filter.addAction("com.yjl.funk.playlistchanged");
        filter.addAction("com.yjl.funk.trackerror");
        filter.addAction("com.yjl.funk.lrcdownloaded");
        filter.addAction("com.yjl.funk.lrcerror");
        filter.addAction("com.yjl.funk.preparestatechanged");

        registerReceiver(receiver, filter);
        mScrollView.setOnScrollListener(this);
        // Starts the load. An empty id makes getLessonInfo finish the activity.
        getLessonInfo(coursetimeId);
    }

    @Override
    public void initData() {

    }


    /**
     * Does nothing when the player has no current track. Otherwise the small picture goes to both
     * the large cover and the compact row's list icon, the play icon is set from the player state,
     * the progress loop is started, and the track's comments are loaded.
     */
    void showCurrentTrack() {
        MusicTrack musicTrack = MusicClient.getCurrentTrack();
        if (musicTrack != null) {
            Glide.with(InsuranceApplication.getInstance())
                    .load(musicTrack.getPic_small())
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.color.img_place_holder)
                    .error(R.color.img_place_holder)
                    .into(mPlayIv);

            Glide.with(InsuranceApplication.getInstance())
                    .load(musicTrack.getPic_small())
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.color.img_place_holder)
                    .error(R.color.img_place_holder)
                    .into(mIvPlayList2);
            mPlayTvTitle.setText(musicTrack.getTitle());
            mPlayTvAuthor.setText(musicTrack.getAuthor());
            initStateChange();
            // progressRunnable only copies the position while playing. A paused track gets its
            // position, buffer and duration filled in here once, so it doesn't show zeros.
            if (MusicClient.isPausing()) {
                updateProgress(MusicClient.getPosition(), MusicClient.getSecondPosition(), MusicClient.getDuration());
            }
            // Starts the refresh loop. It keeps reposting itself until the player reports idle.
            mSeekProgress.postDelayed(progressRunnable, DELAY);

            // Comments are keyed by the track's song id, which getLessonInfo set from the lesson's
            // coursetimeId.
            initCommentData(musicTrack.getSong_id());

        }
    }


    /**
     * The threshold is the large row's bottom minus the title bar and status bar heights. For
     * example, bottom 900, title 120 and status bar 60 give 720: scrollY 720 or more shows the
     * compact row with a white title, and anything less hides it and makes the title transparent.
     */
    @Override
    public void onScroll(int scrollY) {
        int playBigBottom = mPlayLl.getBottom();
        int titleHeight = mLlTitle.getHeight();
        int statusBarHeight = (int) InsuranceApplication.getInstance().getStatusBarHeight();
        if (scrollY >= playBigBottom - titleHeight - statusBarHeight) {
            mLlTitle.setBackgroundColor(getResources().getColor(R.color.white));
            mPlayLl2.setVisibility(View.VISIBLE);
        } else {
            mPlayLl2.setVisibility(View.INVISIBLE);
            mLlTitle.setBackgroundColor(getResources().getColor(R.color.transparent));
        }


    }

    /**
     * Forwards the two UI-relevant player broadcasts to updateQuickControl by action name.
     */
    class PlayerStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                /**
                 * 播放的音乐发生改变时
                 */
                case "com.yjl.funk.musicchanged":
                    //也要更新一下界面
                    updateQuickControl("com.yjl.funk.musicchanged");
                    break;

                /**
                 * 播放状态发生改变时
                 */
                case "com.yjl.funk.playstatechanged":
                    updateQuickControl("com.yjl.funk.playstatechanged");
                    break;

                case "com.yjl.funk.trackerror":
                    intent.getStringExtra("trackerrorinfo");
                    break;

                case "com.yjl.funk.preparestatechanged":
                    Logger.d(TAG, "加载成功");
                    break;

                default:
                    break;
            }
        }
    }


    /**
     * Reads the player's current track and reacts by action. A track change resets progress and
     * redraws the whole track. A state change only swaps the icons on both play buttons.
     */
    public void updateQuickControl(String action) {
        MusicTrack currentTrack = MusicClient.getCurrentTrack();
        switch (action) {

            /**
             * 音轨改变时
             */
            case "com.yjl.funk.musicchanged":
                if (currentTrack != null) {

                    // Clears the previous track's times right away, before the first tick of
                    // progressRunnable fills in the new ones.
                    mSeekProgress.setProgress(0);
                    mTvDuration.setText("00:00");
                    mTvProgress.setText("00:00");
                    showCurrentTrack();
                }
                break;

            /**
             * 播放状态切换
             */
            case "com.yjl.funk.playstatechanged":
                // Preparing counts as playing, so the pause icon already shows while a track
                // loads.
                if (!MusicClient.isPlaying() && !MusicClient.isPreparing()) {
                    mIvPlay.setImageResource(R.mipmap.ply_btn_ply);
                    mIvPlay2.setImageResource(R.mipmap.ply_btn_ply);

                } else {
                    mIvPlay.setImageResource(R.mipmap.ply_btn_suspended);
                    mIvPlay2.setImageResource(R.mipmap.ply_btn_suspended);

                }
                break;

            default:
                break;
        }
    }

    /**
     * 根据播放状态设置播放按钮图标
     */
    public void initStateChange() {
        if (!MusicClient.isPlaying() && !MusicClient.isPreparing()) {
            mIvPlay.setImageResource(R.mipmap.ply_btn_ply);
            mIvPlay2.setImageResource(R.mipmap.ply_btn_ply);
        } else {
            mIvPlay.setImageResource(R.mipmap.ply_btn_suspended);
            mIvPlay2.setImageResource(R.mipmap.ply_btn_suspended);
        }
    }

    /**
     * Created along with the activity, registered in initView and unregistered in onDestroy.
     */
    private PlayerStatusReceiver receiver = new PlayerStatusReceiver();


    /**
     * Returns the instance whose intiLayout ran last, or null if none has run yet.
     */
    public static PlayMusicActivity2 getInstance() {
        return mInstance;
    }

    /**
     * Uses the bottom-out animation. Both the back key and the zuji_con button close the screen
     * this way.
     */
    public void finishActivity() {
        finish();
        overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out);
    }

    @Override
    public void onBackPressed() {
        finishActivity();
    }

    /**
     * Runs on the UI thread through the seek bar's handler. Playing copies the position into the
     * bar, and idle resets the bar to zero.
     */
    private Runnable progressRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                if (MusicClient.isPlaying()) {
                    updateProgress(MusicClient.getPosition(), MusicClient.getSecondPosition(), MusicClient.getDuration());
                } else if (MusicClient.isIdle()) {
                    mSeekProgress.setProgress(0);
                    mTvProgress.setText("00:00");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The check sits after the catch, so a failed update still schedules the next tick.
            // The loop ends once the player is idle or the seek bar is gone.
            if (MusicClient.isIdle() == false && mSeekProgress != null) {
                mSeekProgress.postDelayed(progressRunnable, DELAY);
            }
        }
    };


    /**
     * Max is set on every call, so a new track's duration takes effect on the next tick. While the
     * user drags, only the max, the buffered amount and the duration label change; the thumb and
     * its label keep the dragged value.
     */
    public void updateProgress(int progress, int secondProgress, int duration) {
        mSeekProgress.setMax(duration);
        mSeekProgress.setSecondaryProgress(secondProgress);
        mTvDuration.setText(CommonUtil.formatTime(duration));
        if (!IS_DRAGGING) {
            mSeekProgress.setProgress(progress);
            mTvProgress.setText(CommonUtil.formatTime(progress));
        }
    }

    /**
     * Shares the lesson link built from SHARE_URL_LESSON_PRE plus the song id, with the large
     * picture, title and course name. It does nothing when there is no track.
     */
    public void share() {
        MusicTrack musicTrack = MusicClient.getCurrentTrack();
        if (musicTrack != null) {
            String imgUrl = musicTrack.getPic_big();
            String title = musicTrack.getTitle();
            String desc = musicTrack.getAlbum_title();
            String url = ServerInfo.SHARE_URL_LESSON_PRE + musicTrack.getSong_id();
            ShareUtils.shareUrl(this, imgUrl, url, title, desc, 1, musicTrack.getSong_id());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and @OnClick handler to this activity's views.
        ButterKnife.bind(this);


    }

    /**
     * Buttons in the large and compact rows map to the same cases, so both rows behave the same.
     */
    @OnClick({R.id.zuji_con, R.id.iv_prev, R.id.iv_prev2, R.id.iv_play, R.id.iv_play2, R.id.iv_next, R.id.iv_next2, R.id.iv_play_draft,
            R.id.iv_play_draft2, R.id.ll_share, R.id.iv_play_list, R.id.liuyan})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.liuyan:
                // Leaving a comment requires the stored login flag. Without it the user sees a
                // toast and is sent to the login chooser.
                if (InsuranceApplication.getKeyBoolean("login_success")) {
                    if (MusicClient.getCurrentTrack() == null) {
                        toast("无播放内容");
                        // break leaves the switch here, so no comment screen opens without a
                        // track.
                        break;
                    }
                    Intent intent = new Intent(this, LeaveWordActivity.class);
                    intent.putExtra("coursetimeId", MusicClient.getCurrentTrack().getSong_id());
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "您尚未登录，请先登录！", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(this, ChoseLoginActivity.class));
                }
                break;


            case R.id.ll_share:
                share();
                break;
            case R.id.zuji_con:
                finishActivity();
                break;


            case R.id.iv_play_list: {
                if (MusicClient.getCurrentTrack() == null) {
                    toast("无播放内容");
                    break;
                }
                Intent intent = new Intent(this, PlayListActivity.class);
                // The playlist screen gets the album id, which getLessonInfo filled from the
                // lesson's courseId.
                intent.putExtra("course_id", MusicClient.getCurrentTrack().getAlbum_id());
                startActivity(intent);
            }
            break;
            case R.id.iv_prev:
            case R.id.iv_prev2:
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


            // Opens the lesson's draft page, DRAFT_PRE plus the song id, in the web screen, with
            // share extras so that page can share the same lesson link.
            case R.id.iv_play_draft:
            case R.id.iv_play_draft2: {
                MusicTrack musicTrack = MusicClient.getCurrentTrack();
                if (musicTrack != null) {
                    Intent intent = new Intent(this, AgentWebActivity.class);
                    intent.putExtra("title", musicTrack.getAlbum_title());
                    intent.putExtra("forwardUrl", ServerInfo.DRAFT_PRE + musicTrack.getSong_id());
                    intent.putExtra("shareImg", musicTrack.getAuthor_pic());
                    intent.putExtra("shareUrl", ServerInfo.SHARE_URL_LESSON_PRE + musicTrack.getSong_id());
                    intent.putExtra("shareDesc", musicTrack.getAuthor());
                    startActivity(intent);
                } else {
                    toast("无播放内容");
                }
            }
            break;
        }
    }


    /**
     * Fetches the first page of up to 100 comments for the lesson and shows one row per comment
     * in mLlCommentContainer, in place of the rows shown before. The id is written into the JSON without quotes, so it has to be
     * numeric text for the body to stay valid JSON.
     */
    public void initCommentData(String courseTimeId) {
        String jsonString = "  {\n" +
                "    \"courseTimeId\": " + courseTimeId + ",\n" +
                "    \"publishStatus\": 2,\n" +
                "    \"pageNo\":1,\n" +
                "    \"pageSize\":100\n" +
                "  }";

        Observer<LeaveWordEntity> observer = new Observer<LeaveWordEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();

            }


            @Override
            public void onNext(LeaveWordEntity course) {
                // Only code 200 replaces the rows; any other code shows the server message.
                // onError only prints the stack trace, so the previous rows stay in both cases.
                if (course.getCode() == 200) {
                    mLlCommentContainer.removeAllViews();

                    for (LeaveWordEntity.DataBean.ListBean listBean : course.getData().getList()) {
                        // Inflated with no parent and scaled by AutoUtils before being added to
                        // the container.
                        View view = LayoutInflater.from(PlayMusicActivity2.this).inflate(R.layout.item_comment_list, null);
                        AutoUtils.autoSize(view);
                        TextView tvTitle = (TextView) view.findViewById(R.id.item_try_title);
                        TextView tvContent = (TextView) view.findViewById(R.id.item_course_list_content);
                        TextView tvTime = (TextView) view.findViewById(R.id.item_course_list_introduce);

                        CircleImageView avatar = (CircleImageView) view.findViewById(R.id.item_course_list_iv);

                        // The concatenation always gives a String, so a null nickname or message
                        // shows as the text "null".
                        tvTitle.setText("" + listBean.getNickname());
                        tvContent.setText("" + listBean.getMsgContent());

                        // Cleared first, so a row with no time or an unparseable time shows an
                        // empty date.
                        tvTime.setText("");
                        String time = listBean.getCreateTime();
                        if (!TextUtils.isEmpty(time)) {
                            try {
                                // createTime is read as epoch milliseconds. Non-numeric text
                                // throws NumberFormatException, which is swallowed, and the label
                                // stays empty.
                                tvTime.setText(DateUtils.DateToString(new Date(Long.valueOf(time)), DateUtils.DateStyle.YYYY_MM_DD));
                            } catch (Exception e) {
                            }
                        }


                        Glide.with(InsuranceApplication.getInstance())
                                .load(listBean.getHeadPhoto())
                                .centerCrop()
                                .transform(new GlideCircleTransform(PlayMusicActivity2.this))
                                .placeholder(R.mipmap.me_btn_head)
                                .error(R.mipmap.me_btn_head)
                                .into(avatar);

                        mLlCommentContainer.addView(view);

                    }


                } else {
                    toast(course.getMsg());

                }
            }
        };
        NetWorks.getLeaveWordData(jsonString, observer);
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in initView. Removing the pending callback stops
        // progressRunnable from touching views after destroy.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        if (mSeekProgress != null && progressRunnable != null) {
            mSeekProgress.removeCallbacks(progressRunnable);
        }
        super.onDestroy();
    }

    /**
     * An empty id closes the screen at once. Otherwise the screen shows a loading indicator until
     * the request succeeds or fails.
     */
    public void getLessonInfo(String coursetimeId) {

        if (TextUtils.isEmpty(coursetimeId)) {
            finish();
        } else {
            showLoading(R.string.being_loading);
            // JSONObject.quote escapes the id, so any text keeps the body valid JSON.
            String jsonString = "  {\n" +
                    "    \"coursetimeId\": " + JSONObject.quote(coursetimeId) + "\n" +
                    "  }";
            Observer<CourseTimeEntity> observer = new Observer<CourseTimeEntity>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    cancelLoading();
                    toast("未获取到数据");
                    // A failed request closes the screen after the toast, because there is nothing
                    // to play.
                    finish();

                }


                @Override
                public void onNext(CourseTimeEntity bean) {
                    cancelLoading();
                    if (bean.getCode() == 200) {
                        List<MusicTrack> paths = new ArrayList<>();
                        MusicTrack musicTrack = new MusicTrack();
                        // Only the first entry of the returned list is used. Lesson fields map
                        // onto MusicTrack: course id becomes album id, course name the album
                        // title, draft content the lrclink and the lecturer the author.
                        musicTrack.setPath(bean.getData().getList().get(0).getAccessUrl());
                        musicTrack.setTitle(bean.getData().getList().get(0).getCourseTimeName());
                        musicTrack.setPic_big(bean.getData().getList().get(0).getCoursetimePhoto());
                        musicTrack.setPic_small(bean.getData().getList().get(0).getCoursetimePhoto());
                        musicTrack.setSong_id(bean.getData().getList().get(0).getCoursetimeId());
                        musicTrack.setAlbum_id(bean.getData().getList().get(0).getCourseId());
                        musicTrack.setAlbum_title(bean.getData().getList().get(0).getCourseName());
                        musicTrack.setLrclink(bean.getData().getList().get(0).getDraftContent());
                        musicTrack.setAuthor(bean.getData().getList().get(0).getLectorName());
                        musicTrack.setAuthor_pic(bean.getData().getList().get(0).getLectorHead());

                        paths.clear();
                        paths.add(musicTrack);
                        // The one-track list is stored in the application and given to the player
                        // starting at index 0.
                        InsuranceApplication.getInstance().saveCurrentAudioList(paths);
                        MusicClient.setPlayListAndPlayAt(paths, 0);

                        // Called only after the playlist is handed over, since showCurrentTrack reads
                        // the player's current track.
                        showCurrentTrack();


                    } else {

                        toast(bean.getMsg());
                    }

                }
            };

            NetWorks.getCourseTimeInfoData(jsonString, observer);
        }

    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps the id so getIntentData can restore it when the activity is recreated.
        outState.putString("coursetimeId", coursetimeId);
        super.onSaveInstanceState(outState);
    }
}
