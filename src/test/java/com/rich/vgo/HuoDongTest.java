/*
 * Answers an activity invitation through the UI. It seeds an activity published by another company
 * and an invitation to the logged-in user's company, then walks the list, detail, reply form,
 * contact picker and contact edits. The reply's head count and remaining contacts are read back
 * from the activityAttest record. A message to the publishing company's user is looked up in the
 * message table. Times are seconds since the epoch, so sign-up end, start and end fall one, two
 * and three days (86400 s each) after now.
 */
package com.rich.vgo;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rich.vgo.luocheng.fragment.HuoDongXiangQingFragment;
import com.rich.vgo.luocheng.fragment.HuoDong_main_flow_fragment;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import vgo.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Activities (活动), from the main screen's tile: a company invited to one replies with its people. */
public class HuoDongTest extends VgoTestBase {

	@Test
	public void anInvitedCompanyRepliesWithItsHeadCountRemarkAndContacts() {
		Activity main = loginToMain("wang@vgo.cn", "小王");
		Map<String, Object> me = server.store.userByAccount("wang@vgo.cn");
		colleague("li@vgo.cn", "小李");
		colleague("zhao@vgo.cn", "小赵");
		Map<String, Object> host = server.store.addUser("host@vgo.cn", "", "东方", 0);
		Object hostComId = server.store.addCompany("东方会展", host).get("comId");
		long now = System.currentTimeMillis() / 1000;
		server.store.insert("activity", "activityId", StandInServer.map("comId", hostComId, "comName", "东方会展", "activityTitle", "春季展会",
				"activitySummary", "新品发布", "activityRemark", "", "activityAddress", "国展中心", "activitySignEnd", now + 86400,
				"activityTimeStart", now + 2 * 86400, "activityTimeEnd", now + 3 * 86400, "createTime", now));
		// The invitation points at activityId 1, the id the activity inserted just above receives
		// here; the same 1 comes back as the message's linkId at the end.
		server.store.insert("activityAttest", "id", StandInServer.map("activityId", 1, "receiveComId", me.get("comId"),
				"receiveComName", "V购科技", "attestStatus", 0, "replyNumber", 0, "replyRemark", ""));

		Activity list = click(main, R.id.tile_huodong);
		assertTrue(fragment(list) instanceof HuoDong_main_flow_fragment);
		list.findViewById(R.id.huodong_shoudaode).performClick();
		ListView rows = list.findViewById(R.id.normalist).findViewById(android.R.id.list);
		assertTrue(waitFor(() -> rows.getAdapter().getCount() == 3)); // one activity between header and footer
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		// Date takes milliseconds while the seed holds seconds, so the start (now + 2*86400) is
		// multiplied by 1000 before it is formatted as yyyy-MM-dd.
		assertEquals("开始时间：" + day.format(new Date((now + 2 * 86400) * 1000)),
				((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.item_huodong_startTiem)).getText().toString());
		// Position 1 is the activity's own row, past the header at 0.
		rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 0);
		Activity detail = next(list, 5000);
		assertTrue(fragment(detail) instanceof HuoDongXiangQingFragment);
		// The title bar's right text reads 回复 only once the detail has loaded, so the reply button
		// is pressed no earlier.
		assertTrue(waitFor(() -> "回复".equals(text(detail, R.id.tv_title_right))));

		Activity reply = click(detail, R.id.btn_title_right);
		((EditText) reply.findViewById(R.id.huifu_numbers)).setText("3");
		((EditText) reply.findViewById(R.id.huifu_beizhu)).setText("准时到");
		// Both colleagues are picked. The first then gets a phone through its edit screen and the
		// second is removed, so one contact with 13800138000 is sent.
		pick(click(reply, R.id.huifu_add), "小李", "小赵");
		ListView contacts = (ListView) reply.findViewById(R.id.lv);
		assertEquals(2, contacts.getAdapter().getCount());
		contacts.performItemClick(null, 0, 0); // 小李: give the phone
		Activity edit = next(reply, 5000);
		((EditText) edit.findViewById(R.id.delete_phone)).setText("13800138000");
		edit.findViewById(R.id.btn_title_right).performClick();
		contacts.performItemClick(null, 1, 0); // 小赵: take him off
		next(reply, 5000).findViewById(R.id.delete_lin).performClick();
		assertEquals(1, contacts.getAdapter().getCount());
		reply.findViewById(R.id.btn_title_right).performClick();
		// Only after the reply screen finishes is the store read, so the save has been made by
		// then.
		assertTrue(waitFor(reply::isFinishing));

		Map<String, Object> attest = server.store.list("activityAttest").get(0);
		assertEquals(3, attest.get("replyNumber"));
		List<?> sent = (List<?>) attest.get("activityContact");
		assertEquals(1, sent.size());
		assertEquals("13800138000", ((Map<?, ?>) sent.get(0)).get("contactPhone"));
		Map<String, Object> m = server.store.find("message", "recvUserId", host.get("userId"));// the publishing company's admin is told
		assertEquals(Arrays.asList(61, 1), Arrays.asList(m.get("msgType"), m.get("linkId")));
	}
}
