/*
 * Slides its view group in from one of its own widths to the left, and back out the same way.
 */
package com.example.pdfreaderandroidclient.animation;

import android.view.ViewGroup;

/**
 * 目录树动画，从左侧滑入滑出
 */
public class TreeViewAnimation extends SlideAnimation {

    public TreeViewAnimation(ViewGroup viewGroup) {
        super(viewGroup, -1, 0);
    }
}
