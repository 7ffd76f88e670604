/*
 * Hosts two list tabs in one container through ActivityGroup's local activity manager. onCreate
 * embeds LineTypeListActivity under the id "first". forClick swaps the container to
 * LineTypeListActivity or LineThemeListActivity, sets the matching title, and handles back and
 * home. The current tab's button is disabled and the other is re-enabled, so the disabled button
 * marks which tab is showing.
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

/**
 * 推荐线路
 * */
public class LineMainActivity extends ActivityGroup {

	private Button tabLineFirst, tabLineLast;
	private LinearLayout container = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.line_main);
		((TextView) findViewById(R.id.top_title)).setText("推荐线路");
		tabLineFirst = (Button) findViewById(R.id.line_main_first);
		// The first tab is shown at start, so its button starts disabled.
		tabLineFirst.setEnabled(false);
		tabLineLast = (Button) findViewById(R.id.line_main_last);

		container = (LinearLayout) findViewById(R.id.line_tab_container);
		// The container holds only the current tab's decor view, so it is cleared before each
		// swap.
		container.removeAllViews();
		Intent receiveIt = new Intent(this, LineTypeListActivity.class);
		container.addView(getLocalActivityManager().startActivity("first",
				receiveIt).getDecorView());
	}

	/**
	 * One handler for the buttons wired in the layout. The checks are separate ifs, not an else-if
	 * chain, so every check runs on each click; a click on back or home also re-enables both tab
	 * buttons through the else branches.
	 */
	public void forClick(View v) {
		if (v.getId() == R.id.line_main_first) {
			((TextView) findViewById(R.id.top_title)).setText("推荐线路");
			tabLineFirst.setEnabled(false);
			container.removeAllViews();
			Intent receiveIt = new Intent(this, LineTypeListActivity.class);
			container.addView(getLocalActivityManager().startActivity("first",
					receiveIt).getDecorView());
		} else {
			tabLineFirst.setEnabled(true);
		}

		if (v.getId() == R.id.line_main_last) {
			((TextView) findViewById(R.id.top_title)).setText("主题线路");
			tabLineLast.setEnabled(false);
			container.removeAllViews();
			Intent receiveIt = new Intent(this, LineThemeListActivity.class);
			container.addView(getLocalActivityManager().startActivity("last",
					receiveIt).getDecorView());
		} else {
			tabLineLast.setEnabled(true);
		}

		if (v.getId() == R.id.top_btn_back) {
			finish();
		}

		if (v.getId() == R.id.top_btn_home) {
			Intent it = new Intent(this, MainActivity.class);
			// CLEAR_TOP brings an existing MainActivity forward and clears the activities above
			// it, and finish closes this group as well.
			it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(it);
			finish();
		}
		
	}
}
