/*
 * Wraps one shopping list row and looks up its name, address, phone and image child views on first
 * request, keeping each reference so a reused row avoids repeated findViewById searches.
 */
package com.belsavan.nj.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsavan.nj.R;

public class ShoppingViewCache {
	private View baseView;
	private TextView shoppingNameView;
	private TextView addressView;
	private TextView telView;
	private ImageView shoppingImageView;

	public ShoppingViewCache(View baseView) {
		this.baseView = baseView;
	}

	public TextView getShoppingNameView() {
		// The lookup runs on first use only; if the row lacks this id, null is returned and the
		// lookup repeats on the next call.
		if (shoppingNameView == null) {
			shoppingNameView = (TextView) baseView.findViewById(R.id.shop_item_name);
		}
		return shoppingNameView;
	}

	public TextView getAddressView() {
		if (addressView == null) {
			addressView = (TextView) baseView.findViewById(R.id.shop_item_address);
		}
		return addressView;
	}

	public TextView getTelView() {
		if (telView == null) {
			telView = (TextView) baseView.findViewById(R.id.shop_item_tel);
		}
		return telView;
	}

	public ImageView getShoppingImageView() {
		if (shoppingImageView == null) {
			shoppingImageView = (ImageView) baseView.findViewById(R.id.shop_item_iv);
		}
		return shoppingImageView;
	}

}
