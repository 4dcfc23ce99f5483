/*
 * Shared setup and helpers for the Robolectric tests that talk to the backend server. get must run
 * before the app's network classes load: it starts one BackendServer for the JVM and publishes its
 * address as the insurance.api.server system property. It also resets xUtils' application and the
 * default exception handler on every call. The other helpers run the main looper until replies
 * land, register users and read accounts through the app's own NetWorks calls, and bind the player
 * service. They also follow started intents into new activities and find rows and texts on
 * screens, while Reply collects an Rx reply for these waits.
 */
package com.melsatro.insurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melsatro.insurance.entity.LoginEntity;
import com.melsatro.insurance.entity.MyAccountEntity;
import com.melsatro.insurance.entity.PhoneMessageEntity;
import com.melsatro.insurance.network.NetWorks;
import com.melsatro.insurance.network.RetrofitUtils;
import com.melsatro.insurance.service.FunkMusicService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.xutils.x;

import java.lang.reflect.Field;
import java.util.Random;
import java.util.concurrent.Callable;

import backend.BackendServer;
import okhttp3.OkHttpClient;
import rx.Observer;

/**
 * Starts the backend stand-in once on a free port and points the app at it (before NetWorks is loaded); the steps
 * and finders the tests share.
 */
public final class TestBackend {
    /**
     * One server for the whole JVM, shared by every test class; its address does not change after
     * the first get.
     */
    private static BackendServer server;

    private TestBackend() {
    }

    /**
     * Meant to be called at the start of every test: the reset steps run on each call, while the
     * server starts only once.
     */
    public static synchronized BackendServer get() {
        resetXutilsApp();
        // Bugly, the app's crash handler, ends the JVM when no handler was set before it, and RxAndroid hands a
        // reply's failing onError on the main thread to that handler: the test fails instead
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            throw new AssertionError("uncaught in " + thread.getName(), e);
        });
        if (server == null) {
            // Port 0 lets the system pick a free port; baseUrl then carries the port actually
            // chosen.
            server = BackendServer.start(0);
            // Set only on the first start, because the address stays the same for the rest of the
            // JVM.
            System.setProperty("insurance.api.server", server.baseUrl());
        }
        return server;
    }

    /**
     * xUtils keeps the first Application it is given for the whole JVM, and the app's preferences and the token
     * interceptor reach it through x.app(): give it this test's application.
     */
    private static void resetXutilsApp() {
        try {
            // Writes the static field x.Ext.app by reflection; if the field is missing, the setup
            // fails as an AssertionError.
            Field app = x.Ext.class.getDeclaredField("app");
            app.setAccessible(true);
            app.set(null, RuntimeEnvironment.getApplication());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** WeChat is on the device, signed with the certificate the SDK checks, so the SDK hands it the app's requests. */
    public static void installWeChat() throws Exception {
        // The expected certificate is read from the SDK's own constant, so the installed package
        // always carries exactly the signature the SDK compares against.
        Field certificate = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        certificate.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        // Only the package name and the signature are filled in before the package is registered
        // with Robolectric's package manager.
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature((String) certificate.get(null))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** Runs the main looper until done is true (replies arrive on the main thread). */
    public static void await(Callable<Boolean> done) {
        // The fifteen-second deadline is wall-clock time, not Robolectric's looper clock.
        long end = System.currentTimeMillis() + 15000;
        try {
            // The condition is checked before any idle, so a condition that is already true skips
            // the loop and only gets the final idle.
            while (!done.call()) {
                // idle runs the tasks due now without moving the looper clock, and the 10 ms sleep
                // gives the network threads time to post their replies.
                shadowOf(Looper.getMainLooper()).idle();
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting");
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            // fail throws AssertionError, an Error rather than an Exception, so it passes this
            // catch unwrapped. Exceptions thrown by the condition and interrupts get wrapped here.
            throw new AssertionError(e);
        }
        // This extra idle, after the condition holds, lets tasks posted by the reply that made it
        // true run as well.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the requests already started get their replies delivered (no call left running in the app's client). */
    public static void awaitReplies() {
        // The app's Retrofit call factory is taken to be an OkHttpClient, whose dispatcher counts
        // the calls still in flight.
        OkHttpClient client = (OkHttpClient) RetrofitUtils.getRetrofit().callFactory();
        try {
            // The first sleep gives calls enqueued just before this to reach the dispatcher, so a
            // zero count is not read too early. The last sleep lets their replies be posted before
            // the final idle.
            Thread.sleep(100);
            await(() -> client.dispatcher().runningCallsCount() == 0);
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks as a user would, then lets the main looper run (ButterKnife ignores a second click in one frame). */
    public static void click(View view) {
        // performClick calls the listener directly, and the idle afterwards runs whatever the
        // listener posted.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets replies that are still on their way arrive (the backend answers within milliseconds). */
    public static void settle() {
        // Waits a fixed second of wall time while running the main looper, whatever arrives during
        // it.
        long end = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > end);
    }

    /** A new user registered through the app's own calls, kept as the registration screen keeps it. */
    public static MyAccountEntity.DataBean signUp() {
        // Builds a random 11-digit number starting with 139: for example, nextInt returning 42
        // gives 13900000042. Two runs can repeat a number, but that is unlikely.
        return signUp("139" + String.format("%08d", new Random().nextInt(100_000_000)));
    }

    public static MyAccountEntity.DataBean signUp(String phone) {
        // Each call waits on its own Reply: a failed request throws out of await, and a code other
        // than 200 fails the assertEquals. The JSON is built by hand, so phone must not contain
        // quotes.
        Reply<PhoneMessageEntity> sent = new Reply<>();
        NetWorks.getPhoneCode("{\"cellPhone\":\"" + phone + "\",\"codePurpose\":1,\"codeType\":1}", sent);
        assertEquals(200, sent.await().getCode());
        Reply<LoginEntity> reg = new Reply<>();
        // lastCode reads back from the server the code a user would have received, so this second
        // call verifies it and returns the logged-in user.
        NetWorks.checkPhoneCode("{\"cellPhone\":\"" + phone + "\",\"code\":\"" + get().lastCode(phone) + "\"}", reg);
        assertEquals(200, reg.await().getCode());
        InsuranceApplication.saveKeyBoolean("login_success", true);
        InsuranceApplication.getInstance().setUserInfo(reg.value.getData());
        return reg.value.getData();
    }

    /** The logged-in account as the server now has it, through the app's own call. */
    public static MyAccountEntity.DataBean account() {
        Reply<MyAccountEntity> reply = new Reply<>();
        // Needs a logged-in user, because getUserInfo is read directly; call signUp first.
        NetWorks.getMyAccountData("{\"account\":\"" + InsuranceApplication.getInstance().getUserInfo().getAccount() + "\"}", reply);
        return reply.await().getData();
    }

    /** Creates the player service and hands its binder to every bindService (Robolectric creates no bound service). */
    public static ServiceController<FunkMusicService> bindPlayer() {
        Application app = RuntimeEnvironment.getApplication();
        // Only create runs here; the caller owns the returned controller and destroys it.
        ServiceController<FunkMusicService> service = Robolectric.buildService(FunkMusicService.class).create();
        // Every bindService for this component receives the binder from onBind, so the app's
        // client connects to this very service instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FunkMusicService.class),
                service.get().onBind(new Intent(app, FunkMusicService.class)));
        return service;
    }

    /** The activity that from started (asserted), created from the intent the app sent. */
    public static <T extends Activity> T open(Activity from, Class<T> to) {
        // setup runs create, start and resume, then makes the activity visible.
        return Robolectric.buildActivity(to, started(from, to)).setup().get();
    }

    /** The intent from sent to start the activity to, skipping any other started before it. */
    public static Intent started(Activity from, Class<?> to) {
        // getNextStartedActivity removes each intent as it reads it, so the intents skipped here
        // are gone, and a second call for the same target fails.
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            // Intents without an explicit component are skipped.
            if (i.getComponent() != null && i.getComponent().getClassName().equals(to.getName())) {
                return i;
            }
        }
        throw new AssertionError(to.getSimpleName() + " was not started");
    }

    /** Row `position` of a list, laid out. */
    public static View row(RecyclerView list, int position) {
        // Scrolling and idling first make the RecyclerView bind the row; a position off screen
        // would otherwise have no holder.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " not shown", holder);
        return holder.itemView;
    }

    /** The view with this id in the row at position, laid out as the user sees it. */
    public static View row(RecyclerView list, int position, int id) {
        return row(list, position).findViewById(id);
    }

    /**
     * Searches only the banner's direct children, and the first ViewPager found is returned.
     */
    public static ViewPager pager(View banner) {
        ViewGroup group = (ViewGroup) banner;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof ViewPager) return (ViewPager) group.getChildAt(i);
        }
        throw new AssertionError("no pager in the banner");
    }

    /** The view showing the text, or null. */
    public static View findText(View view, String label) {
        // Searches depth-first in child order and returns the first view whose whole text equals
        // label.
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Both text helpers cast without checks, so id must name a TextView that exists in the tree.
     */
    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** An Observer that keeps the reply or the error. */
    public static class Reply<T> implements Observer<T> {
        /**
         * Public so that tests can read the value after await. onNext overwrites it, so with
         * several emissions the last one stays.
         */
        public T value;
        public Throwable error;

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            error = e;
        }

        @Override
        public void onNext(T t) {
            value = t;
        }

        /**
         * Waits for either a value or an error. An error wins even if a value also came, and is
         * rethrown as an AssertionError that wraps it.
         */
        public T await() {
            TestBackend.await(() -> value != null || error != null);
            if (error != null) {
                throw new AssertionError(error);
            }
            return value;
        }
    }
}
