/*
 * Lists circle invitations for the current user's company and switches between received and sent
 * invitations with two buttons. The isReceived flag, which starts true, controls the request. For
 * received invitations the company id goes in as the receiver and 0 as the inviter; for sent
 * invitations the two are swapped. OnClick_my restyles both buttons, empties the adapter only when
 * the direction actually changes, copies the flag to the adapter and triggers a manual refresh.
 * The adapter gets a GetAct that returns the controller and the activity whenever it calls them.
 */
package com.rq.vgo.yuxiao.secondedition;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rich.vgo.Data.Datas;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.WebTool;
import com.rq.vgo.yuxiao.secondedition.data.AuthCircleInfo;
import com.rq.vgo.yuxiao.view.PTRController;

/**
 * 会员圈邀请
 */
public class Circle_invite_list_fragment extends ParentFragment
{
	PullToRefreshListView normalist;
	TextView empty_tv;
	ListView listView;
	PTRController controller;
	Ada_circle_auth circleAdapter;
	
	Button btn_outer,btn_inner;
	boolean isReceived = true;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		parent = inflater.inflate(R.layout.fragment_circle_invite_list_layout, container, false);
		initViews();
		initUiData();
		initListener();
		return parent;
	}
	
	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		// btn_inner selects received invitations and btn_outer selects sent ones.
		if(v == btn_inner){
			btn_inner.setBackgroundResource(R.drawable.shape_blue_left_corners_button_pressed);
			btn_inner.setTextColor(getActivity().getResources().getColor(R.color.white));
			btn_outer.setBackgroundResource(R.drawable.shape_blue_right_corners_button);
			btn_outer.setTextColor(getActivity().getResources().getColor(R.color.contact_blue));
			// The adapter is cleared only when switching away from sent, so pressing the active
			// tab again just refreshes without first emptying the list.
			if(!isReceived && circleAdapter != null){
				circleAdapter.clear();
			}
			isReceived = true;
			// The adapter keeps its own copy of the mode, so it is updated before the refresh
			// starts.
			circleAdapter.isReceived = isReceived;
			refreshData();
		}else if(v == btn_outer){
			btn_inner.setBackgroundResource(R.drawable.shape_blue_left_corners_button);
			btn_inner.setTextColor(getActivity().getResources().getColor(R.color.contact_blue));
			btn_outer.setBackgroundResource(R.drawable.shape_blue_right_corners_button_pressed);
			btn_outer.setTextColor(getActivity().getResources().getColor(R.color.white));
			if(isReceived && circleAdapter != null){
				circleAdapter.clear();
			}
			isReceived = false;
			circleAdapter.isReceived = isReceived;
			refreshData();
		}
	}

	@Override
	public void initViews() {
		super.initViews();
		setTitle("邀请记录");
	}

	@Override
	public void initUiData() {
		PTRController.FireInterface inc = new PTRController.FireInterface() {
			
			@Override
			public int onRefresh(int page, int pageNum, Handler handler) {
				// isReceived is read on every call, so each page follows the current tab. For
				// example, with comId 42 the received tab sends (0, 42) and the sent tab sends
				// (42, 0).
				int inviteComId = isReceived ? 0 : Datas.getUserinfo().getComId();
				int recvComId   = isReceived ? Datas.getUserinfo().getComId() : 0;
				return WebTool.getIntance().busi_circleInviteFind(inviteComId, recvComId, page, pageNum, handler);
			}
			
			@Override
			public int onLoad(int page, int pageNum, Handler handler) {
				int inviteComId = isReceived ? 0 : Datas.getUserinfo().getComId();
				int recvComId   = isReceived ? Datas.getUserinfo().getComId() : 0;
				return WebTool.getIntance().busi_circleInviteFind(inviteComId, recvComId, page, pageNum, handler);
			}
		};
		controller = new PTRController();
		circleAdapter  = new Ada_circle_auth();
		// getAct returns getActivity() at call time rather than a value captured here.
		Ada_qiye_auth.GetAct act = new Ada_qiye_auth.GetAct(){

			@Override
			public PTRController getController() {
				return controller;
			}

			@Override
			public Activity getAct() {
				return getActivity();
			}
		};
		circleAdapter.setAct(act);
		// Here the controller gets the true flag and empty_tv, unlike the plain init used in the
		// other list fragments.
		listView = controller.init(normalist, inc,circleAdapter, "dataList",
				AuthCircleInfo.class, true, empty_tv);
		listView.setAdapter(circleAdapter);
	}
	
	@Override
	public void refreshData() {
		// The controller is created only in initUiData, so a refresh requested before then does
		// nothing.
		if(controller != null){
			controller.manulRefresh(true);
		}
	}
}
