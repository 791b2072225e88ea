/*
 * Supplies the three pages of a pager. FromWhere decides pages 0 and 1: Company gives the post
 * feed and the contact list, and any other value gives the contact detail and recent-add
 * fragments. Page 2 is the order fragment in both cases. Every page is created with
 * Fragment.instantiate from the stored activity, with no arguments.
 */
package com.rich.vgo.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.rich.vgo.kehu.KeHu_AddRecent_Fragment;
import com.rich.vgo.kehu.KeHu_DingDan_Fragment;
import com.rich.vgo.kehu.KeHu_DongTai_Fragment;
import com.rich.vgo.kehu.KeHu_LinkMan_Detail_Fragment;
import com.rich.vgo.kehu.KeHu_Linkman_List_Fragment;

public class KeHuXinXiAdapter extends FragmentPagerAdapter{
	/**
	 * 来自哪个界面
	 */
	int FromWhere;
	Activity activity;
	public static final int Company=1;
	/**
	 * Page indices used by getItem: dongtai is 0, LinkMan is 1, dingdan is 2.
	 */
	public final int dongtai=0;
	public final int dingdan=2;
	public final int LinkMan=1;
	public final int UpdateDongTai=1;
	public KeHuXinXiAdapter(int FromWhere,Activity activity,FragmentManager fm){
		super(fm);
		this.FromWhere=FromWhere;
		this.activity=activity; 
	}
	/**
	 * This constructor leaves activity null and FromWhere at 0, so getItem takes the non-Company
	 * branches.
	 */
	public KeHuXinXiAdapter(FragmentManager fm) {
		super(fm);
	}
	
	@Override
	public Fragment getItem(int arg0) {
		Fragment fragment = null;
		if(arg0==dongtai){
			if(FromWhere==Company){
				fragment = Fragment.instantiate(activity, KeHu_DongTai_Fragment.class.getName(),null);
			}else{
				fragment=Fragment.instantiate(activity, KeHu_LinkMan_Detail_Fragment.class.getName(), null);
			}
		}else if(arg0==dingdan){
			fragment=Fragment.instantiate(activity, KeHu_DingDan_Fragment.class.getName(), null);
		}else if(arg0==LinkMan){
			if(FromWhere==Company){
				fragment = Fragment.instantiate(activity, KeHu_Linkman_List_Fragment.class.getName(),null);
			}else{
			    fragment = Fragment.instantiate(activity,KeHu_AddRecent_Fragment.class.getName(), null);
			}
		}
		// Any index other than 0, 1 or 2 yields null; getCount of 3 keeps the pager within those
		// indices.
		return fragment;
	}

	@Override
	public int getCount() {
		return 3;
	}
	
}
