/*
 * Lists approval requests in a pull-to-refresh list, filtered two ways. The first filter is
 * direction: requests the user created (the faqide button, isSend true) or requests targeted at
 * the user. The second is a status type picked from a title popup with three entries. Each change
 * of filter calls initAdapter, which builds a new adapter and PTRController whose requests carry
 * the current ids and type, with pages of 10. tempId records the direction so titleChose can
 * rebuild the same query, and it travels with a tapped item to ShenPiXiangQingFragment. onResume
 * asks the current controller to refresh.
 */
package com.rich.vgo.luocheng.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rich.vgo.Data.Datas;
import com.rich.vgo.Data.ShenPiFindInfo;
import com.rich.vgo.R;
import com.rich.vgo.lc.adapter.Ada_shenpi_main_flow;
import com.rich.vgo.luocheng.Util;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.WebTool;
import com.rq.vgo.yuxiao.secondedition.Qiye_main_flow_fragment;
import com.rq.vgo.yuxiao.view.PTRController;

import java.util.ArrayList;
import java.util.List;

public class ShenPi_main_flow_fragment extends ParentFragment {
	PullToRefreshListView normalist;
	Ada_shenpi_main_flow adapter;
	PTRController controller;
	ListView listView;
	Button shenpi_faqide, shenpi_shoudaode;
	/**
	 * Defaults to true when the argument is absent; false starts the screen on the list of
	 * requests targeted at the current user.
	 */
	boolean isSend;// 判断是否点击shenpi_faqide
	/**
	 * 0 for the created-by-me list, 1 for the targeted-at-me list; ShenPiXiangQingFragment uses 1
	 * to decide whether to offer the operation button.
	 */
	int tempId;
	TextView empty_tv;
	
	/**
	 * Status filter sent with each request: 0, 1 or 2, matching the popup entries in order.
	 */
	int type = 0;

	/**
	 * Static and filled once per class load, so all instances share these three popup entries.
	 */
	static final List<Qiye_main_flow_fragment.Tag> titleList = new ArrayList<Qiye_main_flow_fragment.Tag>();
	static {
		titleList.add(new Qiye_main_flow_fragment.Tag("审核中"));
		titleList.add(new Qiye_main_flow_fragment.Tag("通过的"));
		titleList.add(new Qiye_main_flow_fragment.Tag("拒绝的"));
	}
	// 标题菜单
	PopupWindow titlePopupWindow;
	AdapterView.OnItemClickListener onTitleItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			titleChose(position);
			if (titlePopupWindow != null)
				titlePopupWindow.dismiss();
		}
	};

	
	/**
	 * Exactly one of the two user ids is the current user and the other is 0. onRefresh and onLoad
	 * send the same query, and only the page passed in by the controller differs. Each call
	 * replaces the adapter and controller, so the previous list state is dropped.
	 */
	public void initAdapter(final int targetUserId,
			final int creatUserId,final int type) {
		PTRController.FireInterface inc = new PTRController.FireInterface() {
			@Override
			public int onRefresh(int page, int pageSize, Handler h) {
				int id = WebTool.getIntance().Verify_find(targetUserId,
						creatUserId,type, page, pageSize, h);
				return id;
			}

			@Override
			public int onLoad(int page, int pageSize, Handler h) {
				int id = WebTool.getIntance().Verify_find(targetUserId,
						creatUserId,type, page, pageSize, h);
				return id;
			}
		};
		PTRController.ResultInterFace resultInterFace = new PTRController.ResultInterFace() {

			@Override
			public void onResult(int refreshOrLoad, JsonResult result) {
				// Only a refresh result (0) updates the empty-view text, which is shown when that
				// first page is empty; load-more results leave it as it is.
				if (refreshOrLoad == 0) {
					empty_tv.setVisibility(result.getDataList().size() == 0 ? View.VISIBLE
							: View.GONE);
				}
			}
		};
		adapter = new Ada_shenpi_main_flow();
		controller = new PTRController();
		listView = controller.init(normalist, inc, adapter, "dataList",
				ShenPiFindInfo.class, false, empty_tv, 10, resultInterFace,
				null);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				// The click position is reduced by one to index the adapter, because the
				// refreshable list places a row above the items.
				ShenPiFindInfo info = (ShenPiFindInfo) adapter
						.getItem(pos - 1);

				Intent intent = new Intent();
				intent.putExtra("verifyId", Common.doubleToInt(info.id));
				intent.putExtra("tempId", tempId);
				new ActSkip().goFragment(getActivity(), intent,new ShenPiXiangQingFragment());
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.shenpi_main_flow, container, false);
		initViews();
		initUiData();
		return parent;
	}

	@Override
	public void initViews() {
		super.initViews();
		setTitleUpDown(false);
		setLeftBtnContent("审批", R.drawable.icon_top_back);
		setRightBtnResouse(R.drawable.new_icon);
		setRigthBtnText("新建");
		setSubTitle("审核中");
		isSend = getArguments().getBoolean("isSend", true);
	}

	@Override
	public void initUiData() {
		super.initUiData();
		// The starting direction only sets button colours, the query and tempId; the type stays at
		// its initial 0.
		if (!isSend) {
			Util.setColor2(getActivity(), shenpi_faqide, shenpi_shoudaode);
			initAdapter(Datas.getUserinfo().getUserId(), 0,type);
			tempId = 1;
		} else {
			Util.setColor1(getActivity(), shenpi_faqide, shenpi_shoudaode);
			initAdapter(0, Datas.getUserinfo().getUserId(),type);
			tempId = 0;
		}
	}

	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		if (v.equals(tv_title)) {
			showTitlePop();
		} else if (v.equals(btn_title_right)) {
			showChooseTianJiaDialog();
		} else if (v.equals(shenpi_faqide)) {
			Util.setColor1(getActivity(), shenpi_faqide, shenpi_shoudaode);
			initAdapter(0, Datas.getUserinfo().getUserId(),type);
			tempId = 0;
		} else if (v.equals(shenpi_shoudaode)) {
			Util.setColor2(getActivity(), shenpi_faqide, shenpi_shoudaode);
			initAdapter(Datas.getUserinfo().getUserId(), 0,type);
			tempId = 1;
		}
	}

	private void showChooseTianJiaDialog() {
		new ActSkip().go_Shenpi_New_CreeatFragment(getActivity(), null);
	}

	/**
	 * Position 0, 1 or 2 sets type and the subtitle. Any other position keeps the previous type
	 * but still reloads with the current direction from tempId.
	 */
	public void titleChose(int position){
		switch (position) {
		case 0:
			type = 0;
			setSubTitle("审核中");
			break;
		case 1:
			type = 1;
			setSubTitle("通过的");
			break;
		case 2:
			type = 2;
			setSubTitle("拒绝的");
			break;

		default:
			break;
		}
		if (tempId == 0) {
			initAdapter(0, Datas.getUserinfo().getUserId(),type);// 判断是我发起的还是 发 给我的
		} else {
			initAdapter(Datas.getUserinfo().getUserId(), 0,type);// 判断是我发起的还是 发 给我的
		}
	}
	
	private void showTitlePop() {
		DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
		// The popup is 45% of the screen width and 35% of its height. It is centred horizontally,
		// so on a 1080-pixel-wide screen it is 486 pixels wide and placed at x = 540 - 243 = 297,
		// 65dp from the top.
		final int tagGroupx = (int) (dm.widthPixels * 0.45);
		final int tagGroupy = (int) (dm.heightPixels * 0.35);
		// The popup is built once and reused. Its size is fixed at first creation, so later calls
		// only reposition it.
		if (titlePopupWindow == null) {
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.pop_title_layout, null);
			ListView taglistView = (ListView) view.findViewById(R.id.tag_list);
			taglistView.setAdapter(new MyTagAdapter(getActivity(), titleList));
			taglistView.setOnItemClickListener(onTitleItemClickListener);

			titlePopupWindow = new PopupWindow(view, tagGroupx, tagGroupy);
			titlePopupWindow.setFocusable(true);
			titlePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					setTitleUpDown(false);
				}
			});
			titlePopupWindow.setOutsideTouchable(true);
			// A background drawable is needed with outside-touchable for taps outside the popup to
			// dismiss it; the dismiss listener then resets the title arrow.
			titlePopupWindow.setBackgroundDrawable(new BitmapDrawable());
		}

		titlePopupWindow.showAtLocation(getActivity().getWindow()
				.getDecorView(), Gravity.NO_GRAVITY, dm.widthPixels / 2
				- tagGroupx / 2, Common.dip2px(65));
		setTitleUpDown(true);
	}

	class MyTagAdapter extends ArrayAdapter<Qiye_main_flow_fragment.Tag> {
		Context context;

		public MyTagAdapter(Context context,
				List<Qiye_main_flow_fragment.Tag> objects) {
			super(context, 0, objects);
			this.context = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = LayoutInflater.from(context).inflate(
						R.layout.pop_list_item, null);
			TextView tv = (TextView) convertView.findViewById(R.id.tv);
			tv.setText(getItem(position).getName());
			// The divider is hidden under the last entry only; with three tags, position 2 gets
			// INVISIBLE.
			convertView.findViewById(R.id.diver).setVisibility(
					position == getCount() - 1 ? View.INVISIBLE : View.VISIBLE);
			return convertView;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The controller exists only after initAdapter has run, so the null check covers a resume
		// before the first list is built.
		if (controller != null)
			controller.manulRefresh(true);
	}
}
