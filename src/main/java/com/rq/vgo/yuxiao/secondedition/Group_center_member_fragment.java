/*
 * Shows one committee's name, remark and member list, and opens its discussion screen. The
 * committee id comes from the hosting activity's intent under "specialId". initUiData binds the
 * adapter, then registers a "detail" request through HandlerHelper. OnFire shows the wait dialog
 * and calls buzi_specialFindByid; onResult hides the dialog, parses the reply into detailInfo, and
 * pushes the name, remark and members to the views. Tapping the talk button forwards the same id
 * to Special_Talk.
 */
package com.rq.vgo.yuxiao.secondedition;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rich.vgo.Data.Type;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.WebTool;
import com.rq.vgo.yuxiao.secondedition.data.HandlerHelper;
import com.rq.vgo.yuxiao.secondedition.data.SpecialDetailInfo;
import com.rq.vgo.yuxiao.secondedition.specialtalk.Special_Talk;
import com.rq.vgo.yuxiao.view.PTRAdapter;

/**
 * 专委会成员 (busi/special/findById), 进入专委会讨论
 */
public class Group_center_member_fragment extends ParentFragment {
	TextView tv_special_name, tv_special_remark;
	View btn_talk;
	ListView lv_member;
	int specialId;
	/**
	 * Filled by initWithJsonResult in onResult; its member list is what the adapter shows.
	 */
	SpecialDetailInfo detailInfo = new SpecialDetailInfo();
	MemberAdapter adapter = new MemberAdapter();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_group_center_member, container, false);
		initViews(true);
		initUiData();
		return parent;
	}

	@Override
	public void initUiData() {
		super.initUiData();
		// The adapter is attached before the request starts, so the list is empty rather than
		// unset until the reply arrives.
		lv_member.setAdapter(adapter);
		// getIntExtra falls back to 0 when the extra is missing, so the request then goes out with
		// id 0.
		specialId = getActivity().getIntent().getIntExtra("specialId", 0);
		new HandlerHelper().addFire("detail", new HandlerHelper.Fire() {
			@Override
			public void onResult(JsonResult result) {
				ParentActivity.hideWaitIngDialog();
				detailInfo.initWithJsonResult(result);
				tv_special_name.setText(detailInfo.specialName);
				tv_special_remark.setText(detailInfo.specialRemark);
				adapter.setDatas(detailInfo.specialMemberList);
			}

			@Override
			public int OnFire(Handler handler) {
				ParentActivity.showWaitDialog(0);
				return WebTool.getIntance().buzi_specialFindByid(specialId, handler);
			}
		});
	}

	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		if (v == btn_talk) {
			Intent intent = new Intent();
			// Passes on the id read in initUiData; it stays 0 if that extra was missing.
			intent.putExtra("specialId", specialId);
			new ActSkip().goFragment(getActivity(), intent, new Special_Talk());
		}
	}

	static class MemberAdapter extends PTRAdapter {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused as is; its image and name are overwritten below, so no
			// stale member shows.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_qiye_contact_user_list, null);
			}
			SpecialDetailInfo.SpecialMember member = (SpecialDetailInfo.SpecialMember) getItem(position);
			ImageView iv_header = (ImageView) convertView.findViewById(R.id.iv_header);
			ImageLoader.getInstance().displayImage(Common.displayPicUrl(member.memberUserHead, Type.touxiang_zhong),
					iv_header, Common.userOption);
			TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			// Row text is the name followed by the company in parentheses; e.g. name A and company
			// B give "A (B)".
			tv_name.setText(member.memberUserName + " (" + member.comName + ")");
			return convertView;
		}
	}
}
