/*
 * Drives DocumentBookcaseActivity the way a user reaches it. A client is linked to this device in
 * the StubServer store, MainActivity loads the bookcase, its first row is clicked, and the intent
 * MainActivity started for a result is used to build the reading screen. The tests check a trial
 * book's first load, the notice shown for a book taken off sale, and where each toolbar button
 * leads.
 */
package com.example.pdfreaderandroidclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.example.pdfreaderandroidclient.manager.CacheManager;
import com.example.pdfreaderandroidclient.tools.PhoneTool;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubStore;

/** Reading a book of the device's bookcase, opened from MainActivity's bookcase list. */
public class DocumentBookcaseActivityTest extends AppTestSupport {
    private static final String CLIENT1 = "c0000000-0000-4000-8000-000000000001"; // P001, file 1
    private static final String CLIENT3 = "c0000000-0000-4000-8000-000000000003"; // P002, file 3 (off sale)
    private static final String CLIENT4 = "c0000000-0000-4000-8000-000000000004"; // P002, file 1

    /** Puts the client on this device's bookcase, clicks its row and builds the reading screen. */
    private DocumentBookcaseActivity open(String clientGuid) throws Exception {
        String mac = PhoneTool.getDeviceID(RuntimeEnvironment.getApplication());
        // The store is changed only while holding its monitor, and the assertions below read it
        // the same way.
        synchronized (store) {
            store.addPhone(mac, clientGuid);
        }
        grantStorage();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.listViewBookcase);
        // A count above 1 is taken as the sign that the bookcase holds at least one book row.
        waitUntil("bookcase list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        list.performItemClick(null, 0, 0);
        // Robolectric records started activities instead of launching them, so the test builds the
        // next screen itself from the recorded intent.
        Intent next = shadowOf(main).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(DocumentBookcaseActivity.class, next).setup().get();
    }

    private static ListView loaded(Activity screen) {
        ListView tree = screen.findViewById(R.id.treeView);
        // The screen counts as loaded once the outline adapter is set and the mask over the screen
        // is hidden.
        waitUntil("document loaded", () -> tree.getAdapter() != null && !shown(screen.findViewById(R.id.layoutMask)));
        return tree;
    }

    @Test
    public void opensTheTrialDocumentWithTitleAdvertCoverAndTopLevelTree() throws Exception {
        DocumentBookcaseActivity book = open(CLIENT1);
        ListView tree = loaded(book);

        assertEquals("北京大学 数学分析 考研专业课资料", ((TextView) book.findViewById(R.id.txtBooksearchTitle)).getText().toString());
        assertNotNull(((ImageView) book.findViewById(R.id.imgAdvert)).getDrawable());
        BitmapDrawable cover = (BitmapDrawable) ((ImageView) book.findViewById(R.id.imgCover)).getDrawable();
        assertEquals(2480, cover.getBitmap().getWidth()); // redrawn at page size with the two titles
        assertTrue(shown(book.findViewById(R.id.btnRegister)));
        assertFalse(shown(book.findViewById(R.id.btnPrinter)));
        synchronized (store) {
            // Opening the book must write exactly one download record, for this client, with
            // document category 0.
            assertEquals(1, store.downloadRecords.size());
            StubStore.DownloadRecordRow record = store.downloadRecords.get(0);
            assertEquals(CLIENT1, record.ClientGuid);
            assertEquals(0, record.DocumentCategory);
        }
        // At first the tree holds only the three top-level outline rows, while the cached file
        // info reports six pages.
        assertEquals(3, tree.getAdapter().getCount());
        assertEquals(6, CacheManager.getCache(CLIENT1).getFileInfo().filePageCount);
    }

    @Test
    public void aBookTakenOffSaleShowsTheNoticeAndOkClosesTheScreen() throws Exception {
        DocumentBookcaseActivity book = open(CLIENT3);
        waitForDialog("该电子书已下架，请联系商家！");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's effects are posted to the looper, so it is idled before checking that the
        // screen is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(book.isFinishing());
    }

    @Test
    public void toolbarContactAdvertRegisterAndBookcase() throws Exception {
        DocumentBookcaseActivity book = open(CLIENT4);
        loaded(book);

        book.findViewById(R.id.toolbarContact).performClick();
        // getNextStartedActivity removes the intent it returns, so each click below is matched
        // against its own start, in order.
        Intent contact = shadowOf(book).getNextStartedActivity();
        assertEquals(ContactActivity.class.getName(), contact.getComponent().getClassName());
        assertEquals(CLIENT4, contact.getStringExtra("clientGuid"));

        book.findViewById(R.id.imgAdvert).performClick();
        Intent advert = shadowOf(book).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, advert.getAction());
        assertEquals("http://example.com/advert/p002", advert.getDataString());

        book.findViewById(R.id.btnRegister).performClick();
        // Register is started for a result, so its intent is read from the for-result queue rather
        // than the plain one.
        Intent register = shadowOf(book).getNextStartedActivityForResult().intent;
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        assertEquals(CLIENT4, register.getStringExtra("clientGuid"));

        book.findViewById(R.id.toolbarBookcase).performClick();
        // The bookcase button ends this screen and hands MainActivity an OK result with action
        // changeTab1.
        assertTrue(book.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(book).getResultCode());
        assertEquals("changeTab1", shadowOf(book).getResultIntent().getStringExtra("action"));
    }
}
