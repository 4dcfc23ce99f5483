package com.melsatro.insurance.player;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.melsatro.insurance.InsuranceApplication;
import com.melsatro.insurance.constant.BroadCastAction;
import com.melsatro.insurance.constant.PreferenceKey;
import com.melsatro.insurance.model.MusicTrack;
import com.melsatro.insurance.service.FunkMusicService;
import com.melsatro.insurance.ui.activity.me.AboutUsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The player driven through MusicClient from a real screen: AboutUsActivity binds the service in
 * BaseActivity.onCreate and its onServiceConnected sets MusicClient.mService.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicClientTest {
    private static final int LENGTH_MS = 3000, PREPARE_MS = 100;

    private final List<String> heard = new ArrayList<>();
    private final List<MusicTrack> lessons = Arrays.asList(lesson("11"), lesson("12"));
    private ServiceController<FunkMusicService> service;
    private ActivityController<AboutUsActivity> screen;

    @Before
    public void bindFromScreen() {
        Application app = RuntimeEnvironment.getApplication();
        for (MusicTrack t : lessons) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(t.getPath()), new ShadowMediaPlayer.MediaInfo(LENGTH_MS, PREPARE_MS));
        }
        // Robolectric does not create bound services: its bindService hands out this binder
        service = Robolectric.buildService(FunkMusicService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FunkMusicService.class),
                service.get().onBind(new Intent(app, FunkMusicService.class)));
        screen = Robolectric.buildActivity(AboutUsActivity.class).setup();
        IntentFilter filter = new IntentFilter(FunkMusicService.MUSIC_CHANGED);
        filter.addAction(BroadCastAction.PLAY_NEW);
        filter.addAction(BroadCastAction.LAST_STOP);
        screen.get().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction());
            }
        }, filter);
        shadowOf(getMainLooper()).idle();
        assertNotNull(MusicClient.mService);
    }

    @After
    public void unbind() {
        screen.destroy();
        service.destroy();
        MusicClient.mService = null;
    }

    @Test
    public void playsListOnThroughNextAndStopsAfterLastTrack() {
        MusicClient.setPlayListAndPlayAt(lessons, 0);
        run(PREPARE_MS);
        assertTrue(MusicClient.isPlaying());
        assertEquals("11", MusicClient.getCurrentTrack().getSong_id());
        assertEquals(LENGTH_MS, MusicClient.getDuration());
        assertTrue(InsuranceApplication.getInstance().getPlayStatus());

        MusicClient.next();
        run(PREPARE_MS);
        assertTrue(MusicClient.isPlaying());
        assertEquals("12", MusicClient.getCurrentTrack().getSong_id());
        assertEquals(1, InsuranceApplication.getKeyint(PreferenceKey.CURRENT_PLAY_INDEX));

        run(LENGTH_MS);
        assertTrue(MusicClient.isIdle());
        assertEquals(Arrays.asList(FunkMusicService.MUSIC_CHANGED, BroadCastAction.PLAY_NEW,
                FunkMusicService.MUSIC_CHANGED, BroadCastAction.PLAY_NEW, BroadCastAction.LAST_STOP), heard);
    }

    /** MainActivity restores the last list with setPlayList at launch: it must wait for the play button. */
    @Test
    public void setPlayListLoadsWithoutPlayingUntilPlayOrPause() {
        MusicClient.setPlayList(lessons, 1);
        run(PREPARE_MS + LENGTH_MS);
        assertTrue(MusicClient.isIdle());
        assertFalse(MusicClient.isPlaying());
        assertEquals("12", MusicClient.getCurrentTrack().getSong_id());
        assertTrue(heard.isEmpty());

        MusicClient.playOrPause();
        run(PREPARE_MS);
        assertTrue(MusicClient.isPlaying());
        assertEquals("12", MusicClient.getCurrentTrack().getSong_id());
    }

    private static void run(int ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static MusicTrack lesson(String id) {
        MusicTrack t = new MusicTrack();
        t.setPath("http://audio.example/lesson" + id + ".mp3");
        t.setTitle("lesson " + id);
        t.setSong_id(id);
        return t;
    }
}
