/*
 * Pages through rural-tourism entries. update fetches page TOTAL_PAGE+1 through TravelClient on a
 * worker thread and stores it in the list field. showList, on the UI thread, wraps each map in a
 * LeisureBean, appends it to dataArray, increments TOTAL_PAGE and binds or refreshes the
 * LeisureAdapter. The footer text loads the next page without the blocking dialog, and an empty
 * page hides the footer. Tapping a row passes its id, title, address and phone to
 * TravelDetailActivity, which fetches only the description.
 */
package com.belsavan.nj.ui.activitys.gov.travel;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belsavan.nj.R;
import com.belsavan.nj.client.TravelClient;
import com.belsavan.nj.ui.adapters.LeisureAdapter;
import com.belsavan.nj.ui.adapters.LeisureBean;
import com.belsavan.nj.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：乡村旅游 主菜单界面类
 * 
 */
public class TravelMainActivity extends ListActivity {
	private ListView listView;
	protected ProgressDialog dialog;
	private List<Map<String, Object>> list;// 当前页的数据
	/**
	 * Rows from every loaded page, in order. The adapter is built on this list, and
	 * onListItemClick reads from it.
	 */
	List<LeisureBean> dataArray;
	private LinearLayout list_footer, loading;
	private TextView tv_msg;
	/**
	 * Count of pages appended so far; the next request asks for TOTAL_PAGE+1.
	 */
	private int TOTAL_PAGE = 0;
	private static int PAGE_SIZE = 10;
	private LeisureAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.travel_main);
		((TextView) findViewById(R.id.top_title)).setText("乡村旅游");

		this.setUpViews();
		this.update(true);
	}

	private void setUpViews() {
		// 初始化数组
		list = new ArrayList<Map<String, Object>>();

		dataArray = new ArrayList<LeisureBean>();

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
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					TravelClient client = new TravelClient();
					// TOTAL_PAGE is read on the worker thread when it runs, not captured before
					// the thread starts. The result replaces list for showList to read.
					list = client.getTravelList(TOTAL_PAGE + 1);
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
					ToolUtils.showException(TravelMainActivity.this, e);
				}
			}
		}).start();
	}

	private void showList() {
		if (!list.isEmpty()) {
			// Each row map becomes a LeisureBean; the getters used in onListItemClick read from
			// these beans.
			for (Map<String, Object> m : list)
				dataArray.add(new LeisureBean(m));
			TOTAL_PAGE++;
			// 第一页需要实例化新的Adapter，之后只需通知更新即可
			if (TOTAL_PAGE > 1) {
				// Later pages only notify, because the adapter already holds dataArray.
				adapter.notifyDataSetChanged();
			}
			if (TOTAL_PAGE == 1) {
				adapter = new LeisureAdapter(this, dataArray, listView);
				listView.setAdapter(adapter);
			}
			// 更新当前分页的数据显示
			listView.setSelection((TOTAL_PAGE - 1) * PAGE_SIZE);
			loading.setVisibility(View.GONE);
			tv_msg.setVisibility(View.VISIBLE);
		} else {
			loading.setVisibility(View.GONE);
			tv_msg.setVisibility(View.GONE);
			// An empty page ends paging; hiding the footer removes the load-more text.
			list_footer.setVisibility(View.GONE);
		}
		if (dataArray.isEmpty()) {
			((TextView) findViewById(android.R.id.empty)).setText("暂无数据");
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The footer row's position equals dataArray.size() or more, so a tap on it opens nothing.
		if (dataArray.size() > position) {
			Intent it = new Intent(TravelMainActivity.this,
					TravelDetailActivity.class);
			it.putExtra("id", dataArray.get(position).getLeisureId());
			it.putExtra("name", dataArray.get(position).getLeisureTitle());
			it.putExtra("address", dataArray.get(position).getLeisureAddress());
			it.putExtra("tel", dataArray.get(position).getLeisureTel());
			startActivity(it);
		}
	}

	public void forClick(View v) {
		// Only home and back are handled; else-if means at most one branch runs.
		if (v.getId() == R.id.top_btn_home) {
			ToolUtils.showHome(this);
		} else if (v.getId() == R.id.top_btn_back) {
			this.finish();
		}
	}
}
