/*
 * Turns encoded image bytes into a Bitmap and rescales a Bitmap to an exact width and height.
 */
package com.example.pdfreaderandroidclient.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

public class BitmapTool {

    public static Bitmap convert(byte[] data) {
        // decodeByteArray returns null for bytes it cannot decode; a null array throws at
        // data.length.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    // 缩放图片
    public static Bitmap scale(Bitmap bitmap, int width, int height){

        // 原参数
        int oW = bitmap.getWidth();
        int oH = bitmap.getHeight();

        // 构建矩阵
        Matrix matrix = new Matrix();

        // 计算倍率
        float scaleWidth = ((float) width / oW);
        // Each axis scales on its own, so a 200x100 source with a 100x100 target gives factors 0.5
        // and 1.0 and the aspect ratio changes; filtering is on in createBitmap.
        float scaleHeight = ((float) height / oH);

        // 缩放比率
        matrix.postScale(scaleWidth, scaleHeight);

        // 创建新的图片
        return Bitmap.createBitmap(bitmap, 0,0, oW, oH, matrix, true);
    }


}

// ****************************************************************** the end ******************************************************************
