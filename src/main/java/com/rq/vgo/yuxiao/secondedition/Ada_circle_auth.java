package com.rq.vgo.yuxiao.secondedition;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rich.vgo.Data.Type;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.WebTool;
import com.rq.vgo.yuxiao.secondedition.data.AuthCircleInfo;
import com.rq.vgo.yuxiao.secondedition.data.HandlerHelper;
import com.rq.vgo.yuxiao.view.PTRAdapter;

/**
 * 会员圈邀请: 收到的(可接受/拒绝, busi/circle/inviteCheck) 与 发出的(看处理结果)
 */
public class Ada_circle_auth extends PTRAdapter {
	public boolean isReceived = true;
	Ada_qiye_auth.GetAct getAct;

	public void setAct(Ada_qiye_auth.GetAct getAct) {
		this.getAct = getAct;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_circle_new_auth_list, null);
			holder = new Holder();
			Common.initViews(convertView, holder, null);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		AuthCircleInfo info = (AuthCircleInfo) getItem(position);
		String logo = isReceived ? info.comLogo : info.requestComLogo;
		ImageLoader.getInstance().displayImage(Common.displayPicUrl(logo, Type.touxiang_da),
				holder.iv_com_logo, Common.companyOption, Common.imageCompanyListener);
		holder.tv_com_name.setText(isReceived ? info.comName : info.requestComName);
		holder.tv_createtime.setText(Common.Time_ToString(info.createTime) + (isReceived ? " 邀请加入会员圈" : " 发出邀请"));
		int status = (int) info.attestStatus;
		if (status == 0 && isReceived) {
			holder.func_layout.setVisibility(View.VISIBLE);
			holder.tv_msg.setVisibility(View.GONE);
			holder.btn_join.setTag(info);
			holder.btn_chuli.setTag(info);
			holder.btn_join.setOnClickListener(agreeClicker);
			holder.btn_chuli.setOnClickListener(refuseClicker);
		} else {
			holder.func_layout.setVisibility(View.INVISIBLE);
			holder.tv_msg.setVisibility(View.VISIBLE);
			holder.tv_msg.setText(status == 0 ? "等待处理" : status == 1 ? "已接受" : "已拒绝");
		}
		return convertView;
	}

	void check(final AuthCircleInfo info, final int checkResult) {
		new HandlerHelper().addFire("check", new HandlerHelper.Fire() {
			@Override
			public void onResult(JsonResult result) {
				ParentActivity.showToast(checkResult == 1 ? "已接受" : "已拒绝");
				if (getAct != null && getAct.getController() != null)
					getAct.getController().manulRefresh(true);
			}

			@Override
			public int OnFire(Handler handler) {
				ParentActivity.showWaitDialog(0);
				return WebTool.getIntance().busi_circleInviteCheck((int) info.id, checkResult, handler);
			}
		});
	}

	View.OnClickListener agreeClicker = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			check((AuthCircleInfo) v.getTag(), 1);
		}
	};

	View.OnClickListener refuseClicker = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			check((AuthCircleInfo) v.getTag(), 0);
		}
	};

	static class Holder {
		TextView tv_com_name;
		TextView tv_createtime;
		ImageView iv_com_logo;
		View func_layout;
		Button btn_chuli;
		Button btn_join;
		TextView tv_msg;
	}
}
