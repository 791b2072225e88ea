/*
 * Lists the visitors of the profile whose id is GeRen_Fragment.userId. initUiData creates an
 * adapter, attaches it to the list and requests the access log with arguments 1 and 1000. The
 * handler passes a status 0, non-empty result to the adapter. The adapter and count view are
 * static, so they are shared by every instance, and each new view replaces the adapter.
 */
package com.rich.vgo.wangzhi.fragment.geren;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.rich.vgo.R;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.wangzhi.adapter.Ada_geren_Visitor;

public class GeRen_Visitor_Fragment extends ParentFragment {

	public static boolean isSelfSee = true;

	ListView lv_guanzhu;
	GeRen_guanxi_Fragment.GuanZhuType type = GeRen_guanxi_Fragment.GuanZhuType.visitor;
	static Ada_geren_Visitor adapter;
	static TextView tv_num;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_geren_visitor, container,
				false);

		initViews();
		initUiData();
		return parent;
	}

	@Override
	public void initViews() {
		super.initViews();
		setTitle("访客");


	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void initUiData() {
		super.initUiData();
		// The adapter is created and attached before the request, so the handler always has a
		// list-bound adapter to fill.
		adapter = new Ada_geren_Visitor(getActivity());
		lv_guanzhu.setAdapter(adapter);
		ParentActivity.showWaitDialog(0);
		WebTool.getIntance().access_getAccessLog(GeRen_Fragment.userId, 1,
				1000, new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						if (msg.obj != null) {
							JsonResult jsonResult = (JsonResult) msg.obj;
							if (jsonResult.getStatus() == 0) {

								// An empty result only logs "no visitors" and leaves the list
								// empty.
								if (jsonResult.getResultArraylist().size() != 0) {
									adapter.setVisitorData(jsonResult);
								} else {
									LogTool.p("没有访客");
								}

							} else {
								LogTool.p(jsonResult.getErrorMessage());
							}
						}
						// Sits outside the null check, so the wait dialog is hidden for every
						// message, including one without a result.
						ParentActivity.hideWaitIngDialog();
					}
				});
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	
}
