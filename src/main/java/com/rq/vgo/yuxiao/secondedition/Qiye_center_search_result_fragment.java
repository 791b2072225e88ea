/*
 * Lists companies (type 0) or member circles (type 1) that match the "name" argument, paging
 * through a pull-to-refresh list. initUiData checks the arguments and picks a FireInterface whose
 * refresh and load both run the same paged query through WebTool. It then sets up the empty state
 * and hands the list view, fire interface, adapter, the "dataList" key and the item class to
 * PTRController. SearchAdapter reads the shared type field to cast rows and choose their fields,
 * and item clicks open the company or circle centre page.
 */
package com.rq.vgo.yuxiao.secondedition;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rich.vgo.Data.CompanyInfo;
import com.rich.vgo.Data.Type;
import com.rich.vgo.R;
import com.rich.vgo.luocheng.ShareDialog;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.WebTool;
import com.rq.vgo.yuxiao.secondedition.data.CircleInfo;
import com.rq.vgo.yuxiao.view.PTRAdapter;
import com.rq.vgo.yuxiao.view.PTRController;

public class Qiye_center_search_result_fragment extends ParentFragment {
	// 0 企业 1 会员圈
	int type;
	String name;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_title_list_layout,
				container, false);
		initViews();
		initUiData();
		initListener();
		return parent;
	}

	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		if (v == btn_title_right) {
			getActivity().finish();
		} else if (v == empty_iv) {
			String inviteStr = getResources().getString(R.string.share_content);
			ShareDialog.getIntance().showChooseShareDialog(getActivity(),
					"邀请您加入示例企业协作平台", inviteStr, "www.share-site.example", new Runnable() {

						@Override
						public void run() {
						}
					}, new Runnable() {

						@Override
						public void run() {
						}
					});

		}
	}

	@Override
	public void initViews() {
		super.initViews();
		setRigthBtnText("重新搜索");
	}

	@Override
	public void initUiData() {
		super.initUiData();
		type = getArguments().getInt("type", -1);
		name = getArguments().getString("name");
		// A null or empty name fails, as does a missing type; on failure the activity is finished
		// and no list is set up.
		if (type == -1 || TextUtils.isEmpty(name)) {
			showToast("参数错误");
			getActivity().finish();
		} else {
			if (type == 1)
				setTitle("会员圈搜索");
			else
				setTitle("企业搜索");
			
			PTRController.FireInterface firinc;
			if (type == 0) {
				// 搜企业

				firinc = new PTRController.FireInterface() {

					@Override
					public int onRefresh(int page, int pageSize, Handler handler) {
						// Refresh and load send the same query and differ only in the page the
						// controller passes in.
						return WebTool.getIntance().company_queryCompany(page,
								pageSize, name, handler);
					}

					@Override
					public int onLoad(int page, int pageSize, Handler handler) {
						return WebTool.getIntance().company_queryCompany(page,
								pageSize, name, handler);
					}
				};
			} else {
				// 搜会员圈
				firinc = new PTRController.FireInterface() {

					@Override
					public int onRefresh(int page, int pageSize, Handler handler) {
						// Only name, page, pageSize and handler vary between calls; the other
						// arguments are fixed.
						return WebTool.getIntance().buzi_circleFind(name, 1, 0,
								-1, null, -1, page, pageSize, handler);
					}

					@Override
					public int onLoad(int page, int pageSize, Handler handler) {

						return WebTool.getIntance().buzi_circleFind(name, 1, 0,
								-1, null, -1, page, pageSize, handler);
					}
				};
			}
			adapter = new SearchAdapter();
			controller = new PTRController();
			
			// Circle searches show only text, at 17sp. Company searches also show empty_iv, which
			// OnClick_my then treats as the invite button.
			if(type == 1){
				//搜索会员圈
				empty_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
				controller.setupEmpty(null, empty_tv, 0,"暂无数据显示");
				
			}else{
				empty_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
				controller.setupEmpty(empty_iv, empty_tv, 0, getResources()
						.getString(R.string.empty_text));

			}
			// Must match the casts in SearchAdapter and the click handler: CompanyInfo for type 0,
			// CircleInfo otherwise.
			Class c = type == 0 ? CompanyInfo.class : CircleInfo.class;

			ListView listview = controller.init(normalist, firinc, adapter,
					"dataList", c, true,empty_tv);
			listview.setAdapter(adapter);
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// Adapter indexes are taken as one behind list positions, so position 1 maps
					// to item 0.
					if (type == 0) {
						// 到企业详情

						CompanyInfo info = (CompanyInfo) adapter
								.getItem(position - 1);

						Intent intent = new Intent();
						intent.putExtra("comId", info.getComId());
						new ActSkip().goFragment(getActivity(), intent,
								new Qiye_center_fragment());
					} else {
						// 到会员圈
						CircleInfo info = (CircleInfo) adapter
								.getItem(position - 1);

						Intent intent = new Intent();
						// The circle id goes in as the "shareRange" extra, narrowed to int.
						intent.putExtra("shareRange", (int) info.id);
						new ActSkip().goFragment(getActivity(), intent,
								new Circle_center_fragment());
					}
				}
			});

		}
	}

	PTRAdapter adapter;
	PTRController controller;
	PullToRefreshListView normalist;
	TextView empty_tv;

	View empty_iv;

	/**
	 * Draws one row per result. Which fields fill the name, subtitle and logo depends on the outer
	 * type, which is fixed before any row is drawn.
	 */
	class SearchAdapter extends PTRAdapter {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SouHolder holder;
			// A new row is inflated and its holder filled once, then stored in the tag, so
			// recycled rows skip inflation and lookup.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.item_new_qiye_center_sousuo_list, null);
				holder = new SouHolder();
				Common.initViews(convertView, holder, null);
				convertView.setTag(holder);
			} else {
				holder = (SouHolder) convertView.getTag();
			}

			// These empty defaults leave the name and subtitle blank when type is neither 0 nor 1.
			String name = "", slogan = "", logo = "";
			if (type == 0) {
				CompanyInfo info = (CompanyInfo) getItem(position);
				name = info.comName;
				slogan = info.getIndustry();
				logo = info.getLogo();
			} else if (type == 1) {
				// 会员圈

				CircleInfo info = (CircleInfo) getItem(position);
				name = info.circleName;
				slogan = info.circleRemark;
				logo = info.comLogo;
			}
			ImageLoader.getInstance().displayImage(
					Common.displayPicUrl(logo, Type.touxiang_zhong),
					holder.iv_com_logo, Common.companyOption,
					Common.imageCompanyListener);

			holder.tv_com_name.setText(name);
			holder.tv_hangye.setText(slogan);
			// Any type other than 0 gets the circle label.
			holder.tv_type.setText(type == 0 ? "企业" : "企业圈");
			return convertView;
		}
	}

	/**
	 * Filled by Common.initViews when a row is first inflated, and read on every bind.
	 */
	static class SouHolder {
		ImageView iv_com_logo;
		TextView tv_com_name;
		TextView tv_hangye;
		TextView tv_type;
	}
}
