/*
 * Holds one recommended line built from a row map, turning each value into a String at
 * construction. Unlike the other beans, the id comes from the "id" key; every key read must be
 * present.
 */
package com.belsavan.nj.ui.adapters;

import java.util.Map;

public class LineRecommendBean {

	private String lineId;
	private String imageUrl;
	private String name;
	private String travel;
	private String cost;
	private String tel;

	public LineRecommendBean(Map<String, Object> row) {

		this.lineId = row.get("id").toString();
		// An empty imgurl gives a null image URL; otherwise the relative path is appended to the
		// fixed server base.
		this.imageUrl = "".equals(row.get("imgurl")) ? null : "http://content.example:8088/manager" + row.get("imgurl").toString();
		this.name = row.get("name").toString();
		this.travel = row.get("travel").toString();
		this.cost = row.get("cost").toString();
		this.tel = row.get("tel").toString();

	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getName() {
		return name;
	}

	public String getTravel() {
		return travel;
	}
	
	public String getLineId() {
		return lineId;
	}

	public String getCost() {
		return cost;
	}

	public String getTel() {
		return tel;
	}

}
