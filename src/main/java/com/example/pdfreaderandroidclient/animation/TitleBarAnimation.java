/*
 * Slides its view group down from one of its own heights above its shown place, and back up.
 */
package com.example.pdfreaderandroidclient.animation;

import android.view.ViewGroup;

/**
 * 标题栏动画，从顶部滑入滑出
 */
public class TitleBarAnimation extends SlideAnimation {

    public TitleBarAnimation(ViewGroup viewGroup) {
        super(viewGroup, 0, -1);
    }
}
