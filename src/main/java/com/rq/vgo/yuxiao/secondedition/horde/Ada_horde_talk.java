/*
 * List adapter for horde chat messages. It keeps a HordeTalkInfo whose datas list supplies the
 * rows, and setData or addData replace or extend that list before redrawing. Each row view carries
 * a Holder tag. On every bind the Holder picks the left or right bubble by sender, resets the
 * three content areas and the click handler, then shows text, a playable voice clip or a tappable
 * image. One shared MediaHelper plays voice clips and is stopped before each new clip and in
 * onPause.
 */
package com.rq.vgo.yuxiao.secondedition.horde;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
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
import com.rq.vgo.yuxiao.secondedition.data.HordeTalkInfo;
import com.rq.vgo.yuxiao.secondedition.qixin.BiaoQing;

import java.util.ArrayList;

public class Ada_horde_talk extends ParentListAdapter {
	HordeTalkInfo mQueryMsgInfo = new HordeTalkInfo();
	MediaHelper mediaHelper;
	Activity activity;
	ListView listView;

	public Ada_horde_talk(Activity paramActivity, ListView listView) {
		super(paramActivity);
		activity = paramActivity;
		this.listView = listView;
	}

	public void setData(HordeTalkInfo data) {
		mQueryMsgInfo = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mQueryMsgInfo.datas.size();
	}

	@Override
	public HordeTalkInfo.InnerData getItem(int position) {
		return mQueryMsgInfo.datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Falls back to 0 if the row or its id cannot be read; otherwise the id double is
		// truncated to int.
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
		// The view is inflated without a parent and tagged with an empty Holder; initViewData
		// later reads this tag, so every row view must be created here.
		Holder holder = new Holder();
		View view = activity.getLayoutInflater().inflate(R.layout.item_qixin_xinxi_left_right, null);

		view.setTag(holder);

		return view;
	}

	@Override
	public void initViewData(final int position, View convertView) {
		try {
			// Any failure while binding is logged, and the row keeps whatever it showed before.
			Holder holder = (Holder) convertView.getTag();
			holder.initData(position, convertView);
		} catch (Exception e) {
			LogTool.ex(e);
		}
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * isNew prepends the incoming rows, for example newer messages, at index 0; otherwise they are
	 * appended. A null datas list adds nothing, and the list is redrawn in every case.
	 */
	public void addData(HordeTalkInfo queryMsgInfo, boolean isNew) {
		try {
			if (queryMsgInfo.datas != null) {
				if (isNew)
					mQueryMsgInfo.datas.addAll(0, queryMsgInfo.datas);
				else
					mQueryMsgInfo.datas.addAll(queryMsgInfo.datas);
			}
		} catch (Exception e) {
			LogTool.ex(e);
		}
		notifyDataSetChanged();
	}

	/**
	 * Stops both playback and recording so audio does not continue after the screen pauses.
	 */
	public void onPause() {
		if (mediaHelper != null) {
			mediaHelper.stopPlaying();
			mediaHelper.stopRecoder();
		}
	}

	/**
	 * Binds one message row and remembers its current item, side and animation resources for the
	 * voice controls.
	 */
	class Holder {

		public TextView tv_content, tv_time_long, tv_time;
		public ImageView img_touxiang, img_yuyin, img_tupian, imgv_new;
		public View re_yuyin, re_tupian, re_tv, talkUser;
		TextView tv_mingcheng;

		HordeTalkInfo.InnerData innerData;
		View parent;

		// XXX 定义布局
		final int leftDrawableDef = R.drawable.xinxi_talk_1;
		final int rightDrawableDef = R.drawable.xinxi_talk_2;
		final int leftAnim = R.anim.luyin_left;
		final int rightAnim = R.anim.luyin_right;

		/**
		 * These two start as the left values and are switched by initViews on every bind, so the
		 * voice animation always matches the side in use.
		 */
		int currDrawableDef = leftDrawableDef;
		int currAnima = leftAnim;

		public boolean isLeft(int position) {
			HordeTalkInfo.InnerData innerData = getItem(position);

			// A message is on the right only when its sender id equals the logged-in user's id;
			// every other sender goes on the left.
			return innerData.getDiscussUserId() == Datas.getUserinfo().getUserId() ? false : true;
		}

		// XXX 控制布局
		public View initViews(int position, View parent) {
			this.parent = parent;
			View view;
			// Both bubbles live in the same layout, so the unused side is hidden and the used side
			// made visible again, because a recycled view may have shown the other side last time.
			if (isLeft(position)) {// 用户id跟登录的用户不一样显示左边
				View v = parent.findViewById(R.id.re_right);
				if (v != null)
					v.setVisibility(View.GONE);
				view = parent.findViewById(R.id.re_left);
				currDrawableDef = leftDrawableDef;
				currAnima = leftAnim;
			} else {
				View v = parent.findViewById(R.id.re_left);
				if (v != null)
					v.setVisibility(View.GONE);
				view = parent.findViewById(R.id.re_right);
				currDrawableDef = rightDrawableDef;
				currAnima = rightAnim;
			}
			view.setVisibility(View.VISIBLE);
			Common.initViews(view, this, null);

			return view;
		}

		public void startAnim() {
			innerData.setShowAnim(true);
			// The current animation resource must be an AnimationDrawable, or the cast below
			// fails.
			img_yuyin.setImageResource(currAnima);
			AnimationDrawable anim = (AnimationDrawable) img_yuyin.getDrawable();
			anim.start();
		}

		public void stopAnim() {
			innerData.setShowAnim(false);
			// The animation is loaded and stopped, then replaced by the static bubble drawable, so
			// the stopped icon never shows a frame from partway through.
			img_yuyin.setImageResource(currAnima);
			AnimationDrawable anim = (AnimationDrawable) img_yuyin.getDrawable();
			anim.stop();
			img_yuyin.setImageResource(currDrawableDef);
		}

		public void showLongClick() {
			Dialog dialog = new AlertDialog.Builder(activity).setMessage("确定删除此信息")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).setNegativeButton("取消", null).create();
			dialog.show();
		}

		/**
		 * Runs initViews first so the Holder's fields point at the chosen side before they are
		 * read.
		 */
		public void initData(final int position, View convertView) {
			initViews(position, convertView);
			innerData = getItem(position);
			// 隐藏
			re_tupian.setVisibility(View.GONE);
			// All three content areas start hidden, and only the one matching the message type is
			// shown again further down.
			re_tv.setVisibility(View.GONE);
			re_yuyin.setVisibility(View.GONE);
			// Clears any click handler left from an earlier binding of this recycled view, so only
			// voice and image rows become clickable.
			parent.setOnClickListener(null);

			tv_time.setVisibility(View.GONE);
			tv_mingcheng.setText(innerData.getDiscussUserName() + "-" + innerData.getDiscussComName());

			tv_content.setText(BiaoQing.getIntance().getSpanString(innerData.getDiscussContent(), false));

			ImageLoader.getInstance().displayImage(Common.displayPicUrl(innerData.getDiscussUserHead(), Type.touxiang_zhong), img_touxiang,
					Common.userOption, Common.imageUserListener);

			// 语音时长
			if (innerData.getDiscussContentTime() > 0.0)
				tv_time_long.setText((int) (innerData.getDiscussContentTime() / 1000) + "''");

			// 是否显示发送时间
			if (innerData.isShowSendTime()) {
				tv_time.setVisibility(View.VISIBLE);
				tv_time.setText(Common.Time_ToString(innerData.getDiscussTime()));
			}

			// Restores the play animation from the row's own flag, so a row that scrolls back
			// while its clip plays still animates.
			if (innerData.isShowAnim())
				startAnim();
			else
				stopAnim();

			// 如果是文件，不显示发送内容
			if (innerData.isFile()) {
				// The file type comes from the content's suffix, matched in lower case, so "X.MP3"
				// counts as voice. A null suffix shows nothing for the row.
				String houzui = Common.getWenJianHouZui("" + innerData.getDiscussContent());

				if (houzui != null) {
					houzui = houzui.toLowerCase();
					if (".amr".equals(houzui) || ".mp3".equals(houzui) || ".wav".equals(houzui)) {// 语音
						String url;
						// Local messages hold a playable path already; others get the server base
						// prefix.
						if (innerData.isLocale)
							url = innerData.getDiscussContent();
						else
							url = Common.Server_Interface_url + innerData.getDiscussContent();
						final String temUrl = url;

						re_yuyin.setVisibility(View.VISIBLE);
						parent.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The row is read when the click happens, so the stop callback can
								// clear that row's flag even after the Holder has been rebound to
								// another item.
								final HordeTalkInfo.InnerData teminnerData = innerData;
								final String turl = temUrl;
								// Only one clip plays at a time: the previous helper is stopped
								// before a new one is made.
								if (mediaHelper != null) {
									mediaHelper.stopPlaying();
									mediaHelper.stopRecoder();
								}
								mediaHelper = new MediaHelper(activity);
								mediaHelper.startPlaying(turl, new MediaHelper.OnStartPlayListener() {

									@Override
									public void onStart() {
										startAnim();
									}
								}, new MediaHelper.OnStopPlayListener() {

									// stopAnim resets whichever row this Holder now shows, the
									// captured row's flag is cleared, and the list redraws so
									// every row reflects the stopped state.
									@Override
									public void onStop() {
										stopAnim();
										teminnerData.setShowAnim(false);
										notifyDataSetChanged();
									}
								});

							}
						});

					} else if (".png".equals(houzui) || ".jpg".equals(houzui) || ".gif".equals(houzui)) {
						String disCon = null;

						// Local images are shown from their own path; others are turned into a
						// display URL.
						if (innerData.isLocale)
							disCon = innerData.getDiscussContent();
						else
							disCon = Common.displayPicUrl(innerData.getDiscussContent(), null);

						final String url = disCon;
						try {
							re_tupian.setVisibility(View.VISIBLE);
							if (img_tupian != null) {
								// The thumbnail is loaded at 100 by 100, and a click opens the
								// single image in the full viewer.
								loadImage(disCon, img_tupian, 100, 100);
								parent.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										ArrayList<String> paths = new ArrayList<String>();
										paths.add(url);
										Common.showRealImageList(paths);
									}
								});
							}
						} catch (Exception e) {
							LogTool.ex(e);
						}

					}
				}

			} else {
				// Non-file messages, type 0, show only the text area, which was filled earlier.
				re_tv.setVisibility(View.VISIBLE);
			}
		}
	}

}
