/*
 * Shows and hides a view group by changing its visibility at once and then playing a 200 ms
 * translate animation between its laid-out place and a hidden offset. The offset is a multiple of
 * the view's own size, so (0, 1) means one full height below. show and hide each check visibility
 * first, so repeated calls do nothing and the two calls can only alternate.
 */
package com.example.pdfreaderandroidclient.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 滑入滑出动画基类；fromX/fromY 为隐藏位置，以控件自身宽高的倍数表示
 */
public class SlideAnimation {

    private static final long DURATION = 200;       //动画时长（毫秒）

    private final ViewGroup viewGroup;
    private final float fromX;
    private final float fromY;

    /**
     * fromX and fromY are fractions of the view's width and height, and (0, 0) would give no
     * movement at all.
     */
    protected SlideAnimation(ViewGroup viewGroup, float fromX, float fromY) {
        this.viewGroup = viewGroup;
        this.fromX = fromX;
        this.fromY = fromY;
    }

    /**
     * 滑入显示
     */
    public void show() {
        // Slide listeners call this on every move, so a shown view is not animated again.
        if (this.viewGroup.getVisibility() == View.VISIBLE) {
            return;
        }
        // Visibility changes at once, so getVisibility reports the new state during the animation.
        this.viewGroup.setVisibility(View.VISIBLE);
        this.viewGroup.startAnimation(this.create(this.fromX, 0, this.fromY, 0));
    }

    /**
     * 滑出隐藏
     */
    public void hide() {
        if (this.viewGroup.getVisibility() != View.VISIBLE) {
            return;
        }
        // A GONE child with a running animation is still drawn by its parent until it ends.
        this.viewGroup.setVisibility(View.GONE);
        this.viewGroup.startAnimation(this.create(0, this.fromX, 0, this.fromY));
    }

    /**
     * With RELATIVE_TO_SELF, a Y value of 1 on a bar 300 px tall is a 300 px shift. No fill-after
     * is set, so once the animation ends the view is drawn at its laid-out place, or not at all if
     * it is GONE.
     */
    private Animation create(float startX, float endX, float startY, float endY) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, startX, Animation.RELATIVE_TO_SELF, endX,
                Animation.RELATIVE_TO_SELF, startY, Animation.RELATIVE_TO_SELF, endY);
        animation.setDuration(DURATION);
        return animation;
    }
}
