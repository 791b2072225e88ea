/*
 * Supplies the three customer home pages to a ViewPager: company customers at 0, service providers
 * at 1 and search at 2. Each page is built fresh by Fragment.instantiate with no arguments.
 */
package com.rich.vgo.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.rich.vgo.kehu.KeHu_Company_Fragmnet;
import com.rich.vgo.kehu.KeHu_Serarch_Fragment;
import com.rich.vgo.kehu.KeHu_Service_Fragment;

/**
 * 客户首页（KeHu_Main_Fragment）的三页：企业客户、服务商、搜索
 */
public class Ada_KeHuViewPager extends FragmentPagerAdapter{
	Activity activity;
	public final int index_company=0;
	public final int index_service=1;
	public final int index_search=2;
	public Ada_KeHuViewPager(Activity activity,FragmentManager fm){
		super(fm);
		this.activity=activity;
	}

	@Override
	public Fragment getItem(int arg0) {
		Fragment fragment = null;
		if(arg0==index_company){
			fragment=Fragment.instantiate(activity, KeHu_Company_Fragmnet.class.getName(), null);
		}else if(arg0==index_service){
			fragment=Fragment.instantiate(activity, KeHu_Service_Fragment.class.getName(), null);
		}else if(arg0==index_search){
			fragment=Fragment.instantiate(activity, KeHu_Serarch_Fragment.class.getName(), null);
		}
		// Any position other than 0, 1 or 2 returns null.
		return fragment;
	}

	@Override
	public int getCount() {
		// Must stay equal to the number of index constants handled in getItem.
		return 3;
	}
}
