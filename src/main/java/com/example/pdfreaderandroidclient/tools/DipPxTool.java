/*
 * Converts density-independent pixels to whole screen pixels using the device's display density.
 * Adding 0.5 before the cast makes positive results round to the nearest pixel.
 */
package com.example.pdfreaderandroidclient.tools;

import android.content.Context;

public class DipPxTool {

    /**
     * dip2px           dip转px
     * @param dipValue   dip值
     * @return 整数      px值，四舍五入
     **/
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // E.g. 90 dip at density 2.75 gives 248 px.
        return (int) (dipValue * scale + 0.5F);
    }

}

// ****************************************************************** the end ******************************************************************
