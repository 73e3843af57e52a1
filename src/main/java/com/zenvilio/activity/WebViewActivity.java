/*
 * Shows a web page whose address and title come from the intent extras "URL" and "title_te", under
 * a custom action bar with a back button that closes the screen. JavaScript is on and the cache is
 * off. HelloWebViewClient keeps followed links inside this view and does not load tel: links.
 */
package com.zenvilio.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.interpreters.activity.R;

public class WebViewActivity extends BaseActivity {

	private Context context;
	private LinearLayout back;
	private WebView webview;
	private RelativeLayout rela;
	private TextView title_text;
	private String Url, pageTitle;//资源访问地址

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
		context = this;
		pageTitle = getIntent().getStringExtra("title_te");
		Url = getIntent().getStringExtra("URL");
		Log.e("--->Url", "Url="+Url);
		getSupportActionBar().setDisplayOptions(
				android.app.ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(R.layout.actionbar_title_view);

		rela = (RelativeLayout) findViewById(R.id.rela);
		rela.setBackgroundColor(Color.parseColor("#000000"));
		back = (LinearLayout) findViewById(R.id.back_about);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText(pageTitle);

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WebViewActivity.this.finish();
			}
		});
		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		// Skips the cache, so each load fetches the page from the network.
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webview.loadUrl(Url);
		webview.setWebViewClient(new HelloWebViewClient());
	}

	/**
	 * webView client，在本WebView内打开链接，忽略tel:链接
	 */
	private class HelloWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String Url) {
			// Both branches return true, so the system never handles a link. A tel: link is not
			// loaded anywhere, and any other link loads in this same view.
			if (!Url.startsWith("tel:")) {
				view.loadUrl(Url);
				return true;
			}
			return true;
		}

	}
}
