/*
 * Shows the subtasks of one parent task and lets the user open one or, when allowed, create one.
 * The parent task arrives as a BackData stored in the host activity's intent. On each onResume the
 * fragment rereads it, sets the title button and asks WebTool for the subtasks. The response
 * handler turns each subtask into a map keyed by item view ids, gives the maps to a new adapter,
 * and makes row taps open the detail screen with both the parent and the tapped subtask. The
 * create button passes the same BackData on to the add screen.
 */
package com.rich.vgo.wangzhi.fragment.renwu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.rich.vgo.App;
import com.rich.vgo.Data.renwu.Data_RenWu_QuerySubTask_Info;
import com.rich.vgo.Data.renwu.Data_RenWu_list_Info;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.parent.ParentSimpleAdapter;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.wangzhi.adapter.Renwu.Ada_renwu_zirenwu_liebiao;

import java.util.ArrayList;
import java.util.HashMap;

public class RenWu_ZiRenwu_LiebiaoFragment extends ParentFragment {
	ListView listView;
	ParentSimpleAdapter adapter;
	RelativeLayout re_list;
	RelativeLayout re_weichuangjian;
	/**
	 * Parent task read from the activity intent. While it is null, no query runs.
	 */
	BackData backData;

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		parent = inflater.inflate(R.layout.fragment_renwu_zirenwu_liebiao, container, false);
		initViews();
		initListener();
		return parent;
	}

	/* (non-Javadoc)
	 * @see com.rich.vgo.parent.ParentFragment#initViews()
	 */
	@Override
	public void initViews() {
		super.initViews();
		Common.initViews(parent, this,onClickListener);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Because this reloads on every resume, the list is fetched again after returning from the
		// add or detail screen.
		initUiData();
	}

	@Override
	public void initUiData() {
		super.initUiData();
		setTitle("子任务列表");
		// App.getData reads the object stored by getIntent_. Anything that is not a BackData
		// leaves the field as it was.
		Object o = App.getData(getActivity().getIntent());
		if (o != null && o instanceof BackData) {
			backData = (BackData) o;
		}
		
		
		// The create label is shown only when the parent's isWoFuZe or isWoFaBu is true. Otherwise
		// an empty label is set.
		if (backData != null && (backData.innerData.isWoFuZe() || backData.innerData.isWoFaBu())) {
			setRigthBtnText("创建"); 
		}else{
			setRigthBtnText(""); 
		}
		
		if (backData != null) {
			ParentActivity.showWaitDialog(0);
			WebTool.getIntance().task_querySubTask(backData.innerData.getTaskId(), new Handler(){
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
				// The wait dialog is hidden before the result is checked, so it closes even when
				// the response is not a JsonResult.
				ParentActivity.hideWaitIngDialog();	
					if (msg.obj != null && msg.obj instanceof JsonResult) {
						final Data_RenWu_QuerySubTask_Info info = new Data_RenWu_QuerySubTask_Info();
						info.initWithJsonResult((JsonResult)msg.obj);
						if (info.innerDatas != null) {
							adapter = new Ada_renwu_zirenwu_liebiao(getActivity());
							ArrayList<HashMap<String, Object>> tem = new ArrayList<HashMap<String,Object>>();

							// With zero subtasks, re_weichuangjian is raised above re_list in
							// z-order. With one or more subtasks, the list is raised instead.
							if (info.innerDatas.size() < 1) {
								re_weichuangjian.bringToFront();
							}else {
								re_list.bringToFront();
							}
							for (Data_RenWu_QuerySubTask_Info.InnerData innerData : info.innerDatas) {
								ArrayList<Data_RenWu_QuerySubTask_Info.InnerData.Member> members_list = innerData.getMembers_list();
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("tv_renwumingcheng", "" + innerData.getTaskName());
								map.put("tv_fuzeren", "" + innerData.getAdminName());
								// The count shown is the member list size plus one, e.g. two
								// members give "3".
								map.put("tv_renshu", "" + (members_list.size() + 1));
								map.put("re_zhixingren", "");
								map.put("tv_zhixingren", "");
								if (members_list.size() > 0) {
									// This column holds the list's string form, built by
									// ArrayList.toString from each Member's toString. With no
									// members it stays empty.
									map.put("tv_zhixingren", "" + innerData.getMembers_list());
								}
								map.put("tv_begintime", Common.Time_shortToString(innerData.getStartTime()));
								map.put("tv_endtime", Common.Time_shortToString(innerData.getEndTime()));
								tem.add(map);
							}
							adapter.setData(tem, R.layout.item_renwu_zirenwu_liebiao);
							listView.setAdapter(adapter);
							// The listener captures this response's info, so position indexes the
							// same innerDatas that built the rows.
							listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
 								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
 									RenWu_ZiRenwu_XiangQingFragment.BackData backData_zirenwu = new RenWu_ZiRenwu_XiangQingFragment.BackData();
 									backData_zirenwu.fuRenData  = backData.innerData;
 									backData_zirenwu.zirenwuData = info.innerDatas.get(position);
									new ActSkip().go_RenWu_ZiRenwu_XiangQingFragment(getActivity(),RenWu_ZiRenwu_XiangQingFragment.getIntent_(backData_zirenwu));
								}
							});
							
						}
					}

				};

			});
		}else {
			LogTool.p("父任务是空的啊: ");
		}
		
	}


	/* (non-Javadoc)
	 * @see com.rich.vgo.parent.ParentFragment#OnClick_my(android.view.View)
	 */
	@Override
	public void OnClick_my(View v) {
		// Only the title's right button reacts here. It forwards the current parent BackData to
		// the add-subtask screen.
		if (v.equals(btn_title_right)) {
			new ActSkip().go_TianJia_zirenwuFragment(getActivity(), getIntent_(backData));
		}
	}
	
	public static class BackData{
		//主任务
		Data_RenWu_list_Info.InnerData innerData;

		/**
		 * 
		 * {@link RenWu_ZiRenwu_LiebiaoFragment}
		 * @param innerData
		 */
		public BackData(Data_RenWu_list_Info.InnerData innerData) {
			super();
			this.innerData = innerData;
		}
		
	}
	
	/**
	 * Stores backData in a fresh Intent via App.putData, and initUiData reads it back with
	 * App.getData.
	 */
	public static Intent getIntent_(BackData backData) {
		Intent intent = new Intent();
		App.putData(intent, backData);
		return intent;
	}

}
