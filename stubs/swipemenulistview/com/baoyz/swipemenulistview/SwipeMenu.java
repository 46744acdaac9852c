// A small stand-in replacement for the com.baoyz swipemenulistview library, written for this project.
package com.baoyz.swipemenulistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧滑菜单，按添加顺序保存菜单项
 */
public class SwipeMenu {

    private final Context context;
    private final List<SwipeMenuItem> menuItems = new ArrayList<>();

    public SwipeMenu(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return this.context;
    }

    public void addMenuItem(SwipeMenuItem item) {
        this.menuItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return this.menuItems;
    }
}
