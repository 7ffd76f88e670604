/*
 * Paged list of food entries filtered by a selectable type. update fetches page TOTAL_PAGE + 1 for
 * the current goodType from GoodClient on a worker thread, then on the UI thread checks that the
 * reply is still wanted, stores it in list and calls showList. showList wraps each map in a
 * FoodBean and appends it to dataArray, the FoodAdapter's backing list. Choosing a type in the
 * LISTDIALOG dialog sets goodType and calls refresh, which empties dataArray and resets paging
 * before loading page one again. Tapping a row opens GoodViewActivity for that entry.
 */
package com.belsavan.nj.ui.activitys.gov.good;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belsavan.nj.R;
import com.belsavan.nj.client.GoodClient;
import com.belsavan.nj.ui.adapters.FoodAdapter;
import com.belsavan.nj.ui.adapters.FoodBean;
import com.belsavan.nj.utils.Constants;
import com.belsavan.nj.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoodMainActivity extends ListActivity {
	private ListView listView;
	protected ProgressDialog dialog;

	private LinearLayout list_footer;
	private TextView tv_msg;
	private LinearLayout loading;
	private static int PAGE_SIZE = 10;
	/**
	 * Dialog id used with showDialog and onCreateDialog.
	 */
	private final int LISTDIALOG = 8;
	private int TOTAL_PAGE = 0;

	private TextView goodTypeTV;
	private FoodAdapter adapter;
	private List<Map<String, Object>> list;
	/**
	 * The adapter's backing list; rows are only appended or cleared, never replaced, and
	 * notifyDataSetChanged makes the adapter show the change.
	 */
	List <FoodBean>dataArray;
	/**
	 * Type value sent to GoodClient; it stays empty until a type is chosen, matching the label set
	 * in onCreate.
	 */
	public String goodType="";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.good_main);

		TextView topTitle = (TextView) findViewById(R.id.top_title);
		topTitle.setText("餐饮美食");

		goodTypeTV=(TextView) findViewById(R.id.good_main_type);
		goodTypeTV.setText("全部");

		setUpViews();
		update(true);
	}

	/*
	 * 初始化页面
	 */
	private void setUpViews() {
		list = new ArrayList<Map<String, Object>>();
		dataArray=new ArrayList<FoodBean>();

		LayoutInflater inflater = LayoutInflater.from(this);
		list_footer = (LinearLayout) inflater.inflate(R.layout.list_footer,
				null);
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
	 * 展示其他列表
	 * 
	 * @param showDialog
	 */
	private void update(boolean showDialog) {
		if (showDialog) {
			if (dialog == null || !dialog.isShowing()) {
				dialog = new ProgressDialog(this, R.style.TBDialog);
				dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				dialog.setIndeterminate(true);
				dialog.setCancelable(false);
				dialog.setMessage("正在加载......");
				dialog.show();
			}

		}
		// The page number and type are captured before the thread starts, so the reply can be
		// compared with the activity's state when it arrives.
		final int page = TOTAL_PAGE + 1;
		final String type = goodType;
		new Thread(new Runnable() {
			public void run() {
				try {
					GoodClient client=new GoodClient();
					final List<Map<String, Object>> result = client.getGoodList(page, "", type);
					// The type list is requested from GoodClient only while Constants.goodTypeName
					// still equals the single default label.
					if(Constants.goodTypeName.equals("全部"))
					{
						client.getGoodType();
					}
					// Example: if the type changes while page 2 is loading, refresh sets
					// TOTAL_PAGE to 0, so the stale reply's page 2 no longer equals 0 + 1 and it
					// is ignored.
					runOnUiThread(new Runnable() {
						public void run() {
							// a page asked for before the type changed or the list restarted is dropped
							if (page != TOTAL_PAGE + 1 || !type.equals(goodType))
								return;
							if (dialog != null || dialog.isShowing()) {
								dialog.dismiss();
							}
							// list is replaced rather than appended to, so showList sees exactly
							// one page.
							list = result;
							showList();
						}
					});
				} catch (Exception e) {
					if (dialog != null || dialog.isShowing()) {
						dialog.dismiss();
					}
					ToolUtils.showException(GoodMainActivity.this, e);
				}
			}
		}).start();
	}

	private void showList() {
		if (!list.isEmpty()) {
			
			for (Map<String, Object> m : list) {
				// Each raw map becomes a FoodBean, whose getFoodId and getFoodName are later read
				// by onListItemClick.
				dataArray.add(new FoodBean(m));
			}
			
			TOTAL_PAGE++;
			if (TOTAL_PAGE > 1) {
				adapter.notifyDataSetChanged();
			}
			// The adapter is created on the first non-empty page and also receives the ListView;
			// later pages only notify it.
			if (TOTAL_PAGE == 1) {
				adapter =new FoodAdapter(this,dataArray,listView);
				listView.setAdapter(adapter);
			}
			// Scrolls to the first row of the newest page: after page 2 with PAGE_SIZE 10 the
			// selection is 10.
			listView.setSelection((TOTAL_PAGE - 1) * PAGE_SIZE);

			loading.setVisibility(View.GONE);
			tv_msg.setVisibility(View.VISIBLE);
		} else {
			loading.setVisibility(View.GONE);
			tv_msg.setVisibility(View.GONE);
			// An empty page hides the whole footer and so ends paging; refresh makes the footer
			// visible again.
			list_footer.setVisibility(View.GONE);
		}
		if (dataArray.isEmpty()) {
			TextView empty = (TextView) findViewById(android.R.id.empty);
			empty.setText("暂无数据");
		}
	}
	/**
	 * Called after a type is chosen: the rows of the old type are dropped and page one of the new
	 * type is fetched with the dialog.
	 */
	private void refresh() {
		dataArray.clear();
		// the adapter only exists once a non-empty page has been loaded
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		TOTAL_PAGE = 0;
		list_footer.setVisibility(View.VISIBLE);
		tv_msg.setVisibility(View.GONE);
		loading.setVisibility(View.VISIBLE);
		update(true);
	}

	/**
	 * controller点击事件
	 * 
	 * @param l
	 * @param v
	 * @param position
	 * @param id
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The footer row sits at position dataArray.size(), so this check keeps a footer tap from
		// indexing dataArray.
		if (dataArray.size() > position) {
			Intent it = new Intent(this, GoodViewActivity.class);
			it.putExtra("goodId", dataArray.get(position).getFoodId());
			it.putExtra("name", dataArray.get(position).getFoodName());
			startActivity(it);
		}
	}

	/**
	 * 屏幕点击事件
	 *
	 * @param v
	 */
	public void forClick(View v) {
		if (v.getId() == R.id.top_btn_home) {
			ToolUtils.showHome(this);
		} else if (v.getId() == R.id.top_btn_back) {
			this.finish();
		} else if (v.getId() == R.id.good_main_type)
		{
			showDialog(LISTDIALOG);
		}
	}


	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog=null;
		switch (id) {
	        case LISTDIALOG:{
	        	AlertDialog.Builder builder=new AlertDialog.Builder(GoodMainActivity.this);
	            builder.setTitle("请选择");
	            DialogInterface.OnClickListener listener=new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which) {
						// which is an index into the comma-split name list and is reused on the
						// value list, so both Constants strings must hold the same number of
						// entries in the same order.
						goodTypeTV.setText(Constants.goodTypeName.split(",")[which]);
						goodType=Constants.goodTypeValue.split(",")[which];
						refresh();
						// Removing the dialog discards the cached instance, so the next showDialog
						// rebuilds it from the current Constants lists.
						removeDialog(LISTDIALOG);
					};
	            };
	            builder.setItems(Constants.goodTypeName.split(","), listener);
	            dialog =builder.create();
	            break;
	            }
	        }
		return dialog;
	}
}
