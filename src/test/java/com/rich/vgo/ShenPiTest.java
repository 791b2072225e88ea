/*
 * Follows approvals through the app and the test server's verify table. One test creates an
 * approval through the form, with a type, a receiver, a copy and two photos. Two others insert a
 * verify record straight into the store, which then has id 1. In them the receiver opens the
 * detail and either agrees or agrees and forwards, and the test checks the status, the copy list
 * and the notices each user was told. A last test inserts four statuses and filters the sent list
 * through the title pop-up. openDetail and titles are helpers shared by the tests.
 */
package com.rich.vgo;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.rich.vgo.Data.ShenPiFindInfo;
import com.rich.vgo.luocheng.fragment.ShenPiXiangQingFragment;
import com.rich.vgo.luocheng.fragment.ShenPi_main_flow_fragment;
import com.rich.vgo.luocheng.fragment.Shenpi_New_CreeatFragment;
import com.rich.vgo.tool.Common;
import com.rich.vgo.ui_imageshow.Image_show_act;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import vgo.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Approvals (审批), from the main screen's tile: a new one reaches its receiver, who decides it. */
public class ShenPiTest extends VgoTestBase {

	@Test
	public void aNewApprovalWithTwoPhotosReachesTheReceiversList() throws Exception {
		Activity main = loginToMain("wang@vgo.cn", "小王");
		Map<String, Object> li = colleague("li@vgo.cn", "小李");
		Map<String, Object> zhao = colleague("zhao@vgo.cn", "小赵");
		Activity list = click(main, R.id.tile_shenpi);
		assertTrue(fragment(list) instanceof ShenPi_main_flow_fragment);
		Activity add = click(list, R.id.btn_title_right);
		assertTrue(fragment(add) instanceof Shenpi_New_CreeatFragment);
		((EditText) add.findViewById(R.id.new_title)).setText("出差报销");
		((EditText) add.findViewById(R.id.new_content)).setText("上海出差三天");

		// The type picker is a separate activity. Row 2 is clicked through its adapter view and
		// confirmed with the title button, after which the form's field shows the chosen name.
		Activity types = click(add, R.id.shenpileixing);
		ListView typeList = (ListView) types.findViewById(R.id.listView);
		typeList.getAdapter().getView(2, null, typeList).performClick(); // 报账
		types.findViewById(R.id.btn_title_right).performClick();
		assertEquals("报账", ((TextView) add.findViewById(R.id.shenpileixing)).getText().toString());

		// Opening the receiver picker and confirming with no name leaves the field empty. The
		// submit must then fail with the 接收人不能为空 toast before a real receiver is set.
		pick(click(add, R.id.jieshouren));// nobody chosen: still no receiver
		add.findViewById(R.id.btn_title_right).performClick();
		assertTrue(waitFor(() -> "接收人不能为空".equals(ShadowToast.getTextOfLatestToast())));
		pick(click(add, R.id.jieshouren), "小李");
		pick(click(add, R.id.chaosongren), "小赵");
		// Both photos are taken through the same button, which gives the two attachments counted
		// below.
		takePhoto(add, R.id.fragment_shenpi_update);
		takePhoto(add, R.id.fragment_shenpi_update);
		add.findViewById(R.id.btn_title_right).performClick();
		assertTrue(waitFor(add::isFinishing));
		// Row 0 is taken to be the new approval. Its verifyType 2 matches the row at position 2
		// picked in the type list.
		Map<String, Object> v = server.store.list("verify").get(0);
		assertEquals(2, v.get("verifyType"));
		assertEquals(2, ((List<?>) v.get("attach")).size());
		assertEquals(Arrays.asList("50:" + v.get("id")), told(li));// ApprovalNew to the receiver, ApprovalCC to the copy
		assertEquals(Arrays.asList("51:" + v.get("id")), told(zhao));
		// The creator is told nothing about their own approval.
		assertEquals(Arrays.asList(), told(server.store.userByAccount("wang@vgo.cn")));

		Activity received = click(loginAs("li@vgo.cn"), R.id.tile_shenpi);
		received.findViewById(R.id.shenpi_shoudaode).performClick();
		ListView rows = received.findViewById(R.id.normalist).findViewById(android.R.id.list);
		assertTrue(waitFor(() -> rows.getAdapter().getCount() == 3)); // one approval between header and footer
	}

	@Test
	public void theReceiverAgreesAndTheSenderSeesItPassedWithItsPicture() {
		Activity main = loginToMain("wang@vgo.cn", "小王");
		Map<String, Object> li = colleague("li@vgo.cn", "小李");
		Map<String, Object> me = server.store.userByAccount("wang@vgo.cn");
		// The attachment row points at a file saved in the store, so the detail screen has a real
		// picture to show and open.
		Map<String, Object> attach = server.store.insert("attach", "attachId", StandInServer.map("url", server.store.saveFile("a.png", new byte[] { 1 })));
		List<Map<String, Object>> attaches = new ArrayList<Map<String, Object>>();
		attaches.add(attach);
		// verifyStatus 0 is the 审核中 state, in which the receiver can act. As the only verify row,
		// this record gets id 1, which the intents and the 53:1 notice below rely on.
		server.store.insert("verify", "id", StandInServer.map("verifyTitle", "出差报销", "verifyType", 2, "verifyContent", "上海出差三天",
				"verifyStatus", 0, "createUserId", me.get("userId"), "createUserName", "小王", "createTime", 1400000000,
				"targetLoginId", li.get("loginId"), "targetUserId", li.get("userId"), "targetUserName", "小李",
				"verifyCopy", new ArrayList<Object>(), "attach", attaches, "verifyRecord", new ArrayList<Object>()));

		// The receiver's open passes both verifyId and tempId, while the sender's own open further
		// down passes only verifyId.
		Intent i = new Intent().putExtra("verifyId", 1).putExtra("tempId", 1);
		Activity detail = openDetail(loginAs("li@vgo.cn"), i);
		// The title's right button reads 操作 only once the detail has loaded, so the wait must come
		// before the click on it.
		assertTrue(waitFor(() -> "操作".equals(text(detail, R.id.tv_title_right))));
		Activity choice = click(detail, R.id.btn_title_right);
		Activity reason = click(choice, R.id.fragment_caozuo_agree);
		((EditText) reason.findViewById(R.id.refuse_content)).setText("同意");
		reason.findViewById(R.id.btn_title_right).performClick();
		assertTrue(waitFor(reason::isFinishing));
		// Status 1 is the passed state, which the header below shows as 已通过.
		assertEquals(1, server.store.list("verify").get(0).get("verifyStatus"));
		assertEquals(Arrays.asList("53:1"), told(me));// ApprovalResult to the sender, none to the receiver
		assertEquals(Arrays.asList(), told(li));

		Activity mine = openDetail(main, new Intent().putExtra("verifyId", 1));
		ListView detailList = (ListView) mine.findViewById(R.id.listView);
		assertTrue(waitFor(() -> detailList.getAdapter() != null));
		// Adapter position 0 is the header that holds the status and the pictures. It is built
		// directly through getView rather than taken from the visible children.
		View header = detailList.getAdapter().getView(0, null, detailList);
		assertEquals("已通过", ((TextView) header.findViewById(R.id.shenpixiangqing_status_text)).getText().toString());
		GridView pictures = (GridView) header.findViewById(R.id.fujian_pic);
		// A single ACTION_UP event at 0,0 is dispatched to the picture. The viewer is then looked
		// for among the application's started activities, not the detail's.
		pictures.getAdapter().getView(0, null, pictures).findViewById(R.id.iv_picture).dispatchTouchEvent(
				MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
		Intent viewer = Shadows.shadowOf(App.getApp()).getNextStartedActivity();
		assertEquals(Image_show_act.class.getName(), viewer.getComponent().getClassName());
	}

	@Test
	public void theReceiverAgreesAndForwardsItToTheNextReceiverWithTheCopiesKeptOnce() {
		loginToMain("wang@vgo.cn", "小王");
		Map<String, Object> li = colleague("li@vgo.cn", "小李");
		Map<String, Object> zhao = colleague("zhao@vgo.cn", "小赵");
		Map<String, Object> zhang = colleague("zhang@vgo.cn", "小张");
		Map<String, Object> sun = colleague("sun@vgo.cn", "小孙");
		Map<String, Object> me = server.store.userByAccount("wang@vgo.cn");
		List<Object> copies = new ArrayList<Object>();
		// One copy, 小赵, exists before the forward, so the test can show that an existing copy is
		// kept and not told again.
		copies.add(StandInServer.map("copyLoginId", zhao.get("loginId"), "copyUserId", zhao.get("userId"), "copyUserName", "小赵", "copyUserHead", ""));
		server.store.insert("verify", "id", StandInServer.map("verifyTitle", "采购申请", "verifyType", 3, "verifyContent", "笔记本两台",
				"verifyStatus", 0, "createUserId", me.get("userId"), "createUserName", "小王", "createTime", 1400000000,
				"targetLoginId", li.get("loginId"), "targetUserId", li.get("userId"), "targetUserName", "小李",
				"verifyCopy", copies, "attach", new ArrayList<Object>(), "verifyRecord", new ArrayList<Object>()));

		Activity detail = openDetail(loginAs("li@vgo.cn"), new Intent().putExtra("verifyId", 1).putExtra("tempId", 1));
		assertTrue(waitFor(() -> "操作".equals(text(detail, R.id.tv_title_right))));
		Activity forward = click(click(detail, R.id.btn_title_right), R.id.fragment_caozuo_agree_up);
		pick(click(forward, R.id.agree_refuse_choose), "小张");
		pick(click(forward, R.id.agree_refuse_chaosongren), "小张");
		pick(click(forward, R.id.chaosongren), "小张", "小孙"); // 小张 unchecked again: only 小孙 is added
		((EditText) forward.findViewById(R.id.agree_refuse_content)).setText("同意，请张总批");
		forward.findViewById(R.id.btn_title_right).performClick();
		assertTrue(waitFor(forward::isFinishing));
		Map<String, Object> v = server.store.list("verify").get(0);
		// Status 3 is 同意且转上一级, which still counts as 审核中.
		assertEquals(3, v.get("verifyStatus"));
		// Forwarding moves the target to 小张, the person picked in agree_refuse_choose.
		assertEquals(zhang.get("userId"), v.get("targetUserId"));
		List<Object> copied = new ArrayList<Object>();
		for (Object c : (List<?>) v.get("verifyCopy")) copied.add(((Map<?, ?>) c).get("copyUserId"));
		// The copies keep their order: the original 小赵, then 小李, who forwarded it, then 小孙. 小张 is
		// not among them although picked twice, and no name appears twice.
		assertEquals(Arrays.asList(zhao.get("userId"), li.get("userId"), sun.get("userId")), copied);
		assertEquals(Arrays.asList("52:1"), told(zhang));// ApprovalTrans to the new receiver, ApprovalCC to the new copy only
		assertEquals(Arrays.asList("51:1"), told(sun));
		assertEquals(Arrays.asList(), told(zhao));
		assertEquals(Arrays.asList(), told(li));
		assertEquals(Arrays.asList(), told(me));

		Activity received = click(loginAs("zhang@vgo.cn"), R.id.tile_shenpi);
		received.findViewById(R.id.shenpi_shoudaode).performClick();
		ListView rows = received.findViewById(R.id.normalist).findViewById(android.R.id.list);
		assertTrue(waitFor(() -> rows.getAdapter().getCount() == 3));
		// Position 1 is the only approval row, between the header at 0 and the footer at 2.
		// Clicking it opens the detail in which 小张 can act in turn.
		rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 0);
		Activity his = next(received, 5000);
		assertTrue(waitFor(() -> "操作".equals(text(his, R.id.tv_title_right))));
	}

	@Test
	public void theTitlePopUpFiltersTheSentApprovalsByStatus() {
		Activity main = loginToMain("wang@vgo.cn", "小王");
		Map<String, Object> li = colleague("li@vgo.cn", "小李");
		Object me = server.store.userByAccount("wang@vgo.cn").get("userId");
		// The array index equals verifyStatus, so each title stands for exactly one status.
		String[] titles = { "请假", "报销", "采购", "出差" }; // 审核中, 通过, 拒绝, 同意且转上一级 (still 审核中)
		for (int status = 0; status < 4; status++)
			server.store.insert("verify", "id", StandInServer.map("verifyTitle", titles[status], "verifyType", 0, "verifyStatus", status,
					"createUserId", me, "createUserName", "小王", "createTime", 1400000000, "targetUserId", li.get("userId"),
					"targetUserName", "小李", "verifyCopy", new ArrayList<Object>()));

		Activity list = click(main, R.id.tile_shenpi);
		ListView rows = list.findViewById(R.id.normalist).findViewById(android.R.id.list);
		// The default filter shows the statuses under review, 0 and 3, here in descending id
		// order. That puts 出差 (id 4) before 请假 (id 1).
		assertTrue(waitFor(() -> Arrays.asList("出差", "请假").equals(titles(rows))));
		String[][] shown = { { "通过的", "报销" }, { "拒绝的", "采购" } };
		for (int i = 0; i < 2; i++) {
			list.findViewById(R.id.tv_title).performClick();
			// The title click opens a PopupWindow that is reached through the application.
			// Positions 1 and 2 of its tag_list select 通过的 and 拒绝的, which the loop checks in the
			// title.
			ListView pop = Shadows.shadowOf(App.getApp()).getLatestPopupWindow().getContentView().findViewById(R.id.tag_list);
			pop.performItemClick(null, i + 1, 0);
			assertEquals(shown[i][0], text(list, R.id.tv_title));
			List<String> want = Arrays.asList(shown[i][1]);
			assertTrue(waitFor(() -> want.equals(titles(rows))));
		}
	}

	/**
	 * Skips position 0 and the last position, which are the list's header and footer, and reads
	 * each approval's title in the order shown. A list with no approvals gives an empty list.
	 */
	static List<String> titles(ListView rows) {
		List<String> l = new ArrayList<String>();
		for (int i = 1; i < rows.getAdapter().getCount() - 1; i++)
			l.add(((ShenPiFindInfo) rows.getAdapter().getItem(i)).verifyTitle);
		return l;
	}

	/**
	 * Opens the detail fragment in a new activity through ActSkip and returns that activity once
	 * it starts, waiting up to 5000 ms.
	 */
	Activity openDetail(Activity from, Intent intent) {
		new com.rich.vgo.tool.ActSkip().goFragment(from, intent, new ShenPiXiangQingFragment());
		return next(from, 5000);
	}
}
