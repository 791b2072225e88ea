/*
 * Company home screen. Each onResume sends four requests, for company info, notices, spoor entries
 * and an admin check, and the replies are routed by request id. If the user is an admin, the check
 * reveals the review button and chains a fifth request for the pending join count, shown as a
 * badge. Clicks open the related screens.
 */
package com.rich.vgo.qiye;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rich.vgo.App;
import com.rich.vgo.Data.CompanyInfo;
import com.rich.vgo.Data.Datas;
import com.rich.vgo.Data.NoticeInfo;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.wangzhi.adapter.Ada_QiYe_DongTai;
import com.rich.vgo.wangzhi.adapter.Ada_QiYe_XingZhengTongZhi;

/**
 * 企业主页: 企业信息、最新公告、企业动态, 管理员看到待审核的加入申请数
 */
public class QiYe_Main_Fragment extends ParentFragment {
	ImageView iv_com_logo;
	TextView tv_com_name, tv_join_count;
	View btn_setting, btn_contacts, btn_spoor, btn_notice, btn_daishenhe, btn_invite;
	ListView lv_notice, lv_dongtai;

	Ada_QiYe_XingZhengTongZhi noticeAdapter;
	Ada_QiYe_DongTai dongtaiAdapter;
	/**
	 * Starts as an empty instance and is filled in place when the info reply arrives. Settings
	 * receives whatever it holds at click time.
	 */
	CompanyInfo companyinfo = new CompanyInfo();
	int comId;
	/**
	 * The request ids used as msg.what. countJoinApp is only set after an admin check succeeds.
	 */
	int getComInfo, queryNotice, getComSpoor, isComAdmin, countJoinApp;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ParentActivity.hideWaitIngDialog();
			if (msg.obj == null)
				return;
			JsonResult jr = (JsonResult) msg.obj;
			// Any reply with a non-zero status is ignored, so views keep their previous content.
			if (jr.getStatus() != 0)
				return;
			if (msg.what == getComInfo) {
				companyinfo.initWithJsonResult(jr);
				tv_com_name.setText(companyinfo.getComName());
				ImageLoader.getInstance().displayImage(companyinfo.getLogo(), iv_com_logo, Common.companyOption);
			} else if (msg.what == queryNotice) {
				NoticeInfo noticeInfo = new NoticeInfo();
				noticeInfo.initWithJsonResult(jr);
				noticeAdapter.setDatas(noticeInfo.Datas);
			} else if (msg.what == getComSpoor) {
				dongtaiAdapter.setDatas(jr);
			} else if (msg.what == isComAdmin) {
				// A result of 1 marks the user as admin. Only then is the review button shown and
				// the pending count requested.
				if (jr.getResultInt() == 1) {
					btn_daishenhe.setVisibility(View.VISIBLE);
					countJoinApp = WebTool.getIntance().company_countJoinApp(handler);
				}
			} else if (msg.what == countJoinApp) {
				int count = jr.getResultInt();
				// A count of 0 hides the badge; a count of 3 shows it with the text 3.
				tv_join_count.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
				tv_join_count.setText(count + "");
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_qiye_main, container, false);
		initViews();
		// Data is not loaded here; onResume runs right after and issues the requests.
		return parent;
	}

	@Override
	public void initViews() {
		super.initViews();
		setTitle("企业");
		// The review entry and its badge stay hidden until the admin check confirms the user is an
		// admin.
		btn_daishenhe.setVisibility(View.GONE);
		tv_join_count.setVisibility(View.GONE);
		noticeAdapter = new Ada_QiYe_XingZhengTongZhi();
		lv_notice.setAdapter(noticeAdapter);
		dongtaiAdapter = new Ada_QiYe_DongTai(getActivity());
		lv_dongtai.setAdapter(dongtaiAdapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume refreshes the count and lists after returning from the review
		// or notice screens.
		initUiData();
	}

	@Override
	public void initUiData() {
		super.initUiData();
		// comId is read from the current user and reused both for the notice query and for the
		// spoor screen's extra.
		comId = Datas.getUserinfo().getComId();
		ParentActivity.showWaitDialog(0);
		getComInfo = WebTool.getIntance().company_getComInfo(handler);
		queryNotice = WebTool.getIntance().company_queryNotice(comId, handler, 1, 3);
		getComSpoor = WebTool.getIntance().company_getComSpoor(1, 5, -1, handler);
		isComAdmin = WebTool.getIntance().company_isComAdmin(handler);
	}

	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		if (v.equals(btn_setting)) {
			new ActSkip().go_QiYe_Setting_Fragment(getActivity(), App.getIntent(companyinfo));
		} else if (v.equals(btn_contacts)) {
			new ActSkip().go_QiYe_Contact_Fragment(getActivity(), null);
		} else if (v.equals(btn_spoor)) {
			Intent intent = new Intent();
			// The spoor screen receives the company id under the extra key "comId".
			intent.putExtra("comId", comId);
			new ActSkip().go_QiYe_Spoor_Fragment(getActivity(), intent);
		} else if (v.equals(btn_notice)) {
			new ActSkip().go_QiYe_Notice_Fragment(getActivity(), null);
		} else if (v.equals(btn_daishenhe)) {
			new ActSkip().go_QiYe_QueryJoinApp(getActivity(), null);
		} else if (v.equals(btn_invite)) {
			new ActSkip().go_QiYe_SearchUser_Fragment(getActivity(), null);
		}
	}
}
