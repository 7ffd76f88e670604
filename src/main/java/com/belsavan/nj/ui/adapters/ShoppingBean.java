/*
 * Holds one shopping place built from a row map, turning each value into a String at construction.
 * Every key read here must be present, since toString is called on each value.
 */
package com.belsavan.nj.ui.adapters;

import java.util.Map;

public class ShoppingBean {

	private String shoppingId;
	private String imageUrl;
	private String shoppingName;
	private String address;
	private String tel;

	public ShoppingBean(Map<String, Object> row){

		this.shoppingId = row.get("pkId").toString();
		this.address = row.get("shoppingAddress").toString();
		this.shoppingName = row.get("shoppingName").toString();
		this.tel = row.get("shoppingTel").toString();
		// An empty imgurl gives a null image URL; otherwise the relative path is appended to the
		// fixed server base.
		this.imageUrl = "".equals(row.get("imgurl"))? null:"http://content.example:8088/manager"+row.get("imgurl").toString();

	}
	public String getImageUrl() {
		return imageUrl;
	}

	public String getShoppingName() {
		return shoppingName;
	}

	public String getAddress() {
		return address;
	}

	public String getTel() {
		return tel;
	}

	public String getShoppingId() {
		return shoppingId;
	}


}
