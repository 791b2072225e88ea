/*
 * Shows a detail screen in one of three modes, chosen from the BackData on the hosting activity's
 * intent: a linkman (lid > 0), a single customer (no statistics), or a saler's statistics summary.
 * The first two modes request detail from WebTool. handler_query parses that reply into
 * data_keHu_cuslinkmanDetail and calls setDataToView, which also starts a tag query whose reply
 * handlerTag renders into ad_tags. The saler mode fills its views straight from
 * backData.cusStatistical. Buttons and popup items build a new BackData from the shared backData
 * and the loaded detail, then open another screen through ActSkip.
 */
package com.rich.vgo.kehu_new;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rich.vgo.App;
import com.rich.vgo.R;
import com.rich.vgo.kehu_new.data.Cus_Statistical;
import com.rich.vgo.kehu_new.data.Data_KeHu_cusComDetail;
import com.rich.vgo.kehu_new.data.Data_KeHu_cuslinkmanDetail;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.yuxiao.kehu.fragment.KeHuTag;
import com.rq.vgo.yuxiao.view.AdjustGroup;

import java.util.ArrayList;

public class kehu_lianxiren_xiangqing_Fragment extends ParentFragment {

	AdjustGroup ad_tags;

	View btn_kedan;
	View btn_lianxiren, btn_dongtai;

	kehu_dongtai_fabu_Fragment.BackData backData;

	boolean isShowLinkMan;
	TextView tv_qq;
	TextView tv_department;
	RelativeLayout rl_linkman_detail_dynamic;
	LinearLayout ll_linkman_detail;
	TextView tv_dongtai;
	TextView tv_name;
	TextView tv_title_lianxiren;

	TextView tv_amount, tv_payed;
	RatingBar ratingBar;

	TextView tv_sex;
	TextView tv_birthday;
	TextView tv_favorite;
	TextView tv_address;
	TextView tv_speRemark;

	TextView tv_phone;
	TextView tv_cellphone;
	View btn_cellphone;
	TextView tv_fax;
	TextView tv_email;
	TextView tv_updateTime;

	Data_KeHu_cuslinkmanDetail data_keHu_cuslinkmanDetail;
	TextView tv_family;
	View btn_edit;

	Cus_Statistical.Result cusStatistical;

	CusCallPopWindow menuWindow;
	kehu_dongtai_list_Fragment cus_dynamic_fragment;

	ArrayList<KeHuTag> tags;
	/**
	 * Id returned by the latest tag request; handlerTag compares msg.what with it, so a reply to
	 * an older request is dropped.
	 */
	int query;

	Handler handlerTag = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj != null) {
				JsonResult jsonResult = (JsonResult) msg.obj;
				// Only a reply that matches the newest request and has status 0 replaces tags; any
				// other message leaves the shown chips as they are.
				if (query == msg.what && jsonResult.getStatus() == 0) {
					tags = new ArrayList<KeHuTag>();
					InitTagDatas(jsonResult, tags);
				}
			}
		}
	};

	@Override
	public void initViews() {
		super.initViews();
		Common.initViews(parent, this, null);
		main_content_hide = R.id.main_content_hide;

		// Created once here so that showDynamicFragment can place it and the save callback in
		// btn_dongtai can reload this same instance.
		cus_dynamic_fragment = new kehu_dongtai_list_Fragment();

		// Content stays hidden until setDataToView or InitSalerView calls show().
		hide();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_kehu_new_lianxiren_xiangqing, container,
				false);
		// initViews runs first so the fragment is set up before initUiData starts requests and
		// writes to views.
		initViews();
		initUiData();
		return parent;
	}

	Handler handler_query = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				hideWaitIngDialog();
				// The linkman and person detail replies are both parsed into
				// Data_KeHu_cuslinkmanDetail from the string form of msg.obj.
				data_keHu_cuslinkmanDetail = Common
						.initObjWithJsonStr(msg.obj.toString(),
								Data_KeHu_cuslinkmanDetail.class);
				if (data_keHu_cuslinkmanDetail != null
						&& data_keHu_cuslinkmanDetail.getResult() != null) {
					// Copies the customer id from the list entry into the result, so the detail
					// handed to the edit screen in btn_edit carries it.
					if (backData.cusList_info != null)
						data_keHu_cuslinkmanDetail.getResult().setCid(
								backData.cusList_info.getCid());
				}
				// In person mode backData.lid is at most 0, because that mode is chosen only when
				// lid is not positive.
				data_keHu_cuslinkmanDetail.getResult().lid = backData.lid;
				setDataToView();

			} catch (Exception e) {
				// A failure in parsing or filling is only logged; if show() was never reached, the
				// content stays hidden.
				LogTool.ex(e);
			}
		};
	};

	@Override
	public void initUiData() {
		super.initUiData();
		// Without a payload, or with a payload of another type, nothing is loaded and the content
		// stays hidden.
		Object obj = App.getData(getActivity().getIntent());
		if (obj == null)
			return;

		if (obj instanceof kehu_dongtai_fabu_Fragment.BackData) {
			backData = (kehu_dongtai_fabu_Fragment.BackData) obj;
			// 如果 显示联系人
			if (backData.lid > 0) {
				isShowLinkMan = true;
				WebTool.getIntance().KeHu_cus_linkmanDetail(backData.lid,
						handler_query);
			}
			// 显示个人or公司
			else {
				isShowLinkMan = false;
				// With no statistics this is a single customer: the visit-record list and the
				// order button appear at once while the person detail loads.
				if (backData.cusStatistical == null) {
					tv_dongtai.setText("发布拜访记录");
					showDynamicFragment();

					init_btn_kedan();
					WebTool.getIntance().KeHu_cusPersonDetail(
							backData.cusList_info.getCid(), handler_query);
				} else {
					InitSalerView();
				}
			}
		}
	}

	private void setTag() {
		// Each call overwrites query, so only the reply to the most recent call is rendered.
		query = WebTool.getIntance().KeHu_querySingleKehuTag(
				backData.cusList_info.getCid(), "clientP",
				handlerTag);
	}

	/**
	 * Clears the chips and refills datas from the reply's result list. Each KeHuTag carries its
	 * tag fields in its selected map, so a second KeHuTag is filled from that map to read tagName.
	 * One TextView chip is added per entry; for example, three entries give three chips.
	 */
	private void InitTagDatas(JsonResult jsonResult, ArrayList<KeHuTag> datas) {

		ad_tags.removeAllViews();

		Common.initFieldByHashMaps(datas,
				KeHuTag.class, jsonResult.getResultArraylist());
		for (KeHuTag keHuTag : datas) {
			KeHuTag selcTag = new KeHuTag();
			Common.initFieldByHashMap(selcTag, keHuTag.selected);

			TextView textView = new TextView(getActivity());
			textView.setBackgroundResource(R.drawable.tag_bg_selector);
			textView.setText(selcTag.tagName);
			textView.setOnClickListener(onClickListener);
			ad_tags.addView(textView);
		}
	}

	/**
	 * replace drops whatever fragment the dynamic container held before, and the detail block is
	 * hidden so only the list shows.
	 */
	private void showDynamicFragment() {
		ll_linkman_detail.setVisibility(View.GONE);

		rl_linkman_detail_dynamic.setVisibility(View.VISIBLE);

		FragmentTransaction transaction = getActivity()
				.getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.rl_linkman_detail_dynamic, cus_dynamic_fragment);
		transaction.commit();
	}

	/**
	 * In saler mode no request is made, so the wait dialog is closed and the content shown here.
	 * The two labels become counters: an NCLIENT of 12 gives 客户(12). OnClick_my routes clicks on
	 * them to btn_dongtai and btn_lianxiren.
	 */
	private void InitSalerView() {
		cusStatistical = backData.cusStatistical;
		setTitle(cusStatistical.getUSERNAME());

		ratingBar.setVisibility(View.GONE);

		setRightBtnVisiblity(View.GONE);

		tv_department.setVisibility(View.GONE);

		tv_dongtai.setText("客户("+cusStatistical.getNCLIENT()+")");

		tv_family.setText("订单("+cusStatistical.getNORDER()+")");

		btn_edit.setVisibility(View.GONE);

		tv_name.setText(cusStatistical.getUSERNAME());

		tv_title_lianxiren.setText("订单金额："+Common.getRightNum(cusStatistical.getAMONEY()));

		showDynamicFragment();

		hideWaitIngDialog();
		show();
	}

	public void init_btn_kedan() {
		btn_kedan.setVisibility(View.VISIBLE);
		((TextView) btn_kedan.findViewById(R.id.tv_kedan)).setText("订单");
		// The click copies cusList_info into a new order BackData and opens the order list for
		// this customer.
		btn_kedan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KeHu_Order_Fragment.BackData backData2 = new KeHu_Order_Fragment.BackData();
				backData2.cusList_info = backData.cusList_info;
				ActSkip actSkip = new ActSkip();
				Intent intent = App.getIntent(backData2);
				actSkip.go_KeHu_Order_List(getActivity(), intent);
			}
		});
	}

	public void setDataToView() {

		// The tag request starts before the null check, so tags are queried even when no detail
		// was parsed.
		setTag();

		try {
			if (data_keHu_cuslinkmanDetail == null)
				return;

			Data_KeHu_cuslinkmanDetail.Result result = data_keHu_cuslinkmanDetail.getResult();
			// 联系人 或 个人
			tv_fax.setText(Common.addJianGe_t("传真") + result.getFax());
			tv_qq.setText(Common.addJianGe_t("QQ") + result.getQq());
			tv_email.setText(Common.addJianGe_t("Email") + result.getEmail());

			if (result != null) {
				// isShowLinkMan was fixed in initUiData from backData.lid; the linkman branch
				// shows department and position, and the customer branch shows rating, remark and
				// amounts.
				if (isShowLinkMan) {
					setTitle(result.getName());
					tv_name.setText(result.getName());

					ratingBar.setVisibility(View.GONE);

					tv_department.setText(Common.addJianGe_t("部门")
							+ result.getDepart());
					tv_title_lianxiren.setText(Common.addJianGe_t("职位")
							+ result.getTitle());
				} else {
					setTitle(result.getCusName());
					setRigthBtnText("设置");

					ratingBar.setVisibility(View.VISIBLE);

					tv_name.setText(result.getCusName());
					ratingBar.setRating(result.getCusLvl());
					tv_department.setText(result.getRemark());
					tv_title_lianxiren.setVisibility(View.GONE);

					// Update time comes from the list entry; any failure here is swallowed so that
					// the rest of the view still fills.
					try {
						tv_updateTime.setText(Common.addJianGe_t("更新时间")+
								Common.Time_ToString(backData.cusList_info.getUpdateTime()));
						tv_updateTime.setVisibility(View.VISIBLE);
					} catch (Exception e) {

					}

					tv_amount.setVisibility(View.VISIBLE);
					tv_payed.setVisibility(View.VISIBLE);

					tv_amount.setText(Common.addJianGe_t("订单总额")+Common.getRightNum(result.getAmount()));
					tv_payed.setText(Common.addJianGe_t("已付金额")+Common.getRightNum(result.getPayed()));
				}

				// isSex true shows 男, false shows 女.
				tv_sex.setText(new StringBuilder().append(
						Common.addJianGe_t("性别")).append(
						result.isSex() ? "男" : "女").toString());

				tv_birthday.setText(Common.addJianGe_t("出生日期")
						+ result.getBirthday());
				tv_favorite.setText(Common.addJianGe_t("喜好")
						+ result.getFavorite());
				tv_address.setText(Common.addJianGe_t("地址")
						+ result.getAddress());
				tv_speRemark.setText(Common.addJianGe_t("特别备注")
						+ result.getSpeRemark());

				// 座机
				tv_phone.setText(Common.addJianGe_t("座机")
						+ result.getPhone());
				tv_cellphone.setText(Common.addJianGe_t("手机")
						+ result.getCellphone());
				// The call button is shown only for a non-empty cellphone; INVISIBLE keeps its
				// space in the layout.
				if (result.getCellphone().length() > 0) {
					btn_cellphone.setVisibility(View.VISIBLE);
					btn_cellphone.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// A new popup is built on each click and kept in menuWindow so that
							// itemsOnClick can dismiss it.
							menuWindow = new CusCallPopWindow(getActivity(),
									itemsOnClick);
							menuWindow.showAtLocation(parent,
									Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
									0, 0);
						}
					});
				} else {
					btn_cellphone.setVisibility(View.INVISIBLE);
				}
				// 传真
				tv_fax.setText(Common.addJianGe_t("传真") + result.getFax());
				// QQ
				tv_qq.setText(Common.addJianGe_t("QQ") + result.getQq());
				// Email
				tv_email
						.setText(Common.addJianGe_t("Email") + result.getEmail());

				show();
			}

		} catch (Exception e) {
			LogTool.ex(e);
		}

	}

	/**
	 * Dismisses the popup first, then either calls the cellphone or opens the message screen for
	 * this customer.
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_phone_call: {
				String phone = data_keHu_cuslinkmanDetail.getResult()
						.getCellphone();
				Common.tellPhone(phone, getActivity());

				// After dialing, a recent-contact entry is posted with the customer id and type,
				// lid, linkman name (empty when null) and a text naming the contact and the
				// number.
				String dynamicContentString = "给客户联系人 "
						+ tv_name.getText()
						+ "拨打电话：" + data_keHu_cuslinkmanDetail.getResult().getCellphone();
				WebTool.getIntance().KeHu_addRecent(
						backData.cusList_info.getCid(),
						backData.cusList_info.cusType.value, backData.lid,
						backData.linkman == null ? "" : backData.linkman, 0, "", null, 0,
						dynamicContentString, "", "", null);
			}
				break;
			case R.id.btn_send_msg: {
				KeHu_SendMsg_Select_Linkman.BackData backData2 = new KeHu_SendMsg_Select_Linkman.BackData();
				backData2.cusList_info = backData.cusList_info;
				ActSkip actSkip = new ActSkip();
				Intent intent = App.getIntent(backData2);
				actSkip.go_KeHu_LinkMan_SendMsg_Fragment(getActivity(), intent);
			}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Target is chosen by mode in this order: a linkman opens its family list keyed by lid; saler
	 * statistics open the order list; otherwise the single customer's family list opens, keyed by
	 * cid.
	 */
	public void btn_lianxiren() {

		kehu_lianxiren_jiaren_tianjia_Fragment.BackData backData2 = new kehu_lianxiren_jiaren_tianjia_Fragment.BackData();

		if (isShowLinkMan) {// 显示联系人
			backData2.jiaRen_type = kehu_lianxiren_jiaren_tianjia_Fragment.BackData.JiaRen_Type.jiaren_lianxiren;
			// lid here was copied from backData in handler_query, so the detail must be loaded
			// before this click.
			backData2.pid = data_keHu_cuslinkmanDetail.getResult().lid;
			ActSkip actSkip = new ActSkip();
			Intent intent = App.getIntent(backData2);
			actSkip.go_kehu_lianxiren_jiaren_list_Fragment(getActivity(),
					intent);
			return;
		}

		if (backData.cusStatistical != null) {
			KeHu_Order_Fragment.BackData backData3 = new KeHu_Order_Fragment.BackData();
			backData3.cusStatistical = backData.cusStatistical;
			ActSkip actSkip = new ActSkip();
			Intent intent = App.getIntent(backData3);
			actSkip.go_KeHu_Order_List(getActivity(), intent);
			return;
		}

		// 显示单个客户
		backData2.jiaRen_type = kehu_lianxiren_jiaren_tianjia_Fragment.BackData.JiaRen_Type.jiaren_gedankehu;
		backData2.pid = backData.cusList_info.getCid();
		ActSkip actSkip = new ActSkip();
		Intent intent = App.getIntent(backData2);
		actSkip.go_kehu_lianxiren_jiaren_list_Fragment(getActivity(), intent);

	}

	/**
	 * Linkman mode opens the visit list for this linkman. Saler mode passes backData itself to the
	 * customer main screen. Person mode opens the visit publish screen, whose save callback
	 * reloads cus_dynamic_fragment so the new record appears in the embedded list.
	 */
	public void btn_dongtai() {

		if (isShowLinkMan) {// 显示联系人
			kehu_dongtai_fabu_Fragment.BackData backData2 = new kehu_dongtai_fabu_Fragment.BackData();
			backData2.cusList_info = backData.cusList_info;
			backData2.lid = backData.lid;
			backData2.linkman = backData.linkman;

			ActSkip actSkip = new ActSkip();
			Intent intent = App.getIntent(backData2);
			actSkip.go_kehu_dongtai_list_Fragment(getActivity(), intent);
			return;
		}

		// 显示单个客户
		if (backData.cusStatistical != null) {
			ActSkip actSkip = new ActSkip();
			Intent intent = App.getIntent(backData);
			actSkip.go_KeHu_main_Act(getActivity(), intent);
		} else {
			kehu_dongtai_fabu_Fragment.BackData backData2 = new kehu_dongtai_fabu_Fragment.BackData();
			backData2.cusList_info = backData.cusList_info;
			backData2.lid = backData.lid;
			backData2.linkman = backData.linkman;
			backData2.onSaveEndListener = new kehu_lianxiren_jiaren_tianjia_Fragment.BackData.OnSaveEndListener() {
				@Override
				public void onSaveEnd(Activity activity) {
					cus_dynamic_fragment.initUiData();
				}
			};
			ActSkip actSkip = new ActSkip();
			Intent intent = App.getIntent(backData2);
			actSkip.go_kehu_dongtai_fabu_Fragment(getActivity(), intent);
		}

	}

	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		// tv_family and tv_dongtai act as the same buttons as btn_lianxiren and btn_dongtai; in
		// saler mode they show the counters.
		if (v.equals(btn_edit)) {
			btn_edit();
		} else if (v.equals(btn_lianxiren) || v.equals(tv_family)) {
			btn_lianxiren();
		} else if (v.equals(btn_dongtai) || v.equals(tv_dongtai)) {
			btn_dongtai();
		} else if (v.equals(btn_title_right)) {
			btn_title_right();
		}
	}

	public void btn_title_right() {
		// The settings screen takes a company-detail object, so a new one is built that carries
		// only uphold and report from the loaded linkman detail.
		kehu_edit_qiyekehu_Fragment.BackData backData2 = new kehu_edit_qiyekehu_Fragment.BackData();
		backData2.data_keHu_cusComDetail = new Data_KeHu_cusComDetail();
		backData2.data_keHu_cusComDetail
				.setResult(new Data_KeHu_cusComDetail.Result());
		backData2.data_keHu_cusComDetail.getResult().setUphold(
				data_keHu_cuslinkmanDetail.getResult().getUphold());
		backData2.data_keHu_cusComDetail.getResult().setReport(
				data_keHu_cuslinkmanDetail.getResult().getReport());
		backData2.cusList_info = backData.cusList_info;
		ActSkip actSkip = new ActSkip();
		Intent intent = App.getIntent(backData2);
		actSkip.go_KeHu_shezhi_Act(getActivity(), intent);
	}

	public void btn_edit() {
		kehu_lianxiren_edit_Fragment.BackData backData2 = new kehu_lianxiren_edit_Fragment.BackData();
		backData2.cusList_info = backData.cusList_info;
		backData2.data_keHu_cuslinkmanDetail = data_keHu_cuslinkmanDetail;

		// Title is 编辑联系人 for a linkman and otherwise the customer name; the edit type follows the
		// same mode.
		backData2.title = isShowLinkMan ? "编辑联系人"
				: data_keHu_cuslinkmanDetail.getResult().getCusName();

		backData2.type = isShowLinkMan ? kehu_lianxiren_edit_Fragment.KeHu_Edit_Type.cus_edit_linkman
				: kehu_lianxiren_edit_Fragment.KeHu_Edit_Type.cus_edit_percus;

		backData2.onSaveEndListener = new kehu_lianxiren_edit_Fragment.OnSaveEndListener() {
			@Override
			public void onSaveEnd(String name) {
				// A non-null name re-renders from the shared detail object (which also re-queries
				// tags) and then shows the new name; null only re-queries the tags.
				if (name != null) {
					setDataToView();
					tv_name.setText(name);
				} else {
					setTag();
				}
			}
		};
		ActSkip actSkip = new ActSkip();
		Intent intent = App.getIntent(backData2);
		actSkip.go_kehu_lianxiren_edit_Fragment(getActivity(), intent);
	}

}
