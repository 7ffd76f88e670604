/*
 * Wraps one food list row and looks up its name, address and image child views on first request,
 * keeping each one so later calls skip findViewById.
 */
package com.belsavan.nj.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsavan.nj.R;

public class FoodViewCache {
	private View baseView;
	private TextView foodNameView;
	private TextView addressView;
	private ImageView foodImageView;

	public FoodViewCache(View baseView) {
		this.baseView = baseView;
	}

	public TextView getFoodNameView() {
		// If the row has no view with this id, findViewById returns null, the field stays null and
		// the lookup repeats on the next call.
		if (foodNameView == null) {
			foodNameView = (TextView) baseView.findViewById(R.id.good_item_name);
		}
		return foodNameView;
	}
	public TextView getAddressView() {
		if (addressView == null) {
			addressView = (TextView) baseView.findViewById(R.id.good_item_address);
		}
		return addressView;
	}
	public ImageView getFoodImageView() {
		if (foodImageView == null) {
			foodImageView = (ImageView) baseView.findViewById(R.id.good_item_iv);
		}
		return foodImageView;
	}

}
