/*
 * Tests the preview screen for a search result. The screen is reached by clicking the result's row
 * in MainActivity's search list and then building DocumentBooksearchActivity from the intent
 * MainActivity started. The cases cover the outline's access rule, download and load failures with
 * their retry buttons, adding a book to the bookcase behind an invite code, contact and register
 * intents resolved through the invite proxy, and the slide and toolbar gestures.
 */
package com.example.pdfreaderandroidclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.pdfreaderandroidclient.manager.FileManager;
import com.example.pdfreaderandroidclient.manager.ProxyManager;
import com.example.pdfreaderandroidclient.model.FileInfo;
import com.example.pdfreaderandroidclient.tools.PhoneTool;
import com.github.barteksc.pdfviewer.PDFView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import stubserver.StubServer;
import stubserver.StubStore;

/** The preview of a search result, opened from MainActivity's search list. */
public class DocumentBooksearchActivityTest extends AppTestSupport {
    private static final String FILE1 = "f0000000-0000-4000-8000-000000000001";
    private static final String FILE2 = "f0000000-0000-4000-8000-000000000002";
    private static final String FILE3 = "f0000000-0000-4000-8000-000000000003";
    private static final String FILE4 = "f0000000-0000-4000-8000-000000000004";
    private static final String PROXY1 = "a0000000-0000-4000-8000-000000000001";

    private MainActivity main;
    private Intent lastStarted;

    private void startMain() {
        grantStorage();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.listViewBooksearch);
        // The wait needs more than four adapter items before any row is looked up.
        waitUntil("search list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 4);
    }

    /** Clicks the file's search row and builds the preview screen MainActivity starts for it. */
    private DocumentBooksearchActivity open(String fileGuid) {
        ListView list = main.findViewById(R.id.listViewBooksearch);
        int row = 0;
        while (!((FileInfo) list.getAdapter().getItem(row)).fileGuid.equals(fileGuid)) row++;
        list.performItemClick(null, row, row);
        // Kept in a field so that slideMenuAndBookcaseToolbarWork can hand the preview's result
        // back to main.
        lastStarted = shadowOf(main).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(DocumentBooksearchActivity.class, lastStarted).setup().get();
    }

    private static ListView loaded(Activity screen) {
        ListView tree = screen.findViewById(R.id.treeView);
        waitUntil("document loaded", () -> tree.getAdapter() != null && !shown(screen.findViewById(R.id.layoutMask)));
        return tree;
    }

    /** Clicks the button and returns the activity it starts (from a worker thread). */
    private static Intent startedBy(View button) {
        // Clearing first means an intent left over from an earlier click cannot be mistaken for
        // this one.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        button.performClick();
        // The start happens only after a worker thread finishes, so the test polls instead of
        // idling once.
        waitUntil("an activity started", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void slide(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        // Down and move share x 100, so only the vertical distance changes; for example, 300 to
        // 200 is a 100 px upward drag.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, toY, 0));
        // The UP event completes the gesture for the viewer's own handling; the slide listener is
        // never called for it.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void previewShowsTitleDocumentAndOutlineAndOnlyLevelZeroPasses() {
        startMain();
        DocumentBooksearchActivity preview = open(FILE1);
        ListView tree = loaded(preview);

        assertEquals("北京大学 数学分析 考研专业课资料", ((TextView) preview.findViewById(R.id.txtBooksearchTitle)).getText().toString());
        assertEquals(4, ((PDFView) preview.findViewById(R.id.pdfView)).getPageCount());
        assertEquals(3, tree.getAdapter().getCount());

        // Clicking a top-level row expands it in place: the list grows from 3 to 4 rows and no
        // dialog appears.
        tree.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, tree.getAdapter().getCount());
        assertNull(dialogMessage());

        // Row 1 is now the child row just revealed, and opening it asks for activation instead.
        tree.performItemClick(null, 1, 1);
        waitForDialog("激活后，可查看此内容！");
    }

    @Test
    public void downloadAndLoadErrorsShowTheirPanelsAndRetriesLoadTheDocument() throws Exception {
        startMain();
        // With the server stopped, the download fails and the download error panel must show.
        server.stop();
        DocumentBooksearchActivity preview = open(FILE1);
        View downError = preview.findViewById(R.id.layoutDownError);
        waitUntil("download error panel", () -> shown(downError));
        // The field is reassigned so that the @After method stops this new server.
        server = StubServer.start();
        preview.findViewById(R.id.btnRetryDownload).performClick();
        loaded(preview);
        assertFalse(shown(downError));

        // Writing plain text where FILE2's preview is stored makes the load fail rather than the
        // download.
        File junk = new File(FileManager.getPreviewDocumentPath(FILE2));
        junk.getParentFile().mkdirs();
        Files.write(junk.toPath(), "not a pdf".getBytes());
        DocumentBooksearchActivity broken = open(FILE2);
        View loadError = broken.findViewById(R.id.layoutLoadError);
        waitUntil("load error panel", () -> shown(loadError));
        String message = ((TextView) broken.findViewById(R.id.loadErrorMessage)).getText().toString();
        // The message must have text after its five-character prefix.
        assertTrue(message, message.startsWith("错误信息：") && message.length() > 5);
        broken.findViewById(R.id.btnRetryLoad).performClick();
        loaded(broken);
        assertFalse(shown(loadError));
        // The retry ends with a 3-page document, so it does not reuse the broken file.
        assertEquals(3, ((PDFView) broken.findViewById(R.id.pdfView)).getPageCount());

        // The server refuses a withdrawn book's preview with an error status.
        DocumentBooksearchActivity withdrawn = open(FILE3);
        waitUntil("download error panel", () -> shown(withdrawn.findViewById(R.id.layoutDownError)));
        assertFalse(shown(withdrawn.findViewById(R.id.layoutLoadError)));
    }

    @Test
    public void addToBookcaseAsksForAnInviteCodeThenAddsTheBookAndHidesTheButton() throws Exception {
        startMain();
        DocumentBooksearchActivity first = open(FILE4);
        loaded(first);
        View invite = first.findViewById(R.id.layoutInviteCode);
        // The first add opens the invite panel; saving INV001 must close it again.
        first.findViewById(R.id.btnAddBookcase).performClick();
        waitUntil("invite panel", () -> shown(invite));
        ((TextView) first.findViewById(R.id.txtInviteCode)).setText("INV001");
        first.findViewById(R.id.btnSaveInviteCode).performClick();
        waitUntil("invite panel closed", () -> !shown(invite));

        // A second preview of the same file now adds the book directly, confirms with a dialog and
        // hides the button.
        DocumentBooksearchActivity preview = open(FILE4);
        loaded(preview);
        View add = preview.findViewById(R.id.btnAddBookcase);
        assertTrue(shown(add));
        add.performClick();
        waitForDialog("已加入书架");
        assertFalse(shown(add));
        String mac = PhoneTool.getDeviceID(RuntimeEnvironment.getApplication());
        synchronized (store) {
            // The store must now hold a client for PROXY1 and FILE4, with this device linked to
            // that client.
            StubStore.ClientRow client = store.clientFor(PROXY1, FILE4);
            assertNotNull(client);
            assertNotNull(store.phoneFor(mac, client.ClientGuid));
        }
        // The preview returns an OK result to MainActivity with action loadBookcase.
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        assertEquals("loadBookcase", shadowOf(preview).getResultIntent().getStringExtra("action"));

        DocumentBooksearchActivity again = open(FILE4);
        loaded(again);
        // Once the book is on the bookcase, later previews keep the add button hidden.
        assertFalse(shown(again.findViewById(R.id.btnAddBookcase)));
    }

    @Test
    public void contactAndRegisterOpenWithTheClientGuidOfProxyAndFile() throws Exception {
        // The invite code is saved before MainActivity starts, and the test waits until it has
        // been resolved to an invite proxy before opening the preview.
        FileManager.saveInviteCode("INV002");
        startMain();
        waitUntil("invite proxy", () -> ProxyManager.getInviteProxy() != null);
        DocumentBooksearchActivity preview = open(FILE1);
        loaded(preview);

        Intent contact = startedBy(preview.findViewById(R.id.toolbarContact));
        assertEquals(ContactActivity.class.getName(), contact.getComponent().getClassName());
        // Contact and register must both carry this same client GUID.
        assertEquals("c0000000-0000-4000-8000-000000000004", contact.getStringExtra("clientGuid"));

        Intent register = startedBy(preview.findViewById(R.id.btnRegister));
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        assertEquals("c0000000-0000-4000-8000-000000000004", register.getStringExtra("clientGuid"));
    }

    @Test
    public void slideMenuAndBookcaseToolbarWork() {
        startMain();
        DocumentBooksearchActivity preview = open(FILE1);
        loaded(preview);
        View pdf = preview.findViewById(R.id.pdfView);
        View titleBar = preview.findViewById(R.id.includeTitleBarGroup);
        View bottomBar = preview.findViewById(R.id.includeBottomBarGroup);

        // An upward drag hides both bars, and a downward drag shows both again.
        slide(pdf, 300, 200);
        assertFalse(shown(titleBar) || shown(bottomBar));
        slide(pdf, 200, 300);
        assertTrue(shown(titleBar) && shown(bottomBar));

        View tree = preview.findViewById(R.id.treeViewGroup);
        // Each press of the menu button toggles the outline panel.
        preview.findViewById(R.id.toolbarMenu).performClick();
        assertTrue(shown(tree));
        preview.findViewById(R.id.toolbarMenu).performClick();
        assertFalse(shown(tree));

        preview.findViewById(R.id.toolbarBookcase).performClick();
        assertTrue(preview.isFinishing());
        assertEquals("changeTab1", shadowOf(preview).getResultIntent().getStringExtra("action"));
        View bookcaseTab = main.findViewById(R.id.includeHomeBookcase);
        // MainActivity switches to the bookcase tab only once the result arrives. Robolectric does
        // not deliver that result on its own, so receiveResult passes it by hand.
        assertFalse(shown(bookcaseTab));
        shadowOf(main).receiveResult(lastStarted, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        assertTrue(shown(bookcaseTab));
    }
}
