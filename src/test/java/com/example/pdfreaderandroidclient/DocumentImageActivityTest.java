/*
 * Checks how DocumentImageActivity responds to two-finger pinches and to vertical scrolling,
 * driving the real activity under Robolectric. Each pinch is a series of synthetic two-pointer
 * MotionEvents sent through dispatchTouchEvent. After each move the main looper is advanced 20 ms,
 * so the page is laid out before the next move arrives. The pinch test runs five gestures on one
 * page, so each expected width depends on the width the previous gesture left.
 */
package com.example.pdfreaderandroidclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** The document image screen: pinch width bounds and the sliding title bar. */
public class DocumentImageActivityTest extends AppTestSupport {

    /**
     * Storage is granted and a MainActivity is fully set up before the image screen is built, and
     * that MainActivity is the Intent's context; the returned activity has already gone through
     * create, start and resume.
     */
    private DocumentImageActivity open() {
        grantStorage();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return Robolectric.buildActivity(DocumentImageActivity.class,
                new Intent(main, DocumentImageActivity.class)).setup().get();
    }

    /**
     * Both pointers lie on the line y = 300, the first at x = 100 and the second at 100 +
     * distance, so the finger spacing equals distance; for distance 300 they sit at x = 100 and x
     * = 400.
     */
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
        // Both fingers go into one event with pointer count 2 whatever the action, so even
        // ACTION_DOWN already carries the second finger; down time and event time are the same
        // instant.
        return MotionEvent.obtain(now, now, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Lays the screen out as a frame would (moves on a device come a frame apart). */
    private static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Pinches through the finger distances (the first is the baseline), lifts; the page width. */
    private static int pinch(DocumentImageActivity activity, View page, float... distances) {
        // The first distance is used for the down event and again for the first move, so that move
        // changes nothing and only the later distances stretch or shrink the page.
        activity.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, distances[0]));
        for (float d : distances) {
            activity.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, d));
            frame();
        }
        activity.dispatchTouchEvent(event(MotionEvent.ACTION_UP, distances[distances.length - 1]));
        frame();
        // Comparing the requested width with the laid-out width shows that frame() let layout run,
        // so the returned width is the one actually on screen.
        assertEquals(page.getLayoutParams().width, page.getWidth());
        return page.getWidth();
    }

    @Test
    public void pinchChangesThePageWidthBetweenTheScreenWidthAndFourTimesIt() {
        DocumentImageActivity activity = open();
        View page = activity.findViewById(R.id.documentLinearLayout);
        int screen = activity.getResources().getDisplayMetrics().widthPixels;
        frame();
        assertEquals(screen, page.getWidth());

        // Widths carry over from one pinch to the next and change by exactly the change in finger
        // spacing: 100 to 300 adds 200; 300 to 200 takes 100 off, leaving screen + 100; 500 to 100
        // would take 400 off and stops at screen; 100 to 100 + 3 × screen reaches 4 × screen; and
        // 100 to 101 at that width stays at 4 × screen.
        assertEquals(screen + 200, pinch(activity, page, 100, 300));
        assertEquals(screen + 100, pinch(activity, page, 300, 200));
        assertEquals(screen, pinch(activity, page, 500, 100));
        assertEquals(4 * screen, pinch(activity, page, 100, 100 + 3 * screen));
        assertEquals(4 * screen, pinch(activity, page, 100, 101));
    }

    @Test
    public void scrollingUpMoreThanTenPixelsSlidesTheTitleBar() {
        DocumentImageActivity activity = open();
        View titleBar = activity.findViewById(R.id.documentTitleBar);
        View page = activity.findViewById(R.id.documentLinearLayout);
        ViewGroup.LayoutParams params = page.getLayoutParams();
        // A 20000 px tall page gives the vertical scroll view room to scroll down to 500.
        params.height = 20000;
        page.setLayoutParams(params);
        frame();
        View scroll = activity.findViewById(R.id.documentVerticalScrollView);

        // The scroll down to 500 and the 5 px scroll back up to 495 both leave the title bar
        // without an animation; only the 95 px scroll up to 400 starts one.
        scroll.scrollTo(0, 500);
        assertNull(titleBar.getAnimation());
        scroll.scrollTo(0, 495);
        assertNull(titleBar.getAnimation());
        scroll.scrollTo(0, 400);
        assertNotNull(titleBar.getAnimation());
    }
}
