/*
 * Change-password form with checks in a fixed order: old password present, new password present,
 * new length 6 to 12, then the repeat must match, and the first failure shows a toast and stops.
 * When all checks pass, the old and repeated passwords are MD5-hashed through Common.md5 and sent
 * with the stored account. The server's message is always shown, and the screen closes only on
 * status 0.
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
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;

/**
 * 修改密码.
 * 
 */

public class Drawer_shezhi_xiugaimimaFragment extends ParentFragment {

	EditText et_old_pwd; // 原密码
	EditText et_new_pwd; // 新密码
	EditText et_new_pwd2; // 重复输入

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_daohang_shezhi_xiugaimima, container, false);
		initViews();
		initUiData();
		return parent;
	}

	@Override
	public void initViews() {
		super.initViews();
		setRigthBtnText("保存");
		setTitle("设置");
	}

	@Override
	public void initUiData() {
		super.initUiData();
	}

	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		if (v.equals(btn_title_right)) {// 保存
			xiugai_mima();
		}
	}

	public void xiugai_mima() {
		// The account comes from the stored user info, not from an input field.
		String phone = Datas.getUserinfo().getAccount();
		String old_pwd = et_old_pwd.getText().toString().trim();
		String new_pwd = et_new_pwd.getText().toString().trim();
		String new_pwd2 = et_new_pwd2.getText().toString().trim();

		if (old_pwd == null || old_pwd.length() < 1) {
			showToast("请输入原密码");
		} else if (new_pwd == null || new_pwd.length() < 1) {
			showToast("请输入新密码");
		} else if (new_pwd.length() < 6 || new_pwd.length() > 12) {
			showToast(getResources().getString(R.string.et_xianzhi));
		} else if (!new_pwd2.equals(new_pwd)) {
			showToast("两次密码输入不一致");
		} else {
			// 请求修改
			old_pwd = Common.md5(old_pwd);
			// new_pwd2 is hashed and sent; at this point it equals new_pwd.
			new_pwd2 = Common.md5(new_pwd2);
			
			WebTool.getIntance().modifyPwd(phone, old_pwd, new_pwd2, new Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					try {
						// The server message is shown for every status; only status 0 closes the
						// screen.
						showToast(((JsonResult)msg.obj).getMessage());
						if(((JsonResult)msg.obj).getStatus()==0){
							getActivity().finish();
						}
					} catch (Exception e) {
						LogTool.ex(e);
					}
					
				}
			});
		 
		}
	}
}
