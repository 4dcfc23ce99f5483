/*
 * Handles audio focus changes and volume fades for the music service's player on the given looper.
 * Message 5 carries a focus change in arg1 and, depending on it, pauses, stops, starts or begins a
 * fade. Messages 6 and 7 step the volume down or up and re-post themselves every 10 ms until a
 * bound is reached. Each message is handled while holding the service's lock and is dropped once
 * the service has been collected.
 */
package com.melsatro.insurance.handler;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.melsatro.insurance.service.FunkMusicService;

import java.lang.ref.WeakReference;

public class MusicPlayerHandler extends Handler {
    /**
     * Held weakly so that queued messages do not keep the service alive.
     */
    private final WeakReference<FunkMusicService> mService;
    /**
     * Shared by both fades, so each step continues from wherever the other fade left off.
     */
    private float mCurrentVolume = 1.0f;
    private MediaPlayer mPlayer;

    public MusicPlayerHandler(final FunkMusicService service, final MediaPlayer player, final Looper looper) {
        super(looper);
        mService = new WeakReference<>(service);
        mPlayer = player;
    }

    @Override
    public void handleMessage(final Message msg) {
        final FunkMusicService service = mService.get();
        if (service == null) {
            return;
        }
        synchronized (service) {
            switch (msg.what) {
                case 6:
                    // Fade down
                    mCurrentVolume -= .05f;
                    // Starting from 1.0, it takes about sixteen 0.05 steps to reach the 0.2 floor,
                    // where the value is then clamped exactly.
                    if (mCurrentVolume > .2f) {
                        sendEmptyMessageDelayed(6, 10);
                    } else {
                        mCurrentVolume = .2f;
                    }
                    mPlayer.setVolume(mCurrentVolume, mCurrentVolume);
                    break;
                case 7:
                    // Fade up
                    mCurrentVolume += .01f;
                    // Starting from 0.2, this needs about eighty 0.01 steps, each at least 10 ms
                    // apart, before clamping at full volume.
                    if (mCurrentVolume < 1.0f) {
                        sendEmptyMessageDelayed(7, 10);
                    } else {
                        mCurrentVolume = 1.0f;
                    }
                    mPlayer.setVolume(mCurrentVolume, mCurrentVolume);
                    break;
                case 5:
                    // Focus change
                    switch (msg.arg1) {
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                            // Cancelling the pending fade-up first keeps the two fade loops from
                            // working against each other.
                            removeMessages(7);
                            sendEmptyMessage(6);
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                            // Lost focus for a short time
                            service.pause();
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS:
                            service.stop();
                            break;
                        case AudioManager.AUDIOFOCUS_GAIN:
                            if (!service.isPlaying()) {
                                // Lower the volume
                                mCurrentVolume = 0f;
                                service.mPlayer.setVolume(mCurrentVolume, mCurrentVolume);
                                service.start();
                            } else {
                                removeMessages(6);
                                sendEmptyMessage(7);
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
