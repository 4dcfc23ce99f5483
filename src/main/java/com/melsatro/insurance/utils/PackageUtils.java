/*
 * Looks up this app's own PackageInfo.
 */
package com.melsatro.insurance.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 本应用的包信息
 */
public class PackageUtils {

    public static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 requests only the basic fields. The checked NameNotFoundException is
            // rethrown unchecked, so callers need no try block.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // 自身的包总能找到
            throw new IllegalStateException(e);
        }
    }
}
