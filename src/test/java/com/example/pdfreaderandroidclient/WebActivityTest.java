/*
 * Checks which URL WebActivity loads into its WebView, chosen by the optional searchKey extra, and
 * that the back and close buttons finish the screen. Without a key the search home page loads;
 * with one, the result page loads with the key percent-encoded.
 */
package com.example.pdfreaderandroidclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The web search screen: home or result URL, back at the start page and close. */
public class WebActivityTest extends AppTestSupport {

    private WebActivity open(String searchKey) {
        grantStorage();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent intent = new Intent(main, WebActivity.class);
        // A null key leaves the extra out altogether rather than storing null.
        if (searchKey != null) intent.putExtra("searchKey", searchKey);
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    @Test
    public void withoutAKeyTheHomePageLoadsAndBackClosesTheScreen() {
        WebActivity activity = open(null);
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals("https://library.example/Views/Search/Index.html?proxy=1234", shadowOf(webView).getLastLoadedUrl());
        assertFalse(activity.isFinishing());
        // Back, pressed on the first page loaded, finishes the activity.
        activity.findViewById(R.id.btnBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withAKeyTheEncodedResultPageLoadsAndCloseClosesTheScreen() {
        WebActivity activity = open("a b");
        WebView webView = activity.findViewById(R.id.webView);
        // The space in "a b" is encoded as %20, not +, and the key follows the proxy parameter as
        // search.
        assertEquals("https://library.example/Views/Search/Result.html?proxy=1234&search=a%20b",
                shadowOf(webView).getLastLoadedUrl());
        activity.findViewById(R.id.btnClose).performClick();
        assertTrue(activity.isFinishing());
    }
}
