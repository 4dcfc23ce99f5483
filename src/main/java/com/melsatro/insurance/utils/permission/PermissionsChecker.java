/*
 * Reports which Android runtime permissions the app does not hold. It checks either one name or a
 * batch, and the batch method runs the single check for each name and collects the ones that are
 * missing.
 */
package com.melsatro.insurance.utils.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.melsatro.insurance.utils.bootpage.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 检查权限的utils类
 */

public class PermissionsChecker {
    private final Context mContext;

    public PermissionsChecker(Context context) {
        // Only the application context is kept, so the checker does not hold on to the context the
        // caller passed in.
        mContext = context.getApplicationContext();
    }

    // 判断权限集合
    public List<String> lacksPermissions(String... permissions) {
        // The list is created only when the first missing permission is found, so the result is
        // null, not an empty list, when nothing is missing or no names are passed. Example: with
        // CAMERA granted and CALL_PHONE not, passing both returns [CALL_PHONE].
        List<String> permissionList = null;
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                Logger.d("PermissionsChecker", "缺少权限---->" + permission);
                if (permissionList == null) {
                    permissionList = new ArrayList<>();
                }
                permissionList.add(permission);
            }
        }

        return permissionList;
    }

    // 判断是否缺少权限
    public boolean lacksPermission(String permission) {
        Logger.d("PermissionsChecker", "检查权限");
        // True only for PERMISSION_DENIED; ContextCompat answers either that or
        // PERMISSION_GRANTED.
        return ContextCompat.checkSelfPermission(mContext, permission) ==
                PackageManager.PERMISSION_DENIED;
    }
}
