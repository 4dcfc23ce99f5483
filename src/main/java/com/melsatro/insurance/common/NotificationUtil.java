/*
 * Turns a push message's JSON extra into a system notification whose tap opens a screen chosen by
 * pushType. processCustomMessage parses the extra and picks a title, then notify builds the tap
 * intent. When MainActivity is already in the app's stack, the intent opens the target screen
 * directly; otherwise it opens MainActivity carrying the push fields as extras. Every notification
 * uses one fixed id, so a newer one replaces the one shown, and the shared static manager is
 * reassigned on each call.
 */
package com.melsatro.insurance.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import com.melsatro.insurance.InsuranceApplication;
import com.melsatro.insurance.R;
import com.melsatro.insurance.constant.ServerInfo;
import com.melsatro.insurance.entity.PushMsg;
import com.melsatro.insurance.ui.activity.MainActivity;
import com.melsatro.insurance.ui.activity.PlayMusicActivity2;
import com.melsatro.insurance.ui.activity.home.AgentWebActivity;
import com.melsatro.insurance.ui.activity.home.CourseDetailActivity;
import com.melsatro.insurance.utils.GsonUtils;
import com.melsatro.insurance.utils.bootpage.Logger;

public class NotificationUtil {
    private static final String TAG = NotificationUtil.class.getSimpleName();
    /**
     * NotificationManager.notify with an id already shown updates that notification, so only the
     * latest push stays visible.
     */
    private static final int NOTIFICATION_ID = 1;
    public static NotificationManager manager;
    private static MediaPlayer player;

    /**
     * Class-level lock makes concurrent pushes run one at a time; an extra that fails to parse is
     * logged and dropped, and no notification is shown.
     */
    public synchronized static void processCustomMessage(Context context, String extra) {
        PushMsg pushMsg = null;
        try {
            pushMsg = GsonUtils.fromJson(extra, PushMsg.class);
        } catch (Exception e) {
            Logger.d(TAG, "数据解析出错：" + extra);
            e.printStackTrace();
        }
        if (pushMsg != null) {
            String title = context.getResources().getString(R.string.app_name);
            // The app name is replaced only when getTitle is non-empty, and the replacement then
            // comes from getContentTitle.
            if (!TextUtils.isEmpty(pushMsg.getTitle())) {
                title = pushMsg.getContentTitle();
            }
            notify(context, title, pushMsg);
        }
    }


    private static void notify(Context context, String title, PushMsg pushMsg) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent pendingIntent;
        int pushType = pushMsg.getPushType();
        // Decides between opening the target screen directly and routing through MainActivity with
        // extras.
        if (InsuranceApplication.getInstance().ActivityCreated(MainActivity.class)) {//判断MainActivity在栈中是否存在
            Intent intent = null;
            if (pushType == 0) {//跳课程详情页
                intent = new Intent(context, CourseDetailActivity.class);
                intent.putExtra("courseId", pushMsg.getContentId());
            } else if (pushType == 1) {//跳转音频播放
                intent = new Intent(context, PlayMusicActivity2.class);
                intent.putExtra("coursetimeId", pushMsg.getContentId());
            } else if (pushType == 2) {//推送跳转至webview
                intent = new Intent(context, AgentWebActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("forwardUrl", pushMsg.getContentId());
                intent.putExtra("shareImg", "");
                intent.putExtra("shareUrl", pushMsg.getContentId());
                intent.putExtra("shareDesc", pushMsg.getContentMsg());
            } else if (pushType == 3) {//跳转主页
                intent = new Intent(context, MainActivity.class);
            } else if (pushType == 4) {//按链接打开
                // contentId is treated as a URI opened with ACTION_VIEW by whatever app handles
                // it; an exception while setting it is ignored.
                intent = new Intent();
                try {
                    intent.setData(Uri.parse(pushMsg.getContentId()));
                    intent.setAction(Intent.ACTION_VIEW);
                } catch (Exception e) {
                }
            } else if (pushType == 5) {//推送H5草稿文档点开之后需要做分享,跳转至webview
                intent = new Intent(context, AgentWebActivity.class);
                intent.putExtra("title", title);
                // contentId is prefixed with PUSH_DRAFT_PRE to form the page URL, used both to
                // load and to share.
                intent.putExtra("forwardUrl", ServerInfo.PUSH_DRAFT_PRE + pushMsg.getContentId());
                intent.putExtra("shareImg", "");
                intent.putExtra("shareUrl", ServerInfo.PUSH_DRAFT_PRE + pushMsg.getContentId());
                intent.putExtra("shareDesc", pushMsg.getContentMsg());
            }
            // A pushType outside 0 to 5 leaves intent null here.
            pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            // MainActivity receives is_push, pushType, contentId, title and desc and must route by
            // itself; type 5 gets the same draft prefix as in the direct branch.
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("is_push", true);
            intent.putExtra("pushType", pushType);
            if (pushType == 5) {
                intent.putExtra("contentId", ServerInfo.PUSH_DRAFT_PRE + pushMsg.getContentId());
            } else {
                intent.putExtra("contentId", pushMsg.getContentId());
            }
            intent.putExtra("title", title);
            intent.putExtra("desc", pushMsg.getContentMsg());
            pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        Notification notify = new Notification.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setTicker("您有新的消息，请注意查收！")
                .setContentTitle(title)
                .setContentText(pushMsg.getContentMsg())
                .setContentIntent(pendingIntent)
                .setNumber(1)
                .getNotification();
        // Auto-cancel removes the notification once tapped; DEFAULT_ALL turns on the default
        // sound, vibration and lights.
        notify.flags |= Notification.FLAG_AUTO_CANCEL;
        notify.defaults = Notification.DEFAULT_ALL;
        manager.notify(NOTIFICATION_ID, notify);
    }
}
