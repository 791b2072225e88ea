/*
 * Lets the user pick one customer from three groups shown in an expandable list and returns the
 * pick through the callback carried in BackData. initViews runs before initUiData because
 * initUiData hands the three lists to the adapter that initViews creates.
 */
package com.rich.vgo.kehu_new;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.rich.vgo.App;
import com.rich.vgo.R;
import com.rich.vgo.kehu_new.data.CusList_Info;
import com.rich.vgo.parent.ParentFragment;

import java.util.ArrayList;

public class KeHu_Search_Choose_Cus_Fragment extends ParentFragment {
	public static class BackData{
		OnSaveListener onSaveListener;
		ArrayList<CusList_Info> com_Cus_List_Infos;
		ArrayList<CusList_Info> Person_Cus_List_Infos;
		ArrayList<CusList_Info> Service_List_Infos;
	}
	
	public interface OnSaveListener{
		public void OnSaveListener(int type,CusList_Info cusList_Info);
		
	}
	
	ExpandableListView listView;
	
	/**
	 * Groups in a fixed order (company, personal, service); the adapter reports the selected group
	 * as the type passed back.
	 */
	ArrayList<ArrayList<CusList_Info>> CusListDatas;
	BackData backData;
	Ada_KeHu_Search_Choose_Cus adapter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_qiye_daishenhe, container, false);
		initViews();
		initUiData();
		return parent;
	}

	@Override
	public void initViews() {
		super.initViews();
		setTitle("选择客户");
		setRigthBtnText("确定");
		listView.setGroupIndicator(null);
		adapter=new Ada_KeHu_Search_Choose_Cus(getActivity(), listView);
		listView.setAdapter(adapter);
	}
	
	
	
	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		if(v.equals(btn_title_right)){
			// Without a listener, confirm does nothing and the screen stays open.
			if(backData.onSaveListener!=null){
				backData.onSaveListener.OnSaveListener(adapter.GetSelectedCusType(), adapter.GetSelectedCus());
				getActivity().finish();
			}
			
		}
	}
	@Override
	public void initUiData() {
		super.initUiData();	
		Object obj = App.getData(getActivity().getIntent());
		if (null != obj && obj instanceof BackData) {				
			backData = (BackData) obj;
		}			
		CusListDatas=new ArrayList<ArrayList<CusList_Info>>();
			CusListDatas.add(backData.com_Cus_List_Infos);
			CusListDatas.add(backData.Person_Cus_List_Infos);
			CusListDatas.add(backData.Service_List_Infos);
			adapter.setChildDatas(CusListDatas);
	}
	
	
}
