/*
 * Wraps one leisure list row and looks up its title, address, phone and image child views lazily,
 * keeping each reference so repeated calls for a reused row skip findViewById.
 */
package com.belsavan.nj.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsavan.nj.R;

public class LeisureViewCache {
	private View baseView;
	private TextView leisureTitleView;
	private TextView leisureAddressView;
	private TextView leisureTelView;
	private ImageView leisureImageView;

	public LeisureViewCache(View baseView) {
		this.baseView = baseView;
	}

	public TextView getLeisureTitleView() {
		// The lookup runs on first use; if the id is missing from the row, the field stays null
		// and the lookup is retried on the next call.
		if (leisureTitleView == null) {
			leisureTitleView = (TextView) baseView.findViewById(R.id.travel_item_name);
		}
		return leisureTitleView;
	}

	public TextView getLeisureAddressView() {
		if (leisureAddressView == null) {
			leisureAddressView = (TextView) baseView.findViewById(R.id.travel_item_address);
		}
		return leisureAddressView;
	}

	public TextView getLeisureTelView() {
		if (leisureTelView == null) {
			leisureTelView = (TextView) baseView.findViewById(R.id.travel_item_tel);
		}
		return leisureTelView;
	}

	public ImageView getLeisureImageView() {
		if (leisureImageView == null) {
			leisureImageView = (ImageView) baseView.findViewById(R.id.travel_item_iv);
		}
		return leisureImageView;
	}

}
