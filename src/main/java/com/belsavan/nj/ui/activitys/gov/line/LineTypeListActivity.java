/*
 * Shows a list of line categories fetched through LineClient and opens LineRecommendationActivity
 * for the tapped one. onCreate calls update, which shows a blocking spinner and fetches the list
 * on a background thread. It then posts back to the UI thread to dismiss the spinner and call
 * showList, which binds the rows. onListItemClick reads the same list field, so row positions
 * match entries only after that fetch has replaced the list.
 */
package com.belsavan.nj.ui.activitys.gov.line;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.belsavan.nj.R;
import com.belsavan.nj.client.LineClient;
import com.belsavan.nj.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LineTypeListActivity extends ListActivity{
	protected ProgressDialog dialog;
	private List<Map<String, Object>> list=new ArrayList<Map<String, Object>>();
	private SimpleAdapter simpleAdapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.line_type_list);
		update();
	}
	
	private void update() {
		// A new spinner is built only when none is visible, so a repeated call does not stack
		// dialogs.
		if( dialog == null || !dialog.isShowing() ){
	    	dialog=new ProgressDialog(this,R.style.TBDialog);
	    	dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.setMessage("正在加载......");
	     	dialog.show();
	     }
		new Thread(new Runnable(){
			public void run() {
				try {
					LineClient client=new LineClient();
					list=client.getLineTypelist();
					// Views and adapters must be touched on the UI thread, so the dismiss and the
					// binding are posted back.
					runOnUiThread(new Runnable() {
						public void run() {
							if(dialog != null || dialog.isShowing()){
								dialog.dismiss();
							}
							showList();
						}
					});
				} catch (Exception e) {
					if(dialog != null || dialog.isShowing()){
						dialog.dismiss();
					}
					ToolUtils.showException(LineTypeListActivity.this, e);
				}
			}
		}).start();
		
	}

	private void showList() {
		if (!list.isEmpty()) {
			// Only each map's "value" entry is shown, in line_item_name; other keys stay in the
			// map for the click handler.
			simpleAdapter = new SimpleAdapter(this, list,R.layout.line_list_item, new String[] { "value"},new int[] { R.id.line_item_name });
			getListView().setAdapter(simpleAdapter);
		}else{
			((TextView)findViewById(android.R.id.empty)).setText("暂无数据");
		}
	}
	
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent it=new Intent(this, LineRecommendationActivity.class);
		// The "key" entry becomes the category extra and "value" the title; either being null
		// would make toString throw.
		it.putExtra("lineCategory", list.get(position).get("key").toString());
		it.putExtra("title", list.get(position).get("value").toString());
		startActivity(it);
	}
	
}
