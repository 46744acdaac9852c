/*
 * Int codes for the two document editions, PREVIEW as 0 and FULL as 1.
 */
package com.example.pdfreaderandroidclient.constant;

public final class DocumentCategory {
    /**
     * 预览版
     */
    public static final int PREVIEW = 0;

    /**
     * 正式版
     */
    public static final int FULL = 1;
}
