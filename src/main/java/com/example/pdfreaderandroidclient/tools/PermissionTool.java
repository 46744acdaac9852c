/*
 * Checks and requests the storage-write and phone-state runtime permissions for an activity. The
 * verify methods only report the current grant. The apply methods ask the system only when the
 * permission is missing, and the answer arrives later in the activity's
 * onRequestPermissionsResult.
 */
package com.example.pdfreaderandroidclient.tools;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

public class PermissionTool {

    /**
     * verifyStoragePermissions         验证是否有读写权限
     * @param activity                  活动页面
     **/
    public static boolean verifyStoragePermissions(Activity activity) {
        // Only WRITE_EXTERNAL_STORAGE is checked; read access is not tested separately.
        return ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * verifyPhoneStatePermissions      验证是否有手机状态权限
     * @param activity                  活动页面
     **/
    public static boolean verifyPhoneStatePermissions(Activity activity) {
        return ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * applyForStoragePermissions       申请读写权限
     * @param activity                  活动页面
     **/
    public static void applyForStoragePermissions(Activity activity) {

        // 申请读写权限
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Read and write access are requested together whenever write access is missing.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_EXTERNAL_STORAGE);
        }
    }

    /**
     * applyForPhoneStatePermissions    申请手机状态权限
     * @param activity                  活动页面
     **/
    public static void applyForPhoneStatePermissions(Activity activity) {

        // 申请手机状态权限
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // When the permission is already granted, no request is made and no callback follows.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_READ_PHONE_STATE);
        }
    }

    // 请求码
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * The storage and phone-state requests both use code 1, so a result handler must look at the
     * permissions array, not the code, to tell which request answered.
     */
    private static final int REQUEST_INSTALL_PACKAGES = 1;
    private static final int REQUEST_READ_PHONE_STATE = 1;

}

// ****************************************************************** the end ******************************************************************
