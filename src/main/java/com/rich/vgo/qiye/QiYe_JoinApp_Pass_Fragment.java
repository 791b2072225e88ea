/*
 * Lets an admin pick a department for an approved join applicant. The applicant comes from the
 * "joinapp" argument, and the department list is loaded into the shared Datas.getCurrDepartInfo()
 * before the adapter is refreshed. Confirming sends the chosen department and the applicant's user
 * id, and the screen closes on success.
 */
package com.rich.vgo.qiye;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.rich.vgo.Data.ComAppInfo;
import com.rich.vgo.Data.Datas;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.WebTool;

import java.util.ArrayList;

/**
 * 同意加入申请后, 给新同事选择部门
 */
public class QiYe_JoinApp_Pass_Fragment extends ParentFragment {
	ListView lv_depart;
	Ada_QiYe_JoinApp_Pass adapter;
	ComAppInfo comAppInfo;
	/**
	 * These hold the request ids that WebTool returns. The handler compares msg.what with them to
	 * tell the two replies apart.
	 */
	int queryDepart, addUser;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The wait dialog is hidden for every reply, including an empty one, before any
			// checks.
			ParentActivity.hideWaitIngDialog();
			if (msg.obj == null)
				return;
			JsonResult jr = (JsonResult) msg.obj;
			if (msg.what == queryDepart) {
				if (jr.getStatus() == 0) {
					// The department data is written into shared state, then the adapter is told
					// to redraw.
					Datas.getCurrDepartInfo().initWithJsonResult(jr);
					adapter.notifyDataSetChanged();
				}
			} else if (msg.what == addUser) {
				if (jr.getStatus() == 0) {
					showToast("已加入部门");
					// On success the whole activity closes; on failure the server's error message
					// is shown and the user can choose again.
					getActivity().finish();
				} else {
					showToast(jr.getErrorMessage());
				}
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_qiye_joinapp_pass, container, false);
		initViews();
		initUiData();
		return parent;
	}

	@Override
	public void initViews() {
		super.initViews();
		setTitle("选择部门");
		setRigthBtnText("确定");
	}

	@Override
	public void initUiData() {
		super.initUiData();
		comAppInfo = (ComAppInfo) getArguments().getSerializable("joinapp");
		if (comAppInfo == null) {
			// Without an applicant there is nothing to approve, so the screen closes before any
			// request is sent.
			showToast("参数错误");
			getActivity().finish();
			return;
		}
		adapter = new Ada_QiYe_JoinApp_Pass(getActivity());
		lv_depart.setAdapter(adapter);
		ParentActivity.showWaitDialog(0);
		queryDepart = WebTool.getIntance().department_queryDepart(handler);
	}

	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		if (v.equals(btn_title_right)) {
			int departId = adapter.getChoosedDepart();
			// A department id of 0 or less is treated as no choice made.
			if (departId <= 0) {
				showToast("请选择部门");
				return;
			}
			// The request takes a list of users, but this screen always sends exactly one.
			ArrayList<Integer> userIds = new ArrayList<Integer>();
			userIds.add(comAppInfo.getUserId());
			ParentActivity.showWaitDialog(0);
			addUser = WebTool.getIntance().department_addUser(departId, userIds, handler);
		}
	}
}
