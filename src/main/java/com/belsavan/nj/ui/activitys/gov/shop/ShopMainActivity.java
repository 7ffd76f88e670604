/*
 * Pages through a shop list from ShopClient, optionally filtered by a shop type picked in a
 * dialog, and opens ShopDetailActivity for a tapped row. update requests page TOTAL_PAGE + 1 for
 * the current shoppingType on a background thread and hands the result to showList on the UI
 * thread. showList appends the rows to dataArray and advances TOTAL_PAGE, and tapping the footer
 * message loads the next page. Picking a type calls refresh, which clears dataArray and resets
 * TOTAL_PAGE before fetching page one again. TOTAL_PAGE, dataArray and shoppingType are changed
 * only on the UI thread, and the worker thread works on captured copies of page and type.
 */
package com.belsavan.nj.ui.activitys.gov.shop;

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
import com.belsavan.nj.client.ShopClient;
import com.belsavan.nj.ui.adapters.ShoppingAdapter;
import com.belsavan.nj.ui.adapters.ShoppingBean;
import com.belsavan.nj.utils.Constants;
import com.belsavan.nj.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShopMainActivity extends ListActivity {
	protected ProgressDialog dialog;
	private List<Map<String, Object>> list;
	private ListView listView;
	private LinearLayout loading;
	/**
	 * Used only to scroll to the first row of a newly added page; it is not sent with the request.
	 */
	private static int PAGE_SIZE = 10;
	List<ShoppingBean> dataArray;
	private LinearLayout list_footer;
	private ShoppingAdapter adapter;	
	private final int LISTDIALOG=3;
	private TextView shopTypeTV;
	/**
	 * Counts the non-empty pages already appended, so the next request is for TOTAL_PAGE + 1.
	 */
	private int TOTAL_PAGE = 0;
	/**
	 * Starts empty and is replaced by an entry from Constants.shopTypeValue when a type is picked.
	 */
	public String shoppingType="";
	private TextView tv_msg;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shop_main);
		((TextView) findViewById(R.id.top_title)).setText("购物");
		shopTypeTV=(TextView)findViewById(R.id.shop_main_type);
		shopTypeTV.setText("全部");
		setUpViews();
		update(true);
	}

	private void setUpViews() {
		list = new ArrayList<Map<String, Object>>();
		dataArray = new ArrayList<ShoppingBean>();
		list_footer = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.list_footer, null);
		tv_msg = (TextView) list_footer.findViewById(R.id.tv_msg);
		loading = (LinearLayout) list_footer.findViewById(R.id.loading);

		listView = getListView();
		listView.setFastScrollEnabled(true);
		listView.addFooterView(list_footer);
		// Tapping the footer message swaps it for the loading indicator and fetches the next page
		// without the blocking dialog.
		tv_msg.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				tv_msg.setVisibility(View.GONE);
				loading.setVisibility(View.VISIBLE);
				update(false);
			}
		});
	}

	private void update(final boolean isShowing) {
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
		// Captured before the thread starts so the callback can compare them with the current
		// state. For example, with TOTAL_PAGE at 2, page 3 is requested; if a refresh resets the
		// count to 0 before the reply arrives, then 3 != 1 and the reply is dropped.
		final int page = TOTAL_PAGE + 1;
		final String type = shoppingType;
		new Thread(new Runnable() {
			public void run() {
				try {
					ShopClient client = new ShopClient();
					final List<Map<String, Object>> result = client.getShopList(page, "", type);
					// getShopType is called only while Constants.shopTypeName equals the single
					// entry "全部", and its return value is not used here.
					if(Constants.shopTypeName.equals("全部")){
						client.getShopType();
					}
					runOnUiThread(new Runnable() {
						public void run() {
							// a page asked for before the type changed or the list restarted is dropped
							if (page != TOTAL_PAGE + 1 || !type.equals(shoppingType))
								return;
							if (dialog != null || dialog.isShowing()) {
								dialog.dismiss();
							}
							list = result;
							showList();
						}
					});
				} catch (Exception e) {
					if (dialog != null || dialog.isShowing()) {
						dialog.dismiss();
					}
					ToolUtils.showException(ShopMainActivity.this, e);
				}
			}
		}).start();

	}

	private void showList() {
		if (!list.isEmpty()) {
			for (Map<String, Object> m : list) {
				dataArray.add(new ShoppingBean(m));
			}
			// Only a non-empty page advances the count, so an empty reply leaves the next request
			// at the same page number.
			TOTAL_PAGE++;
			if (TOTAL_PAGE > 1) {
				adapter.notifyDataSetChanged();
			}
			// The first page creates the adapter over dataArray; later pages only notify it,
			// because it already wraps that same list.
			if (TOTAL_PAGE == 1) {
				adapter=new ShoppingAdapter(this, dataArray, listView);
				listView.setAdapter(adapter);
			}
			// For example, after the third page the selection moves to row (3 - 1) * 10 = 20, the
			// first row of that page.
			listView.setSelection((TOTAL_PAGE - 1) * PAGE_SIZE);
			loading.setVisibility(View.GONE);
			tv_msg.setVisibility(View.VISIBLE);
		} else {
			// An empty page hides the whole footer, which stops further paging until refresh shows
			// it again.
			loading.setVisibility(View.GONE);
			tv_msg.setVisibility(View.GONE);
			list_footer.setVisibility(View.GONE);
		}
		if(dataArray.isEmpty()){
			((TextView)findViewById(android.R.id.empty)).setText("暂无数据");
		}
	}

	/**
	 * Clears the rows and resets the count before calling update, so the new request asks for page
	 * 1 and any reply still in flight fails the callback's page check.
	 */
	private void refresh() {
		((TextView)findViewById(android.R.id.empty)).setText("");
		dataArray.clear();
		TOTAL_PAGE = 0;
		// the adapter only exists once a non-empty page has been loaded
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		list_footer.setVisibility(View.VISIBLE);
		tv_msg.setVisibility(View.GONE);
		loading.setVisibility(View.VISIBLE);
		update(true);
	}

	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The size check skips the footer row, whose position equals dataArray.size().
		if(dataArray.size()>position){
			Intent it=new Intent(this, ShopDetailActivity.class);
			it.putExtra("shopId", dataArray.get(position).getShoppingId());
			it.putExtra("name", dataArray.get(position).getShoppingName());
			startActivity(it);
		}
	}

	public void forClick(View v) {
		if (v.getId() == R.id.top_btn_home) {
			ToolUtils.showHome(this);
		}else if(v.getId()==R.id.top_btn_back){
			finish();
		}else if(v.getId()==R.id.shop_main_type){
			showDialog(LISTDIALOG);
		}
		
	}

	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch(id){
		case LISTDIALOG:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        builder.setTitle("请选择");

	        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialogInterface, int i) {
	            	// The index i picks the entry at the same position in both comma-separated
	            	// lists, so the names and values must line up one to one.
	            	shopTypeTV.setText(Constants.shopTypeName.split(",")[i]);
	            	shoppingType=Constants.shopTypeValue.split(",")[i];
	            	refresh();
	            	// Removing the cached dialog makes the next showDialog rebuild it from the
	            	// current Constants.shopTypeName.
	            	removeDialog(LISTDIALOG);
	            }
	        };
	        builder.setItems(Constants.shopTypeName.split(","), listener);
	        dialog = builder.create();
			break;
		}
		return dialog;
	}
}
