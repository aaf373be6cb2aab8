/*
 * Starts OpenWebActivity through Robolectric with a URL extra and uses the WebView's shadow to
 * check that this exact address was the last one the view loaded.
 */
package com.solrevik.zxing.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The WebView loads the URL extra. */
@RunWith(RobolectricTestRunner.class)
public class OpenWebActivityTest {

    @Test
    public void loadsTheUrlExtra() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenWebActivity.class)
                .putExtra("URL", "http://example.com/page");
        // setup() runs create, start and resume, so a load made in any of those callbacks is
        // recorded before the assertion reads it.
        OpenWebActivity activity = Robolectric.buildActivity(OpenWebActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.open_wv);
        assertEquals("http://example.com/page", shadowOf(webView).getLastLoadedUrl());
    }
}
