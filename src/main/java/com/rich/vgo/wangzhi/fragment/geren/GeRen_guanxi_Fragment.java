/*
 * Hosts one relation list chosen by the "type" argument: people the user follows, people following
 * the user, or the enterprise contacts. The chosen list is placed in R.id.content. It also stores
 * isSelfSee in the activity intent for the child list to read. onCreateView calls initUiData
 * before initViews because initViews branches on type.
 */
package com.rich.vgo.wangzhi.fragment.geren;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rich.vgo.Data.Datas;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.qiye.QiYe_Contacts_Fragment;

public class GeRen_guanxi_Fragment extends ParentFragment
{
	public static enum GuanZhuType
	{
		woguanzhu, guanzhuwo, visitor, none
	};

	public static boolean isSelfSee = true;
	int type;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		parent = inflater.inflate(R.layout.fragment_geren_guanxi, container, false);
		initUiData();
		initViews();
		return parent;
	}

	@Override
	public void initViews()
	{
		super.initViews();
		// Type is compared with GeRen_Fragment's int constants; any other value leaves the content
		// area empty.
		if(type == GeRen_Fragment.guanzhuwo)
		{
			setChooseGuanZhuWode();
		}else if(type == GeRen_Fragment.woguanzhu)
		{
			setChooseWodeGuanzhu();
		}else if(type == GeRen_Fragment.tongxunlu)
		{
			setChooseQiYeTongxunlu();
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		initUiData();
	}

	@Override
	public void initUiData()
	{
		super.initUiData();
		type = getArguments().getInt("type");
		isSelfSee = GeRen_Fragment.userId == Datas.getUserinfo().getUserId();
		// The child fragment reads this extra to decide whether it refreshes on resume.
		getActivity().getIntent().putExtra("isSelfSee", isSelfSee);

	}

	/**
	 * 我关注的
	 */
	public void setChooseWodeGuanzhu()
	{
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.replace(R.id.content, new GeRen_guanxi_guanzhu_Fragment(GuanZhuType.woguanzhu));
		ft.commit();
		// Titles read "我/他" depending on whether the logged-in user is viewing their own
		// relations.
		setTitle(isSelfSee ? "我关注" : "他关注");

	}

	/**
	 * 企业通讯录
	 */
	public void setChooseQiYeTongxunlu()
	{
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.replace(R.id.content, new QiYe_Contacts_Fragment(8));
		ft.commit();
		setTitle("企业通讯录");

	}

	/**
	 * 关注我的
	 */
	public void setChooseGuanZhuWode()
	{
		setTitle(isSelfSee ? "关注我的" : "关注他的");
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.replace(R.id.content, new GeRen_guanxi_guanzhu_Fragment(GuanZhuType.guanzhuwo));
		ft.commit();
	}
}
