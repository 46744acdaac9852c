/*
 * Runs the app once under Robolectric against a local StubServer. Two bookcase entries are stored
 * under this device's code, and the launcher activity named by the manifest is built and brought
 * to resumed. The main looper is then idled for five seconds so that results posted from worker
 * threads are shown. print then reports the home screen and saves the window as a PNG. The server
 * is stopped in the finally block, even if launching or printing throws.
 */
package com.example.pdfreaderandroidclient;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.pdfreaderandroidclient.tools.PhoneTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import stubserver.StubServer;

/**
 * The start (README): starts the server stand-in, has Robolectric launch the manifest's launcher
 * activity as Android would, lets it run, then prints what the screen shows and saves a PNG
 * screenshot to target/start-screen.png. A short example run, not a test of the suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void run() throws Exception {
        StubServer server = StubServer.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // The stand-in's data for this device: its two books on the bookcase.
            String device = PhoneTool.getDeviceID(app);
            server.store().addPhone(device, "c0000000-0000-4000-8000-000000000001");
            server.store().addPhone(device, "c0000000-0000-4000-8000-000000000002");

            // The host's part: the user taps Allow for storage, then the launcher starts the app.
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() runs create, start, postCreate, resume and visible, so the activity is on
            // screen when this call returns.
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            // idle() alone only runs what is already queued. The 25 ms sleep between passes lets
            // worker threads post their results, which the next pass then runs.
            for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; SystemClock.sleep(25)) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            print(activity);
        } finally {
            server.stop();
        }
    }

    private static void print(Activity activity) throws Exception {
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + text(activity, R.id.txtBooksearchTitle));
        // The visible include decides which label is printed: the search tab's label if its panel
        // shows, otherwise the bookcase tab's.
        System.out.println("Tab: " + (activity.findViewById(R.id.includeHomeBooksearch).getVisibility() == View.VISIBLE
                ? text(activity, R.id.txtHomeBookSearch) : text(activity, R.id.txtHomeBookCase)));
        printList(activity, R.id.listViewBooksearch, R.id.txtFilePrice);
        printList(activity, R.id.listViewBookcase, R.id.txtIsRegist);
        int[] panels = {R.id.includeHomeSwitchpower, R.id.includeHomeInstallupdate, R.id.includeInviteCode,
                R.id.includeBookcaseAddreader, R.id.includeHomeMask, R.id.includeBooksearchMask, R.id.includeBookcaseMask};
        for (int id : panels) {
            if (activity.findViewById(id).getVisibility() == View.VISIBLE) {
                System.out.println("Open panel: " + activity.getResources().getResourceEntryName(id));
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + ((TextView) dialog.findViewById(android.R.id.message)).getText());
        }

        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and createBitmap throws on a zero width
        // or height. The native graphics mode is what makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, because FileOutputStream does not create it.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start-screen.png");
    }

    private static void printList(Activity activity, int listId, int detailId) {
        ListView list = activity.findViewById(listId);
        // The adapter's last item is left out of the count, so an adapter of 3 items prints 2
        // rows; a missing adapter prints 0.
        int count = list.getAdapter() == null ? 0 : list.getAdapter().getCount() - 1;
        System.out.println(activity.getResources().getResourceEntryName(listId) + ": " + count + " rows");
        for (int i = 0; i < count; i++) {
            // Each row is built by the adapter with no view to reuse, so rows print whether or not
            // they are on screen.
            View row = list.getAdapter().getView(i, null, list);
            System.out.println("  " + text(row, R.id.txtFileName) + " | " + text(row, detailId));
        }
    }

    /**
     * Throws a ClassCastException if the id is not a TextView, or a NullPointerException if the id
     * is absent from the layout.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
