/*
 * Shows the detail page of one scenic spot whose id and title arrive as the intent extras
 * "scenicId" and "name". onCreate sets the title, disables the first tab button and calls update.
 * update shows a non-cancelable spinner and fetches the detail map through SignClient on a
 * background thread. Back on the UI thread it dismisses the spinner and calls showData, which
 * fills the phone, ticket, opening-hours and HTML description views. The map field is written by
 * the worker and read by showData and by the phone handler in forClick, so both depend on the
 * fetch having finished.
 */
package com.belsavan.nj.ui.activitys.gov.sign;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.belsavan.nj.R;
import com.belsavan.nj.client.SignClient;
import com.belsavan.nj.ui.activitys.BaseActivity;
import com.belsavan.nj.utils.APKUtils;
import com.belsavan.nj.utils.ToolUtils;

import java.util.Map;

/**
 * 
 * 功能描述：特色景区/标识 详情类
 * 
 */
public class SignDetailActivity extends BaseActivity {
	/**
	 * Detail record returned by SignClient.getSignDetail; null until the fetch completes. showData
	 * calls toString on "tel", "ticket", "openTime" and "detail", so each of them must be present.
	 */
	private Map<String, Object> map;
	private Button tabSignFirst, tabSignLast;
	private String scenicId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sign_detail);
		String title = getIntent().getStringExtra("name");
		scenicId = getIntent().getStringExtra("scenicId");
		((TextView) findViewById(R.id.top_title)).setText(title);

		tabSignFirst = (Button) findViewById(R.id.sign_detail_first);
		// The first tab stands for this screen and is disabled; only tabSignLast is handled in
		// forClick.
		tabSignFirst.setEnabled(false);
		tabSignLast = (Button) findViewById(R.id.sign_detail_last);
		update();
	}

	/**
	 * 按钮点击事件
	 * 
	 * @param v
	 */
	public void forClick(View v) {
		// Matched by object identity with the stored button, while the other branches match by
		// view id.
		if (v == this.tabSignLast) {
			APKUtils.startAPK(this, "com.obnolia.nanjing",
					"com.obnolia.oneByone.act.ScenicAct", "OneByOne.apk");
		}

		if (v.getId() == R.id.sign_detail_tel) {
			// Reads the number from the fetched map, so this branch expects update to have filled
			// map.
			ToolUtils.dialTel(SignDetailActivity.this, map.get("tel")
					.toString());
		}

		if (v.getId() == R.id.top_btn_back) {
			this.finish();
		}
		if (v.getId() == R.id.top_btn_home) {
			ToolUtils.showHome(this);
		}
	}

	public void update() {
		// If a spinner is already showing, it is reused, so a repeated update does not stack a
		// second dialog.
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = new ProgressDialog(this, R.style.TBDialog);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.setMessage("正在加载......");
			progressDialog.show();
		}
		// 连接网络线程类
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					SignClient client = new SignClient();
					// Runs on the worker thread so the network call does not block the UI. The
					// views are only touched inside the runOnUiThread block.
					map = client.getSignDetail(scenicId);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (progressDialog != null
									|| progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
							showData();
						}
					});
				} catch (Exception e) {
					if (progressDialog != null || progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					ToolUtils.showException(SignDetailActivity.this, e);
				}
			}
		}).start();
	}

	// 显示景区详情数据
	private void showData() {
		Button tel = (Button) findViewById(R.id.sign_detail_tel);
		tel.setText(map.get("tel").toString());
		TextView ticket = (TextView) findViewById(R.id.sign_detail_ticket);
		ticket.setText("票价： " + map.get("ticket").toString());
		TextView opentime = (TextView) findViewById(R.id.sign_detail_opentime);
		opentime.setText("开放时间： " + map.get("openTime").toString());

		TextView tv = (TextView) findViewById(R.id.sign_detail_detail);
		tv.setMovementMethod(ScrollingMovementMethod.getInstance());
		// Html.fromHtml turns the markup in "detail" into styled text, and the movement method
		// lets the TextView scroll it.
		CharSequence richText = Html.fromHtml(map.get("detail").toString());
		tv.setText(richText);
	}
}
