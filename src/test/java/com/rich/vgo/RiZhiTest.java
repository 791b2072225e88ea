/*
 * Tests the work-log screens: the sent list, which shows a row for today's own log, the received
 * list and its date filter, opening a log with the sender's tasks of that day, sending to default
 * receivers and editing those defaults. Logs, tasks and default receivers are seeded straight into
 * the store with times in seconds. The static helpers at the end (pick, colleague, count, item,
 * row) are shared with other tests and skip the header rows when reading a list.
 */
package com.rich.vgo;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rich.vgo.Data.rizhi.TaskLogInfo;
import com.rich.vgo.wangzhi.fragment.rizhi.Rizhi_Fragment;
import com.rich.vgo.wangzhi.fragment.rizhi.Rizhi_beizhu_Fragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import vgo.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Work logs: the sent and received lists, writing and sending the day's log, the default receivers. */
public class RiZhiTest extends VgoTestBase {

	@Test
	public void theLogListShowsTodaysLogAndTheReceivedOnesAndARowOpensTheLog() {
		Activity main = loginToMain("wang@vgo.cn", "小王");
		Map<String, Object> me = server.store.userByAccount("wang@vgo.cn");
		Map<String, Object> li = colleague(server, me, "li@vgo.cn", "小李");
		long now = System.currentTimeMillis() / 1000;
		// 小李's log from an hour ago, already sent to 小王, is the newest received row.
		server.store.insert("taskLog", "logId", StandInServer.map("userId", li.get("userId"), "date", now - 3600, "createTime", now - 3600,
				"title", "小李的日志", "remark", "", "isSend", true, "recvUser", new ArrayList<>(Arrays.asList(me.get("userId")))));
		// A second log three days back lets the date filter pick it alone.
		Calendar before = Calendar.getInstance();
		before.add(Calendar.DATE, -3);
		server.store.insert("taskLog", "logId", StandInServer.map("userId", li.get("userId"), "date", before.getTimeInMillis() / 1000, "createTime", before.getTimeInMillis() / 1000,
				"title", "三天前的日志", "remark", "做完了", "isSend", true, "recvUser", new ArrayList<>(Arrays.asList(me.get("userId")))));
		long day = before.getTimeInMillis() / 1000;
		// The task runs from one day before that date to an hour after it, so it covers the chosen
		// day and shows in that log's task list.
		server.store.insert("task", "taskId", StandInServer.map("taskName", "小李那天的任务", "startTime", day - 86400, "endTime", day + 3600,
				"createUser", li.get("userId"), "admin", li.get("userId"), "member", new ArrayList<>()));

		Activity rizhi = click(main, R.id.btn_rizhi);
		assertTrue(fragment(rizhi) instanceof Rizhi_Fragment);
		ListView list = rizhi.findViewById(R.id.listView);
		// With no log of its own yet, the sent list shows one unsent row for today; the assertion
		// after the wait checks it.
		waitFor(() -> count(list) == 1);
		assertEquals("未发送", ((TextView) row(list, 0).findViewById(R.id.tv_zhuangtai)).getText().toString());

		rizhi.findViewById(R.id.btn_shoudao).performClick();
		// Two received logs, newest first, so 小李's log from an hour ago heads the list.
		waitFor(() -> count(list) == 2 && "小李的日志".equals(item(list, 0).getTitle()));
		assertEquals("小李", ((TextView) row(list, 0).findViewById(R.id.tv_name)).getText().toString());
		rizhi.findViewById(R.id.vg_choose_time).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Choosing the date three days back narrows the received list to that day's single log.
		date.updateDate(before.get(Calendar.YEAR), before.get(Calendar.MONTH), before.get(Calendar.DAY_OF_MONTH));
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> count(list) == 1 && "三天前的日志".equals(item(list, 0).getTitle()));
		assertEquals("三天前的日志", item(list, 0).getTitle());

		row(list, 0).performClick();
		Activity log = next(rizhi, 5000);
		assertTrue(fragment(log) instanceof Rizhi_beizhu_Fragment);
		assertEquals("做完了", ((EditText) log.findViewById(R.id.et_beizhu)).getText().toString());
		ListView tasks = log.findViewById(R.id.listView);
		// The log screen lists the sender's tasks of that day, here the one seeded task.
		assertTrue(waitFor(() -> count(tasks) == 1)); // the sender's tasks of that day
	}

	@Test
	public void aLogWithNoReceiversIsNotSent() {
		Activity main = loginToMain("wang@vgo.cn", "小王");
		Activity rizhi = click(main, R.id.btn_rizhi);
		ListView list = rizhi.findViewById(R.id.listView);
		// Today's log row is there even with nothing seeded for the user.
		waitFor(() -> count(list) == 1);
		row(list, 0).performClick();
		Activity log = next(rizhi, 5000);
		log.findViewById(R.id.btn_title_right).performClick();
		assertTrue(waitFor(() -> "接收人未设置".equals(ShadowToast.getTextOfLatestToast())));
		// Sending without receivers leaves the day's log row unsent.
		assertEquals(false, server.store.list("taskLog").get(0).get("isSend"));
	}

	@Test
	public void todaysLogIsWrittenAndSentToTheDefaultReceivers() {
		Activity main = loginToMain("wang@vgo.cn", "小王");
		Map<String, Object> me = server.store.userByAccount("wang@vgo.cn");
		Map<String, Object> li = colleague(server, me, "li@vgo.cn", "小李");
		// 小李 is the user's only default receiver, so the log screen should preload him.
		server.store.insert("logRecv", "id", StandInServer.map("userId", me.get("userId"), "recvUsers", Arrays.asList(li.get("userId"))));

		Activity rizhi = click(main, R.id.btn_rizhi);
		ListView list = rizhi.findViewById(R.id.listView);
		waitFor(() -> count(list) == 1);
		row(list, 0).performClick();
		Activity log = next(rizhi, 5000);
		ViewGroup receivers = log.findViewById(R.id.autoViewGroup);
		// One receiver chip, filled in from the defaults.
		waitFor(() -> receivers.getChildCount() == 1);
		assertEquals("小李", ((TextView) receivers.getChildAt(0).findViewById(R.id.tv_jieshouren)).getText().toString());

		((EditText) log.findViewById(R.id.et_beizhu)).setText("写完了日程");
		log.findViewById(R.id.btn_title_right).performClick();
		// The user's own log row, looked up before the send finishes and then polled.
		Map<String, Object> sent = server.store.find("taskLog", "userId", me.get("userId"));
		waitFor(() -> Boolean.TRUE.equals(sent.get("isSend")));
		assertEquals("写完了日程", sent.get("remark"));
		assertEquals(Arrays.asList(li.get("userId")), sent.get("recvUser"));
		assertTrue(waitFor(() -> !told(li).isEmpty()));
		// 小李 gets exactly one entry, built from the sent log's id, and the sender gets none.
		assertEquals(Arrays.asList("1:" + sent.get("logId")), told(li));// Report to the receiver, none to me
		assertEquals(Arrays.asList(), told(me));
	}

	@Test
	public void theDefaultReceiversAreShownAndAPickedColleagueIsAdded() {
		Activity main = loginToMain("wang@vgo.cn", "小王");
		Map<String, Object> me = server.store.userByAccount("wang@vgo.cn");
		Map<String, Object> li = colleague(server, me, "li@vgo.cn", "小李");
		Map<String, Object> zhang = colleague(server, me, "zhang@vgo.cn", "小张");
		server.store.insert("logRecv", "id", StandInServer.map("userId", me.get("userId"), "recvUsers", Arrays.asList(li.get("userId"))));

		Activity shezhi = click(click(main, R.id.btn_rizhi), R.id.btn_title_right);
		ListView list = shezhi.findViewById(R.id.listView);
		// The settings list starts with the one seeded default receiver.
		waitFor(() -> count(list) == 1);
		Activity picker = click(shezhi, R.id.btn_title_right);
		pick(picker, "小张");
		picker.findViewById(R.id.btn_title_right).performClick();
		waitFor(() -> picker.isFinishing());
		// A picked colleague is appended after the existing defaults, not put in front of them.
		assertEquals(Arrays.asList(li.get("userId"), zhang.get("userId")), server.store.find("logRecv", "userId", me.get("userId")).get("recvUsers"));
		assertEquals(2, count(list));
	}

	/** Checks the person of that name in the people picker. */
	static void pick(Activity picker, String name) {
		ExpandableListView l = picker.findViewById(R.id.listView);
		// The picker loads its groups asynchronously, so it waits for at least one.
		waitFor(() -> l.getExpandableListAdapter() != null && l.getExpandableListAdapter().getGroupCount() > 0);
		ExpandableListAdapter a = l.getExpandableListAdapter();
		for (int g = 0; g < a.getGroupCount(); g++) {
			// A group is expanded first because a child only gets a flat list position while its
			// group is open.
			l.expandGroup(g);
			for (int c = 0; c < a.getChildrenCount(g); c++) {
				View v = a.getChildView(g, c, false, null, l);
				if (name.equals(((TextView) v.findViewById(R.id.tv_name)).getText().toString())) {
					// The click goes through the list with the child's flat position, as a real
					// tap on that row would.
					l.performItemClick(v, l.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
					return;
				}
			}
		}
		// Reaching here means no child in any group had that name.
		throw new AssertionError("no " + name + " in the picker");
	}

	/** A colleague in the user's company. */
	static Map<String, Object> colleague(StandInServer server, Map<String, Object> me, String account, String nickName) {
		// An empty password is stored for the colleague; joining the user's company is what puts
		// them in that company's picker.
		Map<String, Object> u = server.store.addUser(account, "", nickName, 0);
		server.store.join(u, server.store.find("company", "comId", me.get("comId")));
		return u;
	}

	static int count(ListView list) {
		// The -1 for a list without an adapter keeps a wait for 0 rows from passing before the
		// list has loaded; with one header and one footer, an adapter count of 3 gives 1 row.
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	static TaskLogInfo.InnerData item(ListView list, int i) {
		// i counts data rows, so the header count is added to reach the adapter position.
		return (TaskLogInfo.InnerData) list.getAdapter().getItem(i + list.getHeaderViewsCount());
	}

	static View row(ListView list, int i) {
		// A fresh row view is built for data row i, past the headers.
		return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
	}
}
