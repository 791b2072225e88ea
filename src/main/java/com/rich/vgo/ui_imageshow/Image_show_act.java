/*
 * Shows a list of image paths as swipeable pages with a row of dots marking the current one. init
 * takes a BackData from the launching intent through App.getData; given at least one path, it
 * gives the ViewPager an adapter of Image_show_pager fragments, one per path, inflates one dot per
 * path into gv_title, and a page listener keeps only the selected page's dot checked. Without data
 * the pager gets no adapter.
 */
package com.rich.vgo.ui_imageshow;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.rich.vgo.App;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentActivity;

import java.util.ArrayList;
import java.util.HashMap;

@Deprecated
public class Image_show_act extends ParentActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_show_act);

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		init();
	}

	BackData backData;
	ViewGroup gv_title;
	/**
	 * Fragments keyed by position, so getItem reuses one per page and hands it that page's path
	 * again.
	 */
	final HashMap<Integer, Fragment> fragmentHashMap = new HashMap<Integer, Fragment>();

	ArrayList<CheckBox> dots = new ArrayList<CheckBox>();

	public static ViewPager viewPager;

	public void init()
	{
		Object obj = App.getData(getIntent());
		if (obj != null && obj instanceof BackData) backData = (BackData) obj;

		if (backData != null && backData.path != null && backData.path.size() > 0)
		{
			viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager())
			{
				@Override
				public Fragment getItem(int i)
				{
					Fragment fragment = fragmentHashMap.get(i);
					if (fragment == null)
					{
						fragment = new Image_show_pager();
						fragmentHashMap.put(i, fragment);
					}
					if (fragment instanceof Image_show_pager) ((Image_show_pager) fragment).setImageUrl(backData.path.get(i));
					return fragment;
				}

				@Override
				public int getCount()
				{
					return backData.path.size();
				}
			});

			gv_title = (ViewGroup) findViewById(R.id.gv_title);
			for (int i = 0; i < backData.path.size(); i++)
			{
				View view = getLayoutInflater().inflate(R.layout.image_show_bottom, null);
				gv_title.addView(view);
				CheckBox dot = (CheckBox) view.findViewById(R.id.dot);
				// The first page shows at start, so its dot begins checked.
				if (i == 0) dot.setChecked(true);
				dots.add(dot);
			}

			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
			{
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
				{
				}

				@Override
				public void onPageSelected(int position)
				{
					// Unchecks every other dot; e.g. selecting position 2 of four leaves only
					// dots[2] checked.
					for (int i = 0; i < dots.size(); i++)
					{
						CheckBox dot = dots.get(i);
						if (position == i) dot.setChecked(true);
						else dot.setChecked(false);

					}
				}

				@Override
				public void onPageScrollStateChanged(int state)
				{
				}
			});
		}
	}

	public static class BackData
	{
		/**
		 * Private, yet read directly by the enclosing activity; only the setter fills it.
		 */
		private ArrayList<String> path;

		public void setPath(ArrayList<String> p_path)
		{
			this.path = p_path;
		}
	}

}
