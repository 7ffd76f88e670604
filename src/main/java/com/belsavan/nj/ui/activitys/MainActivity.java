/*
 * Builds the main menu screen. At creation it installs the app-wide crash handler and fills the
 * weather row from values another screen saved in the "NJLY" preferences. When the saved "up" flag
 * is "1", it also opens ApkDialog with the saved download address. forClick then maps each menu
 * button's id to the module screen it starts, and ids with no case do nothing.
 */
package com.belsavan.nj.ui.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsavan.nj.R;
import com.belsavan.nj.ui.activitys.around.AroundMainActivity;
import com.belsavan.nj.ui.activitys.complaint.ComplaintMainActivity;
import com.belsavan.nj.ui.activitys.gov.GovMainActivity;
import com.belsavan.nj.ui.activitys.information.InformationMainActivity;
import com.belsavan.nj.ui.activitys.traffic.TrafficMainActivity;
import com.belsavan.nj.ui.activitys.weibo.WeiboMainActivity;
import com.belsavan.nj.utils.UncaughtException;

/**
 * 主菜单页：天气、版本更新提示、各模块入口
 */
public class MainActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, because Android refuses a window
		// feature once content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		// 未捕获的异常交给错误报告页面
		Thread.setDefaultUncaughtExceptionHandler(new UncaughtException(this));

		// 天气和版本信息由LogoActivity保存
		SharedPreferences sp = getSharedPreferences("NJLY", Context.MODE_PRIVATE);
		((TextView) findViewById(R.id.main_weatehr_state)).setText(sp.getString("tianqi", ""));
		((TextView) findViewById(R.id.main_weatehr_other)).setText((sp.getString("fengxiang", "") + " "
				+ sp.getString("qiwen", "") + " " + sp.getString("shidu", "")).trim());
		// The saved icon name maps to a drawable named "a_" plus that name, so "7" looks up a_7.
		// An empty name skips the lookup. getIdentifier returns 0 when no drawable has that name.
		// Both cases fall back to weather_nothing.
		String weatherIcon = sp.getString("weatherIcon", "");
		int iconId = "".equals(weatherIcon) ? 0 : getResources().getIdentifier("a_" + weatherIcon, "drawable", getPackageName());
		((ImageView) findViewById(R.id.weather_icon)).setImageResource(iconId == 0 ? R.drawable.weather_nothing : iconId);

		// up为1表示有新版本
		if ("1".equals(sp.getString("up", ""))) {
			// ApkDialog opens on top of the menu every time the menu is created while the saved
			// flag stays "1".
			Intent it = new Intent(this, ApkDialog.class);
			it.putExtra("downUrl", sp.getString("downFile", ""));
			it.putExtra("showMessage", "发现新版本,是否下载更新?");
			startActivity(it);
		}
	}

	/**
	 * 菜单点击事件
	 * 
	 * @param v
	 */
	public void forClick(View v) {
		// Each case starts the module's screen without finishing this one, so Back returns to the
		// menu.
		switch (v.getId()) {
		case R.id.main_gov:
			startActivity(new Intent(this, GovMainActivity.class));
			break;
		case R.id.main_traffic:
			startActivity(new Intent(this, TrafficMainActivity.class));
			break;
		case R.id.main_around:
			startActivity(new Intent(this, AroundMainActivity.class));
			break;
		case R.id.main_weibo:
			startActivity(new Intent(this, WeiboMainActivity.class));
			break;
		case R.id.main_information:
			startActivity(new Intent(this, InformationMainActivity.class));
			break;
		case R.id.main_complaint:
			startActivity(new Intent(this, ComplaintMainActivity.class));
			break;
		default:
			break;
		}
	}
}
