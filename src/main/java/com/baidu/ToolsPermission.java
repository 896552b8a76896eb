/*
 * Each public method asks for one fixed set of Android runtime permissions and reports the outcome
 * through a RequestStatusCallBack. Every method follows the same path: if all listed permissions
 * are already granted, onGranted runs at once and no request is made. Otherwise PermissionUtils
 * starts a request whose rationale step always continues, and the result arrives later on the
 * callback. The class keeps no state between calls.
 */
package com.baidu;

import android.Manifest;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.UtilsTransActivity;

/**
 * <p>权限check</p>
 */


public final class ToolsPermission {

    /**
     * 询问读写权限
     */
    public static final void requestStoragePermission(final RequestStatusCallBack back) {
        // Write and read storage are requested together, so one grant flow covers both.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // isGranted is true only when every entry is granted; with one of the two missing, the
        // full array is still requested.
        if (PermissionUtils.isGranted(perms)) {
            // On this path the callback runs synchronously, before the method returns.
            back.onGranted();
            return;
        }
        // The callback passed here gets onGranted or onDenied once the system dialog is answered,
        // so callers must not rely on the result being ready when this method returns.
        PermissionUtils.permission(perms)
                .rationale(new OnRationaleListener())
                .callback(back).request();
    }

    /***
     * 申请认证需要权限
     */
    public static final void requestApprovePermission(final RequestStatusCallBack back) {
        // The storage pair plus camera.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (PermissionUtils.isGranted(perms)) {
            back.onGranted();
            return;
        }
        PermissionUtils.permission(perms)
                .rationale(new OnRationaleListener())
                .callback(back).request();
    }

    /**
     * 拨打电话权限
     */
    public static final void requestCalPhonePermission(final RequestStatusCallBack back) {
        // Only the phone-call permission, with no storage.
        String[] perms = {Manifest.permission.CALL_PHONE};
        if (PermissionUtils.isGranted(perms)) {
            back.onGranted();
            return;
        }
        PermissionUtils.permission(perms)
                .rationale(new OnRationaleListener())
                .callback(back).request();
    }

    /**
     * 开启直播权限
     */
    public static final void requestOpenLivePermission(final RequestStatusCallBack back) {
        // Storage, microphone and camera: four permissions that must all be granted before
        // onGranted fires.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
        if (PermissionUtils.isGranted(perms)) {
            back.onGranted();
            return;
        }
        PermissionUtils.permission(perms)
                .rationale(new OnRationaleListener())
                .callback(back).request();
    }

    /**
     * Same as the method above but without camera, so only storage and microphone are needed.
     */
    public static final void requestOpenLiveGamePermission(final RequestStatusCallBack back) {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
        if (PermissionUtils.isGranted(perms)) {
            back.onGranted();
            return;
        }
        PermissionUtils.permission(perms)
                .rationale(new OnRationaleListener())
                .callback(back).request();
    }
    /**
     * 获取定位
     */
    public static final void requestLocationPermission(final RequestStatusCallBack back) {
        // Both coarse and fine location are required along with storage.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        if (PermissionUtils.isGranted(perms)) {
            back.onGranted();
            return;
        }
        PermissionUtils.permission(perms)
                .rationale(new OnRationaleListener())
                .callback(back).request();
    }

    /**
     * 检查读写权限
     */
    public static final void requestUpdateAppPermission(final RequestStatusCallBack back) {
        // The same array as requestStoragePermission, kept as a separate entry point.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (PermissionUtils.isGranted(perms)) {
            back.onGranted();
            return;
        }
        PermissionUtils.permission(perms)
                .rationale(new OnRationaleListener())
                .callback(back).request();
    }

    /**
     * 使用相机权限
     */
    public static final void requestCamera(final RequestStatusCallBack back) {
        String[] perms = {Manifest.permission.CAMERA};
        if (PermissionUtils.isGranted(perms)) {
            back.onGranted();
            return;
        }
        PermissionUtils.permission(perms)
                .rationale(new OnRationaleListener())
                .callback(back).request();
    }


    /**
     * Handles the case where the user has refused before and the library asks whether to show a
     * rationale.
     */
    private static class OnRationaleListener implements PermissionUtils.OnRationaleListener {
        @Override
        public void rationale(UtilsTransActivity activity, ShouldRequest shouldRequest) {
            // Passing true continues the request immediately, showing no explanation to the user.
            shouldRequest.again(true);
        }
    }

    /**
     * Subclasses only have to implement onGranted, because onDenied is supplied here.
     */
    public static abstract class RequestStatusCallBack implements PermissionUtils.SimpleCallback {
        /**
         * Denial is ignored by default; override this to react when a permission is refused.
         */
        @Override
        public void onDenied() {

        }
    }

}
