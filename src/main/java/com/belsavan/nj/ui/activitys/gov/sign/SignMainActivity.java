/*
 * Lists scenic spots page by page, filtered by a chosen level. update asks SignClient for page
 * TOTAL_PAGE+1 of the current level on a worker thread. On the UI thread, showList appends that
 * page to totalList, increments TOTAL_PAGE and binds or refreshes the SimpleAdapter. The footer
 * text calls update(false) to load the next page without the blocking dialog. Choosing a level in
 * the LISTDIALOG chooser sets level and calls refresh, which empties totalList, resets TOTAL_PAGE
 * to 0 and loads page one again. Tapping a row opens SignDetailActivity with that row's "id" and
 * "name".
 */
package com.belsavan.nj.ui.activitys.gov.sign;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.belsavan.nj.R;
import com.belsavan.nj.client.SignClient;
import com.belsavan.nj.utils.APKUtils;
import com.belsavan.nj.utils.Constants;
import com.belsavan.nj.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：特色景区/标识 主菜单界面类
 * 
 */
public class SignMainActivity extends ListActivity {
	private ListView listView;
	protected ProgressDialog dialog;
	private List<Map<String, Object>> totalList;// 所有的数据
	private List<Map<String, Object>> list;// 当前页的数据
	private Button tabSignFirst, tabSignLast;
	private TextView signLevelTV;
	private LinearLayout list_footer, loading;
	private TextView tv_msg;
	/**
	 * Id passed to showDialog; onCreateDialog builds the level chooser for this id.
	 */
	private final int LISTDIALOG = 1;
	private SimpleAdapter simpleAdapter;
	/**
	 * Count of pages appended so far. It picks the next page to request, and it is also what the
	 * callback in update compares against to drop stale results.
	 */
	private int TOTAL_PAGE = 0;
	/**
	 * Used only to scroll to the first row of the newest page; after page 3 the selection is row
	 * 20.
	 */
	private static int PAGE_SIZE = 10;
	/**
	 * Filter sent as the type argument of getSignList; the chooser sets it from
	 * Constants.scenicLevelValue.
	 */
	public String level = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sign_main);
		((TextView) findViewById(R.id.top_title)).setText("景区介绍");

		tabSignFirst = (Button) findViewById(R.id.sign_main_sign);
		tabSignFirst.setEnabled(false);
		tabSignLast = (Button) findViewById(R.id.sign_main_wb);
		signLevelTV = (TextView) findViewById(R.id.sign_main_level);
		signLevelTV.setText("全部");

		this.setUpViews();
		this.update(true);
	}

	private void setUpViews() {
		// 初始化数组
		list = new ArrayList<Map<String, Object>>();
		totalList = new ArrayList<Map<String, Object>>();

		list_footer = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.list_footer, null);
		tv_msg = (TextView) list_footer.findViewById(R.id.tv_msg);
		loading = (LinearLayout) list_footer.findViewById(R.id.loading);

		listView = getListView();
		listView.setFastScrollEnabled(true);
		listView.addFooterView(list_footer);

		tv_msg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_msg.setVisibility(View.GONE);
				loading.setVisibility(View.VISIBLE);
				update(false);
			}
		});
	}

	private void update(boolean isShowing) {
		if (isShowing) {
			if (dialog == null || !dialog.isShowing()) {
				dialog = new ProgressDialog(this, R.style.TBDialog);
				dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				dialog.setIndeterminate(true);
				dialog.setCancelable(false);
				dialog.setMessage("正在加载......");
				dialog.show();
			}
		}

		// 连接网络线程类
		final int page = TOTAL_PAGE + 1;
		final String type = level;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					SignClient client = new SignClient();
					final List<Map<String, Object>> result = client.getSignList(page, "", type);
					// getSignLevel runs only while Constants.scenicLevelName is exactly "全部"; its
					// return value is not used here.
					if (Constants.scenicLevelName.equals("全部"))
						client.getSignLevel();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// a page asked for before the type changed or the list restarted is dropped
							if (page != TOTAL_PAGE + 1 || !type.equals(level))
								return;
							if (dialog != null || dialog.isShowing()) {
								dialog.dismiss();
							}
							// list holds only the newest page; showList copies it into totalList.
							list = result;
							showList();
						}
					});
				} catch (Exception e) {
					if (dialog != null || dialog.isShowing()) {
						dialog.dismiss();
					}
					ToolUtils.showException(SignMainActivity.this, e);
				}
			}
		}).start();
	}

	private void showList() {
		// An empty page is taken as the end of the data. The whole footer is hidden, so the
		// load-more text cannot be tapped again.
		if (!list.isEmpty()) {
			totalList.addAll(list);
			TOTAL_PAGE++;
			// 第一页需要实例化新的Adapter，之后只需通知更新即可
			if (TOTAL_PAGE > 1) {
				simpleAdapter.notifyDataSetChanged();
			}
			if (TOTAL_PAGE == 1) {
				// Binds each row map's "name" and "address" to the two item TextViews. Later pages
				// only need notifyDataSetChanged because the adapter was built on totalList
				// itself.
				simpleAdapter = new SimpleAdapter(this, totalList,
						R.layout.sign_list_item, new String[] { "name",
								"address" }, new int[] { R.id.sign_item_name,
								R.id.sign_item_address });
				listView.setAdapter(simpleAdapter);
			}
			// 更新当前分页的数据显示
			listView.setSelection((TOTAL_PAGE - 1) * PAGE_SIZE);
			loading.setVisibility(View.GONE);
			tv_msg.setVisibility(View.VISIBLE);
		} else {
			loading.setVisibility(View.GONE);
			tv_msg.setVisibility(View.GONE);
			list_footer.setVisibility(View.GONE);
		}
		// Checked after either branch, so when the first page comes back empty the ListActivity's
		// empty view shows "暂无数据".
		if (totalList.isEmpty()) {
			((TextView) findViewById(android.R.id.empty)).setText("暂无数据");
		}
	}

	public void refresh() {
		// The adapter is notified right after the clear, so the ListView does not keep drawing
		// rows that no longer exist. Resetting TOTAL_PAGE also makes any result still in flight
		// for the old level fail the check in update.
		totalList.clear();
		if (simpleAdapter != null) {
			simpleAdapter.notifyDataSetChanged();
		}
		TOTAL_PAGE = 0;
		// The footer is shown again because an earlier empty page may have hidden it.
		list_footer.setVisibility(View.VISIBLE);
		tv_msg.setVisibility(View.GONE);
		loading.setVisibility(View.VISIBLE);
		this.update(true);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The footer is also a list row; a position at or beyond totalList.size() is the footer
		// and is ignored here.
		if (totalList.size() > position) {
			Intent it = new Intent(SignMainActivity.this,
					SignDetailActivity.class);
			it.putExtra("scenicId", totalList.get(position).get("id")
					.toString());
			it.putExtra("name", totalList.get(position).get("name").toString());
			startActivity(it);
		}
	}

	/**
	 * 按钮点击事件
	 * 
	 * @param v
	 */
	public void forClick(View v) {
		if (v == this.tabSignLast) {
			APKUtils.startAPK(this, "com.obnolia.nanjing",
					"com.obnolia.oneByone.act.ScenicAct", "OneByOne.apk");
		}
		if (v.getId() == R.id.sign_main_level) {
			showDialog(LISTDIALOG);
		}
		if (v.getId() == R.id.top_btn_back) {
			this.finish();
		}
		if (v.getId() == R.id.top_btn_home) {
			ToolUtils.showHome(this);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// The platform calls onCreateDialog once per id and then reuses the dialog. The chooser's
		// entries are therefore read from Constants only the first time it is shown.
		switch (id) {
		case LISTDIALOG:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("请选择");
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int which) {
					// which indexes both comma-separated lists, so scenicLevelName and
					// scenicLevelValue must keep their entries in the same order.
					signLevelTV.setText(Constants.scenicLevelName.split(",")[which]);
					level = Constants.scenicLevelValue.split(",")[which];
					refresh();
				}
			};
			builder.setItems(Constants.scenicLevelName.split(","), listener);
			dialog = builder.create();
			break;
		}
		return dialog;
	}
}
