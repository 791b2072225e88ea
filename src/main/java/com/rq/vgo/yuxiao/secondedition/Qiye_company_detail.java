/*
 * Shows a company's profile from the serialized "companyinfo" argument and lists its contacts,
 * letting the user start a chat with one. initUiData fills the header views, then registers a
 * HandlerHelper fire under "buzcontact". Its OnFire requests the company's contact group through
 * WebTool, and its onResult maps the returned data list into QiyeManager rows for UAdapter.
 * Clicking a row turns that contact into a RecvUser and opens a conversation.
 */
package com.rq.vgo.yuxiao.secondedition;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rich.vgo.Data.CompanyInfo;
import com.rich.vgo.Data.Type;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.WebTool;
import com.rq.vgo.yuxiao.secondedition.data.HandlerHelper;
import com.rq.vgo.yuxiao.secondedition.data.QiyeManager;
import com.rq.vgo.yuxiao.secondedition.data.RecvUser;
import com.rq.vgo.yuxiao.secondedition.qixin.Qixin_Fragment;
import com.rq.vgo.yuxiao.view.PTRAdapter;

import java.util.ArrayList;

public class Qiye_company_detail extends ParentFragment {

	CompanyInfo companyinfo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_qiye_company_detail,
				container, false);
		initViews();
		initUiData();
		initListener();
		return parent;
	}

	@Override
	public void initViews() {
		super.initViews();
		setTitle("企业详情");
	}

	View pager_layout;
	ScrollView scrollview;
	ImageView iv_logo;
	TextView tv_name, tv_slo, tv_summary, tv_hang_chose, tv_address;
	ListView lv;
	HandlerHelper hhepler;
	UAdapter adapter;

	@Override
	public void initUiData() {
		super.initUiData();
		// A missing or wrongly typed argument is swallowed here and leaves companyinfo null; the
		// next check turns that into an error toast and finishes the activity.
		try {
			companyinfo = (CompanyInfo) getArguments().getSerializable(
					"companyinfo");
		} catch (Exception e) {
		}
		if (companyinfo == null) {
			showToast("参数错误");
			getActivity().finish();
		} else {
			ImageLoader.getInstance().displayImage(companyinfo.getLogo(),
					iv_logo,
					Common.getDisplayImageOptions(R.drawable.icon_new_company_head));
			tv_name.setText(companyinfo.getComName());
			// Slogan and summary are cleared rather than taken from companyinfo.
			tv_slo.setText("");
			tv_hang_chose.setText(companyinfo.getIndustry());
			tv_summary.setText("");
			tv_address.setText(companyinfo.getAddress());

			adapter = new UAdapter();
			lv.setAdapter(adapter);

			hhepler = new HandlerHelper();
			hhepler.addFire("buzcontact", new HandlerHelper.Fire() {

				@Override
				public void onResult(JsonResult result) {
					ArrayList<QiyeManager> list = new ArrayList<>();
					// Fills list with one QiyeManager per map in the result's data list.
					Common.initFieldByHashMaps(list, QiyeManager.class,
							result.getDataList());
					// An empty result leaves whatever the adapter already shows.
					if (list.size() > 0) {
						adapter.setDatas(list);
						// Brings the page back to the top once the contact rows are in.
						scrollview.smoothScrollTo(0, 0);
					}
				}

				@Override
				public int OnFire(Handler handler) {
					// Requests contacts for this company's id; the returned integer goes back to
					// HandlerHelper.
					return WebTool.getIntance().user_managerFindGroup(7,
							companyinfo.getComId(), handler);
				}
			});

			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Any failure while building the user, such as a bad cast, ends in a toast
					// instead of a crash.
					try {
						QiyeManager manager = (QiyeManager) adapter
								.getItem(position);
						RecvUser user = new RecvUser();
						user.head = manager.head;
						// loginId and userId are narrowed to int for RecvUser.
						user.loginId = (int) manager.loginId;
						user.userId = (int) manager.userId;
						user.username = manager.nickname;
						Qixin_Fragment.talkTo(getActivity(), user);
					} catch (Exception e) {
						showToast("发起对话失败");
					}
				}
			});
		}
	}

	/**
	 * Reads the list inherited from PTRAdapter. With no view holder, each bind looks up iv_header
	 * and tv_name again.
	 */
	static class UAdapter extends PTRAdapter {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.item_qiye_contact_user_list, null);
			}
			QiyeManager manager = (QiyeManager) getItem(position);
			ImageView iv_header = (ImageView) convertView
					.findViewById(R.id.iv_header);
			ImageLoader.getInstance().displayImage(
					Common.displayPicUrl(manager.head, Type.touxiang_da),
					iv_header, Common.userOption);
			((TextView) convertView.findViewById(R.id.tv_name))
					.setText(manager.nickname);
			return convertView;
		}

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

	}
}
