/*
 * Tests the private messages from the main menu against the test server's infoMsg table. The first
 * test inserts an unread message from a colleague and finds its row in the list. It then opens the
 * talk, replies, and deletes the reply by a long press. The second test sends a new message to a
 * colleague chosen in the contact picker. contents reads the talk's messages so the waits can poll
 * them, and the main and me fields hold the logged-in screen and user set by each test.
 */
package com.rich.vgo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.rich.vgo.Data.xinxi.QueryMsgInfo;
import com.rich.vgo.tool.Common;
import com.rich.vgo.wangzhi.fragment.luyin.XinXi_Fragment2;
import com.rich.vgo.wangzhi.fragment.luyin.XinXi_wodeduihuaFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The private messages (信息) of the main screen's menu: the list, a talk with one user, a new message. */
public class SiXinTest extends VgoTestBase {
	Activity main;
	Map<String, Object> me;

	/**
	 * Joins the content of each message item, putting a ';' after each one. Items that are not
	 * QueryMsgInfo.InnerData are skipped, and a missing adapter gives an empty string, so it can
	 * be polled before the talk has loaded.
	 */
	static String contents(Activity talk) {
		ListView lv = (ListView) talk.findViewById(R.id.listView);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) // a MyListView: its header and footer hold no message
			if (lv.getAdapter().getItem(i) instanceof QueryMsgInfo.InnerData) sb.append(((QueryMsgInfo.InnerData) lv.getAdapter().getItem(i)).getContent()).append(';');
		return sb.toString();
	}

	@Test
	public void aRowOfTheMessageListOpensTheTalkWhereAReplyIsSentAndAMessageDeleted() {
		main = loginToMain("me@vgo.cn", "小张");
		me = server.store.userByAccount("me@vgo.cn");
		Map<String, Object> li = colleague("li@vgo.cn", "小李");
		// The message is stored unread, with isRead 0 and sendTime in seconds, so its row shows a
		// count of 1.
		server.store.insert("infoMsg", "msgId", vgo.server.StandInServer.map("sendUser", li.get("userId"), "recvUser", me.get("userId"),
				"content", "在吗", "isFile", false, "time", 0, "sendTime", System.currentTimeMillis() / 1000, "isRead", 0));

		Activity list = click(main, R.id.btn_xinxi);
		assertTrue(fragment(list) instanceof XinXi_Fragment2);
		ListView lv = (ListView) list.findViewById(R.id.listView);
		waitFor(() -> lv.getChildCount() > 1);
		View row = null;
		// Message rows are told apart from other children by a tag stored under that key, and the
		// last child that carries it is kept.
		for (int i = 0; i < lv.getChildCount(); i++) if (lv.getChildAt(i).getTag(167772160) != null) row = lv.getChildAt(i);
		assertEquals("小李", ((TextView) row.findViewById(R.id.tv_mingcheng)).getText().toString());
		assertEquals("1", ((TextView) row.findViewById(R.id.tv_count)).getText().toString());
		// performItemClick takes the adapter position, so the child index is offset by the first
		// visible position.
		lv.performItemClick(row, lv.indexOfChild(row) + lv.getFirstVisiblePosition(), 0);
		Activity talk = next(list, 5000);
		assertTrue(fragment(talk) instanceof XinXi_wodeduihuaFragment);
		assertTrue(waitFor(() -> contents(talk).contains("在吗")));
		// Opening the talk marks the message read, so exactly one infoMsg row has isRead 1.
		assertEquals(1, server.store.findAll("infoMsg", "isRead", 1).size());

		((EditText) talk.findViewById(R.id.et_input)).setText("在的");
		talk.findViewById(R.id.btn_fasong).performClick();
		assertTrue(waitFor(() -> contents(talk).contains("在的")));
		Map<String, Object> reply = server.store.find("infoMsg", "content", "在的");
		// The reply is addressed to the other side of the talk, 小李.
		assertEquals(li.get("userId"), reply.get("recvUser"));

		ListView msgs = (ListView) talk.findViewById(R.id.listView);
		// The reply is the last child of the talk list. A long press on it brings up a dialog, and
		// that latest AlertDialog's positive button confirms the deletion.
		msgs.getChildAt(msgs.getChildCount() - 1).performLongClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(waitFor(() -> !contents(talk).contains("在的")));
		// Deletion removes the row on the server too, so find returns null.
		assertEquals(null, server.store.find("infoMsg", "content", "在的"));
	}

	@Test
	public void aNewMessageGoesToTheChosenColleague() {
		main = loginToMain("me@vgo.cn", "小张");
		me = server.store.userByAccount("me@vgo.cn");
		Map<String, Object> wang = colleague("wang@vgo.cn", "小王");
		Activity list = click(main, R.id.btn_xinxi);
		Activity xin = click(list, R.id.btn_title_right);
		Activity picker = click(xin, R.id.et_id);
		ExpandableListView people = (ExpandableListView) picker.findViewById(R.id.listView);
		waitFor(() -> people.getExpandableListAdapter() != null && people.getExpandableListAdapter().getGroupCount() > 0);
		// Group 0 is expanded before its first child is clicked, because a child of a collapsed
		// group has no flat list position.
		people.expandGroup(0);
		View child = people.getExpandableListAdapter().getChildView(0, 0, false, null, people);
		people.performItemClick(child, people.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
		picker.findViewById(R.id.btn_title_right).performClick();
		// The picker closes at once on confirm, with no wait. The first child of group 0 is taken
		// to be 小王, the one colleague added, as the last assertion checks.
		assertTrue(picker.isFinishing());
		((EditText) xin.findViewById(R.id.et_input)).setText("下午见");
		xin.findViewById(R.id.btn_fasong).performClick();
		assertTrue(waitFor(() -> xin.isFinishing()));
		assertEquals(wang.get("userId"), server.store.find("infoMsg", "content", "下午见").get("recvUser"));
	}
}
