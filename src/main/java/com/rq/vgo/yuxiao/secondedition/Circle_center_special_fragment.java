/*
 * Shows a pull-to-refresh list of SpecialInfo entries for the circle passed in the fragment
 * arguments, and tapping an entry opens Group_center_fragment for that entry's id. onCreateView
 * inflates the layout and then runs initViews, initUiData and initListener in that order.
 * initUiData builds a PTRController whose refresh and load callbacks both page through
 * WebTool.buzi_specialFind with the circle's id. The controller fills SpecialAdapter with
 * "dataList" rows of type SpecialInfo, and Holder binds each row's logo, name, remark and creation
 * time.
 */
package com.rq.vgo.yuxiao.secondedition;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rich.vgo.Data.Type;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.WebTool;
import com.rq.vgo.yuxiao.secondedition.data.CircleInfo;
import com.rq.vgo.yuxiao.secondedition.data.SpecialInfo;
import com.rq.vgo.yuxiao.view.PTRAdapter;
import com.rq.vgo.yuxiao.view.PTRController;

/**
 * 专委会列表
 */
public class Circle_center_special_fragment extends ParentFragment
{
	CircleInfo circleInfo;
	PullToRefreshListView normalist;
	TextView empty_tv;
	ListView listview;
	PTRController controller;
	PTRAdapter specialAdapter;
	View top;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		parent = inflater.inflate(R.layout.fragment_pull_list_layout, container, false);
		initViews();
		initUiData();
		initListener();
		return parent;
	}
	
	@Override
	public void initViews() {
		super.initViews();
		setTitle("专委会列表");
	}

	@Override
	public void initUiData() {
		super.initUiData();
		// If the arguments hold no "circleinfo", an empty CircleInfo is used instead, so the
		// request still runs with that object's default id.
		circleInfo = (CircleInfo) getArguments().getSerializable("circleinfo");
		if(circleInfo == null){
			circleInfo = new CircleInfo();
		}
		specialAdapter = new SpecialAdapter();
		PTRController.FireInterface inc = new PTRController.FireInterface() {
			
			@Override
			public int onRefresh(int page, int pageNum, Handler handler) {
				// Refresh and load send the same request; only the page number passed in by the
				// controller differs.
				return WebTool.getIntance().buzi_specialFind((int)circleInfo.id,-1, null, page, pageNum, handler);
			}
			
			@Override
			public int onLoad(int page, int pageNum, Handler handler) {
				return WebTool.getIntance().buzi_specialFind((int)circleInfo.id,-1, null, page, pageNum, handler);
			}
		};
		controller = new PTRController();
		controller.setupEmpty(null, empty_tv, 0, "暂无数据显示");
		// The controller receives the list view, the callbacks, the adapter, the result key
		// "dataList" and the row type SpecialInfo, and it returns the inner ListView used below.
		listview = controller.init(normalist, inc, specialAdapter, "dataList", SpecialInfo.class);
		listview.setAdapter(specialAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click position is shifted down by one to skip the row the list shows above
				// the data, so position 1 reads adapter item 0.
				SpecialInfo specInfo = (SpecialInfo) specialAdapter.getItem(position - 1);
				Intent intent = new Intent();
				// The numeric id is cast to int before it is stored as "specialId".
				intent.putExtra("specialId", (int)specInfo.id);
				new ActSkip().goFragment(getActivity(), intent, new Group_center_fragment());
			}
		});
	}
	
	public class SpecialAdapter extends PTRAdapter
	{
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			if (convertView == null) {
				// A new row is inflated only when there is no recycled view; Common.initViews
				// receives the row and a fresh Holder, which is then kept as the tag so recycled
				// rows reuse it.
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_circle_special_list, null);
				holder = new Holder();
				Common.initViews(convertView, holder, null);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			SpecialInfo info = (SpecialInfo) getItem(position);
			holder.init(info);
			return convertView;
		}
	}
	
	static class Holder
	{
		ImageView iv_com_logo;
		TextView  tv_com_name,tv_msg,tv_createtime;
		public void init(SpecialInfo info){
			ImageLoader.getInstance().displayImage(Common.displayPicUrl(info.comLogo, Type.touxiang_da),iv_com_logo,Common.companyOption);
			tv_com_name.setText(info.specialName);
			// A null or empty remark shows the placeholder "暂无备注" instead of blank text.
			tv_msg.setText(TextUtils.isEmpty(info.specialRemark) ? "暂无备注" :  info.specialRemark);
			tv_createtime.setText(Common.Time_ToString(info.createTime)+" 创建");
		}
	}
}
