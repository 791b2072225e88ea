/*
 * Binds chat messages from a QixinTalkInfo into rows that each hold a left and a right layout.
 * Holder.initData picks the side by comparing the sender's login id with the signed-in user's, and
 * hides the other side. It then shows at most one of a text, image or voice block, chosen by
 * whether the message is a file and by its extension. Voice playback goes through one MediaHelper
 * field shared by all rows, so starting a clip stops the previous one, and onPause stops it as
 * well. Each item's showAnim flag lets a row that is playing restore its animation when it is
 * rebound.
 */
package com.rq.vgo.yuxiao.secondedition.qixin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rich.vgo.Data.Datas;
import com.rich.vgo.Data.Type;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentListAdapter;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.wangzhi.fragment.luyin.MediaHelper;
import com.rq.vgo.yuxiao.secondedition.data.QixinTalkInfo;

import java.util.ArrayList;

public class Ada_xinxi_duihua extends ParentListAdapter {
	QixinTalkInfo mQueryMsgInfo = new QixinTalkInfo();

	ListView listView;
	Activity activity;

	public Ada_xinxi_duihua(Activity activity, ListView listView) {
		super(activity);
		this.activity = activity;
		this.listView = listView;
	}

	public void setData(QixinTalkInfo data) {
		mQueryMsgInfo = (QixinTalkInfo) data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mQueryMsgInfo.datas.size();
	}

	@Override
	public QixinTalkInfo.InnerData getItem(int position) {
		return mQueryMsgInfo.datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is narrowed to int; any failure, such as a bad position, is logged and yields 0.
		int id = 0;
		try {
			id = (int) getItem(position).id;
		} catch (Exception e) {
			LogTool.ex(e);
		}
		return id;
	}

	@Override
	public View initView(int position) {
		Holder holder = new Holder();
		// Only the Holder is attached here. Its view fields are bound on every bind in initViews,
		// because the side in use can change when the row is reused.
		View convertView=activity.getLayoutInflater().inflate(R.layout.item_qixin_xinxi_left_right, null);
		convertView.setTag(holder);
		return convertView;
	}

	@Override
	public void initViewData(int position, View convertView) {
		try {
			Holder holder = (Holder) convertView.getTag();
			holder.initData(position, convertView);
		} catch (Exception e) {
			LogTool.ex(e);
		}
	}

	class Holder {
		final int leftDrawableDef = R.drawable.xinxi_talk_1;
		final int rightDrawableDef = R.drawable.xinxi_talk_2;
		final int leftAnim = R.anim.luyin_left;
		final int rightAnim = R.anim.luyin_right;

		/**
		 * These hold the bubble icon and voice animation for the side chosen in initViews, and
		 * startAnim and stopAnim use them.
		 */
		int currDrawableDef = leftDrawableDef;
		int currAnima = leftAnim;

		public View re_tv, re_tupian, re_yuyin, talkUser;
		public TextView tv_time_long, tv_time;
		public TextView tv_content;
		public ImageView img_touxiang, img_yuyin, img_tupian, imgv_new;
		TextView tv_mingcheng;
		QixinTalkInfo.InnerData innerData;

		/**
		 * Returns true (left) for messages sent by someone else, and false (right) for the
		 * signed-in user's own messages.
		 */
		public boolean isLeft(int position) {
			boolean b = false;
			QixinTalkInfo.InnerData innerData = getItem(position);
			if (innerData.getSendLoginId() == Datas.getUserinfo().getLoginId()) {
				b = false;
			} else {
				b = true;
			}
			return b;
		}

		View parent;

		/**
		 * Hides the unused side first, since a reused row may have shown it last time. It then
		 * rebinds this Holder's fields to the children of the chosen side, so every later write
		 * lands on that side.
		 */
		public View initViews(int position, View parent) {
			this.parent = parent;
			View v = null;
			if (isLeft(position)) {
				v = parent.findViewById(R.id.re_right);
				if (v != null) {
					v.setVisibility(View.GONE);
				}
				v = parent.findViewById(R.id.re_left);
				currDrawableDef = leftDrawableDef;
				currAnima = leftAnim;
			} else {
				v = parent.findViewById(R.id.re_left);
				if (v != null) {
					v.setVisibility(View.GONE);
				}
				v = parent.findViewById(R.id.re_right);
				currDrawableDef = rightDrawableDef;
				currAnima = rightAnim;
			}
			v.setVisibility(View.VISIBLE);
			Common.initViews(v, this, null);
			return v;
		}

		/**
		 * Records the playing state on the item, then swaps in the side's animation drawable and
		 * starts it.
		 */
		public void startAnim() {
			innerData.setShowAnim(true);
			img_yuyin.setImageResource(currAnima);
			AnimationDrawable nimation = (AnimationDrawable) img_yuyin
					.getDrawable();
			nimation.start();
		}

		/**
		 * Clearing the flag keeps a later rebind from restarting the animation; after stopping,
		 * the side's still icon is put back.
		 */
		public void stopAnim() {
			innerData.setShowAnim(false);
			img_yuyin.setImageResource(currAnima);
			AnimationDrawable nimation = (AnimationDrawable) img_yuyin
					.getDrawable();
			nimation.stop();
			img_yuyin.setImageResource(currDrawableDef);
		}

		public void showLongClick() {

			AlertDialog.Builder builder = new AlertDialog.Builder(activity);

			Dialog dialog = builder.setMessage("确定删除此信息")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

										public void onClick(DialogInterface dialog, int which) {

										}
									}).setNegativeButton("取消", null).create();

			dialog.show();
		}

		/**
		 * initViews must run first because it points the Holder's views at the correct side, and
		 * every later step writes to them.
		 */
		public void initData(int position, final View convertView) {
			initViews(position, convertView);

			innerData = getItem(position);

			// Resets everything a previously bound message may have left visible or clickable.
			re_tupian.setVisibility(View.GONE);
			re_tv.setVisibility(View.GONE);
			re_yuyin.setVisibility(View.GONE);
			parent.setOnClickListener(null);
			tv_time.setVisibility(View.GONE);
			tv_mingcheng.setText(innerData.getSendUserName() + "-"
					+ innerData.getSendComName());

			tv_content.setText(BiaoQing.getIntance().getSpanString(innerData.getMsgContent(),false));

			ImageLoader.getInstance().displayImage(
					Common.displayPicUrl(innerData.getSendUserHead(), Type.touxiang_zhong), img_touxiang,
					Common.userOption, Common.imageUserListener);

			// Duration is stored in milliseconds and shown in whole seconds; for example, 3500
			// shows as 3''.
			if (innerData.getMsgTime() > 0) {
				tv_time_long.setText((int) (innerData.getMsgTime() / (double) 1000) + "''");
			}

			if (innerData.isShowSendTime()) {
				tv_time.setVisibility(View.VISIBLE);
				tv_time.setText(Common.Time_ToString(innerData.getSendTime()));
			}

			if (innerData.isShowAnim()) {
				startAnim();
			} else {
				stopAnim();
			}

			// File messages carry a path in msgContent, and its extension picks the block. A null
			// extension returns with all blocks hidden, and an extension not listed below also
			// shows none.
			if (innerData.isFile()) {
				String houzui = Common.getWenJianHouZui(innerData.getMsgContent() + "");
				if (houzui == null) {
					return;
				}
				houzui = houzui.toLowerCase();

				if (".amr".equals(houzui) || ".mp3".equals(houzui) || ".wav".equals(houzui)) {
					// 语音
					String url;
					// Local messages (isLocale) already hold a playable path; the others are
					// prefixed with the server base URL.
					if (innerData.isLocale) {
						url = innerData.msgContent;
					} else {
						url = Common.Server_Interface_url + innerData.getMsgContent();
					}
					re_yuyin.setVisibility(View.VISIBLE);
					parent.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The item is captured at click time, so onStop clears the flag on the
							// item that was played even if this Holder has since been rebound to
							// another message.
							final QixinTalkInfo.InnerData teminnerData = innerData;
							// Only one clip plays at a time: the shared helper is stopped before a
							// new one replaces it.
							if (mediaHelper != null) {
								mediaHelper.stopPlaying();
								mediaHelper.stopRecoder();
							}
							mediaHelper = new MediaHelper(activity);
							mediaHelper.startPlaying(url,
									new MediaHelper.OnStartPlayListener() {
										@Override
										public void onStart() {
											startAnim();
										}
									}, new MediaHelper.OnStopPlayListener() {
										@Override
										public void onStop() {
											stopAnim();
											teminnerData.setShowAnim(false);
											// The refresh lets whichever row now shows that item
											// redraw without the animation.
											notifyDataSetChanged();
										}
									});
						}
					});

				} else if (".png".equals(houzui) || ".jpg".equals(houzui) || ".gif".equals(houzui)) {
					// 图片
					String url ;
					if (innerData.isLocale) {
						url = innerData.msgContent;
					} else {
						url=Common.displayPicUrl(innerData.msgContent,null);
					}

					try {
						re_tupian.setVisibility(View.VISIBLE);
						if (img_tupian != null) {
							// Loads a 100x100 thumbnail; tapping the row opens the full image as a
							// one-item list.
							loadImage(url, img_tupian, 100, 100);
							final String tempurl=url;
							parent.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									ArrayList<String> carImages=new ArrayList<>();
									carImages.add(tempurl);
									Common.showRealImageList(carImages);
								}
							});
						}
					} catch (Exception e) {
						LogTool.ex(e);
					}

				}
			} else {
				// 文本
				re_tv.setVisibility(View.VISIBLE);
				// On DOWN the press time is stored in the view's tag. On UP, a hold of at least
				// the system long-press timeout copies the text to the clipboard and consumes the
				// event. A shorter tap, or a missing tag, returns false. All other actions return
				// true.
				tv_content.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {

						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							v.setTag(System.currentTimeMillis());

						} else if (event.getAction() == MotionEvent.ACTION_UP) {

							try {
								long time = (Long) v.getTag();

								if (System.currentTimeMillis() - time >= ViewConfiguration
										.getLongPressTimeout()) {
									Common.copyToClip(innerData.msgContent);
								} else {
									return false;
								}
								return true;
							} catch (Exception e) {
								return false;
							}
						}
						return true;
					}
				});

			}

		}
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * If aftAdd is true the new items are appended; if false they are inserted at the front in
	 * their given order. The list is not refreshed here, and errors are only logged.
	 */
	public void addData(QixinTalkInfo data, boolean aftAdd) {
		try {
			if (data.datas != null) {
				if (aftAdd) {
					mQueryMsgInfo.datas.addAll(data.datas);
				} else {
					mQueryMsgInfo.datas.addAll(0, data.datas);
				}
			}
		} catch (Exception e) {
			LogTool.ex(e);
		}
	}

	MediaHelper mediaHelper;

	/**
	 * Stops any playback or recording running through the shared helper.
	 */
	public void onPause() {
		if (mediaHelper != null) {
			mediaHelper.stopPlaying();
			mediaHelper.stopRecoder();
		}
	}

}
