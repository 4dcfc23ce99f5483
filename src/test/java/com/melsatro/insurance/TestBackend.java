package com.melsatro.insurance;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.melsatro.insurance.network.RetrofitUtils;

import org.robolectric.RuntimeEnvironment;
import org.xutils.x;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import backend.BackendServer;
import okhttp3.OkHttpClient;
import rx.Observer;

/**
 * Starts the backend stand-in once on a free port and points the app at it (before NetWorks is loaded).
 */
public final class TestBackend {
    private static BackendServer server;

    private TestBackend() {
    }

    public static synchronized BackendServer get() {
        resetXutilsApp();
        // Bugly, the app's crash handler, ends the JVM when no handler was set before it, and RxAndroid hands a
        // reply's failing onError on the main thread to that handler: the test fails instead
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            throw new AssertionError("uncaught in " + thread.getName(), e);
        });
        if (server == null) {
            server = BackendServer.start(0);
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
            Field app = x.Ext.class.getDeclaredField("app");
            app.setAccessible(true);
            app.set(null, RuntimeEnvironment.getApplication());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until done is true (replies arrive on the main thread). */
    public static void await(Callable<Boolean> done) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!done.call()) {
                shadowOf(Looper.getMainLooper()).idle();
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting");
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the requests already started get their replies delivered (no call left running in the app's client). */
    public static void awaitReplies() {
        OkHttpClient client = (OkHttpClient) RetrofitUtils.getRetrofit().callFactory();
        try {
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
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An Observer that keeps the reply or the error. */
    public static class Reply<T> implements Observer<T> {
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

        public T await() {
            TestBackend.await(() -> value != null || error != null);
            if (error != null) {
                throw new AssertionError(error);
            }
            return value;
        }
    }
}
