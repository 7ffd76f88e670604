/*
 * Shows a single news item. onCreate reads the "informationId" extra and calls update, which shows
 * a blocking spinner and fetches the item with InformationClient on a worker thread. The result is
 * handed back through runOnUiThread to showData, which puts the "title" into a TextView and the
 * "detail" HTML into the WebView. The map field is written by the worker thread and read by
 * showData only after that hand-off.
 */
package com.belsavan.nj.ui.activitys.information;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.belsavan.nj.R;
import com.belsavan.nj.client.InformationClient;
import com.belsavan.nj.ui.activitys.BaseActivity;
import com.belsavan.nj.utils.ToolUtils;

import java.util.Map;

public class InformationDetailActivity extends BaseActivity {

	/**
	 * Filled by update's worker thread. showData calls toString on its "title" and "detail"
	 * values, so both keys must be present.
	 */
	private Map<String, Object> map;
	private String infoId;
	private WebView wv;
	/**
	 * Dialog id that forClick passes to showDialog when the type button is clicked.
	 */
	private final int LISTDIALOG=3;
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        requestWindowFeature( Window.FEATURE_NO_TITLE);
    	setContentView(R.layout.information_detail);
    	((TextView)findViewById(R.id.top_title)).setText("快讯详情");
    	wv=(WebView)findViewById(R.id.information_detail_web);
    	Intent it=getIntent();
    	// The only extra this screen reads. The list screen also sends "title" and "time", but the
    	// title shown here comes from the fetched map.
    	infoId=it.getStringExtra("informationId");
    	update();
    }

    public void update(){
  	  
  	    // progressDialog is inherited from BaseActivity. A new spinner is built only when none is
  	    // showing, so overlapping update calls do not stack dialogs.
  	    if(progressDialog==null||!progressDialog.isShowing()){
    		
    		progressDialog = new ProgressDialog(this,R.style.TBDialog);
    		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setIndeterminate(true);
			// Not cancelable, so the user cannot dismiss the spinner and use the empty screen
			// while the fetch runs.
			progressDialog.setCancelable(false);
    		progressDialog.setMessage("正在加载......");
    		progressDialog.show();
    	}
	    new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					InformationClient client = new InformationClient();
					// Blocking network call, which is why it runs on this worker thread and not on
					// the UI thread.
					map=client.getTouristInfoByKey(infoId);
					// Views may only be changed on the UI thread, so dismissing the spinner and
					// filling the views are posted there.
					runOnUiThread(new Runnable() {								
						@Override
						public void run() {
							if(progressDialog!=null||progressDialog.isShowing()){
				    			progressDialog.dismiss();
				    		}
							showData();
							
						}
					});
				} catch (Exception e) {
					if(progressDialog!=null||progressDialog.isShowing()){
		    			progressDialog.dismiss();
		    		}
			        ToolUtils.showException(InformationDetailActivity.this,e);
			        
				}
			}
		}).start();
    }
    
    public void forClick(View v) {

    	if (v.getId() == R.id.top_btn_home) {
    		ToolUtils.showHome(this);
     	} else if(v.getId()== R.id.top_btn_back){
         finish();
         
        } else if (v.getId() == R.id.shop_main_type) {
        	showDialog(LISTDIALOG); 
        }
    }
    
    private void showData(){
    	((TextView)findViewById(R.id.information_detail_title)).setText(map.get("title").toString());
        // The detail string is an HTML fragment loaded as UTF-8 text/html with no base URL.
        wv.loadDataWithBaseURL(null, map.get("detail").toString(), "text/html","utf-8",null);
    }
}
