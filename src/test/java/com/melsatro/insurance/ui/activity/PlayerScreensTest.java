package com.melsatro.insurance.ui.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsatro.insurance.InsuranceApplication;
import com.melsatro.insurance.R;
import com.melsatro.insurance.TestBackend;
import com.melsatro.insurance.entity.CourseTimeEntity;
import com.melsatro.insurance.entity.LoginEntity;
import com.melsatro.insurance.entity.PhoneMessageEntity;
import com.melsatro.insurance.network.NetWorks;
import com.melsatro.insurance.player.MusicClient;
import com.melsatro.insurance.service.FunkMusicService;
import com.melsatro.insurance.widget.RoundProgressBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.Random;

/**
 * Listening jobs on the player screens, against the backend stand-in and the real FunkMusicService
 * (every audio source is described to Robolectric's MediaPlayer as LENGTH_MS long).
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerScreensTest {
    public static final int LENGTH_MS = 65000, PREPARE_MS = 100;

    private ServiceController<FunkMusicService> player;

    @Before
    public void setUp() {
        player = startPlayer();
    }

    @After
    public void tearDown() {
        stopPlayer(player);
    }

    @Test
    public void homeLessonPlaysMarksItsRowAndAudioBarFollows() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView news = main.findViewById(R.id.home_baoxianNew_rv);
        TestBackend.await(() -> news.getAdapter() != null && news.getAdapter().getItemCount() == 2);
        int learned = learnNum("1012");

        TestBackend.click(row(news, 1, R.id.ll));
        run(PREPARE_MS);
        assertTrue(MusicClient.isPlaying());
        assertEquals("1012", MusicClient.getCurrentTrack().getSong_id());
        assertEquals(R.mipmap.list_ico_zhengzaibofang, icon(row(news, 1, R.id.item_home_notice_iv01)));
        View bar = main.getmGlobalAudioController();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("养老金入市进展", text(bar, R.id.tv_title));
        assertEquals("01:05 保险资讯早知道", text(bar, R.id.tv_content));
        assertEquals("http://127.0.0.1:" + TestBackend.get().port() + "/files/img/l1012.jpg",
                MusicClient.getCurrentTrack().getPic_small());
        RoundProgressBar progress = bar.findViewById(R.id.progressBar);
        run(2000);
        assertEquals(LENGTH_MS, progress.getMax());
        assertTrue(progress.getProgress() >= 2000);
        TestBackend.await(() -> learnNum("1012") == learned + 1);

        TestBackend.click(bar.findViewById(R.id.iv_play_pause));
        assertTrue(MusicClient.isPausing());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.home_bootem_cancel).getVisibility());
        TestBackend.click(bar.findViewById(R.id.iv_play_pause));
        assertTrue(MusicClient.isPlaying());

        run(LENGTH_MS);
        assertTrue(MusicClient.isIdle());
        assertEquals(R.mipmap.ico_play, icon(row(news, 1, R.id.item_home_notice_iv01)));
        TestBackend.click(bar.findViewById(R.id.home_bootem_cancel));
        assertEquals(View.GONE, bar.getVisibility());
        assertFalse(InsuranceApplication.getInstance().getPlayStatus());
    }

    // ---- helpers, also used by the other listening tests ----

    /** Creates the player service and hands its binder to every bindService, as the system would. */
    public static ServiceController<FunkMusicService> startPlayer() {
        TestBackend.get();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(LENGTH_MS, PREPARE_MS));
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<FunkMusicService> service = Robolectric.buildService(FunkMusicService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FunkMusicService.class),
                service.get().onBind(new Intent(app, FunkMusicService.class)));
        return service;
    }

    public static void stopPlayer(ServiceController<FunkMusicService> service) {
        service.destroy();
        MusicClient.mService = null;
    }

    /** A new account through the app's own register calls, then what the register screen keeps. */
    public static void signUp() {
        String phone = "139" + String.format("%08d", new Random().nextInt(100000000));
        TestBackend.Reply<PhoneMessageEntity> sent = new TestBackend.Reply<>();
        NetWorks.getPhoneCode("{\"cellPhone\":\"" + phone + "\",\"codeType\":1}", sent);
        sent.await();
        TestBackend.Reply<LoginEntity> reg = new TestBackend.Reply<>();
        NetWorks.checkPhoneCode("{\"cellPhone\":\"" + phone + "\",\"code\":\"" + TestBackend.get().lastCode(phone) + "\"}", reg);
        assertEquals(200, reg.await().getCode());
        InsuranceApplication.saveKeyBoolean("login_success", true);
        InsuranceApplication.getInstance().setUserInfo(reg.value.getData());
    }

    public static void run(int ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The view with this id in the row at position, laid out as the user sees it. */
    public static View row(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        run(20);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " not shown", holder);
        return holder.itemView.findViewById(id);
    }

    public static int icon(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static int learnNum(String coursetimeId) {
        TestBackend.Reply<CourseTimeEntity> lesson = new TestBackend.Reply<>();
        NetWorks.getCourseTimeInfoData("{\"coursetimeId\":\"" + coursetimeId + "\"}", lesson);
        return lesson.await().getData().getList().get(0).getCoursetimeActualLearnNum();
    }
}
