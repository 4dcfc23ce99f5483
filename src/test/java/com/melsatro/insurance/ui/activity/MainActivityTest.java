/*
 * Checks the main screen as it launches against the backend. The launcher intent must resolve to
 * MainActivity, the home tab must fill from the replies, and the bottom radio buttons must move
 * the tab pager. The second test recreates the activity after a tab change and checks that the
 * my-courses selection acts on the restored pages.
 */
package com.melsatro.insurance.ui.activity;

import static com.melsatro.insurance.TestBackend.pager;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsatro.insurance.R;
import com.melsatro.insurance.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherShowsHomeFromBackendAndTabsSwitch() {
        TestBackend.get();
        // The launch intent comes from the merged manifest, so this also checks which activity is
        // declared as the launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.melsatro.insurance");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        ViewGroup banner = activity.findViewById(R.id.banner);
        RecyclerView news = activity.findViewById(R.id.home_baoxianNew_rv);
        TextView saying = activity.findViewById(R.id.baoxiao_content);
        LinearLayout lists = activity.findViewById(R.id.ll_list_container);
        LinearLayout grids = activity.findViewById(R.id.ll_grid_container);
        // Every home section is awaited together, because each comes from its own reply and they
        // arrive in any order.
        TestBackend.await(() -> news.getAdapter() != null && news.getAdapter().getItemCount() > 1
                && saying.getText().length() > 0 && lists.getChildCount() + grids.getChildCount() > 1
                && pager(banner).getAdapter() != null);
        assertTrue(pager(banner).getAdapter().getCount() > 1);
        // Each container must have at least one child, which is stricter than the combined count
        // checked in the wait.
        assertFalse(lists.getChildCount() == 0 || grids.getChildCount() == 0);

        ViewPager tabs = activity.findViewById(R.id.main_viewpage);
        // The tabs are clicked in the order hq, me, home, giving indices 1, 2 and 0, so each click
        // actually moves the pager.
        TestBackend.click(activity.findViewById(R.id.main_bot_radio_hq));
        assertEquals(1, tabs.getCurrentItem());
        TestBackend.click(activity.findViewById(R.id.main_but_radio_me));
        assertEquals(2, tabs.getCurrentItem());
        TestBackend.click(activity.findViewById(R.id.main_bot_radio_home));
        assertEquals(0, tabs.getCurrentItem());
        // Compares laid-out positions, so this relies on the layout passes already run by setup
        // and the clicks.
        View sectionTitle = grids.getChildAt(0).findViewById(R.id.tv_title_one); // at the left, 更多 at the right
        assertEquals(((View) sectionTitle.getParent()).getPaddingLeft(), sectionTitle.getLeft());
    }

    /** The system recreates the main screen with its state; "my courses", which a purchase calls, then acts on
     *  the pages restored on screen. */
    @Test
    public void recreatedMainScreenSelectsRestoredMyCourses() {
        // Signs up first, so the my-courses pages load for a user.
        TestBackend.signUp();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        TestBackend.click(main.get().findViewById(R.id.main_bot_radio_hq));
        // Picks my-courses page 2, which the restored state must keep, as checked below.
        TestBackend.click(main.get().findViewById(R.id.mycourse_but_radio_me));
        ViewGroup sections = main.get().findViewById(R.id.ll_grid_container);
        // Waits for the home sections and then for every running call, so that no reply arrives
        // into the old activity after recreate.
        TestBackend.await(() -> sections.getChildCount() > 0); // the home page's last load
        TestBackend.awaitReplies();
        // recreate saves the instance state, destroys the activity and builds a new one from that
        // bundle, as a configuration change does.
        main.recreate();
        MainActivity again = main.get();
        ViewGroup sectionsAgain = again.findViewById(R.id.ll_grid_container);
        // The new activity loads the home page again; waiting for it keeps replies from landing
        // during the assertions.
        TestBackend.await(() -> sectionsAgain.getChildCount() > 0);
        TestBackend.awaitReplies();
        // Page 2 has to come back from the saved state instead of the default 0.
        assertEquals(2, ((ViewPager) again.findViewById(R.id.mycourse_viewpage)).getCurrentItem());
        // selectMyCourses must act on the restored fragment, moving the main pager to tab 1 and
        // the my-courses pager to page 0.
        again.getTabFragment().selectMyCourses();
        assertEquals(1, ((ViewPager) again.findViewById(R.id.main_viewpage)).getCurrentItem());
        assertEquals(0, ((ViewPager) again.findViewById(R.id.mycourse_viewpage)).getCurrentItem());
    }
}
