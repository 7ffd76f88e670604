/*
 * Binds leisure entries to rows of travel_list_item. It inflates a row and keeps a
 * LeisureViewCache in its tag, or reuses both for a recycled row. It then sets title, address,
 * telephone and picture from the entry at that position.
 */
package com.belsavan.nj.ui.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belsavan.nj.R;

import java.util.List;

public class LeisureAdapter extends BeanAdapter<LeisureBean> {

	public LeisureAdapter(Activity activity, List<LeisureBean> list, ListView listView) {
		super(activity, list, listView);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LeisureViewCache cache;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.travel_list_item, parent, false);
			cache = new LeisureViewCache(convertView);
			convertView.setTag(cache);
		} else {
			// A recycled row carries the cache set when it was inflated here, so the cast holds
			// for rows this adapter made.
			cache = (LeisureViewCache) convertView.getTag();
		}
		LeisureBean bean = list.get(position);
		cache.getLeisureTitleView().setText(bean.getLeisureTitle());
		cache.getLeisureAddressView().setText(bean.getLeisureAddress());
		cache.getLeisureTelView().setText(bean.getLeisureTel());
		loadImage(cache.getLeisureImageView(), bean.getImageUrl());
		return convertView;
	}
}
