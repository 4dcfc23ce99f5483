/*
 * Drives a signed-up user from the home banner into a course's detail screen and exercises its
 * share dialog against the test backend. Each round opens a fresh dialog through share and checks
 * the title, the award line and the link in the QR code. It then taps the chat target, cancel, and
 * the moments-poster target in turn. The server's point count for the course is read after each
 * tap. The steps depend on their order, because each successful share must raise that count by
 * exactly one and cancel must leave it unchanged.
 */
package com.melsatro.insurance.ui.activity.home;

import static com.melsatro.insurance.TestBackend.signUp;
import static com.melsatro.insurance.ui.activity.home.HomeSteps.launchMain;
import static com.melsatro.insurance.ui.activity.home.HomeSteps.open;
import static com.melsatro.insurance.ui.activity.home.HomeSteps.qrText;
import static com.melsatro.insurance.ui.activity.home.HomeSteps.started;
import static com.melsatro.insurance.ui.activity.home.HomeSteps.tapPage;
import static com.melsatro.insurance.ui.activity.home.HomeSteps.wechatAnswered;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsatro.insurance.R;
import com.melsatro.insurance.TestBackend;
import com.melsatro.insurance.constant.ServerInfo;
import com.melsatro.insurance.ui.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.regex.Pattern;

import backend.BackendServer;

/** Sharing a course through ShareUtils: share id, link or poster, to a WeChat chat or moments. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SharingTest {

    @Rule
    public final TestRule freshInstall = HomeSteps.freshInstall();

    @Test
    public void courseShareGetsShareIdAndSendsLinkOrPosterToWechatWithPoints() throws Exception {
        BackendServer server = TestBackend.get();
        signUp();
        MainActivity main = launchMain().get();
        tapPage(main.findViewById(R.id.banner), 1); // course 201
        CourseDetailActivity detail = open(CourseDetailActivity.class, started(main));
        // The detail title arrives with a backend reply, so sharing starts only once the title is
        // non-empty.
        TestBackend.await(() -> ((TextView) detail.findViewById(R.id.coursedetail_title)).getText().length() > 0);

        Dialog poster = share(detail);
        assertEquals("保险销售从入门到精通", text(poster, R.id.tv_title));
        assertEquals(View.VISIBLE, poster.findViewById(R.id.tv_award).getVisibility());
        assertTrue(text(poster, R.id.tv_award).startsWith("分享赚10保贝"));
        String link = qrText((ImageView) poster.findViewById(R.id.iv_qrcode));
        // The prefix is quoted so that characters such as dots and question marks in the URL match
        // literally, and \d+ requires a numeric share id. For example, the prefix plus
        // "201&shareId=57" matches, while a link ending at "shareId=" does not.
        assertTrue(link, link.matches(Pattern.quote(ServerInfo.SHARE_URL_COURSE_PRE + "201&shareId=") + "\\d+"));

        // the link to a chat; WeChat is not installed here, so its SDK answers
        int points = server.points(1, "201", 1);
        // The log is cleared after the baseline count is taken, so any log lines that follow come
        // only from this share.
        ShadowLog.clear();
        TestBackend.click(poster.findViewById(R.id.tv_wx));
        // The dialog closes on the tap itself, before any reply comes back.
        assertFalse(poster.isShowing());
        TestBackend.await(() -> server.points(1, "201", 1) == points + 1 && wechatAnswered());

        // cancel shares nothing and counts no share
        TestBackend.click(share(detail).findViewById(R.id.btn_cancel));
        // All outstanding replies are drained first, so a share that cancel had wrongly counted
        // would already show in the total asserted next.
        TestBackend.awaitReplies();
        assertEquals(points + 1, server.points(1, "201", 1));

        // the poster to moments
        ShadowLog.clear();
        // The earlier dialog has been dismissed, so a new one must be opened for the poster.
        poster = share(detail);
        TestBackend.click(poster.findViewById(R.id.tv_pyq_hb));
        TestBackend.await(() -> server.points(1, "201", 1) == points + 2 && wechatAnswered());
    }

    /**
     * Records the newest dialog before tapping the share icon. Without this, the await could be
     * satisfied at once by an old dialog that is still showing; with it, the await holds out for a
     * different dialog that is showing.
     */
    private static Dialog share(CourseDetailActivity detail) {
        Dialog before = ShadowDialog.getLatestDialog();
        TestBackend.click(detail.findViewById(R.id.iv_course_detail));
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Reads a TextView inside the dialog. The cast fails if the id names another kind of view.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
