package com.melsatro.insurance.ui.activity.mycourses;

import static com.melsatro.insurance.TestBackend.open;
import static com.melsatro.insurance.TestBackend.row;
import static com.melsatro.insurance.TestBackend.started;
import static com.melsatro.insurance.TestBackend.text;
import static com.melsatro.insurance.ui.activity.PlayerScreensTest.PREPARE_MS;
import static com.melsatro.insurance.ui.activity.PlayerScreensTest.icon;
import static com.melsatro.insurance.ui.activity.PlayerScreensTest.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

/** The my courses tab and a course's detail page, for an account that bought one course and received one free. */
@RunWith(RobolectricTestRunner.class)
public class MyCoursesTest {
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
        NetWorks.getPrePaymentData("{\"goodsId\":\"g204\",\"consumeType\":2,\"payChannel\":2}", order);
        assertTrue(TestBackend.get().markOrderPaid(order.await().getData().getOrderNo()));
        TestBackend.Reply<JSONObject> free = new TestBackend.Reply<>();
        NetWorks.getFreeToReceive("{\"goodsId\":\"g205\"}", free);
        assertEquals(200, free.await().getIntValue("code"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.click(main.findViewById(R.id.main_bot_radio_hq));
        RecyclerView all = page(main, 0), bought = page(main, 1), received = page(main, 2);
        TestBackend.await(() -> count(all) == 2 && count(bought) == 1 && count(received) == 1);
        assertEquals("增员面谈技巧", text(row(bought, 0, R.id.course_ll), R.id.item_course_list_title));
        assertEquals("每日早会二十一讲", text(row(received, 0, R.id.course_ll), R.id.item_course_list_title));

        TestBackend.click(row(all, 0, R.id.course_ll));
        MyCourseDetailActivity detail = open(main, MyCourseDetailActivity.class);
        RecyclerView lessons = detail.findViewById(R.id.try_listener_recyclerView);
        TestBackend.await(() -> count(lessons) == 20);
        View root = detail.getWindow().getDecorView();
        assertEquals("每日早会二十一讲", text(root, R.id.item_home_list_title));
        assertEquals("已上21讲/共21讲", text(root, R.id.tv_num));
        row(lessons, 19, R.id.my_rl); // scrolled to the end of the first page
        pullUp(detail.findViewById(R.id.refreshLayout));
        TestBackend.await(() -> count(lessons) == 21);

        Dialog before = ShadowDialog.getLatestDialog();
        TestBackend.click(row(lessons, 20, R.id.item_share));
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        TestBackend.click(row(lessons, 20, R.id.my_rl));
        run(PREPARE_MS);
        assertTrue(MusicClient.isPlaying());
        assertEquals("20521", MusicClient.getCurrentTrack().getSong_id());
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
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_unlogin).getVisibility());
        TestBackend.click(main.findViewById(R.id.btn_login));
        started(main, ChoseLoginActivity.class);
    }

    private static RecyclerView page(MainActivity main, int type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyCoursesChildFragment && f.getArguments().getInt("type") == type) {
                return f.getView().findViewById(R.id.all_recyclerView);
            }
        }
        throw new AssertionError("no page of type " + type);
    }

    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** A finger dragging up over the list scrolled to its end. */
    private static void pullUp(View layout) {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f, y = layout.getHeight() * 0.8f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 8; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y - i * 50, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, y - 400, 0));
        run(20);
    }
}
