/*
 * Shows one section of a tour line's details as HTML in a WebView, picked by the "type" extra.
 * onCreate reads "type" and "lineId" and calls update, which fetches through LineClient on a
 * worker thread and then calls showData on the UI thread. The map and list fields carry the
 * fetched result from the worker thread to showData. Type "0" renders the "detail" HTML, "1"
 * builds a day-by-day journey page, and "2" renders the "note" HTML.
 */
package com.belsavan.nj.ui.activitys.gov.line;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

import com.belsavan.nj.R;
import com.belsavan.nj.client.LineClient;
import com.belsavan.nj.ui.activitys.BaseActivity;
import com.belsavan.nj.utils.ToolUtils;

import java.util.List;
import java.util.Map;

/**
 * 线路详情
 * */
public class LineDetailActivity extends BaseActivity {

	/**
	 * Set by the worker thread for types "0" and "2", then read by showData.
	 */
	private Map<String, Object>map;
	
	private String type, lineId;
	
	/**
	 * Set for type "1"; each entry must hold "day" and "journey" keys, which showData reads.
	 */
	private List<Map<String,Object>>list;
	
	private WebView wv;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.line_detail);
		wv=(WebView) findViewById(R.id.line_detail_web);
		// Lets the user zoom the rendered HTML.
		wv.getSettings().setBuiltInZoomControls(true);
		type=getIntent().getStringExtra("type");
		lineId=getIntent().getStringExtra("lineId");
		update();
	}
	
	/**
	 * Shows a non-cancelable spinner unless one is already showing, then fetches on a new thread
	 * so the network call stays off the UI thread. Results reach the WebView only through
	 * runOnUiThread. A type other than "0", "1" or "2" fetches nothing but still reaches showData,
	 * which then loads nothing.
	 */
	public void update() {
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = new ProgressDialog(LineDetailActivity.this,
					R.style.TBDialog);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.setMessage("正在加载......");
			progressDialog.show();
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					LineClient client = new LineClient();
					if("0".equals(type)){
						map=client.getLineInfoByKey(lineId);
					}else if("1".equals(type)){
						list=client.getLineJourney(lineId);
					}else if("2".equals(type)){
						map=client.getLineInfoByKeyNote(lineId);
					}
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (progressDialog != null || progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
							showData();
						}
					});
				}catch (Exception e) {
					if (progressDialog != null || progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					// showData is skipped on failure, so the WebView stays empty.
					ToolUtils.showException(LineDetailActivity.this, e);
				}
			}
		}).start();
	}
	
	/**
	 * Every branch passes the HTML to loadDataWithBaseURL with a null base URL and UTF-8 encoding.
	 */
	private void showData(){
		if("0".equals(type)){
			wv.loadDataWithBaseURL(null, map.get("detail").toString(), "text/html", "utf-8", null);
		}else if("1".equals(type)){
			String e="";
			// Each entry adds a bold heading with the day number, then its journey text and a
			// blank line; for example, day "2" gives the heading 第2天.
			for(Map<String,Object>map:list){
				e=e+"<b><font color='black' size='4'>第"+map.get("day").toString()+"天"+"</b></font>"+"<br>"+map.get("journey").toString()+"<br><br>";
			}
			wv.loadDataWithBaseURL(null, e, "text/html", "utf-8", null);
		}else if("2".equals(type)){
			wv.loadDataWithBaseURL(null, map.get("note").toString(), "text/html", "utf-8", null);
		}
	}
}
