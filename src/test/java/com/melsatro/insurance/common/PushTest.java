/*
 * Feeds push messages into the app the way XG delivers them, then checks the notification the app
 * posts and the intent its tap carries. push builds the custom-content JSON with a given pushType
 * and contentId, runs the main looper, and reads notification id 1. tap checks which activity that
 * notification's PendingIntent would open. The first test follows a tap through MainActivity into
 * the course screen, and the second checks each push type while MainActivity already exists.
 */
package com.melsatro.insurance.common;

import static com.melsatro.insurance.TestBackend.started;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.melsatro.insurance.TestBackend;
import com.melsatro.insurance.constant.ServerInfo;
import com.melsatro.insurance.ui.activity.MainActivity;
import com.melsatro.insurance.ui.activity.PlayMusicActivity2;
import com.melsatro.insurance.ui.activity.home.AgentWebActivity;
import com.melsatro.insurance.ui.activity.home.CourseDetailActivity;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push messages as XG delivers them to the app's receiver, and where a tap on their notification goes. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * One application per test, taken when the test instance is constructed.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Starts the server, or reuses it, and resets the handlers before each test.
        TestBackend.get();
    }

    @Test
    public void pushBecomesNotificationWhoseTapOpensCourseThroughMain() {
        // pushType 0 with contentId 201: the title and text shown come from contentTitle and
        // contentMsg in the JSON.
        Notification shown = push(0, "201");
        assertEquals("新课上线", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("快来听课", shown.extras.getString(Notification.EXTRA_TEXT));

        // Builds MainActivity from the notification's saved intent, as a tap from a cold start
        // would; MainActivity then starts the course screen and forwards the id as courseId.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(shown.contentIntent).getSavedIntent()).setup().get();
        assertEquals("201", started(main, CourseDetailActivity.class).getStringExtra("courseId"));
    }

    @Test
    public void tapOpensWhatPushTypeSaysWhileMainRuns() {
        // MainActivity exists before these pushes, and each tap then targets the screen its type
        // names directly.
        Robolectric.buildActivity(MainActivity.class).setup();
        // Types 1, 2 and 5 open the lesson player, a web page at the contentId URL, and a web page
        // at ServerInfo.PUSH_DRAFT_PRE plus the id. Type 3 opens MainActivity, and type 4's intent
        // carries its URL as data.
        assertEquals("2011", tap(1, "2011", PlayMusicActivity2.class).getStringExtra("coursetimeId"));
        assertEquals("https://news.example/1", tap(2, "https://news.example/1", AgentWebActivity.class).getStringExtra("forwardUrl"));
        tap(3, "", MainActivity.class);
        // For type 4 only the intent's data string is checked, not a target class, so tap is not
        // used.
        assertEquals("https://news.example/2", shadowOf(push(4, "https://news.example/2").contentIntent).getSavedIntent().getDataString());
        assertEquals(ServerInfo.PUSH_DRAFT_PRE + "88", tap(5, "88", AgentWebActivity.class).getStringExtra("forwardUrl"));
    }

    private Intent tap(int pushType, String contentId, Class<?> opens) {
        // getSavedIntent reads the intent wrapped in the PendingIntent without sending it.
        Intent intent = shadowOf(push(pushType, contentId).contentIntent).getSavedIntent();
        assertEquals(opens.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** XG delivers a text message whose custom content is the PushMsg; returns the notification shown. */
    private Notification push(int pushType, String contentId) {
        // The whole message goes in as one string, with pushType unquoted as a number and
        // contentId quoted.
        XGPushBaseReceiver.deliver(app, "{\"title\":\"新课上线\",\"contentTitle\":\"新课上线\",\"pushType\":" + pushType
                + ",\"contentId\":\"" + contentId + "\",\"contentMsg\":\"快来听课\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // Every push is read back from notification id 1, so each new push replaces the last one
        // and only the newest is checked.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
    }
}
