package com.belsavan.nj.ui.activitys.around;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.belsavan.nj.R;
import com.belsavan.nj.utils.ToolUtils;

/**
 * 周边：按类别查询当前位置附近的地点
 */
public class AroundMainActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.around_main);

		TextView topTitle = (TextView) findViewById(R.id.top_title);
		topTitle.setText("周边");
	}

	/**
	 * 屏幕点击事件
	 * 
	 * @param v
	 */
	public void forClick(View v) {
		switch (v.getId()) {
		case R.id.top_btn_home:
			ToolUtils.showHome(this);
			break;
		case R.id.top_btn_back:
			this.finish();
			break;
		case R.id.around_main_food:
			showList("餐饮");
			break;
		case R.id.around_main_hotel:
			showList("住宿");
			break;
		case R.id.around_main_scgw:
			showList("购物");
			break;
		case R.id.around_main_xxyl:
			showList("休闲娱乐");
			break;
		default:
			break;
		}
	}

	/**
	 * 以最近一次定位的位置打开该类别的列表
	 * 
	 * @param type
	 */
	private void showList(String type) {
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location == null) {
			ToolUtils.toastText(this, "正在定位,请稍后......");
		} else {
			Intent it = new Intent(this, AroundListActivity.class);
			it.putExtra("title", type);
			it.putExtra("type", type);
			it.putExtra("lat", location.getLatitude());
			it.putExtra("lon", location.getLongitude());
			startActivity(it);
		}
	}
}
