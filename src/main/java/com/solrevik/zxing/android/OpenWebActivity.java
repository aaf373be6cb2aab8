/*
 * Loads the page named by the intent's URL string extra into the WebView of the openweb layout.
 */
package com.solrevik.zxing.android;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the web page of the URL extra inside the app.
 */
public class OpenWebActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.openweb);
		WebView webView = (WebView) findViewById(R.id.open_wv);
		// Links followed on the page stay in this WebView instead of opening a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("URL"));
	}
}
