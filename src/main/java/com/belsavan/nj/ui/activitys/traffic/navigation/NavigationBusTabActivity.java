/*
 * Hosts NavigationBusActivity inside the container layout through the LocalActivityManager. Four
 * tab buttons each start it with a different busMode extra (0, 2, 3 or 4) under the ids Module1 to
 * Module4. onCreate loads the first tab. Disabling a button marks it as the selected tab.
 */
package com.belsavan.nj.ui.activitys.traffic.navigation;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsavan.nj.R;
import com.belsavan.nj.utils.ToolUtils;

/**
 * @功能:显示四种公交方式选择界面
 */
public class NavigationBusTabActivity extends ActivityGroup {
	private Button tabFirst, tabSecond, tabThird, tabFourth;
	private LinearLayout container = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.navigation_bus_tabhost);
		((TextView)findViewById(R.id.top_title)).setText("公交信息");
		
		tabFirst = (Button)findViewById(R.id.navigation_bus_first);
		// The first tab starts out selected because its content is loaded below.
		tabFirst.setEnabled(false);
		tabSecond = (Button)findViewById(R.id.navigation_bus_second);
		tabThird = (Button)findViewById(R.id.navigation_bus_third);
		tabFourth = (Button)findViewById(R.id.navigation_bus_fourth);
		container = (LinearLayout)findViewById(R.id.navigation_bus_container);
		// The container is emptied so that only one embedded activity's view is shown.
		container.removeAllViews();
		Intent receiveIt = new Intent(this, NavigationBusActivity.class);
		receiveIt.putExtra("busMode", 0);
		container.addView(getLocalActivityManager().startActivity("Module1", receiveIt)
				.getDecorView());
	}
	
	/**
	 * Takes the clicked view. The tab checks are separate ifs, and each one's else re-enables its
	 * button, so a tab click disables only that tab and enables the other three. The home and back
	 * buttons re-enable all four.
	 */
	public void forClick(View v){
	    if(v.getId() == R.id.top_btn_home){
	        //返回首页
	        ToolUtils.showHome(this);
	    }
	    if(v.getId() == R.id.top_btn_back){
	    	finish();
	    }
		if(v.getId() == R.id.navigation_bus_first){
			tabFirst.setEnabled(false);
			container.removeAllViews();
			Intent receiveIt = new Intent(this, NavigationBusActivity.class);
			receiveIt.putExtra("busMode", 0);
			container.addView(getLocalActivityManager().startActivity("Module1", receiveIt)
					.getDecorView());
		} else {
			// Re-enabling every tab that was not clicked lets the previously selected tab be
			// chosen again.
			tabFirst.setEnabled(true);
		}
		if(v.getId() == R.id.navigation_bus_second){
			tabSecond.setEnabled(false);
			container.removeAllViews();
			Intent receiveIt = new Intent(this, NavigationBusActivity.class);
			receiveIt.putExtra("busMode", 2);
			container.addView(getLocalActivityManager().startActivity("Module2", receiveIt)
					.getDecorView());
		} else {
			tabSecond.setEnabled(true);
		}
		if(v.getId() == R.id.navigation_bus_third){
			tabThird.setEnabled(false);
			container.removeAllViews();
			Intent receiveIt = new Intent(this, NavigationBusActivity.class);
			receiveIt.putExtra("busMode", 3);
			container.addView(getLocalActivityManager().startActivity("Module3", receiveIt)
					.getDecorView());
		} else {
			tabThird.setEnabled(true);
		}
		if(v.getId() == R.id.navigation_bus_fourth){
			tabFourth.setEnabled(false);
			container.removeAllViews();
			Intent receiveIt = new Intent(this, NavigationBusActivity.class);
			receiveIt.putExtra("busMode", 4);
			container.addView(getLocalActivityManager().startActivity("Module4", receiveIt)
					.getDecorView());
		} else {
			tabFourth.setEnabled(true);
		}
	}
}
