/*
 * Builds a bottom sheet dialog with a grid of eight share targets and sends a tapped cell to its
 * channel. WeChat, Moments, Sina Weibo, QQ Zone and QQ go through Umeng social sharing, SMS goes
 * to the system composer, 同事圈 posts a request through WebTool, and V聊 opens the Qixin_Fragment
 * dialog. Icons and labels come from two parallel arrays, and their order fixes which position
 * each switch case handles. One instance is reached through getIntance, and each
 * showChooseShareDialog call replaces its dialog field.
 */
package com.rich.vgo.luocheng;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import com.rich.vgo.R;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.UmengShare;
import com.rich.vgo.tool.WebTool;
import com.rq.vgo.yuxiao.secondedition.data.HandlerHelper;
import com.rq.vgo.yuxiao.secondedition.qixin.Qixin_Fragment;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.ArrayList;
import java.util.HashMap;

public class ShareDialog {
	public static ShareDialog shareDialog;
	Dialog dialog;
	GridView menuGrid;
	/**
	 * Parallel to menu_name_array: index i gives the icon and label of grid position i, which the
	 * switch in onItemClick relies on.
	 */
	public static int[] menu_image_array = { R.drawable.share_weixin,
		R.drawable.share_pengyouquan,
			R.drawable.share_qixing, R.drawable.share_tongshiquang,
			R.drawable.share_sina, R.drawable.share_duanxin, R.drawable.share_qqzone, R.drawable.share_qq };
	public static String[] menu_name_array = { "微信", "朋友圈", "V聊", "同事圈", "新浪微博",
			"短信", "QQ空间", "QQ好友" };
	public void showChooseShareDialog( Activity activity,final String title,
			final String content, final String url ,final Runnable qixinRunnable ,final Runnable tongshiRunnable ) {
		dialog = new Dialog(activity, R.style.MMTheme_DataSheet);
		LinearLayout view = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.share_dialog, null);
		Button button = (Button) view.findViewById(R.id.btn);
		// The oversized minimum width makes the content stretch as wide as the dialog window
		// allows, and BOTTOM gravity puts the sheet at the lower edge.
		view.setMinimumWidth(10000);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.x = 0;
		layoutParams.y = -1000;
		layoutParams.gravity = Gravity.BOTTOM;
		dialog.onWindowAttributesChanged(layoutParams);
		dialog.setContentView(view);
		menuGrid = (GridView) view.findViewById(R.id.gridview);
		menuGrid.setAdapter(getMenuAdapter(activity, menu_name_array,
				menu_image_array));
		menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String conbineStr ;
				if (content != null) {
					if (url == null || content.contains(url)) {
						conbineStr = content;
					}else{
						conbineStr = content + "  " +(TextUtils.isEmpty(url) ? "" : url);
					}
				} else {
					conbineStr = TextUtils.isEmpty(url) ? "" : url ;
				}
				switch (position) {
				case 0:
					// The Umeng targets take title, content and url separately and do not use the
					// combined text.
					UmengShare.getInstance().openShare(activity, title, content,
							url, snsListener,SHARE_MEDIA.WEIXIN,true);
					break;
				case 1:
					UmengShare.getInstance().openShare(activity,  title, content,
							url, snsListener,SHARE_MEDIA.WEIXIN_CIRCLE,false);
					break;
				case 2:
					shareToQixin(activity, qixinRunnable, conbineStr);
					break;
				case 3:
					shareToTongshiquan(tongshiRunnable, conbineStr);
					break;
				case 4:
					UmengShare.getInstance().openShare(activity,  title, content,
							url, snsListener,SHARE_MEDIA.SINA,false);
					break;
				case 5:
					// smsto: with no number opens the messaging app with only the body filled in.
					Uri smsToUri = Uri.parse("smsto:");
					//创建发送短息的Intent  
					Intent sendIntent = new  Intent(Intent.ACTION_SENDTO, smsToUri);
					//设置短信内容  
					sendIntent.putExtra("sms_body", conbineStr);
					//执行发送  
					activity.startActivity(sendIntent);
					break;
				case 6:
					UmengShare.getInstance().openShare(activity, title, content,
							url, snsListener,SHARE_MEDIA.QZONE,true);
					break;
				case 7: 
					UmengShare.getInstance().openShare(activity,  title, content,
							url, snsListener,SHARE_MEDIA.QQ,true);
					break;
				}
				// Runs after every tap, whichever target was chosen.
				UmengShare.getInstance().getShareController().getConfig().closeToast();
			}
		});
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancels the dialog held in the field, which is the one shown most recently.
				dialog.cancel();
			}
		});
		dialog.show();
	}

	
	/**
	 * Only status code 40000 produces a message, the cancel toast; any other code ends with just
	 * the toast from onStart.
	 */
	SocializeListeners.SnsPostListener snsListener = new SocializeListeners.SnsPostListener() {
		@Override
		public void onStart() {
			ParentActivity.showToast("分享中", 2000);
		}
		@Override
		public void onComplete(SHARE_MEDIA platform, int stCode,
				SocializeEntity entity) {
			switch (stCode) {
			case 40000:
				ParentActivity.showToast("取消分享", 2000);
				break;
			}
		}
	};

	public static void shareToTongshiquan( final Runnable runnable ,final String text ) {
		// OnFire shows a wait dialog and sends the post, returning WebTool's request id; onResult
		// shows the success toast and then runs the optional runnable.
		new HandlerHelper().addFire("addSpoor", new HandlerHelper.Fire() {
			@Override
			public void onResult(JsonResult result) {
				ParentActivity.showToast("成功分享到同事圈");
				if (runnable != null) {
					runnable.run();
				}
			}

			@Override
			public int OnFire(Handler handler) {
				ParentActivity.showWaitDialog(0);
				return WebTool.getIntance().spoorInfo_addSpoor(text, "", handler);
			}
		});
	}

	public static void shareToQixin(Activity act, Runnable runnable,String text) {
		// Passes the text, the number 3 and the callback straight to Qixin_Fragment's dialog.
		Qixin_Fragment.createDialog(act,text,3,runnable);
	}

	public static SimpleAdapter getMenuAdapter(Activity act,
			String[] menuNameArray, int[] imageResourceArray) {
		ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		// The names array sets the count, so the image array must be at least as long or the loop
		// throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < menuNameArray.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("itemImage", imageResourceArray[i]);
			map.put("itemText", menuNameArray[i]);
			data.add(map);
		}
		// The from and to arrays bind itemImage to item_image and itemText to item_text in each
		// item_menu row.
		SimpleAdapter simperAdapter = new SimpleAdapter(act, data,
				R.layout.item_menu, new String[] { "itemImage", "itemText" },
				new int[] { R.id.item_image, R.id.item_text });
		return simperAdapter;
	}
	
	
	/**
	 * Synchronized so two threads cannot both see null and create separate instances.
	 */
	synchronized public static ShareDialog getIntance() {
		if (shareDialog == null) {
			shareDialog = new ShareDialog();
		}
		return shareDialog;
	}

}
