/*
 * Lists theme lines page by page, sending lineType "1" and an empty category to LineClient. The
 * paging follows the recommendation list: update fetches page TOTAL_PAGE + 1 on a worker thread,
 * and showList appends the page on the UI thread. Rows stay raw maps in totalList and are bound to
 * a SimpleAdapter that shows only each map's "name". Tapping a row opens LineMainDetailActivity in
 * theme mode with that map's "id" and "name".
 */
package com.belsavan.nj.ui.activitys.gov.line;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.belsavan.nj.R;
import com.belsavan.nj.client.LineClient;
import com.belsavan.nj.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 
 * 主题线路
 * */
public class LineThemeListActivity extends ListActivity {

	protected ProgressDialog dialog;
	/**
	 * Used only in the scroll position after a page is added.
	 */
	private static int PAGE_SIZE = 10;
	private ListView listView;
	/**
	 * The latest page only; it is copied into totalList by addAll.
	 */
	private List<Map<String, Object>> list;
	/**
	 * Every map loaded so far; the SimpleAdapter is built on this list when the first page
	 * arrives.
	 */
	private List<Map<String, Object>> totalList;
	private LinearLayout list_footer;
	private LinearLayout loading;
	private TextView tv_msg;
	private SimpleAdapter simpleAdapter;
	/**
	 * Pages loaded so far; the next request asks for TOTAL_PAGE + 1.
	 */
	private int TOTAL_PAGE = 0;
	private String lineName = "", lineType = "1", lineCategory = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.line_type_list);
		setUpViews();
		update(true);
	}

	private void setUpViews() {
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

	/**
	 * isShowing is true only for the first load; "load more" from the footer passes false and
	 * relies on the footer's loading view.
	 */
	private void update(boolean isShowing) {
		if (isShowing && (dialog == null || !dialog.isShowing())) {
			dialog = new ProgressDialog(LineThemeListActivity.this,
					R.style.TBDialog);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.setMessage("正在加载......");
			dialog.show();
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					LineClient client = new LineClient();
					list = client.getLineList(TOTAL_PAGE + 1, lineName,
							lineType, lineCategory);
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (dialog != null || dialog.isShowing()) {
								dialog.dismiss();
							}
							showList();
						}
					});
				} catch (Exception e) {
					if (dialog != null || dialog.isShowing()) {
						dialog.dismiss();
					}
					// showList is not called on failure, so the counter and rows stay as they were
					// and the next tap asks for the same page.
					ToolUtils.showException(LineThemeListActivity.this, e);
				}
			}
		}).start();
	}

	private void showList() {
		if (!list.isEmpty()) {
			totalList.addAll(list);
			// Incrementing before the checks routes page 1 to adapter creation and later pages to
			// notifyDataSetChanged.
			TOTAL_PAGE = TOTAL_PAGE + 1;
			if (TOTAL_PAGE > 1) {
				simpleAdapter.notifyDataSetChanged();
			}
			if (TOTAL_PAGE == 1) {
				simpleAdapter = new SimpleAdapter(LineThemeListActivity.this,
						totalList, R.layout.line_list_item, new String[] { "name" },
						new int[] { R.id.line_item_name });
				listView.setAdapter(simpleAdapter);
			}
			// Example: with two pages loaded the selection is (2 - 1) * 10 = 10, the first row of
			// the second page.
			listView.setSelection((TOTAL_PAGE - 1) * PAGE_SIZE);
			loading.setVisibility(View.GONE);
			tv_msg.setVisibility(View.VISIBLE);
		} else {
			loading.setVisibility(View.GONE);
			tv_msg.setVisibility(View.GONE);
			list_footer.setVisibility(View.GONE);
		}

		// Set only when no rows were ever loaded.
		if (totalList.isEmpty()) {
			((TextView) findViewById(android.R.id.empty)).setText("暂无数据");
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Guards against the footer row, whose position is past the last map; "id" and "name" must
		// be present, or toString fails.
		if (totalList.size() > position) {
			Intent it = new Intent(this, LineMainDetailActivity.class);
			it.putExtra("detailType", "theme");
			it.putExtra("lineId", totalList.get(position).get("id").toString());
			it.putExtra("title", totalList.get(position).get("name").toString());
			startActivity(it);
		}
	}
}
