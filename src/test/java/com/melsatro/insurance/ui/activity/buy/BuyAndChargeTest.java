/*
 * Robolectric tests drive the course purchase, recharge, history and success screens against the
 * BackendServer from TestBackend, with a fresh account created for each test under its own phone
 * number. Each test builds activities directly and clicks views through TestBackend.click. It
 * follows a chain of screens by building the next activity from the intent that started() returns
 * for the previous one. Network replies arrive asynchronously, so effects are checked through
 * TestBackend.await. A payment succeeds either by marking its order paid on the server or by
 * handing a WeChat PayResp to WXPayEntryActivity through the SDK's send channel.
 */
package com.melsatro.insurance.ui.activity.buy;

import static com.melsatro.insurance.TestBackend.account;
import static com.melsatro.insurance.TestBackend.findText;
import static com.melsatro.insurance.TestBackend.started;
import static com.melsatro.insurance.TestBackend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melsatro.insurance.InsuranceApplication;
import com.melsatro.insurance.R;
import com.melsatro.insurance.TestBackend;
import com.melsatro.insurance.constant.BroadCastAction;
import com.melsatro.insurance.entity.CourseInfoEntity;
import com.melsatro.insurance.entity.PrepaymentEntity;
import com.melsatro.insurance.network.NetWorks;
import com.melsatro.insurance.ui.activity.MainActivity;
import com.melsatro.insurance.ui.activity.home.CourseDetailActivity;
import com.melsatro.insurance.ui.activity.login.AboutServiceActivity;
import com.melsatro.insurance.ui.fragment.HomeFragment;
import com.melsatro.insurance.ui.fragment.MyCoursesFragment;
import com.melsatro.insurance.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;

/** Buying a course, paying with Alipay or WeChat, recharging, the money history and the success screen. */
@RunWith(RobolectricTestRunner.class)
public class BuyAndChargeTest {
    /**
     * Static, so it keeps counting across every test in the run and each setUp gets a phone number
     * no earlier test used.
     */
    private static int phones;
    private BackendServer server;
    private Application app;
    private String phone;

    @Before
    public void setUp() {
        // Orders and balances are looked up on this server by phone, so the per-test phone keeps
        // each test's data apart.
        server = TestBackend.get();
        app = RuntimeEnvironment.getApplication();
        // %04d pads the counter to four digits; for example, the third setUp yields "13700080003".
        phone = String.format("1370008%04d", ++phones);
    }

    @Test
    public void buyCourseWithBalanceThenItShowsAsOwned() {
        // A recharge of 50 lets the 19.90 course be paid from balance, leaving the 30.1 awaited
        // below.
        signUp(50);
        // MainActivity must exist before the success screen runs, because that screen's button
        // switches its pager and the test reads the pager afterwards.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        // openCourse returns only after the title has loaded, so the buy button acts on loaded
        // course data.
        CourseDetailActivity detail = openCourse("204");
        TestBackend.click(detail.findViewById(R.id.buy_course_now_tv));

        // The pay screen is built from the intent the detail screen produced, so the extras
        // checked below are the ones the detail screen really sent.
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, started(detail, PayActivity.class)).setup().get();
        assertEquals("增员面谈技巧", text(pay, R.id.buy_course_description_tv));
        assertEquals("讲师：陈刚", text(pay, R.id.buy_course_teacher_tv));
        assertEquals("19.90", text(pay, R.id.buy_course_price_tv));
        assertEquals("50.0元", text(pay, R.id.buy_course_remain_tv_01));
        TestBackend.click(pay.findViewById(R.id.buy_course_by_remain_iv));
        TestBackend.click(pay.findViewById(R.id.buy_course_confirm_btn));
        // Confirming a balance payment first opens an AlertDialog, and the payment goes ahead only
        // on its positive button.
        TestBackend.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        TestBackend.await(pay::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // The app's cached user info must be refreshed after the charge: 50 − 19.90 = 30.1.
        TestBackend.await(() -> InsuranceApplication.getInstance().getUserInfo().getBalance() == 30.1);

        BuyCourseSuccessActivity success = Robolectric.buildActivity(BuyCourseSuccessActivity.class,
                started(pay, BuyCourseSuccessActivity.class)).setup().get();
        assertEquals("增员面谈技巧", text(success, R.id.buy_course_description_tv));
        TestBackend.click(success.findViewById(R.id.buy_course_confirm_btn));
        // The success button sets the main pager to index 1 and also finishes the detail screen
        // beneath it.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.main_viewpage)).getCurrentItem());
        assertTrue(success.isFinishing() && detail.isFinishing());
        // Both pages reload asynchronously, so the test waits until the course is listed and the
        // home page shows the bought label.
        TestBackend.await(() -> findText(page(main, MyCoursesFragment.class), "增员面谈技巧") != null
                && findText(page(main, HomeFragment.class), "已购") != null);

        CourseDetailActivity again = openCourse("204");
        // A freshly opened detail screen for the now-owned course hides ll_two.
        assertEquals(View.GONE, again.findViewById(R.id.ll_two).getVisibility());
    }

    @Test
    public void payWithAlipayThenWechatOnlyTheNotifiedPaymentBuys() {
        // With a zero balance, only the external channels can pay.
        signUp(0);
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, payIntent()).setup().get();
        View ali = pay.findViewById(R.id.buy_course_by_ali_iv);
        // The other payment ways stay hidden until other_ways is tapped; a height above zero shows
        // they were actually laid out, not just marked visible.
        assertFalse(ali.isShown());
        TestBackend.click(pay.findViewById(R.id.buy_course_other_ways_tv));
        assertTrue(ali.isShown() && ali.getHeight() > 0);

        // Alipay: the real SDK runs with the order's sign info and answers unpaid here
        TestBackend.click(ali);
        TestBackend.click(pay.findViewById(R.id.buy_course_confirm_btn));
        // Both conditions are needed: the server signed an order for this phone, and the app's
        // Alipay result handler has logged its answer.
        TestBackend.await(() -> server.lastSignedOrder(phone) != null && alipayAnswered());
        assertFalse(pay.isFinishing());
        // Here isBuy stays 1 while no paid order has been notified, and it becomes 0 once one has,
        // as the end of this test shows.
        assertEquals(1, course("202").getIsBuy());

        // WeChat: the PayReq goes to WeChat (a host); the test pays, then WeChat returns the result
        String aliOrder = server.lastSignedOrder(phone);
        TestBackend.click(pay.findViewById(R.id.buy_course_by_weixin_iv));
        TestBackend.click(pay.findViewById(R.id.buy_course_confirm_btn));
        TestBackend.await(() -> !aliOrder.equals(server.lastSignedOrder(phone)));
        assertEquals(1, course("202").getIsBuy());
        // Only the WeChat order is marked paid; the earlier Alipay order stays unpaid, which is
        // why the course counts as bought only after this step.
        assertTrue(server.markOrderPaid(server.lastSignedOrder(phone)));
        // An ERR_OK result reaching the entry activity makes the pay screen finish and start the
        // success screen with the course name.
        WXPayEntryActivity entry = wechatReturns(BaseResp.ErrCode.ERR_OK);
        TestBackend.await(pay::isFinishing);
        assertTrue(entry.isFinishing());
        assertEquals("重疾险产品精讲", started(pay, BuyCourseSuccessActivity.class).getStringExtra("courseName"));
        assertEquals(0, course("202").getIsBuy());
    }

    @Test
    public void rechargeWithWechatReadsTheBalanceAgain() {
        signUp(0);
        ChargeActivity charge = Robolectric.buildActivity(ChargeActivity.class).setup().get();
        RecyclerView amounts = charge.findViewById(R.id.charge_recycler_view);
        // The three recharge amounts come from the server, so the test waits until the list holds
        // three children.
        TestBackend.await(() -> amounts.getChildCount() == 3);
        // The third item offers 110 for a price of 100; a successful recharge later expects
        // exactly 110.0.
        View item = amounts.getChildAt(2);
        assertEquals("110", ((TextView) item.findViewById(R.id.item_charge_tv)).getText().toString());
        assertEquals("售价:100元", ((TextView) item.findViewById(R.id.item_charge_extra_tv)).getText().toString());

        TestBackend.click(charge.findViewById(R.id.accept_pay_items_tv));
        // The terms link opens AboutServiceActivity with type extra 1, and -1 would mean the extra
        // was missing.
        assertEquals(1, started(charge, AboutServiceActivity.class).getIntExtra("type", -1));

        TestBackend.click(item.findViewById(R.id.item_charge_container));
        TestBackend.click(charge.findViewById(R.id.pay_by_weixin_tv));
        TestBackend.await(() -> server.lastSignedOrder(phone) != null);
        // The result arrives before the order is paid, so the balance read it triggers still sees
        // 0.0.
        wechatReturns(BaseResp.ErrCode.ERR_OK); // before the server's notice: the first read finds no more
        TestBackend.awaitReplies(); // the next read waits a second on the main looper, not in a sleep
        assertEquals("0.0", text(charge, R.id.charge_remain_count_tv));
        // The order is paid only now, and advancing the main looper by one second runs the delayed
        // second read, which finds the 110.0.
        server.markOrderPaid(server.lastSignedOrder(phone));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestBackend.await(() -> "110.0".equals(text(charge, R.id.charge_remain_count_tv)));
        // The charge screen reports RESULT_OK to its caller and updates the app-wide user info as
        // well as its own label.
        assertEquals(Activity.RESULT_OK, shadowOf(charge).getResultCode());
        assertEquals(110.0, InsuranceApplication.getInstance().getUserInfo().getBalance(), 0.001);
    }

    @Test
    public void historyListsRechargesAndSpendingInTwoTabs() {
        // signUp's single recharge of 50, sent with payChannel 2, is the only row the charge tab
        // should list.
        signUp(50);
        ChargeHistoryActivity history = Robolectric.buildActivity(ChargeHistoryActivity.class).setup().get();
        ViewPager pager = history.findViewById(R.id.charge_history_viewpager);
        // Fragments 0 and 1 are the charge and spending tabs, and their views are taken once and
        // reused in the waits below.
        View charges = history.getSupportFragmentManager().getFragments().get(0).getView();
        View spending = history.getSupportFragmentManager().getFragments().get(1).getView();
        // The spending tab, for an account that has spent nothing, shows rl, while the charge tab,
        // which has one row, hides it.
        TestBackend.await(() -> ((RecyclerView) charges.findViewById(R.id.all_recyclerView)).getChildCount() == 1
                && spending.findViewById(R.id.rl).getVisibility() == View.VISIBLE);
        View row = ((RecyclerView) charges.findViewById(R.id.all_recyclerView)).getChildAt(0);
        // The row shows the signed amount added and the balance after it, both with two decimals.
        assertEquals("+50.00", ((TextView) row.findViewById(R.id.item_charge_count_tv)).getText().toString());
        assertEquals("50.00", ((TextView) row.findViewById(R.id.item_charge_remain_tv)).getText().toString());
        assertEquals("支付宝", ((TextView) row.findViewById(R.id.item_charge_type_tv)).getText().toString());
        assertEquals(View.GONE, charges.findViewById(R.id.rl).getVisibility());

        // Tapping the cost header moves the pager to its second page and gives that header the
        // me_account colour.
        TestBackend.click(history.findViewById(R.id.cost_history_rl));
        assertEquals(1, pager.getCurrentItem());
        assertEquals(app.getResources().getColor(R.color.me_account),
                ((TextView) history.findViewById(R.id.cost_history_tv)).getCurrentTextColor());
    }

    @Test
    public void successScreenButtonsGoWhereTheySay() {
        signUp(0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        // The same extras are used twice, since each screen below is built fresh from this intent.
        Intent intent = new Intent(app, BuyCourseSuccessActivity.class).putExtra("courseName", "重疾险产品精讲").putExtra("courseId", "202");

        BuyCourseSuccessActivity back = Robolectric.buildActivity(BuyCourseSuccessActivity.class, intent).setup().get();
        // The back icon finishes the screen and leaves the main pager on index 0, yet it still
        // sends one refresh broadcast.
        TestBackend.click(back.findViewById(R.id.buy_course_success_back_iv));
        assertTrue(back.isFinishing());
        assertEquals(0, ((ViewPager) main.findViewById(R.id.main_viewpage)).getCurrentItem());
        assertEquals(1, refreshBroadcasts());

        BuyCourseSuccessActivity success = Robolectric.buildActivity(BuyCourseSuccessActivity.class, intent).setup().get();
        TestBackend.click(success.findViewById(R.id.buy_course_go_main_tv));
        assertTrue(success.isFinishing());
        assertFalse(main.isFinishing());
        assertEquals(1, ((ViewPager) main.findViewById(R.id.main_viewpage)).getCurrentItem());
        // getBroadcastIntents keeps every broadcast sent in this test, so the count is cumulative:
        // one from the back icon plus one from this button.
        assertEquals(2, refreshBroadcasts());
    }

    @Test
    public void balancePayNeedsAWayAndEnoughBalance() {
        signUp(0);
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, payIntent()).setup().get();
        // With no way selected, confirming only shows a toast.
        TestBackend.click(pay.findViewById(R.id.buy_course_confirm_btn));
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());

        TestBackend.click(pay.findViewById(R.id.buy_course_by_remain_iv));
        TestBackend.click(pay.findViewById(R.id.buy_course_confirm_btn));
        TestBackend.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // 49.9 exceeds the zero balance, so the server-side payment fails with a toast and nothing
        // else changes.
        TestBackend.await(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals(1, course("202").getIsBuy());
        // account() reads the server-side account, proving no money was taken there either.
        assertEquals(0.0, account().getBalance(), 0.001);
    }

    @Test
    public void rechargeAmountTappedAgainIsNoLongerPaid() {
        signUp(0);
        ChargeActivity charge = Robolectric.buildActivity(ChargeActivity.class).setup().get();
        RecyclerView amounts = charge.findViewById(R.id.charge_recycler_view);
        TestBackend.await(() -> amounts.getChildCount() == 3);
        View first = amounts.getChildAt(0).findViewById(R.id.item_charge_container);
        View second = amounts.getChildAt(1).findViewById(R.id.item_charge_container);
        // Selecting one amount deselects the other, and tapping the selected amount again clears
        // it, leaving nothing to pay.
        TestBackend.click(first);
        TestBackend.click(second);
        assertTrue(second.isSelected() && !first.isSelected());
        TestBackend.click(second);
        assertFalse(second.isSelected());
        // Both channels check for a chosen amount before creating any order.
        TestBackend.click(charge.findViewById(R.id.pay_by_ali_tv));
        assertEquals("请选择充值金额", ShadowToast.getTextOfLatestToast());
        TestBackend.click(charge.findViewById(R.id.pay_by_weixin_tv));
        assertEquals("请选择充值金额", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wechatPayFailureOrForeignIntentSendsNoPaySuccess() {
        // User cancel and communication errors still finish the entry activity, as does an intent
        // carrying no SDK payload.
        assertTrue(wechatReturns(BaseResp.ErrCode.ERR_USER_CANCEL).isFinishing());
        assertTrue(wechatReturns(BaseResp.ErrCode.ERR_COMM).isFinishing());
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, new Intent(app, WXPayEntryActivity.class)).setup().get().isFinishing());
        // None of these three cases may broadcast WX_PAY_SUCCESS.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            assertFalse(BroadCastAction.WX_PAY_SUCCESS.equals(sent.getAction()));
        }
    }

    // ---- helpers ------------------------------------------------------------------------------

    /** Registers a new user through the app's own calls, as the register screen does; balance recharged if > 0. */
    private void signUp(int recharge) {
        // Zero or negative amounts skip the recharge, leaving the account with whatever balance
        // sign-up gives it.
        TestBackend.signUp(phone);
        if (recharge > 0) {
            TestBackend.Reply<PrepaymentEntity> order = new TestBackend.Reply<>();
            // The recharge goods id is "r" followed by the amount, and the order goes through the
            // same prepayment call the app uses.
            NetWorks.getPrePaymentData("{\"cellPhone\":\"" + phone + "\",\"goodsId\":\"r" + recharge
                    + "\",\"payChannel\":2,\"consumeType\":1}", order);
            // await blocks until the reply arrives; markOrderPaid returning true shows the server
            // accepted the order number.
            assertTrue(server.markOrderPaid(order.await().getData().getOrderNo()));
            // Without this copy, screens would read the balance cached at sign-up instead of the
            // recharged one.
            InsuranceApplication.getInstance().setUserInfo(account());
        }
    }

    private CourseInfoEntity.DataBean course(String courseId) {
        TestBackend.Reply<CourseInfoEntity> reply = new TestBackend.Reply<>();
        // courseId is placed in the JSON unquoted, so callers must pass numeric text.
        NetWorks.getCourseInfoData("{\"courseId\":" + courseId + "}", reply);
        return reply.await().getData();
    }

    private CourseDetailActivity openCourse(String courseId) {
        CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class,
                new Intent(app, CourseDetailActivity.class).putExtra("courseId", courseId)).setup().get();
        // A non-empty title shows the course reply has been applied to the screen.
        TestBackend.await(() -> text(detail, R.id.coursedetail_title).length() > 0);
        return detail;
    }

    /** The intent CourseDetailActivity sends for course 202 (重疾险产品精讲). */
    private Intent payIntent() {
        // goodsId g202 and price 49.9 identify the course 202 order the pay screen will request.
        return new Intent(app, PayActivity.class).putExtra("goodsPrice", "49.9").putExtra("courseName", "重疾险产品精讲")
                .putExtra("lectorName", "张华").putExtra("goodsId", "g202").putExtra("courseId", "202");
    }

    /** WeChat's part: it hands its pay result to the app's WXPayEntryActivity, through the SDK's own channel. */
    private WXPayEntryActivity wechatReturns(int errCode) {
        // The PayResp is serialised into a bundle and given a token key before the SDK's channel
        // copies it into an intent.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = bundle;
        args.launchMode = 1;
        Intent[] sent = new Intent[1];
        // The wrapper makes the message appear to come from WeChat's package and captures the
        // intent instead of launching it; the one-element array lets the anonymous class hand that
        // intent back.
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }

            @Override
            public void startActivity(Intent intent) {
                sent[0] = intent;
            }
        }, args);
        // The entry activity is built from exactly the intent the SDK produced, so it takes the
        // same path as a real result from WeChat.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, sent[0]).setup().get();
        TestBackend.await(() -> true);
        return entry;
    }

    /** The Alipay result reached PayActivity's handler: every answer but 9000 is logged there. */
    private static boolean alipayAnswered() {
        // Any log entry with this tag counts, whatever its message or level.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if ("ChargeActivity".equals(item.tag)) return true;
        }
        return false;
    }

    private int refreshBroadcasts() {
        int n = 0;
        // Counts every matching broadcast sent so far in the test, not only the latest one.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if (BroadCastAction.REFRESH_BUY_COURSE_STATUS.equals(sent.getAction())) n++;
        }
        return n;
    }

    private static View page(MainActivity main, Class<? extends Fragment> type) {
        // Child fragments are checked before their parent, and the first match's view is returned.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child)) return child.getView();
            }
            if (type.isInstance(f)) return f.getView();
        }
        // Fails with an AssertionError when no fragment of the type is attached.
        throw new AssertionError("no " + type.getSimpleName());
    }
}
