package com.example.pdfreaderandroidclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** The document image screen: pinch width bounds and the sliding title bar. */
public class DocumentImageActivityTest extends AppTestSupport {

    private DocumentImageActivity open() {
        grantStorage();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return Robolectric.buildActivity(DocumentImageActivity.class,
                new Intent(main, DocumentImageActivity.class)).setup().visible().get();
    }

    private static MotionEvent event(int action, float distance) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 100 + i * distance;
            coords[i].y = 300;
        }
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Pinches from one finger distance to the next, then lifts, and returns the page width. */
    private static int pinch(DocumentImageActivity activity, View page, float... distances) {
        activity.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, distances[0]));
        for (float d : distances) {
            activity.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, d));
            ShadowLooper.idleMainLooper();
        }
        activity.dispatchTouchEvent(event(MotionEvent.ACTION_UP, distances[distances.length - 1]));
        ShadowLooper.idleMainLooper();
        return page.getLayoutParams().width;
    }

    @Test
    public void pinchChangesThePageWidthBetweenTheScreenWidthAndFourTimesIt() {
        DocumentImageActivity activity = open();
        View page = activity.findViewById(R.id.documentLinearLayout);
        int screen = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals(screen, page.getLayoutParams().width);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        System.out.println("DBG width " + activity.getWindow().getDecorView().getWidth() + " " + activity.findViewById(R.id.documentHorizontalScrollView).getWidth() + " " + activity.findViewById(R.id.documentVerticalScrollView).getWidth() + " " + page.getWidth() + " " + page.getMeasuredWidth() + " screen " + screen);

        assertEquals(screen + 200, pinch(activity, page, 100, 300));
        assertEquals(screen + 100, pinch(activity, page, 300, 200));
        assertEquals(screen, pinch(activity, page, 500, 100));
        int max = 4 * screen;
        int wide = pinch(activity, page, 100, 100 + max);
        assertTrue(wide <= max);
        assertEquals(max, pinch(activity, page, 100, 100 + max - screen + 1000, 100 + max));
    }

    @Test
    public void scrollingUpMoreThanTenPixelsSlidesTheTitleBar() {
        DocumentImageActivity activity = open();
        View titleBar = activity.findViewById(R.id.documentTitleBar);
        View page = activity.findViewById(R.id.documentLinearLayout);
        ViewGroup.LayoutParams params = page.getLayoutParams();
        params.height = 20000;
        page.setLayoutParams(params);
        ShadowLooper.idleMainLooper();
        View scroll = activity.findViewById(R.id.documentVerticalScrollView);

        scroll.scrollTo(0, 500);
        assertNull(titleBar.getAnimation());
        scroll.scrollTo(0, 495);
        assertNull(titleBar.getAnimation());
        scroll.scrollTo(0, 400);
        assertNotNull(titleBar.getAnimation());
    }
}
