/*
 * Adds no behaviour of its own. Its three constructors pass straight to TextView, so it can be
 * made in code or inflated from layout XML, with or without a style attribute.
 */
package com.example.pdfreaderandroidclient.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 图标文字控件，显示图标字符
 */
public class FontTextView extends TextView {

    public FontTextView(Context context) {
        super(context);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
