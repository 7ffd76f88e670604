/*
 * Holds one leisure place built from a row map, turning each value into a String at construction.
 * All five keys must be present, since toString is called on each value.
 */
package com.belsavan.nj.ui.adapters;

import java.util.Map;

public class LeisureBean {
	private String leisureId;
	private String imageUrl;
	private String leisureTitle;
	private String leisureAddress;
	private String leisureTel;

	public LeisureBean(Map<String, Object> row) {

		this.leisureId = row.get("pkId").toString();
		this.leisureTitle = row.get("leisureTitle").toString();
		this.leisureAddress = row.get("leisureAddress").toString();
		this.leisureTel = row.get("leisureTel").toString();
		// An empty imgurl gives a null image URL; otherwise the relative path is appended to the
		// fixed server base.
		this.imageUrl = "".equals(row.get("imgurl")) ? null : "http://content.example:8088/manager" + row.get("imgurl").toString();
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getLeisureTitle() {
		return leisureTitle;
	}

	public String getLeisureAddress() {
		return leisureAddress;
	}

	public String getLeisureTel() {
		return leisureTel;
	}

	public String getLeisureId() {
		return leisureId;
	}

}
