/*
 * Robolectric tests of the insurance sayings screen, run with native graphics so bitmaps have real
 * pixels for the poster and the QR decode. The main test gives the signed-up user an avatar
 * through the network layer and stores the refreshed account in the application. It then opens the
 * screen from the home tab and checks the list, the guide overlay, the long-press poster, saving
 * to the album, and sharing with its points. The two seed tests swap the server's sayings list and
 * restore it in finally: one with an empty list, one with eleven sayings that need a second page.
 */
package com.melsatro.insurance.ui.activity.home;

import static com.melsatro.insurance.TestBackend.row;
import static com.melsatro.insurance.TestBackend.settle;
import static com.melsatro.insurance.TestBackend.signUp;
import static com.melsatro.insurance.TestBackend.text;
import static com.melsatro.insurance.ui.activity.home.HomeSteps.drag;
import static com.melsatro.insurance.ui.activity.home.HomeSteps.launchMain;
import static com.melsatro.insurance.ui.activity.home.HomeSteps.open;
import static com.melsatro.insurance.ui.activity.home.HomeSteps.qrText;
import static com.melsatro.insurance.ui.activity.home.HomeSteps.started;
import static com.melsatro.insurance.ui.activity.home.HomeSteps.wechatAnswered;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melsatro.insurance.InsuranceApplication;
import com.melsatro.insurance.R;
import com.melsatro.insurance.TestBackend;
import com.melsatro.insurance.entity.MyAccountEntity;
import com.melsatro.insurance.entity.SuccessEntity;
import com.melsatro.insurance.network.NetWorks;
import com.melsatro.insurance.ui.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import backend.BackendServer;

/** Insurance sayings: the paged list, the poster made by a long press, saving and sharing it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InsuranceSayingActivityTest {

    @Rule
    public final TestRule freshInstall = HomeSteps.freshInstall();

    @Test
    public void longPressMakesPosterWithQuotesUserAndInviteQrThatSavesAndShares() throws Exception {
        BackendServer server = TestBackend.get();
        signUp();
        String userId = InsuranceApplication.getInstance().getUserInfo().getUserId();
        String avatar = server.baseUrl().replace("/win-web/", "/files/img/avatar.png");
        TestBackend.Reply<SuccessEntity> updated = new TestBackend.Reply<>();
        // The JSON body is built by hand from the user id and an avatar URL served by the backend.
        NetWorks.updateUserInfo("{\"userId\":\"" + userId + "\",\"headPhoto\":\"" + avatar + "\"}", updated);
        // A reply code of 200 confirms that the server took the update before the account is read
        // back.
        assertEquals(200, updated.await().getCode());
        TestBackend.Reply<MyAccountEntity> me = new TestBackend.Reply<>();
        // The account is fetched again and set on the application, so the poster reads the updated
        // user info.
        NetWorks.getMyAccountData("{}", me);
        InsuranceApplication.getInstance().setUserInfo(me.await().getData());

        MainActivity main = launchMain().get();
        TestBackend.click(main.findViewById(R.id.baoxian_iv));
        InsuranceSayingActivity sayings = open(InsuranceSayingActivity.class, started(main));
        // The parent of the latest dialog's title view is the waiting dialog's body. Its
        // background pixel at (0, 0) must have non-zero alpha.
        View waiting = (View) ShadowDialog.getLatestDialog().findViewById(R.id.title).getParent();
        assertTrue(Color.alpha(((BitmapDrawable) waiting.getBackground()).getBitmap().getPixel(0, 0)) > 0);
        RecyclerView list = sayings.findViewById(R.id.baoxian_recyclerView);
        // More than one item means the sayings have arrived after the first row.
        TestBackend.await(() -> list.getAdapter().getItemCount() > 1);
        settle(); // the invite URL too
        // header, then the three current sayings, newest first
        assertEquals(4, list.getAdapter().getItemCount());
        // Row 2 holds the second saying, after the header at row 0.
        assertEquals("风险无处不在，保障不可或缺。", text(row(list, 2), R.id.item_course_list_introduce));
        assertEquals(View.VISIBLE, sayings.findViewById(R.id.rl_guide).getVisibility());
        TestBackend.click(sayings.findViewById(R.id.btn_ok));
        assertEquals(View.GONE, sayings.findViewById(R.id.rl_guide).getVisibility());

        // The long press is followed by an idle, so work the press posted has run before the
        // poster views are read.
        row(list, 2).performLongClick();
        HomeSteps.idle();
        assertEquals(View.VISIBLE, sayings.findViewById(R.id.rl_huabao).getVisibility());
        TextView content = sayings.findViewById(R.id.tv_content);
        Spanned poster = (Spanned) content.getText();
        // The two ImageSpans come back in text order, and each one's source string is a drawable
        // resource id in decimal.
        ImageSpan[] quotes = poster.getSpans(0, poster.length(), ImageSpan.class);
        assertEquals(2, quotes.length);
        assertEquals(R.drawable.ic_quote_left, Integer.parseInt(quotes[0].getSource()));
        assertEquals(R.drawable.ic_quote_right, Integer.parseInt(quotes[1].getSource()));
        assertTrue(poster.toString().contains("风险无处不在，保障不可或缺。"));
        assertEquals(View.VISIBLE, sayings.findViewById(R.id.tv_name).getVisibility());
        assertEquals(InsuranceApplication.getInstance().getUserInfo().getName(), text(sayings.findViewById(R.id.rl_huabao), R.id.tv_name));
        // The QR code must encode the backend's invite page URL with the user id as a query
        // parameter.
        assertEquals(server.baseUrl().replace("/win-web/", "/files/invite.html") + "?userId=" + userId,
                qrText((ImageView) sayings.findViewById(R.id.iv_qrcode)));

        TestBackend.click(sayings.findViewById(R.id.btn_share));
        TestBackend.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_album));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Saving leaves exactly one non-empty PNG in DCIM/Camera, named bxy_ followed by 14
        // digits.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("bxy_\\d{14}\\.png") && saved[0].length() > 0);

        // The count for (3, "2", 1) is read before sharing through tv_pyq and polled afterwards
        // until it is one higher.
        int points = server.points(3, "2", 1);
        TestBackend.click(sayings.findViewById(R.id.btn_share));
        TestBackend.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_pyq));
        TestBackend.await(() -> server.points(3, "2", 1) == points + 1);
        // The SDK's logged signature-check failure shows that a share request reached it.
        assertTrue(wechatAnswered());
    }

    /** Mend: with no current saying the list keeps its placeholder (no fall-through to the first saying). */
    @Test
    public void noSayingsLeavesPlaceholderAndNoLoadMore() {
        BackendServer server = TestBackend.get();
        // replaceSeed returns the previous list, which the finally block puts back.
        JSONArray sayings = server.replaceSeed("sayings", new JSONArray());
        try {
            InsuranceSayingActivity screen = Robolectric.buildActivity(InsuranceSayingActivity.class).setup().get();
            settle();
            // A single item means only the placeholder row is shown, and the guide stays hidden.
            assertEquals(1, ((RecyclerView) screen.findViewById(R.id.baoxian_recyclerView)).getAdapter().getItemCount());
            assertEquals(View.GONE, screen.findViewById(R.id.rl_guide).getVisibility());
        } finally {
            server.replaceSeed("sayings", sayings);
        }
    }

    /** Mend: the guide row is left out of the paging count, so the 11th saying of a full first page loads. */
    @Test
    public void elevenSayingsAllLoad() {
        BackendServer server = TestBackend.get();
        // A page holds 10 sayings, so eleven sayings need a second page.
        JSONArray sayings = server.replaceSeed("sayings", new JSONArray());
        JSONArray eleven = new JSONArray();
        for (int i = 1; i <= 11; i++) {
            JSONObject saying = new JSONObject(sayings.getJSONObject(0));
            saying.put("caluseId", "s" + i);
            eleven.add(saying);
        }
        server.replaceSeed("sayings", eleven);
        try {
            InsuranceSayingActivity screen = Robolectric.buildActivity(InsuranceSayingActivity.class).setup().get();
            RecyclerView list = screen.findViewById(R.id.baoxian_recyclerView);
            // 11 items are the header plus a full first page of 10.
            TestBackend.await(() -> list.getAdapter().getItemCount() == 11);
            // The last row is reached first, so the -600 drag pulls up at the end of the list.
            row(list, 10);
            drag(screen.findViewById(R.id.refreshLayout), -600);
            // 12 items are the header plus all eleven sayings.
            TestBackend.await(() -> list.getAdapter().getItemCount() == 12);
        } finally {
            server.replaceSeed("sayings", sayings);
        }
    }
}
