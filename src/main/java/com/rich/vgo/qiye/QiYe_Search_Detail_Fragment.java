/*
 * Shows the details of one company picked from the company search results and lets the user apply
 * to join it. The company comes from the static list QiYe_Search_Fragment.Datas, at the index
 * passed as the activity's "position" extra, and it must be loaded before the views are filled. A
 * join request goes through WebTool, and a status 0 reply closes the activity.
 */
package com.rich.vgo.qiye;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rich.vgo.Data.CompanyInfo;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.ImageHelper;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;

/**
 * 企业搜索结果
 * 
 */
public class QiYe_Search_Detail_Fragment extends ParentFragment {

	ImageView iv_company_logo;
	TextView tv_company_phone, tv_company_createtime, tv_name, tv_dizhi,
			tv_industry;
	Button btn_joinapp;

	/**
	 * 从搜索结果列表中取得的企业
	 */
	CompanyInfo comInfo = new CompanyInfo();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_qiye_shousuo_result,
				container, false);
		// initUiData must run before initViews, because initViews reads comInfo to fill the logo,
		// name, creation time, phone, address and industry.
		initUiData();
		initViews();
		return parent;
	}

	@Override
	public void initViews() {
		super.initViews();
		setTitle("详细资料");
		ImageHelper.a0_getInstance().a1_loadImageFromUrl(comInfo.getLogo(), ""
				+ QiYe_Search_Detail_Fragment.class, iv_company_logo);
		tv_name.setText(comInfo.getComName());
		tv_company_createtime.setText("创建时间："
				+ Common.Time_shortToString(comInfo.getCreatetime()));
		tv_company_phone.setText(comInfo.getPhone());
		tv_dizhi.setText(comInfo.getAddress());
		tv_industry.setText(comInfo.getIndustry());
	}

	@Override
	public void initUiData() {
		super.initUiData();
		// Expects the hosting activity's extras to carry a position within the current bounds of
		// the search list.
		comInfo = QiYe_Search_Fragment.Datas.get(getActivity().getIntent()
				.getExtras().getInt("position"));
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.obj != null) {
				JsonResult jsonresult = (JsonResult) msg.obj;
				if (msg.what == joinapp) {
					if (jsonresult.getStatus() == 0) {

					}
				} else if (msg.what == joinApp) {
					if (jsonresult.getStatus() == 0) {
						LogTool.p("申请成功，请等待审核");
						getActivity().finish();
					} else {
						LogTool.p(jsonresult);
					}
				}
			}
		}
	};
	int careqiye;
	int joinapp, joinApp;
	boolean isJiaRu=false;
	@Override
	public void OnClick_my(View v) {
		if (v.equals(btn_joinapp)) {
			// The flag is set as soon as the request is sent, so later taps only log a message,
			// whatever the reply was.
			if (!isJiaRu) {
				joinApp = WebTool.getIntance().company_joinApp(
						comInfo.getComId(), "", handler);
				isJiaRu=true;
			}else {
				LogTool.p("已申请，勿重复申请");
			}
		}
	}
}
