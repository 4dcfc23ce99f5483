/*
 * Static entry point the screens use to drive playback in FunkMusicService through its
 * IFunkService binder. bindToService starts the service and binds a screen's connection, returning
 * a token that unbindFromService needs later. The binder itself is stored in the shared static
 * mService, which every other method reads. Each call is forwarded to the service; a
 * RemoteException is logged and replaced by the same neutral value used when no service is
 * connected, so callers never see the exception.
 */
package com.melsatro.insurance.player;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.melsatro.insurance.IFunkService;
import com.melsatro.insurance.model.MusicTrack;
import com.melsatro.insurance.service.FunkMusicService;

import java.util.List;

/**
 * 播放控制入口。mService 由各页面的 onServiceConnected 赋值；未连接时各方法什么都不做，
 * 返回 false / 0 / null（isIdle 为 true）。
 */
public class MusicClient {

    /**
     * Shared by every screen; it is assigned from outside this class and read by every call below.
     */
    public static IFunkService mService = null;

    /**
     * Pairs a context with the connection it bound, so unbinding uses exactly the same two
     * objects; the constructor is package-private, so outside this package tokens come only from
     * bindToService.
     */
    public static class ServiceToken {
        private final Context mContext;
        private final ServiceConnection mConnection;

        ServiceToken(Context context, ServiceConnection connection) {
            mContext = context;
            mConnection = connection;
        }
    }

    /**
     * 先启动再绑定，页面全部解绑后服务仍在，后台继续播放。绑定失败返回 null。
     */
    public static ServiceToken bindToService(Context context, ServiceConnection connection) {
        // Explicit intent for FunkMusicService; the same intent is used both to start and to bind.
        Intent intent = new Intent(context, FunkMusicService.class);
        // Starting before binding means the last unbind does not destroy the service.
        context.startService(intent);
        // bindService returns false when the service cannot be bound; the service has already been
        // started and keeps running, but no token is returned.
        if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            return new ServiceToken(context, connection);
        }
        return null;
    }

    /**
     * A null token, as returned by a failed bind, is ignored, so callers can pass bindToService's
     * result straight through.
     */
    public static void unbindFromService(ServiceToken token) {
        if (token == null) return;
        token.mContext.unbindService(token.mConnection);
    }

    /**
     * Returns null when no service is connected, when the service's list is empty or when the call
     * fails.
     */
    public static MusicTrack getCurrentTrack() {
        try {
            if (mService != null) return mService.getCurrentTrack();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isPlaying() {
        try {
            if (mService != null) return mService.isPlaying();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isPreparing() {
        try {
            if (mService != null) return mService.isPreparing();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isPausing() {
        try {
            if (mService != null) return mService.isPausing();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Unlike the other state checks this defaults to true, so with no service the player counts as
     * idle.
     */
    public static boolean isIdle() {
        try {
            if (mService != null) return mService.isIdle();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 总时长，毫秒
     */
    public static int getDuration() {
        try {
            if (mService != null) return mService.getDuration();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 当前进度，毫秒
     */
    public static int getPosition() {
        try {
            if (mService != null) return mService.getPosition();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 缓冲进度，毫秒
     */
    public static int getSecondPosition() {
        // This is the buffered point the service derives from the buffering percentage; for
        // example, 45% of a 200000 ms track gives 90000.
        try {
            if (mService != null) return mService.getSecondPosition();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * The service ignores the seek unless a track is prepared (playing or paused); a seek made
     * while preparing or idle is dropped, not queued.
     */
    public static void seekTo(int ms) {
        try {
            if (mService != null) mService.seekTo(ms);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The service acts by state: playing pauses, paused resumes, preparing stops, and idle starts
     * the current index from the beginning.
     */
    public static void playOrPause() {
        try {
            if (mService != null) mService.playOrPause();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps around: from the last track it goes to the first. An empty list does nothing.
     */
    public static void next() {
        try {
            if (mService != null) mService.next();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps around: from the first track it goes to the last. An empty list does nothing.
     */
    public static void prev() {
        try {
            if (mService != null) mService.prev();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 换成新列表并从 index 开始播放
     */
    public static void setPlayListAndPlayAt(List<MusicTrack> list, int index) {
        // The service copies the elements into its own list, so later changes to the caller's list
        // do not affect playback.
        try {
            if (mService != null) mService.setPlayListAndPlayAt(list, index);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 只载入列表并停在 index，不播放
     */
    public static void setPlayList(List<MusicTrack> list, int index) {
        // The service first stops current playback and then takes the saved seek position, so the
        // next playOrPause on this index resumes from there.
        try {
            if (mService != null) mService.setPlayList(list, index);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
