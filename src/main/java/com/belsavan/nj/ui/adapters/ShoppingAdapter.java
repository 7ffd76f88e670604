/*
 * Binds shopping entries to rows of shop_list_item. It inflates a row with a ShoppingViewCache in
 * its tag, or reuses a recycled row and its cache. It then sets name, address, telephone and
 * picture for that position.
 */
package com.belsavan.nj.ui.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belsavan.nj.R;

import java.util.List;

public class ShoppingAdapter extends BeanAdapter<ShoppingBean> {

	public ShoppingAdapter(Activity activity, List<ShoppingBean> list, ListView listView) {
		super(activity, list, listView);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShoppingViewCache cache;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.shop_list_item, parent, false);
			cache = new ShoppingViewCache(convertView);
			convertView.setTag(cache);
		} else {
			cache = (ShoppingViewCache) convertView.getTag();
		}
		ShoppingBean bean = list.get(position);
		cache.getShoppingNameView().setText(bean.getShoppingName());
		cache.getAddressView().setText(bean.getAddress());
		cache.getTelView().setText(bean.getTel());
		// The picture is set last; it starts as the placeholder and loads on its own thread.
		loadImage(cache.getShoppingImageView(), bean.getImageUrl());
		return convertView;
	}
}
