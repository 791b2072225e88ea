/*
 * Shows one company's home page and swaps tab content beneath it. initUiData resolves the company
 * id, falling back to the user's own company when the "comId" argument is 0, and requests the
 * company info. Its handler matches the reply by request id, stores the info in the host
 * activity's intent for the child fragments, reveals the tab bar and opens the main tab. The tab
 * buttons then swap child fragments through setFragmentToView, which tracks the visible child in
 * currFragment. queryAuth and sendAuth share one lazily created HandlerHelper for the
 * certification lookup and request.
 */
package com.rq.vgo.yuxiao.secondedition;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rich.vgo.Data.CompanyInfo;
import com.rich.vgo.Data.Datas;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.WebTool;
import com.rq.vgo.yuxiao.secondedition.data.AuthDialog;
import com.rq.vgo.yuxiao.secondedition.data.HandlerHelper;
import com.rq.vgo.yuxiao.secondedition.data.QiyeManagersInfo;

import java.util.ArrayList;
import java.util.List;

public class Qiye_center_fragment extends ParentFragment {
	int comId;
	public CompanyInfo companyinfo = new CompanyInfo();
	Handler handler;
	int getCom;
	View btn_news, btn_product, btn_require,relativeLayout4,btn_main;
	final int contentId = R.id.content;
	ParentFragment currFragment;
	PopupWindow titlePopupWindow;
	/**
	 * Shared by every instance; its three tags are the rows of the title popup, which is sized to
	 * hold exactly three rows.
	 */
	static final List<Qiye_main_flow_fragment.Tag> titleList = new ArrayList<Qiye_main_flow_fragment.Tag>();

	static {
		titleList.add(new Qiye_main_flow_fragment.Tag("全部需求"));
		titleList.add(new Qiye_main_flow_fragment.Tag("有效需求"));
		titleList.add(new Qiye_main_flow_fragment.Tag("无效需求"));
	}
	
	/**
	 * Selecting a tag only closes the popup; the dismiss listener then resets the title arrow.
	 */
	AdapterView.OnItemClickListener onTitleItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if(titlePopupWindow != null){
				titlePopupWindow.dismiss();
			}
		}
	};
	
	/**
	 * Built once and reused. For a 1080 px wide screen the popup is 486 px wide and placed at x =
	 * 540 - 243 = 297, so it is centred horizontally, Common.dip2px(60) from the top.
	 */
	public void showTitlePop() {
		DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
		int tagGroupx = (int) (dm.widthPixels * 0.45);
		int tagGroupy = Common.dip2px(Common.getFontHeight(Common.dip2px(18)) + 21) * 3;
		if(titlePopupWindow == null){
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_title_layout, null);
			ListView taglistView = (ListView) view.findViewById(R.id.tag_list);
			taglistView.setAdapter(new Qiye_main_flow_fragment.MyTagAdapter(getActivity(), titleList));
			taglistView.setOnItemClickListener(onTitleItemClickListener);
			titlePopupWindow = new PopupWindow(view, tagGroupx, tagGroupy);
			// Being focusable, outside-touchable and having a background lets a tap outside the
			// popup close it, which also fires the dismiss listener.
			titlePopupWindow.setFocusable(true);
			titlePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					setTitleUpDown(false);
				}
			});
			titlePopupWindow.setOutsideTouchable(true);
			titlePopupWindow.setBackgroundDrawable(new BitmapDrawable());
		}
		titlePopupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.NO_GRAVITY,
				dm.widthPixels / 2 - tagGroupx / 2, Common.dip2px(60));
		setTitleUpDown(true);
	}
	
	ArrayList<View> btnGroup = new ArrayList<View>(4);
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_qiye_center, container, false);
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		initViews();
		initUiData();
		initListener();
		return parent;
	}

	@Override
	public void initViews() {
		super.initViews();
		initBtn();
	}

	@Override
	public void initUiData() {
		setTitle("企业主页");
		Bundle bundle = getArguments();
		// A missing or 0 id means the user's own company and is resolved below, before the request
		// is sent.
		comId = bundle.getInt("comId", 0);
		// Created before the request because it is passed into it; getCom is filled from that
		// call's return value before any reply can be handled.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Messages with another id skip the update, but the wait dialog below is still
				// hidden for every message.
				if (msg.what == getCom) {
					if (msg.obj != null) {
						JsonResult result = (JsonResult) msg.obj;
						if (result.getStatus() == 0) {
							companyinfo.initWithJsonResult(result);
							companyinfo.setComId(comId);
							// Child fragments read "companyinfo" from this intent, so it must be
							// stored before the main tab is created below.
							getActivity().getIntent().putExtra("companyinfo", companyinfo);
							relativeLayout4.setVisibility(View.VISIBLE);
							queryAuth();
							changebg(btn_main, btnGroup, getActivity());
							setFragmentToView(contentId, new Qiye_center_main_fragment(), false);
						} else {
							showToast("读取失败");
						}
					} else {
						showToast("读取失败");
					}
				}
				ParentActivity.hideWaitIngDialog();
			}
		};
		if (comId == 0) {
			comId = Datas.getUserinfo().getComId();
		}
		getActivity().getIntent().putExtra("comId", comId);
		// The returned request id is what the handler compares against msg.what.
		getCom = WebTool.getIntance().company_getComInfo(comId, handler);
		ParentActivity.showWaitDialog(0);
	}

	HandlerHelper hHelper;

	public void queryAuth() {
		if (hHelper == null) {
			hHelper = new HandlerHelper();
		}
		// Only runs when viewing another company; the user's own company page offers no
		// certification button.
		if (comId != Datas.getUserinfo().getComId()) {
			hHelper.addFire("auth", new HandlerHelper.Fire() {
				@Override
				public void onResult(JsonResult result) {
					try {
						// Concatenating with "" turns any value type into text for parsing; a
						// missing count gives "null", whose parse error is swallowed, leaving the
						// button unchanged. A count of 0.0 becomes 0 and passes the check.
						double count = Double.parseDouble(result.getResult().get("recordCount") + "");
						if ((int) (count) == 0) {
							int userId = Datas.getUserinfo().getUserId();
							if (Datas.getQiyeManager().isInManagerGroupContainAdmin(userId,
									QiyeManagersInfo.ManagerType.CircleAttestManager.type)) {
								setRigthBtnText("发起认证");
							}
						}

					} catch (Exception e) {

					}
				}

				@Override
				public int OnFire(Handler handler) {
					return WebTool.getIntance().buzi_attestFind(1, comId,
							Datas.getUserinfo().getComId(), null, 1, 1, -1, handler);
				}
			});
		}
	}

	/**
	 * The request is queued only after the dialog's callback supplies the text; the wait dialog is
	 * shown just as it fires.
	 */
	public void sendAuth() {
		if (hHelper == null) {
			hHelper = new HandlerHelper();
		}
		new AuthDialog(getActivity(), 0, new AuthDialog.BackRun() {
			@Override
			public void run(final String text) {
				hHelper.addFire("sendAuth", new HandlerHelper.Fire() {
					@Override
					public void onResult(JsonResult result) {
						showToast("申请认证成功, 对方通过后, 可在企业认证板块查看", 5000);
						// Hides the button so the same request is not sent twice from this page.
						setRightBtnVisiblity(View.GONE);
					}

					@Override
					public int OnFire(Handler handler) {
						ParentActivity.showWaitDialog(0);
						return WebTool.getIntance().buzi_attestInsert(comId, companyinfo.getComName(), text, handler);
					}
				});
			}
		});
	}

	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		// Highlighting runs before the switch, so the tab colour changes even when the same child
		// stays shown.
		if (v == btn_main || v == btn_news || v == btn_product || v == btn_require) {
			changebg(v, btnGroup, getActivity());
		}
		// The tag popup only applies while the requirements tab is displayed.
		if (v == tv_title && currFragment instanceof Qiye_center_require_fragment) {
			showTitlePop();
		}
		switch (v.getId()) {
		case R.id.btn_main:
			// Tapping the already-shown tab keeps the existing child instead of rebuilding it.
			if(!(currFragment instanceof Qiye_center_main_fragment)){
				setFragmentToView(contentId, new Qiye_center_main_fragment(), false);
			}
			break;
		case R.id.btn_news:
			if(!(currFragment instanceof Qiye_center_news_fragment)){
				setFragmentToView(contentId, new Qiye_center_news_fragment(), false);
			}
			break;
		case R.id.btn_require:
			if (!(currFragment instanceof Qiye_center_require_fragment)) {
				setFragmentToView(contentId, new Qiye_center_require_fragment(), false);
			}
			break;
		case R.id.btn_product:
			if (!(currFragment instanceof Qiye_center_product_fragment)) {
				setFragmentToView(contentId, new Qiye_center_product_fragment(), false);
			}
			break;
		case R.id.btn_title_right:
			sendAuth();
			break;
		}
	}

	/**
	 * Starts with the tab bar hidden until company info loads. The list order here is the order
	 * changebg walks through.
	 */
	public void initBtn() {
		relativeLayout4.setVisibility(View.INVISIBLE);
		btnGroup.add(btn_main);
		btnGroup.add(btn_news);
		btnGroup.add(btn_product);
		btnGroup.add(btn_require);

	}

	/**
	 * With isAdd false, as in every call here, the child is replaced; with true, it is stacked and
	 * recorded on the back stack under fg.toString(). currFragment always ends as fg.
	 */
	public void setFragmentToView(int id, ParentFragment fg, boolean isAdd) {
		if (currFragment != fg) {
			if (currFragment != null) {
				currFragment.hide();
			}
		}
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		if (isAdd) {
			ft.add(id, fg);
			ft.addToBackStack(fg.toString());
		} else {
			ft.replace(id, fg);
		}
		ft.commit();
		currFragment = fg;
	}

	/**
	 * Gives the tapped button the selected text colour and every other non-null button the grey
	 * colour. Each known tab id also clears the subtitle and hides the title icon.
	 */
	public void changebg(View compoundIcon, ArrayList<View> btnGroup, Context context) {
		for (int i = 0; i < btnGroup.size(); i++) {
			View btn = btnGroup.get(i);
			if (btn != null) {
				boolean temSelected = btn.equals(compoundIcon) == true ? true : false;
				if (temSelected) {
					((TextView) btn.findViewById(R.id.tv)).setTextColor(context.getResources().getColor(
							R.color.renwu_bottom_tv_off));
				} else {
					((TextView) btn.findViewById(R.id.tv)).setTextColor(context.getResources().getColor(
							R.color.huise_grey_text));
				}
			}
		}
		switch (compoundIcon.getId()) {
		case R.id.btn_main:
			setSubTitle("");
			hideTitleCompoundIcon();
			break;
		case R.id.btn_news:
			setSubTitle("");
			hideTitleCompoundIcon();
			break;
		case R.id.btn_require:
			setSubTitle("");
			hideTitleCompoundIcon();
			break;
		case R.id.btn_product:
			setSubTitle("");
			hideTitleCompoundIcon();
			break;
		}
	}
}
