/*
 * Runs sign-in, registration, WeChat login, first-run setup and their error paths through the real
 * activities against the test backend. Robolectric builds each screen, and TestBackend waits out
 * asynchronous replies. Every test follows a chain: open builds the screen an intent names,
 * typePhone or a click acts on it, and next waits for the intent the app starts, which open then
 * turns into the following screen. Codes are fetched from the server with lastCode only after the
 * app has asked for one, so typePhone must come before typeCode. Results are read from the
 * app-wide login flag, tokens and user info on InsuranceApplication.
 */
package com.melsatro.insurance.ui.activity.login;

import static com.melsatro.insurance.TestBackend.account;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.melsatro.insurance.InsuranceApplication;
import com.melsatro.insurance.R;
import com.melsatro.insurance.TestBackend;
import com.melsatro.insurance.entity.BaseEntity;
import com.melsatro.insurance.entity.LoginEntity;
import com.melsatro.insurance.entity.MyAccountEntity;
import com.melsatro.insurance.entity.PhoneMessageEntity;
import com.melsatro.insurance.network.NetWorks;
import com.melsatro.insurance.ui.activity.MainActivity;
import com.melsatro.insurance.ui.activity.bootpage.CompanyActivity;
import com.melsatro.insurance.ui.activity.bootpage.InterestActivity;
import com.melsatro.insurance.ui.activity.bootpage.UserActivity;
import com.melsatro.insurance.ui.activity.buy.ChargeActivity;
import com.melsatro.insurance.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ConnectException;
import java.time.Duration;
import java.util.ArrayList;

import backend.BackendServer;
import rx.Observable;
import rx.plugins.RxJavaHooks;

/** Sign-in jobs through the real screens against the backend stand-in (numbers 1360606xxxx are this class's own). */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * A number the backend already has registered. Login reaches the code screen for it, and
     * registering it is routed to login instead.
     */
    private static final String SEEDED = "13800000001";
    /**
     * Used by the helpers that read the last code the server sent to a number.
     */
    private BackendServer server;
    private Application app;

    /**
     * Runs before every test. wechatAsked relies on the WeChat tap starting an activity in the
     * com.tencent.mm package.
     */
    @Before
    public void setUp() throws Exception {
        server = TestBackend.get();
        app = RuntimeEnvironment.getApplication();
        TestBackend.installWeChat();
    }

    @Test
    public void phoneLoginGoesThroughCodeScreenToMainLoggedIn() {
        ChoseLoginActivity chose = open(new Intent(app, ChoseLoginActivity.class));
        TestBackend.click(chose.findViewById(R.id.login_confirm_btn));
        LoginActivity login = open(next());
        // A ten-digit number is refused on the spot, with a toast and no new screen.
        typePhone(login, R.id.phone_login_et, "1380000000", R.id.login_next_confirm_btn);
        assertEquals(login.getString(R.string.input_phone_hint_11_msg), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());

        typePhone(login, R.id.phone_login_et, SEEDED, R.id.login_next_confirm_btn);
        LoginGetPhoneCodeActivity code = open(next());
        TextView send = code.findViewById(R.id.textView_send);
        // On arrival the code screen starts a countdown that ends in the seconds unit, and the
        // resend view is not clickable while it runs.
        assertTrue(send.getText().toString().endsWith("秒"));
        assertFalse(send.isClickable());
        // The code is the one the server generated for this number, so only a correct entry is
        // tested here.
        typeCode(code, server.lastCode(SEEDED));
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        // A successful login sets the flag, the user's phone, and both stored tokens.
        assertTrue(InsuranceApplication.getKeyBoolean("login_success"));
        assertEquals(SEEDED, InsuranceApplication.getInstance().getUserInfo().getCellPhone());
        assertFalse(InsuranceApplication.getKeyString("accessToken").isEmpty());
        assertFalse(InsuranceApplication.getKeyString("xingeToken").isEmpty());
    }

    @Test
    public void phoneRegistrationOpensFirstRunPages() {
        ChoseLoginActivity chose = open(new Intent(app, ChoseLoginActivity.class));
        TestBackend.click(chose.findViewById(R.id.register_confirm_btn));
        // register returns the first screen opened after the code check. For a new number that is
        // UserActivity, the first of the first-run pages.
        Intent first = register(next(), "13606060002");
        assertEquals(UserActivity.class.getName(), first.getComponent().getClassName());
        assertEquals("注册成功,请填写个人信息", ShadowToast.getTextOfLatestToast());
        assertTrue(InsuranceApplication.getKeyBoolean("login_success"));
        assertEquals("13606060002", InsuranceApplication.getInstance().getUserInfo().getCellPhone());
        assertFalse(InsuranceApplication.getKeyString("accessToken").isEmpty());
    }

    @Test
    public void firstRunPagesSaveSexYearInterestsAndCompany() {
        UserActivity user = open(register(new Intent(app, RegisterActivity.class), "13606060003"));
        // frames advances the looper in 16 ms steps while drawing, which gives the year wheel time
        // to settle.
        frames(user, 1000); // the wheel moves to 2008
        // Choosing male is saved as sex 0, as the check on the saved account below shows.
        TestBackend.click(user.findViewById(R.id.gender_male_iv));
        TestBackend.click(user.findViewById(R.id.button_user_setting_next));
        InterestActivity interest = open(next());
        RecyclerView labels = interest.findViewById(R.id.interest_recycler_view);
        // The interest labels come from a backend reply, so the grid has no adapter until that
        // reply has arrived.
        TestBackend.await(() -> labels.getAdapter() != null);
        // Pressing next with nothing selected only shows a toast and opens no screen.
        TestBackend.click(interest.findViewById(R.id.button_interest_setting_next));
        assertEquals("请选择兴趣", ShadowToast.getTextOfLatestToast());
        TestBackend.click(tile(labels, "寿险"));
        TestBackend.click(tile(labels, "理财"));
        // rebound binds a tile's holder to another position, so its selected state must follow the
        // data at that position and not the view's old state. Position 0 is unselected and
        // position 4 is selected, matching the two taps.
        assertFalse(rebound(labels, "寿险", 0).isSelected()); // now 车险
        assertTrue(rebound(labels, "重疾险", 4).isSelected()); // now 理财
        TestBackend.click(interest.findViewById(R.id.button_interest_setting_next));

        CompanyActivity company = open(next());
        RecyclerView companies = company.findViewById(R.id.company_recycler_view);
        TestBackend.await(() -> companies.getAdapter() != null);
        TestBackend.click(company.findViewById(R.id.button_company_setting_next));
        assertEquals("请选择公司", ShadowToast.getTextOfLatestToast());
        // Companies are single-choice: the second tap replaces the first. The account below saves
        // only 中国人寿, with id 2.
        TestBackend.click(tile(companies, "平安人寿"));
        TestBackend.click(tile(companies, "中国人寿"));
        // After rebinding, position 1 (the tapped company) shows as selected and position 0 (the
        // replaced one) does not.
        assertTrue(rebound(companies, "太平洋保险", 1).isSelected()); // now 中国人寿
        assertFalse(rebound(companies, "新华保险", 0).isSelected()); // now 平安人寿
        TestBackend.click(company.findViewById(R.id.button_company_setting_next));
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());

        MyAccountEntity.DataBean saved = account();
        assertEquals(0, saved.getSex());
        assertEquals("2008", saved.getEntryTime());
        // Interests are joined with a comma in tap order, for example "寿险,理财".
        assertEquals("寿险,理财", saved.getInterestContent());
        assertEquals("2", saved.getCompanyId());
        assertEquals("中国人寿", saved.getCompany());
    }

    @Test
    public void firstRunSkipsReachMainWithoutSaving() {
        UserActivity user = open(register(new Intent(app, RegisterActivity.class), "13606060010"));
        TestBackend.click(user.findViewById(R.id.iv_skip));
        InterestActivity interest = open(next());
        TestBackend.click(interest.findViewById(R.id.skip_interest_iv));
        CompanyActivity company = open(next());
        TestBackend.click(company.findViewById(R.id.skip_company_iv));
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        // Each skip finishes its own page, so all three first-run pages are finishing once main
        // opens.
        assertTrue(user.isFinishing() && interest.isFinishing() && company.isFinishing());
        MyAccountEntity.DataBean saved = account();
        // Concatenating the three fields gives "" only if each is an empty string; a null would
        // appear as the text "null".
        assertEquals("", saved.getEntryTime() + saved.getInterestContent() + saved.getCompany());
    }

    @Test
    public void eachCodeScreenResendsWhenTheCountdownEnds() {
        // Each entry screen leads to a code screen, so three countdowns run at the same time on
        // the shared main looper.
        Activity[] screens = {
                codeScreen(new Intent(app, LoginActivity.class), R.id.phone_login_et, SEEDED, R.id.login_next_confirm_btn),
                codeScreen(new Intent(app, RegisterActivity.class), R.id.phone_register_et, "13606060004", R.id.next_confirm_btn),
                codeScreen(new Intent(app, SendVCodeActivity.class).putExtra("from", 1), R.id.et_phone, "13606060005", R.id.btn_send_vcode)};
        // Sixty seconds of looper time ends all three countdowns at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        for (Activity screen : screens) {
            TextView send = screen.findViewById(R.id.textView_send);
            assertEquals("重获验证码", send.getText().toString());
            assertTrue(send.isClickable());
            int shown = ShadowToast.shownToastCount();
            TestBackend.click(send);
            // The resend goes to the server, and its toast appears only when the reply arrives.
            TestBackend.await(() -> ShadowToast.shownToastCount() > shown);
            assertEquals("验证码已下发，请注意查收！", ShadowToast.getTextOfLatestToast());
            // A successful resend restarts the countdown and makes the resend view unclickable
            // again.
            assertTrue(send.getText().toString().endsWith("秒"));
            assertFalse(send.isClickable());
        }
    }

    @Test
    public void wechatLoginWithoutPhoneBindsOneThenFirstRunPages() throws Exception {
        ChoseLoginActivity chose = open(new Intent(app, ChoseLoginActivity.class));
        // The state of the outgoing request is kept so the answer can carry the same value; the
        // other-request test shows that a different state is ignored.
        String state = wechatAsked(chose);
        // WXEntryActivity must be exported, because the answer is started from outside the app.
        assertTrue(app.getPackageManager().getActivityInfo(new ComponentName(app, WXEntryActivity.class), 0).exported);
        WXEntryActivity entry = open(wechatAnswers("wx-606-new", BaseResp.ErrCode.ERR_OK, state));
        // The entry screen finishes once it has handed the result on.
        assertTrue(entry.isFinishing());
        SendVCodeActivity bind = open(next());
        // A WeChat identity with no phone number leads to the bind screen, which is
        // SendVCodeActivity with its label set for binding.
        assertEquals("绑定手机号", ((TextView) bind.findViewById(R.id.tv_label)).getText().toString());
        typePhone(bind, R.id.et_phone, "13606060006", R.id.btn_send_vcode);
        InputVCodeActivity input = open(next());
        typeCode(input, server.lastCode("13606060006"));
        // Binding a new number continues into the first-run pages, just as phone registration
        // does.
        assertEquals(UserActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("验证成功,请填写个人信息", ShadowToast.getTextOfLatestToast());
        assertTrue(InsuranceApplication.getKeyBoolean("login_success"));
        assertEquals("13606060006", InsuranceApplication.getInstance().getUserInfo().getCellPhone());
        assertEquals("13606060006", account().getCellPhone());
    }

    @Test
    public void skipOpensMainLoggedOut() {
        // Registering first logs a user in, so the test proves that skip clears an existing login.
        register(new Intent(app, RegisterActivity.class), "13606060007");
        ChoseLoginActivity chose = open(new Intent(app, ChoseLoginActivity.class));
        TestBackend.click(chose.findViewById(R.id.ib_skip));
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertFalse(InsuranceApplication.getKeyBoolean("login_success"));
        assertEquals("", InsuranceApplication.getKeyString("accessToken"));
        assertNull(InsuranceApplication.getInstance().getUserInfo().getUserId());
        // The chooser finishes only after a delay, so one second of looper time passes first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(chose.isFinishing());
    }

    // ---- rules and branches -------------------------------------------------------------

    @Test
    public void numbersRouteByRegisterStatusAndAWrongCodeStays() {
        // An unknown number typed on the login screen is routed to the registration code screen
        // with a toast.
        LoginActivity login = open(new Intent(app, LoginActivity.class));
        typePhone(login, R.id.phone_login_et, "13606060008", R.id.login_next_confirm_btn);
        assertEquals(RegisterGetPhoneCodeActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("账号不存在，请输入验证码完成注册", ShadowToast.getTextOfLatestToast());

        RegisterActivity register = open(new Intent(app, RegisterActivity.class));
        // A registered number typed on the registration screen is routed to the login code screen.
        typePhone(register, R.id.phone_register_et, SEEDED, R.id.next_confirm_btn);
        LoginGetPhoneCodeActivity code = open(next());
        assertEquals("已注册，请输入验证码登录", ShadowToast.getTextOfLatestToast());
        // Picks a four-digit code that cannot equal the server's last code: "1111" if the real
        // code is "0000", otherwise "0000".
        typeCode(code, "0000".equals(server.lastCode(SEEDED)) ? "1111" : "0000");
        // The wrong code is rejected in a reply, so the test waits for the toast; the screen then
        // stays put and no one is logged in.
        TestBackend.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(code).getNextStartedActivity());
        assertFalse(InsuranceApplication.getKeyBoolean("login_success"));
    }

    @Test
    public void wechatCancelSendsNothingAndAnIdentityWithPhoneGoesToMain() {
        // the seeded user binds this WeChat identity through the app's own calls (as in the me area)
        TestBackend.Reply<PhoneMessageEntity> sent = new TestBackend.Reply<>();
        // These are the app's own network calls: request a code, log in with it, then bind the
        // WeChat code to that account.
        NetWorks.getPhoneCode("{\"cellPhone\":\"" + SEEDED + "\",\"codePurpose\":2,\"codeType\":1}", sent);
        sent.await();
        TestBackend.Reply<LoginEntity> login = new TestBackend.Reply<>();
        NetWorks.checkLoginCode("{\"cellPhone\":\"" + SEEDED + "\",\"code\":\"" + server.lastCode(SEEDED) + "\"}", login);
        login.await();
        TestBackend.Reply<BaseEntity> bound = new TestBackend.Reply<>();
        NetWorks.bindWechat("{\"sysType\":\"1\",\"code\":\"wx-606-seeded\"}", bound);
        // A 200 code confirms the bind. The stored token is then emptied so that the chooser runs
        // without a logged-in session.
        assertEquals(200, bound.await().getCode());
        InsuranceApplication.saveKeyString("accessToken", "");

        ChoseLoginActivity chose = open(new Intent(app, ChoseLoginActivity.class));
        // On a cancelled answer the screen shows no dialog and starts no screen.
        open(wechatAnswers("wx-606-seeded", BaseResp.ErrCode.ERR_USER_CANCEL, wechatAsked(chose)));
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(chose).getNextStartedActivity());

        // For an identity that already has a phone, a successful answer leads straight to main,
        // logged in as that user.
        open(wechatAnswers("wx-606-seeded", BaseResp.ErrCode.ERR_OK, wechatAsked(chose)));
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(InsuranceApplication.getKeyBoolean("login_success"));
        assertEquals(SEEDED, InsuranceApplication.getInstance().getUserInfo().getCellPhone());
    }

    @Test
    public void wechatResultForAnotherRequestLogsNobodyIn() {
        ChoseLoginActivity chose = open(new Intent(app, ChoseLoginActivity.class));
        String state = wechatAsked(chose);
        // Appending "0" gives a state that differs from the one requested, so this answer belongs
        // to no pending request.
        open(wechatAnswers("wx-606-other", BaseResp.ErrCode.ERR_OK, state + "0"));
        // Lets every pending reply finish, so a login that was wrongly made would be visible by
        // now.
        TestBackend.settle();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(chose).getNextStartedActivity());
        assertFalse(InsuranceApplication.getKeyBoolean("login_success"));
    }

    @Test
    public void networkErrorsCloseTheLoadingDialogAndSaySo() {
        RegisterActivity register = open(new Intent(app, RegisterActivity.class));
        LoginGetPhoneCodeActivity code = open(new Intent(app, LoginGetPhoneCodeActivity.class).putExtra("number", SEEDED));
        // The code screen offers resend only after its countdown ends, and the third step below
        // taps resend.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60)); // resend is offered
        // the network is down: every request the app makes fails as an unreachable server does
        RxJavaHooks.setOnObservableStart((observable, onSubscribe) -> !onSubscribe.getClass().getName().startsWith("retrofit2.") ? onSubscribe
                : (Observable.OnSubscribe<Object>) subscriber -> subscriber.onError(new ConnectException("network is unreachable")));
        // The hook replaces every Observable built by retrofit2 with one that fails with
        // ConnectException and leaves all other observables alone. RxJava hooks are global, so the
        // finally block removes it even if an assertion fails; otherwise later tests would also
        // lose the network.
        try {
            // The three steps cover a phone-number check, a code check and a code resend, each on
            // a screen that shows a loading dialog.
            networkProblem(() -> typePhone(register, R.id.phone_register_et, "13606060011", R.id.next_confirm_btn));
            networkProblem(() -> typeCode(code, "1234"));
            networkProblem(() -> TestBackend.click(code.findViewById(R.id.textView_send)));
        } finally {
            RxJavaHooks.setOnObservableStart(null);
        }
    }

    @Test
    public void agreementsShowTheProtocolTextAlsoAfterRecreation() {
        RegisterActivity register = open(new Intent(app, RegisterActivity.class));
        TestBackend.click(register.findViewById(R.id.xieyi));
        ActivityController<AboutServiceActivity> usage = Robolectric.buildActivity(AboutServiceActivity.class, next()).setup();
        awaitProtocol(usage.get(), "使用协议", "注册即表示您同意遵守本平台的使用规则");
        // Recreating the activity must bring the protocol text back, which is checked by waiting
        // for the HTML load again.
        usage.recreate();
        awaitProtocol(usage.get(), "使用协议", "注册即表示您同意遵守本平台的使用规则");

        // The charge screen's terms link opens the same protocol screen, with a different title
        // and text.
        ChargeActivity charge = open(new Intent(app, ChargeActivity.class));
        TestBackend.click(charge.findViewById(R.id.accept_pay_items_tv));
        awaitProtocol(open(next()), "充值协议", "充值金额只用于购买本平台课程");
    }

    @Test
    public void lostTokenBringsBackChoseLoginWithItsToast() {
        UserActivity user = open(register(new Intent(app, RegisterActivity.class), "13606060009"));
        // The server does not know this token, so the next request made with it is rejected.
        InsuranceApplication.saveKeyString("accessToken", "expired-606"); // a token the server no longer knows
        TestBackend.click(user.findViewById(R.id.button_user_setting_next));
        // A rejected token logs the user out. The flag, token and account are cleared, and the
        // chooser opens with its toast.
        ChoseLoginActivity chose = open(next());
        assertEquals("登录失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(InsuranceApplication.getKeyBoolean("login_success"));
        assertEquals("", InsuranceApplication.getKeyString("accessToken"));
        assertNull(InsuranceApplication.getInstance().getUserInfo().getAccount());
    }

    // ---- helpers ------------------------------------------------------------------------

    /** Opens the activity the intent names (the test fails if the caller expects another class). */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) {
        try {
            // The class comes from the intent's component. If the caller expects a different type,
            // the assignment at the call site throws ClassCastException.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next activity the app starts (replies arrive asynchronously). */
    private static Intent next() {
        Intent[] started = new Intent[1];
        // The one-element array carries the result out of the lambda. getNextStartedActivity
        // removes the intent it returns, so each started intent is handed out only once.
        TestBackend.await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Draws frames of the screen for ms, as the display would (Robolectric draws none); scrolling runs on frames. */
    private static void frames(Activity screen, int ms) {
        View root = screen.getWindow().getDecorView();
        // The canvas matches the decor view's size, so draw covers the whole screen.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // Each step runs 16 ms of the looper and then draws. For example, 1000 ms gives 63 steps
        // (t = 0 to 992), about 1008 ms in all.
        for (int t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(canvas);
        }
    }

    private static void typePhone(Activity screen, int field, String phone, int button) {
        ((EditText) screen.findViewById(field)).setText(phone);
        TestBackend.click(screen.findViewById(button));
    }

    /** Types the code on the number keys into the screen's PasswordView. */
    private static void typeCode(Activity screen, String code) {
        View box = screen.findViewById(R.id.passwordView);
        for (char c : code.toCharArray()) {
            // The digit keycodes run in order, so for example '7' maps to KEYCODE_0 + 7, which is
            // KEYCODE_7. Only the characters 0 to 9 give digit keys.
            box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + c - '0'));
            box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_0 + c - '0'));
        }
        // Idling lets the screen act on the last digit before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Registers the number on RegisterActivity and its code screen; returns what the app opens next. */
    private Intent register(Intent toRegister, String phone) {
        RegisterActivity register = open(toRegister);
        typePhone(register, R.id.phone_register_et, phone, R.id.next_confirm_btn);
        // For a new number the app opens RegisterGetPhoneCodeActivity. A number that is already
        // registered would be routed to a different code screen, and this cast would fail.
        RegisterGetPhoneCodeActivity code = open(next());
        typeCode(code, server.lastCode(phone));
        Intent started = next();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the register screens close
        return started;
    }

    private static Activity codeScreen(Intent toEntry, int field, String phone, int button) {
        // The entry screen sends the code request when its button is pressed; the code screen it
        // opens is returned.
        typePhone(open(toEntry), field, phone, button);
        return open(next());
    }

    private static View tile(RecyclerView grid, String label) {
        // The grid creates its tiles only when it is laid out, so it is measured and laid out at a
        // full-screen size before the search.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        ArrayList<View> found = new ArrayList<>();
        grid.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        // Exactly one match is required. A missing label and a label shown twice both fail the
        // test.
        if (found.size() == 1) {
            return found.get(0);
        }
        throw new AssertionError("no tile " + label);
    }

    /** Taps WeChat login; returns the state of the SendAuth request the SDK hands to WeChat. */
    private String wechatAsked(ChoseLoginActivity chose) {
        TestBackend.click(chose.findViewById(R.id.ll_wechat));
        // The WeChat tap must start an activity in WeChat's package. The Req is rebuilt from that
        // intent's extras to read its state.
        Intent toWeChat = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        return new SendAuth.Req(toWeChat.getExtras()).state;
    }

    /** What WeChat sends back after SendAuth: the SDK's message intent to <package>.wxapi.WXEntryActivity. */
    private Intent wechatAnswers(String code, int errCode, String state) {
        // Builds the SendAuth response with the given code, error and state, exactly as the SDK
        // reads it back from a bundle.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = state;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        // The message targets this app's package with the sendresp content, so the SDK starts the
        // app's WXEntryActivity.
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        // send returns true once the message intent has been started; that intent is returned so
        // open can build the entry screen.
        assertTrue(MMessageActV2.send(app, args));
        return shadowOf(app).getNextStartedActivity();
    }

    /** Binds the tile's holder to another position, as the grid does when it reuses the holder on a scroll. */
    @SuppressWarnings("unchecked")
    private static View rebound(RecyclerView grid, String label, int position) {
        // The tile must be found first, because its containing holder is what gets rebound.
        View tile = tile(grid, label);
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) grid.getAdapter()).bindViewHolder(grid.findContainingViewHolder(tile), position);
        return tile;
    }

    /** The step's request fails: the screen closes its loading dialog and tells the user. */
    private static void networkProblem(Runnable step) {
        // The toast count before the step lets the await tell a new toast from one that was
        // already shown.
        int shown = ShadowToast.shownToastCount();
        step.run();
        TestBackend.await(() -> ShadowToast.shownToastCount() > shown);
        assertEquals("网络问题，请稍后再试！", ShadowToast.getTextOfLatestToast());
        // The latest dialog must exist, being the step's loading dialog; it must be closed after
        // the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private static void awaitProtocol(AboutServiceActivity about, String title, String text) {
        WebView web = about.findViewById(R.id.webview);
        // The protocol text arrives in a reply and is loaded as HTML, so the test waits until
        // loadDataWithBaseURL has been called.
        TestBackend.await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(text));
        assertEquals(title, ((TextView) about.findViewById(R.id.top_left_txt)).getText().toString());
    }
}
