/*
 * Reads the device's available memory and asks the VM to collect garbage.
 */
package com.melsatro.insurance.utils;

import android.app.ActivityManager;
import android.content.Context;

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
        // Converts bytes to whole megabytes, rounding down: 1572864000 bytes gives 1500.
        return mi.availMem / (1024 * 1024);
    }

    /**
     * 回收内存：触发本进程 GC
     */
    public static void gc(Context context) {
        // context is unused, and System.gc only requests a collection.
        System.gc();
    }
}
