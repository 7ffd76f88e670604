/*
 * Dialog-style activity that shows a message and, on request, downloads an APK from the intent's
 * URL into a folder on external storage, then hands it to the package installer. down_file runs on
 * a worker thread and reports through sendMsg to the Handler. The Handler reads the shared fields
 * fileSize and downLoadFileSize to drive the progress bar on the main thread. Code 0 sets the
 * maximum, 1 advances progress, 2 launches the install and closes the dialog, and -1 restores the
 * first view and shows the error.
 */
package com.belsavan.nj.ui.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.belsavan.nj.R;
import com.belsavan.nj.utils.ToolUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class ApkDialog extends Activity {

	private ImageButton btn_close;
	private Button btn_down;
	private String downUrl;
	private String showMessage;
	private ViewSwitcher mViewSwitcher;
	private String apkName;
	ProgressBar pb;
	/**
	 * Written by the download thread and read by the handler; fileSize comes from the response's
	 * content length.
	 */
	int downLoadFileSize;
	int fileSize;
	/**
	 * The njly folder at the root of external storage; the trailing separator lets a file name be
	 * appended directly.
	 */
	String downPath = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + File.separator + "njly" + File.separator;
	/**
	 * handler用来接收消息，来发送下载进度值
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case 0:
					// The bar counts bytes: with 2048000 total and 1024 read, it shows 1024 of
					// 2048000.
					pb.setMax(fileSize);// 设置进度条的最大刻度为文件的长度
					pb.setProgress(downLoadFileSize);
					break;
				case 1:
					pb.setProgress(downLoadFileSize);
					break;
				case 2:
					// apkName is set in down_file before code 2 is ever sent.
					String filePath = downPath + apkName;
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.setDataAndType(Uri.fromFile(new File(filePath)),
							"application/vnd.android.package-archive");
					startActivity(i);
					finish();
					break;
				case -1:
					// Switches back from the progress view and re-shows the close button hidden
					// when the download began.
					mViewSwitcher.showPrevious();
					btn_close.setVisibility(View.VISIBLE);
					ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo ni = cm.getActiveNetworkInfo();
					// When a network is present the exception message is shown; otherwise a fixed
					// network-error text appears.
					if (ni != null && ni.isConnectedOrConnecting())
						ToolUtils.toastText(ApkDialog.this, (String) msg.obj);
					else
						Toast.makeText(ApkDialog.this, "网络异常,请检查网络",
								Toast.LENGTH_LONG).show();
					break;

				}

			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apk_dialog);
		downUrl = getIntent().getStringExtra("downUrl");
		showMessage = getIntent().getStringExtra("showMessage");
		((TextView) findViewById(R.id.diaog_tv_title)).setText(showMessage);

		mViewSwitcher = (ViewSwitcher) findViewById(R.id.diaog_view_switcher);

		pb = (ProgressBar) findViewById(R.id.down_pb);

		btn_close = (ImageButton) findViewById(R.id.dialog_close_button);
		btn_close.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		btn_down = (Button) findViewById(R.id.dialog_btn_down);
		btn_down.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				// With close hidden and back consumed in onKeyDown, the dialog ends only by
				// finishing the install or by failing.
				btn_close.setVisibility(View.GONE);
				mViewSwitcher.showNext();
				new Thread() {
					public void run() {
						try {
							// 调用下载方法
							down_file(downUrl);
						} catch (Exception e) {
							// Every failure, including the RuntimeExceptions from down_file,
							// arrives as code -1 carrying its message.
							sendMsg(-1, e.getMessage());
						}
					}
				}.start();
			}
		});
	}

	/**
	 * 监控返回键
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Consuming back keeps the dialog open.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	/**
	 * down_file 下载apk文件
	 * 
	 * @throws Exception
	 */
	public void down_file(String url) throws Exception {
		if (!Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			throw new RuntimeException("SD卡不存在 ");
		}

		// 先检测目录是存在
		File dir = new File(downPath);
		if (!dir.exists()) {
			// mkdir creates only the last level, so the storage root must already exist.
			dir.mkdir();
		}

		// 再检测文件是否存在
		apkName = url.substring(url.lastIndexOf("/") + 1);
		File file = new File(downPath + apkName);

		// 如果文件存在，删除文件
		if (file.exists()) {
			// An earlier copy is removed so the new download starts from an empty file.
			file.delete();
		}
		URL myURL = new URL(url);
		URLConnection conn = myURL.openConnection();
		conn.connect();
		// 链接的数据流
		InputStream is = conn.getInputStream();
		// 根据响应获取文件大小
		fileSize = conn.getContentLength();
		// An unknown or zero length (-1 or 0) stops the download, because the progress bar needs a
		// maximum.
		if (fileSize <= 0) {
			throw new RuntimeException("无法获知文件大小 ");
		}
		if (is == null) {
			throw new RuntimeException("stream is null");
		}
		FileOutputStream fos = new FileOutputStream(downPath + apkName);
		byte buf[] = new byte[1024];
		downLoadFileSize = 0;

		// 获取到文件大小
		sendMsg(0, "");
		do {
			// 循环读取
			int numread = is.read(buf);
			if (numread == -1) {
				break;
			}
			fos.write(buf, 0, numread);
			// 写入文件
			downLoadFileSize += numread;
			// Every read of up to 1024 bytes posts one progress message.
			sendMsg(1, "");
		} while (true);
		// The file is closed before code 2, so the installer sees the complete file.
		fos.close();
		sendMsg(2, "");
		is.close();
	}

	/**
	 * sendMsg 发送消息给handler
	 */
	private void sendMsg(int flag, String info) {
		Message msg = new Message();
		msg.what = flag;
		msg.obj = info;
		handler.sendMessage(msg);
	}

}
