/*
 * Robolectric tests of the home tab in MainActivity: reloading the list and grid sections by a
 * pull or by the purchase broadcast, the home banners, and the popup banner. Each reload test
 * keeps the old section view, polls until a different view sits at index 0, then settles and
 * counts children, so a reload that appended its sections twice would leave two children. Banner
 * tests tap a pager page through HomeSteps.tapPage and inspect the intent it started. Point counts
 * are read from the backend server before a tap and polled afterwards.
 */
package com.melsatro.insurance.ui.activity.home;

import static com.melsatro.insurance.TestBackend.settle;
import static com.melsatro.insurance.TestBackend.signUp;
import static com.melsatro.insurance.ui.activity.home.HomeSteps.drag;
import static com.melsatro.insurance.ui.activity.home.HomeSteps.launchMain;
import static com.melsatro.insurance.ui.activity.home.HomeSteps.started;
import static com.melsatro.insurance.ui.activity.home.HomeSteps.tapPage;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melsatro.insurance.R;
import com.melsatro.insurance.TestBackend;
import com.melsatro.insurance.constant.BroadCastAction;
import com.melsatro.insurance.constant.ServerInfo;
import com.melsatro.insurance.ui.activity.MainActivity;
import com.melsatro.insurance.ui.fragment.HomeFragment;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;

/** Home tab: pull to refresh, home banners, the popup banner. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    @Rule
    public final TestRule freshInstall = HomeSteps.freshInstall();

    @Test
    public void pullToRefreshShowsTheSectionsAgainOnce() {
        MainActivity main = launchMain().get();
        ViewGroup lists = main.findViewById(R.id.ll_list_container);
        ViewGroup grids = main.findViewById(R.id.ll_grid_container);
        View oldSection = lists.getChildAt(0);

        // A 600 px downward drag across the refresh layout pulls to refresh.
        drag(main.findViewById(R.id.refreshLayout), 600);
        // Checking for a different object at index 0 separates the reloaded section from the one
        // shown at launch.
        TestBackend.await(() -> lists.getChildCount() > 0 && grids.getChildCount() > 0 && lists.getChildAt(0) != oldSection);
        // settle lets any further pending reply land before the counts, so exactly one child per
        // container shows the sections were not added twice.
        settle();
        assertEquals(1, lists.getChildCount());
        assertEquals(1, grids.getChildCount());
        assertEquals("精品课程", ((TextView) lists.getChildAt(0).findViewById(R.id.tv_title_one)).getText().toString());
    }

    /** Mend: a purchase broadcast reloads the page once (autoRefresh), not twice. */
    @Test
    public void purchaseBroadcastReloadsSectionsWithoutDoubles() {
        MainActivity main = launchMain().get();
        ViewGroup lists = main.findViewById(R.id.ll_list_container);
        ViewGroup grids = main.findViewById(R.id.ll_grid_container);
        View oldSection = grids.getChildAt(0);

        // The broadcast is sent through the activity, so the home fragment's receiver handles it
        // as it would a real purchase.
        main.sendBroadcast(new Intent(BroadCastAction.REFRESH_BUY_COURSE_STATUS));
        TestBackend.await(() -> grids.getChildCount() > 0 && grids.getChildAt(0) != oldSection);
        settle();
        assertEquals(1, lists.getChildCount());
        assertEquals(1, grids.getChildCount());
    }

    /** Mend: with its view gone (the fragment kept), the home page no longer takes broadcasts; its new view does; replies after the screen closed touch no view. */
    @Test
    public void broadcastWhileTheHomeViewIsGoneWaitsForTheNextView() {
        ActivityController<MainActivity> controller = launchMain();
        MainActivity main = controller.get();
        // The home fragment lives in the tab fragment's child manager. Detaching it there removes
        // its view while the fragment instance stays.
        FragmentManager tabs = main.getTabFragment().getChildFragmentManager();
        HomeFragment home = (HomeFragment) tabs.getFragments().stream()
                .filter(f -> f instanceof HomeFragment).findFirst().get();
        tabs.beginTransaction().detach(home).commitNow();
        // The broadcast is sent while the fragment is detached, and idle runs the main looper so
        // any handling happens now. Nothing is asserted because no view exists to check.
        main.sendBroadcast(new Intent(BroadCastAction.REFRESH_BUY_COURSE_STATUS));
        HomeSteps.idle();

        tabs.beginTransaction().attach(home).commitNow();
        // Attaching gives the fragment a new view tree, so the grid container is looked up again
        // from getView instead of being reused.
        ViewGroup grids = home.getView().findViewById(R.id.ll_grid_container);
        TestBackend.await(() -> grids.getChildCount() > 0);
        View oldSection = grids.getChildAt(0);
        // This broadcast must reach the new view, which shows as a new section object at index 0.
        main.sendBroadcast(new Intent(BroadCastAction.REFRESH_BUY_COURSE_STATUS));
        TestBackend.await(() -> grids.getChildCount() > 0 && grids.getChildAt(0) != oldSection);

        main.sendBroadcast(new Intent(BroadCastAction.REFRESH_BUY_COURSE_STATUS));
        HomeSteps.idle(); // the reload has asked for the banners
        // The activity is destroyed while a reload is pending. awaitReplies then lets the
        // outstanding replies arrive, and the test passes only if none of them throws.
        controller.pause().stop().destroy();
        TestBackend.awaitReplies();
    }

    @Test
    public void bannersOpenWhatTheirLinkTypeSaysAndRecordPoints() {
        BackendServer server = TestBackend.get();
        signUp(); // the popup is recorded per user
        MainActivity main = launchMain().get();
        View popup = main.findViewById(R.id.rl_popup);
        View popupBanner = main.findViewById(R.id.popup_banner);
        // Both the popup's visibility and its pager's adapter are polled, so tapPage has pages to
        // choose from.
        TestBackend.await(() -> popup.getVisibility() == View.VISIBLE && TestBackend.pager(popupBanner).getAdapter() != null);

        // popup banner 6 (linkType 3): the rich-text page by its id; the popup closes
        tapPage(popupBanner, 0);
        assertEquals(View.GONE, popup.getVisibility());
        Intent page = started(main);
        assertEquals(AgentWebActivity.class.getName(), page.getComponent().getClassName());
        // forwardUrl is ServerInfo.BANNER_PRE with the banner id 6 appended.
        assertEquals(ServerInfo.BANNER_PRE + "6", page.getStringExtra("forwardUrl"));
        // popup banner 7 (linkType 6): the sayings, as the home banners open them
        tapPage(popupBanner, 1);
        assertEquals(InsuranceSayingActivity.class.getName(), started(main).getComponent().getClassName());

        // home banner 1 (linkType 1): its web page, with points (4, id, 6)
        int points = server.points(4, "1", 6);
        View banner = main.findViewById(R.id.banner);
        tapPage(banner, 0);
        Intent web = started(main);
        assertEquals(AgentWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("新人活动", web.getStringExtra("title"));
        // The banner's page URL is derived from the backend base URL by swapping the /win-web/
        // segment for the page path.
        assertEquals(server.baseUrl().replace("/win-web/", "/files/activity.html"), web.getStringExtra("forwardUrl"));
        TestBackend.await(() -> server.points(4, "1", 6) == points + 1);

        // home banner 2 (linkType 4): the course detail of the course id it carries
        tapPage(banner, 1);
        Intent course = started(main);
        assertEquals(CourseDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("201", course.getStringExtra("courseId"));
    }

    /** Mend: on a resume the popup keeps its banners until the new reply, so a tap before it opens its page. */
    @Test
    public void popupTappedBeforeTheResumeReplyOpensItsPage() {
        signUp();
        ActivityController<MainActivity> main = launchMain();
        View popupBanner = main.get().findViewById(R.id.popup_banner);
        TestBackend.await(() -> TestBackend.pager(popupBanner).getAdapter() != null);
        main.pause();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main.get()); // the looper does not run: no reply yet
        ViewPager pager = TestBackend.pager(popupBanner);
        // Clicks the page whose left edge equals the pager's scroll, which is the page on screen,
        // with performClick and no looper idle. This keeps the resume's reply from arriving first;
        // tapPage is not used because it idles.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) pager.getChildAt(i).performClick();
        }
        assertEquals(ServerInfo.BANNER_PRE + "6", started(main.get()).getStringExtra("forwardUrl"));
    }

    /** The popup's close button records the shown banners: the next resume does not show them again. */
    @Test
    public void closedPopupStaysClosedForThatUser() {
        signUp();
        ActivityController<MainActivity> main = launchMain();
        View popup = main.get().findViewById(R.id.rl_popup);
        TestBackend.await(() -> popup.getVisibility() == View.VISIBLE);

        // Close, then settle so the record reaches the server; pause and resume, then settle again
        // so the resume's reply is in before the popup is checked.
        TestBackend.click(main.get().findViewById(R.id.iv_close));
        assertEquals(View.GONE, popup.getVisibility());
        settle();
        main.pause().resume();
        settle();
        assertEquals(View.GONE, popup.getVisibility());
    }
}
