/*
 * Shows one shop's details, chosen by the "shopId" and "name" extras. onCreate sets the title and
 * calls update, which fetches the detail map from ShopClient on a background thread. update then
 * posts back to the UI thread to hide the inherited progressDialog and call showData, which fills
 * the phone button, the address and the HTML description. forClick handles the back, home and
 * phone buttons. The phone branch reads the fetched map, so it works only after the fetch has
 * finished.
 */
package com.belsavan.nj.ui.activitys.gov.shop;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.belsavan.nj.R;
import com.belsavan.nj.client.ShopClient;
import com.belsavan.nj.ui.activitys.BaseActivity;
import com.belsavan.nj.utils.ToolUtils;

import java.util.Map;

public class ShopDetailActivity extends BaseActivity {
	private String shopId;
	private Map<String, Object> map;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shop_detail);
		String title=getIntent().getStringExtra("name");
		shopId=getIntent().getStringExtra("shopId");
		((TextView)findViewById(R.id.top_title)).setText(title);
		update();
	}
	
	/**
	 * Each id is tested on its own, and the phone branch dials whatever the map holds under
	 * "shoppingTel".
	 */
	public void forClick(View v){
		if(v.getId()==R.id.shop_detail_tel){
			ToolUtils.dialTel(this,map.get("shoppingTel").toString());
		}
		if(v.getId()==R.id.top_btn_back){
			finish();
		}
		if (v.getId() == R.id.top_btn_home) {
			ToolUtils.showHome(this);
		}
	}
	
	public void update() {
		// A spinner is created only when none is showing, so calling update again reuses the
		// visible one.
		if( progressDialog == null || !progressDialog.isShowing() ){
			progressDialog=new ProgressDialog(this,R.style.TBDialog);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.setMessage("正在加载......");
	     	progressDialog.show();
	     }
		new Thread(new Runnable(){
			public void run() {
				try {
					ShopClient client=new ShopClient();
					// shopId comes from the launching intent and is passed unchanged to the detail
					// request.
					map=client.getShopDetail(shopId);
					runOnUiThread(new Runnable() {
						public void run() {
							if( progressDialog != null || progressDialog.isShowing() ){
								progressDialog.dismiss();
							}
							showData();
						}
					});
				} catch (Exception e) {
					if( progressDialog != null || progressDialog.isShowing() ){
						progressDialog.dismiss();
					}
					ToolUtils.showException(ShopDetailActivity.this, e);
				}
			}
		}).start();
	}

	/**
	 * Expects the map to hold "shoppingTel", "shoppingAddress" and "shoppingDetails"; a missing
	 * key makes toString throw.
	 */
	private void showData() {
		((Button)findViewById(R.id.shop_detail_tel)).setText(map.get("shoppingTel").toString());
		((TextView)findViewById(R.id.shop_detail_address)).setText("地址： "+map.get("shoppingAddress").toString());

		TextView tv=(TextView)findViewById(R.id.shop_detail_detail);
		// The scrolling movement method lets the description view scroll its own text when it is
		// longer than the view.
		tv.setMovementMethod(ScrollingMovementMethod.getInstance());
		// The description arrives as HTML markup and is turned into styled text before display.
		CharSequence richText = Html.fromHtml(map.get("shoppingDetails").toString());
		tv.setText(richText);
	}
}
