/*
 * Opens a companion app. If the package is installed, it starts the named component with the MAIN
 * action. If not, it copies an APK of the given name from the app's assets into the app's external
 * files directory and asks the system to install it from there.
 */
package com.belsavan.nj.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class APKUtils {
	/**
	 * 已安装则启动指定组件，否则安装assets中自带的apk
	 */
	public static void startAPK(Context context, String packageName,
			String componentName, String apkName) {
		// APKDown.checkInstalledApk decides between launching and installing.
		if (APKDown.checkInstalledApk(context, packageName)) {
			Intent mIntent = new Intent();
			mIntent.setComponent(new ComponentName(packageName, componentName));
			mIntent.setAction("android.intent.action.MAIN");
			context.startActivity(mIntent);
		} else {
			try {
				// 复制到安装程序可以读取的位置
				File file = new File(context.getExternalFilesDir(null), apkName);
				InputStream is = context.getAssets().open(apkName);
				FileOutputStream fos = new FileOutputStream(file);
				// The copy runs in 1 KB chunks until read returns -1 at the end of the asset.
				byte buf[] = new byte[1024];
				int numread;
				while ((numread = is.read(buf)) != -1) {
					fos.write(buf, 0, numread);
				}
				fos.close();
				is.close();

				Intent intent = new Intent(Intent.ACTION_VIEW);
				// NEW_TASK is set because context need not be an Activity, and starting an
				// activity from any other context requires that flag.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setDataAndType(Uri.fromFile(file),
						"application/vnd.android.package-archive");
				context.startActivity(intent);
			} catch (IOException e) {
				// Any IOException from opening, reading or writing ends here, and no install is
				// started.
				ToolUtils.toastText(context, "安装文件复制失败");
			}
		}
	}
}
