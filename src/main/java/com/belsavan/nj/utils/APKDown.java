/*
 * Opens another app if it is installed, and otherwise starts a dialog screen offering to download
 * it. startAPK asks checkInstalledApk whether the package exists. It then either launches the
 * given component by explicit name or starts ApkDialog with the download address and a prompt
 * naming the app.
 */
package com.belsavan.nj.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.belsavan.nj.ui.activitys.ApkDialog;

public class APKDown {
	public static void startAPK(Context context, String packageName,
			String componentName, String downUrl, String showTitle) {
		if (checkInstalledApk(context, packageName)) {
			Intent mIntent = new Intent();
			// componentName must be an activity class inside packageName, because the pair
			// together targets the launch.
			ComponentName cn = new ComponentName(packageName, componentName);
			mIntent.setComponent(cn);
			mIntent.setAction("android.intent.action.MAIN");
			mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(mIntent); // 启动之
		} else { // 下载apk
			Intent intent = new Intent(context, ApkDialog.class);
			intent.putExtra("downUrl", downUrl);
			intent.putExtra("showMessage", "是否联网下载软件 " + showTitle
					+ " ?");
			// Needed in both branches because the context may not be an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * 检查是否已安装该apk
	 * 
	 * @param packName
	 * @return true已安装 false未安装
	 */
	static boolean checkInstalledApk(Context context, String packName) {
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo = null;

		try {
			packageInfo = packageManager.getPackageInfo(packName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// For an absent package, getPackageInfo throws NameNotFoundException, which is caught and
		// leaves packageInfo null, so the result is false. A true result needs the returned name
		// to equal the requested one.
		if (packageInfo == null
				|| packageInfo.packageName == null
				|| "".equals(packageInfo.packageName)
				|| !packageInfo.packageName.equals(packName))
			return false;
		else
			return true;
	}

	/*
	 * 获取应用程序的第一个activity
	 */
	private static String getActivityName(Context ctx, String packname)
			throws Exception {
		// Returns the first entry of the package's activities array, or null when it has none; an
		// absent package makes getPackageInfo throw.
		PackageInfo pkg_info = ctx.getPackageManager().getPackageInfo(packname,
				PackageManager.GET_ACTIVITIES);
		ActivityInfo[] activity_infos = pkg_info.activities;
		if (activity_infos != null && activity_infos.length > 0) {
			return activity_infos[0].name;
		} else
			return null;
	}
}
