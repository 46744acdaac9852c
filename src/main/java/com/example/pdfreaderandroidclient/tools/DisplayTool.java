/*
 * Fills a new DisplayMetrics from the activity's default display on every call, so the result
 * reflects the current size and orientation. Callers read fields such as widthPixels or density
 * from it.
 */
package com.example.pdfreaderandroidclient.tools;

import android.app.Activity;
import android.util.DisplayMetrics;

public class DisplayTool {

    /**
     * getDisplaySize           获取屏幕尺寸
     * @return DisplayMetrics    屏幕尺寸，widthPixels 为屏幕宽度
     **/
    public static DisplayMetrics getDisplaySize(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }

}

// ****************************************************************** the end ******************************************************************
