/*
 * Lets the user type text and hands it to a callback chosen by the caller. The callback, button
 * label and hint arrive as a BackData looked up from the activity's intent; without one, the
 * screen shows an error toast and closes. On the right button the typed text, if not empty, is put
 * in an Intent under "content" and passed with the activity to the callback, which decides what
 * happens next.
 */
package com.rq.vgo.yuxiao.secondedition;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rich.vgo.App;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;

public class Qiye_center_message_send_fragment extends ParentFragment {
	PullToRefreshListView normalist;
	BackData backData;
	EditText edt;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_qiye_center_message_send, container, false);
		initViews();
		initUiData();
		initListener();
		return parent;
	}

	@Override
	public void initViews() {
		super.initViews();
		backData = (BackData) App.getData(getActivity().getIntent());
		setTitle("取消");
		if(backData != null){
			// A null label or hint falls back to "发送" and the bidding prompt.
			setRigthBtnText(backData.sendTitle != null?backData.sendTitle:"发送");
			edt.setHint(backData.hint != null ? backData.hint:"请输入投标信息");
		}else{
			showToast("参数错误");
			getActivity().finish();
		}
	}

	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		if(v == btn_title_right){
			String s = edt.getText().toString();
			if(TextUtils.isEmpty(s)){
				showToast("请输入内容");
				return;
			}
			if(backData != null && backData.inc != null){
				Intent intent = new Intent();
				intent.putExtra("content", s);
				// The fragment neither closes nor clears the field itself; that is left to the
				// callback.
				backData.inc.run(intent,getActivity());
			}
		}
	}

	@Override
	public void initUiData() {
		super.initUiData();
	}
	
	public interface BackInc{
		public void run(Intent intent,Activity activity);
	}
	
	public static class BackData{
		String hint;
		String sendTitle;
		BackInc inc;
	}

}
