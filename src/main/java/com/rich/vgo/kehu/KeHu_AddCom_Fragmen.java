/*
 * Form for creating a company customer or editing an existing one. initViews treats any intent
 * extras as edit mode and prefills the form from "CusData"; otherwise the form starts empty.
 * Maintainers and the admin are picked on the person-chooser screen. currWaitType records which
 * choice is pending, so initUiData, run on every onResume, knows what to copy back into userIds,
 * admin and the text views before resetting to none. The right title button validates the input
 * and sends either an add or an update request. The handler tells the replies apart using the
 * stored ids addCus and updateCus.
 */
package com.rich.vgo.kehu;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.rich.vgo.Data.CustomerInfo;
import com.rich.vgo.Data.DepartMent_renInfo;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.wangzhi.fragment.renwu.RenWu_TianJia_GongZuoRenWuFragment;
import com.rich.vgo.wangzhi.fragment.renwu.RenWu_TianJia_GongZuoRenWuFragment.WaitType;
import com.rich.vgo.wangzhi.fragment.renwu.RenWu_XuanZeRenFragment;

import java.util.ArrayList;

public class KeHu_AddCom_Fragmen extends ParentFragment {
	EditText et_addcom_name;
	EditText et_addcom_address;
	TextView et_addcom_admin ,et_addcom_whry;
	
	CustomerInfo.InnerData currentData;
	String name,address;
	int addCus,updateCus;
	boolean isUpdate;
	View btn_clear_add;
	View btn_clear;
	View btn_weihurenyuan;
	ArrayList<DepartMent_renInfo.InnerData> whrData=new ArrayList<DepartMent_renInfo.InnerData>();
	ArrayList<DepartMent_renInfo.InnerData> AdminData=new ArrayList<DepartMent_renInfo.InnerData>();
	/**
	 * Shared by the name and address fields. After any edit it recomputes both clear buttons, each
	 * shown only while its own field is non-empty.
	 */
	TextWatcher textWatcher=new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			btn_clear_add.setVisibility(et_addcom_address.getText().toString().length() > 0 ? View.VISIBLE :  View.GONE);
			btn_clear.setVisibility(et_addcom_name.getText().toString().length() > 0 ? View.VISIBLE :  View.GONE);
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {}
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.parent = inflater.inflate(R.layout.fragment_kehu_addcom, container, false);
		initViews();
		return this.parent;
	}
	@Override
	public void initViews() {
		super.initViews();
	    // Having any extras at all means edit mode, and in that case "CusData" must be present,
	    // because getCusName is called on it right away.
	    if(getActivity().getIntent().getExtras()!=null){
	        isUpdate=true;
		    currentData=(CustomerInfo.InnerData)getActivity().getIntent().getSerializableExtra("CusData");
		    setTitle(currentData.getCusName());
		    InitViewData();
	    }else{
	    	isUpdate=false;
	    	setTitle("新建企业");
	    }
	    setRigthBtnText("创建");
	    et_addcom_name.addTextChangedListener(textWatcher);
	    et_addcom_address.addTextChangedListener(textWatcher);
	}
	@Override
	public void initUiData() {
		super.initUiData();
		// State none, which is the state on the first resume. In edit mode it copies the
		// customer's existing maintainers into whrData, and the admin into AdminData and admin, so
		// checkInput's admin check passes without reopening the chooser.
		if(RenWu_TianJia_GongZuoRenWuFragment.WaitType.none.equals(currWaitType)){
			if(isUpdate){
				for(int i=0;i<this.currentData.getUpholdList().datas.size();i++){
					DepartMent_renInfo.InnerData temp=new DepartMent_renInfo.InnerData();
					temp.setUser_id(this.currentData.getUpholdList().datas.get(i).getUserId());
					temp.setName(this.currentData.getUpholdList().datas.get(i).getUsername());
					whrData.add(temp);
				}
				if(this.currentData.getAdmin()!=null){
					DepartMent_renInfo.InnerData temp =new DepartMent_renInfo.InnerData();
					temp.setUser_id(this.currentData.getAdmin().getUserId());
					temp.setName(this.currentData.getAdmin().getUsername());
					AdminData.add(temp);
					admin=this.currentData.getAdmin().getUserId();
				}
			}
		}else if(RenWu_TianJia_GongZuoRenWuFragment.WaitType.choose_renwuren.equals(currWaitType)){
			// The maintainer chooser has returned. userIds is rebuilt from whrData, and the names
			// are shown with Common.listToString.
			userIds.clear();
		      for(int i=0;i<whrData.size();i++){
		    	  userIds.add(whrData.get(i).getUser_id());
		      }
		      et_addcom_whry.setText(Common.listToString(whrData));
		}else if(RenWu_TianJia_GongZuoRenWuFragment.WaitType.choose_fuzeren.equals(currWaitType)){
			// The admin chooser is single-select, so only the first entry is used. An empty result
			// leaves the previous admin in place.
			if(AdminData.size()>0){
				 admin=AdminData .get(0).getUserId();
				 adminName=AdminData .get(0).getName();
				 et_addcom_admin.setText(Common.listToString(AdminData));
			}
	    }
	     // Resetting here stops later resumes from applying the same choice again.
	     currWaitType=WaitType.none;
	}
	/**
	 * Opens the person chooser. isAdmin selects single-select mode and the admin list; otherwise
	 * it is multi-select over the maintainers. The current choices are passed in as preselected.
	 * currWaitType is set before launching so that the resume after returning handles the result.
	 * The listener only swaps in the chosen list and closes the chooser, and the form is updated
	 * in initUiData.
	 */
	public void chooseRenwuRen(final boolean isAdmin){
        RenWu_XuanZeRenFragment.Data data = new RenWu_XuanZeRenFragment.Data();
        data.title = "选择维护人员";
        data.isDanXuan = isAdmin;
        data.choosedDatas=isAdmin?AdminData:whrData;
        currWaitType=isAdmin?WaitType.choose_fuzeren:WaitType.choose_renwuren;
        data.onChooseListener = new RenWu_XuanZeRenFragment.OnChooseListener() {

            @Override
            public void onChoose(ArrayList<DepartMent_renInfo.InnerData> chooseInnerDatas, FragmentActivity activity) {
                if(isAdmin)
                	AdminData=chooseInnerDatas;
                else
                	whrData=chooseInnerDatas;
                activity.finish();
            }
        };
        new ActSkip().go_RenWu_XuanZeRenFragment(getActivity(), RenWu_XuanZeRenFragment.getIntent_(data));
	}
	/**
	 * -1 means no admin has been chosen yet. adminName is set only when the admin chooser returns.
	 */
	int admin=-1;
	String adminName="";
	ArrayList<Integer> userIds=new ArrayList<Integer>();
	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		// checkInput sits after the isUpdate test in both branches, so it runs exactly once per
		// press whichever mode is active.
		if(v.equals(btn_title_right)){
			if(isUpdate==false&&checkInput())
			addCus=WebTool.getIntance().KeHu_addCus(name, address, userIds, admin, handler);
			else if(isUpdate&&checkInput()){
				Log.i("cid", ""+currentData.getCid());
			  updateCus=WebTool.getIntance().KeHu_updateCus(name,admin, currentData.getCid(), adminName, address, userIds, handler);
			}
		}else if(v.equals(et_addcom_whry)||v.equals(btn_weihurenyuan)){
			chooseRenwuRen(false);
		}else if(v.equals(btn_clear)){
			et_addcom_name.setText("");
		}else if(v.equals(et_addcom_admin)){
			chooseRenwuRen(true);
		}else if(v.equals(btn_clear_add)){
			et_addcom_address.setText("");
		}
	}
	/**
	 * Checks the name, the address and then whether an admin is chosen, showing a toast only for
	 * the first missing item. Only when all three pass does it copy name and address into the
	 * fields the requests use.
	 */
	public boolean checkInput() {
		boolean flag = false;
		if (TextUtils.isEmpty(et_addcom_name.getText())) {
			showToast("请输入公司名称");
		} else if (TextUtils.isEmpty(et_addcom_address.getText()))
			showToast("请输入公司地址");
		else if(AdminData.size()<1){
			showToast("请选择负责人");
		}else {
			name = et_addcom_name.getText().toString();
			address = et_addcom_address.getText().toString();
			
			flag = true;
		}
		return flag;
	}
	Handler handler =new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.obj!=null){
				JsonResult jsonResult=(JsonResult)msg.obj;
				
				// A successful add opens the customer screen through ActSkip with no intent, and a
				// failed add shows a toast. An update always logs the server message and closes
				// the activity only when the status is 0.
				if(msg.what==addCus){
					if(jsonResult.getStatus()==0){
						   LogTool.p("添加成功");
						   new ActSkip().go_KeHuAct(getActivity(), null);
					}else{
						showToast("添加失败");
					}
				}else if(msg.what==updateCus){
					   LogTool.p(jsonResult.getMessage());
					   if(jsonResult.getStatus()==0){
						   getActivity().finish();
					   }
				}
			}
		};
	};
	@Override
	public void onResume() {
		super.onResume();
		initUiData();
	}
	RenWu_TianJia_GongZuoRenWuFragment.WaitType currWaitType = RenWu_TianJia_GongZuoRenWuFragment.WaitType.none;

	public void InitViewData() {
	   et_addcom_address.setText(this.currentData.getAddress());//地址
	   if(this.currentData.getAdmin()!=null){
		   et_addcom_admin.setText(getAdminString());
	   }
	   et_addcom_name.setText(this.currentData.getCusName());//公司名
	   et_addcom_whry.setText(getUpholdString());
	}
	/**
	 * Joins each maintainer's username followed by a space, so users A and B give "A B ", and an
	 * empty list gives "".
	 */
	public String getUpholdString() {
		String Uphold = "";
	
		for (int i = 0; i < this.currentData.getUpholdList().datas.size(); i++) {

			Uphold += (this.currentData.getUpholdList().datas.get(i).getUsername() + " ");

		}
		return Uphold;
	}
	/**
	 * Returns an empty string when the customer has no admin.
	 */
	public String getAdminString(){
		String Admin="";
		if(this.currentData.getAdmin()!=null){
			Admin+=this.currentData.getAdmin().getUsername();
		}
		return Admin;	
	}
}
