/*
 * Lets the user pick a start and an end place by keyword and a travel mode, then opens a bus or
 * driving route screen for the two places. A commit runs a chain of steps: validate, then a POI
 * search for the start (skipped when the start reads 我的位置), a list dialog to choose one result, a
 * search for the end, and a second list dialog. Each search runs on a worker thread and posts its
 * result back to the UI thread. The fields startList, endList and opType carry state between the
 * searches, onCreateDialog and the list click handler. The chosen points leave through static
 * fields of Constants.
 */
package com.belsavan.nj.ui.activitys.traffic.navigation;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.core.PoiItem;
import com.amap.mapapi.poisearch.PoiPagedResult;
import com.amap.mapapi.poisearch.PoiSearch;
import com.belsavan.nj.R;
import com.belsavan.nj.utils.Constants;
import com.belsavan.nj.utils.NjlyApplication;

import java.util.ArrayList;
import java.util.List;

public class SelectPlaceActivity extends Activity {

	private EditText startET, endET;
	private Button BusSearch, CarSearch;
	/**
	 * Results of the latest start or end search, at most 20 items; null when the search found
	 * nothing, and read by onCreateDialog and the list click handler.
	 */
	private List<PoiItem> startList, endList;

	/**
	 * Chosen start and end points, cleared on each commit and copied into Constants just before
	 * the route screen starts.
	 */
	private GeoPoint startGeoPoint, endGeoPoint;

	/**
	 * Coordinates from the Intent extras; used as the start point only when the start text is
	 * 我的位置.
	 */
	private Integer latitude, longitude;

	/**
	 * One progress spinner shared by both searches; every path out of a search dismisses it.
	 */
	protected ProgressDialog dialog;

	/**
	 * Dialog id for the place list, used with showDialog, removeDialog and onCreateDialog.
	 */
	private final int LISTDIALOG = 1;

	// 操作模式
	private int opType = 1;
	// 搜索模式 默认公交
	private int searchMode = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.navigation_from_to);
		startET = (EditText) findViewById(R.id.StartKeyword);
		endET = (EditText) findViewById(R.id.EndKeyword);
		BusSearch = (Button) findViewById(R.id.BusSearch);
		CarSearch = (Button) findViewById(R.id.CarSearch);

		Intent it = getIntent();
		// If an extra is absent the value is 0.
		latitude = it.getIntExtra("Latitude", 0);
		longitude = it.getIntExtra("Longitude", 0);
	}

	/**
	 * Handles clicks by view id: the bus and car buttons set searchMode to 1 or 2 and swap their
	 * pressed and unpressed backgrounds. The commit button starts the search chain.
	 */
	public void forClick(View v) {
		if (v.getId() == R.id.BusSearch) {
			CarSearch.setBackgroundDrawable(getResources().getDrawable(R.drawable.from_to_car_no));
			BusSearch.setBackgroundDrawable(getResources().getDrawable(R.drawable.from_to_bus_pressed));
			searchMode = 1;
		} else if (v.getId() == R.id.CarSearch) {
			CarSearch.setBackgroundDrawable(getResources().getDrawable(R.drawable.from_to_car_pressed));
			BusSearch.setBackgroundDrawable(getResources().getDrawable(R.drawable.from_to_bus_no));
			searchMode = 2;
		} else if (v.getId() == R.id.Conmmit) {
			// Cleared so points from a previous commit cannot reach the route screen.
			startGeoPoint = null;
			endGeoPoint = null;
			if (validate()) {
				// Example: a start field of "  我的位置 " trims to 我的位置, so the Intent coordinates
				// become the start and only the end is searched.
				if (startET.getText().toString().trim().equals("我的位置")) {
					startGeoPoint = new GeoPoint(latitude, longitude);
					findEnd();
				} else {
					findStart();
				}
			}
		}
	}

	/**
	 * Returns true only when both trimmed fields are non-empty; otherwise it toasts about the
	 * first empty one, checking the start first.
	 */
	private boolean validate() {
		boolean flag = false;
		if (startET.getText().toString().trim().equals("")) {
			Toast.makeText(getApplicationContext(), "请输入起点！", Toast.LENGTH_SHORT).show();
		} else if (endET.getText().toString().trim().equals("")) {
			Toast.makeText(getApplicationContext(), "请输入终点！", Toast.LENGTH_SHORT).show();
		} else {
			flag = true;
		}

		return flag;
	}

	private void findStart() {
		// A new spinner is built only when none is showing; a call made while one is up keeps it.
		if (dialog == null || !dialog.isShowing()) {
			dialog = new ProgressDialog(this, R.style.TBDialog);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setIndeterminate(true);
			// Not cancelable, so the spinner stays until the worker thread's posted runnable
			// dismisses it.
			dialog.setCancelable(false);
			dialog.setMessage("正在加载......");
			dialog.show();
		}

		// The POI search is a network call, so it runs off the main thread.
		new Thread(new Runnable() {
			public void run() {
				try {
					// The category is empty and the area code from NjlyApplication limits the
					// search area.
					PoiSearch.Query query = new PoiSearch.Query(startET.getText().toString().trim(), "", NjlyApplication.areaCode);
					PoiSearch poiSearch = new PoiSearch(SelectPlaceActivity.this, query);
					// With a page size of 20, getPage(1) holds at most 20 places.
					poiSearch.setPageSize(20);
					PoiPagedResult result = poiSearch.searchPOI();
					// an earlier search's places are not offered again
					startList = null;
					// An empty first page leaves startList null, which the UI runnable reports as
					// "not found".
					if (result.getPage(1).size() != 0) {
						startList = new ArrayList<PoiItem>();
						for (PoiItem temp : result.getPage(1)) {
							startList.add(temp);
						}
					}

					// Views and dialogs may only be touched on the UI thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							dialog.dismiss();
							if (startList == null) {
								Toast.makeText(getApplicationContext(), "没有找到起点！", Toast.LENGTH_SHORT).show();
							} else {
								// opType must be set before showDialog, because onCreateDialog
								// reads it to choose the list and the title.
								opType = 1;
								removeDialog(LISTDIALOG);
								showDialog(LISTDIALOG);
							}
						}
					});

				} catch (Exception e) {
					// Any exception, whether from the search or from reading its result, ends in a
					// retry toast.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							dialog.dismiss();
							Toast.makeText(getApplicationContext(), "网络异常，请重试！", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Works like findStart, but searches the end text, fills endList and opens the list with
	 * opType 2.
	 */
	private void findEnd() {

		if (dialog == null || !dialog.isShowing()) {
			dialog = new ProgressDialog(this, R.style.TBDialog);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.setMessage("正在加载......");
			dialog.show();
		}

		new Thread(new Runnable() {
			public void run() {
				try {
					PoiSearch.Query query = new PoiSearch.Query(endET.getText().toString().trim(), "", NjlyApplication.areaCode);
					PoiSearch poiSearch = new PoiSearch(SelectPlaceActivity.this, query);
					poiSearch.setPageSize(20);
					PoiPagedResult result = poiSearch.searchPOI();
					// Cleared so an earlier search's places are not offered again.
					endList = null;
					if (result.getPage(1).size() != 0) {
						endList = new ArrayList<PoiItem>();
						for (PoiItem temp : result.getPage(1)) {
							endList.add(temp);
						}
					}

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							dialog.dismiss();
							if (endList == null) {
								Toast.makeText(getApplicationContext(), "没有找到终点！", Toast.LENGTH_SHORT).show();
							} else {
								// Set before showDialog so onCreateDialog builds the destination
								// list.
								opType = 2;
								removeDialog(LISTDIALOG);
								showDialog(LISTDIALOG);
							}
						}
					});

				} catch (Exception e) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							dialog.dismiss();
							Toast.makeText(getApplicationContext(), "网络异常，请重试！", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Android caches the dialog built here per id until removeDialog, so findStart and findEnd
	 * remove it before each showDialog: every search shows its own list.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case LISTDIALOG:
			final CharSequence[] items;
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// Titles come from startList when opType is 1, otherwise from endList; item i maps
			// back to list index i in the click handler.
			if (opType == 1) {
				items = new CharSequence[startList.size()];
				for (int i = 0; i < startList.size(); i++) {
					items[i] = startList.get(i).getTitle();
				}
				builder.setTitle("请选择出发地");
			} else {
				items = new CharSequence[endList.size()];
				for (int i = 0; i < endList.size(); i++) {
					items[i] = endList.get(i).getTitle();
				}
				builder.setTitle("请选择目的地");
			}

			// The first choice stores the start point and chains into the end search. The second
			// stores the end point and opens the route screen for the current searchMode.
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					if (opType == 1) {
						startGeoPoint = startList.get(item).getPoint();
						startET.setText(startList.get(item).getTitle());
						findEnd();
						// Drops the cached start list once a place is chosen.
						SelectPlaceActivity.this.removeDialog(LISTDIALOG);
					} else {

						endGeoPoint = endList.get(item).getPoint();
						endET.setText(endList.get(item).getTitle());
						// searchMode 1 (bus, the default) opens NavigationBusTabActivity; any
						// other value opens NavigationDrivingActivity.
						if (searchMode == 1) {
							Intent nbIt = new Intent(SelectPlaceActivity.this, NavigationBusTabActivity.class);
							// The points are handed over through static fields of Constants, not
							// as Intent extras.
							Constants.startPoint = startGeoPoint;
							Constants.endPoint = endGeoPoint;
							startActivity(nbIt);
							// Finishing removes this form from the back stack, so Back from the
							// route screen does not return here.
							finish();
						} else {
							Intent dIt = new Intent(SelectPlaceActivity.this, NavigationDrivingActivity.class);
							Constants.startPoint = startGeoPoint;
							Constants.endPoint = endGeoPoint;
							startActivity(dIt);
							finish();
						}
					}
				}
			};

			builder.setItems(items, listener);
			dialog = builder.create();
			break;
		default:
			// Other ids give no dialog.
			dialog = null;
		}
		return dialog;
	}

}
