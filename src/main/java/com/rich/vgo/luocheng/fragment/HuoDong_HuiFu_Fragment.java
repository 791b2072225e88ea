/*
 * Lets the user reply to an activity attestation: they enter a participant count and a remark,
 * pick contacts through the contact picker, then edit or remove a contact from the list, then
 * send. The chosen contacts live in huoDongInnerDatas and are mirrored into User.temp as a
 * one-element string list built by Common.listToInfos, and that mirrored list is what gets sent.
 * Edits come back through callbacks set on the BackData handed to DeleteLianXiRenFragment. The
 * adapter and onDestroy share a row position and phone override through User.temp.
 */
package com.rich.vgo.luocheng.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.rich.vgo.App;
import com.rich.vgo.Data.DepartMent_renInfo;
import com.rich.vgo.R;
import com.rich.vgo.luocheng.User;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.wangzhi.fragment.renwu.RenWu_XuanZeRenFragment;
import com.rq.vgo.yuxiao.secondedition.data.HandlerHelper;
import com.rq.vgo.yuxiao.view.PTRAdapter;

import java.util.ArrayList;
import java.util.List;

public class HuoDong_HuiFu_Fragment extends ParentFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.huodong_huifu_fragment, container, false);
		initViews();
		initUiData();
		return parent;
	}

	@InjectView(R.id.huifu_add)
	ImageButton huifu_add;

	@InjectView(R.id.lv)
	ListView lv;

	@InjectView(R.id.huifu_numbers)
	EditText huifu_numbers;
	
	@InjectView(R.id.huifu_beizhu)
	EditText huifu_beizhu;
	/**
	 * Id of the attestation being replied to, read from the launching intent in initViews; -1 when
	 * the extra is absent.
	 */
	int attestId;

	@Override
	public void initViews() {
		super.initViews();
		setRigthBtnText("发送");
		// Clears any row position left in User.temp by an earlier screen, so no row starts out
		// showing a stored phone instead of its own.
		User.temp.setHuodong_pos(-1);
		attestId = getActivity().getIntent().getIntExtra("attestId", -1);
	}

	/**
	 * Chosen contacts shown in the list. The picker callback replaces this list outright, and the
	 * delete screen callbacks edit it in place.
	 */
	ArrayList<DepartMent_renInfo.InnerData> huoDongInnerDatas = new ArrayList<DepartMent_renInfo.InnerData>();

	@Override
	public void initUiData() {
		super.initUiData();
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, final int postion, long arg3) {
				// A throwaway adapter over the same list is used only to look up the tapped row's
				// data.
				DepartMent_renInfo.InnerData info = (DepartMent_renInfo.InnerData) new HuoDong_adapter(huoDongInnerDatas, "", -1)
						.getItem(postion);
				// Name, phone and row index are stored in User.temp before DeleteLianXiRenFragment
				// opens; huodong_id holds the row position here.
				User.temp.setHuodong_name(info.getName());
				User.temp.setHuodong_phone(info.getCellphone());
				User.temp.huodong_id = postion;
				DeleteLianXiRenFragment.BackData backData = new DeleteLianXiRenFragment.BackData();
				backData.deleteBack = new DeleteLianXiRenFragment.DeleteBack() {

					@Override
					public void status(int pos) {
						// Removes a contact only when the reported row is the tapped one. It then
						// rebuilds the serialized copy in User.temp and the adapter, so the data
						// that is sent matches the screen.
						if (pos == postion) {
							huoDongInnerDatas.remove(pos);
							ArrayList<String> list = new ArrayList<String>();
							list.add(Common.listToInfos(huoDongInnerDatas, false));
							User.temp.setCopyStr(list);
							lv.setAdapter(new HuoDong_adapter(huoDongInnerDatas, "", -1));
							new HuoDong_adapter(huoDongInnerDatas, "", -1).notifyDataSetChanged();
						}
					}

					@Override
					public void phone(String phone, int pos) {

						ArrayList<String> list = new ArrayList<String>();
						// Writes the new phone into the contact itself, then re-serializes. The
						// adapter built with phone and pos also records the override in User.temp
						// when that row is drawn.
						huoDongInnerDatas.get(pos).setCellphone(phone);
						list.add(Common.listToInfos(huoDongInnerDatas, false));
						User.temp.setCopyStr(list);
						lv.setAdapter(new HuoDong_adapter(huoDongInnerDatas, phone, pos));
						new HuoDong_adapter(huoDongInnerDatas, phone, pos).notifyDataSetChanged();

					}

				};
				new ActSkip().goFragment(getActivity(), App.getIntent(backData), new DeleteLianXiRenFragment());

			}
		});
	}

	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		switch (v.getId()) {
		case R.id.huifu_add:
			chooseChaoSongRen();
			break;
		case R.id.btn_title_right:
			// Checks run in order: a count is entered, at least one contact is chosen, then every
			// contact has a phone. The first failure shows a toast and nothing is sent.
			if (TextUtils.isEmpty(huifu_numbers.getText().toString())) {
				showToastShort("请输入参加人数");
			}else if(huoDongInnerDatas.size()==0){
				showToastShort("请选择参加联系人");
			} 
			else {
				for(int i=0;i<huoDongInnerDatas.size();i++){
					if(TextUtils.isEmpty(huoDongInnerDatas.get(i).getCellphone())){
						showToastShort("电话不能为空");
						return;
					}
				}
				// Integer.parseInt turns "3" into 3 but throws NumberFormatException for text such
				// as "3.5". The contacts sent are User.temp.getCopyStr(), which each list change
				// rewrites.
				getResult(attestId, Integer.parseInt(huifu_numbers.getText().toString()),
						huifu_beizhu.getText().toString(),User.temp.getCopyStr());
			}

			break;

		default:
			break;
		}

	}

	/**
	 * Queues the update under the "huifu" key. OnFire starts the WebTool call with the helper's
	 * handler, and onResult closes the activity only on status 0; any other status leaves the
	 * screen open with no message.
	 */
	public void getResult(final int attestId,final int replyResult,final String replyRemark, final ArrayList<String> copyId){
		new HandlerHelper().addFire("huifu", new HandlerHelper.Fire() {

			@Override
			public void onResult(JsonResult result) {
				if (result.getStatus() == 0) {
					showToastShort("操作成功");
					getActivity().finish();
				}
			}

			@Override
			public int OnFire(Handler handler) {
				return WebTool.getIntance().ActivityAttest_update(attestId, replyResult, replyRemark, copyId, handler);
			}
		});
	}
	
	public void chooseChaoSongRen() {
		RenWu_XuanZeRenFragment.Data data = new RenWu_XuanZeRenFragment.Data();
		data.title = "参会联系人";
		// Passes the current selection so the picker starts from it.
		data.choosedDatas = huoDongInnerDatas;
		data.onChooseListener = new RenWu_XuanZeRenFragment.OnChooseListener() {

			@Override
			public void onChoose(ArrayList<DepartMent_renInfo.InnerData> chooseInnerDatas, FragmentActivity activity) {
				ArrayList<String> list = new ArrayList<String>();
				list.add(Common.listToInfos(chooseInnerDatas, false));
				User.temp.setCopyStr(list);
				// Replaces the list reference, so later callbacks and the send checks use the
				// picker's list. The serialized copy is updated just before, so both stay in step.
				huoDongInnerDatas = chooseInnerDatas;
				lv.setAdapter(new HuoDong_adapter(chooseInnerDatas, "", -1));
				// Closes the picker's activity, which returns to this screen.
				activity.finish();
			}
		};
		new ActSkip().go_RenWu_XuanZeRenFragment(getActivity(), RenWu_XuanZeRenFragment.getIntent_(data));
	}

	@Override
	public void onDestroy() {
		// Resets the shared override, so the next reply screen starts with no row showing a
		// substituted phone.
		User.temp.setHuodong_pos(-1);
		User.temp.setHuifu_phone("");
		super.onDestroy();
	}

	/**
	 * Draws each contact's name and phone. The phone shown for one row can come from a stored
	 * override instead of from the contact.
	 */
	class HuoDong_adapter extends PTRAdapter {

		public HuoDong_adapter(List<DepartMent_renInfo.InnerData> list, String call, int postion) {
			this.list = list;
			this.phone = call;
			this.pos = postion;
		}

		List<DepartMent_renInfo.InnerData> list;
		String phone;
		int pos;

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.huifu_item_qiye_contact_user_list, null);
			}

			DepartMent_renInfo.InnerData info = (DepartMent_renInfo.InnerData) getItem(position);

			// With no phone passed in, the row whose index equals the position stored in User.temp
			// shows the stored phone. Every other row shows the contact's own phone, or empty
			// text.
			if (TextUtils.isEmpty(phone)) {
				if (User.temp.getHuodong_pos() == position) {
					((TextView) convertView.findViewById(R.id.tv_phone)).setText(User.temp.getHuifu_phone());
				} else {
					((TextView) convertView.findViewById(R.id.tv_phone)).setText(TextUtils.isEmpty(info.getCellphone()) ? ""
							: info.getCellphone());
				}
			} else {
				// With a phone passed in, row pos shows it and records it in User.temp, so
				// adapters built later with an empty phone keep showing it at that row. For
				// example, phone("123", 2) makes row 2 show 123 now and on later redraws.
				if (pos == position) {
					((TextView) convertView.findViewById(R.id.tv_phone)).setText(phone);
					User.temp.setHuifu_phone(phone);
					User.temp.setHuodong_pos(position);
				} else {
					((TextView) convertView.findViewById(R.id.tv_phone)).setText(TextUtils.isEmpty(info.getCellphone()) ? ""
							: info.getCellphone());
				}
			}
			((TextView) convertView.findViewById(R.id.tv_name)).setText(info.getName());
			return convertView;
		}

	}

}
