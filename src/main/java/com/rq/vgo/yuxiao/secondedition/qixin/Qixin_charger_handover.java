/*
 * Lets the user pick one member of a conversation from a single-choice list, as the new holder of
 * management rights. The conversation's InnerData is read from the hosting activity's intent. Its
 * members, minus the current user, are copied into a local list. Tapping a row marks that member
 * as the only chosen one. The title button then returns RESULT_OK and closes the activity, or
 * shows a toast if nobody is chosen.
 */
package com.rq.vgo.yuxiao.secondedition.qixin;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rich.vgo.App;
import com.rich.vgo.Data.Datas;
import com.rich.vgo.Data.Type;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.Common;
import com.rq.vgo.yuxiao.secondedition.data.QueryQiXinInfo;

import java.util.ArrayList;
import java.util.Iterator;

public class Qixin_charger_handover extends ParentFragment {
	ListView lv;
	/**
	 * A local copy of the members, so removing the current user leaves innerData's own member list
	 * alone.
	 */
	ArrayList<QueryQiXinInfo.Member> members = new ArrayList<QueryQiXinInfo.Member>();
	/**
	 * The single selected member; it stays null until a row is tapped, and the title button checks
	 * for that.
	 */
	QueryQiXinInfo.Member member;
	QueryQiXinInfo.InnerData innerData;
	ChargerAda ada;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_qixin_charger_handover, container, false);
		initViews();
		initUiData();
		initListener();
		return parent;
	}

	@Override
	public void initViews() {
		super.initViews();
		setTitle("管理权移交");
		setRigthBtnText("移交");
	}

	@Override
	public void initUiData() {
		super.initUiData();
		try {
			innerData = (QueryQiXinInfo.InnerData) App.getData(getActivity().getIntent());
			// Any exception while reading the intent is swallowed, leaving whatever members were
			// added before the failure.
			members.addAll(innerData.getMembers());
			Iterator<QueryQiXinInfo.Member> ii = members.iterator();
			while (ii.hasNext()) {
				QueryQiXinInfo.Member m = ii.next();
				// Removes the current user from the list and resets isChoosed on each visited
				// member, so a leftover flag does not show a checked row.
				if (m.memberUserId == Datas.getUserinfo().getUserId()) {
					ii.remove();
				}
				m.isChoosed = false;
			}
		} catch (Exception e) {
		}
		ada = new ChargerAda();
		lv.setAdapter(ada);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					// Clearing the previous member's flag before setting the new one keeps at most
					// one row checked.
					if (member != null) {
						member.isChoosed = false;
					}
					member = (QueryQiXinInfo.Member) ada.getItem(position);
					member.isChoosed = true;
					ada.notifyDataSetChanged();
				} catch (Exception e) {
				}
			}
		});
	}

	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		if (v == btn_title_right) {
			if (member == null) {
				showToast("请选择移交人");
			} else {
				getActivity().setResult(Activity.RESULT_OK);
				getActivity().finish();
			}
		}
	}

	class ChargerAda extends BaseAdapter {
		@Override
		public int getCount() {
			return members.size();
		}

		@Override
		public Object getItem(int position) {
			return members.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is never reused.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_ada_child, null);
			Holder holder = new Holder();
			// Holder's view fields are passed to Common.initViews before init reads them.
			com.rich.vgo.tool.Common.initViews(convertView, holder, null);
			holder.init(position, getCount(), (QueryQiXinInfo.Member) getItem(position));
			return convertView;
		}

	}

	static class Holder {
		ImageView iv_header;
		TextView tv_name, tv_title;
		View diver;
		CheckBox cb_xuanze;

		public void init(int pos, int totle, QueryQiXinInfo.Member mm) {
			// Hides the divider under the last row only; with 3 members, position 2 hides it and
			// positions 0 and 1 show it.
			if (pos == totle - 1) {
				diver.setVisibility(View.GONE);
			} else {
				diver.setVisibility(View.VISIBLE);
			}
			ImageLoader.getInstance().displayImage(com.rich.vgo.tool.Common.displayPicUrl(mm.getMemberUserHead(), Type.touxiang_zhong), iv_header, com.rich.vgo.tool.Common.userOption);
			tv_title.setVisibility(View.GONE);
			tv_name.setText(mm.getMemberUserName());
			// INVISIBLE rather than GONE keeps the checkbox's space, so rows line up whether
			// checked or not.
			cb_xuanze.setVisibility(mm.isChoosed ? View.VISIBLE : View.INVISIBLE);
		}
	}
}
