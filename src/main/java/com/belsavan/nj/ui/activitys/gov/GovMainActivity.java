/*
 * Menu screen of recommendation categories. forClick maps each button id to one of three outcomes:
 * starting a sub-activity (travel, line, sign, shop, good) with a plain intent, handing an
 * external app to APKDown.startAPK, or the title-bar home and back actions. The screen keeps no
 * state and loads no data itself.
 */
package com.belsavan.nj.ui.activitys.gov;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.belsavan.nj.R;
import com.belsavan.nj.ui.activitys.gov.good.GoodMainActivity;
import com.belsavan.nj.ui.activitys.gov.line.LineMainActivity;
import com.belsavan.nj.ui.activitys.gov.shop.ShopMainActivity;
import com.belsavan.nj.ui.activitys.gov.sign.SignMainActivity;
import com.belsavan.nj.ui.activitys.gov.travel.TravelMainActivity;
import com.belsavan.nj.utils.APKDown;
import com.belsavan.nj.utils.ToolUtils;

public class GovMainActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gov_main);

		TextView topTitle = (TextView) findViewById(R.id.top_title);
		topTitle.setText("官方推荐");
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
		// The sub-screens are started without any extras.
		case R.id.gov_main_travel:
			Intent itTravel = new Intent(this, TravelMainActivity.class);
			startActivity(itTravel);
			break;
		case R.id.gov_main_line:
			Intent itLine = new Intent(this, LineMainActivity.class);
			startActivity(itLine);
			break;
		case R.id.gov_main_sign:
			Intent itSign = new Intent(this, SignMainActivity.class);
			startActivity(itSign);
			break;
		case R.id.gov_main_shop:
			Intent itShop = new Intent(this, ShopMainActivity.class);
			startActivity(itShop);
			break;
		case R.id.gov_main_good:
			Intent itGood = new Intent(this, GoodMainActivity.class);
			startActivity(itGood);
			break;
		case R.id.gov_main_tyyy:
			// Each external-app entry passes APKDown.startAPK the target package name, the
			// activity class inside that package, an APK download address and a display label.
			APKDown.startAPK(this, "cn.cmts", "cn.cmts.app.Welcome", "http://movie.example/E_movie.apk", "天翼院线通");
			break;
		case R.id.gov_main_tyhg:
			// Same argument order as the entry above, only with a different package, activity,
			// address and label.
			APKDown.startAPK(this, "com.zhenhuasuan", "com.zhenhuasuan.Activity.FlashScreenActivity", "http://203.0.113.10:18082/ZhenHuaSuan.apk", "真划算");
			break;
		default:
			break;

		}

	}
}
