/*
 * Robolectric tests of the two "more" lists. One is the section list, opened from a home section's
 * tv_title_three; the other is the news list, opened from a tv_title_three under the home scroll
 * view. The first test checks that each screen opens from its tap with the right title and rows,
 * and that a course row starts its detail. The second seeds an extra sort with twelve course ids,
 * opens MoreCourseActivity on it directly, and pulls up and down on its refresh layout, restoring
 * the sorts seed in finally.
 */
package com.melsatro.insurance.ui.activity.home;

import static com.melsatro.insurance.TestBackend.row;
import static com.melsatro.insurance.TestBackend.settle;
import static com.melsatro.insurance.TestBackend.text;
import static com.melsatro.insurance.ui.activity.home.HomeSteps.drag;
import static com.melsatro.insurance.ui.activity.home.HomeSteps.launchMain;
import static com.melsatro.insurance.ui.activity.home.HomeSteps.open;
import static com.melsatro.insurance.ui.activity.home.HomeSteps.started;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melsatro.insurance.R;
import com.melsatro.insurance.TestBackend;
import com.melsatro.insurance.ui.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** "更多" of a home section (MoreCourseActivity) and of the news (MoreInsuranceNewsActivity). */
@RunWith(RobolectricTestRunner.class)
public class MoreListsTest {

    @Rule
    public final TestRule freshInstall = HomeSteps.freshInstall();

    @Test
    public void sectionAndNewsMoreOpenTheirLists() {
        MainActivity main = launchMain().get();
        View section = ((ViewGroup) main.findViewById(R.id.ll_list_container)).getChildAt(0);
        // The section view's tv_title_three is the tap target that starts MoreCourseActivity.
        TestBackend.click(section.findViewById(R.id.tv_title_three));
        MoreCourseActivity more = open(MoreCourseActivity.class, started(main));
        RecyclerView courses = more.findViewById(R.id.mdrt_recyclerView);
        TestBackend.await(() -> courses.getAdapter().getItemCount() > 0);
        assertEquals("精品课程", ((TextView) more.findViewById(R.id.top_left_txt)).getText().toString());
        // Both courses of the section are listed, with 202 in row 1.
        assertEquals(2, courses.getAdapter().getItemCount());
        assertEquals("保险销售从入门到精通", text(row(courses, 0), R.id.item_home_list_title));
        TestBackend.click(row(courses, 1).findViewById(R.id.home_ll));
        Intent detail = started(more);
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("202", detail.getStringExtra("courseId"));

        // Looked up under home_scrollview rather than under a section, this tap opens the news
        // list.
        TestBackend.click(main.findViewById(R.id.home_scrollview).findViewById(R.id.tv_title_three));
        MoreInsuranceNewsActivity news = open(MoreInsuranceNewsActivity.class, started(main));
        RecyclerView lessons = news.findViewById(R.id.mdrt_recyclerView);
        TestBackend.await(() -> lessons.getAdapter().getItemCount() > 0);
        assertEquals(3, lessons.getAdapter().getItemCount());
        assertEquals("车险新规解读", text(row(lessons, 0), R.id.item_try_title));
        assertEquals("健康险新品速览", text(row(lessons, 2), R.id.item_try_title));
    }

    /** Pages of 10: pulling up at the end loads the next page until all are shown; pulling down starts over. */
    @Test
    public void loadMoreAppendsPagesUntilAllShownAndRefreshStartsOver() {
        BackendServer server = TestBackend.get();
        JSONArray sorts = server.replaceSeed("sorts", new JSONArray());
        JSONArray withBig = new JSONArray(sorts);
        JSONObject big = new JSONObject();
        big.put("courseSortId", "29");
        big.put("moduleCode", "1009");
        big.put("courseSortTitle", "全部课程");
        big.put("showTemplateType", 1);
        // Four course ids repeated three times give twelve entries: a full first page of 10 and a
        // second page of 2.
        big.put("courseIds", JSONArray.parseArray("[201,202,203,204,201,202,203,204,201,202,203,204]"));
        withBig.add(big);
        server.replaceSeed("sorts", withBig);
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreCourseActivity.class)
                    .putExtra("courseSortId", "29").putExtra("title", "全部课程");
            MoreCourseActivity more = Robolectric.buildActivity(MoreCourseActivity.class, intent).setup().get();
            RecyclerView courses = more.findViewById(R.id.mdrt_recyclerView);
            View refresh = more.findViewById(R.id.refreshLayout);
            // The first page shows exactly 10 of the twelve.
            TestBackend.await(() -> courses.getAdapter().getItemCount() == 10);

            pullUpAtEnd(courses, refresh);
            TestBackend.await(() -> courses.getAdapter().getItemCount() == 12);
            // A second pull at the end finds nothing more, and after settling the count stays at
            // 12.
            pullUpAtEnd(courses, refresh);
            settle();
            assertEquals(12, courses.getAdapter().getItemCount());

            // Row 0 brings the list back to its start, so the downward drag refreshes; the list
            // starts over with the first page of 10.
            row(courses, 0);
            drag(refresh, 600);
            TestBackend.await(() -> courses.getAdapter().getItemCount() == 10);
        } finally {
            server.replaceSeed("sorts", sorts);
        }
    }

    /**
     * Reaches the last row, then drags 600 px up across the refresh layout to ask for the next
     * page.
     */
    private static void pullUpAtEnd(RecyclerView list, View refresh) {
        row(list, list.getAdapter().getItemCount() - 1);
        drag(refresh, -600);
    }
}
