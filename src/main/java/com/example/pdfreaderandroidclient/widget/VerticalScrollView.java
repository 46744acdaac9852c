/*
 * Reports every scroll change of a ScrollView to an optional listener, after the base class has
 * handled the change. Only one listener is held: setting another replaces it, and null turns
 * reporting off.
 */
package com.example.pdfreaderandroidclient.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 垂直滚动控件，滚动时通知监听器
 */
public class VerticalScrollView extends ScrollView {

    /**
     * 滚动监听器；y 为新的滚动位置，oldy 为之前的滚动位置
     */
    public interface OnScrollViewListener {
        void onScrollChanged(VerticalScrollView view, int x, int oldy, int oldx, int y);
    }

    private OnScrollViewListener onScrollViewListener;

    public VerticalScrollView(Context context) {
        super(context);
    }

    public VerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollViewListener(OnScrollViewListener onScrollViewListener) {
        this.onScrollViewListener = onScrollViewListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // For example, a scroll from top 0 to 40 calls the listener with x 0, oldy 0, oldx 0 and y
        // 40.
        super.onScrollChanged(l, t, oldl, oldt);
        // The listener's parameter order is (x, oldy, oldx, y).
        if (this.onScrollViewListener != null) {
            this.onScrollViewListener.onScrollChanged(this, l, oldt, oldl, t);
        }
    }
}
