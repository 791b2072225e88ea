/*
 * Pager adapter for the task list screen that serves a single page, the all-tasks list fragment.
 * The first constructor also attaches the adapter to the given ViewPager. getItem creates the
 * fragment for position quanbu and keeps it in currentListFragment; any other position returns
 * whatever was stored last.
 */
package com.rich.vgo.wangzhi.adapter.Renwu;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.rich.vgo.wangzhi.fragment.renwu.RenWu_List_Quanbu_Fragment;

@Deprecated
public class Ada_RenWuPager extends FragmentPagerAdapter
{
	Activity activity;
	ViewPager viewPager;
	public final int quanbu = 0, wofabu = 1, wofuze = 2, wocanyu = 3;

	public Ada_RenWuPager(
			FragmentActivity context,
			FragmentManager fm,
			ViewPager viewPager) {
		super(fm);
		this.activity = context;
		this.viewPager = viewPager;
		viewPager.setAdapter(this);
	}

	public Ada_RenWuPager(FragmentManager fm) {
		super(fm);

	}

	public Fragment currentListFragment;

	@Override
	public Fragment getItem(int location) {
		if (location == quanbu) {
			currentListFragment = Fragment.instantiate(activity,
					RenWu_List_Quanbu_Fragment.class.getName(), null);
		}

		return currentListFragment;

	}

	@Override
	public int getCount() {
		return 1;
	}

}
