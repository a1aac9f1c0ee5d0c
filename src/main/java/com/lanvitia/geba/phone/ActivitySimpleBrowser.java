/*
 * A full-screen web page viewer for the URL in the "LINK" extra, falling back to a fixed default
 * page when the extra is null or empty. JavaScript, zoom and wide viewport are enabled. The
 * WebViewClient and WebChromeClient both receive this activity, and setLoadProgress drives the top
 * progress bar.
 */
package com.lanvitia.geba.phone;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ProgressBar;

public class ActivitySimpleBrowser extends Activity  {
	
	private WebView webView = null;
	private ProgressBar progressBar = null;
	
	/**
	 * Sets the bar to the given value and shows it; only the value 100 hides it, while 0 through
	 * 99 keep it visible.
	 */
	final void setLoadProgress(int progress) {
		progressBar.setProgress(progress);
		if(progress == 100) {
			progressBar.setVisibility(View.GONE);
		}else {
			progressBar.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back always leaves through UiUtils.exitActivity, and super is not called.
		UiUtils.exitActivity(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		setContentView(R.layout.simple_browser);
		Intent intent = getIntent();
		String url = intent.getStringExtra("LINK");
		if(url == null || url.length() == 0) {
			url = "http://www.songportal.example";
		}
		progressBar = (ProgressBar)findViewById(R.id.simpleBrowserProgress);
		// Starts at 0 so the bar is visible before the first page loads.
		setLoadProgress(0);
		webView = (WebView) findViewById(R.id.simpleBrowserWebView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.setWebViewClient(new BrowserWebViewClient(this));
		webView.setWebChromeClient(new BrowserChromeClient(this));
		webView.loadUrl(url);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
