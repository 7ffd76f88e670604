/*
 * A paged list of news items. setUpViews adds a footer holding a "more" text and a loading
 * spinner. update fetches page TOTAL_PAGE+1 on a worker thread, and showList then appends it to
 * totalList, increments TOTAL_PAGE and scrolls to the new rows. An empty page hides the footer,
 * which ends paging. Tapping a row opens InformationDetailActivity with that row's id, title and
 * time.
 */
package com.belsavan.nj.ui.activitys.information;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.belsavan.nj.R;
import com.belsavan.nj.client.InformationClient;
import com.belsavan.nj.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InformationMainActivity extends ListActivity {
	
	private ListView listView;
	private SimpleAdapter simpleAdapter;
	/**
	 * Holds only the most recently fetched page; each update replaces it.
	 */
	private List<Map<String, Object>> list;
	/**
	 * All rows loaded so far. The adapter is built on this exact list object, so it is changed in
	 * place and never reassigned.
	 */
	private List<Map<String, Object>> totalList;
	private LinearLayout list_footer;
	private LinearLayout loading;
	private TextView tv_msg;
	/**
	 * Rows per page, used only to work out where showList scrolls after a page is appended.
	 */
	private static int PAGE_SIZE = 10;
	/**
	 * Number of pages loaded so far. Each request asks for TOTAL_PAGE+1, so starting at 0 makes
	 * the first request page 1.
	 */
	private int TOTAL_PAGE = 0;
	private final int LISTDIALOG=3;
	protected ProgressDialog dialog;
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        requestWindowFeature( Window.FEATURE_NO_TITLE);
    	setContentView(R.layout.information_main);
    	((TextView)findViewById(R.id.top_title)).setText("旅游快讯");
    	setUpViews();//ListView 初始化
    	update(true);
    }
    
    private void setUpViews() {
    	list = new ArrayList<Map<String, Object>>();
    	totalList = new ArrayList<Map<String, Object>>();
    	list_footer = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.list_footer, null);
    	tv_msg = (TextView)list_footer.findViewById(R.id.tv_msg);
    	loading=(LinearLayout)list_footer.findViewById(R.id.loading);
    	//获取listView.
    	listView = getListView();
    	listView.setFastScrollEnabled(true);
    	// The footer is added here, before showList first calls setAdapter.
    	listView.addFooterView(list_footer);
    	// Tapping "more" swaps the text for the spinner and loads the next page without the
    	// blocking dialog.
    	tv_msg.setOnClickListener(new OnClickListener() {
    		public void onClick(View v) {
    			tv_msg.setVisibility(View.GONE);
    			loading.setVisibility(View.VISIBLE);
    			update(false);
    		}
    	});
    }
    
    private void update(final boolean isShowing){
  	  
  	    // isShowing is true only for the first load and for refresh. Paging from the footer relies
  	    // on the footer spinner alone.
  	    if(isShowing&&(dialog==null||!dialog.isShowing())){
    		
    		dialog = new ProgressDialog(this,R.style.TBDialog);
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
					InformationClient client = new InformationClient();
					list=client.getTouristList(TOTAL_PAGE+1,"");
					runOnUiThread(new Runnable() {								
						@Override
						public void run() {
							if(dialog!=null||dialog.isShowing()){
				    			dialog.dismiss();
				    		}
							showList();			
						}
					});
				} catch (Exception e) {
					if(dialog!=null||dialog.isShowing()){
		    			dialog.dismiss();
		    		}
			        ToolUtils.showException(InformationMainActivity.this,e);
			        
				}
			}
		}).start();
    }
    

    private void showList() {
		// An empty page means there is nothing more to load, so the whole footer is hidden.
		if (!list.isEmpty()){
			totalList.addAll(list);
			TOTAL_PAGE++;
			// TOTAL_PAGE has already been incremented at this point. A value of 1 therefore means
			// the first page, which creates the adapter. Later pages only notify the existing
			// adapter, which sees the rows appended to totalList.
			if(TOTAL_PAGE>1){
				simpleAdapter.notifyDataSetChanged();
			}
			if(TOTAL_PAGE==1){
				simpleAdapter = new SimpleAdapter(
						this, 
						totalList, 
						R.layout.information_list_item, 
						new String[]{"title","time"},
						new int[]{R.id.information_title,R.id.information_date});
				listView.setAdapter(simpleAdapter);
			}
			// Scrolls to the first row of the new page. For example, after the third page
			// TOTAL_PAGE is 3, so the selection is (3-1)*10 = 20.
			listView.setSelection((TOTAL_PAGE-1)*PAGE_SIZE);
			loading.setVisibility(View.GONE);
			tv_msg.setVisibility(View.VISIBLE);
		}else{
			loading.setVisibility(View.GONE);
			tv_msg.setVisibility(View.GONE);
            list_footer.setVisibility(View.GONE);
		}
		// Uses the ListActivity empty view, which is shown only when no rows were ever loaded.
		if(totalList.isEmpty()){
			((TextView)findViewById(android.R.id.empty)).setText("暂无数据");
		}
	}

    /**
     * Starts over from page 1. It clears totalList in place and notifies the adapter, resets the
     * page counter, shows the footer spinner, and reloads with the blocking dialog.
     */
    public void refresh(){
    	totalList.clear();
		simpleAdapter.notifyDataSetChanged();
		TOTAL_PAGE = 0;
		list_footer.setVisibility(View.VISIBLE);
		tv_msg.setVisibility(View.GONE);
		loading.setVisibility(View.VISIBLE);
		update(true);
    }
    
    public void forClick(View v) {

    	if (v.getId() == R.id.top_btn_home) {
    		ToolUtils.showHome(this);
     	} else if(v.getId()== R.id.top_btn_back){
         finish();
         
        } else if (v.getId() == R.id.shop_main_type) {
        	showDialog(LISTDIALOG); 
        }
    }
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
    	// The footer is also a list row, at position totalList.size(). This check ignores taps on
    	// it.
    	if(totalList.size()>position){
    		//启动详情页面.
    		Intent it = new Intent(this,InformationDetailActivity.class);
    		it.putExtra("informationId", totalList.get(position).get("id").toString());
    		it.putExtra("title", totalList.get(position).get("title").toString());
    		it.putExtra("time", totalList.get(position).get("time").toString());
    		startActivity(it);
    	}
    }
}
