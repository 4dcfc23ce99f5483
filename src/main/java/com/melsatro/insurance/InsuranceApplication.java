/*
 * Application subclass that sets up SDKs and screen-derived image sizes only when running in the
 * app's main process. Activity lifecycle callbacks keep a newest-first list of live activities.
 * getTopActivity, ActivityCreated and finishActivitiesExcept read that list. User info, a
 * per-account player flag and a per-account audio list are stored as preference values through the
 * parent helpers. Push registration and points reporting pass the logged-in account or event data
 * to their SDKs and log the outcome.
 */
package com.melsatro.insurance;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.melsatro.base.XLibraryApplication;
import com.melsatro.insurance.constant.ServerInfo;
import com.melsatro.insurance.entity.BaseEntity;
import com.melsatro.insurance.entity.MyAccountEntity;
import com.melsatro.insurance.model.MusicTrack;
import com.melsatro.insurance.network.NetWorks;
import com.melsatro.insurance.ui.activity.MainActivity;
import com.melsatro.insurance.utils.DisplayUtil;
import com.melsatro.insurance.utils.GsonUtils;
import com.melsatro.insurance.utils.PackageUtils;
import com.melsatro.insurance.utils.bootpage.Logger;
import com.google.gson.Gson;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.autolayout.config.AutoLayoutConifg;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import rx.Observer;

public class InsuranceApplication extends XLibraryApplication implements Application.ActivityLifecycleCallbacks {
    /**
     * This and the other size fields below stay 0 in processes other than the main one, because
     * onCreate computes them only inside the process-name check.
     */
    int screenWidth;//屏幕宽度
    int homeBannerWidth;//服务器下发图片时候分辨率标准
    int homeBannerHeight;//服务器下发图片时候分辨率标准
    int courseBannerWidth;//服务器下发图片时候分辨率标准
    int courseBannerHeight;//服务器下发图片时候分辨率标准
    int homeHorizontalImgWidth;//首页推荐页面使用的宽度标准值
    int homeHorizontalImgHeight;//首页推荐页面使用的高度标准值

    int homeVerticalImgWidth;//首页精品课垂直图片
    int homeVerticalImgHeight;//首页精品课垂直图片

    int tagWidth;//标签宽度
    int tagHeight;//标签高度
    /**
     * Kept as a double because the fallback value comes from Math.ceil.
     */
    double statusBarHeight;//状态栏高度
    public int getHomeVerticalImgWidth() {
        return homeVerticalImgWidth;
    }

    public int getHomeVerticalImgHeight() {
        return homeVerticalImgHeight;
    }

    public int getTagWidth() {
        return tagWidth;
    }

    public int getTagHeight() {
        return tagHeight;
    }

    public double getStatusBarHeight() {
        return statusBarHeight;
    }



    @Override
    public void onCreate() {
        super.onCreate();
        // mInstance is set before the process check, so getInstance returns this object in every
        // process once onCreate has started.
        mInstance = this;

        // getProcessName can return null, and in that case the check below fails and none of the
        // setup runs.
        String processName=getProcessName(this);
        String packageName=PackageUtils.getPackageInfo(this).packageName;
        // Other processes of the same app also create this Application. The guard makes
        // AutoLayout, lifecycle tracking, Bugly, WeChat registration and size calculation run only
        // in the process whose name equals the package name.
        if (processName != null && processName.equals(packageName)) {

            //初始化参数依次为 this, AppId, 调试模式, 上报进程
            AutoLayoutConifg.getInstance().useDeviceSize();
            registerActivityLifecycleCallbacks(this);
            //上报进程
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
            // Inside this branch processName equals packageName, so the expression is true and
            // crash reports upload from this process.
            strategy.setUploadProcess(processName == null || processName.equals(packageName));
            // The upgrade prompt may appear on MainActivity, and the check starts with no delay
            // because autoCheckUpgrade is true and initDelay is 0.
            Beta.canShowUpgradeActs.add(MainActivity.class);
            Beta.autoCheckUpgrade = true;
            Beta.initDelay = 0;
            // ServerInfo.IS_RELEASE selects the app id, and the same flag picks the id used for
            // the WeChat API on the next two lines.
            Bugly.init(getApplicationContext(), ServerInfo.IS_RELEASE ? "YOUR_BUGLY_APP_ID_RELEASE" : "YOUR_BUGLY_APP_ID_DEBUG", false, strategy);
            IWXAPI api = WXAPIFactory.createWXAPI(this, ServerInfo.IS_RELEASE ? "YOUR_WX_APP_ID_RELEASE" : "YOUR_WX_APP_ID_DEBUG", true);
            api.registerApp(ServerInfo.IS_RELEASE ? "YOUR_WX_APP_ID_RELEASE" : "YOUR_WX_APP_ID_DEBUG");

            screenWidth = DisplayUtil.getScreenWidth(this);
            homeBannerWidth = screenWidth;
            // Multiplying before dividing keeps precision under integer division. For a 1080-px
            // screen the result is 1080*358/750 = 515.52, truncated to 515.
            homeBannerHeight = homeBannerWidth * 358 / 750;
            courseBannerWidth = screenWidth;
            // For 1080 px: 1080*340/750 = 489.6, which truncates to 489.
            courseBannerHeight = courseBannerWidth * 340 / 750;
            // Two columns share the width left after padding on both sides and one gap. With
            // padding 30 and gap 20 on a 1080 screen, (1080-60-20)/2 = 500.
            homeHorizontalImgWidth = (screenWidth - 2 * getResources().getDimensionPixelSize(R.dimen.page_padding) - getResources().getDimensionPixelSize(R.dimen.grid_horizontal_space)) / 2;
            // Keeps a 334:190 aspect ratio, so a width of 500 gives 500*190/334 = 284.
            homeHorizontalImgHeight = homeHorizontalImgWidth * 190 / 334;
            // On a 1080 screen the width is 1080*180/750 = 259, and the next line gives a height
            // of 259*230/180 = 330.
            homeVerticalImgWidth = screenWidth * 180 / 750;
            homeVerticalImgHeight = homeVerticalImgWidth * 230 / 180;

            // Tags are square, with each side one fifth of the horizontal image height. A height
            // of 284 gives 56.
            tagWidth = homeHorizontalImgHeight / 5;
            tagHeight = homeHorizontalImgHeight / 5;

            statusBarHeight = getStateBarHeight();
            // getStateBarHeight returns 0 when the system dimension is not found, so the code
            // falls back to an estimate based on screen density.
            if (statusBarHeight <= 0) {
                statusBarHeight = getStateBarHeightDefault();
            }
        }

    }

    /**
     * 获取当前进程名
     *
     * @param context
     * @return 进程名
     */
    private String getProcessName(Context context) {
        // Stays null when there is no ActivityManager, when the process list is null, or when no
        // entry matches this pid with a non-null name.
        String processName = null;

        // ActivityManager
        ActivityManager am = ((ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE));

        if (am != null) {
            // 获取正在运行的APP
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes != null) {

                // 迭代
                Iterator<ActivityManager.RunningAppProcessInfo> iterator = processes.iterator();

                ActivityManager.RunningAppProcessInfo info = null;

                while (iterator.hasNext()) {
                    info = iterator.next();

                    // 获取进程ID并判断进程ID是否一致
                    if (info.pid == android.os.Process.myPid()) {

                        // 进程名
                        if (info.processName != null) {
                            // 进程名
                            processName = info.processName;
                            break;
                        }

                    }
                }
            }
        }

        return processName;
    }

    /**
     * Returns null until onCreate has run.
     */
    public static InsuranceApplication getInstance() {
        return mInstance;
    }

    public static InsuranceApplication mInstance;
    private static String TAG = InsuranceApplication.class.getSimpleName();

    private double getStateBarHeight() {
        int height = 0;
        // getIdentifier returns 0 when the resource is absent, and that skips the lookup and
        // leaves height at 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height = getResources().getDimensionPixelSize(resourceId);
        }
        return height;
    }

    private double getStateBarHeightDefault() {
        // Converts 20 dp to pixels and rounds up. With a density of 2.75 this is ceil(55.0) = 55.
        return Math.ceil(20 * getResources().getDisplayMetrics().density);
    }

    /***
     * onActivityCreated,onActivityPaused,onActivityStarted,onActivityStopped,onActivityDestroyed输出log以提供问题分析
     */

    static class ActivityInfo {
        public static final int STATE_NONE = 0;
        public static final int STATE_CREATE = 1;
        public static final int STATE_RESUME = 2;
        public static final int STATE_STOPPED = 3;
        Activity mActivity;
        int mState;

        ActivityInfo() {
            this.mActivity = null;
            this.mState = STATE_NONE;
        }

        ActivityInfo(Activity activity, int state) {
            this.mActivity = activity;
            this.mState = state;
        }
    }

    /**
     * The most recently created activity sits at index 0 because entries are added with
     * offerFirst. An entry leaves the list only in onActivityDestroyed, so the list holds each
     * activity until it is destroyed.
     */
    private LinkedList<ActivityInfo> mCreatedActivities = new LinkedList<ActivityInfo>();

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (mCreatedActivities != null && activity != null) {
            Logger.d(InsuranceApplication.class.getSimpleName(), "onActivityCreated:" + activity.toString());
            // Adding at the head is what lets getTopActivity read index 0 and lets
            // finishActivitiesExcept meet newer instances first.
            mCreatedActivities.offerFirst(new ActivityInfo(activity, ActivityInfo.STATE_CREATE));

        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Logger.d(InsuranceApplication.class.getSimpleName(), "onActivityStarted:" + activity.toString());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (mCreatedActivities != null && activity != null) {
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Logger.d(InsuranceApplication.class.getSimpleName(), "onActivityPaused:" + activity.toString());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (mCreatedActivities != null && activity != null) {

            Logger.d(InsuranceApplication.class.getSimpleName(), "onActivityStopped:" + activity.toString());

            // The entry is found by Activity.equals and marked stopped. An activity not in the
            // list is ignored.
            ActivityInfo info = findActivityInfo(activity);
            if (info != null) {
                info.mState = ActivityInfo.STATE_STOPPED;
            }

            // isBackground ends true only when every tracked entry is stopped, including when the
            // list is empty, and the first entry that is not stopped ends the scan.
            boolean isBackground = true;

            Iterator<ActivityInfo> iterator = mCreatedActivities.iterator();

            while (iterator.hasNext()) {
                if (iterator.next().mState != ActivityInfo.STATE_STOPPED) {
                    isBackground = false;
                    break;
                }
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (mCreatedActivities != null && activity != null) {
            Logger.d(InsuranceApplication.class.getSimpleName(), "onActivityDestroyed:" + activity.toString());
            ActivityInfo info = findActivityInfo(activity);
            if (info != null) {
                // ActivityInfo does not override equals, so remove deletes this exact entry
                // object.
                mCreatedActivities.remove(info);
            }
        }
    }


    /**
     * Linear search from newest to oldest that returns the first entry whose activity equals the
     * argument, or null.
     */
    private ActivityInfo findActivityInfo(Activity activity) {
        if (activity == null || mCreatedActivities == null) {
            return null;
        }

        Iterator<ActivityInfo> iterator = mCreatedActivities.iterator();

        while (iterator.hasNext()) {
            ActivityInfo info = iterator.next();
            if (info != null) {
                if (activity.equals(info.mActivity)) {
                    return info;
                }
            }
        }

        return null;
    }

    /**
     * Compares exact class names, so an instance of a subclass does not match the given class. It
     * returns true if any tracked instance of that class exists.
     */
    public boolean ActivityCreated(Class activity) {
        boolean flag = false;
        for (ActivityInfo info : mCreatedActivities) {
            if (info.mActivity.getClass().getName().equals(activity.getName())) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * Returns the most recently created activity that has not been destroyed, or null when none is
     * tracked.
     */
    public Activity getTopActivity() {
        if (mCreatedActivities != null && mCreatedActivities.size() > 0)
            return mCreatedActivities.get(0).mActivity;
        else
            return null;
    }

    //除传入的Activity外（每个类保留一个），其他全部finish
    public void finishActivitiesExcept(Class... activities) {
        // The list is walked from newest to oldest, so for each kept class the newest instance
        // survives. For example, with [B2, A, B1] and finishActivitiesExcept(B), B2 is kept and A
        // and B1 are finished.
        LinkedList<ActivityInfo> toFinish = new LinkedList<ActivityInfo>();
        List<String> keptClassNames = new ArrayList<>();
        for (ActivityInfo info : mCreatedActivities) {
            Logger.e(InsuranceApplication.class.getSimpleName(), "====" + info.mActivity.getClass().getName());
            boolean inside = false;
            for (Class activity : activities) {
                // keptClassNames records classes already kept, so a second instance of the same class
                // is finished.
                if (info.mActivity.getClass().getName().equals(activity.getName()) && !keptClassNames.contains(activity.getName())) {
                    keptClassNames.add(activity.getName());
                    inside = true;
                    break;
                }
            }
            if (!inside) {
                toFinish.add(info);
            }
        }

        if (toFinish != null && toFinish.size() > 0) {
            for (ActivityInfo info : toFinish) {
                Logger.e(InsuranceApplication.class.getSimpleName(), "+++" + info.mActivity.getClass().getName());
                // finish does not remove entries here. They leave mCreatedActivities later in
                // onActivityDestroyed, so the list being iterated is not changed during this loop.
                info.mActivity.finish();
            }
        }

        //延迟后打印剩下的Activity
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                for (ActivityInfo info : mCreatedActivities) {
                    Logger.e(InsuranceApplication.class.getSimpleName(), "剩下：" + info.mActivity.getClass().getName());
                }
            }
        }, 2000);

    }

    /**
     * Never returns null. A missing or empty stored string, or JSON that parses to null, yields an
     * empty DataBean. Malformed JSON would throw from Gson.
     */
    public MyAccountEntity.DataBean getUserInfo() {
        String user_info_str = getKeyString("user_info");
        MyAccountEntity.DataBean userInfo = null;
        if (!TextUtils.isEmpty(user_info_str)) {
            userInfo = new Gson().fromJson(user_info_str, MyAccountEntity.DataBean.class);
        }
        if (userInfo == null) {
            userInfo = new MyAccountEntity.DataBean();
        }
        return userInfo;
    }

    /**
     * Passing null stores "", which getUserInfo then turns into an empty DataBean, so this clears
     * the stored user.
     */
    public void setUserInfo(MyAccountEntity.DataBean userInfo) {
        String str = "";
        if (userInfo != null) {
            str = new Gson().toJson(userInfo);
        }
        InsuranceApplication.saveKeyString("user_info", str);
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getHomeBannerWidth() {
        return homeBannerWidth;
    }

    public int getHomeBannerHeight() {
        return homeBannerHeight;
    }
    public int getCourseBannerWidth() {
        return courseBannerWidth;
    }

    public int getCourseBannerHeight() {
        return courseBannerHeight;
    }
    public int getHomeHorizontalImgWidth() {
        return homeHorizontalImgWidth;
    }

    public int getHomeHorizontalImgHeight() {
        return homeHorizontalImgHeight;
    }

    /**
     * Uses the key "show_player" with no account, or "show_player_<account>" with one. With an
     * account, the plain key is also set to false.
     */
    public void savePlayStatus(boolean isShow) {
        String account=getUserInfo().getAccount();
        String key="show_player";
        if(!TextUtils.isEmpty(account)){
            key=key+"_"+account;
            InsuranceApplication.saveKeyBoolean("show_player",false);
        }
        InsuranceApplication.saveKeyBoolean(key,isShow);

    }

    /**
     * The key is derived the same way as in savePlayStatus, including writing false to the plain
     * key when an account exists. A missing key reads as false.
     */
    public boolean getPlayStatus() {
        String account=getUserInfo().getAccount();
        String key="show_player";
        if(!TextUtils.isEmpty(account)){
            key=key+"_"+account;
            InsuranceApplication.saveKeyBoolean("show_player",false);
        }

        return InsuranceApplication.getKeyBoolean(key);
    }

    /**
     * A null or empty list is not saved, so the previously stored list for that key remains.
     */
    public void saveCurrentAudioList(List<MusicTrack> list) {
        if(list!=null&&list.size()>0) {
            String account = getUserInfo().getAccount();
            if (TextUtils.isEmpty(account)) {
                InsuranceApplication.saveKeyString("current_audio", GsonUtils.toJson(list));
            } else {
                InsuranceApplication.saveKeyString("current_audio" + "_" + account, GsonUtils.toJson(list));
            }
        }
    }

    /**
     * Reads from "current_audio" or "current_audio_<account>", the same key that
     * saveCurrentAudioList writes for the current user.
     */
    public List<MusicTrack> getCurrentAudioList() {
        String account=getUserInfo().getAccount();
        String data;
        if(TextUtils.isEmpty(account)){
            data= InsuranceApplication.getKeyString("current_audio");
        }else {
            data= InsuranceApplication.getKeyString("current_audio" + "_" + account);
        }

        List<MusicTrack> list=null;
        // Any parse exception is swallowed and leaves list null, so callers must handle a null
        // result.
        try {
            list = JSONObject.parseArray(data, MusicTrack.class);
        } catch (Exception e) {

        }
        return list;

    }

    public void doCall(String num) {
        // ACTION_DIAL opens the dialer with the number filled in without placing the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + num));
        // NEW_TASK is needed because this call starts an activity from the Application context
        // instead of an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(intent);

    }

    /**
     * Registers for push under the logged-in account only. On success the returned device token is
     * saved under "xingeToken", and failures are only logged.
     */
    public void XGRegister() {
        String account = getUserInfo().getAccount();
        Logger.d(InsuranceApplication.class.getSimpleName(), "==========" + account + "============");
        if (!TextUtils.isEmpty(account)) {
            XGPushManager.registerPush(this, account,
                    new XGIOperateCallback() {
                        @Override
                        public void onSuccess(Object data, int flag) {
                            Logger.d("TPush", "注册成功，设备token为：" + data);

                            saveKeyString("xingeToken", String.valueOf(data));

                        }

                        @Override
                        public void onFail(Object data, int errCode, String msg) {
                            Log.d("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
                        }
                    });
        }
    }

    public void XGUnRegister() {
        // Unregisters this device from push. Both outcomes are only logged, and the stored
        // "xingeToken" is left unchanged.
        XGPushManager.unregisterPush(this, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                Logger.d("TPush", "反注册成功，设备token为：" + data);

            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                Log.d("TPush", "反注册失败，错误码：" + errCode + ",错误信息：" + msg);
            }
        });
    }


    public void addPoints(final int dataType, final String dataId, final int recordDimensions) {
        // 用JSON库组装，避免dataId中的引号等字符破坏JSON结构
        JSONObject params = new JSONObject(true);
        params.put("dataType", String.valueOf(dataType));
        // A null dataId becomes the string "null". All three values are sent as strings.
        params.put("dataId", String.valueOf(dataId));
        params.put("recordDimensions", String.valueOf(recordDimensions));
        // The request is asynchronous, and its result and errors are only logged together with the
        // label from getPointsName.
        NetWorks.addPoints( params.toJSONString(), new Observer<BaseEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                Logger.e("POINTS", "onError-->" + getPointsName(dataType, recordDimensions) + " dataType:" + dataType + " dataId:" + dataId + " recordDimensions:" + recordDimensions);
            }

            @Override
            public void onNext(BaseEntity entity) {
                Logger.d("POINTS", "onNext-->" + getPointsName(dataType, recordDimensions) + " dataType:" + dataType + " dataId:" + dataId + " recordDimensions:" + recordDimensions);
            }
        });

    }

    /**
     * Builds a log label from two codes, where unknown values add nothing. For example, (1, 6)
     * gives "课程 点击 " and (9, 9) gives "".
     */
    String getPointsName(int dataType, int recordDimensions) {
        String name = "";
        switch (dataType) {
            case 1:
                name += "课程 ";
                break;
            case 2:
                name += "课时 ";
                break;
            case 3:
                name += "保险金句 ";
                break;
            case 4:
                name += "banner ";
                break;
            case 5:
                name += "app ";
                break;
            case 6:
                name += "用户 ";
                break;
        }
        switch (recordDimensions) {
            case 1:
                name += "分享 ";
                break;
            case 2:
                name += "分享链接点点击 ";
                break;
            case 3:
                name += "活跃度 ";
                break;
            case 4:
                name += "安装量 ";
                break;
            case 5:
                name += "课时播放完成度 ";
                break;
            case 6:
                name += "点击 ";
                break;
        }
        return name;
    }
}
