/*
 * Full-screen pager of zoomable images loaded by URL. It reads the URL list and start position
 * from the intent and uses a ViewPager as the content view. Each page is a new Image_show_img
 * filled through Universal Image Loader and removed from the container when the pager destroys it.
 */
package com.rich.vgo.ui_imageshow.photoview.sample;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.ui_imageshow.Image_show_img;

import java.util.ArrayList;

/**
 * 大图浏览：左右滑动翻看，可缩放。
 * intent 参数：urls（图片地址列表），position（先显示第几张）
 */
public class PhotoViewAct extends ParentActivity
{
	public static final String EXTRA_URLS = "urls";
	public static final String EXTRA_POSITION = "position";

	ViewPager viewPager;
	ArrayList<String> urls;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		urls = getIntent().getStringArrayListExtra(EXTRA_URLS);
		// A missing list is treated as empty so getCount returns 0.
		if (urls == null)
			urls = new ArrayList<String>();
		viewPager = new ViewPager(this);
		viewPager.setBackgroundColor(Color.BLACK);
		setContentView(viewPager);
		viewPager.setAdapter(new PagerAdapter()
		{
			@Override
			public int getCount()
			{
				return urls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object)
			{
				// The page view itself is the key object returned by instantiateItem.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position)
			{
				Image_show_img img = new Image_show_img(PhotoViewAct.this);
				// The view is added with match-parent size before loading, and fit runs again when
				// the image arrives or the size changes.
				container.addView(img, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				ImageLoader.getInstance().displayImage(urls.get(position), img);
				return img;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object)
			{
				container.removeView((View) object);
			}
		});
		// ViewPager clamps the requested page into range; without the extra the first image is
		// shown.
		viewPager.setCurrentItem(getIntent().getIntExtra(EXTRA_POSITION, 0));
	}
}
