/*
 * Drives the me tab of MainActivity and the screens it starts through Robolectric against a local
 * HTTP backend, checking both what the screens show and what the server stored, which account()
 * reads back. Most tests sign up a fresh account, build MainActivity switched to the me tab, tap a
 * view to get the Intent it started, build that activity from the Intent, and hand its result back
 * with returnResult, because Robolectric never delivers results by itself. WeChat is played by
 * answering the SDK's SendAuth request through MMessageActV2 into WXEntryActivity. setUp points
 * Java's HTTP proxy at the backend, and the @After method clears the static player binding so it
 * cannot reach the next test.
 */
package com.melsatro.insurance.ui.activity.me;

import static com.melsatro.insurance.TestBackend.account;
import static com.melsatro.insurance.TestBackend.findText;
import static com.melsatro.insurance.TestBackend.settle;
import static com.melsatro.insurance.TestBackend.signUp;
import static com.melsatro.insurance.TestBackend.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.melsatro.insurance.InsuranceApplication;
import com.melsatro.insurance.R;
import com.melsatro.insurance.TestBackend;
import com.melsatro.insurance.entity.BaseEntity;
import com.melsatro.insurance.entity.LoginEntity;
import com.melsatro.insurance.entity.MyAccountEntity;
import com.melsatro.insurance.model.MusicTrack;
import com.melsatro.insurance.network.NetWorks;
import com.melsatro.insurance.player.MusicClient;
import com.melsatro.insurance.ui.activity.MainActivity;
import com.melsatro.insurance.ui.activity.PlayMusicActivity;
import com.melsatro.insurance.ui.activity.login.ChoseLoginActivity;
import com.melsatro.insurance.ui.fragment.MeFragment;
import com.melsatro.insurance.widget.wheelselector.EasyPickerView;
import com.melsatro.insurance.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.Random;

import backend.BackendServer;

/** The "me" area: the me tab and the screens it opens, driven as a user would against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MeAreaTest {
    /**
     * The running backend; its port() builds the URLs the tests expect for avatars and lesson
     * audio and sets the proxy port.
     */
    private BackendServer server;
    /**
     * Robolectric's application, used for the application-wide started-activity queue, granted
     * permissions and the cache directory.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.get();
        app = RuntimeEnvironment.getApplication();
        // the avatar upload reaches the stand-in as Java's HTTP proxy; 127.0.0.1 stays direct (http.nonProxyHosts)
        System.setProperty("http.proxyHost", "127.0.0.1");
        // The proxy port must be the server's own port, so the upload lands on the same server
        // whose /avatar URL the avatar test later reads back.
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // Runs in setUp so it is in place before any test taps the WeChat bind row.
        TestBackend.installWeChat();
    }

    @After
    public void unbindPlayer() {
        // mService is static, so a player bound by playing() in one test would otherwise still be
        // seen by every later test.
        MusicClient.mService = null;
    }

    @Test
    public void meTabSendsLoggedOutUserToLoginAndShowsAccountWhenLoggedIn() {
        // the pager makes a restored me tab visible before the tab has its view
        new MeFragment().setUserVisibleHint(true);
        // Built before signUp, so the tab first renders the logged-out state.
        MainActivity main = meTab();
        assertEquals("立即登录", text(main, R.id.to_login_txt));
        // While logged out, the card activation row starts the login chooser instead of the card
        // screen, and a toast asks the user to log in.
        assertEquals(ChoseLoginActivity.class.getName(), open(main, R.id.layout_card_activation).getComponent().getClassName());
        assertEquals("您尚未登录，请先登录！", ShadowToast.getTextOfLatestToast());

        // The account is created after the tab was built, so the tab learns of it only after
        // switching to home and back, which reloads the user.
        MyAccountEntity.DataBean me = signUp();
        TestBackend.click(main.findViewById(R.id.main_bot_radio_home));
        TestBackend.click(main.findViewById(R.id.main_but_radio_me));
        // The account loads asynchronously, so the test waits until the signed-up name is shown.
        TestBackend.await(() -> me.getName().equals(text(main, R.id.to_login_txt)));
        // A new account starts with zero balance and zero points.
        assertEquals("0.0", text(main, R.id.balance));
        assertEquals("0积分", text(main, R.id.me_jifen));
        assertEquals("邀请有礼", text(main, R.id.tv_register_label));
        assertEquals("绑定微信", text(main, R.id.tv_wechat_label));
        TestBackend.click(main.findViewById(R.id.layout_tuijian));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_wx).isShown());
    }

    @Test
    public void profileSavesSexYearCompanyInterestsAndName() {
        signUp();
        MainActivity main = meTab();
        UserInfoActivity profile = screen(UserInfoActivity.class, open(main, R.id.rl_user_icon));

        TestBackend.click(profile.findViewById(R.id.layout_zhanghu_sex));
        // Row 1 of the sex wheel; the server then stores sex as 1, which the later assertion on
        // saved.getSex() checks.
        pick(1);
        TestBackend.await(() -> "女".equals(text(profile, R.id.sex)));
        TestBackend.click(profile.findViewById(R.id.layout_zhanghu_time));
        // The year wheel's row index is the year's offset from 1978, so 2020 − 1978 = 42 selects
        // 2020.
        pick(2020 - 1978);
        TestBackend.await(() -> "2020".equals(text(profile, R.id.start_time)));

        Intent toCompany = open(profile, R.id.layout_zhanghu_company);
        CompanyTwoActivity company = screen(CompanyTwoActivity.class, toCompany);
        TestBackend.click(item(company, R.id.company_recycler_view, "太平洋保险"));
        TestBackend.click(company.findViewById(R.id.button_company_setting_next));
        TestBackend.await(company::isFinishing);
        // Delivers the company screen's result to the profile; without it the profile never sees
        // the chosen company.
        returnResult(profile, toCompany, company);

        Intent toInterest = open(profile, R.id.layout_zhanghu_interest);
        InterestTwoActivity interest = screen(InterestTwoActivity.class, toInterest);
        // Two interests are tapped in this order, and both screen and server expect them joined
        // with a comma in that order.
        TestBackend.click(item(interest, R.id.interest_recycler_view, "车险"));
        TestBackend.click(item(interest, R.id.interest_recycler_view, "理财"));
        TestBackend.click(interest.findViewById(R.id.button_interest_setting_next));
        TestBackend.await(interest::isFinishing);
        returnResult(profile, toInterest, interest);

        Intent toName = open(profile, R.id.layout_zhanghu_name);
        AccountNameActivity name = screen(AccountNameActivity.class, toName);
        // The name is typed with surrounding spaces; the screen and the server both expect it
        // trimmed.
        type(name, R.id.ask_edit, " 小王 ");
        TestBackend.click(name.findViewById(R.id.feed_submmit));
        TestBackend.await(name::isFinishing);
        returnResult(profile, toName, name);

        assertEquals("太平洋保险", text(profile, R.id.company));
        assertEquals("车险,理财", text(profile, R.id.interest));
        assertEquals("小王", text(profile, R.id.account_name));
        // Read from the server, so these assertions prove each choice was sent and stored, not
        // only displayed.
        MyAccountEntity.DataBean saved = account();
        assertEquals(1, saved.getSex());
        assertEquals("2020", saved.getEntryTime());
        assertEquals("太平洋保险", saved.getCompany());
        assertEquals("车险,理财", saved.getInterestContent());
        assertEquals("小王", saved.getName());
    }

    @Test
    public void avatarFromGalleryIsCroppedUploadedToOssAndServedBack() throws Exception {
        MyAccountEntity.DataBean me = signUp();
        MainActivity main = meTab();
        Intent toProfile = open(main, R.id.rl_user_icon);
        UserInfoActivity profile = screen(UserInfoActivity.class, toProfile);

        // External storage mounted and write permission granted before the tap, so the avatar row
        // goes on to start the picker.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent gallery = open(profile, R.id.rl_user_icon);
        // The started Intent is a chooser; the ACTION_PICK Intent sits inside it under
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_PICK, ((Intent) gallery.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // A 600-pixel JPEG written to the cache directory plays the picture the gallery returns.
        File picked = picture(new File(app.getCacheDir(), "picked.jpg"), 600);
        shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(profile).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // No crop app runs, so the test writes a 300-pixel picture itself at the output URI the
        // crop Intent names, then reports OK with no data; the profile must therefore read the
        // cropped file from that path.
        File cropped = picture(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 300);
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, null);

        // The upload has finished once the server's head photo differs from the one the account
        // was created with.
        TestBackend.await(() -> !me.getHeadPhoto().equals(account().getHeadPhoto()));
        String headPhoto = "http://127.0.0.1:" + server.port() + "/avatar/" + me.getUserId();
        assertEquals(headPhoto, account().getHeadPhoto());
        // The app's cached user info is updated asynchronously, after the server record.
        TestBackend.await(() -> headPhoto.equals(InsuranceApplication.getInstance().getUserInfo().getHeadPhoto()));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Downloading through the URL and comparing bytes proves the upload carried the 300-pixel
        // cropped file, not the 600-pixel pick.
        try (InputStream in = new URL(headPhoto).openStream()) {
            assertArrayEquals(Files.readAllBytes(cropped.toPath()), readAll(in));
        }
        // After a successful change, the profile sets RESULT_OK for the screen that started it.
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());
    }

    @Test
    public void logOutClearsTheSessionAndReturnsToLogin() {
        signUp();
        MainActivity main = meTab();
        UserInfoActivity profile = screen(UserInfoActivity.class, open(main, R.id.rl_user_icon));
        TestBackend.click(profile.findViewById(R.id.exit));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // app_qx is the dialog's confirming button.
        TestBackend.click(dialog.findViewById(R.id.app_qx));

        assertTrue(!dialog.isShowing());
        // Logging out leaves the login flag false and the stored user info and access token as
        // empty strings.
        assertTrue(!InsuranceApplication.getKeyBoolean("login_success"));
        assertEquals("", InsuranceApplication.getKeyString("user_info"));
        assertEquals("", InsuranceApplication.getKeyString("accessToken"));
        assertEquals(ChoseLoginActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        // Advancing the main looper by one second runs delayed tasks; only after that must both
        // the profile and MainActivity be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(profile.isFinishing() && main.isFinishing());
    }

    @Test
    public void rechargeCardAddsItsAmountToTheBalance() {
        signUp();
        MainActivity main = meTab();
        Intent toCard = open(main, R.id.layout_card_activation);
        CardActivationActivity card = screen(CardActivationActivity.class, toCard);
        type(card, R.id.et_code, "CZ100A");
        TestBackend.click(card.findViewById(R.id.btn_charge));
        TestBackend.await(card::isFinishing);
        assertEquals("激活成功", ShadowToast.getTextOfLatestToast());
        // The card screen's result goes back to MainActivity, which then shows the new balance of
        // 100.0 for code CZ100A.
        returnResult(main, toCard, card);
        assertEquals("100.0", text(main, R.id.balance));
        assertEquals(100.0, account().getBalance(), 0);
    }

    @Test
    public void courseCardMakesTheCourseMineAndShowsMyCourses() {
        signUp();
        MainActivity main = meTab();
        GetCoursesActivity card = screen(GetCoursesActivity.class, open(main, R.id.layout_get_courses));
        type(card, R.id.et_code, "KC201A");
        TestBackend.click(card.findViewById(R.id.btn_charge));
        TestBackend.await(card::isFinishing);
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        // After the course is claimed, the main pager moves to index 1, whose list then shows
        // exactly that one course.
        assertEquals(1, MeAreaTest.<ViewPager>view(main, R.id.main_viewpage).getCurrentItem());
        RecyclerView mine = view(main, R.id.all_recyclerView);
        TestBackend.await(() -> mine.getAdapter() != null && mine.getAdapter().getItemCount() == 1);
        TestBackend.await(() -> findText(mine, "保险销售从入门到精通") != null);
    }

    @Test
    public void feedbackIsSentAndTheFieldCleared() {
        signUp();
        MainActivity main = meTab();
        FeedBackActivity feedback = screen(FeedBackActivity.class, open(main, R.id.layout_feed));
        EditText edit = view(feedback, R.id.ask_edit);
        edit.setText("希望增加更多理赔案例");
        // The counter follows the text as it is set, with no tap; for this ten-character text it
        // reads 10.
        assertEquals("10", text(feedback, R.id.remaining_words));
        TestBackend.click(feedback.findViewById(R.id.feed_submmit));
        TestBackend.await(() -> "感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", edit.getText().toString());
    }

    @Test
    public void commentLeftOnALessonShowsInItsComments() {
        // The session is still logged out here, so the first tap on liuyan goes to login.
        PlayMusicActivity player = playing("2011");
        assertEquals(ChoseLoginActivity.class.getName(), open(player, R.id.liuyan).getComponent().getClassName());
        signUp();
        Intent toLeaveWord = open(player, R.id.liuyan);
        LeaveWordActivity leaveWord = screen(LeaveWordActivity.class, toLeaveWord);
        type(leaveWord, R.id.ask_edit, "案例很实用，谢谢老师");
        TestBackend.click(leaveWord.findViewById(R.id.feed_submmit));
        TestBackend.await(leaveWord::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // A fresh player screen for the same current track loads its comments from the server,
        // where the new one must appear.
        PlayMusicActivity again = Robolectric.buildActivity(PlayMusicActivity.class).setup().get();
        ViewGroup comments = view(again, R.id.ll_comment_container);
        TestBackend.await(() -> findText(comments, "案例很实用，谢谢老师") != null);
    }

    @Test
    public void aboutUsShowsTheAppVersion() throws Exception {
        MainActivity main = meTab();
        AboutUsActivity about = screen(AboutUsActivity.class, open(main, R.id.layout_about));
        // The expected text is built from the installed package's versionName, so no version
        // number is fixed in the test.
        String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        assertEquals("当前版本 " + version, text(about, R.id.about_code));
    }

    @Test
    public void weChatBindsThenUnbindsByTheStoredState() {
        signUp();
        MainActivity main = meTab();
        TestBackend.await(() -> "绑定微信".equals(text(main, R.id.tv_wechat_label)));
        TestBackend.click(main.findViewById(R.id.layout_bind_wx));
        // A random code keeps this account from meeting a WeChat identity already bound to another
        // account.
        String code = "wx-" + new Random().nextInt();
        weChatAnswers(code);
        TestBackend.await(() -> "解绑微信".equals(text(main, R.id.tv_wechat_label)));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(account().isWechatBindState());
        // The toast count before unbinding; afterwards exactly one more toast must have been
        // shown.
        int toasts = ShadowToast.shownToastCount();
        TestBackend.click(main.findViewById(R.id.layout_bind_wx));
        // The same code that bound the account is used to unbind it.
        weChatAnswers(code);
        TestBackend.await(() -> "绑定微信".equals(text(main, R.id.tv_wechat_label)));
        settle();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        assertTrue(!account().isWechatBindState());
    }

    @Test
    public void weChatRefusalsShowTheirMessages() {
        String taken = "wx-" + new Random().nextInt();
        signUp();
        TestBackend.Reply<BaseEntity> other = new TestBackend.Reply<>();
        // A first account binds the code directly over the network, so the second account, signed
        // up next, meets it as already bound.
        NetWorks.bindWechat("{\"sysType\":\"1\",\"code\":\"" + taken + "\"}", other);
        assertEquals(200, other.await().getCode());
        signUp();
        MainActivity main = meTab();
        TestBackend.click(main.findViewById(R.id.layout_bind_wx));
        weChatAnswers(taken);
        TestBackend.await(() -> "此微信已绑定其他账号！".equals(ShadowToast.getTextOfLatestToast()));
        TestBackend.click(main.findViewById(R.id.layout_bind_wx));
        // A new random code binds the second account.
        weChatAnswers("wx-" + new Random().nextInt());
        TestBackend.await(() -> "解绑微信".equals(text(main, R.id.tv_wechat_label)));
        TestBackend.click(main.findViewById(R.id.layout_bind_wx));
        // Unbinding answered with a code other than the bound one makes the server refuse, and its
        // message is shown as a toast.
        weChatAnswers("wx-" + new Random().nextInt());
        TestBackend.await(() -> "用户不存在，请先注册！".equals(ShadowToast.getTextOfLatestToast()));

        // the session now holds an account that WeChat login made and that has no phone yet: the stand-in's 19006 case
        TestBackend.Reply<LoginEntity> wx = new TestBackend.Reply<>();
        NetWorks.wechatLogin("{\"code\":\"" + taken + "-own\",\"sysType\":1}", wx);
        InsuranceApplication.getInstance().setUserInfo(wx.await().getData());
        MainActivity wxMain = meTab();
        TestBackend.await(() -> "解绑微信".equals(text(wxMain, R.id.tv_wechat_label)));
        TestBackend.click(wxMain.findViewById(R.id.layout_bind_wx));
        // The unbind attempt is refused with the not-logged-in message and the label keeps showing
        // the unbind text.
        weChatAnswers(taken + "-own");
        TestBackend.await(() -> "用户未登录！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("解绑微信", text(wxMain, R.id.tv_wechat_label));
    }

    @Test
    public void weChatResultForAnotherRequestBindsNothing() {
        signUp();
        MainActivity main = meTab();
        TestBackend.click(main.findViewById(R.id.layout_bind_wx));
        // The state does not match the request the SDK sent, so the answer must be ignored;
        // settle() lets any pending work finish before checking nothing changed.
        weChatAnswers("wx-" + new Random().nextInt(), "another-state");
        settle();
        assertEquals("绑定微信", text(main, R.id.tv_wechat_label));
        assertTrue(!account().isWechatBindState());
    }

    @Test
    public void cardsShowTheServersMessageForUnknownAndUsedCodes() {
        signUp();
        TestBackend.Reply<BaseEntity> used = new TestBackend.Reply<>();
        // Used up by this same account before the screen opens, so the balance is 50.0 and a
        // second use is refused.
        NetWorks.rechargeCard("{\"activationCode\":\"CZ050B\"}", used);
        assertEquals(200, used.await().getCode());
        TestBackend.Reply<BaseEntity> usedCourse = new TestBackend.Reply<>();
        NetWorks.getCourses("{\"activationCode\":\"KC202A\"}", usedCourse);
        assertEquals(200, usedCourse.await().getCode());
        MainActivity main = meTab();

        CardActivationActivity card = screen(CardActivationActivity.class, open(main, R.id.layout_card_activation));
        EditText code = view(card, R.id.et_code);
        code.setText("CZ050B");
        // Setting and then clearing the code checks that the button's enabled state follows the
        // text, not only its first value.
        code.setText("");
        assertTrue(!card.findViewById(R.id.btn_charge).isEnabled());
        code.setText("NO-SUCH-CARD");
        TestBackend.click(card.findViewById(R.id.btn_charge));
        TestBackend.await(() -> "激活码无效".equals(ShadowToast.getTextOfLatestToast()));
        code.setText("CZ050B");
        TestBackend.click(card.findViewById(R.id.btn_charge));
        TestBackend.await(() -> "激活码已使用".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!card.isFinishing());
        assertEquals(50.0, account().getBalance(), 0);

        GetCoursesActivity courses = screen(GetCoursesActivity.class, open(main, R.id.layout_get_courses));
        type(courses, R.id.et_code, "KC202A");
        TestBackend.click(courses.findViewById(R.id.btn_charge));
        // Three toasts means the unknown code, the used recharge code and now the used course
        // code; the count separates this toast from the identical earlier one.
        TestBackend.await(() -> "激活码已使用".equals(ShadowToast.getTextOfLatestToast()) && ShadowToast.shownToastCount() == 3);
        assertTrue(!courses.isFinishing());
    }

    @Test
    public void blankTextsAreRefused() {
        signUp();
        MainActivity main = meTab();
        FeedBackActivity feedback = screen(FeedBackActivity.class, open(main, R.id.layout_feed));
        // Only spaces count as blank.
        type(feedback, R.id.ask_edit, "   ");
        TestBackend.click(feedback.findViewById(R.id.feed_submmit));
        // Checked right after the click, with no waiting, so the refusal comes from the screen
        // itself without a reply from the server.
        assertEquals("请填写内容！", ShadowToast.getTextOfLatestToast());

        UserInfoActivity profile = screen(UserInfoActivity.class, open(main, R.id.rl_user_icon));
        AccountNameActivity name = screen(AccountNameActivity.class, open(profile, R.id.layout_zhanghu_name));
        type(name, R.id.ask_edit, "");
        TestBackend.click(name.findViewById(R.id.feed_submmit));
        assertEquals("请输入账户名", ShadowToast.getTextOfLatestToast());
        assertTrue(!name.isFinishing());
        // Exactly two toasts: one per refusal and nothing else.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    /** The company screen has its own request code: after an avatar attempt, backing out of it must not open the gallery. */
    @Test
    public void backingOutOfCompanyAfterAnAvatarAttemptDoesNotOpenTheGallery() {
        signUp();
        MainActivity main = meTab();
        UserInfoActivity profile = screen(UserInfoActivity.class, open(main, R.id.rl_user_icon));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The avatar attempt: the gallery is opened and then cancelled.
        shadowOf(profile).receiveResult(open(profile, R.id.rl_user_icon), Activity.RESULT_CANCELED, null);

        Intent toCompany = open(profile, R.id.layout_zhanghu_company);
        CompanyTwoActivity company = screen(CompanyTwoActivity.class, toCompany);
        // The back icon finishes the company screen without a choice; its result is still
        // delivered to the profile.
        TestBackend.click(company.findViewById(R.id.charge_history_back_iv));
        returnResult(profile, toCompany, company);
        // Every Intent the profile started is drained; none may be a chooser, which would mean the
        // gallery reopened.
        for (Intent next; (next = shadowOf(profile).getNextStartedActivity()) != null; ) {
            assertTrue(!Intent.ACTION_CHOOSER.equals(next.getAction()));
        }
    }

    // ---- helpers ----------------------------------------------------------------------------

    /** WeChat's part: it answers the SendAuth request the SDK handed it with the auth code and that request's state. */
    private void weChatAnswers(String code) {
        // The SDK's request is taken from the application-wide queue, and it must target WeChat's
        // package.
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        // The state is copied from the request, so the answer matches it.
        weChatAnswers(code, new SendAuth.Req(request.getExtras()).state);
    }

    /** WeChat's answer: it starts the app's WXEntryActivity with the auth code and the state. */
    private void weChatAnswers(String code, String state) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = state;
        Bundle bundle = new Bundle();
        // The response is serialized into a Bundle, the form the SDK carries between apps.
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.bundle = bundle;
        // send() reports whether it started the target activity; the test fails if it did not.
        assertTrue(MMessageActV2.send(app, args));
        // Robolectric only records the started Intent, so the test adds the token extra and builds
        // WXEntryActivity from it by hand.
        Intent fromWeChat = shadowOf(app).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        Robolectric.buildActivity(WXEntryActivity.class, fromWeChat).setup();
        // Idling the main looper runs the callbacks the entry screen posted while handling the
        // answer.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MainActivity meTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.click(main.findViewById(R.id.main_but_radio_me));
        // Waits for the requests the tab switch started, so callers see the loaded tab.
        TestBackend.awaitReplies();
        return main;
    }

    /** Taps the view and returns the screen it starts. */
    private static Intent open(Activity screen, int id) {
        TestBackend.click(screen.findViewById(id));
        Intent next = shadowOf(screen).getNextStartedActivity();
        // Fails if the tap started nothing, for example because the screen refused it or the view
        // was disabled.
        assertTrue(next != null);
        return next;
    }

    private static void returnResult(Activity caller, Intent started, Activity callee) {
        // Uses the result code and data the callee recorded when it finished; idling afterwards
        // runs work the caller posts.
        shadowOf(caller).receiveResult(started, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags the wheel of the open wheel dialog until row index is in the middle, then taps OK. */
    private static void pick(int index) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Both the sex and the year dialogs use the wheel with id R.id.year.
        EasyPickerView wheel = dialog.findViewById(R.id.year);
        long t = SystemClock.uptimeMillis();
        float x = 10, y = 500;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Each move shifts the finger 4 pixels: up while the wheel's index is below the target,
        // down while above. The 10000-step cap fails the test when the row is never reached.
        for (int i = 1; wheel.getCurIndex() != index; i++) {
            assertTrue("the wheel has no row " + index, i < 10000);
            y += wheel.getCurIndex() < index ? -4 : 4;
            // Moves are 100 ms apart, a slow drag.
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100L * i, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The release is at the last point and far later in time, so the gesture ends with no
        // further movement.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100000L, MotionEvent.ACTION_UP, x, y, 0));
        // The chosen row counts only after OK is tapped.
        TestBackend.click(dialog.findViewById(R.id.tv_ok));
    }

    /** The list row showing the text, once the list has arrived. */
    private static View item(Activity screen, int listId, String label) {
        RecyclerView list = screen.findViewById(listId);
        // The list fills asynchronously, so the test waits until a row shows the label.
        TestBackend.await(() -> findText(list, label) != null);
        return findText(list, label);
    }

    private static <T extends Activity> T screen(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, so its first requests are
        // already sent.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T view(Activity screen, int id) {
        // The cast is unchecked; a wrong type shows up as a ClassCastException at the caller's
        // assignment.
        return (T) screen.findViewById(id);
    }

    /** The player screen showing the lesson loaded in the music service, as after tapping the lesson. */
    private PlayMusicActivity playing(String lessonId) {
        TestBackend.bindPlayer();
        Robolectric.buildActivity(AboutUsActivity.class).setup();
        // Lets the work the binding and the built screen posted finish before the playlist is set.
        shadowOf(Looper.getMainLooper()).idle();
        MusicTrack lesson = new MusicTrack();
        lesson.setSong_id(lessonId);
        // The track's path points at the backend's audio file for that lesson id.
        lesson.setPath("http://127.0.0.1:" + server.port() + "/files/audio/" + lessonId + ".mp3");
        // A one-track playlist starting at index 0 makes this lesson the current track.
        MusicClient.setPlayList(Collections.singletonList(lesson), 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Built after the playlist is set, so the screen reads this lesson as the current track.
        return Robolectric.buildActivity(PlayMusicActivity.class).setup().get();
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // read() returns -1 at end of stream; since the buffer is never empty, a result of 0 or
        // less ends the loop.
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }

    /** A picture made here, as the gallery or the crop screen hands one back. */
    private static File picture(File file, int size) throws Exception {
        // A square bitmap of the given side in one solid color.
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 120, 200));
        // The crop's output directory may not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Written as a JPEG at quality 90.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** A gallery answer without a picture, or a crop the user cancels, hands no picture on, on either base screen. */
    @Test
    public void pickWithoutPictureOrCancelledCropHandsOnNoPicture() throws Exception {
        signUp();
        UserInfoActivity profile = screen(UserInfoActivity.class, open(meTab(), R.id.rl_user_icon));
        PlayMusicActivity player = playing("2011");
        // Collects what either screen hands to its new-picture listener; it must stay empty.
        java.util.List<String> pictures = new java.util.ArrayList<>();
        profile.setOnNewPicListener(pictures::add);
        player.setOnNewPicListener(pictures::add);
        // The same sequence runs on both the profile screen and the player screen.
        pickNothingThenCancelCrop(profile, profile::startImagePick);
        pickNothingThenCancelCrop(player, player::startImagePick);
        assertEquals(Collections.emptyList(), pictures);
    }

    /** The gallery answers OK without a picture; then it hands one back and the crop screen is cancelled. */
    private void pickNothingThenCancelCrop(Activity screen, Runnable startImagePick) throws Exception {
        // Clears started Intents left from building the screens, so the getNextStartedActivity
        // calls below return the ones this helper's picks start.
        shadowOf(app).clearNextStartedActivities();
        startImagePick.run();
        // OK with an Intent carrying no data, meaning a gallery answer without a picture.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        startImagePick.run();
        File picked = picture(new File(app.getCacheDir(), "picked.jpg"), 600);
        // This time a picture comes back, which must lead to a crop Intent; that crop is then
        // cancelled.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(screen).receiveResult(crop, Activity.RESULT_CANCELED, null);
    }
}
