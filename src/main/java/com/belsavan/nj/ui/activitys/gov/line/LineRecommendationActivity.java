/*
 * Lists recommended lines page by page for the category in the "lineCategory" extra. update
 * fetches page TOTAL_PAGE + 1 through LineClient on a worker thread. showList then runs on the UI
 * thread, appends that page to dataArray, creates the adapter on the first page and only notifies
 * it afterwards, and scrolls to the first new row. Tapping the footer's tv_msg loads the next
 * page. An empty page hides the footer until refresh. Tapping a row opens LineMainDetailActivity
 * in recommendation mode.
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
import android.widget.TextView;

import com.belsavan.nj.R;
import com.belsavan.nj.client.LineClient;
import com.belsavan.nj.ui.adapters.LineRecommendBean;
import com.belsavan.nj.ui.adapters.LineRocommendAdapter;
import com.belsavan.nj.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 推荐线路列表
 * */
public class LineRecommendationActivity extends ListActivity {

	protected ProgressDialog dialog;
	/**
	 * Used only to compute the scroll position, so it assumes every page holds this many rows.
	 */
	private static int PAGE_SIZE = 10;
	/**
	 * Dialog id passed to showDialog when the type button is tapped.
	 */
	private final int LISTDIALOG = 3;
	private ListView listView;
	/**
	 * Holds only the most recently fetched page and is replaced on each fetch.
	 */
	private List<Map<String, Object>> list;
	private LinearLayout list_footer;
	private LinearLayout loading;
	private TextView tv_msg;
	private LineRocommendAdapter adapter;
	/**
	 * Every row loaded so far; handed to the adapter when the first page arrives.
	 */
	List<LineRecommendBean> dataArray;
	/**
	 * Pages loaded so far; 0 means none, so the next request asks for page 1.
	 */
	private int TOTAL_PAGE = 0;
	/**
	 * lineType "0" is sent with every request here, while the theme list sends "1".
	 */
	private String lineName = "", lineType = "0", lineCategory = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.line_recommendation_list);
		lineCategory = getIntent().getStringExtra("lineCategory");
		String title = getIntent().getStringExtra("title");
		((TextView) findViewById(R.id.top_title)).setText(title);
		setUpViews();
		update(true);
	}

	private void setUpViews() {
		list = new ArrayList<Map<String, Object>>();
		dataArray = new ArrayList<LineRecommendBean>();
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
	 * isShowing is false for "load more", where the footer's loading view replaces the dialog.
	 */
	private void update(boolean isShowing) {
		if (isShowing && (dialog == null || !dialog.isShowing())) {
			dialog = new ProgressDialog(LineRecommendationActivity.this,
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
					ToolUtils.showException(LineRecommendationActivity.this, e);
				}
			}
		}).start();
	}

	private void showList() {
		// An empty response is treated as the end of the data.
		if (!list.isEmpty()) {
			for (Map<String, Object> m : list) {
				dataArray.add(new LineRecommendBean(m));
			}
			// Incrementing first means the first page reaches the branch that creates the adapter,
			// and later pages reach the branch that notifies it.
			TOTAL_PAGE = TOTAL_PAGE + 1;
			if (TOTAL_PAGE > 1) {
				adapter.notifyDataSetChanged();
			}
			if (TOTAL_PAGE == 1) {
				adapter = new LineRocommendAdapter(
						LineRecommendationActivity.this, dataArray, listView);
				listView.setAdapter(adapter);
			}
			// Example: after the third non-empty page TOTAL_PAGE is 3, so the selection is (3 - 1)
			// * 10 = 20, the first row of that page.
			listView.setSelection((TOTAL_PAGE - 1) * PAGE_SIZE);
			loading.setVisibility(View.GONE);
			tv_msg.setVisibility(View.VISIBLE);
		} else {
			loading.setVisibility(View.GONE);
			tv_msg.setVisibility(View.GONE);
			// Hiding the footer stops further "load more" taps until refresh shows it again.
			list_footer.setVisibility(View.GONE);
		}

		// The empty-view text is set only when nothing has loaded at all, not when a later page
		// comes back empty.
		if (dataArray.isEmpty()) {
			((TextView) findViewById(android.R.id.empty)).setText("暂无数据");
		}
	}

	/**
	 * Clears the rows and resets the page counter, so the next fetch asks for page 1 and shows the
	 * dialog again.
	 */
	public void refresh() {
		dataArray.clear();
		adapter.notifyDataSetChanged();
		TOTAL_PAGE = 0;
		list_footer.setVisibility(View.VISIBLE);
		tv_msg.setVisibility(View.GONE);
		loading.setVisibility(View.VISIBLE);
		update(true);
	}

	public void forClick(View v) {
		if (v.getId() == R.id.top_btn_home) {
			ToolUtils.showHome(LineRecommendationActivity.this);
		} else if (v.getId() == R.id.top_btn_back) {
			finish();
		} else if (v.getId() == R.id.shop_main_type) {
			showDialog(LISTDIALOG);
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The check skips the footer row, whose position equals dataArray.size().
		if (dataArray.size() > position) {
			Intent it = new Intent(this, LineMainDetailActivity.class);
			it.putExtra("detailType", "recommendation");
			it.putExtra("lineId", dataArray.get(position).getLineId());
			it.putExtra("title", dataArray.get(position).getName());
			it.putExtra("travel", dataArray.get(position).getTravel());
			it.putExtra("cost", dataArray.get(position).getCost());
			it.putExtra("tel", dataArray.get(position).getTel());
			startActivity(it);
		}
	}

}
