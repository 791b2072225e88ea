/*
 * Hosts the node list for one task and opens the add-node screen. The task id arrives as an
 * Integer in the activity intent. On each onResume the fragment sets the title bar and, when an id
 * is found, puts a fresh RenWu_jiedian_listFragment into fragment_content. The title's right
 * button passes the same id on to the add screen.
 */
package com.rich.vgo.wangzhi.fragment.renwu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rich.vgo.App;
import com.rich.vgo.Data.renwu.Data_RenWu_QuerySubTask_Info;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;

public class RenWu_jiedianFragment extends ParentFragment {

	/**
	 * Stays 0 until an Integer id is found in the intent, and the add button uses whatever value
	 * it holds.
	 */
	int taskId;  
	Data_RenWu_QuerySubTask_Info.InnerData data;
	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		parent = inflater.inflate(R.layout.fragment_renwu_zirenwu_jiedian, container, false);
		
		initViews();
		initListener();

		return parent;
	}

	/* (non-Javadoc)
	 * @see com.rich.vgo.parent.ParentFragment#initViews()
	 */
	@Override
	public void initViews() {
		super.initViews();
		Common.initViews(parent, this,onClickListener);

	}

	@Override
	public void initUiData() {
		super.initUiData();
		Object o = App.getData(getActivity().getIntent());
		setTitle("任务节点");
		setRightBtnResouse(R.drawable.new_icon);
		setRigthBtnText("添加");
		// Without an Integer, the title bar is still set but no list is shown.
		if (o != null && o instanceof Integer) {
			taskId = (Integer) o;
			// Using replace rather than add means each resume leaves only one list fragment in the
			// container.
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.replace(R.id.fragment_content, new RenWu_jiedian_listFragment(taskId));
			ft.commit();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Running initUiData on each resume rebuilds the list after returning from the add screen.
		initUiData();
	}

	/* (non-Javadoc)
	 * @see com.rich.vgo.parent.ParentFragment#OnClick_my(android.view.View)
	 */
	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		if (v.equals(btn_title_right)) {
			new ActSkip()
			.go_RenWu_jiedian_tianjiajiedianFragment(
					getActivity(),
					RenWu_jiedian_tianjiajiedianFragment
							.getIntent_(taskId));
		}
	}
	
	/**
	 * App.getIntent wraps the id, and initUiData reads it back with App.getData.
	 */
	public static Intent getIntent_(int taskId) {
		return App.getIntent(taskId);
	}
}
