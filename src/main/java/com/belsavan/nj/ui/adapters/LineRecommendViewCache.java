/*
 * Wraps one recommended-line row and looks up its name, travel text and image child views on first
 * request, keeping each one for later calls on the same row.
 */
package com.belsavan.nj.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsavan.nj.R;

public class LineRecommendViewCache {
	private View baseView;
	private TextView nameView;
	private TextView travelView;
	private ImageView imageView;

	public LineRecommendViewCache(View baseView) {
		this.baseView = baseView;
	}

	public TextView getNameView() {
		// The lookup runs once; a null result from findViewById is not cached, so it is retried on
		// the next call.
		if (nameView == null) {
			nameView = (TextView) baseView.findViewById(R.id.line_recommendation_name);
		}
		return nameView;
	}

	public TextView getTravelView() {
		if (travelView == null) {
			travelView = (TextView) baseView.findViewById(R.id.line_recommendation__travel);
		}
		return travelView;
	}

	public ImageView getImageView() {
		if (imageView == null) {
			imageView = (ImageView) baseView.findViewById(R.id.line_recommendation_img);
		}
		return imageView;
	}

}
