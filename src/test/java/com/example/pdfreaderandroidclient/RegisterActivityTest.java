/*
 * Checks RegisterActivity opened for client 4: the identity code, price and contact line it shows
 * once its data loads; copying the code to the clipboard; pasting through the long-press menu; and
 * a refused activation that still adds this device's phone entry. Each test first sets up a
 * MainActivity with storage granted, then waits for the payment QR image.
 */
package com.example.pdfreaderandroidclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.example.pdfreaderandroidclient.manager.FileManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** The activation screen's data, copy, paste, and the refused activation. */
public class RegisterActivityTest extends AppTestSupport {
    // Client 4 (proxy 2, file 1) has no phone entry for this device in the seed.
    static final String GUID = "c0000000-0000-4000-8000-000000000004";

    /**
     * The screen gets its client through the clientGuid extra; the QR image's drawable turning
     * non-null is taken as the sign that its data has loaded.
     */
    private RegisterActivity open() {
        grantStorage();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class,
                new Intent(main, RegisterActivity.class).putExtra("clientGuid", GUID)).setup().get();
        ImageView qr = activity.findViewById(R.id.imgAlipayPaymentCode);
        waitUntil("register data", () -> qr.getDrawable() != null);
        return activity;
    }

    private static String text(RegisterActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsIdentityPriceAndContactThenCopiesAndPastesTheCode() throws Exception {
        RegisterActivity activity = open();
        // The identity code is the client GUID and this device's mac code, joined by a hyphen.
        String code = GUID + "-" + FileManager.readMacCode();
        assertEquals(code, text(activity, R.id.txtIdentityCode));
        // The price is shown with two decimals.
        assertEquals("99.00", text(activity, R.id.txtPrice));
        assertEquals("微信：stub_proxy_2，电话：021-00000002", text(activity, R.id.txtContactInfo));

        activity.findViewById(R.id.btnCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());

        // The clipboard is replaced first, so the pasted text can be told apart from the code
        // copied just before.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", "CODE-1234"));
        EditText registerCode = activity.findViewById(R.id.txtRegisterCode);
        // A long click on the code box opens a PopupMenu whose first item is the paste entry; the
        // test then calls its click listener directly.
        registerCode.performLongClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertNotNull(popup);
        assertEquals("粘贴", popup.getMenu().getItem(0).getTitle().toString());
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));
        assertEquals("CODE-1234", registerCode.getText().toString());
    }

    @Test
    public void activationIsRefusedAndThePhoneEntryIsAdded() throws Exception {
        RegisterActivity activity = open();
        String mac = FileManager.readMacCode();
        // Before activation, the store has no entry for this device and client.
        assertNull(store.phoneFor(mac, GUID));

        ((EditText) activity.findViewById(R.id.txtRegisterCode)).setText(" ANY-CODE ");
        // The code is sent with spaces around it and is refused, yet by then the phone entry has
        // been added and the mask is hidden again.
        activity.findViewById(R.id.btnRegister).performClick();
        waitForDialog("激活码不正确！");
        assertNotNull(store.phoneFor(mac, GUID));
        assertFalse(shown(activity.findViewById(R.id.includeHomeMask)));
    }
}
