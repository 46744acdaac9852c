/*
 * Reads facts about the running app from the package manager of the application context: a fixed
 * name, the version code and name, and whether an APK file on disk has the same package name and
 * signatures as the installed app. Lookup failures return null or false instead of throwing.
 */
package com.example.pdfreaderandroidclient.tools;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.example.pdfreaderandroidclient.manager.ContextManager;

import java.util.Arrays;

public class AppTool {

    /**
     * getAppName           获取App名称
     **/
    public static String getAppName() {
        // A constant that does not depend on the installed package.
        return "PdfReader.Android";
    }

    /**
     * getVersionCode       获取版本号码
     **/
    public static String getVersionCode() {
        try {
            // Flag 0 requests no extra package data; only the version fields are read.
            PackageInfo packageInfo = ContextManager.getAppContext().getPackageManager().getPackageInfo(ContextManager.getAppContext().getPackageName(), 0);
            // From Android P on, the long version code is used, which also holds the major part;
            // older systems only offer the int versionCode.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? String.valueOf(packageInfo.getLongVersionCode()) : String.valueOf(packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // A failed package lookup gives null rather than an exception.
            return null;
        }
    }

    /**
     * getVersionName       获取版本名称
     **/
    public static String getVersionName() {
        try {
            PackageInfo packageInfo = ContextManager.getAppContext().getPackageManager().getPackageInfo(ContextManager.getAppContext().getPackageName(), 0);
            // Adds a V prefix, so versionName 1.2 gives V1.2.
            return "V" + packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * isSignedLikeApp      安装包是否与本应用同包名、同签名
     *
     * @param apkPath       安装包路径
     **/
    public static boolean isSignedLikeApp(String apkPath) {
        try {
            PackageManager packageManager = ContextManager.getAppContext().getPackageManager();
            // GET_SIGNATURES fills the signatures array for both the installed app and the archive
            // read from apkPath.
            PackageInfo appInfo = packageManager.getPackageInfo(ContextManager.getAppContext().getPackageName(), PackageManager.GET_SIGNATURES);
            PackageInfo apkInfo = packageManager.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            // True only if the archive parsed (not null), the package names match, the installed
            // app has at least one signature, and both signature arrays are equal element by
            // element in the same order.
            return apkInfo != null && appInfo.packageName.equals(apkInfo.packageName)
                    && appInfo.signatures != null && appInfo.signatures.length > 0 && Arrays.equals(appInfo.signatures, apkInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

// ****************************************************************** the end ******************************************************************
