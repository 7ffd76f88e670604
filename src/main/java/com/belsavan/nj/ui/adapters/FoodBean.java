/*
 * Holds one food place built from a row map, turning each value into a String once at
 * construction. Every key read here must be present, since toString is called on each value.
 */
package com.belsavan.nj.ui.adapters;

import java.util.Map;

public class FoodBean {
	
	private String foodId;
	private String imageUrl;
	private String foodName;
	private String foodAddress;
	private String tel;

	public FoodBean(Map<String, Object> row){

		this.foodId = row.get("pkId").toString();
		this.foodAddress = row.get("foodAddress").toString();
		this.foodName = row.get("foodName").toString();
		this.tel = row.get("foodTel").toString();
		// An empty imgurl gives a null image URL; otherwise the relative path is appended to the
		// fixed server base, so "/a.jpg" becomes the base followed by /a.jpg.
		this.imageUrl = "".equals(row.get("imgurl"))? null:"http://content.example:8088/manager"+row.get("imgurl").toString();

	}
	public String getImageUrl() {
		return imageUrl;
	}

	public String getFoodName() {
		return foodName;
	}

	public String getFoodAddress() {
		return foodAddress;
	}

	public String getTel() {
		return tel;
	}

	public String getFoodId() {
		return foodId;
	}

}
