/*
 * Holds the server base address and message codes for route search results. Mutable static fields
 * share the current route, its start and end points, and the selected filter name and value pairs
 * across screens.
 */
package com.belsavan.nj.utils;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.route.Route;

public class Constants {
	public static final String serverUrl = "http://server.example:8088/manager";


	public static final int ROUTE_SEARCH_RESULT = 2002;
	public static final int ROUTE_SEARCH_ERROR = 2004;

	public static Route route;
	public static GeoPoint startPoint;
	public static GeoPoint endPoint;

	// 景点等级
	public static String scenicLevelName = "全部";
	public static String scenicLevelValue = "";
	// 商家类型
	public static String shopTypeName = "全部";
	public static String shopTypeValue = "";

	// 旅游用品
	public static String goodTypeName = "全部";
	public static String goodTypeValue = "";

	public static String test = "123";

}
