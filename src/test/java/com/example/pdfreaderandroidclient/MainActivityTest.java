/*
 * Exercises MainActivity's network jobs end to end: version check and update install, search
 * paging, the bookcase list, adding and removing bookcase entries, and the invite code. Each test
 * may first change the shared store under its lock, then calls start() or startWithLists(), which
 * set the controller and activity fields that the view helpers read. Tests that restart the screen
 * destroy the first controller before calling start() again, so activity always names the newest
 * one. Waits go through waitUntil and waitForDialog because the jobs finish on other threads.
 */
package com.example.pdfreaderandroidclient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.example.pdfreaderandroidclient.adapter.BookcaseListAdapter;
import com.example.pdfreaderandroidclient.adapter.BooksearchListAdapter;
import com.example.pdfreaderandroidclient.manager.FileManager;
import com.example.pdfreaderandroidclient.model.FileInfo;
import com.example.pdfreaderandroidclient.model.PhoneInfo;
import com.example.pdfreaderandroidclient.tools.PhoneTool;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;

import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.StubStore;

/** The main screen's jobs against the server stand-in. */
public class MainActivityTest extends AppTestSupport {
    /**
     * Client GUIDs used as keys for phone entries in the store; CLIENT_4 is the one the read-code
     * test expects at the top of the bookcase after adding RC200001.
     */
    private static final String CLIENT_1 = "c0000000-0000-4000-8000-000000000001";
    private static final String CLIENT_2 = "c0000000-0000-4000-8000-000000000002";
    private static final String CLIENT_4 = "c0000000-0000-4000-8000-000000000004";

    /**
     * Both are set by start() and replaced on each call, so view() always reads from the latest
     * activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    private void start() {
        grantStorage();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    /**
     * A list's tag is taken as set once its data has arrived, so this returns only after both the
     * search list and the bookcase list have loaded.
     */
    private void startWithLists() {
        start();
        waitUntil("both lists", () -> view(R.id.listViewBooksearch).getTag() != null && view(R.id.listViewBookcase).getTag() != null);
    }

    private BooksearchListAdapter searchAdapter() {
        return (BooksearchListAdapter) this.<ListView>view(R.id.listViewBooksearch).getAdapter();
    }

    private BookcaseListAdapter bookcaseAdapter() {
        return (BookcaseListAdapter) this.<ListView>view(R.id.listViewBookcase).getAdapter();
    }

    /**
     * An adapter with 51 entries therefore counts as 50 rows; no adapter at all, as when the
     * update panel blocks loading, counts as 0.
     */
    private int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - 1; // less the footer
    }

    /**
     * Phone rows are added under this code, and the bookcase tests count them on screen, so the
     * app asks for the entries of exactly this device.
     */
    private static String deviceCode() throws Exception {
        return PhoneTool.getDeviceID(RuntimeEnvironment.getApplication());
    }

    /**
     * Writes the entry straight into the store and returns the row, so that a caller can keep its
     * PhoneGuid; callers run it before the activity that should see it starts.
     */
    private StubStore.PhoneRow addPhone(String clientGuid, boolean isRegist) throws Exception {
        StubStore.PhoneRow row = store.addPhone(deviceCode(), clientGuid);
        row.PhoneCreatTime = "2026-12-01 10:00:00"; // equal times: the server keeps the stored order
        row.IsRegist = isRegist;
        return row;
    }

    /**
     * Clicks OK on the newest dialog, then idles the main looper so that whatever the click posts
     * runs before the test goes on.
     */
    private void clickDialogOk() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsLoadWhenTheVersionsAgreeElseTheUpdatePanelShows() {
        // With the seed versions equal, no update panel shows and the search list holds one row
        // per stored file.
        startWithLists();
        assertFalse(shown(view(R.id.includeHomeInstallupdate)));
        assertEquals(store.files.size(), rows(view(R.id.listViewBooksearch)));
        // The first activity is destroyed before the store changes, so the second start() runs the
        // version check again.
        controller.pause().stop().destroy();

        // Only the store's version fields change: V2.2 now differs from the app's V2.1, which the
        // title then reports.
        synchronized (store) {
            store.appVersion.Version = "V2.2";
            store.appVersion.Describe = "新增打印功能";
        }
        start();
        waitUntil("update panel", () -> shown(view(R.id.includeHomeInstallupdate)));
        assertEquals("新增打印功能", this.<TextView>view(R.id.updateDescribe).getText().toString());
        assertEquals("（当前版本V2.1）", this.<TextView>view(R.id.updateTitle).getText().toString());
        // A search list without an adapter shows that the lists are not loaded while an update is
        // pending.
        assertNull(this.<ListView>view(R.id.listViewBooksearch).getAdapter());
    }

    @Test
    public void installButtonDownloadsTheApkAndStartsTheInstallOnlyWhenSignedLikeTheApp() throws Exception {
        // Only the version changes here, and no signatures are registered, so the first download
        // fails the signature check.
        synchronized (store) {
            store.appVersion.Version = "V2.2";
        }
        start();
        waitUntil("update panel", () -> shown(view(R.id.includeHomeInstallupdate)));
        view(R.id.btnInstallUpdate).performClick();
        waitForDialog("安装包签名校验失败！");
        // Drains every started Intent, since none of them may be an install request after a failed
        // check.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            assertNotEquals(Intent.ACTION_INSTALL_PACKAGE, started.getAction());
        }
        // No downloaded file is left at the install path after the failed check.
        assertFalse(new File(FileManager.getApkInstallPath()).exists());
        controller.pause().stop().destroy();

        // The device's package manager reads the update as signed with the app's own key.
        Signature key = new Signature(new byte[]{1, 2, 3});
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).signatures = new Signature[]{key};
        PackageInfo update = new PackageInfo();
        update.packageName = RuntimeEnvironment.getApplication().getPackageName();
        update.signatures = new Signature[]{key};
        // The archive info is registered by path, so it applies to whatever file the app downloads
        // to FileManager.getApkInstallPath().
        packages.setPackageArchiveInfo(FileManager.getApkInstallPath(), update);
        start();
        waitUntil("update panel", () -> shown(view(R.id.includeHomeInstallupdate)));
        view(R.id.btnInstallUpdate).performClick();

        // The install Intent is only peeked at while waiting, then taken off the queue with
        // getNextStartedActivity.
        waitUntil("install intent", () -> shadowOf(activity).peekNextStartedActivity() != null
                && Intent.ACTION_INSTALL_PACKAGE.equals(shadowOf(activity).peekNextStartedActivity().getAction()));
        Intent install = shadowOf(activity).getNextStartedActivity();
        // The APK is handed over as a content URI from the app's provider authority with the APK
        // MIME type, not as a file path.
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.example.pdfreaderandroidclient.provider", install.getData().getAuthority());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file at the install path must match, byte for byte, what the server serves for the
        // store's current version.
        assertArrayEquals(server.assets().apk(store.appVersion), Files.readAllBytes(Paths.get(FileManager.getApkInstallPath())));
        waitUntil("mask hidden", () -> !shown(view(R.id.includeHomeMask)));
        assertFalse(shown(view(R.id.includeHomeInstallupdate)));
    }

    @Test
    public void searchPagesThroughResultsAndRefusesAnEmptyBox() {
        synchronized (store) {
            // Sixty files share one name prefix; with a first page of 50 rows, they span two
            // pages, 50 and then 10.
            for (int i = 1; i <= 60; i++) {
                StubStore.FileRow file = new StubStore.FileRow();
                file.FileGuid = "f-page-" + i;
                file.FileName = "分页测试资料 " + i;
                file.FilePrice = 12.5;
                store.files.add(file);
            }
        }
        startWithLists();
        EditText box = view(R.id.txtBookSearch);
        ListView list = view(R.id.listViewBooksearch);

        box.setText("分页测试");
        view(R.id.btnBookSearch).performClick();
        // Load state 0 is what the adapter reports after this first page.
        waitUntil("first page", () -> rows(list) == 50 && searchAdapter().getListLoadState() == 0);
        assertEquals(2, searchAdapter().getPageCount());
        FileInfo first = (FileInfo) searchAdapter().getItem(0);
        assertEquals("分页测试资料 1", first.fileName);
        View row = searchAdapter().getView(0, null, list);
        // A price of 12.5 is shown with two decimals, as 12.50.
        assertEquals("统一售价：12.50", ((TextView) row.findViewById(R.id.txtFilePrice)).getText().toString());

        // Scrolled to its end, the list asks for the next page.
        list.setSelection(50);
        // Selecting position 50, the footer after rows 0 to 49, and idling lays the list out at
        // its end before the fling.
        shadowOf(Looper.getMainLooper()).idle();
        list.fling(100);
        // After the second page the list holds all 60 rows and the adapter reports load state 2.
        waitUntil("second page", () -> rows(list) == 60 && searchAdapter().getListLoadState() == 2);

        box.setText("");
        view(R.id.btnBookSearch).performClick();
        waitForDialog("请输入搜索内容！");
        // A refused empty search leaves the earlier 60 rows in place.
        assertEquals(60, rows(list));
    }

    @Test
    public void bookcaseShowsRegistrationStatesSortedAndReloadsOnRestart() throws Exception {
        // CLIENT_1 is stored first and unregistered, CLIENT_2 second and registered, both with the
        // same creation time.
        addPhone(CLIENT_1, false);
        addPhone(CLIENT_2, true);
        startWithLists();
        ListView list = view(R.id.listViewBookcase);
        assertEquals(2, rows(list));
        String[] labels = new String[2];
        for (int i = 0; i < 2; i++) {
            labels[i] = ((TextView) bookcaseAdapter().getView(i, null, list).findViewById(R.id.txtIsRegist)).getText().toString();
        }
        // Row 0 is CLIENT_2 although it was stored second, so the registered entry sorts ahead of
        // the unregistered one, and the labels come in that order.
        assertArrayEquals(new String[]{"待激活", "试看版"}, labels);
        assertEquals(CLIENT_2, ((PhoneInfo) bookcaseAdapter().getItem(0)).clientGuid);

        addPhone(CLIENT_4, false);
        // Pause, stop, restart, start and resume on the same controller is an onRestart cycle, and
        // it must fetch the bookcase again to show the third entry added meanwhile.
        controller.pause().stop().restart().start().resume();
        // The same ListView object is watched, because the activity is not recreated.
        waitUntil("reloaded bookcase", () -> rows(list) == 3);
    }

    @Test
    public void addingByReadCodeShowsTheRowOrTheServersMessage() throws Exception {
        addPhone(CLIENT_1, false);
        startWithLists();
        // The add-reader button sits on the bookcase tab, which is selected first; idling lets the
        // panel appear.
        view(R.id.groupHomeBookCase).performClick();
        view(R.id.btnAddReader).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View panel = view(R.id.includeBookcaseAddreader);
        assertTrue(shown(panel));

        // An empty read code gets its own dialog.
        view(R.id.btnSaveReadCode).performClick();
        waitForDialog("请输入阅读码！");
        clickDialogOk();

        this.<EditText>view(R.id.txtReadCode).setText("RC999999");
        view(R.id.btnSaveReadCode).performClick();
        // An unknown code brings up the server's message, and the panel stays open for another
        // try.
        waitForDialog("阅读码不存在！");
        clickDialogOk();
        assertTrue(shown(panel));

        this.<EditText>view(R.id.txtReadCode).setText("RC200001");
        view(R.id.btnSaveReadCode).performClick();
        // Only the main thread changes the rows of the list on screen: not while it waits.
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; Thread.sleep(25)) {
            assertEquals(2, bookcaseAdapter().getCount());
        }
        ListView list = view(R.id.listViewBookcase);
        waitUntil("new row", () -> rows(list) == 2);
        // The new entry is at the top of the list, and it belongs to CLIENT_4.
        assertEquals(CLIENT_4, ((PhoneInfo) bookcaseAdapter().getItem(0)).clientGuid);
        assertFalse(shown(panel));
        synchronized (store) {
            // The last entry the store holds records this device's code as its PhoneMacCode.
            assertEquals(deviceCode(), store.phones.get(store.phones.size() - 1).PhoneMacCode);
        }
    }

    @Test
    public void swipeRemoveDeletesTheBookOnTheServerAndFromTheList() throws Exception {
        String removed = addPhone(CLIENT_1, false).PhoneGuid;
        startWithLists();
        view(R.id.groupHomeBookCase).performClick();
        ListView list = view(R.id.listViewBookcase);
        // More than one child means at least the row and the footer are laid out, so row 0 has
        // real bounds.
        waitUntil("row laid out", () -> list.getChildCount() > 1);

        View row = list.getChildAt(0);
        // The swipe runs along the row's vertical middle, from 10 px inside its right edge to 200
        // px inside it: a 190 px leftward move over 100 ms.
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, row.getWidth() - 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, row.getWidth() - 200, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, row.getWidth() - 200, y, 0));
        // The swipe opens a PopupWindow whose first child is the remove item.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView remove = (TextView) ((android.view.ViewGroup) menu.getContentView()).getChildAt(0);
        assertEquals("移除", remove.getText().toString());
        remove.performClick();

        waitForDialog("确定移除该电子书吗？");
        clickDialogOk();
        // After the confirm dialog, the row leaves the list and the entry with that PhoneGuid is
        // gone from the store.
        waitUntil("row removed", () -> rows(list) == 0);
        synchronized (store) {
            assertNull(store.phone(removed));
        }
    }

    @Test
    public void inviteCodePanelRefusesEmptyAndUnknownCodesAndSavesAValidOne() throws Exception {
        startWithLists();
        View panel = view(R.id.includeInviteCode);
        // The invite panel comes up by itself after start, with no click.
        waitUntil("invite panel", () -> shown(panel));
        EditText code = view(R.id.txtInviteCode);

        view(R.id.btnSaveInviteCode).performClick();
        waitForDialog("请输入邀请码！");
        clickDialogOk();

        code.setText("NOPE01");
        view(R.id.btnSaveInviteCode).performClick();
        waitForDialog("邀请码不正确！");
        clickDialogOk();
        assertTrue(shown(panel));

        // Surrounding spaces are trimmed: " INV001 " is saved as INV001.
        code.setText(" INV001 ");
        view(R.id.btnSaveInviteCode).performClick();
        waitUntil("panel closed", () -> !shown(panel));
        assertEquals("INV001", FileManager.readInviteCode());
    }

    @Test
    public void tabButtonsSwitchTabs() {
        startWithLists();
        View search = view(R.id.includeHomeBooksearch);
        View bookcase = view(R.id.includeHomeBookcase);
        TextView bookcaseIcon = view(R.id.btnHomeBookCase);

        // Selecting the bookcase tab swaps the visible include and puts the selected glyph and
        // colour on its button; selecting search brings back the default glyph.
        view(R.id.groupHomeBookCase).performClick();
        assertTrue(shown(bookcase));
        assertFalse(shown(search));
        assertEquals(activity.getString(R.string.icon_bookcase_selected), bookcaseIcon.getText().toString());
        assertEquals(activity.getColor(R.color.colorIconSelected), bookcaseIcon.getCurrentTextColor());

        view(R.id.groupHomeBookSearch).performClick();
        assertTrue(shown(search));
        assertFalse(shown(bookcase));
        assertEquals(activity.getString(R.string.icon_bookcase_default), bookcaseIcon.getText().toString());
    }
}
