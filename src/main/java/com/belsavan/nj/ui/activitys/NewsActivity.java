/*
 * Shows the reminder messages passed in the "datList" extra as rows of time and content. It then
 * records every message in the read_news table so that they count as read.
 */
package com.belsavan.nj.ui.activitys;

import android.app.ListActivity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.SimpleAdapter;

import com.belsavan.nj.R;
import com.belsavan.nj.utils.DatabaseHelper;

import java.util.List;
import java.util.Map;

/**
 * 消息提醒列表，显示后记为已读
 */
public class NewsActivity extends ListActivity {

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_dialog);

		// The extra must be a serializable list of maps. Each map's create_time and content fill a
		// row, and its id and end_time are used only by the insert below.
		List<Map<String, Object>> list = (List<Map<String, Object>>) getIntent().getSerializableExtra("datList");
		setListAdapter(new SimpleAdapter(this, list, R.layout.new_list_item,
				new String[] { "create_time", "content" },
				new int[] { R.id.news_item_time, R.id.news_item_content }));

		// 记入已读新闻，服务不再提醒
		SQLiteDatabase db = new DatabaseHelper(this).getWritableDatabase();
		// There is one insert per message, in list order. The finally closes the database even
		// when an insert throws, and that exception still ends onCreate.
		try {
			for (Map<String, Object> map : list) {
				db.execSQL("insert into read_news(id,create_time,content,end_time) values(?,?,?,?)",
						new Object[] { map.get("id"), map.get("create_time"), map.get("content"), map.get("end_time") });
			}
		} finally {
			db.close();
		}
	}
}
