/*
 * Shows the Weibo entry page with a fixed title. Its click handler goes back, goes home through
 * ToolUtils, or opens the Sina Weibo page in WebViewActivity using url and title extras; the QQ
 * button only shows an under-construction toast.
 */
package com.belsavan.nj.ui.activitys.weibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.belsavan.nj.R;
import com.belsavan.nj.ui.activitys.WebViewActivity;
import com.belsavan.nj.utils.ToolUtils;

/**
 * 微博页
 * 
 */
public class WeiboMainActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.weibo_main);

		((TextView) findViewById(R.id.top_title)).setText("微游南京");
	}

	/**
	 * Dispatches by view id; ids not listed do nothing.
	 */
	public void forClick(View v) {
		switch (v.getId()) {
		case R.id.top_btn_back:
			finish();
			break;
		case R.id.top_btn_home:
			ToolUtils.showHome(this);
			break;
		case R.id.weibo_main_sina:
			Intent itSina = new Intent(this, WebViewActivity.class);
			itSina.putExtra("url","http://weibo.cn/nanjingtour");
			itSina.putExtra("title","新浪微博");
			startActivity(itSina);
			break;
		case R.id.weibo_main_qq:
			Toast.makeText(WeiboMainActivity.this, "正在建设中,敬请期待", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

}
