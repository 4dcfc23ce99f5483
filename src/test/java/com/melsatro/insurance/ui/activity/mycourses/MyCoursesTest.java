/*
 * Checks the my courses tab of MainActivity and MyCourseDetailActivity against the test backend,
 * with the music service started in setUp and stopped in tearDown through PlayerScreensTest. Tests
 * first set up ownership over the network, one course bought through an order the server marks
 * paid and one received free, then build MainActivity and switch to the tab. They find the tab's
 * pages by walking nested fragment managers and wait on adapter counts. PlayerScreensTest.run(ms)
 * advances time so loading, paging and playback preparation can finish.
 */
package com.melsatro.insurance.ui.activity.mycourses;

import static com.melsatro.insurance.TestBackend.open;
import static com.melsatro.insurance.TestBackend.row;
import static com.melsatro.insurance.TestBackend.started;
import static com.melsatro.insurance.TestBackend.text;
import static com.melsatro.insurance.ui.activity.PlayerScreensTest.PREPARE_MS;
import static com.melsatro.insurance.ui.activity.PlayerScreensTest.icon;
import static com.melsatro.insurance.ui.activity.PlayerScreensTest.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melsatro.insurance.InsuranceApplication;
import com.melsatro.insurance.R;
import com.melsatro.insurance.TestBackend;
import com.melsatro.insurance.entity.PrepaymentEntity;
import com.melsatro.insurance.network.NetWorks;
import com.melsatro.insurance.player.MusicClient;
import com.melsatro.insurance.service.FunkMusicService;
import com.melsatro.insurance.ui.activity.MainActivity;
import com.melsatro.insurance.ui.activity.PlayMusicActivity;
import com.melsatro.insurance.ui.activity.PlayerScreensTest;
import com.melsatro.insurance.ui.activity.login.ChoseLoginActivity;
import com.melsatro.insurance.ui.fragment.MyCoursesChildFragment;
import com.melsatro.insurance.ui.fragment.MyCoursesFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The my courses tab and a course's detail page, for an account that bought one course and received one free. */
@RunWith(RobolectricTestRunner.class)
public class MyCoursesTest {
    /**
     * Controller of the music service; created in setUp and stopped in tearDown, so every test
     * starts with a fresh player.
     */
    private ServiceController<FunkMusicService> player;

    @Before
    public void setUp() {
        player = PlayerScreensTest.startPlayer();
    }

    @After
    public void tearDown() {
        PlayerScreensTest.stopPlayer(player);
    }

    @Test
    public void tabListsOwnedCoursesAndDetailPagesPlaysAndInvites() {
        TestBackend.signUp();
        TestBackend.Reply<PrepaymentEntity> order = new TestBackend.Reply<>();
        // An order for g204 is prepared, and the server marks it paid so the course counts as
        // bought.
        NetWorks.getPrePaymentData("{\"goodsId\":\"g204\",\"consumeType\":2,\"payChannel\":2}", order);
        assertTrue(TestBackend.get().markOrderPaid(order.await().getData().getOrderNo()));
        TestBackend.Reply<JSONObject> free = new TestBackend.Reply<>();
        // g205 is received free, so the account owns one course of each kind.
        NetWorks.getFreeToReceive("{\"goodsId\":\"g205\"}", free);
        assertEquals(200, free.await().getIntValue("code"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.click(main.findViewById(R.id.main_bot_radio_hq));
        // Pages are found by their type argument; the expected counts show type 0 lists both
        // courses, 1 the bought one and 2 the received one.
        RecyclerView all = page(main, 0, R.id.all_recyclerView), bought = page(main, 1, R.id.all_recyclerView),
                received = page(main, 2, R.id.all_recyclerView);
        TestBackend.await(() -> count(all) == 2 && count(bought) == 1 && count(received) == 1);
        assertEquals("增员面谈技巧", text(row(bought, 0, R.id.course_ll), R.id.item_course_list_title));
        assertEquals("每日早会二十一讲", text(row(received, 0, R.id.course_ll), R.id.item_course_list_title));

        TestBackend.click(row(all, 0, R.id.course_ll));
        MyCourseDetailActivity detail = open(main, MyCourseDetailActivity.class);
        RecyclerView lessons = detail.findViewById(R.id.try_listener_recyclerView);
        // The detail's first page holds 20 lessons of the 21 the header reports.
        TestBackend.await(() -> count(lessons) == 20);
        View root = detail.getWindow().getDecorView();
        assertEquals("每日早会二十一讲", text(root, R.id.item_home_list_title));
        assertEquals("已上21讲/共21讲", text(root, R.id.tv_num));
        row(lessons, 19, R.id.my_rl); // scrolled to the end of the first page
        // Dragging up at the end of the list loads the next page, adding the 21st lesson.
        pullUp(detail.findViewById(R.id.refreshLayout));
        TestBackend.await(() -> count(lessons) == 21);

        Dialog before = ShadowDialog.getLatestDialog();
        // The previous dialog is kept, so the wait needs a new dialog, not the old one still open.
        TestBackend.click(row(lessons, 20, R.id.item_share));
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        TestBackend.click(row(lessons, 20, R.id.my_rl));
        // PREPARE_MS of simulated time lets the player finish preparing before playback is
        // checked.
        run(PREPARE_MS);
        assertTrue(MusicClient.isPlaying());
        assertEquals("20521", MusicClient.getCurrentTrack().getSong_id());
        // The row being played shows the now-playing icon.
        assertEquals(R.mipmap.list_ico_zhengzaibofang, icon(row(lessons, 20, R.id.item_course_list_iv)));
        PlayMusicActivity screen = open(detail, PlayMusicActivity.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_share_label).getVisibility());
        Dialog sheet = ShadowDialog.getLatestDialog();
        TestBackend.click(screen.findViewById(R.id.ll_share));
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != sheet && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void tabAsksLoggedOutUserToLogIn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.click(main.findViewById(R.id.main_bot_radio_hq));
        // Logged out, the tab shows its login prompt instead of lists.
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_unlogin).getVisibility());
        TestBackend.click(main.findViewById(R.id.btn_login));
        started(main, ChoseLoginActivity.class);
    }

    /** The tab's view made again for the same fragment, as a pager does past its offscreen limit: its three pages
     *  come back inside it, once each. */
    @Test
    public void tabViewMadeAgainShowsItsThreePagesOnce() {
        TestBackend.signUp();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.click(main.findViewById(R.id.main_bot_radio_hq));
        Fragment tab = null;
        for (Fragment f : all(main.getSupportFragmentManager())) {
            if (f instanceof MyCoursesFragment) tab = f;
        }
        FragmentManager manager = tab.getFragmentManager();
        // Detaching and attaching the same fragment makes its view anew while keeping the
        // fragment.
        manager.beginTransaction().detach(tab).commitNow();
        manager.beginTransaction().attach(tab).commitNow();
        run(20);
        ViewPager pages = tab.getView().findViewById(R.id.mycourse_viewpage);
        assertEquals(3, pages.getAdapter().getCount());
        // Three children for three adapter pages: the pages came back once each, not added twice.
        assertEquals(3, pages.getChildCount());
    }

    /** A user whose session was lost taps the empty list to load it again: the loading dialog closes, in the tab's
     *  pages and in the single list. */
    @Test
    public void emptyListTappedAfterSessionLossClosesLoading() {
        TestBackend.signUp(); // a new account owns no course
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.click(main.findViewById(R.id.main_bot_radio_hq));
        View pageEmpty = page(main, 0, R.id.rl);
        // A plain host activity holds the standalone list fragment of the other MyCoursesFragment
        // class, at type 0.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        com.melsatro.insurance.ui.fragment.mycourses.MyCoursesFragment list =
                com.melsatro.insurance.ui.fragment.mycourses.MyCoursesFragment.newInstance(0);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        View listEmpty = list.getView().findViewById(R.id.rl);
        // A new account owns nothing, so both empty views become visible.
        TestBackend.await(() -> pageEmpty.getVisibility() == View.VISIBLE && listEmpty.getVisibility() == View.VISIBLE);

        InsuranceApplication.saveKeyBoolean("login_success", false); // as RetrofitUtils does on a 401
        for (View empty : new View[]{pageEmpty, listEmpty}) {
            TestBackend.click(empty);
            // After a tap on an empty view, the latest dialog must not still be showing.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    /** The course info can't be read (its reply is garbled): the user is told, the lessons still list, and share
     *  says so too. */
    @Test
    public void detailWithoutCourseInfoTellsAndStillListsLessons() {
        // replaceSeed returns the seed it replaces; it is kept in courses and put back in finally.
        JSONArray courses = TestBackend.get().replaceSeed("courses", new JSONArray());
        JSONArray garbled = JSON.parseArray(courses.toJSONString());
        for (Object c : garbled) {
            // A non-numeric value for course 205 makes its info reply unreadable while its lessons
            // still load.
            if ("205".equals(((JSONObject) c).getString("courseId"))) ((JSONObject) c).put("showSalesVolume", "many");
        }
        TestBackend.get().replaceSeed("courses", garbled);
        try {
            MyCourseDetailActivity detail = Robolectric.buildActivity(MyCourseDetailActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), MyCourseDetailActivity.class).putExtra("courseId", "205"))
                    .setup().get();
            RecyclerView lessons = detail.findViewById(R.id.try_listener_recyclerView);
            TestBackend.await(() -> count(lessons) == 20);
            assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
            int toasts = ShadowToast.shownToastCount();
            TestBackend.click(detail.findViewById(R.id.share));
            // Share shows exactly one toast, since the course info was never read.
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
        } finally {
            // Restored in finally, so later tests see the original seed even when an assertion
            // fails.
            TestBackend.get().replaceSeed("courses", courses);
        }
    }

    private static <T extends View> T page(MainActivity main, int type, int id) {
        for (Fragment f : all(main.getSupportFragmentManager())) {
            if (f instanceof MyCoursesChildFragment && f.getArguments().getInt("type") == type) {
                // The first child fragment with the matching type argument wins; with no match the
                // test fails below.
                return f.getView().findViewById(id);
            }
        }
        throw new AssertionError("no page of type " + type);
    }

    /** The manager's fragments and, under each, its nested ones. */
    private static List<Fragment> all(FragmentManager manager) {
        // Depth first: each fragment comes before the fragments nested in it.
        List<Fragment> found = new ArrayList<>();
        for (Fragment f : manager.getFragments()) {
            found.add(f);
            found.addAll(all(f.getChildFragmentManager()));
        }
        return found;
    }

    private static int count(RecyclerView list) {
        // The list has no adapter until its data has arrived, which counts as 0.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** A finger dragging up over the list scrolled to its end. */
    private static void pullUp(View layout) {
        long t = SystemClock.uptimeMillis();
        // Starts at 80% of the layout's height and centered horizontally.
        float x = layout.getWidth() / 2f, y = layout.getHeight() * 0.8f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 8; i++) {
            // Eight moves of 50 pixels, 16 ms apart, carry the finger 400 pixels up; it lifts 400
            // pixels up at 150 ms.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y - i * 50, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, y - 400, 0));
        // Lets the refresh layout act on the gesture before the caller waits.
        run(20);
    }
}
