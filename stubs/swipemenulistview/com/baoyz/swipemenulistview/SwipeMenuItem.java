// A small stand-in replacement for the com.baoyz swipemenulistview library, written for this project.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单项：背景、标题、标题颜色、标题字号（sp）、宽度（px）
 */
public class SwipeMenuItem {

    private Drawable background;
    private String title;
    private int titleColor;
    private int titleSize;
    private int width;

    /**
     * Unlike the library, whose item keeps the context to resolve resource ids in setters such as
     * setBackground(int), this stub has no such setters.
     */
    public SwipeMenuItem(Context context) {
        // The context is not needed; the menu's views are built with the list's context.
    }

    public Drawable getBackground() {
        return this.background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleColor() {
        return this.titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getTitleSize() {
        return this.titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
