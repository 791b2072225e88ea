/*
 * Contact picker that switches between two child fragments, one for inner contacts
 * (RenWu_XuanZeRenFragment) and one for outer ones (ChooseRenwuOuterCharger), and returns the
 * combined selection on save. initViews reads ContactData from the activity's intent through
 * App.getData and finishes the activity if it is null. initUiData then puts "showType" 1 on the
 * intent and shows the inner list first. Each child is created on its first tab visit and
 * afterwards only hidden or shown, so its selection survives switching.
 */
package com.rq.vgo.yuxiao.secondedition;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.rich.vgo.App;
import com.rich.vgo.Data.DepartMent_renInfo;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.wangzhi.fragment.renwu.RenWu_XuanZeRenFragment;
import com.rq.vgo.yuxiao.secondedition.data.QiyeManager;

import java.util.ArrayList;

public class Qiye_contact_book_fragment extends ParentFragment {

	Button btn_outer, btn_inner;
	ContactData contactData;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.qiye_contact_book_layout, container,
				false);
		initViews();
		initUiData();
		initListener();
		return parent;
	}

	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		// The tapped tab gets the pressed styling and the other tab the normal styling, and then
		// the matching child is shown.
		if (v == btn_inner) {
			btn_inner
					.setBackgroundResource(R.drawable.shape_blue_left_corners_button_pressed);
			btn_inner.setTextColor(getActivity().getResources().getColor(
					R.color.white));
			btn_outer.setBackgroundResource(R.drawable.shape_blue_right_corners_button);
			btn_outer.setTextColor(getActivity().getResources().getColor(
					R.color.contact_blue));
			changeFragment(true);
		} else if (v == btn_outer) {
			btn_inner
					.setBackgroundResource(R.drawable.shape_blue_left_corners_button);
			btn_inner.setTextColor(getActivity().getResources().getColor(
					R.color.contact_blue));
			btn_outer
					.setBackgroundResource(R.drawable.shape_blue_right_corners_button_pressed);
			btn_outer.setTextColor(getActivity().getResources().getColor(
					R.color.white));
			changeFragment(false);
		}else if(v == btn_title_right){
			//保存
			if(contactData!=null && contactData.onChooseListener!=null){
				
				// Inner picks come first, then outer ones. A tab never opened adds nothing,
				// because its fragment is still null.
				ArrayList<DepartMent_renInfo.InnerData> chooseInnerDatas = new ArrayList<>();
				if(inner_fragment!=null){
					// The static list is copied right after this call, so the copy reflects
					// whatever computeData leaves in it.
					inner_fragment.computeData();
					chooseInnerDatas.addAll(RenWu_XuanZeRenFragment.chooseInnerDatas);
				}
				if(outer_fragment!=null){
					ArrayList<QiyeManager> list = outer_fragment.getChoosed();
					
					for(QiyeManager manager : list){
						// Each outer contact becomes an InnerData, with its nickname filling both
						// name and nickname.
						DepartMent_renInfo.InnerData innerdata = new DepartMent_renInfo.InnerData();
						innerdata.setHead(manager.head);
						innerdata.setUserId(manager.userId);
						innerdata.setLoginId(manager.loginId);
						innerdata.setName(manager.nickname);
						innerdata.setNickname(manager.nickname);
						chooseInnerDatas.add(innerdata);
					}
				}
				contactData.onChooseListener.onChoose(chooseInnerDatas, getActivity());
			}
		}
	}

	@Override
	public void initViews() {
		super.initViews();
		// An exception here is swallowed and leaves contactData null, so no title or save text is
		// set and saving does nothing.
		try {
			contactData = (ContactData) App
					.getData(getActivity().getIntent());
			if (contactData == null) {
				showToast("参数错误");
				getActivity().finish();
				return;
			}
		} catch (Exception e) {
		}

		if (contactData != null) {
			setRigthBtnText("保存");
			setTitle(contactData.title);
		}
	}

	/**
	 * Inputs for the picker: data configures the inner list, title sets the page title, and
	 * onChooseListener receives the merged selection on save.
	 */
	public static class ContactData {
		public RenWu_XuanZeRenFragment.Data data;
		public String title;
		public RenWu_XuanZeRenFragment.OnChooseListener onChooseListener;
	}

	/**
	 * Each child gets its own container. On the first visit a child is added with replace; on
	 * later visits the other child is hidden and this one shown, so neither is rebuilt.
	 */
	public void changeFragment(boolean isInner) {
		if (isInner) {
			if (inner_fragment != null) {
				FragmentTransaction transaction = getActivity()
						.getSupportFragmentManager().beginTransaction();
				if (outer_fragment != null) {
					transaction.hide(outer_fragment);
				}
				transaction.show(inner_fragment);
				transaction.commit();
			} else {
				// On the first call from initUiData the outer child does not exist yet, so nothing
				// needs hiding.
				inner_fragment = new RenWu_XuanZeRenFragment();
				if (contactData != null && contactData.data != null) {
					inner_fragment.data = contactData.data;
				}
				FragmentTransaction transaction = getActivity()
						.getSupportFragmentManager().beginTransaction();
				transaction.replace(R.id.inner_container, inner_fragment);
				transaction.commit();
			}
		} else {
			if (outer_fragment != null) {
				FragmentTransaction transaction = getActivity()
						.getSupportFragmentManager().beginTransaction();
				if (inner_fragment != null) {
					transaction.hide(inner_fragment);
				}
				transaction.show(outer_fragment);
				transaction.commit();
			} else {
				outer_fragment = new ChooseRenwuOuterCharger();
				FragmentTransaction transaction = getActivity()
						.getSupportFragmentManager().beginTransaction();
				if (inner_fragment != null) {
					transaction.hide(inner_fragment);
				}
				transaction.replace(R.id.outer_container, outer_fragment);
				transaction.commit();
			}
		}
	}

	RenWu_XuanZeRenFragment inner_fragment;
	ChooseRenwuOuterCharger outer_fragment;

	@Override
	public void initUiData() {
		super.initUiData();
		// Set before changeFragment creates the inner child, so the flag is already on the intent
		// when that child starts.
		getActivity().getIntent().putExtra("showType", 1);
		changeFragment(true);

	}
}
