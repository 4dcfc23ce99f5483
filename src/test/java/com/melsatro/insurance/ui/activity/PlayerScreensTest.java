/*
 * End-to-end listening tests against the backend and the real FunkMusicService bound by
 * startPlayer. They cover home list rows, the audio bar, the full player, the lesson player, the
 * play list, comments, sharing and drafts. Each test gets a fresh service in setUp and destroys it
 * in tearDown; a test that restarts the player replaces the field, so tearDown destroys the newest
 * service. Time is the looper's time, moved forward with run(ms): preparing finishes after
 * PREPARE_MS and a track ends after LENGTH_MS. Screens are followed by reading the intents their
 * buttons started and building each target with TestBackend.open.
 */
package com.melsatro.insurance.ui.activity;

import static android.os.Looper.getMainLooper;
import static com.melsatro.insurance.TestBackend.open;
import static com.melsatro.insurance.TestBackend.row;
import static com.melsatro.insurance.TestBackend.signUp;
import static com.melsatro.insurance.TestBackend.started;
import static com.melsatro.insurance.TestBackend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melsatro.insurance.InsuranceApplication;
import com.melsatro.insurance.R;
import com.melsatro.insurance.TestBackend;
import com.melsatro.insurance.constant.ServerInfo;
import com.melsatro.insurance.entity.CourseTimeEntity;
import com.melsatro.insurance.entity.LeaveWordEntity;
import com.melsatro.insurance.network.NetWorks;
import com.melsatro.insurance.player.MusicClient;
import com.melsatro.insurance.service.FunkMusicService;
import com.melsatro.insurance.ui.activity.home.AgentWebActivity;
import com.melsatro.insurance.ui.activity.login.ChoseLoginActivity;
import com.melsatro.insurance.ui.activity.me.LeaveWordActivity;
import com.melsatro.insurance.ui.activity.play.PlayListActivity;
import com.melsatro.insurance.ui.activity.play.ReadActivity;
import com.melsatro.insurance.widget.behavior.MainPlayView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Listening jobs on the player screens, against the backend stand-in and the real FunkMusicService
 * (every audio source is described to Robolectric's MediaPlayer as LENGTH_MS long).
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerScreensTest {
    /**
     * Every source is reported as 65000 ms long, shown as 01:05. Preparing takes 100 ms of looper
     * time, so run(PREPARE_MS) is the shortest wait before playback starts.
     */
    public static final int LENGTH_MS = 65000, PREPARE_MS = 100;

    /**
     * Replaced whenever a test stops and restarts the player, so tearDown always destroys the
     * current service.
     */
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
        // No signUp here: home lessons play without logging in.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView news = main.findViewById(R.id.home_baoxianNew_rv);
        // The home list has exactly two rows from the backend; row 1 is lesson 1012.
        TestBackend.await(() -> news.getAdapter() != null && news.getAdapter().getItemCount() == 2);
        // Read before playing, so the count after two seconds of playback can be compared: playing
        // must add exactly one learner.
        int learned = learnNum("1012");

        TestBackend.click(row(news, 1, R.id.ll));
        // After PREPARE_MS the MediaPlayer has prepared and playback has started.
        run(PREPARE_MS);
        assertTrue(MusicClient.isPlaying());
        assertEquals("1012", MusicClient.getCurrentTrack().getSong_id());
        // icon reads the resource id the row's drawable was created from, here the now-playing
        // mark.
        assertEquals(R.mipmap.list_ico_zhengzaibofang, icon(row(news, 1, R.id.item_home_notice_iv01)));
        View bar = main.getmGlobalAudioController();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("养老金入市进展", text(bar, R.id.tv_title));
        // The 65000 ms duration appears as 01:05 in front of the course name.
        assertEquals("01:05 保险资讯早知道", text(bar, R.id.tv_content));
        // A non-zero width shows that the bar was laid out, not just made visible.
        assertTrue(bar.findViewById(R.id.tv_title).getWidth() > 0);
        assertTrue(((TextView) row(news, 1, R.id.baoxiao_new_title)).getTextSize() >= 10);
        // The track's image URL carries the server's actual port, which is only known after get
        // has started it.
        assertEquals("http://127.0.0.1:" + TestBackend.get().port() + "/files/img/l1012.jpg",
                MusicClient.getCurrentTrack().getPic_small());
        // Two seconds of playback, after which the server's learn count must have grown.
        run(2000);
        TestBackend.await(() -> learnNum("1012") == learned + 1);

        // Pausing shows the bar's cancel control, and a second tap resumes playback.
        TestBackend.click(bar.findViewById(R.id.iv_play_pause));
        assertTrue(MusicClient.isPausing());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.home_bootem_cancel).getVisibility());
        TestBackend.click(bar.findViewById(R.id.iv_play_pause));
        assertTrue(MusicClient.isPlaying());

        // Running a full LENGTH_MS from the resumed position plays to the end, so the client is
        // idle and the row is back to the play icon.
        run(LENGTH_MS);
        assertTrue(MusicClient.isIdle());
        assertEquals(R.mipmap.ico_play, icon(row(news, 1, R.id.item_home_notice_iv01)));
        // Cancel hides the bar and clears the app's play status.
        TestBackend.click(bar.findViewById(R.id.home_bootem_cancel));
        assertEquals(View.GONE, bar.getVisibility());
        assertFalse(InsuranceApplication.getInstance().getPlayStatus());
    }

    @Test
    public void fullPlayerFromAudioBarPlaysSeeksSwitchesCommentsSharesAndOpensDraft() {
        // Signs up because this test posts a comment.
        signUp();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView news = main.findViewById(R.id.home_baoxianNew_rv);
        TestBackend.await(() -> news.getAdapter() != null && news.getAdapter().getItemCount() == 2);
        // Row 0 is lesson 1011, whose title appears on the full player.
        TestBackend.click(row(news, 0, R.id.ll));
        run(PREPARE_MS);
        // Tapping the bar starts PlayMusicActivity, which open then builds from that intent.
        TestBackend.click(main.getmGlobalAudioController());
        PlayMusicActivity screen = open(main, PlayMusicActivity.class);
        View root = screen.getWindow().getDecorView();
        assertEquals("车险新规解读", text(root, R.id.play_tv_title));
        // Comments come in their own reply, so they are awaited separately.
        TestBackend.await(() -> comments(screen).contains("新规终于看懂了。"));

        TestBackend.click(screen.findViewById(R.id.iv_play));
        assertTrue(MusicClient.isPausing());
        assertEquals(R.mipmap.ply_btn_ply, icon(screen.findViewById(R.id.iv_play)));
        TestBackend.click(screen.findViewById(R.id.iv_play));
        assertTrue(MusicClient.isPlaying());
        // 600 ms of playback gives the seek bar time to take its maximum from the track length.
        run(600);
        SeekBar seek = screen.findViewById(R.id.seek_progress);
        assertEquals(LENGTH_MS, seek.getMax());
        // A drag is replayed as start tracking, setProgress, then stop tracking, so the screen
        // seeks on release. For example, 30000 leaves the position between 30000 and 31000 once
        // the looper has run.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seek).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(seek);
        seek.setProgress(30000);
        drag.onStopTrackingTouch(seek);
        // run(0) only runs the tasks that are due now.
        run(0);
        assertTrue(MusicClient.getPosition() >= 30000 && MusicClient.getPosition() < 31000);

        // Next moves from 1011 to 1012, and the new lesson's comments replace the old ones.
        TestBackend.click(screen.findViewById(R.id.iv_next));
        run(PREPARE_MS);
        assertEquals("养老金入市进展", text(root, R.id.play_tv_title));
        TestBackend.await(() -> !comments(screen).contains("新规终于看懂了。"));
        TestBackend.click(screen.findViewById(R.id.iv_prev));
        run(PREPARE_MS);
        assertEquals("1011", MusicClient.getCurrentTrack().getSong_id());

        TestBackend.click(screen.findViewById(R.id.iv_play_list));
        PlayListActivity list = open(screen, PlayListActivity.class);
        RecyclerView lessons = list.findViewById(R.id.try_listener_recyclerView);
        // The play list holds three lessons; picking row 2 plays lesson 1013, whose title is then
        // shown.
        TestBackend.await(() -> lessons.getAdapter().getItemCount() == 3);
        TestBackend.click(row(lessons, 2, R.id.my_rl));
        run(PREPARE_MS);
        for (int i = 0; i < 3; i++) { // only the picked lesson is marked
            assertEquals(i == 2 ? R.mipmap.list_ico_zhengzaibofang : R.mipmap.ico_play, icon(row(lessons, i, R.id.item_course_list_iv)));
        }
        assertEquals("健康险新品速览", text(root, R.id.play_tv_title));
        // The audio bar on the main screen follows the same track and shows 01:05 with the course
        // name.
        assertEquals("01:05 保险资讯早知道", text(main.getmGlobalAudioController(), R.id.tv_content));

        TestBackend.click(screen.findViewById(R.id.liuyan));
        LeaveWordActivity word = open(screen, LeaveWordActivity.class);
        ((TextView) word.findViewById(R.id.ask_edit)).setText("健康险讲得清楚");
        // Submits the text set just above; the screen closes itself once the server accepts it.
        TestBackend.click(word.findViewById(R.id.feed_submmit));
        TestBackend.await(word::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        TestBackend.Reply<LeaveWordEntity> said = new TestBackend.Reply<>();
        // Reads lesson 1013's comments back through the app's own call; the new comment is
        // expected first in the list.
        NetWorks.getLeaveWordData("{\"courseTimeId\":1013}", said);
        assertEquals("健康险讲得清楚", said.await().getData().getList().get(0).getMsgContent());

        TestBackend.click(screen.findViewById(R.id.ll_share));
        // The share sheet is the latest dialog shown, and its cancel button dismisses it.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        TestBackend.click(sheet.findViewById(R.id.btn_cancel));
        assertFalse(sheet.isShowing());

        // The draft button opens a web page at ServerInfo.DRAFT_PRE plus the lesson id, titled
        // with the course name.
        TestBackend.click(screen.findViewById(R.id.iv_play_draft));
        Intent draft = started(screen, AgentWebActivity.class);
        assertEquals(ServerInfo.DRAFT_PRE + "1013", draft.getStringExtra("forwardUrl"));
        assertEquals("保险资讯早知道", draft.getStringExtra("title"));
    }

    @Test
    public void pushedLessonIdLoadsAndPlaysInLessonPlayer() {
        // Builds MainActivity from an intent shaped like a tapped type-1 push for lesson 2011;
        // MainActivity must then start the lesson player.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("is_push", true).putExtra("pushType", 1).putExtra("contentId", "2011");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, push).setup().get();
        PlayMusicActivity2 screen = open(main, PlayMusicActivity2.class);
        // Loaded comments show that the lesson's data arrived; playback then starts once
        // preparation ends.
        TestBackend.await(() -> comments(screen).contains("讲得很实用！"));
        run(PREPARE_MS);
        assertTrue(MusicClient.isPlaying());
        assertEquals("2011", MusicClient.getCurrentTrack().getSong_id());
        View root = screen.getWindow().getDecorView();
        assertEquals("第一讲 认识客户", text(root, R.id.play_tv_title));
        assertEquals("李明", text(root, R.id.play_tv_author));
    }

    /** PlayMusicActivity2 must refill itself when the track changes (it called the empty initData). */
    @Test
    public void lessonPlayerFollowsLessonPickedFromItsPlayList() {
        // Opened directly with coursetimeId 1011, with no MainActivity involved.
        PlayMusicActivity2 screen = Robolectric.buildActivity(PlayMusicActivity2.class,
                new Intent(RuntimeEnvironment.getApplication(), PlayMusicActivity2.class).putExtra("coursetimeId", "1011"))
                .setup().get();
        TestBackend.await(() -> comments(screen).contains("新规终于看懂了。"));
        TestBackend.click(screen.findViewById(R.id.iv_play_list));
        PlayListActivity list = open(screen, PlayListActivity.class);
        RecyclerView lessons = list.findViewById(R.id.try_listener_recyclerView);
        TestBackend.await(() -> lessons.getAdapter().getItemCount() == 3);
        // The lesson the screen opened with is marked in row 0 of its list.
        assertEquals(R.mipmap.list_ico_zhengzaibofang, icon(row(lessons, 0, R.id.item_course_list_iv)));

        // Picking row 1 plays lesson 1012, and the lesson player's title and comments must change
        // to match.
        TestBackend.click(row(lessons, 1, R.id.my_rl));
        run(PREPARE_MS);
        assertEquals("1012", MusicClient.getCurrentTrack().getSong_id());
        assertEquals("养老金入市进展", text(screen.getWindow().getDecorView(), R.id.play_tv_title));
        TestBackend.await(() -> !comments(screen).contains("新规终于看懂了。"));
    }

    @Test
    public void lessonPlayerClosesWithoutLessonAndCommentAsksToLogIn() {
        Application app = RuntimeEnvironment.getApplication();
        // Without a coursetimeId extra, the screen finishes during setup itself.
        assertTrue(Robolectric.buildActivity(PlayMusicActivity2.class, new Intent(app, PlayMusicActivity2.class))
                .setup().get().isFinishing());
        // An id the server does not know: after the reply the screen shows a toast and finishes,
        // and nothing plays.
        PlayMusicActivity2 unknown = Robolectric.buildActivity(PlayMusicActivity2.class,
                new Intent(app, PlayMusicActivity2.class).putExtra("coursetimeId", "999")).setup().get();
        TestBackend.await(unknown::isFinishing);
        assertEquals("未获取到数据", ShadowToast.getTextOfLatestToast());
        assertTrue(MusicClient.isIdle());

        // This test never signs up, so commenting must ask the user to log in and start
        // ChoseLoginActivity.
        PlayMusicActivity2 screen = Robolectric.buildActivity(PlayMusicActivity2.class,
                new Intent(app, PlayMusicActivity2.class).putExtra("coursetimeId", "2011")).setup().get();
        TestBackend.await(() -> MusicClient.getCurrentTrack() != null);
        TestBackend.click(screen.findViewById(R.id.liuyan));
        assertEquals("您尚未登录，请先登录！", ShadowToast.getTextOfLatestToast());
        // started throws if the login screen was not started, so its return value needs no check.
        started(screen, ChoseLoginActivity.class);
    }

    @Test
    public void restartRestoresSavedListIntoIdlePlayerAndAudioBar() {
        // First run: plays lesson 1012 for about three seconds and pauses. It then lets replies
        // finish before the screen and the service are destroyed.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView news = first.get().findViewById(R.id.home_baoxianNew_rv);
        TestBackend.await(() -> news.getAdapter() != null && news.getAdapter().getItemCount() == 2);
        TestBackend.click(row(news, 1, R.id.ll));
        // PREPARE_MS + 3000 leaves the position past 3000 ms, which is checked after the restart.
        run(PREPARE_MS + 3000);
        TestBackend.click(first.get().findViewById(R.id.iv_play_pause));
        ViewGroup sections = first.get().findViewById(R.id.ll_grid_container);
        TestBackend.await(() -> sections.getChildCount() > 0);
        // No call may still be running when the activity is destroyed.
        TestBackend.awaitReplies();
        first.destroy();
        // Stopping clears MusicClient's service, so nothing of the old player remains; the track
        // that comes back must come from what the app saved.
        stopPlayer(player);

        player = startPlayer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A second of looper time for the restore; the player must end up idle, not playing.
        run(1000);
        assertTrue(MusicClient.isIdle());
        assertEquals("1012", MusicClient.getCurrentTrack().getSong_id());
        View bar = main.getmGlobalAudioController();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("养老金入市进展", text(bar, R.id.tv_title));
        // Play on the bar resumes the same track from the saved position, 3000 ms or later.
        TestBackend.click(bar.findViewById(R.id.iv_play_pause));
        run(PREPARE_MS);
        assertTrue(MusicClient.isPlaying());
        assertEquals("1012", MusicClient.getCurrentTrack().getSong_id());
        assertTrue(MusicClient.getPosition() >= 3000);
    }

    /** Nothing places MainPlayView in a layout: it is created in the lesson player, as a screen could. */
    @Test
    public void playViewReadButtonOpensLessonDraft() {
        PlayMusicActivity2 screen = Robolectric.buildActivity(PlayMusicActivity2.class,
                new Intent(RuntimeEnvironment.getApplication(), PlayMusicActivity2.class).putExtra("coursetimeId", "2011"))
                .setup().get();
        TestBackend.await(() -> MusicClient.getCurrentTrack() != null);
        // Made in code and added over the screen's content, then given the screen through
        // switchTabFragment.
        MainPlayView playView = new MainPlayView(screen);
        screen.addContentView(playView, new ViewGroup.LayoutParams(-1, -1));
        playView.switchTabFragment(screen);
        // 20 ms of looper time lets the view set up its page.
        run(20);
        TestBackend.click(playView.findViewById(R.id.read));
        ReadActivity draft = open(screen, ReadActivity.class);
        // The draft screen receives the lesson id as the extra id, then loads its title and body
        // from the server.
        assertEquals("2011", draft.getIntent().getStringExtra("id"));
        TestBackend.await(() -> text(draft.getWindow().getDecorView(), R.id.tv_title).length() > 0);
        assertEquals("第一讲 认识客户", text(draft.getWindow().getDecorView(), R.id.tv_title));
        // The body goes into the WebView as HTML data, and Robolectric records the last
        // loadDataWithBaseURL call.
        assertEquals("<p>客户画像。</p>", shadowOf((WebView) draft.findViewById(R.id.web_view))
                .getLastLoadDataWithBaseURL().data);
    }

    /** The players with no current lesson (the lesson player before its lesson arrives) say so instead of crashing. */
    @Test
    public void playerButtonsWithoutCurrentLessonSayNothingPlays() {
        signUp();
        // The full player is built with nothing playing, so its list and comment buttons must each
        // show one toast and start nothing.
        PlayMusicActivity full = Robolectric.buildActivity(PlayMusicActivity.class).setup().get();
        tapWithoutLesson(full, R.id.iv_play_list);
        tapWithoutLesson(full, R.id.liuyan);
        for (int button : new int[]{R.id.iv_play_list, R.id.liuyan}) {
            // Each lesson player is created, started and resumed but not made visible, so the
            // button is tapped before its lesson arrives.
            ActivityController<PlayMusicActivity2> lesson = Robolectric.buildActivity(PlayMusicActivity2.class,
                    new Intent(RuntimeEnvironment.getApplication(), PlayMusicActivity2.class).putExtra("coursetimeId", "2011"))
                    .create().start().resume();
            tapWithoutLesson(lesson.get(), button);
            lesson.visible(); // ButterKnife takes the next click once a drawn screen clears its guard
            // Waits for the lesson to arrive, then restarts the player so the next round again
            // starts with no current lesson.
            TestBackend.await(() -> MusicClient.getCurrentTrack() != null);
            stopPlayer(player);
            player = startPlayer();
        }
    }

    /** MainPlayView in the full player: a second switchTabFragment keeps its page, which follows the next lesson
     *  and ticks again after the screen comes back from another. */
    @Test
    public void playViewFollowsNextLessonAndTicksAgainAfterComingBack() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView news = main.findViewById(R.id.home_baoxianNew_rv);
        TestBackend.await(() -> news.getAdapter() != null && news.getAdapter().getItemCount() == 2);
        TestBackend.click(row(news, 0, R.id.ll));
        run(PREPARE_MS);
        // Built directly, after home row 0 (lesson 1011) has started playing.
        ActivityController<PlayMusicActivity> shown = Robolectric.buildActivity(PlayMusicActivity.class).setup();
        PlayMusicActivity screen = shown.get();
        MainPlayView playView = new MainPlayView(screen);
        screen.addContentView(playView, new ViewGroup.LayoutParams(-1, -1));
        playView.switchTabFragment(screen);
        run(20);
        // The second switchTabFragment must keep the page already made, and that page still shows
        // the playing lesson's title.
        playView.switchTabFragment(screen);
        run(20);
        assertEquals("车险新规解读", text(playView, R.id.play_tv_title));

        TestBackend.click(screen.findViewById(R.id.iv_next));
        run(PREPARE_MS);
        assertEquals("养老金入市进展", text(playView, R.id.play_tv_title));

        // Pause, stop, a second of looper time, then restart and resume, as when the user comes
        // back from another screen.
        shown.pause().stop();
        run(1000);
        shown.restart().resume();
        // The progress text read now must change after two more seconds, which shows the ticking
        // started again.
        String time = text(playView, R.id.tv_progress);
        run(2000);
        assertNotEquals(time, text(playView, R.id.tv_progress));
    }

    // ---- helpers, also used by the other listening tests ----


    /** Creates the player service and hands its binder to every bindService, as the system would. */
    public static ServiceController<FunkMusicService> startPlayer() {
        TestBackend.get();
        // Every data source reports LENGTH_MS as its duration and PREPARE_MS as its preparation
        // time, so every track has the same timing.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(LENGTH_MS, PREPARE_MS));
        return TestBackend.bindPlayer();
    }

    public static void stopPlayer(ServiceController<FunkMusicService> service) {
        service.destroy();
        // MusicClient keeps the service in a static field; clearing it keeps the next test's
        // client from reaching the destroyed service.
        MusicClient.mService = null;
    }

    public static void run(int ms) {
        // Advances the main looper clock by ms and runs the tasks that fall due, which drives
        // MediaPlayer preparation and completion.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    public static int icon(View image) {
        // Robolectric records the resource id that the image's drawable was created from.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    private static void tapWithoutLesson(Activity screen, int button) {
        // Counting toasts before and after requires exactly one new toast, and no activity may
        // have been started.
        int toasts = ShadowToast.shownToastCount();
        TestBackend.click(screen.findViewById(button));
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("无播放内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /**
     * Returns the text of each comment row in order, or an empty list when none has loaded yet.
     */
    public static List<String> comments(Activity screen) {
        ViewGroup box = screen.findViewById(R.id.ll_comment_container);
        List<String> said = new ArrayList<>();
        for (int i = 0; i < box.getChildCount(); i++) {
            said.add(text(box.getChildAt(i), R.id.item_course_list_content));
        }
        return said;
    }

    private static int learnNum(String coursetimeId) {
        TestBackend.Reply<CourseTimeEntity> lesson = new TestBackend.Reply<>();
        NetWorks.getCourseTimeInfoData("{\"coursetimeId\":\"" + coursetimeId + "\"}", lesson);
        // The first item of the reply's list is taken as the lesson.
        return lesson.await().getData().getList().get(0).getCoursetimeActualLearnNum();
    }
}
