/*
 * Runs one chat conversation screen. It reads the conversation from the "data" argument, sets the
 * title and members button, and adds a message-list fragment and an input fragment. History pages
 * are fetched through WebTool into handler_loadMore. Sends go out with a per-send handler whose
 * success reply makes sendMsgEnd append a local copy. Push updates from TuiSongCache, registered
 * in onCreateView and removed in onDestroy, add incoming messages for this conversation or close
 * the screen when it is deleted, when you are removed, or when only one member remains.
 */
package com.rq.vgo.yuxiao.secondedition.qixin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rich.vgo.App;
import com.rich.vgo.Data.Datas;
import com.rich.vgo.Data.renwu.Data_RenWu_list_Info;
import com.rich.vgo.R;
import com.rich.vgo.kehu_new.data.Data_KeHu_queryRecent;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.tool.tuisong.TuiSongCache;
import com.rich.vgo.tool.tuisong.TuiSongMsgData;
import com.rich.vgo.tool.tuisong.TuiSongMsgType;
import com.rich.vgo.tool.tuisong.TuisongBean;
import com.rich.vgo.tool.ui.listview.MyListView;
import com.rich.vgo.tool.ui.listview.MyListViewDefaultContro;
import com.rq.vgo.yuxiao.secondedition.data.QixinTalkInfo;
import com.rq.vgo.yuxiao.secondedition.data.QueryQiXinInfo;

import java.io.File;
import java.io.Serializable;
import java.util.Iterator;

/**
 * 信息对话
 */
public class XinXi_wodeduihuaFragment extends ParentFragment {
	/**
	 * Per-screen conversation state; getDataFromServer sets only talkUser, so title stays null and
	 * isNoScroll false on that path.
	 */
	public static class BackData {
		public Data_KeHu_queryRecent.DataList data_keHu_Recent;
		public Data_RenWu_list_Info.InnerData renwu;
		public QueryQiXinInfo.InnerData talkUser;
		public String title;
		public boolean isNoScroll;// 是否不自动滑动到底部

	}

	public static Intent getIntent_(BackData backData) {
		return App.getIntent(backData);
	}

	/**
	 * Next history page to request: set to 1 on first load and raised by ChuliData only when a
	 * page has rows, so an empty page is asked for again on the next pull.
	 */
	public int pageNum;
	public int pageSize = 10;
	/**
	 * Passed with the file to work_messageSend for image and voice sends only.
	 */
	public String contentKey = "content";
	public BackData backData;

	public XinXi_duihuaFragment xinXi_duihuaFragment;
	public XinXi_inputFragment xinXi_inputFragment;

	/**
	 * 初始化 inputfragment 设置发送监听
	 */
	public void initInputFragmentListener() {
		xinXi_inputFragment
				.setFaSongListener(new XinXi_inputFragment.FaSongListener() {

					@Override
					public void doFaSong(final XinXi_inputFragment.FaSongData faSongData) {
						// The reply may come as a JsonResult or as a String to parse; any other
						// obj leaves j null, so getMessage throws and the error is logged. Status
						// 0 appends the sent message; status 992 finishes the activity after 1.5
						// s.
						Handler handler = new Handler() {

							public void handleMessage(android.os.Message msg) {
								super.handleMessage(msg);
								JsonResult j = null;
								try {
									if (msg.obj instanceof JsonResult) {
										j = (JsonResult) msg.obj;
									} else if (msg.obj instanceof String) {
										j = JsonResult.getInstance(((String) msg.obj));
									}
									LogTool.p(j.getMessage());
									if (j.getStatus() == 0) {
										sendMsgEnd(faSongData, j);
									} else if (j.getStatus() == 992) {
										this.postDelayed(new Runnable() {
											
											@Override
											public void run() {
												if (getActivity() != null) {
													getActivity().finish();
												}
											}
										}, 1500);
									}
								} catch (Exception e) {
									LogTool.ex(e);
								}
							}
						};
						LogTool.p("信息发送中");
						try {
							if (xinXi_duihuaFragment != null) {
								xinXi_duihuaFragment.showLastItem();
							}
						} catch (Exception e) {
							LogTool.ex(e);
						}
						// Text is sent as type 0 with no file; for image and voice, content must
						// be a File, because it is cast for upload.
						if (faSongData.type == XinXi_inputFragment.InputType.wenzi) {
							WebTool.getIntance()
									.work_messageSend(backData.talkUser.getId(), null,
											faSongData.content.toString(), 0, -1, null, null, null, -1,
											handler);
						} else {
							showToast(
									"正在发送"
											+ (faSongData.type == XinXi_inputFragment.InputType.tupian
													? "图片" : "语音"),
									2500);

							// 消息类型: 1 图片, 2 语音
							int type = faSongData.type == XinXi_inputFragment.InputType.tupian
									? 1
									: 2;

							WebTool.getIntance()
									.work_messageSend(backData.talkUser.getId(), null,
											faSongData.content.toString(), type, -1, null, contentKey,
											(File) faSongData.content, faSongData.time, handler);
						}

					}
				});
	}

	/**
	 * 用于合成返回的自己发送的信息
	 * 
	 * @param faSongData
	 * @param j
	 */
	public void sendMsgEnd(XinXi_inputFragment.FaSongData faSongData, JsonResult j) {
		try {
			QixinTalkInfo sends = new QixinTalkInfo();
			QixinTalkInfo.InnerData send = new QixinTalkInfo.InnerData();
			send.setSendUserHead(Datas.getUserinfo().getHead_m());
			send.setSendUserId(Datas.getUserinfo().getUserId());
			send.setSendLoginId(Datas.getUserinfo().getLoginId());
			send.setSendUserName(Datas.getUserinfo().getNickname());
			send.setSendComName(Datas.getUserinfo().getComName());
			if (faSongData.type == XinXi_inputFragment.InputType.wenzi) {
				send.setMsgContent(faSongData.content.toString());
			} else if (faSongData.type == XinXi_inputFragment.InputType.tupian) {
				send.setMsgType(1);
				send.setMsgContent((String) j.get("result"));
			} else if (faSongData.type == XinXi_inputFragment.InputType.yuyin) {
				send.setMsgType(2);
				send.setMsgTime(faSongData.time);
				send.setMsgContent((String) j.get("result"));
			}
			// The long is divided by 1000 before widening, so nowTime holds whole seconds.
			double nowTime = System.currentTimeMillis() / 1000;
			double fisrtTime = xinXi_duihuaFragment.getFirstTime();
			// The time label is shown only if more than 60 s passed since the last row: last at
			// 1000, now 1075 gives 75, so it shows; now 1050 gives 50, so it does not.
			send.setShowSendTime(((nowTime - fisrtTime) > 60));
			send.setSendTime(nowTime);
			send.setId(xinXi_duihuaFragment.getFirstId() + 1);
			sends.getDatas().add(send);
			xinXi_duihuaFragment.setData(sends, true, true);
		} catch (Exception e) {
		}
	}

	/**
	 * Each push kind is matched on talkId against this conversation. In the first two branches a
	 * null backData throws and is silently ignored.
	 */
	TuiSongCache.DataChagedListener dataChagedListener = new TuiSongCache.DataChagedListener() {

		@Override
		public void update(TuiSongMsgData msgData, TuisongBean bean) {
			if (msgData == TuiSongMsgData.Qixin) {
				try {
					if (bean.getTalkId() == backData.talkUser.getId()) {
						recieveNew(bean);
					}
				} catch (Exception e) {
				}

			}
			if (msgData == TuiSongMsgData.QixinDel || msgData == TuiSongMsgData.QixinKickYou) {
				try {
					if (bean.getTalkId() == backData.talkUser.getId()) {
						showToast(msgData == TuiSongMsgData.QixinKickYou ? "你被移出了聊天室" : "聊天室已被删除");
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								if (getActivity() != null) {
									getActivity().finish();
								}
							}
						}, 1500);
					}
				} catch (Exception e) {
				}
			}
			if (msgData == TuiSongMsgData.QixinQuit && backData != null && backData.talkUser != null
					&& bean.getTalkId() == backData.talkUser.getId()) {
				// Removes only the first member whose user id equals the sender's.
				Iterator<QueryQiXinInfo.Member> iterator = backData.talkUser.getMembers().iterator();
				while (iterator.hasNext()) {
					QueryQiXinInfo.Member m = iterator.next();
					if (m.getMemberUserId() == bean.getSendUserId()) {
						iterator.remove();
						break;
					}
				}
				// With one member or fewer left, RESULT_OK is set and the activity finishes after
				// 1.5 s.
				if (backData.talkUser.getMembers().size() <= 1) {
					showToast("对话只剩下自己，聊天室自动解散");
					Handler h = new Handler();
					h.postDelayed(new Runnable() {

						@Override
						public void run() {
							if (getActivity() != null) {
								getActivity().setResult(Activity.RESULT_OK);
								getActivity().finish();
							}
						}
					}, 1500);
				} else {
					showToast(bean.getSendUserName() + "退出了对话");
				}
			}
		}
	};

	/**
	 * 接收到新的消息后
	 * 
	 * @param bean
	 */
	public void recieveNew(TuisongBean bean) {
		try {
			QixinTalkInfo senQixinTalkInfo = new QixinTalkInfo();
			QixinTalkInfo.InnerData send = new QixinTalkInfo.InnerData();
			send.setSendUserHead(bean.getSendUserHead());
			send.setSendUserId(bean.getSendUserId());
			send.setSendLoginId(bean.getSendLoginId());
			send.setSendUserName(bean.getSendUserName());
			send.setMsgType(bean.getTalkType());
			send.setMsgContent(bean.getTalkContent());
			// A sendTime of 0 falls back to the current time in whole seconds.
			double nowTime = bean.getSendTime() == 0 ? (System.currentTimeMillis() / 1000)
					: bean.getSendTime();
			double fisrtTime = xinXi_duihuaFragment.getFirstTime();
			send.setShowSendTime((nowTime - fisrtTime) > 60);
			send.setSendTime(nowTime);
			send.setId(xinXi_duihuaFragment.getFirstId() + 1);
			senQixinTalkInfo.getDatas().add(send);
			xinXi_duihuaFragment.setData(senQixinTalkInfo, true, true);
		} catch (Exception e) {

		}
	}

	/**
	 * 初始化fragment
	 */
	public void initFragment() {
		// Runs only once per instance. The list fragment goes through the child fragment manager,
		// the input fragment through getFragmentManager.
		if (xinXi_duihuaFragment == null) {
			xinXi_duihuaFragment = new XinXi_duihuaFragment();
			xinXi_duihuaFragment.isNoScroll = backData != null ? backData.isNoScroll : false;
			FragmentTransaction transaction = getChildFragmentManager()
					.beginTransaction();
			transaction.replace(R.id.re_content, xinXi_duihuaFragment);
			transaction.commit();
			xinXi_inputFragment = new XinXi_inputFragment();
			FragmentTransaction transaction2 = getFragmentManager()
					.beginTransaction();
			transaction2.replace(R.id.re_input, xinXi_inputFragment);
			transaction2.commit();
			if (backData != null && backData.talkUser != null) {
				// A fragment commit runs asynchronously, so this listener is set before the list
				// fragment's initViews reads it.
				xinXi_duihuaFragment.setListener_refresh(new MyListViewDefaultContro.Listener_Refresh() {

					@Override
					public void refresh(MyListView llistView) {
						// Stores the new request id in getContent, so only the reply to the latest
						// fetch is handled.
						getContent = WebTool.getIntance().work_messageFind(
								backData.talkUser.getId(), pageNum, pageSize, handler_loadMore);
					}
				});
			}

			initInputFragmentListener();
		}
	}

	@Override
	public void initViews() {
		super.initViews();

	}

	@Override
	public void initUiData() {
		super.initUiData();
		getDataFromServer();
		// Consumes the back press only to close the input's open bottom panel; otherwise it
		// returns false.
		addOnBackPressedListener(new OnBackPressedListener() {

			@Override
			public boolean backPressed() {
				// 判断是否输入框上滑
				boolean result = false;
				if (xinXi_inputFragment != null) {
					if (xinXi_inputFragment.bottomIsShown()) {
						xinXi_inputFragment.hideTupian();
						result = true;
					}
				}
				return result;
			}
		});
	}

	public void getDataFromServer() {
		try {
			// A missing or wrong-typed argument shows a toast and finishes the activity; a null
			// arguments bundle throws and is only logged.
			Serializable data = getArguments().getSerializable("data");
			if (data instanceof QueryQiXinInfo.InnerData) {
				backData = new BackData();
				backData.talkUser = (QueryQiXinInfo.InnerData) data;

				// backData was just created, so title is empty and this branch always runs:
				// talkTitle if set, else the member names.
				if (TextUtils.isEmpty(backData.title)) {
					setTitle(TextUtils.isEmpty(backData.talkUser.talkTitle)
							? backData.talkUser.getMemberNames() : backData.talkUser.talkTitle);
				} else {
					setTitle(backData.title);
				}

				if (backData.talkUser.members.size() > 0) {
					// More than two members gets the group icon; one or two get the single icon.
					setRightBtnResouse(backData.talkUser.members.size() > 2
							? R.drawable.icon_qixin_multi : R.drawable.icon_qixin_single);
					setRigthBtnText("成员");
				}

				initFragment();

				// Set after initFragment so the first fetch always asks for page 1.
				pageNum = 1;

				getContent = WebTool.getIntance().work_messageFind(backData.talkUser.getId(),
						pageNum, pageSize, handler_loadMore);
			} else {
				showToast("参数错误");
				getActivity().finish();
			}
		} catch (Exception e) {
			LogTool.ex(e);
		}
	}

	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		// Request code 88 is matched in onActivityResult, where RESULT_OK finishes this screen.
		if (v == btn_title_right) {
			new ActSkip().goFragmentForResult(getActivity(),
					App.getIntent(backData.talkUser), new Qixin_member_management(), 88);
		}
	}

	/**
	 * Id returned by the latest history request; handler_loadMore ignores replies with a different
	 * what.
	 */
	public int getContent;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_xinxi_wodeduihua, container,
				false);
		initViews();
		initUiData();
		TuiSongCache.getIntentce().addListener(dataChagedListener);
		return parent;
	}

	/**
	 * True only for the sixing and none push types.
	 */
	public boolean checkTuiSong(TuiSongMsgType tuiSongMsgType) {
		return TuiSongMsgType.sixing.equals(tuiSongMsgType)
				|| TuiSongMsgType.none.equals(tuiSongMsgType);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		TuiSongCache.getIntentce().removeListener(dataChagedListener);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result goes to the input fragment first; only code 88 with RESULT_OK is handled
		// here.
		if (xinXi_inputFragment != null) {
			xinXi_inputFragment.onActivityResult(requestCode, resultCode, data);
		}
		if (requestCode == 88 && resultCode == Activity.RESULT_OK) {
			getActivity().finish();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (backData != null && backData.talkUser != null) {
			// Recomputes the title on each resume from talkTitle or the member names.
			setTitle(TextUtils.isEmpty(backData.talkUser.talkTitle) ? backData.talkUser.getMemberNames() : backData.talkUser.talkTitle);
		}
	}

	/**
	 * 处理数据
	 * 
	 * @param isMore
	 *            true 加载更多 false 重新刷新
	 * @param message
	 */
	public void ChuliData(boolean isMore, Message message) {
		// Appends or replaces rows from a history reply. When the page has rows, pageNum moves on:
		// page 1 with 10 rows makes pageNum 2.
		try {
			if (xinXi_duihuaFragment != null) {
				JsonResult j = (JsonResult) message.obj;
				QixinTalkInfo queryMsgInfo = new QixinTalkInfo();
				queryMsgInfo.initWithJsonResult(j);
				if (queryMsgInfo.datas.size() > 0) {
					pageNum++;
				}
				xinXi_duihuaFragment.setData(queryMsgInfo, isMore, false);
				if (queryMsgInfo.datas.size() == 0) {// 强制调用刷新
					xinXi_duihuaFragment.notifyDataSetChanged();
				}
			}
		} catch (Exception e) {
			LogTool.ex(e);
		}

	}

	final Handler handler_loadMore = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			// If the list already has rows, the page is added to them; if it is empty, the page
			// replaces the list, as for the first load.
			if (getContent == msg.what) {
				if (xinXi_duihuaFragment.adapter != null
						&& xinXi_duihuaFragment.adapter.getCount() > 0) {
					ChuliData(true, msg);
				} else {
					ChuliData(false, msg);
				}
			}
		}
	};

	public void getNewData() {
	}
}
