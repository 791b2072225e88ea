/*
 * Lets the user pick which of their companies is entered at login. The company list arrives
 * through App.getData on the activity's intent. Tapping a row records it as the adapter's chosen
 * item and redraws, so only that row shows a check mark. The title's right button sends the chosen
 * company and user ids to User_selectCom, then toasts and closes on success.
 */
package com.rq.vgo.yuxiao.secondedition;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.rich.vgo.App;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.WebTool;
import com.rq.vgo.yuxiao.secondedition.data.HandlerHelper;
import com.rq.vgo.yuxiao.secondedition.data.MyQiyeInfo;
import com.rq.vgo.yuxiao.view.PTRAdapter;

import java.util.List;

/**
 * 设置默认企业(登录时进入的企业): 从我的企业里选一个, user/selectCom
 */
public class SetDefaultCompanyFragment extends ParentFragment {
	ListView lv;
	CompanyAdapter adapter = new CompanyAdapter();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_set_default_company, container, false);
		initViews();
		initUiData();
		return parent;
	}

	@Override
	public void initViews() {
		super.initViews();
		setTitle("设置默认企业");
		setRigthBtnText("完成");
	}

	@SuppressWarnings("unchecked")
	@Override
	public void initUiData() {
		super.initUiData();
		List<MyQiyeInfo> datas = null;
		try {
			// A missing or wrongly typed payload is swallowed, leaving datas null and taking the
			// error path below.
			datas = (List<MyQiyeInfo>) App.getData(getActivity().getIntent());
		} catch (Exception e) {
		}
		if (datas == null) {
			showToast("参数错误");
			// Closes the screen on bad input; return skips adapter setup.
			getActivity().finish();
			return;
		}
		adapter.setDatas(datas);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Stores the object itself; getView compares by reference, so the check follows
				// this exact instance.
				adapter.chosen = (MyQiyeInfo) adapter.getItem(position);
				// Redraws so the old check disappears and the new one shows.
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		if (v == btn_title_right) {
			// The final copy lets the callback use the selection made at tap time.
			final MyQiyeInfo qiye = adapter.chosen;
			if (qiye == null) {
				showToast("请选择企业");
				return;
			}
			new HandlerHelper().addFire("select", new HandlerHelper.Fire() {
				@Override
				public void onResult(JsonResult result) {
					ParentActivity.hideWaitIngDialog();
					showToast("设置成功");
					getActivity().finish();
				}

				@Override
				public int OnFire(Handler handler) {
					ParentActivity.showWaitDialog(0);
					return WebTool.getIntance().User_selectCom(qiye.getComId(), qiye.getUserId(), handler);
				}
			});
		}
	}

	static class CompanyAdapter extends PTRAdapter {
		/**
		 * Currently selected company; it is null until a row is tapped, and the done button
		 * refuses to proceed while it is null.
		 */
		MyQiyeInfo chosen;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_set_default_company_list, null);
				holder = new Holder();
				Common.initViews(convertView, holder, null);
				// The holder is built once per inflated row and kept as the tag, so recycled rows
				// skip the lookups.
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			MyQiyeInfo info = (MyQiyeInfo) getItem(position);
			holder.tv_com_name.setText(info.getComName());
			// The divider is hidden under the last row only; e.g. with 3 companies, rows 0 and 1
			// show it and row 2 does not.
			holder.bottom_line.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
			// INVISIBLE rather than GONE keeps the check's space, so row text does not shift when
			// the selection changes.
			holder.iv_check.setVisibility(info == chosen ? View.VISIBLE : View.INVISIBLE);
			return convertView;
		}
	}

	static class Holder {
		TextView tv_com_name;
		View iv_check, bottom_line;
	}
}
