/*
 * Writes and reads plain text through the system clipboard service. setCopy replaces whatever clip
 * was there, and getCopy reads back only the first item of the current clip.
 */
package com.example.pdfreaderandroidclient.tools;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardTool {

    /**
     * setCopy          复制文本到剪贴板
     * @param text       文本
     **/
    public static void setCopy(Context context, String text) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The label "text" only describes the clip; anyone reading the clip gets the text itself.
        clipboardManager.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * getCopy          获取剪贴板文本
     * @return 字符串    剪贴板文本，没有内容时为空字符串
     **/
    public static String getCopy(Context context) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = clipboardManager.getPrimaryClip();
        // No clip, or a clip with no items, gives the empty string rather than null, so callers
        // can use the result directly.
        if (clipData == null || clipData.getItemCount() == 0)
            return "";
        // Non-text items (e.g. a URI) are turned into their text form.
        return clipData.getItemAt(0).coerceToText(context).toString();
    }

}

// ****************************************************************** the end ******************************************************************
