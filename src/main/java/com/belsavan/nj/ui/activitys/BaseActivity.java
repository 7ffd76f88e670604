/*
 * Activity base that adds one ProgressDialog field for subclasses to create and show.
 */
package com.belsavan.nj.ui.activitys;

import android.app.Activity;
import android.app.ProgressDialog;

public class BaseActivity extends Activity {
	protected ProgressDialog progressDialog;
}
