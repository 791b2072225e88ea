/*
 * Lists the company's departments with member counts, and its add button opens the department
 * editor. On every resume it shows a wait dialog and requests departments. The handler stores
 * them, requests contacts, labels each contact with its department name and admin flag, then
 * counts the members of each department and passes the department list to the adapter. Replies are
 * told apart by comparing msg.what with the request ids kept in fields.
 */
package com.rich.vgo.qiye;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.rich.vgo.Data.Datas;
import com.rich.vgo.Data.DepartRenYuanInfo;
import com.rich.vgo.Data.departInfo;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.WebTool;

public class QiYe_Contacts_Manage_Fragment extends ParentFragment
{
	RelativeLayout btn_add_depart;
	ListView lv_depart;
	Ada_QiYe_Contact_Manage adapter;
	//调取接口
	int getdepartment,getcontact;
	/**
	 * Static, so the last loaded contacts stay reachable through the class after this instance is
	 * gone.
	 */
	public static DepartRenYuanInfo renYuanInfo=new DepartRenYuanInfo();
	Handler handler=new Handler()
	{
		public void handleMessage(Message msg)
		{
			// A message without a JsonResult is skipped, and the wait dialog stays up for it.
			if(msg.obj!=null)
			{
				JsonResult jr=(JsonResult)msg.obj;
				if(msg.what==getdepartment)
				{
					if(jr.getStatus()==0)
					{
						Datas.getCurrDepartInfo().Datas.clear();
						if(jr.getResultArraylist().size()==0)
						{
							// An empty department list only raises a toast, and contacts are still
							// requested afterwards.
							showToast("尚未创建部门");
						}
						else
						{
							Datas.getCurrDepartInfo().Datas.clear();
							Datas.getCurrDepartInfo().initWithJsonResult(jr);
						}
						getcontact=WebTool.getIntance().department_getContact(1, 1000, -1, handler);
					}
				}
				else if(msg.what==getcontact)
				{
					if(jr.getStatus()==0)
					{
						renYuanInfo.Datas.clear();
						renYuanInfo.initWithJsonResult(jr);
						// For every contact and department with equal ids, the contact takes the
						// department's name and is marked admin only if its user id equals the
						// department's admin id; contacts with id 0 are named 其他人员.
						for(int i=0;i<renYuanInfo.Datas.size();i++)
						{
							for(int j=0;j<Datas.getCurrDepartInfo().Datas.size();j++)
							{
								if(renYuanInfo.Datas.get(i).getDepartId()==Datas.getCurrDepartInfo().Datas.get(j).getDepartId())
								{
									renYuanInfo.Datas.get(i).setDepartname(Datas.getCurrDepartInfo().Datas.get(j).getDepartName());
									if(renYuanInfo.Datas.get(i).getUserId()==Datas.getCurrDepartInfo().Datas.get(j).getDepartAdmin())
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
					}
				}
				ParentActivity.hideWaitIngDialog();
			}
			
		};
	};
	@Override
	public void onResume() 
	{
		// The departments and contacts are fetched again each time the fragment comes back to the
		// foreground.
		super.onResume();
		getdepartment();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		parent = inflater.inflate(R.layout.fragment_qiye_depart_manage, container, false);
		initViews();
		return parent;
	}

	@Override
	public void initViews()
	{
		super.initViews();
		setTitle("通讯录管理");
		adapter = new Ada_QiYe_Contact_Manage(getActivity());
		lv_depart.setAdapter(adapter);
	}

	@Override
	public void OnClick_my(View v)
	{
		super.OnClick_my(v);
		if(v.equals(btn_add_depart))
		{
			Intent temp=new Intent();
			// -1 is passed as DepartId in place of an existing department's id.
			temp.putExtra("DepartId", -1);
			new ActSkip().go_depart_modifydepart(getActivity(), temp);
		}
	}
	public void getdepartment()
	{
		ParentActivity.showWaitDialog(0);
		getdepartment=WebTool.getIntance().department_queryDepart(handler);
	}
	/**
	 * Counts the contacts in each department, using the same counting loop as the contact list
	 * fragment. It then drops department id 0 when it has no members and hands the remaining list
	 * to the adapter.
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
		for(int i=0;i<Datas.getCurrDepartInfo().Datas.size();i++)
		{
			// Only the department with id 0 and a count of 0 is removed; every other department is
			// kept even when it has no members.
			if(Datas.getCurrDepartInfo().Datas.get(i).getDepartId()==0 && Datas.getCurrDepartInfo().Datas.get(i).getNum()==0)
			{
				Datas.getCurrDepartInfo().Datas.remove(i);
			}
		}
		adapter.SetListDatas(Datas.getCurrDepartInfo());
	}
}
