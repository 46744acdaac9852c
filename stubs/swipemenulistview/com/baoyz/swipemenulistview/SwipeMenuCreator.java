// A small stand-in replacement for the com.baoyz swipemenulistview library, written for this project.
package com.baoyz.swipemenulistview;

/**
 * 创建侧滑菜单
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
