/*
 * Shows the company's notices in a pull-to-refresh list and lets a company admin open the publish
 * screen. initUiData gives a PTRController refresh and load callbacks that both query notices for
 * the logged-in user's company id with the page and size the controller supplies. It then asks
 * whether the user is a company admin, and the handler shows the right title button text only when
 * that reply succeeds with result 1. Tapping that button sets needRefresh, and onResume uses the
 * flag to reload the list once when the user comes back.
 */
package com.rich.vgo.qiye;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rich.vgo.Data.Datas;
import com.rich.vgo.Data.NoticeInfo;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.wangzhi.adapter.Ada_QiYe_XingZhengTongZhi;
import com.rq.vgo.yuxiao.view.PTRController;

/**
 * 企业公告列表, 管理员可发布公告
 */
public class QiYe_Notice_Fragment extends ParentFragment {
	PullToRefreshListView normalist;
	TextView empty_tv;
	ListView listView;
	PTRController controller;
	Ada_QiYe_XingZhengTongZhi adapter;
	int comId;
	int isComAdmin;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// A reply is accepted only when msg.what equals the request id stored in isComAdmin,
			// so other messages on this handler are ignored.
			if (msg.obj != null && msg.what == isComAdmin) {
				JsonResult jr = (JsonResult) msg.obj;
				if (jr.getStatus() == 0 && jr.getResultInt() == 1) {
					setRigthBtnText("发布");
				}
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_qiye_notice, container, false);
		initViews();
		initUiData();
		return parent;
	}

	@Override
	public void initViews() {
		super.initViews();
		setTitle("企业公告");
	}

	@Override
	public void initUiData() {
		super.initUiData();
		comId = Datas.getUserinfo().getComId();
		PTRController.FireInterface inc = new PTRController.FireInterface() {
			@Override
			public int onRefresh(int page, int size, Handler handler) {
				// Refresh and load send the same query; only the page and size passed in by the
				// controller differ.
				return WebTool.getIntance().company_queryNotice(comId, handler, page, size);
			}

			@Override
			public int onLoad(int page, int size, Handler handler) {
				return WebTool.getIntance().company_queryNotice(comId, handler, page, size);
			}
		};
		controller = new PTRController();
		adapter = new Ada_QiYe_XingZhengTongZhi();
		listView = controller.init(normalist, inc, adapter, "dataList", NoticeInfo.noticeInfoData.class, true, empty_tv);
		listView.setAdapter(adapter);
		// The returned request id is kept so handleMessage can recognise the admin reply.
		isComAdmin = WebTool.getIntance().company_isComAdmin(handler);
	}

	/** 发布公告回来后刷新 */
	boolean needRefresh;

	@Override
	public void onResume() {
		super.onResume();
		// The controller null check covers a resume before initUiData has run, and clearing the
		// flag first means one reload per trip to the publish screen.
		if (needRefresh && controller != null) {
			needRefresh = false;
			controller.manulRefresh(true);
		}
	}

	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		if (v.equals(btn_title_right)) {
			// The flag is set before leaving, so the list reloads on return even when nothing was
			// published.
			needRefresh = true;
			new ActSkip().go_QiYw_PubNotice_Fragment(getActivity(), null);
		}
	}
}
