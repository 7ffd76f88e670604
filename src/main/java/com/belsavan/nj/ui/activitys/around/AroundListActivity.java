/*
 * Lists points of interest of one category around a given position, fetched page by page from the
 * map library's PoiSearch on a worker thread and appended to a SimpleAdapter-backed list. The
 * launching intent supplies the title, the category and the latitude and longitude; onCreate
 * builds the footer through setUpViews and then calls update(true) for the first page. update
 * fills the shared field list off the UI thread, then posts showList, which appends list to
 * totalList, advances TOTAL_PAGE and switches the footer between its load-more text and its
 * spinner. Tapping the footer text clears list and requests the next page, and refresh restarts
 * from page zero.
 */
package com.belsavan.nj.ui.activitys.around;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.core.PoiItem;
import com.amap.mapapi.poisearch.PoiPagedResult;
import com.amap.mapapi.poisearch.PoiSearch;
import com.belsavan.nj.R;
import com.belsavan.nj.utils.NjlyApplication;
import com.belsavan.nj.utils.ToolUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AroundListActivity extends ListActivity {
	private ListView listView;
	protected ProgressDialog dialog;

	private LinearLayout list_footer;
	private TextView tv_msg;
	private LinearLayout loading;
	/**
	 * Passed to PoiSearch as the page size and reused to compute the scroll position after each
	 * appended page.
	 */
	private static int PAGE_SIZE = 10;
	/**
	 * Number of pages already shown; the next request asks for page TOTAL_PAGE + 1, and only
	 * showList advances it, only when a page returned items.
	 */
	private int TOTAL_PAGE = 0;
	private SimpleAdapter simpleAdapter;
	/**
	 * list holds only the most recently fetched page, while totalList accumulates every page and
	 * is the adapter's backing list.
	 */
	private List<Map<String, Object>> list;
	private List<Map<String, Object>> totalList;
	private String type = "";
	private Double lat;
	private Double lon;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.around_list);

		String title = getIntent().getStringExtra("title");
		TextView topTitle = (TextView) findViewById(R.id.top_title);
		topTitle.setText(title);
		type = getIntent().getStringExtra("type");
		// Missing extras default to 0 degrees, which still yields a non-null GeoPoint.
		lat = getIntent().getDoubleExtra("lat", 0);
		lon = getIntent().getDoubleExtra("lon", 0);
		setUpViews();
		update(true);
	}

	/*
	 * 初始化页面
	 */
	private void setUpViews() {
		list = new ArrayList<Map<String, Object>>();
		totalList = new ArrayList<Map<String, Object>>();

		LayoutInflater inflater = LayoutInflater.from(this);
		list_footer = (LinearLayout) inflater.inflate(R.layout.list_footer,
				null);
		tv_msg = (TextView) list_footer.findViewById(R.id.tv_msg);
		loading = (LinearLayout) list_footer.findViewById(R.id.loading);

		listView = getListView();
		listView.setFastScrollEnabled(true);
		// The footer is attached here, before showList sets an adapter on the first non-empty
		// page.
		listView.addFooterView(list_footer);

		tv_msg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 加载更多
				list.clear();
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
			// A dialog that is already showing is reused rather than stacked.
			if (dialog == null || !dialog.isShowing()) {
				dialog = new ProgressDialog(this, R.style.TBDialog);
				dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				dialog.setIndeterminate(true);
				dialog.setCancelable(false);
				dialog.setMessage("正在加载......");
				dialog.show();
			}

		}
		new Thread(new Runnable() {
			public void run() {
				try {
					GeoPoint point = getGeoByLocation();
					if (point != null) {
						PoiSearch poiSearch = new PoiSearch(
								AroundListActivity.this,
								new PoiSearch.Query("", type, NjlyApplication.areaCode));
						poiSearch.setPageSize(PAGE_SIZE);
						// Results are limited to a circle of radius 10000 around the point.
						poiSearch.setBound(new PoiSearch.SearchBound(point, 10000));
						PoiPagedResult result = poiSearch.searchPOI();
						if (result != null) {
							// Pages are requested 1-based: with TOTAL_PAGE 0 the call asks for
							// page 1, and after two shown pages it asks for page 3.
							List<PoiItem> poiItems = result.getPage(TOTAL_PAGE + 1);
							if (poiItems != null && poiItems.size() > 0) {
								for (PoiItem temp : poiItems) {
									Map<String, Object> map = new HashMap<String, Object>();
									map.put("mapName", temp.getTitle());
									map.put("mapAddress",
											temp.getSnippet());
									map.put("mapTel",
											temp.getTel());
									list.add(map);
								}
							}
						}
					}
					// The adapter and footer views are only touched on the UI thread, so showList
					// is posted there.
					runOnUiThread(new Runnable() {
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
					ToolUtils.showException(AroundListActivity.this, e);
				}
			}
		}).start();
	}

	private void showList() {
		// An empty page ends paging: the whole footer is hidden so no further load can be
		// requested.
		if (!list.isEmpty()) {
			totalList.addAll(list);
			TOTAL_PAGE++;
			// The adapter is built on the first non-empty page; later pages only notify it,
			// because totalList is the same list object it was given.
			if (TOTAL_PAGE > 1) {
				simpleAdapter.notifyDataSetChanged();
			}
			if (TOTAL_PAGE == 1) {
				simpleAdapter = new SimpleAdapter(this, totalList,
						R.layout.around_list_item, new String[] { "mapName",
								"mapAddress", "mapTel" }, new int[] {
								R.id.around_item_name,
								R.id.around_item_address,
								R.id.around_item_tel });
				listView.setAdapter(simpleAdapter);
			}
			// Scrolls to the first row of the newest page: after page 3 with PAGE_SIZE 10 the
			// selection is (3 - 1) * 10 = 20.
			listView.setSelection((TOTAL_PAGE - 1) * PAGE_SIZE);

			loading.setVisibility(View.GONE);
			tv_msg.setVisibility(View.VISIBLE);
		} else {
			loading.setVisibility(View.GONE);
			tv_msg.setVisibility(View.GONE);
			list_footer.setVisibility(View.GONE);
		}
		// The empty-view text is set only when no page has ever returned items.
		if (totalList.isEmpty()) {
			TextView empty = (TextView) findViewById(android.R.id.empty);
			empty.setText("暂无数据");
		}
	}

	/**
	 * Drops all accumulated rows, resets the page counter and footer state, and reloads page one
	 * with the progress dialog.
	 */
	public void refresh() {
		totalList.clear();
		simpleAdapter.notifyDataSetChanged();
		TOTAL_PAGE = 0;
		list_footer.setVisibility(View.VISIBLE);
		tv_msg.setVisibility(View.GONE);
		loading.setVisibility(View.VISIBLE);
		update(true);
	}

	private GeoPoint getGeoByLocation() {
		GeoPoint point = null;
		try {
			// GeoPoint takes integer microdegrees: latitude 32.05 becomes 32050000 after the cast.
			double geoLatitude = lat * 1E6;
			double geoLongitude = lon * 1E6;
			point = new GeoPoint((int) geoLatitude, (int) geoLongitude);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return point;
	}

	/**
	 * 屏幕点击事件
	 * 
	 * @param v
	 */
	public void forClick(View v) {
		// Dispatches on the clicked view's id: home goes through ToolUtils.showHome and back
		// finishes this screen.
		switch (v.getId()) {

		case R.id.top_btn_home:
			ToolUtils.showHome(this);
			break;

		case R.id.top_btn_back:
			this.finish();
			break;
		default:
			break;
		}

	}
}
