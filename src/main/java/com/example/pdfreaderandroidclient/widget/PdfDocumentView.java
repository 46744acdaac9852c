/*
 * Extends the PDF viewer so that, during a drag, an optional listener learns where the finger went
 * down and where it is now. The down point is stored on ACTION_DOWN and reused for every
 * ACTION_MOVE that follows. Other actions, including ACTION_UP, send nothing.
 */
package com.example.pdfreaderandroidclient.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.barteksc.pdfviewer.PDFView;

/**
 * PDF文档控件，手指滑动时通知监听器
 */
public class PdfDocumentView extends PDFView {

    /**
     * 滑动监听器；downX/downY 为按下位置，x/y 为当前位置
     */
    public interface OnSlideViewListener {
        void onSlideChanged(PdfDocumentView view, float downX, float downY, float x, float y);
    }

    private OnSlideViewListener onSlideViewListener;

    private float downX;                //按下时的位置
    private float downY;

    /**
     * Only the XML-inflation constructor exists, so this view can only be created from a layout.
     */
    public PdfDocumentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSlideViewListener(OnSlideViewListener onSlideViewListener) {
        // Passing null stops the callbacks. A new listener replaces the old one, because only one
        // is held.
        this.onSlideViewListener = onSlideViewListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Both points are in this view's own coordinates, so a listener can subtract them
                // directly to get the drag distance.
                this.downX = event.getX();
                this.downY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                // Every move reports the distance from the down position.
                if (this.onSlideViewListener != null) {
                    this.onSlideViewListener.onSlideChanged(this, this.downX, this.downY, event.getX(), event.getY());
                }
                break;

            default:
                break;
        }
        // PDFView's own touch listener (drag, pinch, fling) still gets every event.
        return super.dispatchTouchEvent(event);
    }
}
