package com.rich.vgo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.ListView;

import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.tuisong.TuisongBean;
import com.rich.vgo.wangzhi.fragment.geren.GeRen_Fragment;
import com.rich.vgo.wangzhi.fragment.luyin.MediaHelper;
import com.rq.vgo.yuxiao.secondedition.Qiye_main_flow_fragment;
import com.rq.vgo.yuxiao.secondedition.data.QixinTalkInfo;
import com.rq.vgo.yuxiao.secondedition.qixin.Qixin_Fragment;
import com.rq.vgo.yuxiao.secondedition.qixin.XinXi_inputFragment;
import com.rq.vgo.yuxiao.secondedition.qixin.XinXi_wodeduihuaFragment;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import vgo.server.Json;
import vgo.server.TalkActions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** V聊: the chat list, a new chat, the talk, its members and title. */
public class QixinTest extends VgoTestBase {
	/**
	 * Set by talkWithLi or the test itself, and read by the helpers and assertions.
	 */
	Activity main;
	Map<String, Object> me, li;

	/** Logged in as 小张, with a colleague 小李 who has written to him in a talk of the two. */
	Map<String, Object> talkWithLi() {
		main = loginToMain("me@vgo.cn", "小张");
		me = server.store.userByAccount("me@vgo.cn");
		li = server.store.addUser("li@vgo.cn", Common.md5("123456"), "小李", 0);
		// 小李 joins my company so he is a colleague.
		server.store.join(li, server.store.find("company", "comId", me.get("comId")));
		// Members are given as "0|userId" strings; 小李 creates the talk, with me as its other
		// member.
		Map<String, Object> talk = TalkActions.create(server.store, li, Arrays.asList("0|" + me.get("userId")));
		// This one message from 小李 is the unread count of 1 that the chat list shows.
		TalkActions.send(server, talk, li, "明天开会", 0, 0);
		return talk;
	}

	/** The dashboard's V聊 notice (as a push notice opens it): the chat list. */
	Activity chatList() {
		Activity dash = click(main, R.id.tile_dongtai);
		TuisongBean bean = new TuisongBean();
		// Type 40 is also the msgType of the talk frames pushed in the message test below.
		bean.msgType = 40;
		Qiye_main_flow_fragment.gotoDongtaiDetail(dash, null, bean);
		return next(dash, 5000);
	}

	/** The rows of the activity's list (the talk's messages, or the chat list's talks). */
	static List<?> rows(Activity act) {
		ListView lv = (ListView) act.findViewById(R.id.listView);
		java.util.ArrayList<Object> l = new java.util.ArrayList<Object>();
		// Yields an empty list when the adapter is not yet set.
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) l.add(lv.getAdapter().getItem(i));
		return l;
	}

	static String contents(Activity talk) {
		StringBuilder sb = new StringBuilder();
		// Only message items count; each content is followed by ';'.
		for (Object o : rows(talk)) if (o instanceof QixinTalkInfo.InnerData) sb.append(((QixinTalkInfo.InnerData) o).getMsgContent()).append(';');
		return sb.toString();
	}

	/** The chat list's row of the talk. */
	static View row(ListView lv) {
		// Waits for more than one child, then takes the last child that has a tag at this key, or
		// null when none has one.
		waitFor(() -> lv.getChildCount() > 1);
		View row = null;
		for (int i = 0; i < lv.getChildCount(); i++) if (lv.getChildAt(i).getTag(0x0a000000) != null) row = lv.getChildAt(i);
		return row;
	}

	static Activity open(Activity list, View row) {
		ListView lv = (ListView) list.findViewById(R.id.listView);
		// The item click needs an adapter position, the child's index plus the first visible
		// position.
		lv.performItemClick(row, lv.indexOfChild(row) + lv.getFirstVisiblePosition(), 0);
		return next(list, 5000);
	}

	@Test
	public void theChatListShowsTheTalksAndARowOpensTheTalk() {
		talkWithLi();
		Activity list = chatList();
		assertTrue(fragment(list) instanceof Qixin_Fragment);
		View row = row((ListView) list.findViewById(R.id.listView));
		assertTrue(((android.widget.TextView) row.findViewById(R.id.tv_content)).getText().toString().contains("明天开会"));
		assertEquals("1", ((android.widget.TextView) row.findViewById(R.id.tv_count)).getText().toString());
		Activity talk = open(list, row);
		assertTrue(fragment(talk) instanceof XinXi_wodeduihuaFragment);
		assertTrue(waitFor(() -> contents(talk).contains("明天开会")));
	}

	@Test
	public void inTheTalkTextWithAnEmoticonAPictureAndAVoiceMessageReachTheOtherMemberAlsoByPush() throws Exception {
		Map<String, Object> t = talkWithLi();
		// A raw socket stands in for 小李's push connection and announces his loginId as JSON.
		Socket push = new Socket("127.0.0.1", server.pushPort());
		push.getOutputStream().write(("{\"loginId\":" + li.get("loginId") + "}").getBytes("UTF-8"));
		// Until the server has registered the socket, nothing is pushed to it.
		waitFor(() -> server.pushConnected((Integer) li.get("loginId")));
		Activity list = chatList();
		Activity talk = open(list, row((ListView) list.findViewById(R.id.listView)));
		waitFor(() -> contents(talk).contains("明天开会"));

		EditText input = (EditText) talk.findViewById(R.id.et_input);
		input.setText("好的");
		// The cursor goes after 好的, so the emoticon is added after the text.
		input.setSelection(2);
		talk.findViewById(R.id.btn_biaoqing).performClick();
		waitFor(() -> talk.findViewById(R.id.gridView) != null);
		android.widget.GridView emoticons = (android.widget.GridView) talk.findViewById(R.id.gridView);
		// Builds the first emoticon cell from the adapter and clicks it, without laying out the
		// grid.
		emoticons.getAdapter().getView(0, null, emoticons).performClick();
		talk.findViewById(R.id.btn_fasong).performClick();
		// Two messages now: 小李's and mine.
		assertTrue(waitFor(() -> server.store.findAll("talkMsg", "talkId", t.get("id")).size() == 2));
		String text = (String) server.store.list("talkMsg").get(1).get("msgContent");
		// The emoticon is sent as [em_N] after the text.
		assertTrue(text, text.matches("好的\\[em_\\d+\\]"));
		// A 5000 ms read timeout makes a missing frame fail the test instead of blocking it.
		push.setSoTimeout(5000);
		DataInputStream in = new DataInputStream(push.getInputStream());
		// readInt reads the big-endian length, and the frame body follows.
		byte[] frame = new byte[in.readInt()];
		in.readFully(frame);
		Map<?, ?> f = (Map<?, ?>) Json.read(new String(frame, "UTF-8"));
		assertEquals(40, ((Number) f.get("msgType")).intValue());
		assertEquals(text, f.get("talkContent"));
		assertEquals(((Number) t.get("id")).intValue(), ((Number) f.get("talkId")).intValue());

		// A 4 by 4 PNG in the cache directory serves as the picture to send.
		File png = new File(App.getApp().getCacheDir(), "pic.png");
		android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, new FileOutputStream(png));
		talk.findViewById(R.id.btn_tupian).performClick();
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_fromFile).performClick();
		// Choosing from file starts an activity for a result; the test answers it with the PNG's
		// Uri.
		Intent pick = Shadows.shadowOf(talk).getNextStartedActivityForResult().intent;
		Shadows.shadowOf(talk).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		// Pictures are stored with msgType 1, voice with 2.
		assertTrue(waitFor(() -> server.store.findAll("talkMsg", "msgType", 1).size() == 1));

		talk.findViewById(R.id.btn_yuyin).performClick();
		// The input fragment's MediaHelper is read by reflection so holdToTalk can drive the
		// recording.
		holdToTalk(talk.findViewById(R.id.btn_luyin), (MediaHelper) field(((XinXi_wodeduihuaFragment) fragment(talk)).xinXi_inputFragment, "mediaHelper"));
		assertTrue(waitFor(() -> server.store.findAll("talkMsg", "msgType", 2).size() == 1));
		Map<String, Object> voice = server.store.findAll("talkMsg", "msgType", 2).get(0);
		assertTrue(((String) voice.get("msgContent")).endsWith(".amr"));
		assertTrue(waitFor(() -> contents(talk).contains((String) voice.get("msgContent"))));
		ListView msgs = (ListView) talk.findViewById(R.id.listView);// my voice row shows its voice group, and its path not as words
		// The last row's right-side group is my own message.
		View mine = msgs.getAdapter().getView(rows(talk).size() - 1, null, msgs).findViewById(R.id.re_right);
		assertEquals(View.VISIBLE, mine.findViewById(R.id.re_yuyin).getVisibility());
		assertEquals(View.GONE, ((View) mine.findViewById(R.id.tv_content).getParent()).getVisibility());
		push.close();
	}

	@Test
	public void aRecordingReleasedByTheUserIsNotEndedAgainByItsTimeOut() {
		// Counts ACTION_UP events reaching the button, whoever dispatches them.
		int[] ups = new int[1];
		View button = new View(App.getApp()) {
			@Override
			public boolean dispatchTouchEvent(MotionEvent e) {
				if (e.getAction() == MotionEvent.ACTION_UP) ups[0]++;
				return super.dispatchTouchEvent(e);
			}
		};
		int[] sent = new int[1];
		MediaHelper mh = new MediaHelper(App.getApp());
		// The send callback counts finished recordings.
		mh.setControBtn(button, (file, time) -> sent[0]++);
		long down = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// Waits until recording has started, so the release ends a live recording.
		waitFor(() -> mh.getCurrRecoderTime() > 0);
		button.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
		assertEquals(1, sent[0]);
		// waitFor returns false if the condition never holds in 2500 ms; a second ACTION_UP would
		// mean the timer dispatched a release again.
		assertFalse("the timer re-sent the release as a time-out", waitFor(() -> ups[0] > 1, 2500));
	}

	@Test
	public void aNewChatFromTheDashboardsMenuWithTwoChosenColleaguesOpensTheirTalk() {
		talkWithLi();
		Map<String, Object> wang = server.store.addUser("wang@vgo.cn", Common.md5("123456"), "小王", 0);
		server.store.join(wang, server.store.find("company", "comId", me.get("comId")));
		Activity dash = click(main, R.id.tile_dongtai);
		dash.findViewById(R.id.btn_func_right).performClick();
		ListView menu = (ListView) Shadows.shadowOf(App.getApp()).getLatestPopupWindow().getContentView().findViewById(R.id.tag_list);
		// Item 2 of the popup menu starts a new chat.
		menu.performItemClick(null, 2, 2);
		Activity picker = next(dash, 5000);
		ExpandableListView people = (ExpandableListView) picker.findViewById(R.id.listView);
		// Waits for the first group to list both colleagues, 小李 and 小王.
		waitFor(() -> people.getExpandableListAdapter() != null && people.getExpandableListAdapter().getGroupCount() > 0
				&& people.getExpandableListAdapter().getChildrenCount(0) == 2);
		people.expandGroup(0);
		for (int i = 0; i < 2; i++) {
			View child = people.getExpandableListAdapter().getChildView(0, i, false, null, people);
			// Item clicks need the flat position derived from the child's packed position.
			people.performItemClick(child, people.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, i)), 0);
		}
		picker.findViewById(R.id.btn_title_right).performClick();
		Activity talk = next(dash, 5000);
		assertTrue(fragment(talk) instanceof XinXi_wodeduihuaFragment);
		// Index 1, since talkWithLi's talk is at 0.
		Map<String, Object> t = server.store.list("talk").get(1);
		assertEquals(1, t.get("talkType"));
		// Three members: me and the two chosen.
		assertEquals(3, ((List<?>) t.get("memberList")).size());
		String title = ((TextView) talk.findViewById(R.id.tv_title_left)).getText().toString();
		assertTrue(title, title.contains("小李") && title.contains("小王"));
	}

	@Test
	public void talkingToAColleagueFromHisPageOpensATalkOfTheTwo() {
		Activity mine = click(loginToMain("me@vgo.cn", "小张"), R.id.btn_geren);
		Map<String, Object> wang = colleague("wang@vgo.cn", "小王");
		// With realName set, the page shows 王五 instead of the nickname.
		wang.put("realName", "王五");
		new ActSkip().go_GeRenFragment(mine, GeRen_Fragment.getIntentByUserId((Integer) wang.get("userId")));
		Activity his = next(mine, 5000);
		assertTrue(waitFor(() -> "王五".equals(text(his, R.id.tv_name))));
		Activity talk = click(his, R.id.btn_liaoliao);
		assertTrue(fragment(talk) instanceof XinXi_wodeduihuaFragment);
		Map<String, Object> t = server.store.list("talk").get(0);
		assertEquals(0, t.get("talkType"));
		assertEquals(2, ((List<?>) t.get("memberList")).size());
		assertEquals(wang.get("userId"), ((Map<?, ?>) ((List<?>) t.get("memberList")).get(1)).get("memberUserId"));
		assertTrue(text(talk, R.id.tv_title_left).contains("王五"));
	}

	@Test
	public void aMemberWhoQuitsAnotherTalkStaysInThisOne() {
		Map<String, Object> t = talkWithLi();
		// The push service the app started is created and run by hand so my push connection opens.
		android.content.Intent service = Shadows.shadowOf(App.getApp()).getNextStartedService();
		org.robolectric.Robolectric.buildService(com.rich.vgo.tool.tuisong.TuiSongListener.class, service).create().startCommand(0, 1);
		assertTrue(waitFor(() -> server.pushConnected((Integer) me.get("loginId"))));
		Activity list = chatList();
		Activity talk = open(list, row((ListView) list.findViewById(R.id.listView)));
		Map<String, Object> wang = server.store.addUser("wang@vgo.cn", Common.md5("123456"), "小王", 0);
		Map<String, Object> other = TalkActions.create(server.store, me, Arrays.asList("0|" + li.get("userId"), "0|" + wang.get("userId")));
		// A RenWuTest sharing this server posts requests as 小李.
		RenWuTest liApp = new RenWuTest();
		liApp.server = server;
		liApp.post("li@vgo.cn", "work/talk/delete.go", "talkId=" + other.get("id"));
		liApp.post("li@vgo.cn", "work/talk/delete.go", "talkId=" + t.get("id"));// then he deletes this talk, which he made
		// The open talk screen learns by push that its talk was deleted.
		assertTrue(waitFor(() -> "聊天室已被删除".equals(ShadowToast.getTextOfLatestToast())));
		// Leaving the other talk did not touch this talk's two members.
		assertEquals(2, ((XinXi_wodeduihuaFragment) fragment(talk)).backData.talkUser.getMembers().size());
	}

	@Test
	public void theCreatorRetitlesTheTalkRemovesAMemberAndDeletesTheTalk() {
		main = loginToMain("me@vgo.cn", "小张");
		me = server.store.userByAccount("me@vgo.cn");
		li = server.store.addUser("li@vgo.cn", Common.md5("123456"), "小李", 0);
		Map<String, Object> wang = server.store.addUser("wang@vgo.cn", Common.md5("123456"), "小王", 0);
		Map<String, Object> t = TalkActions.create(server.store, me, Arrays.asList("0|" + li.get("userId"), "0|" + wang.get("userId")));
		Activity list = chatList();
		Activity talk = open(list, row((ListView) list.findViewById(R.id.listView)));
		Activity members = click(talk, R.id.btn_title_right);

		Activity title = click(members, R.id.title_layout);
		((EditText) title.findViewById(R.id.edt)).setText("周会");
		title.findViewById(R.id.btn_title_right).performClick();
		assertTrue(waitFor(() -> title.isFinishing()));
		// Delivers the title screen's result to the members screen by hand.
		Shadows.shadowOf(members).receiveResult(title.getIntent(), Shadows.shadowOf(title).getResultCode(), Shadows.shadowOf(title).getResultIntent());
		assertEquals("周会", t.get("talkTitle"));
		assertEquals("周会", ((TextView) members.findViewById(R.id.et_talk_name)).getText().toString());

		android.widget.GridView lv = (android.widget.GridView) members.findViewById(R.id.lv);
		lv.performItemClick(null, lv.getAdapter().getCount() - 1, 0);
		lv.performItemClick(null, 1, 1);
		assertTrue(waitFor(() -> ((List<?>) t.get("memberList")).size() == 2));
		assertEquals(wang.get("userId"), ((Map<?, ?>) ((List<?>) t.get("memberList")).get(1)).get("memberUserId"));

		// The creator quitting deletes the talk on the server.
		members.findViewById(R.id.btn_quit).performClick();
		assertTrue(waitFor(() -> members.isFinishing()));
		assertTrue(server.store.list("talk").isEmpty());
	}

	@Test
	public void addingAColleagueToATalkOfTwoOpensANewGroupTalk() {
		talkWithLi();
		Map<String, Object> wang = server.store.addUser("wang@vgo.cn", Common.md5("123456"), "小王", 0);
		server.store.join(wang, server.store.find("company", "comId", me.get("comId")));
		Activity list = chatList();
		Activity members = click(open(list, row((ListView) list.findViewById(R.id.listView))), R.id.btn_title_right);
		android.widget.GridView lv = (android.widget.GridView) members.findViewById(R.id.lv);
		// In a talk of two, the last cell opens the colleague picker.
		lv.performItemClick(null, lv.getAdapter().getCount() - 1, 0);
		Activity picker = next(members, 5000);
		ExpandableListView people = (ExpandableListView) picker.findViewById(R.id.listView);
		waitFor(() -> people.getExpandableListAdapter() != null && people.getExpandableListAdapter().getGroupCount() > 0
				&& people.getExpandableListAdapter().getChildrenCount(0) == 3);
		people.expandGroup(0);
		View child = people.getExpandableListAdapter().getChildView(0, 2, false, null, people);
		people.performItemClick(child, people.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 2)), 0);
		picker.findViewById(R.id.btn_title_right).performClick();
		Activity group = next(members, 5000);
		assertTrue(fragment(group) instanceof XinXi_wodeduihuaFragment);
		// The talk of two is kept and a new group talk is added after it.
		assertEquals(2, server.store.list("talk").size());
		Map<String, Object> t = server.store.list("talk").get(1);
		assertEquals(1, t.get("talkType"));
		assertEquals(3, ((List<?>) t.get("memberList")).size());
	}
}
