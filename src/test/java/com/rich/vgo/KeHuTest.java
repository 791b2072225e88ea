/*
 * Tests the CRM home and customer screens end to end against server.store. It covers which tiles
 * each user gets, the badge for a customer added by another user, and the all, mine and reported
 * lists. It also covers the filter, creating and showing each customer type, and orders with
 * paging, totals, editing and statistics. cus and order insert maps shaped as the app's add calls
 * store them, and each later insert gets a larger updateTime, so it sorts as newer. The static
 * helpers tiles, tile, names, row and values are shared with KeHuFollowUpTest.
 */
package com.rich.vgo;

import android.app.Activity;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.rich.vgo.kehu_new.data.CusList_Info;
import com.rich.vgo.kehu_new.data.OrderList_Info;
import com.rich.vgo.kehu_new.data.Order_Log;
import com.rich.vgo.tool.ui.listview.MyListView;
import com.rich.vgo.kehu_new.kehu_lianxiren_xiangqing_Fragment;
import com.rich.vgo.kehu_new.kehu_xiangqing_Fragment;
import com.rich.vgo.yuxiao.kehu.fragment.Kehu_main_6_6_Fragment;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import vgo.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Customers: the CRM home, the customer lists, creating a customer of each type, its detail. */
public class KeHuTest extends VgoTestBase {

	@Test
	public void theCrmHomeOffersNewCustomersToItsSalesTeamOnly() {
		Activity main = loginToMain("a@vgo.cn", "小安");
		Map<String, Object> bo = colleague("bo@vgo.cn", "小博");
		Activity crm = click(main, R.id.tile_kehu);
		assertTrue(fragment(crm) instanceof Kehu_main_6_6_Fragment);
		assertTrue(waitFor(() -> tiles(crm).contains("新建客户")));// the company's admin
		// As the company's admin, 小安 gets all six tiles, in this order.
		assertEquals(Arrays.asList("企业客户", "个单客户", "服务商", "统计", "公开范围设置", "新建客户"), tiles(crm));

		Activity crmOfBo = click(loginAs("bo@vgo.cn"), R.id.tile_kehu);
		// 小博 gets five tiles; that a sixth never comes within 500 ms shows 新建客户 is withheld.
		waitFor(() -> tiles(crmOfBo).size() == 5);
		assertTrue(!waitFor(() -> tiles(crmOfBo).size() > 5, 500));// not in the sales team
		// Once 小博 is on a customer's seller list, a fresh login gives him 新建客户 as well.
		cus(1, "华通", bo, me());
		Activity again = click(loginAs("bo@vgo.cn"), R.id.tile_kehu);
		assertTrue(waitFor(() -> tiles(again).contains("新建客户")));// now sells to a customer
		assertEquals("新建客户", title(tile(again, "新建客户")));
	}

	@Test
	public void aColleaguesNewCustomerForMeBadgesItsTileUntilIOpenTheList() {
		Activity main = loginToMain("a@vgo.cn", "小安");
		Map<String, Object> me = me();
		// The push listener service started at login is built and started by hand, and the test
		// waits until the server sees its connection for this login.
		android.content.Intent service = Shadows.shadowOf(App.getApp()).getNextStartedService();
		org.robolectric.Robolectric.buildService(com.rich.vgo.tool.tuisong.TuiSongListener.class, service).create().startCommand(0, 1);
		assertTrue(waitFor(() -> server.pushConnected((Integer) me.get("loginId"))));
		colleague("bo@vgo.cn", "小博");
		RenWuTest bo = new RenWuTest();// its requests as another user
		bo.server = server;
		// The customer is added through the HTTP API as 小博, with 小安 as seller, and the main
		// screen's tile count turns to 1.
		bo.post("bo@vgo.cn", "cus/addCusCom.go", "cusName=华通&cusLvl=3&address=南京路&upholdUser=" + me.get("userId"));
		assertTrue(waitFor(() -> "1".equals(text(main, R.id.tv_tile_kehu_count))));
		Activity crm = click(main, R.id.tile_kehu);
		// Only the first tile, 企业客户, carries the badge.
		assertEquals(Arrays.asList(View.VISIBLE, View.GONE), Arrays.asList(badge(crm, 0), badge(crm, 1)));
		tile(crm, "企业客户");
		// Opening that list and coming back to the home clears the badge.
		backTo(crm);
		assertTrue(waitFor(() -> badge(crm, 0) == View.GONE));
	}

	@Test
	public void theListsShowAllMineAndReportedCustomersOfEachType() {
		Activity crm = click(loginToMain("a@vgo.cn", "小安"), R.id.tile_kehu);
		Map<String, Object> bo = colleague("bo@vgo.cn", "小博");
		Map<String, Object> me = me();
		// Three company customers: 华通 sold and reported by me, 远大 by neither, 联创 sold by 小博 but
		// reported to me.
		cus(1, "华通", me, me);
		cus(1, "远大", bo, bo);
		cus(1, "联创", bo, me);
		cus(2, "王先生", me, me);
		cus(3, "顺风物流", bo, me);
		waitFor(() -> tiles(crm).size() > 4);

		Activity list = tile(crm, "企业客户");
		// updateTime grows with each insert, so 联创 (3) comes before 远大 (2) and 华通 (1).
		assertTrue(waitFor(() -> names(list).equals(Arrays.asList("联创", "远大", "华通"))));// newest first
		list.findViewById(R.id.btn_mine).performClick();
		assertTrue(waitFor(() -> names(list).equals(Arrays.asList("华通"))));
		list.findViewById(R.id.btn_sbao).performClick();
		assertTrue(waitFor(() -> names(list).equals(Arrays.asList("联创", "华通"))));

		Activity persons = tile(crm, "个单客户");
		assertTrue(waitFor(() -> names(persons).equals(Arrays.asList("王先生"))));
		Activity services = tile(crm, "服务商");// mine first: bo sells to it
		// The service list opens on mine, where 顺风物流 is absent, so nothing shows within 500 ms;
		// the reported tab then shows it.
		assertTrue(!waitFor(() -> names(services).size() > 0, 500));
		services.findViewById(R.id.btn_sbao).performClick();
		assertTrue(waitFor(() -> names(services).equals(Arrays.asList("顺风物流"))));
	}

	@Test
	public void theFilterShowsATagsValuesAndComesBackFromThem() {
		Activity crm = click(loginToMain("a@vgo.cn", "小安"), R.id.tile_kehu);
		waitFor(() -> tiles(crm).size() > 4);
		Activity filter = click(tile(crm, "企业客户"), R.id.relativeLayout);
		ListView lv = (ListView) filter.findViewById(R.id.lv);
		assertTrue(waitFor(() -> lv.getAdapter().getCount() > 1));
		lv.performItemClick(null, 1, 0);// a tag: its values
		// Robolectric does not build the started values screen, so it is built here from the
		// started intent with its own controller.
		assertTrue(waitFor(() -> Shadows.shadowOf(filter).peekNextStartedActivity() != null));
		org.robolectric.android.controller.ActivityController<com.rich.vgo.wangzhi.NormalFragmentAct> kids = org.robolectric.Robolectric
				.buildActivity(com.rich.vgo.wangzhi.NormalFragmentAct.class, Shadows.shadowOf(filter).getNextStartedActivity()).setup();
		kids.get().findViewById(R.id.btn_title_left).performClick();
		// The back button finishes the screen; pause, stop and destroy play the rest of leaving,
		// and isFinishing must still hold after them.
		kids.pause().stop().destroy();// the user leaves it
		assertTrue(kids.get().isFinishing());
	}

	@Test
	public void aCompanyCustomerIsCreatedWithEveryFieldStaffAndTags() throws Exception {
		Activity crm = click(loginToMain("a@vgo.cn", "小安"), R.id.tile_kehu);
		Map<String, Object> bo = colleague("bo@vgo.cn", "小博");
		waitFor(() -> tiles(crm).contains("新建客户"));
		Activity type = tile(crm, "新建客户");
		// The form opens for a service provider. btn_kehuType starts the type list for a result,
		// and result() hands it back, so the form turns into a company form.
		Activity form = click(type, R.id.btn_service);
		assertEquals("新建服务商", title(form));
		Activity types = click(form, R.id.btn_kehuType);// the type list, for a result
		types.findViewById(R.id.btn_com).performClick();
		result(form, types);
		assertEquals("新建企业客户", title(form));

		((EditText) form.findViewById(R.id.et_addcom_name)).setText("华通");
		((EditText) form.findViewById(R.id.et_addcom_address)).setText("南京路1号");
		((RatingBar) form.findViewById(R.id.rb_kehu_add_cus_lv)).setRating(4);
		((TextView) form.findViewById(R.id.edt_phone)).setText("021-1234");
		((TextView) form.findViewById(R.id.edt_fax)).setText("021-5678");
		((TextView) form.findViewById(R.id.edt_email)).setText("ht@ht.cn");
		((TextView) form.findViewById(R.id.edt_web)).setText("ht.cn");
		((TextView) form.findViewById(R.id.edt_summary)).setText("做电缆");
		((TextView) form.findViewById(R.id.edt_remark)).setText("老客户");
		// Row 2 of the industry list shows as 教育 and is stored as industry 3, per the checks
		// below.
		Activity industry = click(form, R.id.btn_indursty);
		row(industry, R.id.listView, 2).performClick();
		industry.findViewById(R.id.btn_title_right).performClick();
		assertEquals("教育", text(form, R.id.tv_addcom_indursty));
		Activity valid = click(form, R.id.btn_valid);
		ListView durations = (ListView) valid.findViewById(R.id.lv);
		// Position 3 on the duration list shows as 1年 and is stored as validTime 4.
		durations.performItemClick(null, 3, 0);
		result(form, valid);
		assertEquals("1年", text(form, R.id.tv_valid));
		pick(click(form, R.id.btn_weihurenyuan), "小博");// besides me, the default
		assertEquals("小安,小博", text(form, R.id.tv_addcom_whry));
		pick(click(form, R.id.btn_admin), "小安", "小博");// the report goes to 小博 instead of me
		assertEquals("小博", text(form, R.id.tv_addcom_admin));
		Activity tags = click(form, R.id.btn_tag);
		ListView tagList = (ListView) tags.findViewById(R.id.lv);
		assertTrue(waitFor(() -> tagList.getAdapter().getCount() == 2));
		tagList.performItemClick(null, 1, 0);// 客户阶段
		Activity kids = next(tags, 5000);
		row(kids, R.id.lv, 1).performClick();// 有意向
		kids.findViewById(R.id.btn_title_right).performClick();
		tags.findViewById(R.id.btn_title_right).performClick();
		assertEquals("有意向", text(form, R.id.tv_addcom_tag));

		form.findViewById(R.id.btn_title_right).performClick();
		assertTrue(waitFor(() -> form.isFinishing()));
		Map<String, Object> c = server.store.find("cus", "cusName", "华通");
		// The rating of 4 is stored as cusLvl 4; the 3 and 4 at the end are the industry and
		// duration picked above.
		assertEquals(Arrays.asList(1, 4, "南京路1号", "021-1234", "021-5678", "ht@ht.cn", "ht.cn", "做电缆", "老客户", 3, 4),
				values(c, "cusType", "cusLvl", "address", "phone", "fax", "email", "site", "summary", "remark", "industry", "validTime"));
		assertEquals(Arrays.asList(me().get("userId"), bo.get("userId")), c.get("uphold"));
		// report holds only 小博 once the picker has swapped me for him.
		assertEquals(Arrays.asList(bo.get("userId")), c.get("report"));
		// The tag is bound to the new customer's cid as tag 2 with value 22.
		Map<String, Object> tag = server.store.find("cusTag", "targetId", c.get("cid"));
		assertEquals(Arrays.asList("clientE", 2, 22), values(tag, "targetType", "tagId", "tagValue"));
	}

	@Test
	public void personAndServiceCustomersKeepTheirOwnFieldsAndAreRefusedWithoutTheRequiredOnes() throws Exception {
		Activity crm = click(loginToMain("a@vgo.cn", "小安"), R.id.tile_kehu);
		waitFor(() -> tiles(crm).contains("新建客户"));
		Activity form = click(tile(crm, "新建客户"), R.id.btn_com_personel);
		assertEquals("新建个单客户", title(form));
		((EditText) form.findViewById(R.id.et_addcom_name)).setText("王先生");
		((RatingBar) form.findViewById(R.id.rb_kehu_add_cus_lv)).setRating(2);
		((TextView) form.findViewById(R.id.edt_qq)).setText("10001");
		((TextView) form.findViewById(R.id.edt_favor)).setText("钓鱼");
		((TextView) form.findViewById(R.id.tv_birth)).setText("1980-5-6");
		form.findViewById(R.id.btn_title_right).performClick();
		// Without an address a person customer is refused, and only the second save stores it.
		assertEquals("请填写联系地址", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.et_addcom_address)).setText("人民路2号");
		form.findViewById(R.id.btn_title_right).performClick();
		assertTrue(waitFor(() -> form.isFinishing()));
		Map<String, Object> p = server.store.find("cus", "cusName", "王先生");
		// sex comes back as 1 though the form never set it.
		assertEquals(Arrays.asList(2, 2, "10001", "钓鱼", "1980-5-6", 1), values(p, "cusType", "cusLvl", "qq", "favorite", "birthday", "sex"));

		Activity service = click(tile(crm, "新建客户"), R.id.btn_service);
		((EditText) service.findViewById(R.id.et_addcom_name)).setText("顺风物流");
		((EditText) service.findViewById(R.id.et_addcom_address)).setText("机场路");
		((RatingBar) service.findViewById(R.id.rb_kehu_add_cus_lv)).setRating(3);
		service.findViewById(R.id.btn_title_right).performClick();
		// A service provider needs a summary; its first save is refused.
		assertEquals("请填写客户简介", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		((TextView) service.findViewById(R.id.edt_summary)).setText("快递");
		service.findViewById(R.id.btn_title_right).performClick();
		assertTrue(waitFor(() -> service.isFinishing()));
		assertEquals(3, server.store.find("cus", "cusName", "顺风物流").get("cusType"));
	}

	@Test
	public void theDetailShowsTheCustomerWithItsTagsAndThePersonDetailItsOwnFields() {
		Activity crm = click(loginToMain("a@vgo.cn", "小安"), R.id.tile_kehu);
		Map<String, Object> c = cus(1, "华通", me(), me());
		// The store's map is changed in place, so the detail reads these values when it loads.
		c.putAll(StandInServer.map("fax", "021-5678", "site", "ht.cn", "industry", 3, "remark", "老客户"));
		server.store.insert("cusTag", "id", StandInServer.map("targetId", c.get("cid"), "targetType", "clientE", "tagId", 1, "tagValue", 13));
		Map<String, Object> p = cus(2, "王先生", me(), me());
		p.putAll(StandInServer.map("sex", 0, "birthday", "1980-5-6", "qq", "10001"));
		cus(3, "顺风物流", me(), me()).put("summary", "快递");
		waitFor(() -> tiles(crm).size() > 4);

		Activity list = tile(crm, "企业客户");
		assertTrue(waitFor(() -> names(list).size() == 1));
		((ListView) list.findViewById(R.id.lv)).performItemClick(null, 1, 0);
		Activity detail = next(list, 5000);
		assertTrue(fragment(detail) instanceof kehu_xiangqing_Fragment);
		assertTrue(waitFor(() -> detail.findViewById(R.id.content).getVisibility() == View.VISIBLE));
		assertEquals("华通", text(detail, R.id.tv_cus_name));
		assertTrue(text(detail, R.id.tv_fax).endsWith("021-5678"));
		assertTrue(text(detail, R.id.tv_site).endsWith("ht.cn"));
		assertEquals("教育", text(detail, R.id.tv_industry));
		// Tags load after the detail, hence the wait for the one tag view.
		assertTrue(waitFor(() -> ((android.view.ViewGroup) detail.findViewById(R.id.ad_tags)).getChildCount() == 1));
		assertEquals("展会", ((TextView) ((android.view.ViewGroup) detail.findViewById(R.id.ad_tags)).getChildAt(0)).getText().toString());

		Activity services = tile(crm, "服务商");
		assertTrue(waitFor(() -> names(services).size() == 1));
		((ListView) services.findViewById(R.id.lv)).performItemClick(null, 1, 0);
		Activity service = next(services, 5000);
		assertTrue(waitFor(() -> text(service, R.id.tv_cus_name).equals("顺风物流")));
		assertTrue(text(service, R.id.tv_jianjie).equals("快递"));

		Activity persons = tile(crm, "个单客户");
		assertTrue(waitFor(() -> names(persons).size() == 1));
		((ListView) persons.findViewById(R.id.lv)).performItemClick(null, 1, 0);
		Activity person = next(persons, 5000);
		assertTrue(fragment(person) instanceof kehu_lianxiren_xiangqing_Fragment);
		assertTrue(waitFor(() -> text(person, R.id.tv_name).equals("王先生")));
		// The stored sex 0 is shown as 女.
		assertTrue(text(person, R.id.tv_sex).endsWith("女"));
		assertTrue(text(person, R.id.tv_qq).endsWith("10001"));
		assertTrue(text(person, R.id.tv_birthday).endsWith("1980-5-6"));
	}

	// ---- orders

	@Test
	public void aCustomersOrdersPageThroughAllRowsWithTheTotals() {
		Activity crm = click(loginToMain("a@vgo.cn", "小安"), R.id.tile_kehu);
		Map<String, Object> c = cus(1, "华通", me(), me());
		// Seven orders 订单1 to 订单7 for 华通, amounts 100 to 700 and paid 10 to 70, plus one of
		// another customer that must not count.
		for (int i = 1; i <= 7; i++) order(c, "订单" + i, 100 * i, 10 * i, 1);
		order(cus(1, "远大", me(), me()), "别家的", 5000, 0, 1);
		Activity orders = ordersOf(crm, "华通");
		MyListView lv = (MyListView) orders.findViewById(R.id.lv_orderlist);
		// Newest first, five to a page: 订单7 down to 订单3.
		assertTrue(waitFor(() -> orderNames(lv).equals(Arrays.asList("订单7", "订单6", "订单5", "订单4", "订单3"))));
		assertEquals("订单总数：7", text(orders, R.id.tv_kehu_order_count));
		// Amounts 100 + … + 700 = 2800, paid 10 + … + 70 = 280, unpaid 2800 - 280 = 2520; the
		// other customer's 5000 is left out.
		assertEquals(Arrays.asList("2800", "280", "2520"), Arrays.asList(text(orders, R.id.tv_kehu_order_amount),
				text(orders, R.id.tv_kehu_order_payed), text(orders, R.id.tv_kehu_order_notpay)));
		pull(lv, false);// load more
		assertTrue(waitFor(() -> orderNames(lv).size() == 7));
		pull(lv, true);// refresh: back to the first page
		assertTrue(waitFor(() -> orderNames(lv).size() == 5));
		pull(lv, false);
		assertTrue(waitFor(() -> orderNames(lv).size() == 7));
		// After a refresh and one more load, the last row is the oldest, 订单1.
		assertEquals("订单1", orderNames(lv).get(6));
	}

	@Test
	public void anOrderIsAddedWithItsStateAndShowsInTheListAndTotals() {
		Activity crm = click(loginToMain("a@vgo.cn", "小安"), R.id.tile_kehu);
		Map<String, Object> c = cus(1, "华通", me(), me());
		// Six fully paid orders, each leaving 0 unpaid.
		for (int i = 0; i < 6; i++) order(c, "旧单", 100, 100, 5);
		Activity orders = ordersOf(crm, "华通");
		MyListView lv = (MyListView) orders.findViewById(R.id.lv_orderlist);
		assertTrue(waitFor(() -> orderNames(lv).size() == 5));
		pull(lv, false);// load more: page 2
		assertTrue(waitFor(() -> orderNames(lv).size() == 6));
		Activity add = click(orders, R.id.btn_title_right);
		((EditText) add.findViewById(R.id.et_kehu_add_order_amount)).setText("3000");
		((EditText) add.findViewById(R.id.et_kehu_add_order_payed)).setText("1000");
		((EditText) add.findViewById(R.id.et_kehu_add_order_pact)).setText("HT-01");
		Activity states = click(add, R.id.rl_kehu_add_order_choose_state);
		row(states, R.id.listView, 2).performClick();// 签约
		states.findViewById(R.id.btn_title_right).performClick();
		assertEquals("签约", text(add, R.id.tv_kehu_add_order_state));
		add.findViewById(R.id.btn_title_right).performClick();
		// With amount, paid, contract and state filled, a missing title still refuses the save.
		assertEquals("请输入订单标题", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.et_kehu_add_order_name)).setText("电缆一批");
		add.findViewById(R.id.btn_title_right).performClick();
		assertTrue(waitFor(() -> add.isFinishing()));

		Map<String, Object> o = server.store.find("order", "orderName", "电缆一批");
		// 签约 is stored as state 3, and notPay is 3000 - 1000 = 2000; amounts come back as doubles.
		assertEquals(Arrays.asList(3, "HT-01", 3000.0, 1000.0, 2000.0), values(o, "state", "pact", "amount", "payed", "notPay"));
		backTo(orders);
		// backTo pauses and resumes the list, which reloads only page one: the new order and four
		// old ones.
		assertTrue(waitFor(() -> orderNames(lv).equals(Arrays.asList("电缆一批", "旧单", "旧单", "旧单", "旧单"))));// the first page again
		// Adapter position 2 is the first order's row.
		assertEquals("签约", ((TextView) lv.getAdapter().getView(2, null, lv).findViewById(R.id.tv_kehu_order_state)).getText().toString());
		assertEquals("订单总数：7", text(orders, R.id.tv_kehu_order_count));
		// The unpaid total is 2000, since the six old orders add 0.
		assertEquals("2000", text(orders, R.id.tv_kehu_order_notpay));
	}

	@Test
	public void theOrderDetailSavesItsStateAndPaymentAndRecordsTheChanges() {
		Activity crm = click(loginToMain("a@vgo.cn", "小安"), R.id.tile_kehu);
		Map<String, Object> o = order(cus(1, "华通", me(), me()), "电缆一批", 3000, 1000, 3);
		Activity orders = ordersOf(crm, "华通");
		MyListView lv = (MyListView) orders.findViewById(R.id.lv_orderlist);
		assertTrue(waitFor(() -> orderNames(lv).size() == 1));
		// Position 2 opens the only order.
		lv.performItemClick(null, 2, 0);
		Activity detail = next(orders, 5000);
		assertTrue(waitFor(() -> text(detail, R.id.kehu_order_info_state).equals("状态：签约")));
		assertEquals("订单标题：电缆一批", text(detail, R.id.kehu_order_info_name));
		assertEquals("未付款：2000", text(detail, R.id.kehu_order_info_notpay));

		Activity states = click(detail, R.id.kehu_order_info_state);
		row(states, R.id.listView, 3).performClick();// 执行中
		states.findViewById(R.id.btn_title_right).performClick();
		// Row 3 of the state list, 执行中, is saved at once as state 4, before the title button is
		// pressed.
		assertTrue(waitFor(() -> Integer.valueOf(4).equals(o.get("state"))));
		((EditText) detail.findViewById(R.id.kehu_order_info_payed)).setText("2500");
		((EditText) detail.findViewById(R.id.kehu_order_info_remark)).setText("月底结清");
		detail.findViewById(R.id.btn_title_right).performClick();
		assertTrue(waitFor(() -> "月底结清".equals(o.get("remark"))));
		// 2500 paid against 3000 leaves notPay 500.
		assertEquals(Arrays.asList(4, 3000.0, 2500.0, 500.0), values(o, "state", "amount", "payed", "notPay"));

		detail.findViewById(R.id.btn_order_record).performClick();
		ListView records = waitForList(detail, R.id.listView);
		// Two log rows, newest first: the remark and amount change, then the state change.
		assertTrue(waitFor(() -> records.getChildCount() == 2));// the rows shown
		assertEquals(Arrays.asList("修改了订单备注、金额", "修改了订单状态"), Arrays.asList(((Order_Log.Result) records.getAdapter().getItem(0)).getContent(),
				((Order_Log.Result) records.getAdapter().getItem(1)).getContent()));
		assertTrue(text(detail, R.id.tv_order_name).startsWith("电缆一批"));
		detail.findViewById(R.id.btn_order_dynamic).performClick();
		// The dynamic tab replaces the order's fields, so the state field is gone.
		assertTrue(waitFor(() -> detail.findViewById(R.id.kehu_order_info_state) == null));
		backTo(orders);// the list shows the order as it is now
		// The list reloads on resume and shows the new state.
		assertTrue(waitFor(() -> "执行中".equals(((TextView) lv.getAdapter().getView(2, null, lv).findViewById(R.id.tv_kehu_order_state)).getText().toString())));
	}

	@Test
	public void theStatisticsListTheCompanysOrdersOfAStateByAmount() {
		Activity crm = click(loginToMain("a@vgo.cn", "小安"), R.id.tile_kehu);
		order(cus(1, "华通", me(), me()), "小单", 100, 0, 3);
		order(cus(2, "王先生", me(), me()), "大单", 9000, 4000, 3);
		order(cus(1, "远大", me(), me()), "意向单", 500, 0, 1);
		Map<String, Object> old = order(cus(3, "顺风物流", me(), me()), "去年的", 700, 0, 3);
		// createTime 1000 puts this order long before now, so the statistics leave it out though
		// it is 签约.
		old.put("createTime", 1000);
		waitFor(() -> tiles(crm).size() > 4);
		Activity search = tile(crm, "统计");
		Activity states = click(search, R.id.rl_search_order_state);
		row(states, R.id.listView, 2).performClick();// 签约
		states.findViewById(R.id.btn_title_right).performClick();
		Activity stat = click(search, R.id.btn_title_right);
		MyListView lv = (MyListView) stat.findViewById(R.id.lv_orderlist);
		// Only 签约 (state 3) orders count, largest amount first: 大单 9000, then 小单 100; 意向单 is state
		// 1.
		assertTrue(waitFor(() -> orderNames(lv).equals(Arrays.asList("大单", "小单"))));
		assertEquals("订单总数：2", text(stat, R.id.tv_kehu_order_count));
		// 9000 + 100 = 9100.
		assertEquals("9100", text(stat, R.id.tv_kehu_order_amount));
		assertEquals("订单客户：王先生", ((TextView) lv.getAdapter().getView(2, null, lv).findViewById(R.id.tv_cus_name)).getText().toString());
		stat.findViewById(R.id.tv_search_again).performClick();// amount from low to high
		assertTrue(waitFor(() -> orderNames(lv).equals(Arrays.asList("小单", "大单"))));
	}

	// ---- helpers

	/** An order of the customer as addOrder stores it, made now. */
	Map<String, Object> order(Map<String, Object> c, String name, double amount, double payed, int state) {
		// Times are seconds. updateTime is now - 1000 plus the orders already stored, so each
		// later order is newer, while createTime is now for all; notPay is amount - payed, e.g.
		// 3000 - 1000 = 2000.
		long now = System.currentTimeMillis() / 1000;
		return server.store.insert("order", "oid", StandInServer.map("cid", c.get("cid"), "cusType", c.get("cusType"), "comId", c.get("comId"),
				"orderName", name, "orderNo", "DD" + name, "state", state, "pact", "", "remark", "", "amount", amount, "payed", payed,
				"notPay", amount - payed, "createTime", now, "updateTime", now - 1000 + server.store.list("order").size()));
	}

	/** From the CRM home: the company customer's detail, then its orders. */
	static Activity ordersOf(Activity crm, String name) {
		waitFor(() -> tiles(crm).size() > 4);
		Activity list = tile(crm, "企业客户");
		assertTrue(waitFor(() -> names(list).contains(name)));
		((ListView) list.findViewById(R.id.lv)).performItemClick(null, names(list).indexOf(name) + 1, 0);
		// The click position above is the name's index plus 1 for the row before the customers.
		Activity detail = next(list, 5000);
		assertTrue(waitFor(() -> detail.findViewById(R.id.content).getVisibility() == View.VISIBLE));
		return click(detail, R.id.btn_kedan);
	}

	static List<String> orderNames(ListView lv) {
		List<String> l = new ArrayList<String>();
		// Rows that are not DataList items are skipped, so only orders are collected.
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			if (lv.getAdapter().getItem(i) instanceof OrderList_Info.DataList)
				l.add(((OrderList_Info.DataList) lv.getAdapter().getItem(i)).getOrderName());
		return l;
	}

	/** Pulls the list down to refresh it, or up at its end to load more. */
	static void pull(MyListView lv, boolean down) {
		(down ? lv.header_control : lv.footer_control).doRefresh();
		lv.setSelection(down ? 0 : lv.getCount() - 1);// the pulled end comes into view
	}

	static ListView waitForList(Activity act, int id) {
		// The list is inflated later; if the wait times out, the lookup returns null.
		waitFor(() -> act.findViewById(id) != null);
		return (ListView) act.findViewById(id);
	}

	/** The user comes back to a screen: it pauses and resumes. */
	static void backTo(Activity act) {
		// Only pause and resume are played, with no stop in between.
		android.app.Instrumentation i = new android.app.Instrumentation();
		i.callActivityOnPause(act);
		i.callActivityOnResume(act);
	}

	Map<String, Object> me() {
		return server.store.userByAccount("a@vgo.cn");
	}

	/** A customer of my company (as addCus* stores it), sold to by one and reported to another. */
	Map<String, Object> cus(int type, String name, Map<String, Object> saler, Map<String, Object> reportTo) {
		Map<String, Object> c = StandInServer.map("cusType", type, "comId", myCompany.get("comId"), "cusName", name, "cusLvl", 3,
				"uphold", new ArrayList<Object>(Arrays.asList(saler.get("userId"))), "report", new ArrayList<Object>(Arrays.asList(reportTo.get("userId"))),
				"updateTime", server.store.list("cus").size() + 1);
		// The same text fields as in KeHuFollowUpTest start as empty strings; putIfAbsent keeps
		// any already present.
		for (String k : new String[] { "phone", "cellphone", "fax", "email", "site", "summary", "remark", "address", "birthday", "favorite", "speRemark", "qq" })
			c.putIfAbsent(k, "");
		return server.store.insert("cus", "cid", c);
	}

	static List<String> tiles(Activity crm) {
		GridView grid = (GridView) crm.findViewById(R.id.grid);
		List<String> l = new ArrayList<String>();
		// Each tile's view is built through the adapter, so the names read are the ones the grid
		// would show.
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			l.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.item_name)).getText().toString());
		return l;
	}

	/** The visibility of a CRM tile's badge. */
	static int badge(Activity crm, int tile) {
		GridView grid = (GridView) crm.findViewById(R.id.grid);
		return grid.getAdapter().getView(tile, null, grid).findViewById(R.id.new_prompt).getVisibility();
	}

	/** Taps a tile of the CRM home; returns the screen it opens. */
	static Activity tile(Activity crm, String name) {
		GridView grid = (GridView) crm.findViewById(R.id.grid);
		// The click position is the name's index in tiles(); a name not there gives -1.
		grid.performItemClick(null, tiles(crm).indexOf(name), 0);
		return next(crm, 5000);
	}

	static List<String> names(Activity list) {
		Adapter a = ((ListView) list.findViewById(R.id.lv)).getAdapter();
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < a.getCount(); i++)
			if (a.getItem(i) instanceof CusList_Info) l.add(((CusList_Info) a.getItem(i)).getCusName());
		return l;
	}

	/** The row view of a list's item (after its headers). */
	static View row(Activity act, int listId, int i) {
		ListView lv = (ListView) act.findViewById(listId);
		// Adapter positions count header views, so i is shifted past them.
		return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
	}

	/** Hands the result that the finished child set back to the screen that started it for a result. */
	static void result(Activity parent, Activity child) {
		ShadowActivity c = Shadows.shadowOf(child);
		// The child must have finished, so its result code and intent are final.
		assertTrue(child.isFinishing());
		// receiveResult matches the request by the intent that started the child, so the child's
		// own intent is passed.
		Shadows.shadowOf(parent).receiveResult(child.getIntent(), c.getResultCode(), c.getResultIntent());
	}

	/** The title bar's text (a screen with a back button shows it beside the button). */
	static String title(Activity act) {
		return text(act, R.id.tv_title) + text(act, R.id.tv_title_left);
	}

	static List<Object> values(Map<String, Object> m, String... keys) {
		List<Object> l = new ArrayList<Object>();
		// A key the map lacks adds null, which fails the comparison instead of throwing.
		for (String k : keys) l.add(m.get(k));
		return l;
	}
}
