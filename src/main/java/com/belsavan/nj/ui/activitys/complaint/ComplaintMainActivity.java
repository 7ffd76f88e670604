/*
 * Shows a consultation and complaint menu whose two entries each open the phone dialer prefilled
 * with a fixed number, plus the title-bar home and back buttons. All handling happens in forClick,
 * which dispatches on the clicked view's id.
 */
package com.belsavan.nj.ui.activitys.complaint;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.belsavan.nj.R;
import com.belsavan.nj.utils.ToolUtils;

public class ComplaintMainActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.complaint_main);

		TextView topTitle = (TextView) findViewById(R.id.top_title);
		topTitle.setText("咨询投诉");
	}

	/**
	 * 屏幕点击事件
	 * 
	 * @param v
	 */
	public void forClick(View v) {
		switch (v.getId()) {
		case R.id.complaint_main_consultation:
			// ACTION_DIAL only fills in the dialer; the user still has to place the call, so no
			// call permission is needed.
			Intent consultationIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "000-00000002"));
			startActivity(consultationIntent);
			break;
		case R.id.complaint_main_comp:
			Intent complaintIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "000-00000001"));
			startActivity(complaintIntent);
			break;
		case R.id.top_btn_home:
			ToolUtils.showHome(this);
			break;
		case R.id.top_btn_back:
			this.finish();
			break;
		default:
			break;

		}

	}
}
