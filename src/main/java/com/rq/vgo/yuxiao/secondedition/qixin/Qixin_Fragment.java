/*
 * Shows the signed-in user's conversation list and opens or creates conversations from it.
 * initUiData fetches the list through WebTool.work_talkFind and binds it to one Ada_Qixin adapter,
 * which is created on the first result and refilled afterwards. The list reloads on resume, on
 * pull-to-refresh and when TuiSongCache reports a conversation-related push. The listener is added
 * in onCreateView and removed in onDestroy. The static talkTo and createDialog send a
 * "#talk$$create#" style message via HandlerHelper and, if the reply carries a "spread" map, open
 * XinXi_wodeduihuaFragment with the resulting QueryQiXinInfo.InnerData.
 */
package com.rq.vgo.yuxiao.secondedition.qixin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.rich.vgo.App;
import com.rich.vgo.Data.Datas;
import com.rich.vgo.Data.DepartMent_renInfo;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.tool.tuisong.TuiSongCache;
import com.rich.vgo.tool.tuisong.TuiSongMsgData;
import com.rich.vgo.tool.tuisong.TuiSongMsgType;
import com.rich.vgo.tool.tuisong.TuisongBean;
import com.rich.vgo.tool.ui.listview.MyListView;
import com.rich.vgo.tool.ui.listview.MyListViewDefaultContro;
import com.rich.vgo.wangzhi.fragment.renwu.RenWu_XuanZeRenFragment;
import com.rq.vgo.yuxiao.secondedition.Qiye_contact_book_fragment;
import com.rq.vgo.yuxiao.secondedition.data.HandlerHelper;
import com.rq.vgo.yuxiao.secondedition.data.QueryQiXinInfo;
import com.rq.vgo.yuxiao.secondedition.data.RecvUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Qixin_Fragment extends ParentFragment {
	/**
	 * Lets only the first load show the wait dialog, so later refreshes reload without a spinner.
	 */
	boolean isFirst = true;
	MyListView listView;
	Ada_Qixin ada_xinXi;
	QueryQiXinInfo queryQixinInfo;
	HandlerHelper handlerHelper;
	/**
	 * Any of the five conversation push kinds (new message, quit, kick, kicked, delete) triggers a
	 * full reload; other push kinds are ignored.
	 */
	TuiSongCache.DataChagedListener dataChagedListener = new TuiSongCache.DataChagedListener() {

		@Override
		public void update(TuiSongMsgData data, TuisongBean tb) {
			if (data == TuiSongMsgData.Qixin || data == TuiSongMsgData.QixinQuit || data == TuiSongMsgData.QixinKickOther || data == TuiSongMsgData.QixinKickYou || data == TuiSongMsgData.QixinDel) {
				initUiData();
			}
		}
	};

	/**
	 * Starts a one-to-one conversation: the single user is wrapped in a list and sent with the
	 * default "#talk$$create#" string.
	 */
	public static void talkTo(Activity act, RecvUser user) {
		List<RecvUser> ll = new ArrayList<RecvUser>();
		ll.add(user);
		HandlerHelper hh = new HandlerHelper();
		hh.addFire("createDialog", new HandlerHelper.Fire() {

			@Override
			public void onResult(JsonResult jr) {
				// Only a HashMap under "spread" counts as success; it is copied field by field
				// into a new InnerData, whose initMembers is called before it goes into the
				// Intent.
				Object o = jr.get("spread");
				if (o instanceof HashMap) {
					QueryQiXinInfo.InnerData id = new QueryQiXinInfo.InnerData();
					Common.initFieldByHashMap(id, (HashMap<String, Object>) o);
					id.initMembers();
					Intent t = new Intent();
					t.putExtra("data", id);
					new ActSkip().goFragment(act, t, new XinXi_wodeduihuaFragment());
				} else {
					ParentActivity.showToast("发起对话失败");
				}

			}

			@Override
			public int OnFire(Handler h) {
				ParentActivity.showWaitDialog(0);
				return WebTool.getIntance().work_messageSend(-1, ll, "#talk$$create#", -1, -1, null, null, null, -1, h);
			}
		});

	}

	/**
	 * Opens the contact picker with the current user's id passed to addHuLue; the chosen people
	 * become the recipients of the create message.
	 */
	public static void createDialog(final Activity act, final String baseQueryStr, int mainCreatePerson, final Runnable rsun) {
		Qiye_contact_book_fragment.ContactData d = new Qiye_contact_book_fragment.ContactData();
		d.data = new RenWu_XuanZeRenFragment.Data();
		d.data.addHuLue(Datas.getUserinfo().getUserId());
		d.title = "新建对话";
		d.onChooseListener = new RenWu_XuanZeRenFragment.OnChooseListener() {

			@Override
			public void onChoose(ArrayList<DepartMent_renInfo.InnerData> id, final FragmentActivity ac) {

				if (id != null && id.size() > 0) {
					final ArrayList<RecvUser> al = new ArrayList<RecvUser>();
					for (int i = 0; i < id.size(); i++) {
						RecvUser u = new RecvUser();
						DepartMent_renInfo.InnerData in = id.get(i);
						u.head = in.getHead();
						// Falls back to the nickname when the real name is empty.
						u.username = TextUtils.isEmpty(in.getName()) ? in.getNickname() : in.getName();
						u.loginId = in.getLoginId();
						u.userId = in.getUserId();
						al.add(u);
					}
					HandlerHelper hh = new HandlerHelper();
					hh.addFire("createDialog", new HandlerHelper.Fire() {

						@Override
						public void onResult(JsonResult jr) {
							Object o = jr.get("spread");
							if (o instanceof HashMap) {
								QueryQiXinInfo.InnerData id = new QueryQiXinInfo.InnerData();
								Common.initFieldByHashMap(id, (HashMap<String, Object>) o);
								id.initMembers();
								Intent t = new Intent();
								t.putExtra("data", id);
								new ActSkip().goFragment(act, t, new XinXi_wodeduihuaFragment());
								// Closes the picker activity only after the new conversation
								// screen has been opened.
								ac.finish();
							} else {
								ParentActivity.showToast("创建失败");
							}
						}

						@Override
						public int OnFire(Handler h) {
							ParentActivity.showWaitDialog(0);
							// A null or empty baseQueryStr falls back to "#talk$$create#", which
							// is what the title button's null argument gets.
							return WebTool.getIntance().work_messageSend(-1, al, TextUtils.isEmpty(baseQueryStr) ? "#talk$$create#" : baseQueryStr, -1, -1, null, null, null, -1, h);
						}
					});
				} else {
					ParentActivity.showToast("没有选择人员");
					// An empty or null selection closes the picker without sending anything.
					ac.finish();
				}
			}
		};
		Intent t = App.getIntent(d);
		new ActSkip().goFragment(act, t, new Qiye_contact_book_fragment());
	}

	@Override
	public void OnClick_my(View v) {
		if (v.equals(btn_title_right)) {
			createDialog(getActivity(), null, -1, new Runnable() {

				@Override
				public void run() {
					initUiData();
				}
			});
		}
	}

	/**
	 * True only for the sixing and none push types.
	 */
	public boolean checkTuiSong(TuiSongMsgType mm) {
		return TuiSongMsgType.sixing.equals(mm) || TuiSongMsgType.none.equals(mm);
	}

	@Override
	public void initUiData() {
		super.initUiData();
		if (isFirst) {
			ParentActivity.showWaitDialog(0);
			isFirst = false;
		}
		WebTool.getIntance().work_talkFind(-1, -1, -1, 1, new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The wait dialog is hidden on every reply, including failed ones, because this
				// runs before the parsing that may throw.
				ParentActivity.hideWaitIngDialog();
				try {
					JsonResult d = (JsonResult) msg.obj;
					// Each reply replaces queryQixinInfo entirely rather than merging into it.
					queryQixinInfo = new QueryQiXinInfo();
					queryQixinInfo.initWithJsonResult(d);
					// The click listener is attached only when the adapter is first created, so
					// repeated reloads do not stack listeners.
					if (ada_xinXi == null) {
						ada_xinXi = new Ada_Qixin(getActivity());
						ada_xinXi.setData(queryQixinInfo);
						listView.setAdapter(ada_xinXi);
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0, View v, int arg2, long arg3) {
								try {
									QueryQiXinInfo.InnerData tag = (QueryQiXinInfo.InnerData) v.getTag(0x0a000000);
									// Captured before the request so the unread count from when
									// the row was clicked is passed to the push cache once the
									// server answers.
									final int i = (int) tag.getNotReadCount();
									new HandlerHelper().addFire("read", new HandlerHelper.Fire() {

										@Override
										public void onResult(JsonResult jr) {
											TuiSongCache.getIntentce().modifyCacheMsg(Datas.getUserinfo().getLoginId(), TuiSongMsgData.Qixin.typeValue, false, i);
										}

										@Override
										public int OnFire(Handler h) {
											return WebTool.getIntance().work_setRead(TuiSongMsgData.Qixin.typeValue, null, tag.getId(), h);

										}
									});

									// The conversation opens right away; the mark-as-read handling
									// is set up through a separate HandlerHelper just before.
									Intent t = new Intent();
									t.putExtra("data", tag);
									new ActSkip().goFragment(getActivity(), t, new XinXi_wodeduihuaFragment());
								} catch (Exception e) {
									LogTool.ex(e);
								}
							}
						});
					} else {
						ada_xinXi.setData(queryQixinInfo);
					}
					ada_xinXi.notifyDataSetChanged();
				} catch (Exception e) {
					LogTool.ex(e);
				}
			};
		});
	}

	@Override
	public void initViews() {
		super.initViews();
		setTitle("V聊");
		setRightBtnResouse(R.drawable.new_icon);
		setRigthBtnText("新建");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_xinxi, container, false);
		// A recreated view needs a fresh adapter bound to the new list, so clearing this sends the
		// next initUiData down the creation branch.
		ada_xinXi = null;
		initViews();
		// Pull-to-refresh on listView reruns the same initUiData fetch.
		MyListViewDefaultContro.init(true, false, 0, getActivity(), listView, new MyListViewDefaultContro.Listener_Refresh() {
			@Override
			public void refresh(MyListView v) {
				initUiData();
			}
		}, null);
		TuiSongCache.getIntentce().addListener(dataChagedListener);
		return parent;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		TuiSongCache.getIntentce().removeListener(dataChagedListener);
	}

	@Override
	public void onResume() {
		super.onResume();
		initUiData();
	}
}
