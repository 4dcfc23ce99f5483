/*
 * Detects denied camera and storage access on devices without runtime permissions by actually
 * using each resource and treating any failure as a denial.
 */
package com.melsatro.insurance.utils;

import android.content.Context;
import android.hardware.Camera;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Android 6.0 以下没有运行时权限，直接试用相机和 SD 卡来判断权限是否被禁
 */
public class PermissionCheckBelow23 {

    /**
     * 能打开相机即为有相机权限
     */
    public static boolean cameraIsCanUse() {
        Camera camera = null;
        try {
            camera = Camera.open();
            // 部分系统禁用权限时 open 不抛异常，取参数时才失败
            camera.getParameters();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            // Releasing in finally frees the camera on both success and failure, so other code can
            // open it afterwards.
            if (camera != null) {
                camera.release();
            }
        }
    }

    /**
     * 能在 SD 卡根目录写入并删除一个文件即为有读写权限
     */
    public static boolean SDcardIsCanUse(Context context) {
        File file = new File(Environment.getExternalStorageDirectory(), "." + context.getPackageName() + ".probe");
        try {
            // A probe file left from earlier is not recreated. Either way the result is the
            // outcome of delete, so storage counts as usable only when the file can be removed.
            if (!file.exists() && !file.createNewFile()) {
                return false;
            }
            return file.delete();
        } catch (IOException | SecurityException e) {
            return false;
        }
    }
}
