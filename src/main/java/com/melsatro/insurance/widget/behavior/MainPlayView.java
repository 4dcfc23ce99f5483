/*
 * A full-screen player panel, inflated into this RelativeLayout, that shows the current track's
 * cover and a play/pause button and forwards previous, play/pause, next and read clicks to an
 * embedded PlayingFragment. Below that it lists one page of comments for the current track. After
 * a track change, initStateChange refreshes the button and cover from MusicClient, and setData
 * fetches a fresh comment page into a new adapter. Drag helpers move the whole panel by its top
 * margin, then on release spring it back or slide it off screen and mark it GONE; appear brings it
 * back. switchTabFragment must run before any of the playback clicks, since they call
 * mPlayFragment directly.
 */
package com.melsatro.insurance.widget.behavior;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.OverScroller;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.melsatro.insurance.InsuranceApplication;
import com.melsatro.insurance.R;
import com.melsatro.insurance.adapter.CommentListAdapter;
import com.melsatro.insurance.adapter.ListBaseAdapter;
import com.melsatro.insurance.constant.FragmentName;
import com.melsatro.insurance.entity.LeaveWordEntity;
import com.melsatro.insurance.model.MusicTrack;
import com.melsatro.insurance.network.NetWorks;
import com.melsatro.insurance.player.MusicClient;
import com.melsatro.insurance.ui.activity.login.ChoseLoginActivity;
import com.melsatro.insurance.ui.activity.me.LeaveWordActivity;
import com.melsatro.insurance.ui.fragment.PlayingFragment;
import com.melsatro.insurance.utils.bootpage.ConvertUtils;
import com.melsatro.insurance.utils.bootpage.ScreenUtils;
import com.bumptech.glide.Glide;

import rx.Observer;

public class MainPlayView extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = MainPlayView.class.getName();
    private ImageView leaveword, cover, prev, playPause, next, read;
    private View play_bar_arl;
    private FrameLayout play_content_rl;
    /**
     * Assigned only in switchTabFragment; onClick dereferences it for the previous, play/pause,
     * next and read buttons.
     */
    private PlayingFragment mPlayFragment;
    private Context context;
    private CoordinatorLayout coordinatorLayout_play;
    private RecyclerView recycler_view_comment;
    private FlingRunnable mFlingRunnable;
    private OverScroller mOverScroller;
    private int title_height;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Shared by updatePlayParams and resetParams and created lazily as MATCH_PARENT on both axes;
     * its topMargin is what shifts the panel down from the top of its parent.
     */
    private RelativeLayout.LayoutParams params;
    protected ListBaseAdapter mListAdapter;
    private ValueAnimator titleAnimateIn;
    private ValueAnimator titleAnimateOut;
    private float eventY;
    private boolean isLoadingAnimate;
    /**
     * Dragging state for the panel.
     */
    private MarginLayoutParams frParams;
    public MainPlayView(Context context) {
        this(context, null);
        this.context=context;
    }

    public MainPlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context=context;
    }

    public MainPlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
        init();
    }
    /**
     * Order matters: cover and playPause must be found before initStateChange runs, because it
     * writes to both; the other buttons are not touched there.
     */
    private void init() {
        // Attaching to this view (attachToRoot true) makes the inflated children part of this
        // layout, so the findViewById calls below search them.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_play_view_main1, this, true);
        leaveword = (ImageView) findViewById(R.id.liuyan);
        leaveword.setOnClickListener(this);
        cover = (ImageView) findViewById(R.id.iv);
        prev = (ImageView) findViewById(R.id.on);
        playPause = (ImageView) findViewById(R.id.ply);
        initStateChange();
        next = (ImageView) findViewById(R.id.under);
        read = (ImageView) findViewById(R.id.read);
        prev.setOnClickListener(this);
        playPause.setOnClickListener(this);
        next.setOnClickListener(this);
        read.setOnClickListener(this);
        play_content_rl = (FrameLayout)findViewById(R.id.header);
        play_bar_arl = findViewById(R.id.play_bar_arl);
        recycler_view_comment = (RecyclerView) findViewById(R.id.comment_list);
        coordinatorLayout_play = (CoordinatorLayout)findViewById(R.id.coordinatorLayout_play);

        if (linearLayoutManager == null) {
            linearLayoutManager = new LinearLayoutManager(getContext());
            recycler_view_comment.setLayoutManager(linearLayoutManager);
        }
        title_height = ConvertUtils.toDp(getContext(), 40);
        // The down-arrow button runs hideBarView, which animates the header frame's translationY
        // back to zero.
        findViewById(R.id.play_arrow_down_iv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
        hideBarView();

            }
        });
        // The scroller must exist before any scrollToOpen or scrollToClose call, because start
        // reads it at once.
        mOverScroller=new OverScroller(getContext());
        // Loads comments for whatever track is current when the view is built.
        setData();
    }

    /**
     * The first call creates and adds the fragment; later calls take the one registered under the
     * tag FragmentName.PLAYING, which is already added. commitAllowingStateLoss lets this run even
     * after the activity has saved its state, at the cost of that state being lost.
     */
    public void switchTabFragment(AppCompatActivity activity) {
        // 获得管理者
        FragmentManager manager = activity.getSupportFragmentManager();
        // 开启事物
        FragmentTransaction ts = manager.beginTransaction();

        // 判断播放页是否为空
        if (mPlayFragment == null) {
            mPlayFragment = new PlayingFragment();
        } else {
            mPlayFragment = (PlayingFragment) activity.getSupportFragmentManager()
                    .findFragmentByTag(FragmentName.PLAYING);

        }
        if (!mPlayFragment.isAdded()) {
            // R.id.header is the same FrameLayout held in play_content_rl, whose translationY the
            // scroller animates, so the fragment moves with it.
            ts.add(R.id.header, mPlayFragment, FragmentName.PLAYING);
        }

        ts.commitAllowingStateLoss();
    }

    /**
     * Places the panel's top at rawY minus eventY, the finger's screen position less its offset
     * inside the view. Within 10 px of the top it snaps to 0, and within 10 px of the screen
     * height it snaps to the full height. Example: rawY 505 and eventY 500 give 5, which becomes
     * 0.
     */
    private void updatePlayParams(float eventY,float rawY) {
        if (params == null) {
            params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        Log.i(TAG, "eventY:" + eventY + "--rawY:" + rawY + "--topMargin:" + params.topMargin);
        params.topMargin =(int) ( rawY-eventY);
        if (params.topMargin<10){
            params.topMargin=0;
        }
        if (params.topMargin>ScreenUtils.heightPixels(getContext())-10){
            params.topMargin=ScreenUtils.heightPixels(getContext());
        }
        setLayoutParams(params);
    }

    /**
     * Release handling that acts only when the panel was dragged downward (rawY greater than
     * eventY); an upward or zero drag leaves the layout untouched.
     */
    private void resetParams(float eventY,float rawY) {
        if (rawY - eventY > 0) {
            if (params == null) {
                params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            }
            Log.i(TAG, "Up/cancel_eventY:" + eventY + "--rawY:" + rawY + "--topMargin:" + params.topMargin);
            params.topMargin = (int) (rawY - eventY);
            // 下拉不足三分之一屏幕时回弹，否则滑出并隐藏
            if (rawY - eventY < ScreenUtils.heightPixels(getContext()) / 3) {
                // The animation starts from getY(), the view's current laid-out position, not from
                // the topMargin just computed, and runs to 0 over 300 ms.
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(getY(), 0);
                valueAnimator.setDuration(300);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float currentValue = (float) animation.getAnimatedValue();
                        System.out.println(currentValue);
                        // Each frame reads the live layout params, which must already be
                        // RelativeLayout.LayoutParams (as set by updatePlayParams or appear), and
                        // writes the animated value into topMargin; requestLayout makes the new
                        // margin take effect.
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
                        params.topMargin = (int) currentValue;
                        requestLayout();
                    }
                });
                valueAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                valueAnimator.start();
            } else {
                // The target is the full screen height, so the panel finishes entirely below the
                // visible area.
                params.topMargin = ScreenUtils.heightPixels(getContext());
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(getY(), params.topMargin);
                valueAnimator.setDuration(300);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float currentValue = (float) animation.getAnimatedValue();
                        System.out.println(currentValue);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
                        params.topMargin = (int) currentValue;
                        requestLayout();
                    }
                });
                valueAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // GONE is set only after the slide ends; appear checks for this state
                        // before showing the panel again.
                        setVisibility(GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                valueAnimator.start();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.liuyan:
                // Opening the comment screen requires the stored "login_success" flag; without it
                // the user is sent to the login chooser.
                if (InsuranceApplication.getKeyBoolean("login_success")){
                    MusicTrack track = MusicClient.getCurrentTrack();
                    if (track == null) {
                        Toast.makeText(context, "无播放内容", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    Intent intent = new Intent(context, LeaveWordActivity.class);
                    // The current track's song id is passed to the comment screen under the key
                    // "coursetimeId".
                    intent.putExtra("coursetimeId", track.getSong_id());
                    context.startActivity(intent);
                }else{
                    Toast.makeText(context,"您尚未登录，请先登录！",Toast.LENGTH_SHORT).show();
                    context.startActivity(new Intent(context, ChoseLoginActivity.class));
                }

                break;
            case R.id.on:
                mPlayFragment.prev();
                // After moving to another track, the button image and cover are refreshed, and
                // setData reloads comments for the new track.
                initStateChange();
                setData();
                break;
            case R.id.ply:
                // Only the button image is refreshed here; the track is unchanged, so the comments
                // are not reloaded.
                mPlayFragment.playOrPause();
                initStateChange();
                break;
            case R.id.under:
                mPlayFragment.next();
                initStateChange();
                setData();
                break;
            case R.id.read:
                mPlayFragment.turn();
                break;
            default:
                break;
        }
    }

    public void initStateChange() {
        // 初始化播放状态
        if (!MusicClient.isPlaying() && !MusicClient.isPreparing()) {
            playPause.setImageResource(R.mipmap.ply_btn_ply);
        } else {
            playPause.setImageResource(R.mipmap.ply_btn_suspended);
        }
        // 初始化音乐图片
        try {
            MusicTrack track = MusicClient.getCurrentTrack();
            Glide.with(InsuranceApplication.getInstance()).load(track.getPic_big())
                    .centerCrop().placeholder(R.color.img_place_holder).error(R.color.img_place_holder)
                    .into(cover);
        } catch (Exception e) {
        }

    }

    public void appear() {
        // Only acts when the panel is GONE, so calls while it is visible do nothing. The fresh
        // full-size params drop any top margin left from a drag before AnimationUtil.downIn runs
        // with 300 ms and VISIBLE.
        if (getVisibility() == GONE) {
            setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            AnimationUtil.downIn(this, 300, View.VISIBLE);
        }
    }
    public void setData() {
        // A new adapter is set before the request, so the previous track's comments disappear at
        // once instead of lingering until the response arrives.
        newCommentAdapter();
        String courseTime="";
        // With no current track the exception is swallowed and courseTime stays as initialised.
        try {
            MusicTrack track = MusicClient.getCurrentTrack();
             courseTime=track.getSong_id();
        } catch (Exception e) {
        }
        // Request body asks for the first page of five items for this course time id; the id is
        // spliced in without quotes.
        String json="  {\n" +
                "    \"courseTimeId\": "+courseTime+",\n" +
                "    \"publishStatus\": 2,\n" +
                "    \"pageNo\": 1,\n" +
                "    \"pageSize\": 5\n" +
                "  }";
        NetWorks.getLeaveWordData(json,new Observer<LeaveWordEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(LeaveWordEntity leaveWords) {
                // mListAdapter is read when the response arrives, so if setData ran again in the
                // meantime, this result fills the newer adapter.
                mListAdapter.setDataList(leaveWords.getData().getList());
            }
        });
    }

    public void newCommentAdapter() {
        mListAdapter = new CommentListAdapter();
        recycler_view_comment.setAdapter(mListAdapter);
    }
    private void hideBarView() {
            scrollToOpen(500);
    }

    /**
     * Scrolls translationY from its current value to the header_offset dimension. Example: current
     * 0 with an offset of 200 gives dy 200.
     */
    private void scrollToClose(int duration) {
        int curTranslationY = (int)(play_content_rl.getTranslationY());
        int dy = getContext().getResources().getDimensionPixelOffset(R.dimen.header_offset) - curTranslationY;
        mOverScroller.startScroll(0, curTranslationY, 0, dy, duration);
        start();
    }

    /**
     * dy is the negative of the current offset, so the scroll always ends at translationY 0; from
     * 200 it runs 200 to 0 over the given duration.
     */
    private void scrollToOpen(int duration) {
        float curTranslationY = play_content_rl.getTranslationY();
        mOverScroller.startScroll(0, (int)curTranslationY, 0, (int)-curTranslationY, duration);
        start();
    }

    /**
     * computeScrollOffset returns true while a scroll is running, so a frame callback is posted
     * only then.
     */
    private void start() {
        if (mOverScroller.computeScrollOffset()) {
            mFlingRunnable = new FlingRunnable(coordinatorLayout_play, play_content_rl);
            ViewCompat.postOnAnimation(play_content_rl, mFlingRunnable);
        }
    }
    /**
     * Drives the scroll one animation frame at a time, since OverScroller only computes positions
     * and moves nothing itself.
     */
    private class FlingRunnable implements Runnable {
        private final CoordinatorLayout mParent;
        private final View mLayout;
        FlingRunnable(CoordinatorLayout parent, View layout) {
            mParent = parent;
            mLayout = layout;
        }

        @Override
        public void run() {
            // Each frame advances the scroller, copies its current Y into translationY and reposts
            // itself; the chain stops once computeScrollOffset reports the scroll finished.
            if (mLayout != null && mOverScroller != null && mOverScroller.computeScrollOffset()) {
                mLayout.setTranslationY(mOverScroller.getCurrY());
                ViewCompat.postOnAnimation(mLayout, this);
            }
        }
    }
}
