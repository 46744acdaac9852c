// A small stand-in replacement for the com.baoyz swipemenulistview library, written for this project.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * 侧滑菜单列表：向左滑动一行时，在该行右侧弹出由 SwipeMenuCreator 创建的菜单
 */
public class SwipeMenuListView extends ListView {

    /**
     * 菜单项点击监听器；position 为行位置，index 为菜单项序号
     */
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;

    private final int touchSlop;
    private float downX;                //按下时的位置
    private float downY;
    private int downPosition;           //按下时的行位置
    private boolean isSwiping;          //是否已打开菜单

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.downX = event.getX();
                this.downY = event.getY();
                this.downPosition = this.pointToPosition((int) this.downX, (int) this.downY);
                this.isSwiping = false;
                break;

            case MotionEvent.ACTION_MOVE:
                float dx = this.downX - event.getX();
                // A mostly horizontal drag to the left, longer than the touch slop, opens the menu.
                if (!this.isSwiping && this.menuCreator != null && this.downPosition != INVALID_POSITION
                        && dx > this.touchSlop && dx > Math.abs(event.getY() - this.downY)) {
                    this.isSwiping = true;
                    this.showMenu(this.downPosition);
                    // The list stops its click, long press and scroll handling for this gesture.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                break;

            default:
                break;
        }
        // The rest of a swipe gesture is consumed here.
        if (this.isSwiping) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    private void showMenu(final int position) {
        View row = this.getChildAt(position - this.getFirstVisiblePosition());
        final SwipeMenu menu = new SwipeMenu(this.getContext());
        // The creator runs each time a menu opens. The library instead builds a row's menu once,
        // when its adapter creates that row's view.
        this.menuCreator.create(menu);

        LinearLayout layout = new LinearLayout(this.getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        // Focusable, so a touch outside the menu or the back key closes it.
        final PopupWindow popupWindow = new PopupWindow(layout, 0, row.getHeight(), true);

        int menuWidth = 0;
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            TextView button = new TextView(this.getContext());
            button.setBackground(item.getBackground());
            button.setText(item.getTitle());
            button.setTextColor(item.getTitleColor());
            button.setTextSize(item.getTitleSize());
            button.setGravity(Gravity.CENTER);
            final int index = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup always closes and the listener's return value is ignored. In the
                    // library, returning false closes the menu and returning true keeps it open.
                    popupWindow.dismiss();
                    if (onMenuItemClickListener != null) {
                        onMenuItemClickListener.onMenuItemClick(position, menu, index);
                    }
                }
            });
            layout.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
            menuWidth += item.getWidth();
        }

        // Placed over the right end of the row.
        popupWindow.setWidth(menuWidth);
        // The library slides the row's content aside to uncover the menu, with animation. Here the
        // row itself never moves.
        popupWindow.showAsDropDown(row, row.getWidth() - menuWidth, -row.getHeight());
    }
}
