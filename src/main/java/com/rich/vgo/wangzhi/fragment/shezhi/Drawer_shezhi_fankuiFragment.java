/*
 * Feedback form: the contact field is prefilled with the account, and submit sends the contact and
 * content text through WebTool.feedback. On status 0 the activity closes, and the server's message
 * is only logged.
 */
package com.rich.vgo.wangzhi.fragment.shezhi;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.rich.vgo.Data.Datas;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;

/**
 * 意见反馈. 
 * 
 */

public class Drawer_shezhi_fankuiFragment extends ParentFragment {

	EditText et_lianxifangshi; // 联系方式
	EditText et_fankuineirong; // 反馈内容
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_daohang_shezhi_fankui, container, false);
		initViews();
		initUiData();
		return parent;
	}

	@Override
	public void initViews() {
		super.initViews();
		setRigthBtnText("提交");
		setTitle("反馈");
	}

	@Override
	public void initUiData() {
		super.initUiData();
		// Prefilled from the stored user info; the user can overwrite it before submitting.
		et_lianxifangshi.setText(Datas.getUserinfo().getAccount());
	}

	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		if(v.equals(btn_title_right)){//提交
			tijiao();
		}
	}
	
	public void tijiao(){
		try {
			String lianxi = et_lianxifangshi.getText().toString();
			String content = et_fankuineirong.getText().toString();
			// Empty content is only logged and no request is sent; text that is only spaces counts
			// as content because it is not trimmed.
			if(content.length()<1){
				LogTool.p("提交内容不能为空!");
			}else{
				WebTool.getIntance().feedback(lianxi, content, new Handler(){
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						try {
							// A null or non-JsonResult reply throws here and is caught and logged.
							JsonResult jsonResult = (JsonResult) msg.obj;
							if(jsonResult.getStatus() == 0){
								// The activity is closed before the message is logged; for other
								// statuses it stays open.
								Drawer_shezhi_fankuiFragment.this.getActivity().finish();
							} 
							LogTool.p(jsonResult.getMessage());
						} catch (Exception e) {
							LogTool.ex(e);
						}
					}
				});
			}
		} catch (Exception e) {
			LogTool.ex(e);
		}
		
	}
	
}
