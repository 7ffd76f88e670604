/*
 * Detail screen for one food entry. onCreate reads goodId and the title from the intent and calls
 * update, which shows the progressDialog inherited from BaseActivity, fetches the entry's map with
 * GoodClient.getGoodDetail on a worker thread and posts showData to the UI thread. showData copies
 * the phone number, cost, address and HTML details into the layout. The phone button in forClick
 * dials the same foodTel value, so it depends on map having been loaded.
 */
package com.belsavan.nj.ui.activitys.gov.good;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.belsavan.nj.R;
import com.belsavan.nj.client.GoodClient;
import com.belsavan.nj.ui.activitys.BaseActivity;
import com.belsavan.nj.utils.ToolUtils;

import java.util.Map;

public class GoodViewActivity extends BaseActivity {
	private String goodId;
	/**
	 * Written by the worker thread in update and read on the UI thread by showData and forClick;
	 * it stays null until the fetch succeeds.
	 */
	private Map<String, Object> map;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.good_detail);

		String title = getIntent().getStringExtra("name");
		goodId = getIntent().getStringExtra("goodId");
		TextView topTitle = (TextView) findViewById(R.id.top_title);
		topTitle.setText(title);

		update();
	}

	public void forClick(View v) {
		if (v.getId() == R.id.good_detail_tel) {
			ToolUtils.dialTel(this, map.get("foodTel").toString());
		}
		if (v.getId() == R.id.top_btn_back) {
			this.finish();
		}
		if (v.getId() == R.id.top_btn_home) {
			ToolUtils.showHome(this);
		}
	}

	public void update() {
		// A dialog that is already showing is reused rather than stacked.
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = new ProgressDialog(this, R.style.TBDialog);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.setMessage("正在加载......");
			progressDialog.show();
		}
		new Thread(new Runnable() {
			public void run() {
				try {
					GoodClient client = new GoodClient();
					map = client.getGoodDetail(goodId);

					runOnUiThread(new Runnable() {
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
					ToolUtils.showException(GoodViewActivity.this, e);
				}
			}
		}).start();
	}

	private void showData() {
		
		Button telButton = (Button) findViewById(R.id.good_detail_tel);
		// Every value is read with toString, so each expected key must be present in map.
		telButton.setText(map.get("foodTel").toString());
		
		TextView cost = (TextView) findViewById(R.id.good_detail_ticket);
		cost.setText("人均消费： "+map.get("foodCost").toString());
		
		TextView address = (TextView) findViewById(R.id.good_detail_opentime);
		// The address is shown in the view whose id is good_detail_opentime.
		address.setText("地址： "+map.get("foodAddress").toString());
		
		TextView details = (TextView) findViewById(R.id.good_detail_detail);
		// ScrollingMovementMethod lets the TextView scroll long text by itself, and Html.fromHtml
		// turns the foodDetails markup into styled text.
		details.setMovementMethod(ScrollingMovementMethod.getInstance());
		CharSequence richText = Html.fromHtml(map.get("foodDetails").toString());
		details.setText(richText);
	}
}
