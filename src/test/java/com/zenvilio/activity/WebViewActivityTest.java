package com.zenvilio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.interpreters.activity.R;
import com.zenvilio.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

/** Web pages. */
public class WebViewActivityTest extends AppTestBase {

	@Test
	public void showsTheTitleLoadsTheUrlAndFollowsLinksInPlace() {
		String help = server.base() + "/static/html/interpreter_help.html";
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, new Intent(app(), WebViewActivity.class)
				.putExtra("URL", help).putExtra("title_te", "常见问题")).setup().get();
		assertEquals("常见问题", ((TextView) page.findViewById(R.id.title_text)).getText().toString());
		WebView web = (WebView) page.findViewById(R.id.webview);
		ShadowWebView shadow = shadowOf(web);
		assertEquals(help, shadow.getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
		String link = server.base() + "/static/html/interpreter_clause.html";
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, link));
		assertEquals(link, shadow.getLastLoadedUrl());
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "tel:4000000000"));
		assertEquals(link, shadow.getLastLoadedUrl());
		assertNull(nextStarted());
	}
}
