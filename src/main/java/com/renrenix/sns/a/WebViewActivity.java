/*
 * Shows the registration terms, bundled as a raw HTML resource, in a WebView built in code under a
 * fixed title.
 */
package com.renrenix.sns.a;

import android.os.Bundle;
import android.webkit.WebView;

import com.renrenix.sns.R;

import java.util.Scanner;

/**
 * 注册协议，文本随应用发布（res/raw/register_terms.html）
 */
public class WebViewActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		getSupportActionBar().setTitle("用户协议");
		// The \A delimiter matches only at the start of input, so next() returns the whole
		// resource decoded as UTF-8 as a single string.
		String html = new Scanner(getResources().openRawResource(R.raw.register_terms), "UTF-8")
				.useDelimiter("\\A").next();
		webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
	}
}
