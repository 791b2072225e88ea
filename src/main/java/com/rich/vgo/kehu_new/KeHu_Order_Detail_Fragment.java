/*
 * Shows one order in three tabs, with radio buttons that swap the info, activity and record child
 * fragments into rl_content. The order arrives as the serializable "order_info" extra. The right
 * title button reads "保存" on the info tab and is hidden on the other two. A click on it is
 * forwarded to the save listener taken from the info fragment.
 */
package com.rich.vgo.kehu_new;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.rich.vgo.R;
import com.rich.vgo.kehu_new.data.CusList_Info;
import com.rich.vgo.kehu_new.data.OrderList_Info;
import com.rich.vgo.parent.ParentFragment;

public class KeHu_Order_Detail_Fragment extends ParentFragment{


	RadioButton btn_order_info;  // 订单详情按钮填充
	RadioButton btn_order_dynamic;// 订单的动态
	RadioButton btn_order_record;// 订单的记录
	KeHu_Order_Detail_Info_Fragment order_info_fragment;   //订单详情界面
	kehu_dongtai_list_Fragment order_dynamic_Fragment;  //      订单动态界面
	KeHu_Order_Detail_Record_Fragment order_record_Fragment;//      订单记录界面

	/**
	 * Copied once from the info fragment's field in initViews, so a listener assigned to that
	 * field later is not seen here.
	 */
	onSaveListener onSaveListener;
	
	OrderList_Info.DataList order_info;
	CusList_Info cusList_info;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_kehu_new_order_detail, container, false);
		initUiData();
		initViews();
		return parent;
	}
	public void initViews() {
		super.initViews();
		setTitle("订单详情");
		setRigthBtnText("保存");


		order_info_fragment = new KeHu_Order_Detail_Info_Fragment();
		order_record_Fragment = new KeHu_Order_Detail_Record_Fragment();
		order_dynamic_Fragment = new kehu_dongtai_list_Fragment();
		// The info tab is shown first; its listener is read right after the fragment is built.
		change_to_current_fragment(order_info_fragment);  //默认显示订单详情页面
		onSaveListener = order_info_fragment.onSaveListener;
		
		
	}
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		if(v.equals(btn_order_info)){         // 订单的详细信息
			setRigthBtnText("保存");
			change_to_current_fragment(order_info_fragment);
		}else if(v.equals(btn_order_dynamic)){     //订单 的动态
			// The button is hidden on the other tabs; going back to the info tab sets its text to
			// "保存" again.
			setRightBtnVisiblity(View.GONE);
			change_to_current_fragment(order_dynamic_Fragment);

		}else if(v.equals(btn_order_record)){     //订单 的记录
			setRightBtnVisiblity(View.GONE);
			change_to_current_fragment(order_record_Fragment);
		}
		else if(v.equals(btn_title_right)){    //填写订单的立即保存的  点击按钮
			onSaveListener.onSaveListener();
		}
	}
	public void initUiData() {
		super.initUiData();
		order_info = (OrderList_Info.DataList) getActivity().getIntent().getSerializableExtra("order_info");
	}
	//页面切换
	public void change_to_current_fragment(Fragment fragment) {
		// A null fragment is ignored; replace swaps out whatever fragment rl_content holds, and
		// commit schedules the change rather than running it at once.
		if (fragment != null) {
			FragmentTransaction transaction = getActivity()
					.getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.rl_content, fragment);
			transaction.commit();
		}

	}
	
	public interface onSaveListener{
		public void onSaveListener();
	}
}
