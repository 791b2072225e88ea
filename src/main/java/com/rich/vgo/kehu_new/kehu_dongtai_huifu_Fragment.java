/*
 * Shows the reply conversation for one customer visit record. getDataFromServer runs first: it
 * reads a BackData from the launching intent, keeps it in backData and renwu, points outgoing
 * replies at the discussion id, and requests reply pages. Each reply response goes through
 * ChuliData. On the first response ChuliData attaches a header built by initDongTaiView from
 * backData, and that header then asks for contact, order and location details. The header and the
 * detail request read backData and renwu, so they depend on getDataFromServer having set both.
 * mediaHelper is shared between the play button and onPause.
 */
package com.rich.vgo.kehu_new;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rich.vgo.App;
import com.rich.vgo.Data.renwu.Data_RenWu_list_Info;
import com.rich.vgo.Data.xinxi.QueryMsgInfo;
import com.rich.vgo.R;
import com.rich.vgo.kehu_new.data.Data_KeHu_queryReply;
import com.rich.vgo.kehu_new.data.DynamicDetail;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.ImageHelper;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.tool.tuisong.TuiSongMsgType;
import com.rich.vgo.tool.ui.listview.MyListView;
import com.rich.vgo.tool.ui.listview.MyListViewDefaultContro;
import com.rich.vgo.wangzhi.adapter.Ada_geren_dongtai_gridview;
import com.rich.vgo.wangzhi.fragment.luyin.MediaHelper;
import com.rich.vgo.wangzhi.fragment.luyin.XinXi_wodeduihuaFragment;

public class kehu_dongtai_huifu_Fragment extends XinXi_wodeduihuaFragment {
	/**
	 * Inflated once and reused. initDongTaiView still looks up and fills every child view each
	 * time it runs.
	 */
	View dongtaiView;
	TextView tv_name, tv_content, tv_huifu, tv_dynamic_linkman, tv_dynamic_order, tv_dynamic_location, tv_time_update,
			tv_dynamic_luyin_time;
	RelativeLayout vg_play;
	ImageView imgv_head, iv_dynamic_location;
	GridView gv_dongtai_pic;
	/**
	 * Set in getDataFromServer. It supplies the title, the discussion id used for replies, and the
	 * task id used by the detail request.
	 */
	public Data_RenWu_list_Info.InnerData renwu;

	@Override
	public void initViews() {
		super.initViews();

	}

	/**
	 * Stays null until the play area is tapped. Each tap replaces it, so onPause stops only the
	 * most recent helper.
	 */
	MediaHelper mediaHelper;

	@Override
	public void onPause() {
		super.onPause();
		if (mediaHelper != null) {
			mediaHelper.stopPlaying();
		}
	}

	@Override
	public void initUiData() {
		// These are assigned before super.initUiData(), so the parent already has them when it
		// runs.
		send_msgUrl = "cus/replyRecent.go";
		send_contentKey = "content";
		send_recvUserKey = "rid";
		super.initUiData();
	}

	@Override
	public boolean checkTuiSong(TuiSongMsgType tuiSongMsgType) {
		// Accepts the three reply push types and none; every other type returns false.
		return TuiSongMsgType.dongtaihuifu_fuwushang.equals(tuiSongMsgType)
				|| TuiSongMsgType.dongtaihuifu_geren.equals(tuiSongMsgType)
				|| TuiSongMsgType.dongtaihuifu_qiye.equals(tuiSongMsgType) || TuiSongMsgType.none.equals(tuiSongMsgType);
	}

	/**
	 * The handler parses the JSON into DynamicDetail and does nothing unless both it and its
	 * result are non-null. Each text line is hidden when its value is empty and shown when it is
	 * non-empty. When a value is null, that line's visibility is left as it was, but its text is
	 * still set.
	 */
	private void GetDynamicDetail() {
		int rid = renwu.getTaskId();
		WebTool.getIntance().cus_recentDetail(rid, new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				DynamicDetail dd = Common.initObjWithJsonStr(msg.obj.toString(), DynamicDetail.class);
				if (dd != null && dd.getResult() != null) {
					DynamicDetail.Result result = dd.getResult();
					if (result.getLinkman() != null) {
						tv_dynamic_linkman.setVisibility(result.getLinkman().length() > 0 ? View.VISIBLE : View.GONE);
					}
					tv_dynamic_linkman.setText("联系对象：" + result.getLinkman());
					if (result.getOrderName() != null) {
						tv_dynamic_order.setVisibility(result.getOrderName().length() > 0 ? View.VISIBLE : View.GONE);
					}
					tv_dynamic_order.setText("相关客单：" + result.getOrderName());
					if (result.getLocal() != null) {
						tv_dynamic_location.setVisibility(result.getLocal().length() > 0 ? View.VISIBLE : View.GONE);
					}
					tv_dynamic_location.setText(result.getLocal());
					iv_dynamic_location.setImageResource(R.drawable.kehu_loacation_pressed);
					// The icon copies the location text's visibility, so the two always show or
					// hide together.
					iv_dynamic_location.setVisibility(tv_dynamic_location.getVisibility());

				}
			}
		});

	}

	@Override
	public void ChuliData(boolean init, Message msg) {
		try {
			if (null != xinXi_duihuaFragment) {
				if (xinXi_duihuaFragment.getListView() != null) {
					MyListView listview = xinXi_duihuaFragment.getListView();
					// This is the setTag key that marks the list once the header is attached. A
					// later response finds the tag and skips the setup, so the header is never
					// added twice.
					int viewTag = 83886080;
					if (listview != null && listview.getAdapter() == null && listview.getTag(viewTag) == null) {
						MyListViewDefaultContro.init(false, true, 4,
								getActivity(), listview, null, xinXi_duihuaFragment.getListener_refresh());
						// Checking getAdapter() == null keeps addHeaderView ahead of any
						// setAdapter call, which older Android versions require.
						initDongTaiView();
						listview.addHeaderView(dongtaiView);
						listview.setTag(viewTag, true);
					}
				}
				xinXi_duihuaFragment.notifyDataSetChanged();
				Data_KeHu_queryReply data_KeHu_queryReply = Common.initObjWithJsonStr(msg.obj.toString(),
						Data_KeHu_queryReply.class);
				QueryMsgInfo queryMsgInfo = data_KeHu_queryReply.toQueryMsgInfo();
				queryMsgInfo.setXiaoToda(false);
				// The data is sorted before setData, so the list receives it in time order whether
				// it is a first page or an added one.
				queryMsgInfo.sortDatasByTime();
				xinXi_duihuaFragment.setData(queryMsgInfo, init);
				// Only reached when getDataFromServer(false) used h_init. The load-more handler
				// always passes true, so it never scrolls.
				if (init == false) {
					try {
						xinXi_duihuaFragment.getListView().setSelection(0);
					} catch (Exception e) {
						LogTool.ex(e);
					}
				}
			}
		} catch (Exception e) {
			LogTool.ex(e);
		}

	}

	/**
	 * Fills the header from backData.data_keHu_Recent, which must already be set, and ends by
	 * starting the detail request. Each call therefore sends one more cus_recentDetail request.
	 * getContent() must be non-null because its length decides whether the text shows.
	 */
	public void initDongTaiView() {
		if (dongtaiView == null) {
			dongtaiView = getActivity().getLayoutInflater().inflate(R.layout.item_kehu_new_dongtai, null);
		}
		tv_name = (TextView) dongtaiView.findViewById(R.id.tv_name);
		tv_content = (TextView) dongtaiView.findViewById(R.id.tv_content);
		tv_huifu = (TextView) dongtaiView.findViewById(R.id.tv_huifu);
		tv_dynamic_linkman = (TextView) dongtaiView.findViewById(R.id.tv_dynamic_linkman);
		tv_dynamic_order = (TextView) dongtaiView.findViewById(R.id.tv_dynamic_order);
		tv_dynamic_location = (TextView) dongtaiView.findViewById(R.id.tv_dynamic_location);
		iv_dynamic_location = (ImageView) dongtaiView.findViewById(R.id.iv_dynamic_location);
		tv_time_update = (TextView) dongtaiView.findViewById(R.id.tv_time_update);
		tv_dynamic_luyin_time = (TextView) dongtaiView.findViewById(R.id.tv_dynamic_luyin_time);
		vg_play = (RelativeLayout) dongtaiView.findViewById(R.id.vg_play);
		imgv_head = (ImageView) dongtaiView.findViewById(R.id.imgv_head);
		gv_dongtai_pic = (GridView) dongtaiView.findViewById(R.id.gv_dongtai_pic);

		tv_name.setText(backData.data_keHu_Recent.getUsername());
		tv_time_update.setText(Common.Time_ToString(backData.data_keHu_Recent.getPubTime()));
		tv_content.setText(backData.data_keHu_Recent.getContent());
		tv_content.setVisibility(backData.data_keHu_Recent.getContent().length() > 0 ? View.VISIBLE : View.GONE);
		// For example, a time of 12 displays "12'". The play area below is shown only when that
		// time is above 0.
		tv_dynamic_luyin_time.setText(backData.data_keHu_Recent.getTime() + "\'");
		tv_huifu.setText("回复");
		vg_play.setVisibility(backData.data_keHu_Recent.getTime() > 0 ? View.VISIBLE : View.GONE);
		vg_play.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A fresh helper is made on every tap and stopPlaying runs on it before
				// startPlaying. Any helper from an earlier tap is no longer referenced here.
				mediaHelper = new MediaHelper(getActivity());
				mediaHelper.stopPlaying();
				mediaHelper.startPlaying(backData.data_keHu_Recent.getAudio());
			};
		});

		// The head image loads through ImageHelper into imgv_head instead of being set directly.
		ImageHelper.Command cmd = ImageHelper.Command.getIntance(backData.data_keHu_Recent.getHHead(), this, imgv_head);

		ImageHelper.a0_getInstance().a0_loadImageFromUrl(cmd);
		// The picture grid is visible only when an attachment list exists; it is then given a new
		// adapter filled with those attachments.
		gv_dongtai_pic.setVisibility(backData.data_keHu_Recent.getAttach() != null ? View.VISIBLE : View.GONE);
		if (backData.data_keHu_Recent.getAttach() != null) {
			Ada_geren_dongtai_gridview ada = new Ada_geren_dongtai_gridview(getActivity());
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) gv_dongtai_pic.getLayoutParams();
			if (ada != null) {
				gv_dongtai_pic.setAdapter(ada);
			}
			ada.initData(backData.data_keHu_Recent.getAttach(), 0);
		}

		// 获取联系对象，相关客单，位置信息
		GetDynamicDetail();
	}

	@Override
	public void getDataFromServer(final boolean init) {
		try {
			Object obj = App.getData(getActivity().getIntent());
			if (obj != null && obj instanceof BackData) {
				backData = (BackData) obj;
				renwu = backData.renwu;
				setTitle(renwu.getTaskName());
				initFragment();
				send_recvUser.clear();
				final int taskId = renwu.getTaoLunId();
				send_recvUser.add(taskId);
				if (taskId < 1) {
					LogTool.p("任务id为0");
				}
				Handler h_init = new Handler() {
					public void handleMessage(android.os.Message msg) {
						super.handleMessage(msg);
						ChuliData(init, msg);

					}
				};
				// When init is true, initNewId runs. When init is false, a refresh listener
				// fetches earlier replies before getFirstId() and passes them through ChuliData.
				if (init) {
					initNewId(init);
				} else {
					final Handler handler_loadMore = new Handler() {
						public void handleMessage(android.os.Message msg) {
							super.handleMessage(msg);
							// Always passes true, so this path appends data and does not scroll to
							// the top.
							ChuliData(true, msg);
							xinXi_duihuaFragment.notifyDataSetChanged();
						}
					};
					if (xinXi_duihuaFragment != null) {
						xinXi_duihuaFragment.setListener_refresh(new MyListViewDefaultContro.Listener_Refresh() {
							public void refresh(MyListView listview) {
								WebTool.getIntance().KeHu_queryReply(taskId, 4, 0,
										xinXi_duihuaFragment.getFirstId(), handler_loadMore);
							}
						});
					}
				}
				// Sent for both values of init. The result goes to ChuliData with the caller's
				// init. This call passes 6 and getLastId(), while the refresh listener passes 4
				// and getFirstId().
				WebTool.getIntance().KeHu_queryReply(taskId, 6, xinXi_duihuaFragment.getLastId(), 0, h_init);
			}
		} catch (Exception e) {
			LogTool.ex(e);
		}

	}
}
