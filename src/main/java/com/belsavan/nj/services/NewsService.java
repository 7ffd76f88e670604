/*
 * Background service that every three minutes fetches the news list, drops entries already
 * recorded in the read_news table, and raises a notification that opens NewsActivity with the
 * remaining entries. The Timer runs update() on its own thread, and the Handler created in
 * onCreate brings the result back to the main thread. showList is filled by the timer thread and
 * read by the posted runnable; it is cleared at the start of each pass.
 */
package com.belsavan.nj.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.belsavan.nj.R;
import com.belsavan.nj.client.NewsClient;
import com.belsavan.nj.ui.activitys.NewsActivity;
import com.belsavan.nj.utils.DatabaseHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class NewsService extends Service {
	public static final String ACTION = "com.belsavan.nj.services.NewsService";

	/**
	 * Three minutes in milliseconds: 3 * 60 * 1000 = 180000.
	 */
	long timeInterval = 3 * 60 * 1000;
	boolean isStop = true;
	Handler handler;
	Timer timer;
	TimerTask task;
	List<Map<String, Object>> showList = new ArrayList<Map<String, Object>>();

	@Override
	public void onCreate() {
		super.onCreate();
		handler = new Handler();
		timer = new Timer();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// isStop keeps repeated startService calls from scheduling the same TimerTask twice, which
		// would make Timer throw IllegalStateException.
		if (isStop) {
			if (task == null) {
				task = new TimerTask() {
					@Override
					public void run() {
						update();
					}
				};
			}
			// A delay of 0 runs the first check at once, then every timeInterval ms.
			timer.schedule(task, 0, timeInterval);
			isStop = false;
		}
	}

	void update() {
		Cursor c = null;
		DatabaseHelper dbHelper = new DatabaseHelper(this);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			showList.clear();
			// Read records whose end_time has passed are purged first, so those ids count as
			// unread again.
			db.execSQL("DELETE FROM read_news "
					+ " where datetime('now') > datetime(end_time)");

			List<Map<String, Object>> serverList = new NewsClient()
					.getNewsList();
			for (Map<String, Object> map : serverList) {
				// Each entry's cursor closes the previous one; the finally block closes the last.
				if (c != null)
					c.close();
				c = db.query("read_news", new String[] { "id" }, "id=? ",
						new String[] { map.get("id").toString() }, null, null,
						null, null);
				// An id with no row in read_news is unread and kept for the notification.
				if (c.getCount() == 0)
					showList.add(map);
			}
		} catch (Exception e) {

		} finally {
			if (c != null)
				c.close();
			db.close();
		}
		// Nothing is shown when every entry was already read or the fetch threw before any entry
		// was kept.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!showList.isEmpty()) {
					showNotification();
				}
			}
		});
	}

	private void showNotification() {
		// 创建一个NotificationManager的引用
		NotificationManager nm = (NotificationManager) this
				.getSystemService(Service.NOTIFICATION_SERVICE);

		// 定义Notification的各种属性
		Notification n = new Notification(R.drawable.icon_qq, "南京旅游消息提示",
				System.currentTimeMillis());
		// 设置他的默认声音
		n.defaults |= Notification.DEFAULT_SOUND;
		// 设置它的提示方式flag
		n.flags = Notification.FLAG_AUTO_CANCEL;
		// 设置通知事件
		Intent intent = new Intent(this, NewsActivity.class);
		Bundle bundle = new Bundle();
		// The list goes to NewsActivity under "datList"; the cast holds because showList is an
		// ArrayList.
		bundle.putSerializable("datList", (Serializable) showList);
		intent.putExtras(bundle);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		// FLAG_UPDATE_CURRENT replaces the extras of an earlier pending intent with the same
		// request code, so the newest list is delivered.
		PendingIntent contentIntent = PendingIntent
				.getActivity(this, R.string.app_name, intent,
						PendingIntent.FLAG_UPDATE_CURRENT);
		n.setLatestEventInfo(this, "南京旅游重要提示", "南京旅游局", contentIntent);

		// 通知一下，启动他
		nm.notify(R.string.app_name, n);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling ends all runs; if the service is created again, onCreate supplies a new
		// Timer.
		isStop = true;
		task = null;
		timer.cancel();
	}

}
