/*
 * Static holder for the application Context, a Handler and the MainActivity, which other managers
 * read through the getters. Each getter returns null until its setter has run, so the setters must
 * be called before FileManager, BitmapManager or DownloadManager use the context.
 */
package com.example.pdfreaderandroidclient.manager;

import android.content.Context;
import android.os.Handler;

import com.example.pdfreaderandroidclient.MainActivity;

public class ContextManager {
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(Context appContext) {
        ContextManager.appContext = appContext;
    }

    private static Handler handler;

    public static Handler getHandler() {
        return handler;
    }

    public static void setHandler(Handler handler) {
        ContextManager.handler = handler;
    }

    private static MainActivity mainActivity;

    public static MainActivity getMainActivity() {
        return mainActivity;
    }

    public static void setMainActivity(MainActivity mainActivity) {
        ContextManager.mainActivity = mainActivity;
    }
}
