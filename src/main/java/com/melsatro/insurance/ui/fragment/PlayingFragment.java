/*
 * Shows the now-playing screen for MusicClient's current track: cover, title, album, a seek bar
 * with elapsed and total time, and transport buttons. A Handler drives the display. Message 1 is a
 * tick each second that reschedules itself, and message 2 reloads the track details after a
 * change. Commands go straight to MusicClient, and RxBus music events update the track and the
 * play button. isStopped pauses both messages between onStop and onResume.
 */
package com.melsatro.insurance.ui.fragment;

import android.animation.AnimatorSet;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.melsatro.insurance.InsuranceApplication;
import com.melsatro.insurance.R;
import com.melsatro.insurance.entity.CourseTimeDetailEntity;
import com.melsatro.insurance.model.MusicEvent;
import com.melsatro.insurance.model.MusicTrack;
import com.melsatro.insurance.network.NetWorks;
import com.melsatro.insurance.player.MusicClient;
import com.melsatro.insurance.ui.activity.PlayMusicActivity;
import com.melsatro.insurance.ui.activity.play.PlayListActivity;
import com.melsatro.insurance.ui.activity.play.ReadActivity;
import com.melsatro.insurance.ui.base.BaseFragment;
import com.melsatro.insurance.utils.CommonUtil;
import com.melsatro.insurance.utils.RxBus;
import com.melsatro.insurance.widget.GlideRoundTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.Observer;
import rx.Subscription;
import rx.functions.Action1;

public class PlayingFragment extends BaseFragment {


    @BindView(R.id.play_iv)
    ImageView play_iv;
    @BindView(R.id.play_tv_title)
    TextView play_tv_title;
    @BindView(R.id.play_tv_author)
    TextView play_tv_author;
    @BindView(R.id.seek_progress)
    SeekBar seekProgress;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.tv_duration)
    TextView tvDuration;
    @BindView(R.id.iv_play_mode)
    ImageView ivPlayMode;
    @BindView(R.id.iv_prev)
    ImageView ivPrev;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.iv_next)
    ImageView ivNext;
    @BindView(R.id.iv_play_list)
    ImageView ivPlayList;
    /**
     * Null until first read from MusicClient; the play-list and script buttons check it before
     * use.
     */
    MusicTrack track;
    /**
     * True while the user holds the seek bar thumb; updateProgress reads it.
     */
    private boolean IS_DRAGGING = false;

    boolean isStopped=false;

    private String id;
    private AnimatorSet animationSet;
    Subscription busSubscription;
    CourseTimeDetailEntity courseTimeDetailEntity;
    private String mCourseId;
    /**
     * Milliseconds added to the reported position at each tick before it is shown.
     */
    private static int DELAY=500;
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_playing;
    }

    @Override
    public void finishCreateView(Bundle state) {
        // Read once per view; initData(String) sends its request only when this is non-null.
        mCourseId=InsuranceApplication.getKeyString("course_id");
        initViews();
        initListeners();
        id= InsuranceApplication.getKeyString("playing_id");
        if(!id.equals(""))
        {
        }

    }

    public void initViews() {
        // Runs before the try, so the event subscription exists even if reading the track fails.
        registerRxBus();
        // Any exception in this block, for example from a null track, silently skips the remaining
        // steps, including the first tick.
        try{
            track=MusicClient.getCurrentTrack();
            initStateChange();
            // The max is set before the progress because SeekBar clamps progress to the current
            // max.
            seekProgress.setMax(MusicClient.getDuration());
            seekProgress.setProgress(MusicClient.getPosition());

            play_tv_title.setText(track.getTitle());
            play_tv_author.setText(track.getAlbum_title());
            Glide.with(InsuranceApplication.getInstance()).load(track.getPic_big()).transform(new GlideRoundTransform(getContext(), 10)).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.color.img_place_holder).error(R.color.img_place_holder).into(play_iv);
            handler.sendEmptyMessageDelayed(1,1000);
        }catch (Exception e){

        }

    }

    public void initListeners() {
        // throttleFirst drops repeat taps within the window: one second for previous and next, 100
        // ms for play/pause.
        RxView.clicks(ivPrev).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                prev();
            }
        });
        RxView.clicks(ivPlay).throttleFirst(100, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                playOrPause();
            }
        });
        RxView.clicks(ivNext).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                next();
            }
        });
        seekProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This fires for drags and for setProgress calls alike, so the elapsed label
                // follows both.
                tvProgress.setText(CommonUtil.formatTime(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                IS_DRAGGING = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                IS_DRAGGING = false;
                tvProgress.setText(CommonUtil.formatTime(seekBar.getProgress()));
                // The seek is sent once, on release, not on each drag step.
                MusicClient.seekTo(seekBar.getProgress());
            }
        });
    }

    public void prev() {
        MusicClient.prev();
        // Message 2 redraws the track details at once after the switch, and a tick is also queued
        // for one second later.
        handler.sendEmptyMessage(2);
        handler.sendEmptyMessageDelayed(1,1000);
    }

    public void playOrPause() {
        MusicClient.playOrPause();
    }

    public void next() {
        MusicClient.next();
        handler.sendEmptyMessage(2);
        handler.sendEmptyMessageDelayed(1,1000);
    }

    /**
     * 注册事件总线，监听切换歌曲和播放状态变化
     */
    public void registerRxBus() {
        // Events are matched by their message string. The song-changed event rereads the track and
        // posts message 2, the play-state event only updates the button and max, and other strings
        // are ignored.
        busSubscription=RxBus.getDefault().toObservable(MusicEvent.class).subscribe(new Action1<MusicEvent>() {
            @Override
            public void call(MusicEvent musicEvent) {
                switch (musicEvent.getMsg()) {
                    case "com.yjl.funk.musicchanged"://切换歌曲
                        track = MusicClient.getCurrentTrack();
                        handler.sendEmptyMessage(2);
                        break;
                    case "com.yjl.funk.playstatechanged"://播放状态改变
                        initStateChange();
                        break;
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Guarded so a missing or already ended subscription is not unsubscribed again.
        if(busSubscription!=null&&!busSubscription.isUnsubscribed()){
            busSubscription.unsubscribe();
        }
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    /**
     * While dragging, progress and the elapsed text are left alone, but the buffered position and
     * the duration still update.
     */
    public void updateProgress(int progress, int secondProgress, int duration) {
        if (!IS_DRAGGING) {//拖动进度条时不更新进度
            seekProgress.setProgress(progress);
            tvProgress.setText(CommonUtil.formatTime(progress));
        }
        seekProgress.setSecondaryProgress(secondProgress);
        tvDuration.setText(CommonUtil.formatTime(duration));
    }


    /**
     * The max is refreshed only in the playing or preparing state. The button shows the pause icon
     * then, and the play icon otherwise.
     */
    public void initStateChange() {
        if (MusicClient.isPlaying() || MusicClient.isPreparing()) {
            seekProgress.setMax(MusicClient.getDuration());
            ivPlay.setImageResource(R.mipmap.ply_btn_suspended);
        } else {
            ivPlay.setImageResource(R.mipmap.ply_btn_ply);
        }
    }

    /**
     * 网络请求课时详情数据
     */
    public void initData(String id) {
        if (mCourseId != null) {
            // The id goes in as a bare JSON value, so id 42 gives {"coursetimeId":42}. A tick is
            // queued below whether or not the request is made.
            String json = "{\n" +
                    "    \"coursetimeId\":" + id + "\n" +
                    "}";
            NetWorks.getCourseTimeDetailData(json, new Observer<CourseTimeDetailEntity>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(CourseTimeDetailEntity bean) {
                    courseTimeDetailEntity=bean;
                    if(!InsuranceApplication.getKeyBoolean("isHomePlay")) {
                    }
                    play_tv_title.setText(bean.getData().getCourseTimeName());
                    play_tv_author.setText(bean.getData().getFileName());
                    Glide.with(InsuranceApplication.getInstance()).load(track.getPic_big()).transform(new GlideRoundTransform(getContext(), 10)).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.color.img_place_holder).error(R.color.img_place_holder).into(play_iv);
                }
            });
        }
        handler.sendEmptyMessageDelayed(1,1000);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //每秒更新一次播放进度
                case 1:
                    // isStopped is set in onStop and cleared in onResume. A tick that finds it set
                    // does not reschedule itself; onResume starts the loop again.
                    if(!isStopped) {
                        // Example: a MusicClient position of 30000 is shown as 30500 on the seek
                        // bar and in the label.
                        int progress=MusicClient.getPosition()+ DELAY;
                        updateProgress(progress, MusicClient.getSecondPosition(), MusicClient.getDuration());
                        sendEmptyMessageDelayed(1, 1000);
                    }
                    break;
                //如果是更换音乐，设置显示信息
                case 2:
                    if(!isStopped) {
                        // Same redraw as initViews, but without the try block.
                        track = MusicClient.getCurrentTrack();
                        initStateChange();
                        seekProgress.setMax(MusicClient.getDuration());
                        seekProgress.setProgress(MusicClient.getPosition());

                        play_tv_title.setText(track.getTitle());
                        play_tv_author.setText(track.getAlbum_title());
                        Glide.with(InsuranceApplication.getInstance()).load(track.getPic_big()).transform(new GlideRoundTransform(getContext(), 10)).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.color.img_place_holder).error(R.color.img_place_holder).into(play_iv);
                    }
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Cleared before the tick is queued so the first tick reschedules itself.
        isStopped=false;
        // One loop only: a tick still pending from before onStop is dropped first.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1,1000);
    }

    @Override
    public void onStop() {
        super.onStop();
        isStopped=true;
    }



    @OnClick({R.id.zuji_con, R.id.share_icon, R.id.iv_play_list,R.id.iv_play_mode})
    public void onClick(View v) {
        switch (v.getId()) {
            // The first two cases cast the host to PlayMusicActivity, so this fragment must be
            // hosted by it. iv_play_list opens the script through turn, and iv_play_mode opens
            // PlayListActivity for the track's album id.
            case R.id.zuji_con:
                ((PlayMusicActivity) getActivity()).finishActivity();
                break;
            case R.id.share_icon:
                ((PlayMusicActivity) getActivity()).share();
                break;
            case R.id.iv_play_list:
                turn();
                break;
            case R.id.iv_play_mode://播放列表
                if (track == null) {
                    Toast.makeText(getContext(), "无播放内容", Toast.LENGTH_SHORT).show();
                    break;
                }
                Intent intent = new Intent(getContext(), PlayListActivity.class);
                intent.putExtra("course_id",track.getAlbum_id());
                startActivity(intent);
                break;
        }
    }

    public void turn() {
        if (track == null) {
            Toast.makeText(getContext(), "无播放内容", Toast.LENGTH_SHORT).show();
            return;
        }
        // The track's song id is passed as the "id" extra.
        Intent intent=new Intent(getContext(), ReadActivity.class);
        intent.putExtra("id",track.getSong_id());//讲稿
        startActivity(intent);//切换activity
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Redraws the whole screen from MusicClient's current state when a started activity
        // returns, so whatever it now holds is shown. Exceptions are swallowed as in initViews.
        try{
            track = MusicClient.getCurrentTrack();
            initStateChange();
            seekProgress.setMax(MusicClient.getDuration());
            seekProgress.setProgress(MusicClient.getPosition());

            play_tv_title.setText(track.getTitle());
            play_tv_author.setText(track.getAlbum_title());
            Glide.with(InsuranceApplication.getInstance()).load(track.getPic_big()).transform(new GlideRoundTransform(getContext(), 10)).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.color.img_place_holder).error(R.color.img_place_holder).into(play_iv);
            handler.sendEmptyMessageDelayed(1,1000);
        }catch (Exception e){

        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
