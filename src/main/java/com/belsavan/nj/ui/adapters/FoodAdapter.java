/*
 * Binds food entries to rows of good_list_item. A new row is inflated and its FoodViewCache is
 * stored in the view's tag; a recycled row reuses that cache. Name, address and picture are then
 * set from the entry at that position.
 */
package com.belsavan.nj.ui.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belsavan.nj.R;

import java.util.List;

public class FoodAdapter extends BeanAdapter<FoodBean> {

	public FoodAdapter(Activity activity, List<FoodBean> list, ListView listView) {
		super(activity, list, listView);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FoodViewCache cache;
		// convertView is null when the list has no row to recycle. Keeping the cache in the tag
		// avoids repeating the view lookups on reuse.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.good_list_item, parent, false);
			cache = new FoodViewCache(convertView);
			convertView.setTag(cache);
		} else {
			cache = (FoodViewCache) convertView.getTag();
		}
		FoodBean bean = list.get(position);
		cache.getFoodNameView().setText(bean.getFoodName());
		cache.getAddressView().setText(bean.getFoodAddress());
		loadImage(cache.getFoodImageView(), bean.getImageUrl());
		return convertView;
	}
}
