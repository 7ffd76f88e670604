/*
 * Shows a line's detail screen with three tabs, each embedding a LineDetailActivity in one
 * container. onCreate picks the layout from "detailType": "recommendation" fills travel agency,
 * cost and a phone button from the extras, and any other value shows the theme layout with only
 * the title. Both layouts must contain the same top bar, tab button and container ids, because the
 * code after the branch looks them up in whichever layout is set. The tabs pass "type" "0", "1" or
 * "2" with lineId, so LineDetailActivity shows the detail HTML, the day-by-day journey or the note
 * HTML.
 */
package com.belsavan.nj.ui.activitys.gov.line;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsavan.nj.R;
import com.belsavan.nj.ui.activitys.MainActivity;
import com.belsavan.nj.utils.ToolUtils;

/**
 * 线路详情
 * */
public class LineMainDetailActivity extends ActivityGroup {

	private Button tabLineThemeFirst, tabLineThemeSecond, tabLineThemeLast;
	private LinearLayout container = null;
	/**
	 * tel is set only in the recommendation layout and stays null otherwise.
	 */
	private String lineId, tel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		String detailType=getIntent().getStringExtra("detailType");
		String title=getIntent().getStringExtra("title");
		// Because the literal comes first, a null detailType falls through to the theme layout.
		if("recommendation".equals(detailType)){
			setContentView(R.layout.line_detail_recommendation);
			String travel=getIntent().getStringExtra("travel");
			String cost=getIntent().getStringExtra("cost");
			tel=getIntent().getStringExtra("tel");
			((TextView)findViewById(R.id.line_detail_recommendation_title)).setText(title);
			((TextView)findViewById(R.id.line_detail_recommendation_travel)).setText("旅行社："+travel);
			((TextView)findViewById(R.id.line_detail_recommendation_cost)).setText("价格："+cost);
			((Button)findViewById(R.id.line_detail_recommendation_tel)).setText(tel);
		}else{
			setContentView(R.layout.line_detail_theme);
			((TextView)findViewById(R.id.line_detail_theme_title)).setText(title);
		}
		((TextView) findViewById(R.id.top_title)).setText("线路详情");
		tabLineThemeFirst = (Button) findViewById(R.id.line_detail_theme_first);
		// The first tab is embedded at start, so its button starts disabled.
		tabLineThemeFirst.setEnabled(false);
		tabLineThemeSecond = (Button) findViewById(R.id.line_detail_theme_second);
		tabLineThemeLast = (Button) findViewById(R.id.line_detail_theme_last);

		// Read once and reused by every tab's intent.
		lineId = getIntent().getStringExtra("lineId");
		container = (LinearLayout) findViewById(R.id.line_detail_theme_container);
		container.removeAllViews();
		Intent receiveIt = new Intent(this, LineDetailActivity.class);
		receiveIt.putExtra("type", "0");
		receiveIt.putExtra("lineId", lineId);
		container.addView(getLocalActivityManager().startActivity("first",
				receiveIt).getDecorView());
	}

	/**
	 * Each tab check has an else that re-enables its button, so after a tab click only that tab is
	 * disabled. Clicks on back, home or the phone button re-enable all three tab buttons.
	 */
	public void forClick(View v) {
		if (v.getId() == R.id.line_detail_theme_first) {
			tabLineThemeFirst.setEnabled(false);
			container.removeAllViews();
			Intent receiveIt = new Intent(this, LineDetailActivity.class);
			receiveIt.putExtra("type", "0");
			receiveIt.putExtra("lineId", lineId);
			container.addView(getLocalActivityManager().startActivity("first",
					receiveIt).getDecorView());
		} else {
			tabLineThemeFirst.setEnabled(true);
		}

		if (v.getId() == R.id.line_detail_theme_second) {
			tabLineThemeSecond.setEnabled(false);
			container.removeAllViews();
			Intent receiveIt = new Intent(this, LineDetailActivity.class);
			receiveIt.putExtra("type", "1");
			receiveIt.putExtra("lineId", lineId);
			container.addView(getLocalActivityManager().startActivity("second",
					receiveIt).getDecorView());
		} else {
			tabLineThemeSecond.setEnabled(true);
		}
		
		if (v.getId() == R.id.line_detail_theme_last) {
			tabLineThemeLast.setEnabled(false);
			container.removeAllViews();
			Intent receiveIt = new Intent(this, LineDetailActivity.class);
			receiveIt.putExtra("type", "2");
			receiveIt.putExtra("lineId", lineId);
			container.addView(getLocalActivityManager().startActivity("last",
					receiveIt).getDecorView());
		} else {
			tabLineThemeLast.setEnabled(true);
		}

		if (v.getId() == R.id.top_btn_back) {
			finish();
		}

		if (v.getId() == R.id.top_btn_home) {
			Intent it = new Intent(this, MainActivity.class);
			it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(it);
			finish();
		}
		
		// This button exists only in the recommendation layout, where tel was filled from the
		// extras.
		if(v.getId()==R.id.line_detail_recommendation_tel){
			ToolUtils.dialTel(this, tel);
		}

	}
}
