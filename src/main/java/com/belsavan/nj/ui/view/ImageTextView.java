/*
 * Builds a LinearLayout holding an image and a text label, inflated from a layout resource and
 * filled from the imgSrc and textContent XML attributes. Once XML inflation finishes, it swaps the
 * background for a state list. Pressed or focused states then show the original background bitmap
 * with a fingerprint bitmap layered on top. The constructor must run first so the children exist.
 */
package com.belsavan.nj.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsavan.nj.R;

/**
 * 自定义控件，带图片的TextView
 */
public class ImageTextView extends LinearLayout {
	private ImageView iv;
	private TextView tv;

	public ImageTextView(Context context) {
		this(context, null);
	}

	/**
	 * 当定义到布局文件上时，才会去处理AttributeSet
	 * 
	 * @param context
	 * @param attrs
	 */
	public ImageTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attaching with true makes the inflated children children of this layout, so findViewById
		// below can locate them.
		LayoutInflater.from(context).inflate(R.layout.image_text_view, this,
				true);
		iv = (ImageView) findViewById(R.id.image_text_iv);
		tv = (TextView) findViewById(R.id.image_text_tv);

		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.ImageTextView);
		int imgSrc = array.getResourceId(R.styleable.ImageTextView_imgSrc, -1);
		iv.setImageResource(imgSrc);
		int textContent = array.getResourceId(R.styleable.ImageTextView_textContent, -1);
		// A missing textContent attribute yields -1, so the layout's own text is left as is.
		if (textContent != -1)
			tv.setText(textContent);
		array.recycle();// 注意回收
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// 首先获得背景位图bitmap
		Bitmap bitmap1 = ((BitmapDrawable) getBackground()).getBitmap();
		Bitmap bitmap2 = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.fingerprint)).getBitmap();

		// 创建两个Drawable，一个是背景位图，一个是触摸图位图
		Drawable[] array = new Drawable[] {
				new BitmapDrawable(bitmap1),
				new BitmapDrawable(bitmap2) };
		// 创建LayerDrawable对象将array作为其构造方法参数
		LayerDrawable la = new LayerDrawable(array);
		// 创建触摸背景，并添加LayerDrawable对象
		StateListDrawable bg = new StateListDrawable();
		// A state list uses the first entry whose states all match, so these combined entries must
		// come before the plain enabled entry.
		bg.addState(new int[] { android.R.attr.state_pressed,
				android.R.attr.state_enabled }, la);

		bg.addState(new int[] { android.R.attr.state_enabled,
				android.R.attr.state_focused }, la);

		// 当没有被点击时，设置正常情况下的正常背景
		bg.addState(new int[] { android.R.attr.state_enabled },
				getBackground());

		// 当获得焦点时，设置获得焦点的背景
		bg.addState(new int[] { android.R.attr.state_focused }, la);

		// 以上都不适合时显示的背景
		bg.addState(new int[] {}, getBackground());

		// 设置布局背景
		setBackgroundDrawable(bg);

	}
	

}
