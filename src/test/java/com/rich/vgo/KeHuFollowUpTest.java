package com.rich.vgo;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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

	@Test
	public void contactsOfACompanyAreAddedShownAndEdited() {
		Activity crm = click(loginToMain("a@vgo.cn", "小安"), R.id.tile_kehu);
		cus(1, "华通", me());
		Activity contacts = click(detail(crm, "企业客户"), R.id.btn_lianxiren);
		Activity add = click(contacts, R.id.btn_title_right);
		add.findViewById(R.id.btn_title_right).performClick();
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.et_name)).setText("李经理");
		((EditText) add.findViewById(R.id.et_depart)).setText("采购部");
		((EditText) add.findViewById(R.id.et_cellphone)).setText("13800000000");
		add.findViewById(R.id.btn_title_right).performClick();
		assertTrue(waitFor(add::isFinishing));
		assertTrue(waitFor(() -> rows(contacts, R.id.listView) == 1));
		ListView lv = (ListView) contacts.findViewById(R.id.listView);
		lv.performItemClick(KeHuTest.row(contacts, R.id.listView, 0), lv.getHeaderViewsCount(), 0);

		Activity contact = next(contacts, 5000);
		assertTrue(waitFor(() -> text(contact, R.id.tv_name).equals("李经理")));
		assertTrue(text(contact, R.id.tv_department).endsWith("采购部"));
		Activity edit = click(contact, R.id.btn_edit);
		((EditText) edit.findViewById(R.id.et_title)).setText("总监");
		edit.findViewById(R.id.btn_title_right).performClick();
		assertTrue(waitFor(edit::isFinishing));
		Map<String, Object> l = server.store.find("linkman", "name", "李经理");
		assertEquals(Arrays.asList("采购部", "总监", "13800000000"), KeHuTest.values(l, "depart", "title", "cellphone"));
	}

	@Test
	public void aPersonCustomerIsEditedAndACallFromItsDetailIsLogged() {
		Activity crm = click(loginToMain("a@vgo.cn", "小安"), R.id.tile_kehu);
		Map<String, Object> c = cus(2, "王先生", me());
		c.put("cellphone", "13900000000");
		Activity person = detail(crm, "个单客户");
		assertTrue(waitFor(() -> text(person, R.id.tv_name).equals("王先生")));
		Activity edit = click(person, R.id.btn_edit);
		((EditText) edit.findViewById(R.id.et_favorite)).setText("钓鱼");
		edit.findViewById(R.id.btn_title_right).performClick();
		assertTrue(waitFor(edit::isFinishing));
		assertEquals("钓鱼", c.get("favorite"));

		person.findViewById(R.id.btn_cellphone).performClick();
		Shadows.shadowOf(App.getApp()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_phone_call).performClick();
		assertTrue(waitFor(() -> server.store.list("recent").size() == 1));
		assertEquals("给客户联系人 王先生拨打电话：13900000000", server.store.list("recent").get(0).get("content"));
	}

	@Test
	public void familyMembersOfAPersonCustomerAreAddedAndDeleted() {
		Activity crm = click(loginToMain("a@vgo.cn", "小安"), R.id.tile_kehu);
		cus(2, "王先生", me());
		Activity person = detail(crm, "个单客户");
		assertTrue(waitFor(() -> text(person, R.id.tv_name).equals("王先生")));
		Activity family = click(person, R.id.tv_family);
		Activity add = click(family, R.id.btn_title_right);
		((EditText) add.findViewById(R.id.et_name)).setText("王小明");
		((EditText) add.findViewById(R.id.et_relation)).setText("儿子");
		add.findViewById(R.id.btn_title_right).performClick();
		assertTrue(waitFor(add::isFinishing));
		assertTrue(waitFor(() -> rows(family, R.id.listView) == 1));
		View row = KeHuTest.row(family, R.id.listView, 0);
		assertEquals("王小明", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		assertTrue(((TextView) row.findViewById(R.id.tv_relation)).getText().toString().endsWith("儿子"));
		row.findViewById(R.id.btn_delete).performClick();
		assertTrue(waitFor(() -> rows(family, R.id.listView) == 0));
		assertTrue(server.store.list("family").isEmpty());
	}

	@Test
	public void aTextToContactsOpensTheSmsScreenAndIsLoggedForEach() {
		Activity crm = click(loginToMain("a@vgo.cn", "小安"), R.id.tile_kehu);
		Map<String, Object> c = cus(1, "华通", me());
		for (String[] l : new String[][] { { "李经理", "13800000001" }, { "张总", "13800000002" }, { "前台", "" } })
			server.store.insert("linkman", "lid", StandInServer.map("cid", c.get("cid"), "name", l[0], "cellphone", l[1], "sex", true));
		Activity contacts = click(detail(crm, "企业客户"), R.id.btn_lianxiren);
		assertTrue(waitFor(() -> rows(contacts, R.id.listView) == 3));
		ListView lv = (ListView) contacts.findViewById(R.id.listView);
		lv.performItemClick(KeHuTest.row(contacts, R.id.listView, 0), lv.getHeaderViewsCount(), 0);
		Activity contact = next(contacts, 5000);
		assertTrue(waitFor(() -> text(contact, R.id.tv_name).equals("李经理")));
		contact.findViewById(R.id.btn_cellphone).performClick();
		Shadows.shadowOf(App.getApp()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_send_msg).performClick();
		Activity sms = next(contact, 5000);
		for (int time = 0; time < 2; time++) {// choosing again does not pile the recipients up
			Activity choose = click(sms, R.id.btn_choose_linkman);
			assertTrue(waitFor(() -> rows(choose, R.id.listView) == 3));
			KeHuTest.row(choose, R.id.listView, 1).performClick();
			KeHuTest.row(choose, R.id.listView, 2).performClick();// no cellphone: not chosen
			choose.findViewById(R.id.btn_title_right).performClick();
			assertEquals("张总;", text(sms, R.id.tv_cus_send_msg_linkman));
		}
		((EditText) sms.findViewById(R.id.et_cus_send_msg_content)).setText("新品到了");
		sms.findViewById(R.id.btn_title_right).performClick();
		android.content.Intent it = Shadows.shadowOf(sms).getNextStartedActivity();
		assertEquals("smsto:13800000002;", it.getDataString());
		assertEquals("新品到了", it.getStringExtra("sms_body"));
		assertTrue(waitFor(() -> server.store.list("recent").size() == 1));
		assertEquals(Arrays.asList(2, "张总"), KeHuTest.values(server.store.list("recent").get(0), "lid", "linkman"));
	}

	@Test
	public void aSuperiorSetOnTheVisibilityScreenSeesTheSubordinatesCustomers() {
		Activity crm = click(loginToMain("a@vgo.cn", "小安"), R.id.tile_kehu);
		Map<String, Object> bo = colleague("bo@vgo.cn", "小博");
		colleague("cai@vgo.cn", "小蔡");
		cus(1, "华通", me()).put("report", new ArrayList<Object>());
		waitFor(() -> KeHuTest.tiles(crm).size() > 4);
		Activity report = KeHuTest.tile(crm, "公开范围设置");
		pick(click(report, R.id.ly_add), "小博");
		assertTrue(waitFor(() -> "小博".equals(reporter(report, 0))));

		Activity crmOfBo = click(loginAs("bo@vgo.cn"), R.id.tile_kehu);
		waitFor(() -> KeHuTest.tiles(crmOfBo).size() > 4);
		Activity list = KeHuTest.tile(crmOfBo, "企业客户");
		list.findViewById(R.id.btn_sbao).performClick();
		assertTrue(waitFor(() -> KeHuTest.names(list).equals(Arrays.asList("华通"))));
		Activity reportOfBo = KeHuTest.tile(crmOfBo, "公开范围设置");
		reportOfBo.findViewById(R.id.btn_sbao).performClick();
		assertTrue(waitFor(() -> "小安".equals(reporter(reportOfBo, 0))));

		Activity crmOfCai = click(loginAs("cai@vgo.cn"), R.id.tile_kehu);
		waitFor(() -> KeHuTest.tiles(crmOfCai).size() > 4);
		Activity listOfCai = KeHuTest.tile(crmOfCai, "企业客户");
		listOfCai.findViewById(R.id.btn_sbao).performClick();
		assertTrue(!waitFor(() -> KeHuTest.names(listOfCai).size() > 0, 1000));
	}

	// ---- helpers

	/** The number of rows of a list (without its headers and footers). */
	static int rows(Activity act, int listId) {
		ListView lv = (ListView) act.findViewById(listId);
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** The name on a row of the visibility screen's list, null while it has none. */
	static String reporter(Activity report, int i) {
		if (rows(report, R.id.lv) <= i) return null;
		return ((TextView) KeHuTest.row(report, R.id.lv, i).findViewById(R.id.tv_kehu_name)).getText().toString();
	}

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
