/*
 * Splash screen that starts NewsService once and, on every resume, sends the app version and
 * subscriber id to the server through LogoClient in an AsyncTask. The returned weather and update
 * fields are saved in the NJLY shared preferences. MainActivity is started afterwards whether or
 * not the call succeeded.
 */
package com.belsavan.nj.ui.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.belsavan.nj.R;
import com.belsavan.nj.client.LogoClient;
import com.belsavan.nj.services.NewsService;
import com.belsavan.nj.utils.DatabaseHelper;
import com.belsavan.nj.utils.ToolUtils;

import java.util.Map;

public class LogoActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logo);
		
		DatabaseHelper dbHelper = new DatabaseHelper(this);
		SQLiteDatabase db  = dbHelper.getWritableDatabase();
		db.close();		
		//启动消息提醒服务
		Intent intent = new Intent();		 
	    intent.setAction(NewsService.ACTION); 		    
	    // setPackage makes the action-based intent explicit to this app, which newer Android
	    // versions require for starting services.
	    intent.setPackage(getPackageName());
	    startService(intent);	
	}

	@Override
	protected void onResume() {
		TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = telManager.getSubscriberId();			
		// A null subscriber id, for example with no SIM, is replaced by a fixed default before
		// sending.
		if (imsi==null) imsi = "411";

		String currentVersion ="";
		try {
			currentVersion =  this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Argument order matters: doInBackground reads the version as params[0] and the subscriber
		// id as params[1].
		new MyTask().execute(currentVersion, imsi);
		super.onResume();
	}
	
	class MyTask extends AsyncTask<String, Integer, Map> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Map doInBackground(String... params) {
			LogoClient client = new LogoClient();
			Map<String, Object> map = null;
			try {
				// Any failure leaves map null, which onPostExecute handles as the no-result
				// branch.
				map = client.getVersionInfo(params[0], params[1]);
			} catch (Exception e) {
			}
			return map;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Map result) {
			try {
				if (result== null){
					ToolUtils.toastText(LogoActivity.this, null);
				}else{
					SharedPreferences sharedPreferences = LogoActivity.this.getSharedPreferences("NJLY", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					// Server keys are stored under other names; for example, zhuantai becomes
					// tianqi and value becomes downFile. A missing key throws on toString, the
					// catch absorbs it, and nothing is saved because commit is never reached.
					editor.putString("tianqi", result.get("zhuantai").toString());
					editor.putString("fengxiang",result.get("fenxian").toString());
					editor.putString("qiwen",result.get("qiwen").toString());
					editor.putString("shidu",result.get("shidu").toString());
					editor.putString("weatherIcon",result.get("pics").toString());
					editor.putString("up",result.get("up").toString());
					editor.putString("downFile",result.get("value").toString());
					editor.commit();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}finally{
				// The finally block moves on to MainActivity even after a missing key or other
				// error.
				Intent it = new Intent(LogoActivity.this,MainActivity.class);
				LogoActivity.this.startActivity(it);
				LogoActivity.this.finish();
			}
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Back kills the whole process rather than this activity alone, and every other key is
			// consumed as well because true is returned.
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		return true;
	}
	
}
