package com.rich.vgo;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import vgo.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Issue 20, following customers up: filters, staff, contacts, family, texts, visit records, visibility to superiors. */
public class KeHuFollowUpTest extends VgoTestBase {

	@Test
	public void theCompanyListIsFilteredByNameTagSalerAndSorted() {
		Activity crm = click(loginToMain("a@vgo.cn", "小安"), R.id.tile_kehu);
		Map<String, Object> bo = colleague("bo@vgo.cn", "小博");
		cus(1, "华通五金", bo);// not of that stage
		for (Map<String, Object> t : Arrays.asList(cus(1, "华通电缆", me()), cus(1, "华通物流", bo), cus(1, "华通建材", bo), cus(1, "远大", bo)))
			server.store.insert("cusTag", "id", StandInServer.map("targetId", t.get("cid"), "targetType", "clientE", "tagId", 2, "tagValue", 22));
		waitFor(() -> KeHuTest.tiles(crm).size() > 4);

		Activity list = KeHuTest.tile(crm, "企业客户");
		Activity filter = click(list, R.id.relativeLayout);
		((EditText) filter.findViewById(R.id.tv_search_name)).setText("华通");
		ListView tags = (ListView) filter.findViewById(R.id.lv);
		assertTrue(waitFor(() -> tags.getAdapter().getCount() == 3));// the head and two tags
		tags.performItemClick(null, 2, 0);// 客户阶段
		Activity values = next(filter, 5000);
		KeHuTest.row(values, R.id.lv, 1).performClick();// 有意向
		values.findViewById(R.id.btn_title_right).performClick();
		assertEquals("有意向", ((TextView) KeHuTest.row(filter, R.id.lv, 1).findViewById(R.id.tv_tag_name)).getText().toString());

		Activity salers = click(filter, R.id.layout_renyuan);
		ListView teams = (ListView) salers.findViewById(R.id.lv);
		assertTrue(waitFor(() -> teams.getAdapter() != null && teams.getAdapter().getCount() == 1));
		ListView team = (ListView) teams.getAdapter().getView(0, null, teams).findViewById(R.id.listview);
		team.performItemClick(null, 1, 0);// 小博
		salers.findViewById(R.id.btn_title_right).performClick();
		assertEquals("小博", text(filter, R.id.tv_renyuan));

		Activity order = click(filter, R.id.layout_panxu);
		KeHuTest.row(order, R.id.listView, 3).performClick();// 名称降序
		order.findViewById(R.id.btn_title_right).performClick();
		assertEquals("名称降序", text(filter, R.id.tv_panxu));

		Activity result = click(filter, R.id.btn_title_right);
		assertTrue(waitFor(() -> KeHuTest.names(result).equals(Arrays.asList("华通物流", "华通建材"))));
	}

	@Test
	public void theSettingsOfACustomerChangeItsSalesAndReportStaff() {
		Activity crm = click(loginToMain("a@vgo.cn", "小安"), R.id.tile_kehu);
		Map<String, Object> bo = colleague("bo@vgo.cn", "小博");
		Map<String, Object> c = cus(1, "华通", me());
		Activity settings = click(detail(crm, "企业客户"), R.id.btn_title_right);
		pick(click(settings, R.id.btn_xiaoshou_renyuan), "小博");
		assertTrue(waitFor(() -> ((List<?>) c.get("uphold")).size() == 2));
		assertEquals(Arrays.asList(me().get("userId"), bo.get("userId")), c.get("uphold"));

		pick(click(settings, R.id.btn_shangbao_renyuan), "小安", "小博");// me off, bo on
		assertTrue(waitFor(() -> Arrays.asList(bo.get("userId")).equals(c.get("report"))));
		pick(click(settings, R.id.btn_xiaoshou_renyuan), "小安");
		assertTrue(waitFor(() -> Arrays.asList(bo.get("userId")).equals(c.get("uphold"))));
	}

	// ---- helpers

	/** Opens the first customer of the list that the CRM home's tile shows, when its detail has come. */
	static Activity detail(Activity crm, String tile) {
		waitFor(() -> KeHuTest.tiles(crm).size() > 4);
		Activity list = KeHuTest.tile(crm, tile);
		assertTrue(waitFor(() -> KeHuTest.names(list).size() > 0));
		((ListView) list.findViewById(R.id.lv)).performItemClick(null, 1, 0);
		Activity detail = next(list, 5000);
		assertTrue(waitFor(() -> detail.findViewById(R.id.content) == null || detail.findViewById(R.id.content).getVisibility() == View.VISIBLE));
		return detail;
	}

	Map<String, Object> me() {
		return server.store.userByAccount("a@vgo.cn");
	}

	/** A customer of my company that the saler sells to and reports to me. */
	Map<String, Object> cus(int type, String name, Map<String, Object> saler) {
		Map<String, Object> c = StandInServer.map("cusType", type, "comId", myCompany.get("comId"), "cusName", name, "cusLvl", 3,
				"uphold", new ArrayList<Object>(Arrays.asList(saler.get("userId"))), "report", new ArrayList<Object>(Arrays.asList(me().get("userId"))),
				"updateTime", server.store.list("cus").size() + 1);
		for (String k : new String[] { "phone", "cellphone", "fax", "email", "site", "summary", "remark", "address", "birthday", "favorite", "speRemark", "qq" })
			c.put(k, "");
		return server.store.insert("cus", "cid", c);
	}
}
