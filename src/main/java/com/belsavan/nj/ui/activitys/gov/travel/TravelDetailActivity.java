/*
 * Shows one rural-tourism entry. The name, phone and address come straight from intent extras set
 * by the list screen. Only the HTML description is fetched, by id, through TravelClient on a
 * worker thread. showData then fills the views on the UI thread, using the shop_detail layout and
 * its view ids.
 */
package com.belsavan.nj.ui.activitys.gov.travel;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.belsavan.nj.R;
import com.belsavan.nj.client.TravelClient;
import com.belsavan.nj.ui.activitys.BaseActivity;
import com.belsavan.nj.utils.ToolUtils;

import java.util.Map;

/**
 * 
 * 功能描述：乡村旅游 详情类
 * 
 */
public class TravelDetailActivity extends BaseActivity {
	private Map<String, Object> map;
	/**
	 * All three are intent extras. The phone button uses tel directly, so dialing does not wait
	 * for the fetch.
	 */
	private String tel, id, address;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Reuses the shop_detail layout; every view lookup below uses its shop_detail_* ids.
		setContentView(R.layout.shop_detail);
		String title = getIntent().getStringExtra("name");
		id = getIntent().getStringExtra("id");
		tel = getIntent().getStringExtra("tel");
		address = getIntent().getStringExtra("address");

		((TextView) findViewById(R.id.top_title)).setText(title);
		this.update();
	}

	/**
	 * 按钮点击事件
	 * 
	 * @param v
	 */
	public void forClick(View v) {
		if (v.getId() == R.id.shop_detail_tel) {
			ToolUtils.dialTel(TravelDetailActivity.this, tel);
		}

		if (v.getId() == R.id.top_btn_back) {
			this.finish();
		}
		if (v.getId() == R.id.top_btn_home) {
			ToolUtils.showHome(this);
		}
	}

	public void update() {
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
					TravelClient client = new TravelClient();
					// Blocking call on the worker thread; map is read later by showData, which is
					// posted to the UI thread.
					map = client.getTravelDetail(id);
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
					ToolUtils.showException(TravelDetailActivity.this, e);
				}
			}
		}).start();
	}

	private void showData() {
		Button telB = (Button) findViewById(R.id.shop_detail_tel);
		telB.setText(tel);
		TextView addressV = (TextView) findViewById(R.id.shop_detail_address);
		addressV.setText("地址： " + address);

		TextView tv = (TextView) findViewById(R.id.shop_detail_detail);
		tv.setMovementMethod(ScrollingMovementMethod.getInstance());
		// Only the "leisureDetails" entry of the fetched map is used, and it must be present
		// because toString is called on it.
		CharSequence richText = Html.fromHtml(map.get("leisureDetails")
				.toString());
		tv.setText(richText);
	}
}
