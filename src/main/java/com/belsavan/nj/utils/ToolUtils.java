/*
 * Static helpers for screens. They show toasts that tell a network failure apart from a data
 * error, report an error and then close the activity, dial a phone number after a format check,
 * and return to the main screen.
 */
package com.belsavan.nj.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Toast;

import com.belsavan.nj.ui.activitys.MainActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ToolUtils {
	/**
	 * 显示提示信息,检查网络状态
	 * @param msg
	 */
	public static void toastText(Context context, String msg){
		// A null message means a failed request, so the active network is checked: the toast
		// reports a data error when connected and a network error when not.
		if(msg == null){
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE); 
		    NetworkInfo ni = cm.getActiveNetworkInfo();
		    boolean netStatus = false;
		    if (ni != null && ni.isConnectedOrConnecting()) {
		    	netStatus = true;
		    }
		    if(netStatus == true){
		    	Toast.makeText(context, "获取数据出错!", Toast.LENGTH_LONG).show();
		    }else{
		    	Toast.makeText(context, "网络异常,请检查网络", Toast.LENGTH_LONG).show();
		    }
		}else{
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 显示错误信息
	 * @param e
	 */
	public static void showException(final Context context, Exception e){
		((Activity)context).runOnUiThread(new Runnable() {			
			@Override
			public void run() {
				// The context must be an Activity; the work runs on its UI thread, so callers may
				// be on a worker thread, and the activity is finished afterwards.
				ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE); 
			    NetworkInfo ni = cm.getActiveNetworkInfo();
			    boolean netStatus = false;
			    if (ni != null && ni.isConnectedOrConnecting()) {
			    	netStatus = true;
			    }
			    if(netStatus == true){
			    	Toast.makeText(context, "获取数据出错!", Toast.LENGTH_LONG).show();
			    }else{
			    	Toast.makeText(context, "网络异常,请检查网络", Toast.LENGTH_LONG).show();
			    }
			    ((Activity)context).finish();
			}
		});
		
	}
	
	/**
	 * 拨打电话
	 * @param mobiles
	 */
	public static void dialTel(Context context,String mobiles){
		// Accepts an optional 2 to 4 digit area code with a separator, then 3 to 8 digits and
		// optional extra groups. It also accepts a mobile number made of an optional 0, then 1,
		// then 3 or 5, then nine digits. For example, 025-84561234 matches the first form.
		String check = "(^(\\d{2,4}[-_－—]?)?\\d{3,8}([-_－—]?\\d{3,8})?([-_－—]?\\d{1,7})?$)|(^0?1[35]\\d{9}$)";
		Pattern p = Pattern.compile(check);
		Matcher m = p.matcher(mobiles);
		if(m.matches()){
			// ACTION_DIAL opens the dialer with the number filled in but does not place the call.
			Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+mobiles));
			context.startActivity(intent);
		}else{
			toastText(context,"电话号码错误！");
		}
	}
	
	/**
	 * 返回主页面
	 * @param activity
	 */
	public static void showHome(Activity activity) {
		Intent intent = new Intent(activity, MainActivity.class);
		// CLEAR_TOP removes the activities above an existing MainActivity in the task rather than
		// stacking a new one over them.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.finish();
	} 
}
