/*
 * Opens the system application-details settings screen for this app.
 */
package com.melsatro.insurance.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 打开系统页面
 */
public class OpenSysActivity {

    /**
     * 打开本应用的系统设置页（权限在此开启）
     */
    public static void startAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The data URI "package:" plus this app's package name selects which app's page opens.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }
}
