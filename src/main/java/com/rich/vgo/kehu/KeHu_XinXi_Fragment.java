/*
 * Shows the detail screen for either a customer or a contact: a ViewPager with three tab buttons
 * and a title-bar right button whose action depends on INDEX. The "FromWhere" extra in the
 * launching intent (1 from customer management, 2 from contacts) sets the adapter's pages, the
 * labels and which INDEX codes are used. initUiData copies intent extras into static fields that
 * other classes read. Tab clicks and page changes both update INDEX, the right-button text and the
 * tab highlight, and OnClick_my routes the right button through ActSkip. onCreateView runs
 * initViews before initUiData, and onResume runs initUiData again and then registers the page
 * listener.
 */
package com.rich.vgo.kehu;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.rich.vgo.Data.CustomerInfo;
import com.rich.vgo.Data.Uphold;
import com.rich.vgo.R;
import com.rich.vgo.adapter.KeHuXinXiAdapter;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.LogTool;

import java.util.ArrayList;

public class KeHu_XinXi_Fragment extends ParentFragment {
	/**
	 * INDEX codes: the C_ values and LINKMAN are used only when FromWhere is 1, and the L_ values
	 * and UPDATEDONGTAI only when it is 2, so each page and entry-type pair maps to exactly one
	 * branch of OnClick_my.
	 */
	private static int C_DONGTAI = 1;
	private static int C_DINGDAN = 2;
	private static int L_DONGTAI = 3;
	private static int L_DINGDAN = 4;
	private static int LINKMAN = 5;
	private static int UPDATEDONGTAI = 6;
	/*
	 * 对应视图控件
	 */
	Button btn_kehuxinxi_dongtai;
	Button btn_kehuxinxi_dingdan;
	Button btn_kehuxinxi_linkman;
	ViewPager vp_kehuxinxi;

	/**
	 * Filled in initUiData from the "uphold" extra, and only when FromWhere is 2; being static, it
	 * is shared by every instance and keeps the value from the last screen that set it.
	 */
	public static Uphold uphold;

	/**
	 * Buttons whose highlight setBtnBg switches: the chosen one turns coloured and every other one
	 * is reset.
	 */
	ArrayList<Button> BtnGroup = new ArrayList<Button>();

	/**
	 * Static state set by initUiData: cid and currentData for customer entry, lid, comName and
	 * isCom false for contact entry; the value from the most recent initUiData call wins.
	 */
	public static int lid;
	public static int cid;
	public static boolean isCom;
	public static String comName;

	/**
	 * Which action the title right button runs; it is rewritten on every tab click and page
	 * selection.
	 */
	private int INDEX;
	public static CustomerInfo.InnerData currentData;
	public int FromWhere;// 1代表是从客户管理进入的。2代表是从联系人进入的
	KeHuXinXiAdapter adapter;

	public int position = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initViews reads views from parent, so parent must be inflated before it runs.
		parent = inflater.inflate(R.layout.activtity_kehuxinxi, container,
				false);
		initViews();
		initUiData();
		return parent;
	}

	@Override
	public void initViews() {
		super.initViews();
		LogTool.s("initviews");

		// The extras must hold "FromWhere" as an Integer, because the value is cast and unboxed
		// directly.
		FromWhere = (Integer) getActivity().getIntent().getExtras()
				.get("FromWhere");// 1代表是公司，2代表的是联系人
		vp_kehuxinxi = (ViewPager) parent.findViewById(R.id.vp_kehuxinxi);
		// ViewPager raises any limit below 1 to 1, so neighbouring pages are still kept alive.
		vp_kehuxinxi.setOffscreenPageLimit(0);
		btn_kehuxinxi_dongtai = (Button) parent
				.findViewById(R.id.btn_kehuxinxi_dongtai);

		btn_kehuxinxi_dingdan = (Button) parent
				.findViewById(R.id.btn_kehuxinxi_dingdan);

		setRigthBtnText("编辑");
		// 将下面按钮加入进BtnGroup容器中
		BtnGroup.add(btn_kehuxinxi_dingdan);
		BtnGroup.add(btn_kehuxinxi_dongtai);
		BtnGroup.add(btn_kehuxinxi_linkman);
		
		// The adapter receives FromWhere so it can build the page set for this entry type; the
		// click handlers treat page 0 as the activity page, page 1 as the contact or update page,
		// and page 2 as the orders page.
		adapter=new KeHuXinXiAdapter(FromWhere, getActivity(),getActivity().getSupportFragmentManager());
		vp_kehuxinxi.setAdapter(adapter);
		
		// The starting code matches page 0, which the pager shows first.
		INDEX = FromWhere == 1 ? C_DONGTAI : L_DONGTAI;

	}

	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		// Moving the pager also fires onPageSelected whenever the page changes, which sets INDEX
		// and the right-button text again, so the listener's text is the one that ends up shown.
		if (v.equals(btn_kehuxinxi_dongtai)) {
			setRigthBtnText("新建联系人");
			INDEX = FromWhere == 1 ? C_DONGTAI : L_DONGTAI;
			vp_kehuxinxi.setCurrentItem(0);
			setBtnBg(btn_kehuxinxi_dongtai);
		} else if (v.equals(btn_kehuxinxi_dingdan)) {
			setRigthBtnText("添加");
			INDEX = FromWhere == 1 ? C_DINGDAN : L_DINGDAN;
			vp_kehuxinxi.setCurrentItem(2);
			setBtnBg(btn_kehuxinxi_dingdan);
		} else if (v.equals(btn_kehuxinxi_linkman)) {
			setBtnBg(btn_kehuxinxi_linkman);
			INDEX = FromWhere == 1 ? LINKMAN : UPDATEDONGTAI;
			// Both entry types use page 1 for this tab.
			if (FromWhere == 1)
				vp_kehuxinxi.setCurrentItem(1);
			else
				vp_kehuxinxi.setCurrentItem(1);

		} else if (v.equals(btn_title_right)) {
			// The right button's action is chosen from INDEX; for example, customer entry on page
			// 2 gives C_DINGDAN and opens the add-order screen with an empty intent.
			if (INDEX == C_DINGDAN) {
				Intent intent = new Intent();
				new ActSkip().go_TianJia_DingDan_Fragment(getActivity(), intent);
			} else if (INDEX == C_DONGTAI) {
				Intent intent = new Intent();
				// currentData comes from the "index" extra read in initUiData.
				intent.putExtra("CusData", currentData);
				new ActSkip().go_KeHu_AddCom(getActivity(), intent);
			} else if (INDEX == LINKMAN) {
				Intent intent = new Intent();
				intent.putExtra("operateType", "AddNewLinkman");
				new ActSkip().go_KeHu_AddLinkman(getActivity(), intent);
			} else if (INDEX == L_DINGDAN) {
				Intent intent = new Intent();
				// Contact details are attached only when isCom is false, which initUiData sets for
				// FromWhere 2.
				if (!isCom) {
					intent.putExtra("lid", lid);
					intent.putExtra("linkman", ""
							+ getActivity().getIntent().getStringExtra(
									"linkmanName"));
					intent.putExtra("isAdd", true);
				}
				new ActSkip().go_TianJia_DingDan_Fragment(getActivity(), intent);
			} else if (INDEX == UPDATEDONGTAI) {
				KeHu_AddRecent_Fragment.AddRecent();
			} else if (INDEX == L_DONGTAI) {
				Intent intent = new Intent();
				intent.putExtra("operateType", "updateLinkman");
				intent.putExtra("linkmandata",
						KeHu_LinkMan_Detail_Fragment.linkmanData);
				new ActSkip().go_KeHu_AddLinkman(getActivity(), intent);
			} 
		}
	}

	@Override
	public void initListener() {
		super.initListener();
		// Called from onResume, so each resume installs a fresh listener in place of the previous
		// one.
		vp_kehuxinxi.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int index) {
				// Only FromWhere 1 and 2 are handled; any other value leaves INDEX and the buttons
				// as they are.
				switch (FromWhere) {

				case 1:
					if(index==0){
						setRigthBtnText("编辑");
						INDEX = C_DONGTAI;
						setBtnBg(btn_kehuxinxi_dongtai);
						btn_kehuxinxi_dongtai.setText("客户动态");
					}
					else if(index==2){
						setRigthBtnText("添加");
						INDEX = C_DINGDAN;
						setBtnBg(btn_kehuxinxi_dingdan);
					}
					else if(index==1){
						setBtnBg(btn_kehuxinxi_linkman);
						setRigthBtnText("添加");
						btn_kehuxinxi_linkman.setText("联系人");
						INDEX = LINKMAN;
					}
					break;
				case 2:
					if(index==0){
						setRigthBtnText("编辑");
						INDEX = L_DONGTAI;
						setBtnBg(btn_kehuxinxi_dongtai);
						btn_kehuxinxi_dongtai.setText("联系人动态");
					}
					else if(index==2){
						setRigthBtnText("添加");
						INDEX = L_DINGDAN;
						setBtnBg(btn_kehuxinxi_dingdan);
					}
					else if(index==1){
						setBtnBg(btn_kehuxinxi_linkman);
						setRigthBtnText("发布");
						INDEX = UPDATEDONGTAI;
					}
					break;
				}

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	@Override
	public void initUiData() {
		super.initUiData();
		LogTool.s("inituidata");
		// For customer entry the "index" extra must be a CustomerInfo.InnerData, because cid and
		// the title are read from it straight away.
		if (FromWhere == 1) {
			isCom = true;
			currentData = (CustomerInfo.InnerData) getActivity().getIntent()
					.getSerializableExtra("index");
			cid = currentData.getCid();
			btn_kehuxinxi_linkman.setText("联系人");
			setTitle(currentData.getCusName());
			btn_kehuxinxi_dongtai.setText("客户动态");
		} else if (FromWhere == 2) {
			isCom = false;
			lid = getActivity().getIntent().getExtras().getInt("lid");
			comName = getActivity().getIntent().getStringExtra("comName");
			uphold = (Uphold) getActivity().getIntent().getSerializableExtra(
					"uphold");
			// Concatenating with "" makes a missing "linkmanName" appear as the text "null".
			setTitle(""
					+ getActivity().getIntent().getStringExtra("linkmanName"));
			LogTool.p("lid===" + lid);
			btn_kehuxinxi_dongtai.setText("联系人动态");
			btn_kehuxinxi_linkman.setText("更新动态");
		}
	}

	/**
	 * Colours the given button and greys out the rest; for example, passing the orders button
	 * leaves it highlighted while the activity and contact buttons get a white background with
	 * grey text.
	 */
	public void setBtnBg(Button btn) {
		btn.setBackgroundResource(R.color.kehu_xinxi_top_bg);
		btn.setTextColor(Color.WHITE);
		for (int i = 0; i < BtnGroup.size(); i++) {
			if (!btn.equals(BtnGroup.get(i))) {
				BtnGroup.get(i).setBackgroundResource(R.color.white);
				BtnGroup.get(i).setTextColor(Color.GRAY);
			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		LogTool.s("onreusme");
		// Runs initUiData again so the static fields match this screen's intent after another
		// screen has changed them.
		initUiData();
		initListener();
	}

}
