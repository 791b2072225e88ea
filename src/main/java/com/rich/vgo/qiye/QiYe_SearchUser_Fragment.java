/*
 * Lets a user look up other users by email or by name and invite them into the signed-in user's
 * company. A tap on the search button sends a query through WebTool and keeps the returned value
 * in searchUser. The shared handler matches replies against that value, turns each returned map
 * into a UserInfo in Datas_2 and hands the list to the adapter. When a successful search returns
 * nothing and the box holds an email, a dialog offers to send an invitation mail, and the reply's
 * message is shown as a toast.
 */
package com.rich.vgo.qiye;

import android.app.AlertDialog;
import android.content.DialogInterface;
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

import com.rich.vgo.Data.Datas;
import com.rich.vgo.Data.UserInfo;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.WebTool;

import java.util.ArrayList;
import java.util.HashMap;

public class QiYe_SearchUser_Fragment extends ParentFragment {
	EditText et_search;
	ImageView iv_et_clear;
	Button btn_sousuo;
	ListView lv_user;
	Ada_QiYe_SearchUser adapter;
	String account = "";

	/**
	 * Value returned by the latest user_queryUser call; the handler only processes replies whose
	 * what equals it.
	 */
	int searchUser;

	ArrayList<UserInfo> Datas_2 = new ArrayList<UserInfo>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_qiye_searchuser, container,
				false);
		initViews();
		return parent;
	};

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.obj == null)
				return;
			JsonResult jsonResult = (JsonResult) msg.obj;
			if (msg.what == searchUser) {
				// Only status 0 counts as success. The old list is emptied and pushed to the
				// adapter first, so an empty result leaves the list blank.
				if (jsonResult.getStatus() == 0) {
					Datas_2.clear();
					adapter.setListData(Datas_2);
					ArrayList<UserInfo> datas = new ArrayList<UserInfo>();
					ArrayList<HashMap<String, Object>> datalist = jsonResult
							.getDataList();
					if (datalist != null && datalist.size() > 0) {
						for (int i = 0; i < datalist.size(); i++) {
							HashMap<String, Object> hm = datalist.get(i);
							UserInfo item = new UserInfo();
							Common.initFieldByHashMap(item, hm);
							Datas_2.add(item);
						}
						adapter.setListData(Datas_2);
					} else if (Common.checkEmail(et_search.getText().toString()
							.trim())) {
						// 未找到用户且输入为邮箱时，提示发送邀请邮件
						showInvDialog(et_search.getText().toString().trim());
					}
				}
			}
		}
	};

	@Override
	public void initViews() {
		super.initViews();
		setTitle("邀请成员");
		adapter = new Ada_QiYe_SearchUser(getActivity());
		lv_user.setAdapter(adapter);
		// The clear icon starts hidden, and the watcher below shows it only while the box holds at
		// least one character.
		iv_et_clear.setVisibility(View.GONE);
		et_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				iv_et_clear.setVisibility(s.length() > 0 ? View.VISIBLE
						: View.GONE);

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}
	/**
	 * Asks whether to invite the given address. On confirm it sends the invite with the signed-in
	 * user's company id and shows whatever message the reply carries, whether or not it succeeded.
	 */
	private void showInvDialog(final String email) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(email)
				.setMessage("当前搜索帐号在伟狗平台不存在，是否立即发送邮件邀请他注册并加入到您的企业?")
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						WebTool.getIntance().User_InviteWithMail(Datas.getUserinfo().getComId(), email, new Handler(){
							public void handleMessage(android.os.Message msg) {
								super.handleMessage(msg);
								if (msg.obj != null){
									JsonResult jsonResult=(JsonResult) msg.obj;
									showToast(jsonResult.getMessage());
								}
							};
						});
					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
	};
	@Override
	public void OnClick_my(View v) {
		if (v.equals(btn_sousuo)) {
			String name = et_search.getText().toString();
			account = "";
			// 输入为邮箱时按帐号搜索，否则按姓名搜索
			if (Common.checkEmail(name)) {
				account = name;
				name = "";
			}
			searchUser = WebTool.getIntance().user_queryUser(1, 100, account,
					name, handler);

		} else if (v.equals(iv_et_clear)) {
			// Emptying the text also fires the watcher, which hides the clear icon again.
			et_search.setText("");
			adapter.setListData(new ArrayList<UserInfo>());
		}
	}
}
