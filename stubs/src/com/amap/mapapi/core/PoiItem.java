// Stand-in for the map SDK's PoiItem: one point of interest (title, address as snippet, telephone, position).
package com.amap.mapapi.core;

public class PoiItem {
	private final GeoPoint point;
	private final String title, snippet, tel;

	public PoiItem(GeoPoint point, String title, String snippet, String tel) {
		this.point = point;
		this.title = title;
		this.snippet = snippet;
		this.tel = tel;
	}

	public GeoPoint getPoint() {
		return point;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public String getTel() {
		return tel;
	}
}
