/*
 * Feeds a chat-style list of "special talk" messages held in a SpecialTalkInfo, whose datas list
 * supplies the rows. initView inflates a row and tags it with a fresh Holder, and initViewData
 * binds that Holder to an item. The Holder puts the row on the left or right depending on the
 * sender. It fills in the name, text, avatar and time, then uses the file suffix to show a voice
 * area, an image area or plain text. Voice rows play through one MediaHelper shared by the
 * adapter. addData appends newer items or prepends older ones, and onPause stops any playback.
 */
package com.rq.vgo.yuxiao.secondedition.specialtalk;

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
import com.rq.vgo.yuxiao.secondedition.data.SpecialTalkInfo;
import com.rq.vgo.yuxiao.secondedition.qixin.BiaoQing;

import java.util.ArrayList;

public class Ada_special_talk extends ParentListAdapter {

	/**
	 * getCount and getItem read this object's datas list directly; setData replaces it and
	 * refreshes.
	 */
	SpecialTalkInfo mQueryMsgInfo = new SpecialTalkInfo();
	Activity activity;
	ListView listView;
	/**
	 * One player for the whole list: a click on a voice row stops the previous player before
	 * creating a new one, and onPause stops it.
	 */
	MediaHelper mediaHelper;

	public Ada_special_talk(Activity activity, ListView listView) {
		super(activity);
		this.activity = activity;
		this.listView = listView;
	}

	public void setData(SpecialTalkInfo mQueryMsgInfo) {
		this.mQueryMsgInfo = mQueryMsgInfo;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mQueryMsgInfo.datas.size();
	}

	@Override
	public SpecialTalkInfo.InnerData getItem(int position) {
		return mQueryMsgInfo.datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is narrowed to int; if the lookup throws, the id falls back to 0.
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
		// Each row view gets its own Holder; its fields are filled later, when initViewData calls
		// initData.
		Holder holder = new Holder();
		View view = activity.getLayoutInflater().inflate(R.layout.item_qixin_xinxi_left_right, null);
		view.setTag(holder);
		return view;
	}

	@Override
	public void initViewData(int position, View view) {
		try {
			Holder holder = (Holder) view.getTag();
			holder.initData(position, view);
		} catch (Exception e) {
			LogTool.ex(e);
		}
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	class Holder {

		public View re_tv, re_tupian, re_yuyin, talkUser;

		public TextView tv_content, tv_time_long;

		public ImageView imgv_new, img_yuyin, img_tupian, img_touxiang;

		TextView tv_mingcheng;

		final int leftDrawableDef = R.drawable.xinxi_talk_1;
		final int rightDrawableDef = R.drawable.xinxi_talk_2;

		final int leftAnim = R.anim.luyin_left;
		final int rightAnim = R.anim.luyin_right;

		/**
		 * These track the side chosen by the last initViews call, so the voice animation and
		 * resting bubble match that side.
		 */
		int currDrawableDef = leftDrawableDef;
		int currAnima = leftAnim;

		public TextView tv_time;

		View parent;

		SpecialTalkInfo.InnerData innerData;

		/**
		 * A row goes on the right only when its sender id equals the logged-in user's id.
		 */
		public boolean isLeft(int pos) {
			SpecialTalkInfo.InnerData item = getItem(pos);
			boolean isLeft = true;

			if (item.getDiscussUserId() == Datas.getUserinfo().getUserId()) {
				isLeft = false;
			}

			return isLeft;
		}

		/**
		 * Hides the other half, shows the chosen one, then binds the holder fields from that half,
		 * so after a rebind the fields point at the current side.
		 */
		public View initViews(int pos, View convertView) {
			this.parent = convertView;
			View view = null;

			if (isLeft(pos)) {
				View re_vs = convertView.findViewById(R.id.re_right);
				if (re_vs != null) {
					re_vs.setVisibility(View.GONE);
				}
				view = convertView.findViewById(R.id.re_left);

				currDrawableDef = leftDrawableDef;
				currAnima = leftAnim;
			} else {
				View re_vs = convertView.findViewById(R.id.re_left);
				if (re_vs != null) {
					re_vs.setVisibility(View.GONE);
				}
				view = convertView.findViewById(R.id.re_right);

				currDrawableDef = rightDrawableDef;
				currAnima = rightAnim;
			}
			view.setVisibility(View.VISIBLE);
			Common.initViews(view, this, null);

			return view;
		}

		/**
		 * The flag is stored on the item, so rebinding a scrolled row restarts the animation.
		 */
		public void startAnim() {
			innerData.setShowAnim(true);
			img_yuyin.setImageResource(currAnima);
			((AnimationDrawable) img_yuyin.getDrawable()).start();
		}

		/**
		 * Loads the animation so it can be stopped, then swaps in the static bubble for the
		 * current side.
		 */
		public void stopAnim() {
			innerData.setShowAnim(false);
			img_yuyin.setImageResource(currAnima);
			((AnimationDrawable) img_yuyin.getDrawable()).stop();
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

		public void initData(final int position, View view) {
			initViews(position, view);

			innerData = getItem(position);
			// A reused row may carry another item's areas, click handler and time, so all are
			// reset before binding.
			re_tupian.setVisibility(View.GONE);
			re_tv.setVisibility(View.GONE);
			re_yuyin.setVisibility(View.GONE);
			parent.setOnClickListener(null);
			tv_time.setVisibility(View.GONE);

			tv_mingcheng.setText(innerData.getDiscussUserName() + "-" + innerData.getDiscussComName());

			tv_content.setText(BiaoQing.getIntance().getSpanString(innerData.getDiscussContent(), false));

			ImageLoader.getInstance().displayImage(
				Common.displayPicUrl(innerData.getDiscussUserHead(), Type.touxiang_zhong),
				img_touxiang,
				Common.userOption,
				Common.imageUserListener);

			if (innerData.getDiscussContentTime() > 0.0) {
				// The duration is in milliseconds and shown as whole seconds, so 4500 shows as
				// "4''".
				tv_time_long.setText((int) (innerData.getDiscussContentTime() / 1000.0) + "''");
			}

			if (innerData.isShowSendTime()) {
				tv_time.setVisibility(View.VISIBLE);
				tv_time.setText(Common.Time_ToString(innerData.getDiscussTime()));
			}
			if (innerData.isShowAnim()) {
				startAnim();
			} else {
				stopAnim();
			}
			// The lowercased suffix picks the area: audio suffixes show the voice area, image
			// suffixes the picture area, and any other suffix shows none; a null suffix returns
			// early.
			if (innerData.isFile()) {
				String houzui = Common.getWenJianHouZui("" + innerData.getDiscussContent());
				if (houzui == null) {
					return;
				}
				houzui = houzui.toLowerCase();
				if (".amr".equals(houzui) || ".mp3".equals(houzui) || ".wav".equals(houzui)) {
					String url;
					// Local items use the content as a path; others prefix the server interface
					// URL.
					if (innerData.isLocale) {
						url = innerData.getDiscussContent();
					} else {
						url = Common.Server_Interface_url + innerData.getDiscussContent();
					}

					re_yuyin.setVisibility(View.VISIBLE);

					parent.setOnClickListener(new android.view.View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The item is captured at click time because innerData changes when
							// this holder is rebound to another row.
							final SpecialTalkInfo.InnerData data = innerData;

							if (mediaHelper != null) {
								mediaHelper.stopPlaying();
								mediaHelper.stopRecoder();
							}

							mediaHelper = new MediaHelper(activity);

							mediaHelper.startPlaying(url, new MediaHelper.OnStartPlayListener() {

								@Override
								public void onStart() {
									startAnim();
								}
							}, new MediaHelper.OnStopPlayListener() {

								@Override
								public void onStop() {
									// Clears the flag and refreshes the list, so whichever row now
									// shows this item draws it stopped.
									stopAnim();
									data.setShowAnim(false);
									notifyDataSetChanged();
								}
							});
						}
					});

				} else if (".png".equals(houzui) || ".jpg".equals(houzui) || ".gif".equals(houzui)) {
					String url;
					if (innerData.isLocale) {
						url = innerData.getDiscussContent();
					} else {
						url = Common.displayPicUrl(innerData.getDiscussContent(), null);
					}
					try {
						re_tupian.setVisibility(View.VISIBLE);
						if (img_tupian != null) {
							// Loads a 100x100 thumbnail; the click opens the full image as a
							// one-element list.
							loadImage(url, img_tupian, 100, 100);
							View.OnClickListener listener = new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									ArrayList<String> urls = new ArrayList<String>();
									urls.add(url);
									Common.showRealImageList(urls);
								}
							};
							parent.setOnClickListener(listener);
						}
					} catch (Exception e) {
						LogTool.ex(e);
					}
				}
			} else {
				// Non-file items show the text area; tv_content was already set above.
				re_tv.setVisibility(View.VISIBLE);
			}

		}
	}

	/**
	 * isNew true appends at the end; false inserts the batch at the front, keeping its order. A
	 * null batch leaves the list unchanged, and the method does not refresh the list itself.
	 */
	public void addData(SpecialTalkInfo queryMsgInfo, boolean isNew) {

		try {
			if (queryMsgInfo.datas != null) {
				if (isNew) {
					mQueryMsgInfo.datas.addAll(queryMsgInfo.datas);
				} else {
					mQueryMsgInfo.datas.addAll(0, queryMsgInfo.datas);
				}
			}
		} catch (Exception e) {
			LogTool.ex(e);
		}
	}

	/**
	 * Stops playback and recording of the shared player so audio does not continue after the
	 * screen pauses.
	 */
	public void onPause() {
		if (mediaHelper != null) {
			mediaHelper.stopPlaying();
			mediaHelper.stopRecoder();
		}
	}
}
