/*
 * Plays a list of lesson audios with one reused MediaPlayer, driven both through the IFunkService
 * binder and by its own player callbacks. A single mState value (idle, preparing, playing, pause)
 * gates every action: play resets the player and prepares asynchronously, onPrepared moves the
 * state to pause and calls start, and completion moves on to the next lesson or stops. Audio focus
 * changes go to MusicPlayerHandler, which calls back into start, pause or stop. Every change is
 * broadcast, and track and play-state changes are also posted on RxBus.
 */
package com.melsatro.insurance.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;

import com.melsatro.insurance.IFunkService;
import com.melsatro.insurance.InsuranceApplication;
import com.melsatro.insurance.constant.BroadCastAction;
import com.melsatro.insurance.constant.PreferenceKey;
import com.melsatro.insurance.handler.MusicPlayerHandler;
import com.melsatro.insurance.model.MusicEvent;
import com.melsatro.insurance.model.MusicTrack;
import com.melsatro.insurance.utils.RxBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 音频播放服务。一个 MediaPlayer 依次播放 MusicTrack 列表（getPath 为音频地址），
 * 状态变化以 com.yjl.funk.* 广播和 RxBus 的 MusicEvent 通知界面。
 * All callbacks (player listeners, focus messages, same-process binder calls) run on the main
 * thread, so the RxBus subscribers may touch views.
 */
public class FunkMusicService extends Service {

    /**
     * These strings serve as broadcast actions and, for MUSIC_CHANGED and PLAY_STATE_CHANGED, as
     * MusicEvent messages, so receivers and RxBus subscribers match on these exact values.
     */
    public static final String MUSIC_CHANGED = "com.yjl.funk.musicchanged";
    public static final String PLAY_STATE_CHANGED = "com.yjl.funk.playstatechanged";
    public static final String PLAYLIST_CHANGED = "com.yjl.funk.playlistchanged";
    public static final String TRACK_ERROR = "com.yjl.funk.trackerror";
    public static final String PREPARE_STATE_CHANGED = "com.yjl.funk.preparestatechanged";
    /**
     * Extra key on TRACK_ERROR broadcasts that carries the error text.
     */
    public static final String TRACK_ERROR_INFO = "trackerrorinfo";

    /**
     * mState holds one of these; STATE_PAUSE also marks a freshly prepared track that has not
     * started yet, which is why start() accepts only that state.
     */
    private static final int STATE_IDLE = 0, STATE_PREPARING = 1, STATE_PLAYING = 2, STATE_PAUSE = 3;

    /**
     * Created once and only reset between tracks, so it stays the same object the handler fades.
     */
    public MediaPlayer mPlayer;
    /**
     * Created in onCreate on the main looper and given this service and mPlayer; it receives focus
     * changes as message 5.
     */
    private MusicPlayerHandler mPlayerHandler;
    private AudioManager mAudioManager;
    /**
     * Owned by the service: callers' lists are copied into it, never kept, so mPlayIndex refers to
     * this list.
     */
    private final List<MusicTrack> mPlayList = new ArrayList<>();
    /**
     * Index of the current lesson in mPlayList; it is kept across stop so playOrPause can restart
     * that lesson.
     */
    private int mPlayIndex;
    private int mState = STATE_IDLE;
    /**
     * Latest buffering percentage from the player (0 to 100), reset to 0 for each new track;
     * getSecondPosition scales the duration by it.
     */
    private int mBufferPercent;
    /** Where the lesson restored by setPlayList was paused (MainActivity's "seekPosition"): its first play starts there. */
    private int mResumePosition;

    /**
     * Does no work itself: it forwards the focus change as arg1 of message 5 and leaves the
     * decision to MusicPlayerHandler on the main looper.
     */
    private final AudioManager.OnAudioFocusChangeListener mFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            mPlayerHandler.obtainMessage(5, focusChange, 0).sendToTarget();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Listeners set once here serve every track, because later tracks reuse the same player
        // after reset.
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mPlayer = new MediaPlayer();
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // A partial wake lock keeps the CPU running while audio plays with the screen off; this
        // needs the WAKE_LOCK permission.
        mPlayer.setWakeMode(this, PowerManager.PARTIAL_WAKE_LOCK);
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The state is set to pause first because start() acts only from STATE_PAUSE.
                mState = STATE_PAUSE;
                // The seek happens before start, so playback begins at the restored point, for
                // example 95000 ms after setPlayList loaded a saved position; clearing it
                // afterwards makes later plays start at 0.
                if (mResumePosition > 0) mPlayer.seekTo(mResumePosition);
                mResumePosition = 0;
                notifyChange(PREPARE_STATE_CHANGED);
                start();
            }
        });
        mPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                mBufferPercent = percent;
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // 播完一课接着播下一课，最后一课播完即停止
                if (mPlayIndex < mPlayList.size() - 1) {
                    // With 3 lessons, completion at index 1 plays index 2, while completion at
                    // index 2 falls through to stop and keeps index 2.
                    play(mPlayIndex + 1);
                } else {
                    stop();
                }
            }
        });
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener and move to the next lesson; trackError stops playback
                // instead.
                trackError("播放出错(" + what + "," + extra + ")");
                return true;
            }
        });
        // Built last so it receives the fully configured player, together with the service whose
        // start, pause and stop it calls.
        mPlayerHandler = new MusicPlayerHandler(this, mPlayer, Looper.getMainLooper());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        // Queued handler messages are dropped before the player is released, so none of them can
        // act on a released player.
        mPlayerHandler.removeCallbacksAndMessages(null);
        mAudioManager.abandonAudioFocus(mFocusListener);
        mPlayer.release();
        super.onDestroy();
    }

    /**
     * Starts a prepared, paused track. Also called by the handler on AUDIOFOCUS_GAIN after it has
     * set the volume to 0, so this always fades back up.
     */
    public synchronized void start() {
        // Does nothing from idle or preparing (nothing is loaded) or from playing (already
        // started).
        if (mState != STATE_PAUSE) return;
        mPlayer.start();
        mState = STATE_PLAYING;
        // Any queued message 6 is dropped before message 7 is sent, so it cannot be handled after
        // this start.
        mPlayerHandler.removeMessages(6);
        mPlayerHandler.sendEmptyMessage(7);
        notifyChange(PLAY_STATE_CHANGED);
    }

    /**
     * Keeps the audio focus, so a transient loss (handler) resumes on AUDIOFOCUS_GAIN.
     */
    public synchronized void pause() {
        // Only a playing track pauses; any other state returns unchanged.
        if (mState != STATE_PLAYING) return;
        mPlayer.pause();
        mState = STATE_PAUSE;
        notifyChange(PLAY_STATE_CHANGED);
    }

    /**
     * 停止播放：列表播完、出错或永久失去焦点（handler）。保留列表和下标，再次 playOrPause 从头播当前课。
     */
    public synchronized void stop() {
        // Idle is the only state where this does nothing, so stop also cancels a track that is
        // still preparing.
        if (mState == STATE_IDLE) return;
        // reset drops the data source, so the next play must set it again.
        mPlayer.reset();
        mState = STATE_IDLE;
        // Focus is released on every stop, so a later focus gain cannot restart a stopped track.
        mAudioManager.abandonAudioFocus(mFocusListener);
        notifyChange(PLAY_STATE_CHANGED);
        // LAST_STOP follows the play-state broadcast on every real stop, including errors and the
        // end of the list.
        sendBroadcast(new Intent(BroadCastAction.LAST_STOP));
    }

    public boolean isPlaying() {
        return mState == STATE_PLAYING;
    }

    /**
     * Every track switch goes through here: it saves the index, resets the player, announces the
     * change and prepares the new source asynchronously; onPrepared starts it later.
     */
    private synchronized void play(int index) {
        // With an empty list nothing changes, state included.
        if (mPlayList.isEmpty()) return;
        // Switching to another index discards the restored position, so only replaying the exact
        // index that setPlayList loaded resumes mid-track; for example, loaded at index 4 with
        // 95000 ms, playing 4 seeks there and playing 5 starts at 0.
        if (index != mPlayIndex) mResumePosition = 0;
        mPlayIndex = index;
        // The index is stored under two keys on every switch, before the player is touched.
        InsuranceApplication.saveKeyint(PreferenceKey.CURRENT_PLAY_INDEX, index);
        InsuranceApplication.saveKeyint("position", index);
        InsuranceApplication.getInstance().savePlayStatus(true);
        mPlayer.reset();
        mBufferPercent = 0;
        mState = STATE_PREPARING;
        // MUSIC_CHANGED and PLAY_NEW go out before the source is set, so listeners hear of the new
        // track even if setting it then fails.
        notifyChange(MUSIC_CHANGED);
        sendBroadcast(new Intent(BroadCastAction.PLAY_NEW));
        try {
            mPlayer.setDataSource(mPlayList.get(index).getPath());
            // prepareAsync returns at once; onPrepared or onError follows later.
            mPlayer.prepareAsync();
            mAudioManager.requestAudioFocus(mFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            // Reports the switch to STATE_PREPARING to play-state listeners.
            notifyChange(PLAY_STATE_CHANGED);
        } catch (Exception e) {
            // A bad path or a player failure while setting the source ends in trackError, which
            // stops playback because mState is preparing and not idle.
            trackError("无法播放该音频");
        }
    }

    /**
     * The error text is broadcast before stop, so TRACK_ERROR receivers get it ahead of the
     * play-state change and LAST_STOP.
     */
    private void trackError(String info) {
        Intent intent = new Intent(TRACK_ERROR);
        intent.putExtra(TRACK_ERROR_INFO, info);
        sendBroadcast(intent);
        stop();
    }

    /**
     * A null list leaves the playlist empty. The index is stored without checks, and any restored
     * position is cleared, so callers must set it again afterwards if they need one.
     */
    private void setList(List<MusicTrack> list, int index) {
        mPlayList.clear();
        if (list != null) mPlayList.addAll(list);
        mResumePosition = 0;
        mPlayIndex = index;
        notifyChange(PLAYLIST_CHANGED);
    }

    /**
     * Only these two states have a prepared source, so duration, position and seeking are used
     * only then.
     */
    private boolean isPrepared() {
        return mState == STATE_PLAYING || mState == STATE_PAUSE;
    }

    /**
     * Every change is broadcast; PLAYLIST_CHANGED and PREPARE_STATE_CHANGED are broadcast only,
     * because only MUSIC_CHANGED and PLAY_STATE_CHANGED go to RxBus.
     */
    private void notifyChange(String what) {
        sendBroadcast(new Intent(what));
        if (MUSIC_CHANGED.equals(what) || PLAY_STATE_CHANGED.equals(what)) {
            RxBus.getDefault().post(new MusicEvent(what));
        }
    }

    /**
     * Binder handed to every client; calls that change the list or player lock on the service so
     * they do not interleave with its synchronized methods.
     */
    private final IFunkService.Stub mBinder = new IFunkService.Stub() {

        /**
         * 只载入列表，不播放（启动时恢复上次的列表）
         */
        @Override
        public void setPlayList(List<MusicTrack> list, int index) {
            // Order matters: stop resets the old track, setList then zeroes the resume position,
            // and only after that is seekPosition read, so the value survives.
            synchronized (FunkMusicService.this) {
                stop();
                setList(list, index);
                mResumePosition = InsuranceApplication.getKeyint("seekPosition");
            }
        }

        @Override
        public void setPlayListAndPlayAt(List<MusicTrack> list, int index) {
            // The new list is saved through saveCurrentAudioList, and then play starts at
            // mPlayIndex; setList has already zeroed the resume position, so the track starts at
            // 0.
            synchronized (FunkMusicService.this) {
                setList(list, index);
                InsuranceApplication.getInstance().saveCurrentAudioList(mPlayList);
                play(mPlayIndex);
            }
        }

        @Override
        public void playOrPause() {
            synchronized (FunkMusicService.this) {
                switch (mState) {
                    case STATE_PLAYING:
                        pause();
                        // 用户暂停：放弃焦点，之后获得焦点时不会自动续播
                        mAudioManager.abandonAudioFocus(mFocusListener);
                        break;
                    case STATE_PAUSE:
                        // Focus is requested again because the user pause above gave it up.
                        mAudioManager.requestAudioFocus(mFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                        start();
                        break;
                    // Pressing while still preparing cancels the load instead of queueing a start.
                    case STATE_PREPARING:
                        stop();
                        break;
                    // Idle: reloads mPlayIndex from the beginning, or from any resume position
                    // that setPlayList left.
                    default:
                        play(mPlayIndex);
                        break;
                }
            }
        }

        @Override
        public void next() {
            // Wraps to the start: with 3 lessons, index 2 goes to 0; the lock is taken inside
            // play.
            if (!mPlayList.isEmpty()) play((mPlayIndex + 1) % mPlayList.size());
        }

        @Override
        public void prev() {
            // Size is added before the modulo so the result never goes negative: with 3 lessons,
            // index 0 gives (0 - 1 + 3) % 3 = 2.
            if (!mPlayList.isEmpty()) play((mPlayIndex - 1 + mPlayList.size()) % mPlayList.size());
        }

        @Override
        public void seekTo(int ms) {
            synchronized (FunkMusicService.this) {
                // Ignored unless prepared; a seek made while preparing is dropped, not saved for
                // later.
                if (isPrepared()) mPlayer.seekTo(ms);
            }
        }

        @Override
        public boolean isPlaying() {
            return mState == STATE_PLAYING;
        }

        @Override
        public boolean isPreparing() {
            return mState == STATE_PREPARING;
        }

        @Override
        public boolean isPausing() {
            return mState == STATE_PAUSE;
        }

        @Override
        public boolean isIdle() {
            return mState == STATE_IDLE;
        }

        @Override
        public int getDuration() {
            synchronized (FunkMusicService.this) {
                return isPrepared() ? mPlayer.getDuration() : 0;
            }
        }

        @Override
        public int getPosition() {
            synchronized (FunkMusicService.this) {
                return isPrepared() ? mPlayer.getCurrentPosition() : 0;
            }
        }

        @Override
        public int getSecondPosition() {
            synchronized (FunkMusicService.this) {
                // Buffered point in ms: duration times percent, divided by 100. For example,
                // 200000 ms at 45% gives 90000. Multiplying first keeps integer division from
                // rounding the percentage down to 0.
                return isPrepared() ? mPlayer.getDuration() * mBufferPercent / 100 : 0;
            }
        }

        @Override
        public MusicTrack getCurrentTrack() {
            // Null on an empty list; otherwise the track at mPlayIndex, which stays set while
            // idle.
            return mPlayList.isEmpty() ? null : mPlayList.get(mPlayIndex);
        }
    };
}
