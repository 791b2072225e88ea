/*
 * List of company invitations addressed to the user, loaded page by page through PTRController,
 * with pull to refresh and load more both calling company_queryInviteMe. Each row shows the
 * company name and invitation time. While an invitation is unanswered, the row offers accept and
 * refuse buttons that call the server through HandlerHelper and, on reply, mark the row locally
 * and redraw it. Tapping the company name or time opens that company's main page.
 */
package com.rq.vgo.yuxiao.secondedition;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rich.vgo.Data.InvatationInfo;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.WebTool;
import com.rq.vgo.yuxiao.secondedition.data.HandlerHelper;
import com.rq.vgo.yuxiao.view.PTRAdapter;
import com.rq.vgo.yuxiao.view.PTRController;

/**
 * 邀请我的
 * */
public class Company_invite_me_list_fragment extends ParentFragment {

	PullToRefreshListView normalist;
	PTRController controller;
	InviteAdapter adapter;
	TextView empty_tv;
	ListView listView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_pull_list_layout, container, false);
		initViews();
		initUiData();
		initListener();
		return parent;
	}

	public void initViews() {
		super.initViews();
		setTitle("邀请我的");
	}

	public void OnClick_my(View v) {
		super.OnClick_my(v);
	}

	public void initUiData() {
		super.initUiData();
		// Both callbacks issue the same query, so refresh and load differ only in the page values
		// the controller passes.
		PTRController.FireInterface inc = new PTRController.FireInterface() {
			@Override
			public int onRefresh(int page, int pageNum, Handler handler) {
				return WebTool.getIntance().company_queryInviteMe(page, pageNum, 0, handler);
			}

			@Override
			public int onLoad(int page, int pageNum, Handler handler) {
				return WebTool.getIntance().company_queryInviteMe(page, pageNum, 0, handler);
			}
		};
		controller = new PTRController();
		adapter = new InviteAdapter();
		listView = controller.init(normalist, inc, adapter, "dataList", InvatationInfo.class, true, empty_tv);
		listView.setAdapter(adapter);

	};

	class InviteAdapter extends PTRAdapter {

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

			final InvatationInfo info = (InvatationInfo) getItem(position);
			holder.init(info);

			// Tags are reset on every getView because rows are recycled. The shared listeners read
			// the row's InvatationInfo from the clicked view's tag, not from a position.
			holder.btn_join.setTag(info);
			holder.btn_chuli.setTag(info);
			holder.btn_join.setOnClickListener(agreeClicker);
			holder.btn_chuli.setOnClickListener(refuseClicker);


			holder.tv_com_name.setTag(info);
			holder.tv_com_name.setOnClickListener(qiyeClick);
			holder.tv_createtime.setTag(info);
			holder.tv_createtime.setOnClickListener(qiyeClick);

			return convertView;
		}

		/**
		 * One listener serves every row of this adapter; the captured info is the tagged row, so
		 * the reply updates that row's object.
		 */
		View.OnClickListener agreeClicker = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final InvatationInfo info = (InvatationInfo) v.getTag();
				new HandlerHelper().addFire("agree", new HandlerHelper.Fire() {

					@Override
					public void onResult(JsonResult jsonresult) {
						showToast("通过对方企业的邀请");
						// invResult 1 makes Holder.init hide the buttons and show the accepted
						// text once notifyDataSetChanged redraws.
						info.setInvResult(1);
						notifyDataSetChanged();
					}

					@Override
					public int OnFire(Handler handler) {
						ParentActivity.showWaitDialog(0);
						return WebTool.getIntance().company_acceptInv(info.getInviteId(), handler);
					}
				});

			}
		};


		View.OnClickListener refuseClicker = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final InvatationInfo info = (InvatationInfo) v.getTag();
				new HandlerHelper().addFire("agree", new HandlerHelper.Fire() {

					@Override
					public void onResult(JsonResult jsonresult) {
						showToast("已拒绝");
						// invResult 2 leads Holder.init to the refused text, as any non-zero value
						// other than 1 reads as refused.
						info.setInvResult(2);
						notifyDataSetChanged();
					}

					@Override
					public int OnFire(Handler handler) {
						ParentActivity.showWaitDialog(0);
						return WebTool.getIntance().company_refuseInv(info.getInviteId(), handler);
					}
				});
			}
		};

		View.OnClickListener qiyeClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InvatationInfo info = (InvatationInfo) v.getTag();
				Intent i = new Intent();
				i.putExtra("comId", info.getComId());
				new ActSkip().go_QiYeMainFragment(getActivity(), i);
			}
		};

	}

	static class Holder {
		ImageView iv_com_logo;
		TextView tv_com_name, tv_createtime, tv_msg;
		Button btn_join, btn_chuli;
		View func_layout;

		public void init(InvatationInfo data) {
			// 0 means unanswered and shows both buttons; 1 shows accepted and any other value
			// refused. INVISIBLE keeps the buttons' space, while the message view uses GONE when
			// hidden.
			if(data.getInvResult() != 0){
				btn_join.setVisibility(View.INVISIBLE);
				btn_chuli.setVisibility(View.INVISIBLE);
				tv_msg.setVisibility(View.VISIBLE);
				tv_msg.setText((int)data.getInvResult() == 1 ? "已接受" :"已拒绝");
			}else{
				btn_join.setVisibility(View.VISIBLE);
				btn_chuli.setVisibility(View.VISIBLE);
				tv_msg.setVisibility(View.GONE);
			}
			
			// The logo is always hidden in this list.
			iv_com_logo.setVisibility(View.GONE);
			tv_com_name.setText(data.getComName());
			tv_createtime.setText(Common.Time_ToString(data.getInvTime()) + " 邀请您加入企业");
		}
	}
}
