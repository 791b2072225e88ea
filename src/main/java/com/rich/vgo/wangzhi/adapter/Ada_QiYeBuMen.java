/*
 * Adapter for the company contact list, backed by the static renyuaninfo shared by every instance,
 * so setDatas on one adapter changes what all of them show. In ALL mode a row flagged as the top
 * of its department shows the department header; SEARCH hides every header. Rows reuse a Holder
 * kept in the view tag, and tapping a row opens that person's profile by userId.
 */
package com.rich.vgo.wangzhi.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rich.vgo.Data.DepartRenYuanInfo;
import com.rich.vgo.R;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.wangzhi.fragment.geren.GeRen_Fragment;

/**
 * 企业通讯录: 按部门排的人员列表(ALL 显示部门名), 搜索结果(SEARCH 不分部门)
 */
public class Ada_QiYeBuMen extends BaseAdapter {
	public static final int ALL = 1, SEARCH = 2;
	/** 当前企业通讯录的人员, 切换企业时清空 */
	public static DepartRenYuanInfo renyuaninfo = new DepartRenYuanInfo();
	Activity activity;
	int showType = ALL;

	public Ada_QiYeBuMen(Activity activity) {
		this.activity = activity;
	}

	public void setDatas(DepartRenYuanInfo info) {
		renyuaninfo = info;
		notifyDataSetChanged();
	}

	public void SetShowType(int type) {
		showType = type;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Reads the static list directly, so setDatas must not be given null data.
		return renyuaninfo.Datas.size();
	}

	@Override
	public Object getItem(int position) {
		return renyuaninfo.Datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		Holder holder;
		if (v == null) {
			holder = new Holder();
			v = activity.getLayoutInflater().inflate(R.layout.item_qiye_tongxunlu, null);
			Common.initViews(v, holder, null);
			v.setTag(holder);
			// The listener is attached once per created row and reads holder.currentData at click
			// time, so a recycled row opens the person it currently shows.
			v.setOnClickListener(onClickListener);
		} else {
			holder = (Holder) v.getTag();
		}
		holder.initData(position);
		return v;
	}

	class Holder {
		RelativeLayout rl_bumen;
		TextView tv_bumen_name;
		TextView tv_xingming;
		TextView tv_fuzeren;
		ImageView iv_head;
		DepartRenYuanInfo.InnerData currentData;

		public void initData(int position) {
			currentData = (DepartRenYuanInfo.InnerData) getItem(position);
			// The department header appears only on the first row of each department and only in
			// ALL mode.
			rl_bumen.setVisibility(showType == ALL && currentData.isIfTop() ? View.VISIBLE : View.GONE);
			tv_bumen_name.setText(currentData.getDepartname());
			// Falls back to the nickname when the real name is empty.
			tv_xingming.setText(TextUtils.isEmpty(currentData.getName()) ? currentData.getNickname()
					: currentData.getName());
			// The responsible-person mark shows only for department admins.
			tv_fuzeren.setVisibility(currentData.isDepartAdmin() ? View.VISIBLE : View.GONE);
			ImageLoader.getInstance().displayImage(currentData.getHead_h(), iv_head,
					Common.userOption, Common.imageUserListener);
		}
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Holder holder = (Holder) v.getTag();
			Intent intent = new Intent();
			intent.putExtra(GeRen_Fragment.s_userId, holder.currentData.getUserId());
			new ActSkip().go_GeRenFragment(activity, intent);
		}
	};
}
