/*
 * Static helpers that recolour an activity's status bar through its window. One paints the bar
 * solid blue; the other makes it transparent and lays the content out underneath it. Both need the
 * window of a created activity, and setStatusBarColor needs API 21 or later.
 */
package com.example.pdfreaderandroidclient.tools;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class ActivityTool {

    /**
     * setBlueStatusBar     设置蓝色状态栏
     * @param activity       活动窗体
     **/
    public static void setBlueStatusBar(Activity activity) {
        Window window = activity.getWindow();
        // The status bar colour is only drawn by the window when it draws the system bar
        // backgrounds itself and the bar is not translucent.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor("#1E88E5"));      // 蓝色
    }

    /**
     * setTransparentStatusBar  设置透明状态栏（沉浸式）
     * @param activity           活动窗体
     **/
    public static void setTransparentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The content is laid out under the status bar, which then shows it through.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // Without the layout flags above, a transparent colour would show only the window
        // background behind the bar, not the content.
        window.setStatusBarColor(Color.TRANSPARENT);                // 透明
    }

}

// ****************************************************************** the end ******************************************************************
