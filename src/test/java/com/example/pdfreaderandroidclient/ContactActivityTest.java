/*
 * Checks ContactActivity for a given client GUID. Once the payment image and the identity code
 * have loaded from the StubServer, the identity, contact line, read code and version fields must
 * hold the stub's values. The copy button must then put the identity code on the clipboard and
 * show a toast.
 */
package com.example.pdfreaderandroidclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.pdfreaderandroidclient.manager.FileManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The contact screen's data from the stand-in and the package, and copy. */
public class ContactActivityTest extends AppTestSupport {
    static final String GUID = "c0000000-0000-4000-8000-000000000001";

    @Test
    public void showsContactReadIdentityAndVersionAndCopiesTheIdentityCode() throws Exception {
        grantStorage();
        // MainActivity is built first, and it is used as the context for the intent that starts
        // the contact screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ContactActivity activity = Robolectric.buildActivity(ContactActivity.class,
                new Intent(main, ContactActivity.class).putExtra("clientGuid", GUID)).setup().get();
        TextView identity = activity.findViewById(R.id.txtIdentityCode);
        ImageView qr = activity.findViewById(R.id.imgAlipayPaymentCode);
        // Both fields fill asynchronously, so the wait needs both the image and the text; waiting
        // for only one could pass too early.
        waitUntil("contact data", () -> qr.getDrawable() != null && identity.length() > 0);

        // The expected identity is the client GUID, then a hyphen, then whatever
        // FileManager.readMacCode returns.
        String code = GUID + "-" + FileManager.readMacCode();
        assertEquals(code, identity.getText().toString());
        assertEquals("微信：stub_proxy_1，电话：010-00000001",
                ((TextView) activity.findViewById(R.id.txtContactInfo)).getText().toString());
        assertEquals("RC100001", ((TextView) activity.findViewById(R.id.txtCurrentReadCode)).getText().toString());
        assertEquals("3", ((TextView) activity.findViewById(R.id.txtCurrentVersionCode)).getText().toString());
        assertEquals("V2.1", ((TextView) activity.findViewById(R.id.txtCurrentVersionName)).getText().toString());

        activity.findViewById(R.id.btnCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertNotNull(clipboard.getPrimaryClip());
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
    }
}
