/*
 * Full-screen image viewer with no title. Gson parses the JSON string into an array, and a
 * ViewPager adapter creates one ImageView per page and loads that page's URL through
 * ImageLoaderUtils.
 */
package ks.cos.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evravia.visitor.R;
import com.google.gson.Gson;

import ks.cos.utils.ImageLoaderUtils;

/**
 * 全屏看大图：urls 为图片地址的 JSON 数组，从 position 张开始，可左右滑动，点图片关闭。
 */
public class PreviewDialog extends Dialog {

	public PreviewDialog(Context context, String urls, int position) {
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		setContentView(R.layout.dialog_preview);
		// urls must be a JSON array of strings; for example, ["a.jpg","b.jpg"] gives two pages.
		final String[] list = new Gson().fromJson(urls, String[].class);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return list.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page is the ImageView itself, returned from instantiateItem as the page's
				// key object.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView iv = new ImageView(container.getContext());
				ImageLoaderUtils.displayImage(iv, list[position]);
				iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
				// The adapter must add the view to the container itself; ViewPager does not add
				// it.
				container.addView(iv);
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// Set after the adapter is attached so the index refers to an existing page; ViewPager
		// clamps an out-of-range position.
		pager.setCurrentItem(position);
	}
}
