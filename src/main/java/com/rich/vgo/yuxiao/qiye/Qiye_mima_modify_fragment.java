/*
 * Change-password screen for a company. The CompanyInfo arrives through the activity's intent, and
 * the title's right button runs modify. modify checks the two password fields and sends an update
 * that reuses the company's stored name and industry code, keeping the request id in modify. The
 * handler matches replies by that id; on status 0 it shows a toast and closes the screen.
 */
package com.rich.vgo.yuxiao.qiye;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.rich.vgo.App;
import com.rich.vgo.Data.CompanyInfo;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;

public class Qiye_mima_modify_fragment extends ParentFragment {
	EditText tv_new_mima;
	EditText tv_new_confirm;
	CompanyInfo companyInfo;
	
	 @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	        parent = inflater.inflate(R.layout.fragment_qiye_mima_modifi, container, false);
	        initViews();
	        initUiData();
	        return parent;
	    }
	 @Override
	    public void initUiData() {
		 	// Without CompanyInfo, modify would have no name or industry code to send, so the
		 	// screen closes at once.
		 	companyInfo = (CompanyInfo) App.getIntentData(getActivity());
	        if (companyInfo == null) {
	            showToast("参数错误");
	            getActivity().finish();
	        }
	    }
	 @Override
	    public void initViews() {
	        super.initViews();
	        setTitle("修改密码");
	         setRigthBtnText("确认");
	    }
	 /**
	  * Only the title's right button is handled here; other clicks do nothing.
	  */
	 public void OnClick_my(View v) {
	        if (v.equals(btn_title_right)) {
	        	modify();
	        }
	 }
	 
	 Handler handler = new Handler() {
	        @Override
	        public void handleMessage(Message msg) {
	            super.handleMessage(msg);
	            hideWaitIngDialog();
	            if (msg.obj != null) {
					// Only the reply whose id matches the stored request id is handled. A non-zero
					// status is only logged, with no message to the user.
					if (msg.what == modify) {
						JsonResult result = (JsonResult) msg.obj;
						LogTool.p(result.getMessage());
						if (result.getStatus()==0) {

							showToast("修改成功");
							getActivity().finish();
						}
					}
	            }
	        }
	    };
	    int modify;
	    public void modify() {
	    
	    	String mima = tv_new_mima.getText().toString();
	    	String cmima = tv_new_confirm.getText().toString();
			// Example: "abc" with an empty confirmation stops here. If both fields are empty, none
			// of the three checks stop it, and the request is sent with an empty password.
			if(!TextUtils.isEmpty(mima)&&TextUtils.isEmpty(cmima)){
				showToastShort("请确认密码");
	    		return;
			}
			if (TextUtils.isEmpty(mima) && !TextUtils.isEmpty(cmima)) {
	    		showToastShort("请输入密码");
	    		return;
	    	}
	    	// getText().toString() returns a String, so this compares the two entered texts
	    	// exactly.
	    	if(mima!=null&&!mima.equals(cmima)){
	    		showToastShort("两次密码输入不一致");
	    		return;
	    	}
	    	showWaitDialog(0);
	    	modify = WebTool.getIntance().company_updateCompany(mima, companyInfo.getComName(), "","", "", companyInfo.getIndustryCode(), handler);
	    }

}
