/*
 * Starts the system package installer for the APK stored at FileManager.getApkInstallPath, picking
 * the URI form and intent action by platform level.
 */
package com.example.pdfreaderandroidclient.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

public class AppManager {
    public static void installApk(Context context) {
        String filePath = FileManager.getApkInstallPath();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri apkUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            apkUri = FileProvider.getUriForFile(context, "com.example.pdfreaderandroidclient.provider", new File(filePath));
            intent.setAction(Intent.ACTION_INSTALL_PACKAGE);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // Older releases accept a plain file URI; NEW_TASK lets the activity start even when
            // context is not an Activity.
            apkUri = Uri.fromFile(new File(filePath));
            intent.setAction(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
