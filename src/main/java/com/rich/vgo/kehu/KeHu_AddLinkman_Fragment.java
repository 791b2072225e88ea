/*
 * Shows a contact form for a customer that either adds a new contact or edits the one held in
 * KeHu_LinkMan_Detail_Fragment.linkmanData, chosen by the "operateType" extra of the host
 * activity's intent. initUiData reads that mode and, when editing, copies the contact's
 * maintainers into whrData before initViews fills the fields. The title-bar button runs CheckInput
 * and then the matching WebTool call with the maintainer ids from whrData. Maintainers are picked
 * on a separate screen whose listener replaces whrData, and sex is picked in a dialog that writes
 * contactsex; the handler closes the activity once the server answers with status 0.
 */
package com.rich.vgo.kehu;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rich.vgo.Data.DepartMent_renInfo;
import com.rich.vgo.Data.LinkManDetail;
import com.rich.vgo.Data.Uphold;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.wangzhi.fragment.renwu.RenWu_TianJia_GongZuoRenWuFragment;
import com.rich.vgo.wangzhi.fragment.renwu.RenWu_XuanZeRenFragment;

import java.util.ArrayList;

public class KeHu_AddLinkman_Fragment extends ParentFragment {
	EditText et_contact_name;
	EditText et_contact_address;
	EditText et_contact_cellphone;
	EditText et_contact_phone;
	TextView et_contact_whry;
	TextView et_contact_sex;

	EditText et_contact_title;
	EditText et_contact_QQ;
	EditText et_contact_birthday;

	String contactTitle = "";
	String opreateType = "";
	String contactName = "";
	String contactAddress = "";
	String contactCellphone = "";
	String contactPhone = "";
	String contactWhry = "";

	int contactSex = 0;

	String contactEmail = "";
	String contactqq = "";
	String contactbirthday = "";
	/**
	 * Value sent as the contact's sex: 1 male, 2 female, 0 while none has been chosen.
	 */
	int contactsex = 0;

	LinkManDetail currentLinkMan;

	/**
	 * Set to choose_renwuren when the maintainer picker is launched, so a later initUiData does
	 * not copy the stored maintainers over the picked ones.
	 */
	RenWu_TianJia_GongZuoRenWuFragment.WaitType currWaitType = RenWu_TianJia_GongZuoRenWuFragment.WaitType.none;

	/**
	 * Maintainers now assigned: preselected in the picker, shown in et_contact_whry and turned
	 * into user ids on save; the picker may replace it with null, which every reader checks.
	 */
	ArrayList<DepartMent_renInfo.InnerData> whrData = new ArrayList<DepartMent_renInfo.InnerData>();

	int cid;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_kehu_add_contact,
				container, false);
		// initUiData must run first because it sets opreateType, which initViews uses to pick the
		// title and whether to prefill fields.
		initUiData();
		initViews();
		return parent;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebuilds the maintainer text from whrData whenever the screen returns to the front, such
		// as after the picker closes.
		SetUpholdString();
	}

	@Override
	public void initViews() {
		super.initViews();
		if (opreateType.equals("updateLinkman")) {
			setTitle("编辑联系人");
			InitViewData();
		} else {
			setTitle("添加联系人");
		}
		setRigthBtnText("保存");
	}

	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		if (v.equals(btn_title_right)) {
			// Only the two known operateType values save; any other value makes the button do
			// nothing. The customer comes from the static KeHu_XinXi_Fragment.cid and, for edits,
			// the contact from KeHu_XinXi_Fragment.lid.
			if (opreateType.equals("AddNewLinkman")) {
				if (CheckInput()) {
					WebTool.getIntance().KeHu_AddLinkMan(contactName,
							contactsex, contactPhone, contactCellphone,
							contactAddress, contactTitle, contactqq,
							contactbirthday, KeHu_XinXi_Fragment.cid,
							getUserIds(), handler);
				}

			} else if (opreateType.equals("updateLinkman")) {
				if (CheckInput()) {
					WebTool.getIntance().KeHu_updateLinkman(contactName,
							contactTitle, contactsex, contactPhone,
							contactCellphone, contactAddress,
							KeHu_XinXi_Fragment.lid, getUserIds(), contactqq,
							contactbirthday, handler);
				}
			}
		} else if (v.equals(et_contact_whry)) {
			chooseUser();
		} else if (v.equals(et_contact_sex)) {
			showChooseSexDialog();
		}
	}

	@Override
	public void initUiData() {
		super.initUiData();
		// The host intent must carry an "operateType" extra; without extras or that key this line
		// throws NullPointerException.
		opreateType = getActivity().getIntent().getExtras().get("operateType")
				.toString();
		if (opreateType.equals("updateLinkman")) {
			currentLinkMan = KeHu_LinkMan_Detail_Fragment.linkmanData;
			// True on first creation; once chooseUser has run it is false, so a recreated view
			// keeps the picked maintainers instead of appending the saved ones again.
			if (currWaitType.equals(RenWu_TianJia_GongZuoRenWuFragment.WaitType.none)) {
				for (int i = 0; i < KeHu_LinkMan_Detail_Fragment.linkmanData
						.getUphold().datas.size(); i++) {
					Uphold.InnerData uphodData = KeHu_LinkMan_Detail_Fragment.linkmanData
							.getUphold().datas.get(i);
					DepartMent_renInfo.InnerData innerData = new DepartMent_renInfo.InnerData();
					innerData.setUser_id(uphodData.getUserId());
					innerData.setName(uphodData.getUsername());
					whrData.add(innerData);
				}
			}
		}
		cid = KeHu_XinXi_Fragment.currentData.getCid();
	}

	/**
	 * Copies each field into its String member, which the WebTool calls read, so it must run just
	 * before them. Only the name is required: an empty name logs a prompt and returns false.
	 */
	public boolean CheckInput() {
		contactName = et_contact_name.getText().toString();
		contactAddress = et_contact_address.getText().toString();
		contactCellphone = et_contact_cellphone.getText().toString();
		contactPhone = et_contact_phone.getText().toString();
		contactWhry = et_contact_whry.getText().toString();
		contactTitle = et_contact_title.getText().toString();
		contactqq = et_contact_QQ.getText().toString();
		contactbirthday = et_contact_birthday.getText().toString();

		boolean ret = true;
		if (contactName.equals("")) {
			LogTool.p("输入联系人姓名！");
			ret = false;
		}
		return ret;
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.obj is taken as a JsonResult; its message is always shown, and only status 0
			// closes the activity, so a failed save leaves the form open.
			if (msg.obj != null) {
				JsonResult jsonResult = (JsonResult) msg.obj;
				LogTool.p(jsonResult.getMessage());
				if (jsonResult.getStatus() == 0) {
					getActivity().finish();
				}
			}

		}
	};

	public void chooseUser() {
		RenWu_XuanZeRenFragment.Data data = new RenWu_XuanZeRenFragment.Data();
		data.title = "选择维护人";
		data.choosedDatas = whrData;
		data.onChooseListener = new RenWu_XuanZeRenFragment.OnChooseListener() {
			@Override
			public void onChoose(ArrayList<DepartMent_renInfo.InnerData> ChooseInnerDatas,
					FragmentActivity activity) {
				// The returned list replaces whrData outright; if it is null the text field is
				// left as it was. The picker activity is closed either way.
				whrData = ChooseInnerDatas;
				if (whrData != null) {
					et_contact_whry.setText(Common
							.listToString(KeHu_AddLinkman_Fragment.this.whrData));
				}
				activity.finish();
			}
		};
		currWaitType = RenWu_TianJia_GongZuoRenWuFragment.WaitType.choose_renwuren;
		new ActSkip().go_RenWu_XuanZeRenFragment(getActivity(),
				RenWu_XuanZeRenFragment.getIntent_(data));
	}

	/**
	 * Ids come out in whrData order; a null or empty whrData gives an empty list, so a save with
	 * no maintainers still sends a list.
	 */
	public ArrayList<Integer> getUserIds() {
		ArrayList<Integer> userIds = new ArrayList<Integer>();
		if (whrData != null && whrData.size() > 0) {
			for (int i = 0; i < whrData.size(); i++) {
				DepartMent_renInfo.InnerData data = whrData.get(i);
				userIds.add(data.getUser_id());
			}
		}
		return userIds;
	}

	private void InitViewData() {
		et_contact_name.setText(currentLinkMan.getName());
		et_contact_cellphone.setText(currentLinkMan.getCellphone());
		et_contact_address.setText(currentLinkMan.getAddress());
		et_contact_title.setText(currentLinkMan.getTitle());
		et_contact_phone.setText(currentLinkMan.getPhone());
		// Codes 1 and 2 map to 男 and 女 and are copied into contactsex; any other code blanks the
		// field and leaves contactsex unchanged.
		if (currentLinkMan.getSex() == 1) {
			et_contact_sex.setText("男");
			contactsex = 1;
		} else if (currentLinkMan.getSex() == 2) {
			et_contact_sex.setText("女");
			contactsex = 2;
		} else {
			et_contact_sex.setText("");
		}
	}

	private void SetUpholdString() {
		if (whrData != null) {
			String uphold = "";
			// Each name is followed by a space, e.g. A and B give "A B ".
			for (int i = 0; i < whrData.size(); i++) {
				uphold = uphold + whrData.get(i).getName() + " ";
			}
			et_contact_whry.setText(uphold);
		}

	}

	/**
	 * 显示选择性别对话框
	 */
	public void showChooseSexDialog() {

		final Dialog dialog = new Dialog(getActivity(), R.style.dialog);
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_choose_sex, null);
		dialog.setContentView(view);
		final CheckBox btn_male = (CheckBox) view.findViewById(R.id.btn_male);
		final CheckBox btn_female = (CheckBox) view.findViewById(R.id.btn_female);
		
		final RelativeLayout rl_male=(RelativeLayout)view.findViewById(R.id.rl_male);
		final RelativeLayout rl_female=(RelativeLayout)view.findViewById(R.id.rl_female);

		// One listener serves both each checkbox and its row: female views are matched by id in
		// the switch, male views by reference in default. Either choice sets contactsex, the
		// checkboxes and the text, then closes the dialog.
		View.OnClickListener Listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					switch (v.getId()) {
					case R.id.rl_female:
					case R.id.btn_female:
						btn_female.setChecked(true);
						btn_male.setChecked(false);
						contactsex = 2;
						dialog.dismiss();
						et_contact_sex.setText("女");
						break;
					default:
						if (v.equals(rl_male) || v.equals(btn_male)) {
							contactsex = 1;
							btn_female.setChecked(false);
							btn_male.setChecked(true);
							dialog.dismiss();
							et_contact_sex.setText("男");
						}
						break;
					}
				} catch (Exception e) {
					LogTool.ex(e);
				}
			}
		};
		btn_male.setOnClickListener(Listener);
		btn_female.setOnClickListener(Listener);
		rl_male.setOnClickListener(Listener);
		rl_female.setOnClickListener(Listener);

		// Any value but 2, including 0, opens with male checked, though contactsex stays 0 until a
		// choice is tapped.
		if (contactsex == 2) {
			btn_female.setChecked(true);
			btn_male.setChecked(false);
		}
		else {
			btn_female.setChecked(false);
			btn_male.setChecked(true);
		}

		if (dialog != null) {
			dialog.show();
		}
	}
}
