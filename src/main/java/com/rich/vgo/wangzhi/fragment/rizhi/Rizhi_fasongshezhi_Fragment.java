/*
 * Loads the default log recipients from the server, turns each into a DepartMent_renInfo.InnerData
 * held in chooseInnerDatas, and shows them in a list through an adapter. The right title button
 * opens the person picker seeded with the current selection. Its callback replaces
 * chooseInnerDatas, sends the de-duplicated user ids to the server, and on status 0 refreshes the
 * list and closes the picker. Removing a row sends the remaining ids, and the entry is dropped
 * locally only after the server answers status 0. initFaSongDuiXiangList creates the adapter once
 * and rebuilds the rows from chooseInnerDatas on each call, including from onResume.
 */
package com.rich.vgo.wangzhi.fragment.rizhi;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.rich.vgo.Data.DepartMent_renInfo;
import com.rich.vgo.Data.renwu.Data_RenWu_list_Info;
import com.rich.vgo.Data.rizhi.QueryDefaultRecvInfo;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.wangzhi.fragment.renwu.Ada_renwu_zirenwu_renyuancaozuo;
import com.rich.vgo.wangzhi.fragment.renwu.RenWu_RenYuanCaoZuoFragment;
import com.rich.vgo.wangzhi.fragment.renwu.RenWu_XuanZeRenFragment;

import java.util.ArrayList;

/**
 * 日志发送设置. 
 * 
 */

public class Rizhi_fasongshezhi_Fragment extends ParentFragment {

	ListView listView;
	View btn_tianjiaduixiang; 
	Ada_renwu_zirenwu_renyuancaozuo adapter;
	/**
	 * One list instance is handed to the adapter; each refresh clears and refills it rather than
	 * replacing it.
	 */
	ArrayList<Data_RenWu_list_Info.InnerData.Member> members = new ArrayList<Data_RenWu_list_Info.InnerData.Member>();
	QueryDefaultRecvInfo queryDefaultRecvInfo;
	/**
	 * Stays null until the server returns at least one recipient or the picker returns a choice;
	 * while it is null, initFaSongDuiXiangList does nothing.
	 */
	ArrayList<DepartMent_renInfo.InnerData> chooseInnerDatas;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated before initViews because Common.initViews is given parent to work on.
		parent = inflater.inflate(R.layout.fragment_rizhi_fasongshezhi, container, false);
		initViews();
		initUiData();
		return parent;
	}

	@Override
	public void initViews() {
		super.initViews();
		
		Common.initViews(parent, this, onClickListener);
		setTitle("接收人设置");
		setRigthBtnText("添加");
	}
 
	@Override
	public void initUiData() {
		super.initUiData();
		
		ParentActivity.showWaitDialog(0);
		WebTool.getIntance().task_queryDefaultRecv(new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// Hidden on any reply, before the payload is checked, so a failed or empty reply
				// still clears the dialog.
				ParentActivity.hideWaitIngDialog();
				super.handleMessage(msg);
				if(msg.obj != null && msg.obj instanceof JsonResult ){
					JsonResult jsonobj = (JsonResult) msg.obj;
					queryDefaultRecvInfo = new QueryDefaultRecvInfo();
					queryDefaultRecvInfo.initWithJsonResult(jsonobj);
					// A missing or empty list leaves chooseInnerDatas as it was, so on the first
					// load nothing is shown.
					if(queryDefaultRecvInfo.innerDatas!=null&&queryDefaultRecvInfo.innerDatas.size()>0){
						chooseInnerDatas = new ArrayList<DepartMent_renInfo.InnerData>();
						for (QueryDefaultRecvInfo.InnerData innerData : queryDefaultRecvInfo.innerDatas) {
							DepartMent_renInfo.InnerData d = new DepartMent_renInfo.InnerData();
							d.setName(innerData.getRecvName());
							d.setTitle(innerData.getTitle());
							// The received id is cast to int to fit setUser_id.
							d.setUser_id((int) innerData.getRecvId());
							d.setHead(innerData.getHead());
							d.setDepart(innerData.getDepart());
							chooseInnerDatas.add(d);
						}
						initFaSongDuiXiangList();
					}
				}
			}
		});
	}

	@Override
	public void OnClick_my(View v) {
		if(v.equals(btn_title_right)){
			RenWu_XuanZeRenFragment.Data data = new RenWu_XuanZeRenFragment.Data();
			data.onChooseListener = new RenWu_XuanZeRenFragment.OnChooseListener() {

				@Override
				public void onChoose(ArrayList<DepartMent_renInfo.InnerData> chooseInnerDatas, final FragmentActivity activity) {

					// The local selection is replaced before the server replies; the list is
					// redrawn here only on status 0, but onResume redraws it from this field
					// anyway.
					Rizhi_fasongshezhi_Fragment.this.chooseInnerDatas = chooseInnerDatas;
					saveToServer(new Handler(){

						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							ParentActivity.hideWaitIngDialog();
							try {
								JsonResult jsonResult = (JsonResult) msg.obj;
								LogTool.p(jsonResult.getMessage());
								if(jsonResult.getStatus() == 0){
									Rizhi_fasongshezhi_Fragment.this.initFaSongDuiXiangList();
									// activity is the picker's activity, so only the picker closes
									// and this screen shows again.
									activity.finish();
								}
							} catch (Exception e) {
								LogTool.ex(e);
							}
						}
					});
				}
			};
			// The picker gets the current list so it can preselect those people.
			data.choosedDatas = chooseInnerDatas;
			new ActSkip().go_RenWu_XuanZeRenFragment(getActivity(), RenWu_XuanZeRenFragment.getIntent_(data));
		} 
	}
	
	
	/**
	 * 保存选中的接收人到服务器
	 */
	private void saveToServer(Handler handler){
		try {
			// On an empty selection it shows a toast and returns without calling the handler, so
			// no wait dialog is shown and the picker stays open.
			if(chooseInnerDatas==null||chooseInnerDatas.size()<1){
				showToast("请选择发送对象");
				return;
			}
			ArrayList<Integer> recvUsers = new ArrayList<Integer>();
			for (DepartMent_renInfo.InnerData innerData : chooseInnerDatas) {
				int id = innerData.getUser_id();
				// Each id is sent once; selections with ids 5, 7, 5 send [5, 7].
				if(!recvUsers.contains(id)){
					recvUsers.add(id);
				}
			} 
			ParentActivity.showWaitDialog(0);
			WebTool.getIntance().task_setDefaultRecv(0L, recvUsers, handler);
				 
		} catch (Exception e) {
			LogTool.ex(e);
		}
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		initFaSongDuiXiangList();
	}

	public void initFaSongDuiXiangList(){
		if(chooseInnerDatas!=null){
			// The adapter and its remove listener are set up once; the listener reads the field
			// chooseInnerDatas at call time, so it always sees the current selection.
			if(adapter==null){//未初始化
				adapter = new Ada_renwu_zirenwu_renyuancaozuo(getActivity());
				adapter.setCanControl(true);
				adapter.setCaozuo(RenWu_RenYuanCaoZuoFragment.BackData.Type_Caozuo.rizhiReporter);
				adapter.setReMoveMemberListener(new Ada_renwu_zirenwu_renyuancaozuo.ReMoveMemberListener() {
					
					@Override
					public void removeMember(int id_remove) {
						// The full remaining set is sent, not just the removed id; with ids 3, 8,
						// 3 and id_remove 8 it sends [3].
						ArrayList<Integer> recvUsers = new ArrayList<Integer>();
						for (DepartMent_renInfo.InnerData innerData : chooseInnerDatas) {
							int id = innerData.getUserId();
							if(id!=id_remove){
								if(!recvUsers.contains(id)){
									recvUsers.add(id);
								}
							}
						} 
						ParentActivity.showWaitDialog(0);
						WebTool.getIntance().task_setDefaultRecv(0L, recvUsers,new Handler(){
							@Override
							public void handleMessage(Message msg) {
								super.handleMessage(msg);
								try {
									JsonResult jsonResult = (JsonResult) msg.obj;
									LogTool.p(jsonResult.getMessage());
									if(jsonResult.getStatus() == 0){
										// Only the first entry with the matching id is removed
										// locally.
										DepartMent_renInfo.InnerData innerData_remove = null;
										for (DepartMent_renInfo.InnerData innerData : chooseInnerDatas) {
											if(innerData.getUserId() == id_remove){
												innerData_remove = innerData;
												break;
											}
										}
										if(innerData_remove!=null){
											chooseInnerDatas.remove(innerData_remove);
											initFaSongDuiXiangList();
										}
									}
								} catch (Exception e) {
									LogTool.ex(e);
								}
								// Runs after the try block, so the dialog is hidden even when the
								// reply cannot be read.
								ParentActivity.hideWaitIngDialog();
							}
						});
					}
				});
				listView.setAdapter(adapter);
			}
			// Cleared first so repeated refreshes do not append duplicate rows.
			members.clear();
			for (DepartMent_renInfo.InnerData innerData : chooseInnerDatas) {
				Data_RenWu_list_Info.InnerData.Member member = new Data_RenWu_list_Info.InnerData.Member();
				member.setHead(innerData.getHead());
				member.setTitle(innerData.getTitle());
				member.setUserId(innerData.getUserId());
				member.setUsername(innerData.getName());
				member.setDepart(innerData.getDepart());
				members.add(member);
			} 
			
			adapter.setData(members);
			adapter.notifyDataSetChanged();
			
		}
	}
	
}
