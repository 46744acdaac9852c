/*
 * Adds no behaviour of its own. Its three constructors pass straight to ListView, so it can be
 * made in code or inflated from layout XML, with or without a style attribute.
 */
package com.example.pdfreaderandroidclient.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 目录树控件
 */
public class TreeView extends ListView {

    public TreeView(Context context) {
        super(context);
    }

    public TreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TreeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
