/*
 * Shows a chat's settings screen: a grid of members with action cells, the chat title, and buttons
 * to hand over the owner role and to delete or leave the chat. The chat data comes from the host
 * activity's intent in initUiData and feeds MemberAda. The click listener and Holder both find
 * MemberAda's trailing action cells by counting back from the end. Server calls go through
 * HandlerHelper fires. Their results, and push events from the TuiSongCache listener registered in
 * onCreateView and removed in onDestroy, edit innerData's member list and then rebuild the adapter
 * with setData. The title and handover screens report back through onActivityResult.
 */
package com.rq.vgo.yuxiao.secondedition.qixin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rich.vgo.App;
import com.rich.vgo.Data.Datas;
import com.rich.vgo.Data.DepartMent_renInfo;
import com.rich.vgo.Data.Type;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.tool.tuisong.TuiSongCache;
import com.rich.vgo.tool.tuisong.TuiSongMsgData;
import com.rich.vgo.tool.tuisong.TuisongBean;
import com.rich.vgo.wangzhi.fragment.renwu.RenWu_XuanZeRenFragment;
import com.rq.vgo.yuxiao.secondedition.Qiye_contact_book_fragment;
import com.rq.vgo.yuxiao.secondedition.data.HandlerHelper;
import com.rq.vgo.yuxiao.secondedition.data.HandlerHelper.Fire;
import com.rq.vgo.yuxiao.secondedition.data.QueryQiXinInfo;
import com.rq.vgo.yuxiao.secondedition.data.QueryQiXinInfo.InnerData;
import com.rq.vgo.yuxiao.secondedition.data.QueryQiXinInfo.Member;
import com.rq.vgo.yuxiao.secondedition.data.RecvUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class Qixin_member_management extends ParentFragment {

	GridView lv;
	ScrollView scrollview;
	View top, linlayout, title_layout;
	TextView et_talk_name;
	Button btn_change, btn_quit;
	/**
	 * Built in initUiData only when chat data is found, so the null checks in the back and click
	 * handlers cover the case where no adapter was made.
	 */
	MemberAda ada;
	View father_view;
	/**
	 * Chat being managed. Its member list is what the adapter copies from, so every change edits
	 * this list first and then calls ada.setData.
	 */
	InnerData innerData;
	/**
	 * Created on first use and reused for the add and remove requests.
	 */
	HandlerHelper handlerHelper;

	/**
	 * Acts only on push events whose talk id equals this chat's id; events for other chats do
	 * nothing.
	 */
	TuiSongCache.DataChagedListener dataChagedListener = new TuiSongCache.DataChagedListener() {

		@Override
		public void update(final TuiSongMsgData dataType, TuisongBean b) {

			if (innerData != null) {

				if (dataType == TuiSongMsgData.QixinDel
						|| dataType == TuiSongMsgData.QixinKickYou) {

					try {
						// An exception in this block is swallowed and the screen stays open.
						if (b.getTalkId() == innerData.getId()) {

							showToast(dataType == TuiSongMsgData.QixinKickYou ? "你被移出了聊天室"
									: "聊天室已被删除");

							// The 1.5 s delay lets the toast be seen before the screen closes. The
							// activity check covers the fragment being detached in the meantime.
							new Handler().postDelayed(new Runnable() {

								@Override
								public void run() {
									if (getActivity() != null) {
										getActivity().setResult(Activity.RESULT_OK);
										getActivity().finish();
									}
								}
							}, 1500L);
						}
					} catch (Exception e) {
					}
				}

				// Another member left: remove the first member whose user id equals the sender's,
				// then rebuild the grid.
				if (dataType == TuiSongMsgData.QixinQuit && b.getTalkId() == innerData.getId()) {

					for (Iterator<Member> it = innerData.getMembers()
							.iterator(); it.hasNext();) {
						Member m = it.next();
						if (m.getMemberUserId() == b.getSendUserId()) {
							it.remove();
							break;
						}
					}

					ada.setData(innerData.getMembers());

					// A size of 1 or 0 closes the screen after the same delay. For example, 2
					// members with one quitting gives size 1. Larger groups only get a toast
					// naming who left.
					if (innerData.getMembers().size() <= 1) {
						showToast("对话只剩下自己，聊天室自动解散");
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {

							@Override
							public void run() {
								if (getActivity() != null) {
									getActivity().setResult(Activity.RESULT_OK);
									getActivity().finish();
								}
							}
						}, 1500L);
					} else {
						showToast(b.getSendUserName() + "退出了对话");
					}
				}
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_qixin_member_management,
				container, false);
		initViews();
		initUiData();
		initListener();
		// Registered only after the views and adapter exist, because the listener reads ada.
		TuiSongCache.getIntentce().addListener(dataChagedListener);
		return parent;
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		TuiSongCache.getIntentce().removeListener(dataChagedListener);
	}

	@Override
	public void initViews() {
		super.initViews();
		setTitle("设置");
		// A back press first leaves delete mode and returns true to consume it. Otherwise it
		// returns false so normal back handling runs.
		addOnBackPressedListener(new OnBackPressedListener() {

			@Override
			public boolean backPressed() {
				boolean b = false;
				if (ada != null && ada.isDelMode) {
					dismissDel();
					b = true;
				}
				return b;
			}
		});
	}

	@Override
	public void initUiData() {
		super.initUiData();

		try {
			// Any failure reading or casting the intent data leaves innerData null, and the else
			// branch then closes the screen.
			innerData = (InnerData) App.getData(getActivity().getIntent());
		} catch (Exception e) {
		}

		if (innerData != null) {

			// createUserId 创建人的id
			ada = new MemberAda(
					innerData.getCreateUserId() == Datas.getUserinfo()
							.getUserId());

			if (ada.isManager) {
				title_layout.setVisibility(View.VISIBLE);
				et_talk_name.setText(innerData.getTalkTitle());
				btn_quit.setText("删除对话");
			} else {
				btn_quit.setText("退出对话");
			}

			lv.setAdapter(ada);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// Cell layout: members first, then the owner gets an add cell and a
					// delete-mode cell at the end, while others get only an add cell. With 3
					// members the owner sees 5 cells: 0–2 members, 3 add, 4 delete mode.
					if (ada.isManager) {

						// 进入删除模式
						if (position == ada.getCount() - 1) {
							ada.isDelMode = true;
							ada.notifyDataSetChanged();
						}

						// 添加人员 打开选人界面 添加
						else if (position == ada.getCount() - 2) {
							addMembers();
						} else {
							// 删除模式下 删除点击的人员
							if (ada.isDelMode) {
								// Only member cells reach here. delMember ignores the current
								// user's own cell.
								delMember((Member) ada.getItem(position));
							}
						}
					} else {
						if (position == ada.getCount() - 1) {
							addMembers();
						}

						else {

							if (ada.isDelMode) {
								delMember((Member) ada.getItem(position));
							}
						}
					}
				}
			});
		} else {
			showToast("参数错误");
			getActivity().finish();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {

			// Request 0 is the owner handover. The user is no longer owner, so the trailing
			// delete-mode cell is removed from mm. That leaves the non-owner layout with only the
			// add cell at the end.
			if (requestCode == 0) {
				showToast("移交成功");
				btn_change.setVisibility(View.GONE);
				innerData.createUserId = -1d;
				ada.isManager = false;
				ada.mm.remove(ada.getCount() - 1);
				ada.notifyDataSetChanged();
			}

			// Request 1 is the title editor, which returns the new title in the title extra.
			if (requestCode == 1) {
				String title = data.getStringExtra("title");
				et_talk_name.setText(title);
				if (innerData != null) {
					innerData.setTalkTitle(title);
				}
			}
		}
	}

	public void addMembers() {

		Qiye_contact_book_fragment.ContactData contactData = new Qiye_contact_book_fragment.ContactData();
		contactData.title = "添加对话人员";
		// The activity parameter is the picker screen. It is finished at the end whether or not
		// anyone was chosen.
		contactData.onChooseListener = new RenWu_XuanZeRenFragment.OnChooseListener() {

			@Override
			public void onChoose(
					ArrayList<com.rich.vgo.Data.DepartMent_renInfo.InnerData> chooseInnerDatas,
					FragmentActivity activity) {

				if (chooseInnerDatas != null && chooseInnerDatas.size() > 0) {

					// Keeps only contacts not already in the chat. If all of them were members,
					// the list is empty and a toast is shown instead of a request.
					final List<Member> list = getExtraMembers(chooseInnerDatas);

					if (list.size() > 0) {

						if (handlerHelper == null) {
							handlerHelper = new HandlerHelper();
						}

						handlerHelper.addFire("add", new Fire() {

							@Override
							public void onResult(JsonResult result) {

								// The response carries the updated chat under spread. It is copied
								// into a new InnerData, and its member list is rebuilt with
								// initMembers before use.
								QueryQiXinInfo.InnerData data = new QueryQiXinInfo.InnerData();
								Common.initFieldByHashMap(data,
										(HashMap<String, Object>) result
												.get("spread"));
								data.initMembers();

								// Talk type 1 updates this chat in place. Any other type opens the
								// returned chat in the conversation screen and closes this one.
								if (innerData.getTalkType() == 1) {
									showToast("添加人员成功");
									innerData.setMembers(data.getMembers());
									ada.setData(innerData.getMembers());
								} else {
									showToast("创建多人聊天室成功");
									getActivity().setResult(Activity.RESULT_OK);

									Intent intent = new Intent();
									intent.putExtra("data", data);
									new ActSkip().goFragment(getActivity(),
											intent,
											new XinXi_wodeduihuaFragment());
									getActivity().finish();
								}
							}

							@Override
							public int OnFire(Handler handler) {
								ParentActivity.showWaitDialog(0);
								// Sends the chat id and the new members as RecvUser entries. With
								// isAdd true, getUsers ignores its item argument.
								return WebTool.getIntance()
										.work_talkMemberInsert(
												innerData.getId(),
												getUsers(true, null, list),
												handler);
							}
						});
					} else {
						showToast("您并没有添加本聊天室成员以外的人员");
					}
				}
				activity.finish();
			}
		};
		new ActSkip().goFragment(getActivity(), App.getIntent(contactData),
				new Qiye_contact_book_fragment());
	}

	/**
	 * Removes a member on the server, then locally by member id. The current user's own cell is
	 * skipped; leaving goes through the quit button.
	 */
	public void delMember(final Member member) {

		// 不能移除自己 只能退出聊天室
		if (member.getMemberUserId() != Datas.getUserinfo().getUserId()) {
			if (handlerHelper == null) {
				handlerHelper = new HandlerHelper();
			}
			handlerHelper.addFire("del", new Fire() {

				@Override
				public void onResult(JsonResult result) {
					showToast("移除成功");

					for (Iterator<Member> it = innerData.getMembers()
							.iterator(); it.hasNext();) {
						Member m = it.next();
						if (m.getId() == member.getId()) {
							it.remove();
							break;
						}
					}

					ada.setData(innerData.getMembers());

					// Same rule as the quit push: with at most one member left, the screen closes
					// after 1.5 s.
					if (innerData.getMembers().size() <= 1) {
						showToast("对话只剩下自己，聊天室自动解散");
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {

							@Override
							public void run() {
								if (getActivity() != null) {
									getActivity().setResult(Activity.RESULT_OK);
									getActivity().finish();
								}
							}
						}, 1500L);
					}
				}

				@Override
				public int OnFire(Handler handler) {
					ParentActivity.showWaitDialog(0);
					return WebTool.getIntance().work_talkMemberDelete(
							innerData.getId(), member.getId(), handler);
				}
			});
		}
	}

	/**
	 * Turns chosen contacts into new Member objects, skipping any whose user id is already in the
	 * chat. Example: choosing A and B when B is a member returns only A. The name falls back to
	 * the nickname when empty. The check is against the chat only, so a contact chosen twice is
	 * added twice.
	 */
	public List<Member> getExtraMembers(
			List<com.rich.vgo.Data.DepartMent_renInfo.InnerData> members) {

		List<Member> list = new ArrayList<Member>();

		for (int i = 0; i < members.size(); i++) {
			com.rich.vgo.Data.DepartMent_renInfo.InnerData inner = members
					.get(i);
			boolean isExist = false;
			for (int j = 0; j < innerData.getMembers().size(); j++) {
				Member m = innerData.getMembers().get(j);
				if (inner.getUserId() == m.getMemberUserId()) {
					isExist = true;
					break;
				}
			}
			if (!isExist) {
				Member mm = new Member();
				mm.memberUserId = inner.getUserId();
				mm.memberLoginId = inner.getLoginId();
				mm.memberUserHead = inner.getHead();
				mm.memberUserName = TextUtils.isEmpty(inner.getName()) ? inner
						.getNickname() : inner.getName();
				list.add(mm);
			}
		}
		return list;
	}

	/**
	 * Returns the current members followed by chosen contacts not yet among them. The check runs
	 * against the growing list, so a contact chosen twice is added once.
	 */
	public List<Member> getMembers(
			List<com.rich.vgo.Data.DepartMent_renInfo.InnerData> members) {

		List<Member> list = new ArrayList<Member>(innerData.getMembers());

		for (int i = 0; i < members.size(); i++) {
			com.rich.vgo.Data.DepartMent_renInfo.InnerData inner = members
					.get(i);
			boolean isExist = false;
			for (int j = 0; j < list.size(); j++) {
				Member m = list.get(j);
				if (inner.getUserId() == m.getMemberUserId()) {
					isExist = true;
					break;
				}
			}
			if (!isExist) {
				Member mm = new Member();
				mm.memberUserId = inner.getUserId();
				mm.memberLoginId = inner.getLoginId();
				mm.memberUserHead = inner.getHead();
				mm.memberUserName = TextUtils.isEmpty(inner.getName()) ? inner
						.getNickname() : inner.getName();
				list.add(mm);
			}
		}
		return list;
	}

	/** isAdd 时转换 members，否则返回当前成员中除 item 以外的人员 */
	public List<RecvUser> getUsers(boolean isAdd, Member item,
			List<Member> members) {
		// Both branches copy head, user id, name and login id, with the login id narrowed to int
		// by a cast. The second branch needs a non-null item.
		List<RecvUser> list = new ArrayList<RecvUser>();
		if (isAdd) {
			for (int j = 0; j < members.size(); j++) {
				Member mm11 = members.get(j);
				RecvUser recvUser = new RecvUser();
				recvUser.head = mm11.getMemberUserHead();
				recvUser.loginId = (int) mm11.getMemberLoginId();
				recvUser.userId = mm11.getMemberUserId();
				recvUser.username = mm11.getMemberUserName();
				list.add(recvUser);
			}
		} else {
			for (int i = 0; i < innerData.getMembers().size(); i++) {
				Member m = innerData.getMembers().get(i);
				if (m.getId() != item.getId()) {
					RecvUser recvUser = new RecvUser();
					recvUser.head = m.getMemberUserHead();
					recvUser.loginId = (int) m.getMemberLoginId();
					recvUser.userId = m.getMemberUserId();
					recvUser.username = m.getMemberUserName();
					list.add(recvUser);
				}
			}
		}

		return list;
	}

	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);

		// Any click on these controls first leaves delete mode.
		if (ada != null && ada.isDelMode) {
			dismissDel();
		}

		if (v == btn_change) {
			if (ada != null) {
				// For the owner the count is members plus two action cells, so more than 3 means
				// at least 2 members.
				if (ada.getCount() > 3) {
					// 群主移交
					new ActSkip().goFragmentForResult(getActivity(),
							App.getIntent(innerData),
							new Qixin_charger_handover(), 0);
				} else {
					showToast("无可移交的对象");
				}
			}
		}

		else if (v == btn_quit) {
			delOrQuit();
		}

		else if (v == title_layout || v == et_talk_name) {
			changeTitle();
		}
	}

	/**
	 * The same delete request is sent for owners and other members; only the toast differs by
	 * ada.isManager.
	 */
	private void delOrQuit() {
		new HandlerHelper().addFire("del", new Fire() {

			@Override
			public void onResult(JsonResult result) {
				if (ada != null) {
					showToast(ada.isManager ? "删除成功" : "退出成功");
				}
				getActivity().setResult(Activity.RESULT_OK);
				getActivity().finish();
			}

			@Override
			public int OnFire(Handler handler) {
				ParentActivity.showWaitDialog(0);
				return WebTool.getIntance().work_talkDelete(innerData.getId(),
						handler);
			}
		});
	}

	/**
	 * Qixin_title_change reads the title and id keys, and its result comes back as request code 1.
	 */
	private void changeTitle() {
		Intent intent = new Intent();
		intent.putExtra("title", innerData.talkTitle);
		intent.putExtra("id", innerData.getId());
		new ActSkip().goFragmentForResult(getActivity(), intent,
				new Qixin_title_change(), 1);
	}

	/**
	 * Does nothing unless delete mode is on.
	 */
	public void dismissDel() {
		if (ada != null && ada.isDelMode) {
			ada.isDelMode = false;
			ada.notifyDataSetChanged();
		}
	}

	/**
	 * Grid adapter over a copy of the members plus trailing placeholder Member objects for the
	 * action cells. The tail of mm must match the positions the click listener and Holder test.
	 */
	class MemberAda extends BaseAdapter {

		List<Member> mm = new ArrayList<Member>();

		// 是否群主
		boolean isManager;

		// 是否开启删除模式
		boolean isDelMode = false;

		public MemberAda(boolean isManager) {
			// Reads innerData, so the adapter can only be built after innerData is set.
			mm.addAll(innerData.getMembers());
			mm.add(new Member());
			this.isManager = isManager;
			if (isManager) {
				mm.add(new Member());
			}
		}

		/**
		 * Rebuilds the copy from list and re-adds the placeholders for the current isManager. Used
		 * after every member change.
		 */
		public void setData(List<Member> list) {
			mm.clear();
			mm.addAll(list);
			mm.add(new Member());
			if (isManager) {
				mm.add(new Member());
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mm.size();
		}

		@Override
		public Object getItem(int position) {
			return mm.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a new cell and binds it through a new Holder. The Holder gets
			// position and total so it can tell action cells from members.
			View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_qixin_member_manage, null);
			Holder holder = new Holder();
			Common.initViews(view, holder, null);
			holder.init((Member) getItem(position), position, getCount(),
					isDelMode, isManager);
			return view;
		}
	}

	static class Holder {
		ImageView iv_head, iv_del;
		TextView tv_name;

		public void loadImage(String url, ImageView img) {
			ImageLoader.getInstance().displayImage(url, img,
					Common.userOption, Common.imageUserListener);
		}

		public void init(Member member, int pos, int total, boolean isDel,
				boolean isManager) {

			// The delete badge follows delete mode, except on the owner's own cell and on action
			// cells, which hide it below.
			iv_del.setVisibility(isDel ? View.VISIBLE : View.INVISIBLE);

			// 群主的人员 是不能删除自己的
			if (member.getMemberUserId() == Datas.getUserinfo().getUserId()
					&& isManager) {
				iv_del.setVisibility(View.INVISIBLE);
			}

			// Positions counted from the end mirror the click listener: the owner has add then
			// delete, others only add.
			if (isManager) {
				if (pos == total - 1) {
					tv_name.setText("删除");
					iv_del.setVisibility(View.INVISIBLE);
					iv_head.setImageResource(R.drawable.icon_jian);
				} else if (pos == total - 2) {
					tv_name.setText("添加");
					iv_del.setVisibility(View.INVISIBLE);
					iv_head.setImageResource(R.drawable.icon_jia);
				} else {
					tv_name.setText(member.memberUserName);
					loadImage(
							Common.displayPicUrl(member.memberUserHead,
									Type.touxiang_da), iv_head);
				}
			} else {
				if (pos == total - 1) {
					tv_name.setText("添加");
					iv_del.setVisibility(View.INVISIBLE);
					iv_head.setImageResource(R.drawable.icon_jia);
				} else {
					tv_name.setText(member.memberUserName);
					loadImage(
							Common.displayPicUrl(member.memberUserHead,
									Type.touxiang_da), iv_head);
				}
			}
		}
	}
}
