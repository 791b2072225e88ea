/*
 * New-conversation screen built on the conversation screen. The user picks recipients on the
 * person-chooser screen; the choice fills send_recvUser and the et_id label. The inherited send
 * listener then posts to those recipients. A successful send closes the activity.
 */
package com.rich.vgo.wangzhi.fragment.luyin;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rich.vgo.Data.Datas;
import com.rich.vgo.Data.DepartMent_renInfo;
import com.rich.vgo.R;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.wangzhi.fragment.renwu.RenWu_XuanZeRenFragment;

import java.util.ArrayList;

/**
 * 消息对话
 */
public class XinXi_xinduihuaFragment extends XinXi_wodeduihuaFragment {

	BackData reciveData;
	TextView et_id;

	public void initInputView() {
		// Here the input fragment goes into bottom_content.
		xinXi_inputFragment = new XinXi_inputFragment();
		FragmentTransaction transaction2 = getFragmentManager().beginTransaction();
		transaction2.replace(R.id.bottom_content, xinXi_inputFragment);
		transaction2.commit();

		et_id.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RenWu_XuanZeRenFragment.Data data = new RenWu_XuanZeRenFragment.Data();
				data.onChooseListener = new RenWu_XuanZeRenFragment.OnChooseListener() {

					@Override
					public void onChoose(ArrayList<DepartMent_renInfo.InnerData> chooseInnerDatas, FragmentActivity activity) {
						// The chooser activity is closed first, then the recipients are replaced.
						activity.finish();
						innerDataToIntList(chooseInnerDatas);

					}
				};

				data.title = "选择发送对象";
				data.addHuLue(Datas.getUserinfo().getUserId());

				new ActSkip().go_RenWu_XuanZeRenFragment(getActivity(), RenWu_XuanZeRenFragment.getIntent_(data));

			}
		});

		// Attached here because the parent attaches it only in initFragment, and only when
		// BackData is present.
		initInputFragmentListener();

	}

	public void innerDataToIntList(ArrayList<DepartMent_renInfo.InnerData> chooseInnerDatas) {
		try {
			// A null or empty choice keeps the previous recipients and label.
			if (chooseInnerDatas == null || chooseInnerDatas.size() <= 0)
				return;

			send_recvUser.clear();
			// The label shows the chosen list's toString.
			et_id.setText("" + chooseInnerDatas);
			for (DepartMent_renInfo.InnerData innerData : chooseInnerDatas) {
				send_recvUser.add(innerData.getUser_id());
			}
		} catch (Exception e) {
			LogTool.ex(e);
		}
	}

	@Override
	public void initUiData() {
		super.initUiData();

	}

	public void initViews() {
		super.initViews();
		// super.initViews hides the title-bar right button before the title and input view are
		// set.
		setTitle("新对话");
		initInputView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_xinxi_xinduihua, container, false);
		initViews();
		initUiData();
		return parent;
	}

	@Override
	public void onResume() {
		super.onResume();
		initUiData();
	}

	@Override
	public void sendMsgEnd() {
		// The parent restarts the refresh first; then the activity finishes, so the screen closes
		// once a message is accepted.
		super.sendMsgEnd();
		getActivity().finish();
	}

}
