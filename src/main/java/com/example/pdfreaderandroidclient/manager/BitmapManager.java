/*
 * Draws two centered, bold, black titles onto a copy of a cover image scaled to 2480×3508 and
 * returns that copy. Each title is wrapped into a StaticLayout 100 px narrower than the image,
 * then drawn after the canvas is moved to the title's start point. When ObjectTool.isNullOrEmpty
 * rejects the input, it is returned as it came.
 */
package com.example.pdfreaderandroidclient.manager;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.example.pdfreaderandroidclient.tools.BitmapTool;
import com.example.pdfreaderandroidclient.tools.DipPxTool;
import com.example.pdfreaderandroidclient.tools.ObjectTool;

public class BitmapManager {
    /**
     * 画覆盖图的文本
     *
     * @param bitmap 基准图
     * @param title1 标题1
     * @param title2 标题2
     * @return
     */
    public static Bitmap drowCoverText(Bitmap bitmap, String title1, String title2) {
        if (!ObjectTool.isNullOrEmpty(bitmap)) {
            //复制图片并变换大小
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            bitmap = BitmapTool.scale(bitmap, 2480, 3508);

            Canvas canvas = new Canvas(bitmap);
            TextPaint titlePaint1 = new TextPaint();
            TextPaint titlePaint2 = new TextPaint();
            titlePaint1.setAntiAlias(true);
            titlePaint2.setAntiAlias(true);
            titlePaint1.setDither(true);
            titlePaint2.setDither(true);
            // 设置字体大小
            titlePaint1.setTextSize(DipPxTool.dip2px(ContextManager.getAppContext(), 32));
            titlePaint2.setTextSize(DipPxTool.dip2px(ContextManager.getAppContext(), 36));
            titlePaint1.setFakeBoldText(true);
            titlePaint2.setFakeBoldText(true);
            titlePaint1.setTypeface(Typeface.create(Typeface.DEFAULT_BOLD, Typeface.BOLD));
            titlePaint2.setTypeface(Typeface.create(Typeface.DEFAULT_BOLD, Typeface.BOLD));
            // 颜色
            titlePaint1.setColor(Color.parseColor("#000000"));
            titlePaint2.setColor(Color.parseColor("#000000"));

            Rect srcRect = new Rect();
            Rect srcRect2 = new Rect();

            // title1.length() and title2.length() need both titles to be non-null, even though
            // only the bitmap is checked.
            titlePaint1.getTextBounds(title1, 0, title1.length(), srcRect);
            titlePaint2.getTextBounds(title2, 0, title2.length(), srcRect2);

            StaticLayout staticLayout = null;
            StaticLayout staticLayout2 = null;
            float rowSpace = 1.5F;
            // Both offsets start from the vertical center and use title1's text height. Example:
            // height 3508 and text height 100 give titleY1 = 1704 - 350 = 1354 and titleY2 = 1704
            // - 50 = 1654, so the titles start 300 px apart.
            int titleY1 = (bitmap.getHeight() - srcRect.height()) / 2 - 150 - 200;
            int titleY2 = (bitmap.getHeight() - srcRect.height()) / 2 + 150 - 200;

            // StaticLayout.Builder exists only from API 23. Older levels use the constructor with
            // the same width, center alignment, 1.5 line spacing and no padding.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The width is the bitmap width minus 100. Together with the 50 px shift before
                // drawing, this leaves a 50 px margin on each side.
                staticLayout = StaticLayout.Builder.obtain(title1, 0, title1.length(), titlePaint1, bitmap.getWidth() - 100)
                        .setAlignment(Layout.Alignment.ALIGN_CENTER)
                        .setLineSpacing(0.0F, rowSpace)
                        .setIncludePad(false)
                        .build();
                staticLayout2 = StaticLayout.Builder.obtain(title2, 0, title2.length(), titlePaint2, bitmap.getWidth() - 100)
                        .setAlignment(Layout.Alignment.ALIGN_CENTER)
                        .setLineSpacing(0.0F, rowSpace)
                        .setIncludePad(false)
                        .build();
            } else {
                staticLayout = new StaticLayout(title1, titlePaint1, bitmap.getWidth() - 100, Layout.Alignment.ALIGN_CENTER, rowSpace, 0.0F, false);
                staticLayout2 = new StaticLayout(title2, titlePaint2, bitmap.getWidth() - 100, Layout.Alignment.ALIGN_CENTER, rowSpace, 0.0F, false);
            }

            canvas.translate(0, 0);
            canvas.save();
            canvas.restore();

            canvas.save();
            // A layout draws at the canvas origin, so the canvas is moved to (50, titleY1) first
            // and restored afterward, letting the second shift start from the origin again.
            canvas.translate(50, titleY1);
            staticLayout.draw(canvas);
            canvas.restore();

            canvas.save();
            canvas.translate(50, titleY2);
            staticLayout2.draw(canvas);
            return bitmap;
        } else {
            return bitmap;
        }
    }
}
