package com.belsavan.nj.ui.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belsavan.nj.R;

import java.util.List;

/**
 * Binds recommended-line entries to rows of line_recommendation_item. It inflates a row with a
 * LineRecommendViewCache in its tag, or reuses a recycled row and its cache. It then sets the
 * name, travel text and picture for that position.
 */
public class LineRocommendAdapter extends BeanAdapter<LineRecommendBean> {

	public LineRocommendAdapter(Activity activity, List<LineRecommendBean> list, ListView listView) {
		super(activity, list, listView);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LineRecommendViewCache cache;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.line_recommendation_item, parent, false);
			cache = new LineRecommendViewCache(convertView);
			convertView.setTag(cache);
		} else {
			cache = (LineRecommendViewCache) convertView.getTag();
		}
		LineRecommendBean bean = list.get(position);
		cache.getNameView().setText(bean.getName());
		cache.getTravelView().setText(bean.getTravel());
		// loadImage first shows the placeholder, and replaces it only when this view still belongs
		// to this entry's address.
		loadImage(cache.getImageView(), bean.getImageUrl());
		return convertView;
	}
}
