/*
 * Shows the page for one member circle: a title bar, a row of tab buttons and a content area that
 * holds one child fragment at a time. On creation it reads the circle id from its arguments,
 * requests the circle's data from WebTool and waits for the reply in a Handler. Only a successful
 * reply reveals the layout, sets the right-hand title buttons and loads the main tab. Tab clicks
 * swap the child fragment through setFragmentToView, which records it in currFragment. Two popups
 * hang off the title and member button, and the right-hand buttons lead to join, member or QR-code
 * screens depending on the creator and member flags.
 */
package com.rq.vgo.yuxiao.secondedition;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rich.vgo.R;
import com.rich.vgo.luocheng.fragment.HuoDong_main_flow_fragment;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.WebTool;
import com.rq.vgo.yuxiao.secondedition.data.AuthDialog;
import com.rq.vgo.yuxiao.secondedition.data.CircleInfo;
import com.rq.vgo.yuxiao.secondedition.data.HandlerHelper;
import com.rq.vgo.yuxiao.secondedition.horde.Horde_list_fragment;

import java.util.ArrayList;
import java.util.List;

public class Circle_center_fragment extends ParentFragment {
	View btn_main;
	View btn_news;
	View btn_require;
	View btn_member;
	View btn_activity;
	View relativeLayout4;
	/**
	 * Circle id from the "shareRange" argument; zero means it is missing, and the page closes.
	 */
	int circleId;
	View btn_product;
	public CircleInfo circleInfo = new CircleInfo();
	/**
	 * Request id returned by buzi_circleFindById, matched against msg.what so the handler reacts
	 * only to that reply.
	 */
	int getCircle;
	Handler handler;
	final int contentId = R.id.content;
	/**
	 * Child fragment now shown in contentId; the tab clicks and the title popup test its type.
	 */
	ParentFragment currFragment;
	/**
	 * Tab buttons recolored by changebg; initBtn fills it with five views, and btn_member is not
	 * among them.
	 */
	ArrayList<View> btnGroup = new ArrayList<View>(4);
	HandlerHelper hHelper;
	HandlerHelper handlerHelper = new HandlerHelper();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_circle_center, container,
				false);
		// Views must be set up before initUiData and the listeners, because initBtn hides
		// relativeLayout4 until the circle data arrives.
		initViews();
		initUiData();
		initListener();
		return parent;
	}

	public void initViews() {
		super.initViews();
		initBtn();
	}

	PopupWindow titlePopupWindow;
	PopupWindow morePopupWindow;
	/**
	 * The entries' order is the position order that onTitleItemClickListener reads.
	 */
	static final List<Qiye_main_flow_fragment.Tag> titleList = new ArrayList<Qiye_main_flow_fragment.Tag>();
	static {
		titleList.add(new Qiye_main_flow_fragment.Tag("全部需求"));
		titleList.add(new Qiye_main_flow_fragment.Tag("有效需求"));
		titleList.add(new Qiye_main_flow_fragment.Tag("无效需求"));
	}

	/**
	 * Order matters: onMoreItemClickListener treats position 0 as the committee screen and
	 * position 1 as the tribe list.
	 */
	static final List<Qiye_main_flow_fragment.Tag> moreList = new ArrayList<Qiye_main_flow_fragment.Tag>();
	static {
		moreList.add(new Qiye_main_flow_fragment.Tag("专委会"));
		moreList.add(new Qiye_main_flow_fragment.Tag("部落"));
	}

	public void showTitlePop() {
		DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
		// Popup width is 45% of the screen; with a 1080-pixel screen it is 486 pixels wide and is
		// placed at x = 540 - 243 = 297, which centres it.
		int tagGroupx = (int) (dm.widthPixels * 0.45);
		int tagGroupy = Common.dip2px(Common.getFontHeight(Common.dip2px(18))
				* titleList.size());
		// The popup is built once and reused; later calls only show it again.
		if (titlePopupWindow == null) {
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.pop_title_layout, null);
			ListView taglistView = (ListView) view.findViewById(R.id.tag_list);
			taglistView.setAdapter(new Qiye_main_flow_fragment.MyTagAdapter(getActivity(), titleList));

			taglistView.setOnItemClickListener(onTitleItemClickListener);
			titlePopupWindow = new PopupWindow(view, tagGroupx, tagGroupy);
			titlePopupWindow.setFocusable(true);
			titlePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					// Puts the title arrow back when the popup closes, including a close from an
					// outside touch.
					setTitleUpDown(false);
				}
			});
			titlePopupWindow.setOutsideTouchable(true);
			// A background drawable is set along with outside touch, so a tap outside the popup
			// closes it.
			titlePopupWindow.setBackgroundDrawable(new BitmapDrawable());
		}

		titlePopupWindow.showAtLocation(
				getActivity().getWindow().getDecorView(),
				Gravity.NO_GRAVITY, (dm.widthPixels / 2) - (tagGroupx / 2),
				Common.dip2px(60));
		setTitleUpDown(true);
	}

	public void showMorePop() {
		DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
		int tagGroupx = (int) (dm.widthPixels * 0.3);
		// Height is dip2px(55 × 2), that is dip2px(110), plus 15 pixels, for the two entries.
		int tagGroupy = Common.dip2px(55*moreList.size()) + 15;
		if (morePopupWindow == null) {
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.pop_more_layout, null);
			ListView taglistView = (ListView) view.findViewById(R.id.tag_list);
			taglistView
					.setAdapter(new MyMoreAdapter(getActivity(), moreList));

			taglistView.setOnItemClickListener(onMoreItemClickListener);
			morePopupWindow = new PopupWindow(view, tagGroupx, tagGroupy);
			morePopupWindow.setFocusable(true);
			morePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
				}
			});
			morePopupWindow.setOutsideTouchable(true);
			morePopupWindow.setBackgroundDrawable(new BitmapDrawable());
		}

		// Drops down just below the member button, 2 pixels lower.
		morePopupWindow.showAsDropDown(btn_member, 0, 2);
	}
	
	/**
	 * 跳转部落列表
	 */
	private void jumpToHorde(){
		Intent intent = new Intent();
		// The creator and member flags are sent as booleans: isCreate == 1 becomes true.
		intent.putExtra("shareRange", circleId);
		intent.putExtra("isCreate", (int) circleInfo.isCreate==1);
		intent.putExtra("isHave", (int) circleInfo.isHave==1);
		intent.putExtra("circleInfo", circleInfo);
		new ActSkip().goFragment(getActivity(), intent,
				new Horde_list_fragment());
	}

	public static class MyMoreAdapter extends ArrayAdapter<Qiye_main_flow_fragment.Tag> {
		Context context;

		public MyMoreAdapter(Context context, List<Qiye_main_flow_fragment.Tag> objects) {

			super(context, 0, objects);
			this.context = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when one is given and inflates pop_list_item only when none
			// is.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.pop_list_item, null);

			}
			TextView tv = (TextView) convertView.findViewById(R.id.tv);
			tv.setText(getItem(position).getName());
			tv.setTextColor(context.getResources().getColor(
					R.color.renwu_bottom_tv_on));
			View diver = convertView.findViewById(R.id.diver);
			diver.setBackgroundResource(R.color.grey_dark_line);
			// The divider is hidden only under the last row; with two entries, position 1 has
			// none.
			diver.setVisibility(position == getCount() - 1 ? View.INVISIBLE
					: View.VISIBLE);

			return convertView;
		}
	}

	AdapterView.OnItemClickListener onMoreItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (position == 0) {
				Intent intent = new Intent();
				intent.putExtra("circleinfo", circleInfo);
				new ActSkip().goFragment(getActivity(), intent,
						new Circle_center_special_fragment());
			} else if (position == 1) {
				jumpToHorde();
			}
			// The popup is dismissed after any tap, even one at a position that matches no branch.
			if (morePopupWindow != null)
				morePopupWindow.dismiss();
		};
	};
	AdapterView.OnItemClickListener onTitleItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Shows the chosen filter name as the subtitle, then closes the popup.
			setSubTitle(titleList.get(position).name);
			if (titlePopupWindow != null)
				titlePopupWindow.dismiss();
		};
	};

	public void initUiData() {
		setTitle("会员圈");
		// A missing argument gives the default 0, and that takes the error path.
		circleId = getArguments().getInt("shareRange", 0);
		if (circleId == 0) {
			showToast("参数错误");
			getActivity().finish();
			return;
		}else{
			// Copies the id into the host activity's intent under the same key.
			getActivity().getIntent().putExtra("shareRange", circleId);
		}
		// The handler must exist before the request, because it is passed to buzi_circleFindById
		// and receives the reply.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Ignores other messages and replies that come after the fragment is detached,
				// since getActivity() is null then.
				if (msg.what == getCircle && getActivity() != null) {
					if (msg.obj != null) {
						JsonResult result = (JsonResult) msg.obj;
						// Status 0 is the success case; every other status and a null obj show the
						// same failure toast.
						if (result.getStatus() == 0) {
							circleInfo.initWithJsonResult(result);
							getActivity().getIntent().putExtra("circleinfo", circleInfo);
							relativeLayout4.setVisibility(View.VISIBLE);
							//如果不具有权限则右键显示为申请加入
							setRightTitle();
							changebg(btn_main, btnGroup, getActivity());
							// The main tab becomes the first child fragment only after the data
							// has loaded, so it can read circleInfo from the intent.
							setFragmentToView(contentId,
									new Circle_center_main_fragment(), false);

						} else {
							showToast("读取失败");
						}
					} else {
						showToast("读取失败");
					}
				}

				// The wait dialog is hidden for every message this handler receives, whether or
				// not the reply is handled.
				ParentActivity.hideWaitIngDialog();
			};
		};
		// Sends the request and keeps its id so the reply can be matched.
		getCircle = WebTool.getIntance().buzi_circleFindById(circleId, 1,
				handler);
		ParentActivity.showWaitDialog(0);

	}
	/**
	 * 根据是否为创建者或成员设置右键内容
	 */
	public void setRightTitle(){
		// A visitor who is neither creator (isCreate) nor member (isHave) gets only the join
		// button; everyone else gets the member and QR-code buttons.
		if((int) circleInfo.isCreate!=1&&(int) circleInfo.isHave!=1){
			setRigthBtnText("申请加入");
		}else{
			setRigthBtnText("会员");
			setRightBtn2Text("二维码");
		}
	}
	/**
	 * 点击加入之后的逻辑
	 */
	public void clickRight(){
		/*如果不为创建者or成员*/
		if((int) circleInfo.isCreate!=1&&(int) circleInfo.isHave!=1){
			// Opens AuthDialog in mode 3; the reason typed there is sent with the circle's id,
			// company id and company name.
			new AuthDialog(getActivity(), 3, new AuthDialog.BackRun() {
				
				@Override
				public void run(final String reason) {
					new HandlerHelper().addFire("insert", new HandlerHelper.Fire() {
						
						@Override
						public void onResult(JsonResult result) {
							// Shows a toast saying the request was sent and is waiting for the
							// other company.
							showToastShort("已提交成功，请等待对方企业的操作");
							
						}
						
						@Override
						public int OnFire(Handler handler) {
							ParentActivity.showWaitDialog(0);
							return WebTool.getIntance().buzi_circleAttestInSert(
									(int)circleInfo.id,
									(int)circleInfo.comId,
									circleInfo.comName,
									reason, handler);
						}
					});
				}
			});
			return;
		}else{
			Intent intent = new Intent();
			intent.putExtra("circleinfo", circleInfo);
			// Opens the member list for a result with request code 0; onActivityResult handles the
			// reply.
			new ActSkip().goFragmentForResult(getActivity(),
					intent,
					new Circle_member_fragment(), 0);
		}
	
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK, whatever its request code, closes the whole host activity.
		if(resultCode==Activity.RESULT_OK)getActivity().finish();
	}
	public void setFragmentToView(int id, ParentFragment fragment, boolean isAdd) {
		// Hides the previous child only when there is one and it is a different instance.
		if (currFragment != fragment&&currFragment!=null) {
				currFragment.hide();
		}
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		// The add path also pushes a back-stack entry named by fragment.toString(); every call in
		// this class passes false and replaces the content instead.
		if (isAdd) {
			ft.add(id, fragment);
			ft.addToBackStack(fragment.toString());
		} else {
			ft.replace(id, fragment);
		}
		ft.commit();
		currFragment = fragment;
	}

	public void OnClick_my(View v) {
		super.OnClick_my(v);
		// Only the five tab buttons get highlighted; btn_member opens a popup and keeps the
		// current highlight.
		if (v == btn_main || v == btn_news || v == btn_product
				|| v == btn_require||v==btn_activity)
			changebg(v, btnGroup, getActivity());
		if (v == tv_title) {
			// The filter popup opens only while the requirements tab is showing.
			if (currFragment instanceof Qiye_center_require_fragment) {
				showTitlePop();

			}

		}
		switch (v.getId()) {
		case R.id.btn_main:
			// Each tab builds a new fragment only if the current one is of another type, so
			// tapping the active tab again does nothing.
			if (!(currFragment instanceof Circle_center_main_fragment))
				setFragmentToView(contentId, new Circle_center_main_fragment(),
						false);
			break;
		case R.id.btn_news:
			if (!(currFragment instanceof Qiye_center_news_fragment))
				setFragmentToView(contentId, new Qiye_center_news_fragment(),
						false);
			break;
		case R.id.btn_require:
			if (!(currFragment instanceof Qiye_center_require_fragment))
				setFragmentToView(contentId,
						new Qiye_center_require_fragment(), false);
			break;
		case R.id.btn_activity:
			if (!(currFragment instanceof HuoDong_main_flow_fragment))
				setFragmentToView(contentId,
						new HuoDong_main_flow_fragment(), false);
			break;
		case R.id.btn_product:
			if (!(currFragment instanceof Qiye_center_product_fragment))
				setFragmentToView(contentId,
						new Qiye_center_product_fragment(), false);
			break;
		case R.id.btn_member:
			showMorePop();
			break;
		case R.id.btn_title_right:
			clickRight();
			break;
		case R.id.btn_title_right2:
			// The QR-code screen gets the circle id and name; the name comes from the loaded
			// circleInfo.
			Intent intent = new Intent();
			intent.putExtra("shareRange",circleId);
			intent.putExtra("circleName", circleInfo.circleName);
			new ActSkip().goFragment(getActivity(), intent,
					new CircleQrCodeFragment());
			break;
		default:
			break;
		}
	}

	public void initBtn() {
		// Stays hidden until a successful circle reply makes it visible.
		relativeLayout4.setVisibility(View.INVISIBLE);
		btnGroup.add(btn_main);
		btnGroup.add(btn_news);
		btnGroup.add(btn_product);
		btnGroup.add(btn_require);
		btnGroup.add(btn_activity);
	}

	/**
	 * @param btn
	 *            被选中的view
	 * @param btnGroup
	 *            按钮组
	 * @param context
	 */
	public void changebg(View btn, ArrayList<View> btnGroup, Context context) {
		// Each non-null button must contain a TextView with id tv; null entries are skipped.
		for (int i = 0; i < btnGroup.size(); i++) {
			boolean temSelected;
			View view = btnGroup.get(i);
			if (view == null) {
				continue;
			}
			if (view.equals(btn)) {
				temSelected = true;
			} else {
				temSelected = false;
			}
			// The tapped button gets the renwu_bottom_tv_off color and all others the grey text
			// color.
			if (temSelected) {
				((TextView) view.findViewById(R.id.tv)).setTextColor(context
						.getResources().getColor(R.color.renwu_bottom_tv_off));
			} else {
				((TextView) view.findViewById(R.id.tv)).setTextColor(context
						.getResources().getColor(R.color.huise_grey_text));
			}
		}
		// Both branches clear the subtitle and hide the title icon, so a tab switch always resets
		// the requirements filter display.
		if (btn == btn_require) {
			setSubTitle("");
			hideTitleCompoundIcon();
		} else {
			setSubTitle("");
			hideTitleCompoundIcon();
		}
	}

	

}
