/*
 * Shows a document page inside nested horizontal and vertical scroll views, lets the user resize
 * it with a two-finger pinch, and slides a title bar in or out as the page scrolls. onCreate binds
 * the views and wires the listeners, then sets the page width to the screen width and stores the
 * display metrics. The pinch code later uses those metrics as its lower and upper width limits.
 * dispatchTouchEvent keeps a finger-distance baseline in currentDistance across move events, turns
 * each change in that distance into a width change, and shifts both scroll positions to follow.
 * The scroll listener keeps its own flags so only one title-bar animation runs at a time.
 */
package com.example.pdfreaderandroidclient;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.example.pdfreaderandroidclient.tools.ActivityTool;
import com.example.pdfreaderandroidclient.tools.DisplayTool;
import com.example.pdfreaderandroidclient.widget.VerticalScrollView;

public class DocumentImageActivity extends AppCompatActivity {

    private ImageButton btnBack;
    private Button btnRegister;

    private RelativeLayout documentTitleBar;
    private HorizontalScrollView documentHorizontalScrollView;
    private VerticalScrollView documentVerticalScrollView;
    private LinearLayout documentLinearLayout;

    /**
     * The width is capped at widthPixels * maxScale, e.g. 1080 * 4 = 4320 px on a 1080 px wide
     * screen.
     */
    int maxScale = 4;                   //图片最大放大4倍
    /**
     * Set in fullLayoutWidth and read by dispatchTouchEvent as the page's minimum width and the
     * base of its maximum.
     */
    DisplayMetrics displayMetrics;

    boolean isPressed = false;          //是否按下
    /**
     * Zero means no baseline yet. The first two-finger move only records the finger distance, and
     * ACTION_UP or a lifted finger (ACTION_POINTER_UP) resets it to zero.
     */
    float currentDistance = 0;

    /**
     * 初始化界面
     * @param savedInstanceState    上一次的状态
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTool.setTransparentStatusBar(this);                //沉浸式状态栏
        setContentView(R.layout.activity_documentimage);
        getActivityID();
        setListener();
        // Runs after getActivityID because it needs documentLinearLayout, and it is what fills
        // displayMetrics for the pinch limits.
        fullLayoutWidth();
    }

    /**
     * 处理双指缩放事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Handled at activity level, before the scroll views see the event; getActionMasked is
        // needed so ACTION_POINTER_UP is matched whichever pointer index lifted.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                isPressed = true;
                break;
            case MotionEvent.ACTION_UP:
                isPressed = false;
                currentDistance = 0;                    //清空第一次按下的距离
                break;
            // With the baseline cleared, a finger put back down sets a new baseline on the next
            // move, so the width does not jump.
            case MotionEvent.ACTION_POINTER_UP:
                currentDistance = 0;                    //一指抬起，重新记录两指距离
                break;
            case MotionEvent.ACTION_MOVE:
                // Only pointers 0 and 1 are measured, even when more fingers are down.
                if(event.getPointerCount()>=2) {
                    //当前两手指间的距离(为什么要用sqrt呢？因为这是两个点间的实际距离，所以要开根)
                    float l1 = event.getX(0) - event.getX(1);
                    float l2 = event.getY(0) - event.getY(1);
                    // E.g. a 300 px horizontal and 400 px vertical gap gives a distance of 500 px.
                    float distanceCurrent = (float) Math.sqrt(l1 * l1 + l2 * l2);
                    if (currentDistance == 0) {
                        //第一次按下时，两手指间的距离
                        currentDistance = distanceCurrent;
                    } else {
                        //两手指间距离的变化量，直接作为宽度的增减量
                        float distanceChange = distanceCurrent - currentDistance;
                        // The pixel change in finger distance maps one to one onto width, e.g.
                        // fingers going from 500 to 540 apart widen the page by 40 px.
                        //实时获取当前图片的宽度和高度
                        ViewGroup.LayoutParams layoutParams = documentLinearLayout.getLayoutParams();
                        // The old width and height are kept to restore the width if it goes over
                        // the cap and to rescale the height and vertical scroll.
                        float currentImageWidth = layoutParams.width;
                        float currentImageHeight = layoutParams.height;
                        float currentImageScrollY = documentVerticalScrollView.getScrollY();
                        // The new width is built from the measured width (getWidth), not from
                        // layoutParams.width.
                        layoutParams.width = documentLinearLayout.getWidth() + (int) distanceChange;
                        // The page can't shrink below the screen width.
                        if(layoutParams.width < this.displayMetrics.widthPixels){
                            layoutParams.width = this.displayMetrics.widthPixels;
                        }
                        // Above the cap the change is dropped and the baseline is kept, so the
                        // next move is measured against the same older distance.
                        if( layoutParams.width > this.displayMetrics.widthPixels * this.maxScale) {
                            layoutParams.width = (int) currentImageWidth;   //还原，下次布局时不超过上限
                            return super.dispatchTouchEvent(event);
                        }
                        //设置图片放大、缩小
                        documentLinearLayout.setLayoutParams(layoutParams);
                        int scrollX = documentHorizontalScrollView.getScrollX();
                        // Half of the width change goes to scrollX so the page grows evenly on
                        // both sides, e.g. 40 px wider moves scrollX by 20.
                        int newScrollX = scrollX + (int)(distanceChange / 2);
                        documentHorizontalScrollView.setScrollX(newScrollX);
                        // The height follows the width ratio, e.g. width 1080 to 1120 with height
                        // 1500 gives about 1555.6.
                        float newImageHeight = layoutParams.width * currentImageHeight / currentImageWidth;
                        // The old scrollY is scaled by the same ratio so the same part of the page
                        // stays in view, and then half the change is added as with scrollX.
                        int newImageScrollY = (int)(currentImageScrollY * newImageHeight / currentImageHeight);
                        int scrollY = newImageScrollY + (int)(distanceChange / 2);
                        documentVerticalScrollView.setScrollY(scrollY);
                        // Moving the baseline forward means each move applies only the change
                        // since the last one.
                        currentDistance = distanceCurrent;
                    }
                }
        }
        // Every event is passed on, so the scroll views still scroll while the page is being
        // resized.
        return super.dispatchTouchEvent(event);
    }

    /**
     * 获取界面ID
     */
    private void getActivityID() {
        this.btnBack = findViewById(R.id.btnBack);
        this.btnRegister = findViewById(R.id.btnRegister);
        this.documentTitleBar = findViewById(R.id.documentTitleBar);
        this.documentLinearLayout = findViewById(R.id.documentLinearLayout);
        this.documentHorizontalScrollView = findViewById(R.id.documentHorizontalScrollView);
        this.documentVerticalScrollView = findViewById(R.id.documentVerticalScrollView);
    }

    /**
     * 设置监听事件
     */
    private void setListener() {
        //返回按钮点击事件
        this.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        this.btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        //文档滚动事件
        this.documentVerticalScrollView.setOnScrollViewListener(new VerticalScrollView.OnScrollViewListener() {
            // isScrolling stops a new animation from starting while one runs, and isVisibility
            // records which end position the title bar was last animated to, starting from its
            // visibility when the listener is made.
            private boolean isScrolling = false;
            private boolean isVisibility = DocumentImageActivity.this.documentTitleBar.getVisibility() == View.VISIBLE;
            @Override
            public void onScrollChanged(VerticalScrollView scrollView, int x, int oldy, int oldx, int y) {
                // Moves of 10 px or less in either direction are ignored, e.g. y 120 from oldy 100
                // (20 px) slides the bar in.
                if(y - oldy > 10) {
                    if(this.isScrolling) {
                        return;
                    }
                    if(this.isVisibility){
                        return;
                    }
                    this.isScrolling = true;
                    //动画效果
                    TranslateAnimation animation = new TranslateAnimation(0, 0, -DocumentImageActivity.this.documentTitleBar.getHeight(), 0);
                    animation.setDuration(100);
                    animation.setRepeatCount(0);
                    animation.setRepeatMode(Animation.REVERSE);
                    // View animations don't move the view's layout, so fillAfter is what keeps the
                    // bar drawn at its end position.
                    animation.setFillAfter(true);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The flags change only when the animation ends, so scrolls during the
                            // 100 ms don't start another animation.
                            isScrolling = false;
                            isVisibility = true;
                        }
                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    DocumentImageActivity.this.documentTitleBar.startAnimation(animation);
                }else if(oldy - y > 10) {
                    if(this.isScrolling) {
                        return;
                    }
                    if(!this.isVisibility){
                        return;
                    }
                    this.isScrolling = true;
                    //动画效果
                    TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -DocumentImageActivity.this.documentTitleBar.getHeight());
                    animation.setDuration(100);
                    animation.setRepeatCount(0);
                    animation.setRepeatMode(Animation.REVERSE);
                    animation.setFillAfter(true);      //动画停在结束位置
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            isScrolling = false;
                            isVisibility = false;
                        }
                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    DocumentImageActivity.this.documentTitleBar.startAnimation(animation);
                }
            }
        });
    }

    /**
     * 设置图片宽度充满屏幕，以适应初始缩放
     */
    private void fullLayoutWidth() {
        // The metrics are stored here and reused for every pinch; setting the width to widthPixels
        // matches the pinch minimum.
        this.displayMetrics = DisplayTool.getDisplaySize(this);
        ViewGroup.LayoutParams layoutParams = this.documentLinearLayout.getLayoutParams();
        layoutParams.width = this.displayMetrics.widthPixels;
        this.documentLinearLayout.setLayoutParams(layoutParams);
    }
}
