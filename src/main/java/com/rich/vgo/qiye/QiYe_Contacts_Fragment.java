/*
 * Shows the company contact list grouped by department, with a search box and admin-only entries.
 * initUiData starts a two-step load: the department request runs first, and only its successful
 * reply triggers the contact request. Replies come back through the handler and are matched by the
 * request ids stored in fields. The contact reply labels each person with a department name and
 * admin flag, counts people per department and hands the grouped list to the adapter. The static
 * renYuanInfo is kept for later searches, and the static isNeedRefresh lets other screens force a
 * reload on resume.
 */
package com.rich.vgo.qiye;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.rich.vgo.Data.Datas;
import com.rich.vgo.Data.DepartRenYuanInfo;
import com.rich.vgo.Data.departInfo;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.wangzhi.adapter.Ada_QiYeBuMen;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class QiYe_Contacts_Fragment extends ParentFragment
{
	RelativeLayout btn_daishenhe;
	TextView tv_contact_new,tv_bumen_name;
	EditText et_search;
	Button btn_sousuo;
	ImageView iv_et_clear;
	ListView listView;
	View top;
	int visibility =View.VISIBLE;
	Ada_QiYeBuMen adapter;
	//调取接口需要的参数
	int getdepartment,getcontact;
	/**
	 * Full contact list from the last successful load; searching and clearing the search both read
	 * it rather than asking the server again.
	 */
	public static DepartRenYuanInfo renYuanInfo=new DepartRenYuanInfo();
	int countJoinApp;
	

	/**
	 * Other screens set this to true; onResume reloads when it is set, and initUiData resets it to
	 * false.
	 */
	public static boolean isNeedRefresh;
	
	/**
	 * Picks the reply by comparing msg.what with the stored request ids; a message whose obj is
	 * null is ignored entirely, so the wait dialog stays up.
	 */
	Handler handler=new Handler()
	{
		public void handleMessage(Message msg)
		{
			if(msg.obj!=null)
			{
				JsonResult jr=(JsonResult)msg.obj;
				if(msg.what==getdepartment)
				{
					if(jr.getStatus()==0)
					{
						departInfo.Datas.clear();
						// With no departments returned, one placeholder group with id 0 and admin
						// 0 is added so people without a department still have a group to join.
						if(jr.getResultArraylist().size()==0)
						{
							departInfo.departInfoData qitarenyuanData=new departInfo.departInfoData();
							qitarenyuanData.setDepartId(0);
							qitarenyuanData.setDepartName("其他人员");
							qitarenyuanData.setDepartAdmin(0);
							departInfo.Datas.add(qitarenyuanData);
						}
						else
						{
							departInfo.Datas.clear();
							Datas.getCurrDepartInfo().initWithJsonResult(jr);
						}
						// Contacts are requested only here, after departments succeed, so the
						// contact branch below always has a department list to match against.
						getcontact=WebTool.getIntance().department_getContact(1, 1000, -1, handler);
					}
				}
				else if(msg.what==getcontact)
				{
					if(jr.getStatus()==0)
					{
						renYuanInfo.Datas.clear();
						renYuanInfo.initWithJsonResult(jr);
						// For each department, every person with the same departId gets its name
						// and an admin flag that is true only when userId equals departAdmin. For
						// example, department 5 with admin 12 marks user 12 in department 5 as
						// admin. A person with departId 0 is labelled "其他人员" on any non-matching
						// department.
						for(int j=0;j<departInfo.Datas.size();j++)
						{
							for(int i=0;i<renYuanInfo.Datas.size();i++)
							{
								if(renYuanInfo.Datas.get(i).getDepartId()==departInfo.Datas.get(j).getDepartId())
								{
									renYuanInfo.Datas.get(i).setDepartname(departInfo.Datas.get(j).getDepartName());
									if(renYuanInfo.Datas.get(i).getUserId()==departInfo.Datas.get(j).getDepartAdmin())
									{
										renYuanInfo.Datas.get(i).setDepartAdmin(true);
									}
									else
									{
										renYuanInfo.Datas.get(i).setDepartAdmin(false);
									}
								
								}
								else
								{
									if(renYuanInfo.Datas.get(i).getDepartId()==0)
									{
										renYuanInfo.Datas.get(i).setDepartname("其他人员");
									}
								}
							}

						}
						
						setDepartNum(renYuanInfo);
						addAdapterItem(renYuanInfo);
						
					}
				}
				else if(msg.what==countJoinApp)
				{
					// The badge is shown only for a positive count; otherwise it stays hidden as
					// set in initViews.
					int JoinAppCount = jr.getResultInt();
					if(JoinAppCount > 0)
					{
						tv_contact_new.setVisibility(View.VISIBLE);
						tv_contact_new.setText(JoinAppCount+"");
					}
				}
				// Runs for every reply with a result, including failed statuses, so the dialog
				// opened in getdepartment is closed.
				ParentActivity.hideWaitIngDialog();
			}
		};
	};

	public QiYe_Contacts_Fragment()
	{
	}

	// visibility 用于设置顶部栏的显示状态, 放在 arguments 中, 重建时仍在
	public QiYe_Contacts_Fragment(int visibility)
	{
		Bundle args = new Bundle();
		args.putInt("visibility", visibility);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		parent = inflater.inflate(R.layout.fragment_qiye_bumen_main, container, false);
		initViews();
		initUiData();
		return parent;
	}

	@Override
	public void initViews()
	{
		super.initViews();
		setTitle("企业通讯录");
		// Reads the value stored by the one-argument constructor.
		visibility = getArguments().getInt("visibility");
		top.setVisibility(visibility);
		listView = (ListView)parent.findViewById(R.id.list);
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
		btn_daishenhe.setVisibility(View.GONE);
		tv_contact_new.setVisibility(View.GONE);
		
		setRightBtnResouse(R.drawable.add_user_icon);
		setRigthBtnText("添加");
		// Admins and super admins get the pending-approval entry, the "管理" button and a request
		// for the count of join applications.
		if(Datas.getAdmins().isAdamin(Datas.getUserinfo().getUserId()) || Datas.getAdmins().isSuperAdmin(Datas.getUserinfo().getUserId()))
		{
			btn_daishenhe.setVisibility(View.VISIBLE);
			setRightBtn2Text("管理");
			countJoinApp=WebTool.getIntance().company_countJoinApp(handler);
		}
		iv_et_clear.setVisibility(View.GONE);
		et_search.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// count is the number of characters inserted by this edit, so typing shows the
				// clear icon and a pure deletion hides it.
				if(count>0){
					iv_et_clear.setVisibility(View.VISIBLE);
				} else {
					iv_et_clear.setVisibility(View.GONE);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	/**
	 * Counts people per department by matching departId. setNum runs inside the inner loop, so the
	 * final stored value is the full count. With persons in departments [3, 5, 3], department 3
	 * ends with 2.
	 */
	private void setDepartNum(DepartRenYuanInfo renYuanInfo)
	{
		for(int i=0;i<Datas.getCurrDepartInfo().Datas.size();i++)
		{
			int num=0;
			for(int j=0;j<renYuanInfo.Datas.size();j++)
			{
				
				if(renYuanInfo.Datas.get(j).getDepartId()==Datas.getCurrDepartInfo().Datas.get(i).getDepartId())
				{
					num++;
				}
				Datas.getCurrDepartInfo().Datas.get(i).setNum(num);
			}
		}

	}
	/**
	 * Marks the first person seen in each department as its top row, then rebuilds the list in
	 * department order. People keep their response order within a department. For persons [A in 2,
	 * B in 1, C in 2] and departments [1, 2], the result is B, A, C, with B and A as top rows.
	 * People whose department is not in departInfo.Datas are dropped. Empty or null data leaves
	 * the adapter unchanged.
	 */
	private void addAdapterItem(DepartRenYuanInfo data)
	{

		ArrayList<DepartRenYuanInfo.InnerData>classItem=new ArrayList<DepartRenYuanInfo.InnerData>();
		classItem.clear();
		Set<Integer> set=new HashSet<Integer>();
		ArrayList<Integer>DepartIds=new ArrayList<Integer>();
		if(data!=null && data.Datas.size()>0)
		{
			for(int i=0;i<data.Datas.size();i++)
			{

				DepartRenYuanInfo.InnerData temp=data.Datas.get(i);
				if(set.contains((int)temp.getDepartId()))
				{
					classItem.add(temp);
				}
				else
				{
					temp.setIfTop(true);
					set.add((int)temp.getDepartId());
					classItem.add(temp);
					// DecimalFormat("0") prints the id with no fraction digits, so parseInt can
					// turn it back into an int.
					DepartIds.add(Integer.parseInt(new DecimalFormat("0").format(temp.getDepartId())));
				}
			}
			DepartRenYuanInfo info=new DepartRenYuanInfo();
			for(int m=0;m<departInfo.Datas.size();m++)
			{
				for(int j=0;j<classItem.size();j++)
				{

					if(Integer.parseInt(new DecimalFormat("0").format(classItem.get(j).getDepartId()))==(departInfo.Datas.get(m).getDepartId()))
					{
						info.Datas.add(classItem.get(j));
					}
				}
			}
			adapter.setDatas(info);
			adapter.SetShowType(Ada_QiYeBuMen.ALL);
		}
	

		
	}
	@Override
	public void initUiData()
	{
		super.initUiData();
		isNeedRefresh = false;
		if(adapter==null)
		{
			// The adapter is created only once, so reloads reuse it and only replace its data.
			adapter=new Ada_QiYeBuMen(getActivity());
			listView.setAdapter(adapter);
		}
		getdepartment();
	}
	public void getdepartment()
	{
		ParentActivity.showWaitDialog(0);
		// Stores the request id that the handler compares with msg.what.
		getdepartment=WebTool.getIntance().department_queryDepart(handler);
	}
	@Override
	public void OnClick_my(View v)
	{
		if(v.equals(btn_title_right2))
		{
			new ActSkip().go_QiYe_Contact_Manage_Fragment(getActivity(), null);
		}
		else if(v.equals(btn_daishenhe))
		{
			new ActSkip().go_QiYe_QueryJoinApp(getActivity(), null);
		}
		else if(v.equals(btn_title_right))
		{
			new ActSkip().go_QiYe_SearchUser_Fragment(getActivity(), null);
		}
		else if(v.equals(btn_sousuo))
		{
			
			// Empty text does nothing. Otherwise the search keeps every person whose name contains
			// the text as a substring and switches the adapter to search mode.
			if(!et_search.getText().toString().equals(""))
			{
				DepartRenYuanInfo info=new DepartRenYuanInfo();
				for(int i=0;i<renYuanInfo.Datas.size();i++)
				{
					if(renYuanInfo.Datas.get(i).getName().contains(et_search.getText().toString()))
					{
						info.Datas.add(renYuanInfo.Datas.get(i));
					}
				}
				adapter.SetShowType(Ada_QiYeBuMen.SEARCH);
				adapter.setDatas(info);
			}
		}
		else if(v.equals(iv_et_clear))
		{
			et_search.setText("");
			// Rebuilds the grouped view from the full stored list instead of reloading from the
			// server.
			addAdapterItem(renYuanInfo);
			adapter.SetShowType(Ada_QiYeBuMen.ALL);
		}
	}
	@Override
	public void onResume()
	{
		super.onResume();
		// Reloads from the server only when another screen has asked for it.
		if(isNeedRefresh)
		{
			initUiData();
		}
	}
	
}
