/*
 * Checks NewsService against the app's read_news table: the notification it raises carries only
 * news not yet in that table, and opening it records what was shown as read. Expired rows are
 * removed from read_news along the way, so the table ends with exactly the current read ids.
 */
package com.belsavan.nj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belsavan.nj.services.NewsService;
import com.belsavan.nj.ui.activitys.NewsActivity;
import com.belsavan.nj.utils.DatabaseHelper;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

public class NewsServiceTest extends AppHost {

	/** Unread news → a notification that opens NewsActivity; read ones are left out; expired read rows are dropped. */
	@Test
	public void announcesUnreadNews() throws Exception {
		// Seeds read_news with id 1, whose end time is still ahead, and id 3, whose end time has
		// passed.
		SQLiteDatabase db = new DatabaseHelper(app()).getWritableDatabase();
		String sql = "insert into read_news(id,create_time,content,end_time) values(?,?,?,?)";
		db.execSQL(sql, new Object[] { "1", "2024-05-01 09:00:00", "五一", "2099-12-31 23:59:59" });
		db.execSQL(sql, new Object[] { "3", "2020-01-01 09:00:00", "春节", "2020-02-15 23:59:59" });
		db.close();

		// The notification appears later, so the test waits for it and only then destroys the
		// service.
		ServiceController<NewsService> service = Robolectric.buildService(NewsService.class).create().startCommand(0, 1);
		waitFor(() -> notifications().length > 0);
		service.destroy();
		Intent it = shadowOf(notifications()[0].contentIntent).getSavedIntent();
		assertEquals(NewsActivity.class.getName(), it.getComponent().getClassName());
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> news = (List<Map<String, Object>>) it.getSerializableExtra("datList");
		// Only unread news is carried: id 2, since id 1 is already in read_news.
		assertEquals(1, news.size());
		assertEquals("2", news.get(0).get("id"));

		Activity a = follow(it);
		assertTrue(text(a).contains("中山陵陵寝参观需提前预约。"));
		// NewsActivity adds 2 to read_news and the expired 3 is gone, leaving 1,2.
		assertEquals("1,2", readIds());
	}

	static String readIds() {
		SQLiteDatabase db = new DatabaseHelper(app()).getReadableDatabase();
		// group_concat over an id-ordered subquery gives the ids as one comma list, for example
		// 1,2; it gives null when the table is empty.
		Cursor c = db.rawQuery("select group_concat(id) from (select id from read_news order by id)", null);
		c.moveToFirst();
		String ids = c.getString(0);
		c.close();
		db.close();
		return ids;
	}
}
