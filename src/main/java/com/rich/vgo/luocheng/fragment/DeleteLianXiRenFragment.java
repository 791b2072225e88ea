/*
 * Lets the user remove a contact held in User.temp or give it a new phone number. It shows the
 * name and the stored phone, the latter as a hint, and reads a BackData holder from the intent
 * data. It reports the choice through the holder's DeleteBack callback and then finishes the host
 * activity. Tapping delete_lin calls status with the stored id; the right save button checks the
 * typed phone and calls phone with it and the same id.
 */
package com.rich.vgo.luocheng.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.rich.vgo.App;
import com.rich.vgo.R;
import com.rich.vgo.luocheng.User;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.Common;

	public class DeleteLianXiRenFragment extends ParentFragment {
	View delete_lin;
	TextView delete_text;
	TextView delete_name;
	EditText delete_phone;
	BackData backData;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.deletelianxirenfragment, container,false);
		initViews();
		initUiData();
		return parent;
	}
	@Override
	public void initViews() {
		super.initViews();
		setLeftBtnContent("参加活动", R.drawable.icon_top_back);
		setRigthBtnText("保存");
		delete_name.setText(User.temp.getHuodong_name());
		// Only the hint shows the stored phone; the edit text itself is not filled here, so saving
		// uses whatever the user types.
		delete_phone.setHint(TextUtils.isEmpty(User.temp.getHuodong_phone()) ? "未填写联系方式" :
			 User.temp.getHuodong_phone());
	}
	@Override
	public void initUiData() {
		super.initUiData();
		backData = (BackData) App.getIntentData(getActivity());
	}
	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		switch (v.getId()) {
		case R.id.delete_lin:
			// Without a BackData in the intent data, the tap does nothing and the screen stays
			// open.
			if(backData!=null){
				backData.deleteBack.status(User.temp.huodong_id);
				getActivity().finish();
			}
			break;
		case R.id.btn_title_right:
				// An invalid number shows a toast and returns before the callback, so the screen
				// stays open.
				if(!Common.isPhoneNumberValid(delete_phone.getText().toString())){
					showToastShort("请输入正确的手机号码");
					return;
				}    
			backData.deleteBack.phone(delete_phone.getText().toString(),
					   User.temp.huodong_id);
			getActivity().finish();
			break;
		}
	}
	/**
	 * Holder the caller puts in the intent data so this screen can call back into it.
	 */
	public static class BackData{
		public DeleteBack deleteBack;
	}
	public interface DeleteBack{
		void status(int id);
		void phone(String phone , int id);
	}
}
