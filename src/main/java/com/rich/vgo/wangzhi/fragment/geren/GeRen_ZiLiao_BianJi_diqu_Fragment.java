/*
 * Lets the user pick a country, province and city from a list and saves them as their location.
 * When the adapter reports a chosen Address, its three codes go to user_modifyUserInfo. On status
 * 0 the handler stores the same codes in the cached user info. It shows the server message and
 * closes the activity whatever the status. Back presses go to adapter.backPressed, and its boolean
 * is returned to the base class.
 */
package com.rich.vgo.wangzhi.fragment.geren;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.rich.vgo.Data.Datas;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.wangzhi.adapter.Ada_geren_bianji_diqu;
import com.rich.vgo.wangzhi.adapter.LocList;

public class GeRen_ZiLiao_BianJi_diqu_Fragment extends ParentFragment {

	ListView listView;

	Ada_geren_bianji_diqu adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_geren_ziliao_diqu,
				container, false);
		initViews();
		initUiData();
		return parent;
	}

	@Override
	public void initViews() {
		super.initViews();
		setTitle("国家");
	}

	@Override
	public void initUiData() {
		super.initUiData();
		adapter = new Ada_geren_bianji_diqu(getActivity());
		adapter.setOnChooseListener(new Ada_geren_bianji_diqu.OnChooseListener() {

			@Override
			public void onChoose(LocList.MyXMlParser.Address address) {
				showWaitDialog(0);
				// Captured as finals so the reply handler can store exactly the codes that were
				// sent.
				final String guoCode = address.getGuo().getCode();
				final String shengCode = address.getSheng().getCode();
				final String shiCode = address.getShi().getCode();
				WebTool.getIntance().user_modifyUserInfo(new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						hideWaitIngDialog();
						// A reply without a result object, or an activity lost before the reply,
						// throws inside this block. The exception is logged rather than crashing
						// the app.
						try {
							JsonResult jsonResult = (JsonResult) msg.obj;
							showToast(jsonResult.getMessage());
							if (jsonResult.getStatus() == 0) {
								Datas.getUserinfo().setCountryCode(guoCode);
								Datas.getUserinfo().setProvinceCode(shengCode);
								Datas.getUserinfo().setCityCode(shiCode);
							}
							// Runs for any status once the message is shown, so a failed save also
							// leaves the screen.
							getActivity().finish();
						} catch (Exception e) {
							LogTool.ex(e);
						}
					}
				}, null, null, -1, guoCode, shengCode, shiCode, null);
			}
		});
		listView.setAdapter(adapter);

		// Registered after the adapter exists, since the listener calls it on every back press.
		addOnBackPressedListener(new ParentFragment.OnBackPressedListener() {
			@Override
			public boolean backPressed() {
				return adapter.backPressed();
			}
		});

	}
}
