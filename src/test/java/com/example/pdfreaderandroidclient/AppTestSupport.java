/*
 * Base class for the app's Robolectric tests. Each test gets a fresh StubServer and its store, and
 * static state left by an earlier test is reset through reflection. The helpers grant storage
 * permissions, idle the main looper until a condition holds, and read the newest showing dialog.
 * Together they let tests wait for results that arrive from worker threads.
 */
package com.example.pdfreaderandroidclient;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.example.pdfreaderandroidclient.manager.CacheManager;
import com.example.pdfreaderandroidclient.manager.ProxyManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import stubserver.StubStore;

/** Starts the server stand-in for each test, and waits for work the app posts from its threads. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    protected StubServer server;
    protected StubStore store;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        store = server.store();
        // The app keeps these in static fields, which outlive one test in the same sandbox.
        Field proxy = ProxyManager.class.getDeclaredField("proxyInfo");
        proxy.setAccessible(true);
        // Passing null as the target object sets the static field.
        proxy.set(null, null);
        Field caches = CacheManager.class.getDeclaredField("cacheInfoMap");
        caches.setAccessible(true);
        ((Map<?, ?>) caches.get(null)).clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Runs the main looper until the condition holds, failing after 20 s. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        // The condition is checked right after each idle and before the deadline, so it still gets
        // one last check when time runs out.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out waiting for: " + what, System.currentTimeMillis() < end);
            // The pause lets worker threads finish and post to the main looper before the next
            // pass.
            SystemClock.sleep(25);
        }
    }

    protected static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /** The message of the newest dialog that is showing, or null. */
    protected static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return null;
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /**
     * message must not be null, because equals is called on it. A dialog with different text keeps
     * the wait going until the timeout.
     */
    protected static void waitForDialog(String message) {
        waitUntil("dialog " + message, () -> message.equals(dialogMessage()));
    }
}
