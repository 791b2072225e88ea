/*
 * Conversation screen with one partner. It reads BackData from the hosting activity's intent and
 * embeds XinXi_duihuaFragment for messages and XinXi_inputFragment for composing. Messages are
 * fetched with info_queryMsg and sent with sendMsgToServer. A resume, a successful send or a
 * sixing or none push event all reach getNewData through handler_refresh. The first fetch sets up
 * pull-to-refresh for older pages, and later fetches pass firstId taken from the list. Subclasses
 * can redirect sending with initSendInfo and by filling send_recvUser.
 */
package com.rich.vgo.wangzhi.fragment.luyin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rich.vgo.App;
import com.rich.vgo.Data.renwu.Data_RenWu_list_Info;
import com.rich.vgo.Data.xinxi.QueryDialogueInfo;
import com.rich.vgo.Data.xinxi.QueryMsgInfo;
import com.rich.vgo.R;
import com.rich.vgo.kehu_new.data.Data_KeHu_queryRecent;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.tool.tuisong.TuiSongDatatore;
import com.rich.vgo.tool.tuisong.TuiSongMsgType;
import com.rich.vgo.tool.ui.listview.MyListView;
import com.rich.vgo.tool.ui.listview.MyListViewDefaultContro;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 消息对话
 */
public class XinXi_wodeduihuaFragment extends ParentFragment {
	/**
	 * Arguments travel through App.getIntent and App.getData. talkUser is read without null checks
	 * on the fetch path, and a non-empty title overrides the default heading.
	 */
	public static class BackData {
		public boolean isNoScroll;
		public QueryDialogueInfo.InnerData talkUser;
		public Data_KeHu_queryRecent.DataList data_keHu_Recent;
		public String title;
		public Data_RenWu_list_Info.InnerData renwu;
	}

	public BackData backData;

	public XinXi_duihuaFragment xinXi_duihuaFragment;
	public XinXi_inputFragment xinXi_inputFragment;

	/**
	 * Recipient ids for every send. initFragment fills it with the partner's other id, or a
	 * subclass fills it. It is handed to sendMsgToServer as this same list.
	 */
	public ArrayList<Integer> send_recvUser = new ArrayList<Integer>();
	/**
	 * Default endpoint and form keys; initSendInfo overrides all three at once.
	 */
	public String send_msgUrl = "info/sendMsg.go";
	public String send_recvUserKey = "recvUser";
	public String send_contentKey = "content";

	public static Intent getIntent_(BackData reciveData) {
		return App.getIntent(reciveData);
	}

	public void initSendInfo(String msgUrl, String recevUserKey, String contentKey) {
		this.send_contentKey = contentKey;
		this.send_msgUrl = msgUrl;
		this.send_recvUserKey = recevUserKey;
	}

	public ArrayList<Integer> getRecvUser() {
		return send_recvUser;
	}

	public void initInputFragmentListener() {
		xinXi_inputFragment.setFaSongListener(new XinXi_inputFragment.FaSongListener() {

			@Override
			public void doFaSong(XinXi_inputFragment.FaSongData faSongData) {

				final Handler handler = new Handler() {
					public void handleMessage(android.os.Message msg) {
						super.handleMessage(msg);
						try {
							JsonResult jsonResult = null;

							// A reply may arrive as a JsonResult or as a raw String. Any other obj
							// leaves jsonResult null, so getMessage throws and the error is only
							// logged.
							if (msg.obj instanceof JsonResult) {
								jsonResult = (JsonResult) msg.obj;
							} else if (msg.obj instanceof String) {
								jsonResult = JsonResult.getInstance((String) msg.obj);
							}

							LogTool.p(jsonResult.getMessage());

							// Only status 0 counts as success and restarts the refresh cycle
							// through sendMsgEnd.
							if (jsonResult.getStatus() == 0) {
								sendMsgEnd();
							}
						} catch (Exception e) {
							LogTool.ex(e);
						}

					};
				};

				LogTool.p("信息发送中");
				try {
					if (xinXi_duihuaFragment != null)
						xinXi_duihuaFragment.showLastItem();
				} catch (Exception e) {
					LogTool.ex(e);
				}
				// A text send puts content's string in the content field and no file. Any other
				// type casts content to File and sends it with faSongData.time, with the text
				// null.
				if (faSongData.type == XinXi_inputFragment.InputType.wenzi) {

					WebTool.getIntance().sendMsgToServer(send_msgUrl, send_recvUserKey, getRecvUser(),
							send_contentKey, faSongData.content.toString(),
							send_contentKey, null, 0L,
							handler);

				} else {

					WebTool.getIntance().sendMsgToServer(send_msgUrl, send_recvUserKey, getRecvUser(),
							send_contentKey, null,
							send_contentKey, (File) faSongData.content, faSongData.time,
							handler);
				}

			}
		});
	}

	public void sendMsgEnd() {
		refreshData();
	}

	public void initFragment() {
		// The null check makes this run once, so repeated fetches do not add the child fragments
		// again. isNoScroll is copied before the commit.
		if (xinXi_duihuaFragment == null) {
			xinXi_duihuaFragment = new XinXi_duihuaFragment();
			xinXi_duihuaFragment.isNoScroll = backData != null ? backData.isNoScroll : false;

			FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
			transaction.replace(R.id.re_content, xinXi_duihuaFragment);
			transaction.commit();

			xinXi_inputFragment = new XinXi_inputFragment();
			FragmentTransaction transaction2 = getFragmentManager().beginTransaction();
			transaction2.replace(R.id.re_input, xinXi_inputFragment);
			transaction2.commit();

			// Without BackData, no send listener is attached and the recipient list stays empty.
			if (backData != null) {
				try {
					initInputFragmentListener();

					send_recvUser.clear();
					send_recvUser.add(backData.talkUser.getOtherId());
				} catch (Exception e) {
					LogTool.ex(e);
				}
			}

		}
	}

	@Override
	public void initUiData() {
		super.initUiData();
		// A back press first closes the input fragment's bottom panel if it is shown and reports
		// the press handled; otherwise it returns false.
		addOnBackPressedListener(new OnBackPressedListener() {

			@Override
			public boolean backPressed() {
				boolean isDeal = false;
				if (xinXi_inputFragment != null && xinXi_inputFragment.bottomIsShown()) {
					xinXi_inputFragment.hideTupian();
					isDeal = true;
				}

				return isDeal;
			};
		});

	}

	/**
	 * Stays true until the first getNewData call, which picks the load-older setup path.
	 */
	boolean first = true;

	/**
	 * newData becomes setData's showInFront flag: true appends to the list and false replaces it.
	 * Nothing happens before the list fragment exists.
	 */
	public void ChuliData(boolean newData, Message msg) {
		try {
			if (xinXi_duihuaFragment == null)
				return;
			JsonResult jsonResult = (JsonResult) msg.obj;

			QueryMsgInfo queryMsgInfo = new QueryMsgInfo();
			queryMsgInfo.initWithJsonResult(jsonResult);
			queryMsgInfo.convertByTalkUser(backData.talkUser);

			xinXi_duihuaFragment.setData(queryMsgInfo, newData);

		} catch (Exception e) {
			LogTool.ex(e);
		}
	}

	public int firstId;
	public int lastId;

	public void getDataFromServer(final boolean newData) {
		try {

			// Arguments come from the activity's intent, not from fragment arguments. An absent
			// object or one of another type makes the whole call a no-op.
			Object object = App.getData(getActivity().getIntent());

			if (object != null && object instanceof BackData) {

				backData = (BackData) object;

				if (backData.title != null && backData.title.length() > 0)
					setTitle(backData.title);
				else
					setTitle("与" + backData.talkUser.getOtherName() + "的对话");

				initFragment();

				Handler handler = new Handler() {
					public void handleMessage(android.os.Message msg) {
						super.handleMessage(msg);
						ChuliData(newData, msg);
					};
				};

				// With newData, firstId is refreshed from the id of the list's last row. Otherwise
				// a pull-to-refresh listener is installed that requests older pages before
				// getLastId (row 0's id); those replies are appended and the list view is told to
				// redraw.
				if (newData) {
					initNewId(newData);
				} else {
					final Handler handler_loadMore = new Handler() {
						public void handleMessage(android.os.Message msg) {
							super.handleMessage(msg);
							ChuliData(true, msg);
							xinXi_duihuaFragment.notifyDataSetChanged();

						};
					};
					if (xinXi_duihuaFragment != null)
						xinXi_duihuaFragment.setListener_refresh(new MyListViewDefaultContro.Listener_Refresh() {

							@Override
							public void refresh(MyListView listView) {
								WebTool.getIntance().info_queryMsg(1, 4, 0, getLastId(), backData.talkUser.getOtherId(), handler_loadMore);
							}
						});
				}

				// On the very first call firstId is still 0, because initNewId runs only when
				// newData is true.
				WebTool.getIntance().info_queryMsg(1, 6, firstId, 0, backData.talkUser.getOtherId(), handler);
			}
		} catch (Exception e) {
			LogTool.ex(e);
		}
	}

	public int getLastId() {
		// Caches the id of list row 0. It throws if the list fragment does not exist yet.
		lastId = xinXi_duihuaFragment.getLastId();

		return lastId;
	}

	/**
	 * @newData 为true是获取最新数据。否则表示从第一个开始获取旧数据
	 */
	public void initNewId(final boolean newData) {
		if (newData) {
			firstId = xinXi_duihuaFragment.getFirstId();
		}

	}

	public void getNewData() {
		// The first call after construction fetches with newData false, which also installs
		// pull-to-refresh. Every later call uses true, since first is never set back.
		if (first) {
			getDataFromServer(false);
			first = false;
		} else {
			getDataFromServer(true);
		}
	}

	TuiSongDatatore.DataChagedListener dataChagedListener = new TuiSongDatatore.DataChagedListener() {
		public void update(TuiSongMsgType changedType) {
			// Goes through handler_refresh rather than calling getNewData directly, so the fetch
			// runs on the handler's thread.
			if (checkTuiSong(changedType))
				handler_refresh.sendEmptyMessage(0);
		}
	};

	public void initViews() {
		super.initViews();

		if (btn_title_right != null)
			btn_title_right.setVisibility(View.INVISIBLE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_xinxi_wodeduihua, container, false);
		initViews();
		initUiData();

		// Paired with the removal in onDestroy.
		TuiSongDatatore.getIntentce().addListener(dataChagedListener);

		return parent;
	}

	public boolean checkTuiSong(TuiSongMsgType changedType) {
		return TuiSongMsgType.sixing.equals(changedType) || TuiSongMsgType.none.equals(changedType);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		TuiSongDatatore.getIntentce().removeListener(dataChagedListener);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (xinXi_inputFragment != null) {
			xinXi_inputFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshData();
	}

	/**
	 * A cancelled Timer cannot schedule again, so startRefreshDataThread cancels the old one and
	 * builds a new one each time.
	 */
	Timer timer = new Timer();

	public void startRefreshDataThread() {
		stopRefreshDataThread();
		timer = new Timer();
		TimerTask timerTask = new TimerTask() {

			@Override
			public void run() {
				handler_refresh.sendEmptyMessage(0);
			}
		};

		// Schedules a single task with delay 0: each start gives one refresh, not a repeating
		// poll.
		timer.schedule(timerTask, 0);
	}

	public void stopRefreshDataThread() {
		if (timer != null)
			timer.cancel();
	}

	/**
	 * Created with the fragment, so it is bound to the constructing thread's looper and getNewData
	 * runs there.
	 */
	Handler handler_refresh = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			getNewData();
		}
	};

	@Override
	public void onPause() {
		super.onPause();
		// Cancels a refresh task that has not run yet.
		stopRefreshDataThread();
	}

	@Override
	public void refreshData() {
		super.refreshData();
		startRefreshDataThread();
	}

}
