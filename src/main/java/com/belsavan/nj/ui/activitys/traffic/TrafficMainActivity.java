/*
 * The transport menu. forClick routes each tap by view id: back and home, the map navigation
 * screen, and two web pages opened in WebViewActivity with "url" and "title" extras. The video
 * entry instead hands APKDown the package and activity of a separate app, an apk download address
 * and a display name.
 */
package com.belsavan.nj.ui.activitys.traffic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.belsavan.nj.R;
import com.belsavan.nj.ui.activitys.WebViewActivity;
import com.belsavan.nj.ui.activitys.traffic.navigation.NavigationActivity;
import com.belsavan.nj.utils.APKDown;
import com.belsavan.nj.utils.ToolUtils;

public class TrafficMainActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.traffic_main);
		((TextView)findViewById(R.id.top_title)).setText("交通出行");
	}
	
	 public void forClick(View v) {
	    	
	    	
	        switch (v.getId()) {
	    	case R.id.top_btn_back: 
	    		finish();
	            break;
	    	case R.id.top_btn_home:
	    		ToolUtils.showHome(this);
	            break;	
	        case R.id.traffic_main_navigation://地图导航
		       	// Opens the map screen, which handles location, POI search and route planning.
		       	Intent itNavigation = new Intent(this,NavigationActivity.class);
		        this.startActivity(itNavigation);
	            break;
	        case R.id.traffic_main_train: 
	        	// WebViewActivity takes the page to load from the "url" extra and its heading from
	        	// the "title" extra.
	        	Intent itTrain = new Intent(this,WebViewActivity.class);
	    	    itTrain.putExtra("url","http://wap.118114.cn/bst/train/c.jsp?fr=gsww");
	    	    itTrain.putExtra("title","列车");
		        this.startActivity(itTrain);
	            break;
	        case R.id.traffic_main_ticket: 
	        	Intent itTicket = new Intent(this,WebViewActivity.class);
	    	    itTicket.putExtra("url","http://wap.118114.cn/bst/planticket/txt.jsp?colid=2009&colcd=1086&fr=bst&pd=2752");
	    	    itTicket.putExtra("title","机票");
		        this.startActivity(itTicket);
	            break;
	        // startAPK receives the target app's package name, its activity class, an apk download
	        // address and the label to show.
	        case R.id.traffic_main_video: 
	        	//启动apk看天翼
	        	APKDown.startAPK(this, "com.junze.traffic.ui", "com.junze.traffic.ui.TrafficLogin",
	        			"http://203.0.113.1/JSVideoInTraffic/v/jstv.apk","天翼看交通");
	     	break;
	        // Taps on any other view id are ignored.
	        default:
	            break;
	        }
	    }
}
