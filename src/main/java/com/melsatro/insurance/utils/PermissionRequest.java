/*
 * Requests runtime permissions through a builder: with stores the activity, permissions and result
 * fill in the request, and request checks which permissions are missing. When none are missing it
 * calls onGranted at once. Otherwise it adds a view-less RequestFragment holding only the missing
 * permissions and the Result; that fragment reports the outcome and then removes itself.
 */
package com.melsatro.insurance.utils;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.melsatro.insurance.utils.permission.PermissionsChecker;

import java.util.List;

/**
 * 申请运行时权限：PermissionRequest.with(activity).permissions(...).result(...).request()
 * 缺少的权限由一个不带界面的 Fragment 申请并接收结果，调用方的 Activity 无需处理回调。
 */
public class PermissionRequest {

    private static final String TAG = "PermissionRequestFragment";

    private final FragmentActivity activity;
    /**
     * Empty by default, so calling request() without permissions(...) asks PermissionsChecker
     * about nothing.
     */
    private String[] permissions = new String[0];
    private Result result;

    private PermissionRequest(FragmentActivity activity) {
        this.activity = activity;
    }

    public static PermissionRequest with(FragmentActivity activity) {
        return new PermissionRequest(activity);
    }

    public PermissionRequest permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionRequest result(Result result) {
        this.result = result;
        return this;
    }

    public void request() {
        List<String> lacks = new PermissionsChecker(activity).lacksPermissions(permissions);
        // A null or empty list is treated as all granted; when no Result is set, nothing is
        // reported.
        if (lacks == null || lacks.isEmpty()) {
            if (result != null) {
                result.onGranted();
            }
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = lacks.toArray(new String[lacks.size()]);
        fragment.result = result;
        // commitAllowingStateLoss lets the fragment be added even after the activity has saved its
        // state.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    public interface Result {
        void onGranted();

        void onDenied();
    }

    /**
     * 申请权限并把结果交给 Result，之后移除自己
     */
    public static class RequestFragment extends Fragment {
        /**
         * Set directly by request() before the fragment is added, not through arguments;
         * setRetainInstance keeps them across configuration changes.
         */
        private String[] permissions;
        private Result result;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // 旋转时保留实例，不重复申请
            setRetainInstance(true);
            // A null Bundle means first creation. Request code 1 is not checked again in the
            // result callback.
            if (savedInstanceState == null) {
                requestPermissions(permissions, 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // Starts false for an empty result array, such as an interrupted request, so that case
            // counts as denied; any single non-granted entry also denies.
            boolean granted = grantResults.length > 0;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            if (result != null) {
                if (granted) {
                    result.onGranted();
                } else {
                    result.onDenied();
                }
            }
            // Removing itself ends this fragment's role, so each request() adds a fresh one.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
