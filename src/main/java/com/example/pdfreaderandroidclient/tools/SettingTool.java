/*
 * Opens the system's details page for this app. The package: URI is built from the activity's own
 * package name, and that is what tells Settings which app to show.
 */
package com.example.pdfreaderandroidclient.tools;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class SettingTool {

    /**
     * goAppSetting     跳转到APP的系统设置界面
     **/
    public static void goAppSetting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

}

// ****************************************************************** the end ******************************************************************
