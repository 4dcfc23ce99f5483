/*
 * Runs a runtime permission request for a calling activity and reports the outcome as the activity
 * result. The caller sets helpMessage and then calls startActivityForResult, which packs the
 * permission names into the intent. onCreate asks for them on first creation only.
 * onRequestPermissionsResult either finishes with PERMISSIONS_GRANTED or shows a help dialog that
 * cannot be cancelled. Both dialog buttons finish with PERMISSIONS_DENIED, even after opening the
 * system settings page, so the caller has to check the permissions again once it is back.
 */
package com.melsatro.insurance.utils.permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

import com.melsatro.insurance.utils.DialogHelper;
import com.melsatro.insurance.utils.OpenSysActivity;

/**
 * 权限获取页面：申请传入的权限，全部允许时 resultCode 为 0，否则为 1。
 * 被拒绝时弹出帮助框显示 helpMessage，“设置”打开本应用的系统设置页。
 */
public class PermissionsActivity extends AppCompatActivity {

    public static final int PERMISSIONS_GRANTED = 0; // 权限授权
    public static final int PERMISSIONS_DENIED = 1; // 权限拒绝

    /**
     * Request code for requestPermissions; onRequestPermissionsResult treats a result with any
     * other code as a denial.
     */
    private static final int PERMISSION_REQUEST_CODE = 0;
    /**
     * Intent key that carries the String array of permission names from startActivityForResult to
     * onCreate.
     */
    private static final String EXTRA_PERMISSIONS = "com.melsatro.insurance.permission.extra_permission";

    /**
     * 拒绝后帮助框的提示，启动前由调用方设置
     */
    public static String helpMessage;

    /**
     * The requestCode belongs to the caller and comes back in its onActivityResult together with
     * PERMISSIONS_GRANTED or PERMISSIONS_DENIED.
     */
    public static void startActivityForResult(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 重建时系统会重新投递申请结果，不再重复申请
        if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A single denied entry, for example {GRANTED, DENIED}, sends control to the dialog, so
        // partial success is never reported.
        if (requestCode == PERMISSION_REQUEST_CODE && hasAllPermissionsGranted(grantResults)) {
            allPermissionsGranted();
        } else {
            showMissingPermissionDialog();
        }
    }

    private boolean hasAllPermissionsGranted(int[] grantResults) {
        // 申请被打断时 grantResults 为空，按拒绝处理
        if (grantResults.length == 0) {
            return false;
        }
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    private void allPermissionsGranted() {
        setResult(PERMISSIONS_GRANTED);
        finish();
    }

    // “设置”打开系统设置页，两个按钮都以拒绝结束本页
    private void showMissingPermissionDialog() {
        DialogHelper.getDialog(this)
                .setTitle("帮助")
                .setMessage(helpMessage + "\n\n请点击\"设置\"-\"权限或权限管理\"-打开所需权限。")
                .setCancelable(false)
                .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setResult(PERMISSIONS_DENIED);
                        finish();
                    }
                })
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Settings opens before finish, so the caller already gets
                        // PERMISSIONS_DENIED while the user is still on the settings page.
                        OpenSysActivity.startAppSettings(PermissionsActivity.this);
                        setResult(PERMISSIONS_DENIED);
                        finish();
                    }
                })
                .show();
    }
}
