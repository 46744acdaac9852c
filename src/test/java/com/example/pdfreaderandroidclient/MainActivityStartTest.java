/*
 * Checks the storage panel that MainActivity shows at start: without storage granted, the panel
 * stays up and the retry button's dialog leads on OK to this app's system settings page; with
 * storage granted, the panel is hidden.
 */
package com.example.pdfreaderandroidclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The storage permission panel at start. */
public class MainActivityStartTest extends AppTestSupport {

    @Test
    public void withoutStorageThePowerPanelShowsAndRetryLeadsToTheSettingsPage() {
        // grantStorage() is not called here, unlike in the second test, so the activity starts
        // without storage.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View panel = activity.findViewById(R.id.includeHomeSwitchpower);
        assertTrue(shown(panel));

        // Retry does not close the panel while storage is still missing; it only brings up the
        // dialog.
        activity.findViewById(R.id.btnRetryPower).performClick();
        waitForDialog("请先在设置中授权允许存储访问权限！");
        assertTrue(shown(panel));
        // After OK is clicked, the main looper is idled so that the work the click posts has run
        // before the started Intent is read.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings Intent carries a package: URI naming this app's package, so the details
        // page of this app is the one opened.
        assertEquals("package:com.example.pdfreaderandroidclient", settings.getData().toString());
    }

    @Test
    public void withStorageGrantedThePowerPanelIsHidden() {
        grantStorage();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(shown(activity.findViewById(R.id.includeHomeSwitchpower)));
    }
}
