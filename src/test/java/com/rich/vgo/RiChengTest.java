/*
 * Tests personal schedules: adding one with a share picked from the people picker, the shared tab
 * showing a colleague's schedule, opening one to edit or delete it, and refusing an untitled one.
 * The schedule helper seeds rows directly in the store, and the assertions read the same stored
 * maps the server updates. The RiZhiTest helpers supply the colleague and the picker steps.
 */
package com.rich.vgo;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rich.vgo.Data.RiChengVo;
import com.rich.vgo.wangzhi.fragment.geren.GeRen_Add_RiCheng_Fragment;
import com.rich.vgo.wangzhi.fragment.geren.GeRen_RiCheng_Fragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import vgo.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Personal schedules: the user's own and the shared ones, adding with a share, editing, deleting. */
public class RiChengTest extends VgoTestBase {

	@Test
	public void aScheduleIsAddedAndSharedWithAColleagueAndTheSharedTabShowsTheColleaguesOnes() {
		Activity main = loginToMain("wang@vgo.cn", "小王");
		Map<String, Object> me = server.store.userByAccount("wang@vgo.cn");
		Map<String, Object> li = RiZhiTest.colleague(server, me, "li@vgo.cn", "小李");
		// 小李's own schedule, shared with 小王, is what the shared tab should show later.
		schedule(li, "小李的会议", me);

		Activity richeng = click(main, R.id.btn_gerenricheng);
		assertTrue(fragment(richeng) instanceof GeRen_RiCheng_Fragment);
		Activity add = click(richeng, R.id.btn_title_right);
		assertTrue(fragment(add) instanceof GeRen_Add_RiCheng_Fragment);
		((EditText) add.findViewById(R.id.et_richeng_title)).setText("周会");
		((EditText) add.findViewById(R.id.et_richeng_content)).setText("三楼会议室");
		Activity picker = click(add, R.id.btn_shareto);
		RiZhiTest.pick(picker, "小李");
		picker.findViewById(R.id.btn_title_right).performClick();
		// A picked name shows in the share field followed by a space.
		assertEquals("小李 ", ((TextView) add.findViewById(R.id.tv_shareto)).getText().toString());
		add.findViewById(R.id.btn_title_right).performClick();
		assertTrue(waitFor(add::isFinishing));
		Map<String, Object> sc = server.store.find("schedule", "title", "周会");
		assertEquals("三楼会议室", sc.get("remark"));
		// The share list holds 小李 as the target.
		assertEquals(li.get("userId"), ((Map<?, ?>) ((List<?>) sc.get("share")).get(0)).get("targetId"));

		ListView list = richeng.findViewById(R.id.lv_richeng);
		// The shared tab lists only schedules others shared with the user, so 小王's new 周会 is not
		// among them.
		richeng.findViewById(R.id.btn_richeng_share).performClick();
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 1));
		assertEquals("小李的会议", ((RiChengVo.InnerData) list.getAdapter().getItem(0)).getTitle());
	}

	@Test
	public void aScheduleIsOpenedFromTheListEditedWithItsSharesKeptAndDeleted() {
		Activity main = loginToMain("wang@vgo.cn", "小王");
		Map<String, Object> me = server.store.userByAccount("wang@vgo.cn");
		Map<String, Object> li = RiZhiTest.colleague(server, me, "li@vgo.cn", "小李");
		Map<String, Object> sc = schedule(me, "周会", li);

		Activity richeng = click(main, R.id.btn_gerenricheng);
		ListView list = richeng.findViewById(R.id.lv_richeng);
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 1));
		// The row view handles the click that opens the schedule for editing.
		list.getAdapter().getView(0, null, list).performClick();
		Activity edit = next(richeng, 5000);
		EditText title = edit.findViewById(R.id.et_richeng_title);
		// The form fills after loading, so the title is waited for before it is changed.
		assertTrue(waitFor(() -> title.getText().toString().equals("周会")));
		assertEquals("小李 ", ((TextView) edit.findViewById(R.id.tv_shareto)).getText().toString());
		title.setText("周例会");
		edit.findViewById(R.id.btn_title_right).performClick();
		assertTrue(waitFor(edit::isFinishing));
		assertEquals("周例会", sc.get("title"));
		// Saving the edit keeps the existing single share and does not add a copy of it.
		assertEquals(1, ((List<?>) sc.get("share")).size());

		// Reopening from the same list shows the list was refreshed after the edit.
		list.getAdapter().getView(0, null, list).performClick();
		Activity again = next(richeng, 5000);
		again.findViewById(R.id.btn_delete_richeng).performClick();
		assertTrue(waitFor(again::isFinishing));
		assertTrue(server.store.list("schedule").isEmpty());
	}

	@Test
	public void aScheduleWithNoTitleIsRefusedAndTheFormStays() {
		Activity main = loginToMain("wang@vgo.cn", "小王");
		Activity add = click(click(main, R.id.btn_gerenricheng), R.id.btn_title_right);
		add.findViewById(R.id.btn_title_right).performClick();
		assertTrue(waitFor(() -> "标题不能为空".equals(ShadowToast.getTextOfLatestToast())));
		// The form stays open and nothing is stored when the title is empty.
		assertTrue(!add.isFinishing() && server.store.list("schedule").isEmpty());
	}

	Map<String, Object> schedule(Map<String, Object> owner, String title, Map<String, Object> sharedWith) {
		// Times are in whole seconds: the schedule starts now and ends 3600 seconds later.
		long now = System.currentTimeMillis() / 1000;
		List<Map<String, Object>> share = new ArrayList<>();
		// With no colleague given, the schedule has an empty share list.
		if (sharedWith != null) share.add(StandInServer.map("targetId", sharedWith.get("userId"), "targetName", sharedWith.get("nickName"), "targetType", 1));
		return server.store.insert("schedule", "id", StandInServer.map("userId", owner.get("userId"), "title", title, "remark", "",
				"startTime", now, "endTime", now + 3600, "share", share));
	}
}
