package com.rq.vgo.yuxiao.secondedition;

import android.app.Activity;
import android.content.Intent;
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
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.WebTool;
import com.rq.vgo.yuxiao.secondedition.data.AuthQiyeInfo;
import com.rq.vgo.yuxiao.secondedition.data.HandlerHelper;
import com.rq.vgo.yuxiao.view.PTRAdapter;
import com.rq.vgo.yuxiao.view.PTRController;

/**
 * 企业认证列表: type 1 已认证(可删除), 2 新的认证请求(通过: 选认证分组; 拒绝), 3 黑名单(可删除)
 */
public class Ada_qiye_auth extends PTRAdapter {
	public int type = 1;
	GetAct getAct;

	public interface GetAct {
		PTRController getController();

		Activity getAct();
	}

	public void setAct(GetAct getAct) {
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
		AuthQiyeInfo info = (AuthQiyeInfo) getItem(position);
		ImageLoader.getInstance().displayImage(Common.displayPicUrl(info.requestComLogo, Type.touxiang_da),
				holder.iv_com_logo, Common.companyOption, Common.imageCompanyListener);
		holder.tv_com_name.setText(info.requestComName);
		holder.tv_msg.setVisibility(View.VISIBLE);
		holder.btn_join.setTag(info);
		holder.btn_chuli.setTag(info);
		holder.btn_join.setOnClickListener(passClicker);
		if (type == 2) {
			holder.tv_createtime.setText(Common.Time_ToString(info.createTime) + " 申请认证");
			holder.tv_msg.setText(info.attestContent);
			holder.btn_join.setVisibility(View.VISIBLE);
			holder.btn_chuli.setText("拒绝");
			holder.btn_chuli.setOnClickListener(refuseClicker);
		} else {
			holder.tv_createtime.setText(Common.Time_ToString(info.createTime));
			holder.tv_msg.setText(type == 1 ? info.groupName : "黑名单");
			holder.btn_join.setVisibility(View.GONE);
			holder.btn_chuli.setText("删除");
			holder.btn_chuli.setOnClickListener(deleteClicker);
		}
		holder.func_layout.setVisibility(View.VISIBLE);
		return convertView;
	}

	void refresh() {
		if (getAct != null && getAct.getController() != null)
			getAct.getController().manulRefresh(true);
	}

	/** 通过: 选择认证分组后审核 */
	View.OnClickListener passClicker = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			AuthQiyeInfo info = (AuthQiyeInfo) v.getTag();
			Intent intent = new Intent();
			intent.putExtra("attestId", (int) info.id);
			intent.putExtra("comName", info.requestComName);
			new ActSkip().goFragmentForResult(getAct.getAct(), intent, new ChooseAuthGroupFragment(), 1);
		}
	};

	View.OnClickListener refuseClicker = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final AuthQiyeInfo info = (AuthQiyeInfo) v.getTag();
			new HandlerHelper().addFire("refuse", new HandlerHelper.Fire() {
				@Override
				public void onResult(JsonResult result) {
					ParentActivity.showToast("已拒绝");
					refresh();
				}

				@Override
				public int OnFire(Handler handler) {
					ParentActivity.showWaitDialog(0);
					return WebTool.getIntance().buzi_attestCheck((int) info.id, 0, -1, null, handler);
				}
			});
		}
	};

	View.OnClickListener deleteClicker = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final AuthQiyeInfo info = (AuthQiyeInfo) v.getTag();
			new HandlerHelper().addFire("delete", new HandlerHelper.Fire() {
				@Override
				public void onResult(JsonResult result) {
					ParentActivity.showToast("已删除");
					refresh();
				}

				@Override
				public int OnFire(Handler handler) {
					ParentActivity.showWaitDialog(0);
					return WebTool.getIntance().buzi_attesDelete((int) info.id, handler);
				}
			});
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
