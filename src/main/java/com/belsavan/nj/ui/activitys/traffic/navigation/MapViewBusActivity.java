/*
 * Draws a bus route on the map and lists its steps in a dialog. The route is read from the static
 * Constants.route, so it must be set before this activity starts. onCreate centers the map on the
 * route's start point and adds a RouteOverlay. The step button shows getStepInfo's text in a
 * dialog that closes with one button.
 */
package com.belsavan.nj.ui.activitys.traffic.navigation;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.amap.mapapi.map.MapActivity;
import com.amap.mapapi.map.MapController;
import com.amap.mapapi.map.MapView;
import com.amap.mapapi.map.RouteOverlay;
import com.amap.mapapi.route.BusSegment;
import com.amap.mapapi.route.Segment;
import com.belsavan.nj.R;
import com.belsavan.nj.utils.Constants;
import com.belsavan.nj.utils.ToolUtils;

public class MapViewBusActivity extends MapActivity {
	private MapView mv;
	private MapController mMapController;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature( Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mapview_bus);
        ((TextView)findViewById(R.id.top_title)).setText("公交线路");
        mv=(MapView)findViewById(R.id.mapViewBus);
        mv.setBuiltInZoomControls(true);
        mMapController =mv.getController();
        mMapController.setZoom(14); //设置地图zoom级别
        // Without a route, the map opens at zoom 14 with no center set and no overlay.
        if(Constants.route!=null){
        	mMapController.setCenter(Constants.route.getStartPos());
        	RouteOverlay  routeOverlay = new RouteOverlay(this, Constants.route);
        	// 添加路线图层到mapview
        	routeOverlay.addToMap(mv);
        }

    }
	public void forClick(View v) {
		switch (v.getId()) {
		case R.id.top_btn_back:
			finish();
			break;
		case R.id.top_btn_home:
			ToolUtils.showHome(this);
			break;
		case R.id.mapview_bus_bt:
			 AlertDialog.Builder strDialog = new AlertDialog.Builder(this);
			 strDialog.setCancelable(false);
			 strDialog.setMessage(getStepInfo());
			 // The listener is empty; the button only closes the dialog.
			 strDialog.setPositiveButton("确定",new DialogInterface.OnClickListener() {
			      public void onClick(DialogInterface dialog,int whichButton) {
			      }
			});
			strDialog.show();
			break;
		}
	}
	/**
	 * Builds one numbered line per route step. A walking step names either the destination, if it
	 * is the last step, or the line and boarding stop of the next step. A bus step names the line,
	 * the boarding and alighting stops, and getStopNumber()-1 stops. Example: walk 200 m, then a
	 * bus step with stop number 5 gives "1、步行200米到…站点\n2、…上车,乘坐4站，到…站下车".
	 */
	String getStepInfo() {
		String stepInfo ="";
        int iSegmentCount = Constants.route.getStepCount();
        for (int k=0;k<iSegmentCount;k++) {
        	stepInfo=stepInfo+"\n"+(k+1)+"、";
            Segment seg = Constants.route.getStep(k);            //得到实例类
            if (!(seg instanceof BusSegment)) {
            	if(k==iSegmentCount-1){
            		stepInfo=stepInfo+"步行"+seg.getLength()+"米到目的地";
            	}else{
            		// A walking step that is not last is followed by a bus step, whose line and
            		// boarding stop are named.
            		BusSegment bus1=(BusSegment)Constants.route.getStep(k+1);
            		if (bus1 != null) {
            			stepInfo=stepInfo+"步行"+seg.getLength()+"米到"+bus1.getLineName()+"的"+bus1.getOnStationName()+"站点";
            		}
            	}
            } else {
                BusSegment busSeg = (BusSegment)seg;
                if (busSeg != null) {
                	stepInfo=stepInfo+busSeg.getLineName()+"的"+busSeg.getOnStationName()+"站上车,乘坐"+(busSeg.getStopNumber()-1)+"站，到"+busSeg.getOffStationName()+"站下车";
                }
            }
        }
        // Every step is prefixed with "\n", so the first one is stripped to keep the text from
        // opening with a blank line.
        return stepInfo.replaceFirst("\n", "");
	}
}
