/*
 * Shows a web page full screen under a title bar. The "title" extra goes in the bar and the "url"
 * extra is loaded into the WebView. The bar's back button closes the screen, and its home button
 * hands off to ToolUtils.showHome.
 */
package com.belsavan.nj.ui.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.belsavan.nj.R;
import com.belsavan.nj.utils.ToolUtils;

/**
 * 网页浏览页，extras: title 标题, url 地址
 */
public class WebViewActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview);
		((TextView) findViewById(R.id.top_title)).setText(getIntent().getStringExtra("title"));

		WebView wv = (WebView) findViewById(R.id.webview_wv);
		// 链接在本页中打开
		wv.setWebViewClient(new WebViewClient());
		wv.loadUrl(getIntent().getStringExtra("url"));
	}

	/**
	 * Handles the shared title bar's two buttons; any other id is ignored.
	 */
	public void forClick(View v) {
		switch (v.getId()) {
		case R.id.top_btn_back:
			finish();
			break;
		case R.id.top_btn_home:
			ToolUtils.showHome(this);
			break;
		default:
			break;
		}
	}
}
