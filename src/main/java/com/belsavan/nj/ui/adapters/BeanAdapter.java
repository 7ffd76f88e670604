/*
 * Base for the list adapters. It holds the activity and the row data, and it answers count, item
 * and id by position. It also gives subclasses loadImage for a row's picture. Subclasses only
 * write getView, which calls loadImage each time a row is bound.
 */
package com.belsavan.nj.ui.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.belsavan.nj.R;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * 四个列表适配器的共同部分：数据列表，以及行图片的加载
 */
abstract class BeanAdapter<T> extends BaseAdapter {
	/**
	 * Subclasses use the activity to inflate rows, and loadImage uses it to post bitmaps back to
	 * the UI thread.
	 */
	protected final Activity activity;
	protected final List<T> list;

	/** listView: the list showing the rows (the row views themselves are what the images go to). */
	BeanAdapter(Activity activity, List<T> list, ListView listView) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	/**
	 * 行图片：先显示默认图，在子线程下载，下载完成后该ImageView的tag仍是此图片地址(未被复用到别的行)才显示
	 */
	void loadImage(final ImageView imageView, final String url) {
		// The placeholder and tag are set before anything else. A recycled view therefore never
		// keeps the previous row's picture, even when this row has no address.
		imageView.setImageResource(R.drawable.no);
		imageView.setTag(url);
		if (url == null || "".equals(url)) {
			return;
		}
		// Each call starts its own thread and nothing caches the bitmap, so binding the same row
		// again downloads the picture again.
		new Thread(new Runnable() {
			public void run() {
				try {
					InputStream is = new URL(url).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(is);
					is.close();
					// decodeStream returns null for data it cannot decode, and in that case the
					// placeholder stays.
					if (bitmap == null) {
						return;
					}
					activity.runOnUiThread(new Runnable() {
						public void run() {
							if (url.equals(imageView.getTag())) {
								imageView.setImageBitmap(bitmap);
							}
						}
					});
				} catch (Exception e) {
					// 下载失败时保留默认图
				}
			}
		}).start();
	}
}
