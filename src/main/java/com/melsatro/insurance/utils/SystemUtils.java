package com.melsatro.insurance.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 系统内存
 */
public class SystemUtils {

    /**
     * 设备当前可用内存（MB）
     */
    public static long getDeviceUsableMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        return mi.availMem / (1024 * 1024);
    }

    /**
     * 回收内存：结束不可见的后台进程（需要 KILL_BACKGROUND_PROCESSES 权限），再触发本进程 GC
     */
    public static void gc(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
                        && !context.getPackageName().equals(process.processName)) {
                    for (String pkg : process.pkgList) {
                        am.killBackgroundProcesses(pkg);
                    }
                }
            }
        }
        System.gc();
    }
}
