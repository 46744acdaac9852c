/*
 * Slides its view group in from one of its own heights below its shown place, and back out the
 * same way.
 */
package com.example.pdfreaderandroidclient.animation;

import android.view.ViewGroup;

/**
 * 底部栏动画，从底部滑入滑出
 */
public class BottomBarAnimation extends SlideAnimation {

    public BottomBarAnimation(ViewGroup viewGroup) {
        super(viewGroup, 0, 1);
    }
}
