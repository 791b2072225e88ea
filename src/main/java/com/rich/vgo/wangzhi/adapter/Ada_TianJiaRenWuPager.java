/*
 * Supplies the two pages of the add-task pager. Page 0 (I_gongsi) builds
 * RenWu_TianJia_GongZuoRenWuFragment and any other index builds GeRen_Add_RiCheng_Fragment. Both
 * are created through Fragment.instantiate with no arguments.
 */
package com.rich.vgo.wangzhi.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.rich.vgo.wangzhi.fragment.geren.GeRen_Add_RiCheng_Fragment;
import com.rich.vgo.wangzhi.fragment.renwu.RenWu_TianJia_GongZuoRenWuFragment;

/**
 * 点击任务列表的添加任务的处理
 */
public class Ada_TianJiaRenWuPager extends FragmentPagerAdapter{
	public final int I_gongsi = 0;
	public final int I_geren = 1;
	Activity activity;
	public Ada_TianJiaRenWuPager(Activity a, FragmentManager fm) {
		super(fm);
		activity=a;
	}

	/**
	 * This constructor leaves activity unset, yet getItem passes activity as the context to
	 * Fragment.instantiate.
	 */
	public Ada_TianJiaRenWuPager(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int location) {
		if(location==I_gongsi){
			return Fragment.instantiate(activity, RenWu_TianJia_GongZuoRenWuFragment.class.getName(), null);
		}else{
			return Fragment.instantiate(activity, GeRen_Add_RiCheng_Fragment.class.getName(), null);
		}
	}

	@Override
	public int getCount() {
		return 2;
	}


}
