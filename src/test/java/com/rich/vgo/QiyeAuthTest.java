package com.rich.vgo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rich.vgo.tool.ActSkip;
import com.rq.vgo.yuxiao.secondedition.ChooseAuthGroupFragment;
import com.rq.vgo.yuxiao.secondedition.Qiye_auth_fragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Map;

import vgo.server.MessageActions;
import vgo.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Company relations (企业关系): a company's request for certification, passed into a group, then removed. */
public class QiyeAuthTest extends VgoTestBase {

	@Test
	public void anAdminPassesARequestIntoAGroupAndRemovesTheCertifiedCompany() {
		Activity main = loginToMain("wang@vgo.cn", "老王");
		// 老张 owns 华为, so he is the one told when the request is passed.
		Map<String, Object> zhang = server.store.addUser("zhang@vgo.cn", "", "老张", 0);
		Map<String, Object> huawei = server.store.addCompany("华为", zhang);
		// 华为 asked V购科技 (busi/attest/insert.go) and its admin got the work message
		Map<String, Object> ask = server.store.insert("attest", "id", StandInServer.map("comId", 1, "comName", "V购科技",
				"requestComId", huawei.get("comId"), "requestComName", "华为", "requestUserId", zhang.get("userId"),
				"attestContent", "希望合作", "attestStatus", 0, "createTime", 1700000000));
		// Seeds the request message in 老王's feed so the dashboard has a row that leads to the
		// certification screen.
		MessageActions.add(server, zhang, server.store.userById(1), 12, 1, "华为 申请认证");

		Activity flow = click(main, R.id.tile_dongtai);
		ListView feed = QiyeDongtaiTest.rows(flow, R.id.normalist, 1);
		// Index 1 assumes one header view ahead of the single data row that rows waited for.
		feed.performItemClick(feed.getAdapter().getView(1, null, feed), 1, 1);
		Activity auth = next(flow, 5000);
		assertTrue(fragment(auth) instanceof Qiye_auth_fragment);
		ListView asks = QiyeDongtaiTest.rows(auth, R.id.normalist, 1);
		View row = asks.getAdapter().getView(1, null, asks);
		assertEquals("华为", ((TextView) row.findViewById(R.id.tv_com_name)).getText().toString());
		assertEquals("希望合作", ((TextView) row.findViewById(R.id.tv_msg)).getText().toString());

		Activity choose = click(row, R.id.btn_join, auth);
		assertTrue(fragment(choose) instanceof ChooseAuthGroupFragment);
		ListView groups = (ListView) choose.findViewById(R.id.lv);
		// The group list loads asynchronously, so the test waits for all three groups before
		// picking one.
		assertTrue(waitFor(() -> groups.getAdapter().getCount() == 3));
		// The group at position 1 is the one whose name, 供应商, the passed request must carry below.
		groups.performItemClick(null, 1, 1);
		choose.findViewById(R.id.btn_title_right).performClick();
		// The chooser finishes only after the server has answered the save, so the store checks
		// below read the settled state.
		assertTrue(waitFor(choose::isFinishing));
		// The row map returned by insert is expected to carry the server's update to status and
		// group.
		assertEquals(1, ask.get("attestStatus"));
		assertEquals("供应商", ask.get("groupName"));
		// The seeded request message went to user 1, not to 老张, so his first message is the reply
		// to passing the request.
		assertEquals(13, server.store.findAll("message", "recvUserId", zhang.get("userId")).get(0).get("msgType"));

		auth.findViewById(R.id.tv_title).performClick();// 已认证
		ListView types = (ListView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.tag_list);
		types.performItemClick(null, 0, 0);
		// After the type switch, the list shows the certified companies, and the passed 华为 request
		// is the only one.
		ListView certified = QiyeDongtaiTest.rows(auth, R.id.normalist, 1);
		row = certified.getAdapter().getView(1, null, certified);
		assertEquals("供应商", ((TextView) row.findViewById(R.id.tv_msg)).getText().toString());
		row.findViewById(R.id.btn_chuli).performClick();// 删除
		// Waiting for zero rows ensures the delete has gone through before the store is checked.
		QiyeDongtaiTest.rows(auth, R.id.normalist, 0);
		assertTrue(server.store.list("attest").isEmpty());
	}

	@Test
	public void aRefusedRequestGoesToTheBlacklistAndTheSearchFindsOnlyCertifiedCompanies() {
		Activity main = loginToMain("wang@vgo.cn", "老王");
		// 小米 is seeded as already certified with status 1 and 华为 as pending with status 0, both in
		// group 合作伙伴, so the search below can tell the two apart.
		for (String name : new String[] {"华为", "小米"}) {
			Map<String, Object> boss = server.store.addUser(name + "@vgo.cn", "", name + "老板", 0);
			Map<String, Object> c = server.store.addCompany(name, boss);
			server.store.insert("attest", "id", StandInServer.map("comId", 1, "comName", "V购科技", "requestComId", c.get("comId"),
					"requestComName", name, "requestUserId", boss.get("userId"), "attestStatus", name.equals("小米") ? 1 : 0,
					"groupId", 1, "groupName", "合作伙伴", "createTime", 1700000000));
		}
		// The type extra picks the list the screen opens on; with 2, it shows the single pending
		// request from 华为.
		Intent intent = new Intent();// as a QiyeAttestJoin message opens it
		intent.putExtra("type", 2);
		new ActSkip().goFragment(main, intent, new Qiye_auth_fragment());
		Activity auth = next(main, 5000);
		ListView asks = QiyeDongtaiTest.rows(auth, R.id.normalist, 1);
		asks.getAdapter().getView(1, null, asks).findViewById(R.id.btn_chuli).performClick();// 拒绝
		// The row disappearing shows the refusal reached the server before its status is read.
		QiyeDongtaiTest.rows(auth, R.id.normalist, 0);
		// After the refusal, the stored status reads 3.
		assertEquals(3, server.store.find("attest", "requestComName", "华为").get("attestStatus"));

		auth.findViewById(R.id.tv_title).performClick();
		ListView types = (ListView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.tag_list);
		types.performItemClick(null, 2, 2);// 黑名单
		// The refused 华为 is the only company on the blacklist.
		ListView black = QiyeDongtaiTest.rows(auth, R.id.normalist, 1);
		assertEquals("华为", ((TextView) black.getAdapter().getView(1, null, black).findViewById(R.id.tv_com_name)).getText().toString());

		Activity search = click(auth, R.id.search_layout);
		((EditText) search.findViewById(R.id.et_search)).setText("小米");
		search.findViewById(R.id.btn_sousuo).performClick();
		ListView found = QiyeDongtaiTest.rows(search, R.id.normalist, 1);
		// Only the certified 小米 comes back, and its row shows the group name in the message field.
		assertEquals("合作伙伴", ((TextView) found.getAdapter().getView(1, null, found).findViewById(R.id.tv_msg)).getText().toString());
	}

	/** Clicks a view of a list row and returns the activity the click starts. */
	static Activity click(View row, int id, Activity from) {
		row.findViewById(id).performClick();
		return next(from, 5000);
	}
}
