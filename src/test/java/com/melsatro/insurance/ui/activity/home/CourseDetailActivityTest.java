/*
 * Robolectric tests that drive the course detail screen the way a user reaches it: launch the main
 * activity, tap a course row in a home section, and build the activity from the intent that tap
 * started. Each test reads views only after polling a condition on the loaded data, because the
 * screen fills itself from backend replies. The play helper registers an audio source with the
 * shadow media player before tapping a lesson. The static player service is cleared after every
 * test. One test swaps the seeded course list partway through and restores it in a finally block,
 * so later tests see the original seed.
 */
package com.melsatro.insurance.ui.activity.home;

import static com.melsatro.insurance.TestBackend.bindPlayer;
import static com.melsatro.insurance.TestBackend.row;
import static com.melsatro.insurance.TestBackend.signUp;
import static com.melsatro.insurance.TestBackend.text;
import static com.melsatro.insurance.ui.activity.home.HomeSteps.launchMain;
import static com.melsatro.insurance.ui.activity.home.HomeSteps.open;
import static com.melsatro.insurance.ui.activity.home.HomeSteps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.melsatro.insurance.R;
import com.melsatro.insurance.TestBackend;
import com.melsatro.insurance.player.MusicClient;
import com.melsatro.insurance.ui.activity.MainActivity;
import com.melsatro.insurance.ui.activity.buy.PayActivity;
import com.melsatro.insurance.ui.activity.login.ChoseLoginActivity;
import com.melsatro.insurance.widget.maodian.ObservableScrollView;
import com.melsatro.insurance.widget.tablayout.TabLayout;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import backend.BackendServer;

/** Course detail opened from a home section: info, lessons, comments, trial play, buy, free course. */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailActivityTest {

    @Rule
    public final TestRule freshInstall = HomeSteps.freshInstall();

    @After
    public void unbindPlayer() {
        // MusicClient.mService is static, so a service set during one test would otherwise still
        // be there when the next test in the same JVM runs.
        MusicClient.mService = null;
    }

    @Test
    public void paidCourseShowsLessonsAndCommentsPlaysTrialAndBuys() {
        // The paid flow needs a signed-in user and a bound player before the main screen is
        // launched, so the trial lesson has something to play through.
        signUp();
        bindPlayer();
        MainActivity main = launchMain().get();
        // Row 0 of the list section is the paid course this test expects, and its home_ll view is
        // the tap target that starts the detail screen.
        TestBackend.click(row(section(main, R.id.ll_list_container), 0).findViewById(R.id.home_ll));
        // open asserts that the started intent names CourseDetailActivity before building it, so a
        // wrong tap target fails here rather than at a later assertion.
        CourseDetailActivity detail = open(CourseDetailActivity.class, started(main));
        RecyclerView lessons = detail.findViewById(R.id.try_listener_recyclerView);
        RecyclerView comments = detail.findViewById(R.id.comment_recyclerView);
        // The test polls until the comment list has at least one item, and only then reads the
        // title, lesson and comment views below.
        TestBackend.await(() -> comments.getAdapter().getItemCount() > 0);

        assertEquals("保险销售从入门到精通", text(detail, R.id.coursedetail_title));
        assertEquals("讲师：李明", text(detail, R.id.coursedetail_name));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_two).getVisibility());
        // There are three lessons, and only the first shows the trial badge, which matches the
        // locked tap and the trial play that follow.
        assertEquals(3, lessons.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, row(lessons, 0).findViewById(R.id.item_course_list_price_try).getVisibility());
        assertEquals(View.GONE, row(lessons, 1).findViewById(R.id.item_course_list_price_try).getVisibility());
        // commentTexts joins all rows, so one comment text must appear somewhere in the list and
        // the other must appear in no row.
        assertTrue(commentTexts(comments).contains("需求分析这部分很清楚。"));
        assertFalse(commentTexts(comments).contains("待审核的留言"));

        // Tapping the play icon of the locked lesson 1 gives a toast, and that toast is the only
        // effect asserted.
        TestBackend.click(row(lessons, 1).findViewById(R.id.item_course_list_iv));
        assertEquals("请购买课程", ShadowToast.getTextOfLatestToast());
        // Lesson 0 is the trial, so its audio plays and play checks that the current track id is
        // 2011.
        play(row(lessons, 0), "2011");

        TestBackend.click(detail.findViewById(R.id.buy_course_now_tv));
        // The pay intent is only inspected, never launched; its goodsId extra must be g201.
        Intent pay = started(detail);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("g201", pay.getStringExtra("goodsId"));
    }

    /** A free course asks for login first; once received it is owned: the bar goes and locked lessons play. */
    @Test
    public void freeCourseNeedsLoginThenIsReceivedAndOwned() {
        // There is no sign-up here, so the first tap on the free button meets a logged-out user.
        bindPlayer();
        MainActivity main = launchMain().get();
        TestBackend.click(row(section(main, R.id.ll_grid_container), 0).findViewById(R.id.ll));
        // The intent is kept so the same course can be opened a second time once it is owned.
        Intent course = started(main);
        CourseDetailActivity detail = open(CourseDetailActivity.class, course);
        View free = detail.findViewById(R.id.ll_one);
        // The free bar ll_one is polled until it is visible, because tapping all_free before the
        // course info has loaded would test an unready screen.
        TestBackend.await(() -> free.getVisibility() == View.VISIBLE);

        TestBackend.click(detail.findViewById(R.id.all_free));
        assertEquals("您尚未登录，请先登录！", ShadowToast.getTextOfLatestToast());
        // started removes the intent it returns, so the next started intent must be the login
        // screen.
        assertEquals(ChoseLoginActivity.class.getName(), started(detail).getComponent().getClassName());

        // Signing up after the redirect has the user return logged in while the same detail
        // activity is still open.
        signUp();
        TestBackend.click(detail.findViewById(R.id.all_free));
        // A successful receive finishes the detail screen, and the main pager is then asserted to
        // be on item 1.
        TestBackend.await(detail::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((ViewPager) main.findViewById(R.id.main_viewpage)).getCurrentItem());

        // A second detail activity is built from the saved intent and now sees the course as
        // owned.
        CourseDetailActivity owned = open(CourseDetailActivity.class, course);
        RecyclerView lessons = owned.findViewById(R.id.try_listener_recyclerView);
        // Polling for exactly 2 lessons waits for the owned course's reply before checking the
        // bar.
        TestBackend.await(() -> lessons.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, owned.findViewById(R.id.ll_one).getVisibility());
        // Lesson 1 plays although it is not the first one, showing that ownership unlocked it.
        play(row(lessons, 1), "2032");
    }

    /** A fling that carries the page past an anchor runs on: the tab it selects does not pull the page back to that anchor. */
    @Test
    public void flingPastAnAnchorIsNotPulledBackToIt() {
        bindPlayer();
        MainActivity main = launchMain().get();
        TestBackend.click(row(section(main, R.id.ll_list_container), 0).findViewById(R.id.home_ll));
        CourseDetailActivity detail = open(CourseDetailActivity.class, started(main));
        RecyclerView comments = detail.findViewById(R.id.comment_recyclerView);
        TestBackend.await(() -> comments.getAdapter().getItemCount() > 0);
        ObservableScrollView page = detail.findViewById(R.id.sv_aiming_point);

        // The fling starts with a velocity of 3000 px/s toward the end of the page.
        page.fling(3000);
        // Each frame advances the main looper 16 ms and calls computeScroll directly, so the loop
        // drives the scroller itself. 200 frames cover 3.2 s, enough for the fling to finish.
        for (int frame = 0; frame < 200; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            page.computeScroll();
        }
        // it runs on to the page's end, past the last anchor, instead of stopping at the first one it passes
        assertEquals(2, ((TabLayout) detail.findViewById(R.id.inside_tab)).getSelectedTabPosition());
        // The expected scroll is the content height minus the viewport height, which is the
        // largest possible scroll. For example, content of 2400 px in a 1600 px viewport gives
        // 800.
        assertEquals(page.getChildAt(0).getHeight() - page.getHeight(), page.getScrollY());
    }

    /** Mend: free and buy wait for the course info; a free receive the server refuses is no success. */
    @Test
    public void freeAndBuyWaitForCourseInfoAndARefusedReceiveStays() {
        signUp();
        // Course id 999 is not in the seed, so the screen only gets the not-found toast.
        CourseDetailActivity missing = Robolectric.buildActivity(CourseDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class).putExtra("courseId", "999")).setup().get();
        TestBackend.await(() -> "课程不存在".equals(ShadowToast.getTextOfLatestToast()));
        // All three buttons are tapped while no course info exists, and started returns null only
        // if none of them launched an activity.
        TestBackend.click(missing.findViewById(R.id.all_free));
        TestBackend.click(missing.findViewById(R.id.all_buy));
        TestBackend.click(missing.findViewById(R.id.buy_course_now_tv));
        assertNull(started(missing));

        BackendServer server = TestBackend.get();
        // replaceSeed returns the previous seed, so courses holds the original list while the seed
        // is empty for a moment.
        JSONArray courses = server.replaceSeed("courses", new JSONArray());
        // A JSON round trip makes a deep copy, so setting courseStatus on the copy leaves the
        // original course objects untouched.
        JSONArray paid = JSONArray.parseArray(courses.toJSONString());
        for (int i = 0; i < paid.size(); i++) {
            paid.getJSONObject(i).put("courseStatus", 2);
        }
        // The original list goes back before the free course screen is built, so the screen opens
        // with the course's usual status.
        server.replaceSeed("courses", courses);
        CourseDetailActivity free = Robolectric.buildActivity(CourseDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class).putExtra("courseId", "203")).setup().get();
        TestBackend.await(() -> free.findViewById(R.id.ll_one).getVisibility() == View.VISIBLE);
        server.replaceSeed("courses", paid); // no longer free when the user taps
        try {
            TestBackend.click(free.findViewById(R.id.all_free));
            // The refused receive is recognised only by its toast text, and the screen must not
            // finish.
            TestBackend.await(() -> "该课程不是免费课程".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(free.isFinishing());
        } finally {
            // Restoring the seed in finally keeps the original courses for later tests even when
            // an assertion above fails.
            server.replaceSeed("courses", courses);
        }
    }

    /**
     * Builds the audio URL by replacing the /win-web/ segment of the backend base URL, so id 2011
     * ends in /files/audio/2011.mp3. It registers that source with ShadowMediaPlayer as 60000 ms
     * long with no preparation delay, taps the lesson, polls until the client plays, and checks
     * the current track's id.
     */
    private static void play(View lesson, String coursetimeId) {
        String audio = TestBackend.get().baseUrl().replace("/win-web/", "/files/audio/" + coursetimeId + ".mp3");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(60000, 0));
        TestBackend.click(lesson.findViewById(R.id.item_course_list_iv));
        TestBackend.await(MusicClient::isPlaying);
        assertEquals(coursetimeId, MusicClient.getCurrentTrack().getSong_id());
    }

    /**
     * Each container holds a section view at index 0 whose inner recyclerView lists that section's
     * courses. The callers pass the list container or the grid container.
     */
    private static RecyclerView section(MainActivity main, int container) {
        return ((ViewGroup) main.findViewById(container)).getChildAt(0).findViewById(R.id.recyclerView);
    }

    /**
     * Appends each row's content text followed by a newline, so a contains check can match any
     * single comment without knowing its row.
     */
    private static String commentTexts(RecyclerView comments) {
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < comments.getAdapter().getItemCount(); i++) {
            all.append(((TextView) row(comments, i).findViewById(R.id.item_course_list_content)).getText()).append('\n');
        }
        return all.toString();
    }
}
