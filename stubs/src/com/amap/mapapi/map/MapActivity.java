// Stand-in for the map SDK's MapActivity: the Activity that map screens extend; the stand-in needs nothing more.
package com.amap.mapapi.map;

import android.app.Activity;

public class MapActivity extends Activity {
}
