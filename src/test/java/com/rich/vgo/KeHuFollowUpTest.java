package com.rich.vgo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.rich.vgo.kehu_new.kehu_dongtai_fabu_Fragment;
import com.rich.vgo.wangzhi.fragment.luyin.MediaHelper;

import vgo.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Following customers up: filters, staff, contacts, family, texts, visit records, visibility to superiors. */
public class KeHuFollowUpTest extends VgoTestBase {

	@Test
	public void theCompanyListIsFilteredByNameTagSalerAndSorted() {
		Activity crm = click(loginToMain("a@vgo.cn", "小安"), R.id.tile_kehu);
		Map<String, Object> bo = colleague("bo@vgo.cn", "小博");
		cus(1, "华通五金", bo);// not of that stage
		// Four customers get tag 2 with value 22. The filter then keeps those named 华通 and sold by
		// 小博: 华通五金 drops out by tag, 华通电缆 by saler, 远大 by name, leaving 华通物流 and 华通建材.
		for (Map<String, Object> t : Arrays.asList(cus(1, "华通电缆", me()), cus(1, "华通物流", bo), cus(1, "华通建材", bo), cus(1, "远大", bo)))
			server.store.insert("cusTag", "id", StandInServer.map("targetId", t.get("cid"), "targetType", "clientE", "tagId", 2, "tagValue", 22));
		// The CRM home's tiles arrive after a request, so this wait keeps tile() from looking up a
		// name that is not there yet.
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
		// The saler screen fills its adapter after loading; its one row is a team whose inner
		// listview holds the colleagues.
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
		// Exactly these two, in this order, must show, so a wrong sort and a missing filter both
		// fail here.
		assertTrue(waitFor(() -> KeHuTest.names(result).equals(Arrays.asList("华通物流", "华通建材"))));
	}

	@Test
	public void theSettingsOfACustomerChangeItsSalesAndReportStaff() {
		Activity crm = click(loginToMain("a@vgo.cn", "小安"), R.id.tile_kehu);
		Map<String, Object> bo = colleague("bo@vgo.cn", "小博");
		Map<String, Object> c = cus(1, "华通", me());
		Activity settings = click(detail(crm, "企业客户"), R.id.btn_title_right);
		pick(click(settings, R.id.btn_xiaoshou_renyuan), "小博");
		// c is the store's own map, so the server's save shows in it; the wait ends when 小博 has
		// joined the seller list after 小安.
		assertTrue(waitFor(() -> ((List<?>) c.get("uphold")).size() == 2));
		assertEquals(Arrays.asList(me().get("userId"), bo.get("userId")), c.get("uphold"));

		pick(click(settings, R.id.btn_shangbao_renyuan), "小安", "小博");// me off, bo on
		assertTrue(waitFor(() -> Arrays.asList(bo.get("userId")).equals(c.get("report"))));
		// Picking 小安 again on the seller list takes the acting user off, leaving 小博 alone.
		pick(click(settings, R.id.btn_xiaoshou_renyuan), "小安");
		assertTrue(waitFor(() -> Arrays.asList(bo.get("userId")).equals(c.get("uphold"))));

		Map<String, Object> p = cus(2, "王先生", me());// a person customer's settings, from its own detail
		Activity person = person(crm);
		pick(click(click(person, R.id.btn_title_right), R.id.btn_xiaoshou_renyuan), "小博");
		assertTrue(waitFor(() -> Arrays.asList(me().get("userId"), bo.get("userId")).equals(p.get("uphold"))));
	}

	@Test
	public void contactsOfACompanyAreAddedShownAndEdited() {
		Activity crm = click(loginToMain("a@vgo.cn", "小安"), R.id.tile_kehu);
		Map<String, Object> bo = colleague("bo@vgo.cn", "小博");
		Object cid = cus(1, "华通", bo).get("cid");
		Activity contacts = click(detail(crm, "企业客户"), R.id.btn_lianxiren);
		Activity add = click(contacts, R.id.btn_title_right);
		add.findViewById(R.id.btn_title_right).performClick();
		// Saving without a name is refused with this toast and the add screen stays open.
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.et_name)).setText("李经理");
		((EditText) add.findViewById(R.id.et_depart)).setText("采购部");
		((EditText) add.findViewById(R.id.et_cellphone)).setText("13800000000");
		add.findViewById(R.id.btn_title_right).performClick();
		assertTrue(waitFor(add::isFinishing));
		assertTrue(waitFor(() -> rows(contacts, R.id.listView) == 1));
		ListView lv = (ListView) contacts.findViewById(R.id.listView);
		// The click position counts the list's header rows, so getHeaderViewsCount() is the first
		// contact.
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
		assertEquals(Arrays.asList("304:" + cid, "304:" + cid), told(bo)); // the other staff (CrmModifyContacts), not me
		// The acting user is never told of their own changes; only the other staff on the customer
		// are.
		assertTrue(told(me()).isEmpty());
	}

	@Test
	public void aPersonCustomerIsEditedAndACallFromItsDetailIsLogged() {
		Activity crm = click(loginToMain("a@vgo.cn", "小安"), R.id.tile_kehu);
		Map<String, Object> c = cus(2, "王先生", me());
		c.put("cellphone", "13900000000");
		Map<String, Object> bo = colleague("bo@vgo.cn", "小博");
		// With 小博 on the report list, he is the one told of the call record and the edit below.
		c.put("report", new ArrayList<Object>(Arrays.asList(me().get("userId"), bo.get("userId"))));
		Activity person = person(crm);
		person.findViewById(R.id.btn_cellphone).performClick();
		// The phone button opens a popup window; its call button is what writes the call as a
		// recent record.
		Shadows.shadowOf(App.getApp()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_phone_call).performClick();
		assertTrue(waitFor(() -> server.store.list("recent").size() == 1));
		assertEquals("给客户联系人 王先生拨打电话：13900000000", server.store.list("recent").get(0).get("content"));

		Activity edit = click(person, R.id.btn_edit);
		((EditText) edit.findViewById(R.id.et_favorite)).setText("钓鱼");
		edit.findViewById(R.id.btn_title_right).performClick();
		assertTrue(waitFor(edit::isFinishing));
		assertEquals("钓鱼", c.get("favorite"));
		assertEquals(Arrays.asList("312:" + c.get("cid"), "311:" + c.get("cid")), told(bo)); // the call's record, the change
		assertTrue(told(me()).isEmpty());
	}

	@Test
	public void familyMembersOfAPersonCustomerAreAddedAndDeleted() {
		Activity crm = click(loginToMain("a@vgo.cn", "小安"), R.id.tile_kehu);
		cus(2, "王先生", me());
		Activity family = click(person(crm), R.id.tv_family);
		Activity add = click(family, R.id.btn_title_right);
		((EditText) add.findViewById(R.id.et_name)).setText("王小明");
		((EditText) add.findViewById(R.id.et_relation)).setText("儿子");
		add.findViewById(R.id.btn_title_right).performClick();
		assertTrue(waitFor(add::isFinishing));
		assertTrue(waitFor(() -> rows(family, R.id.listView) == 1));
		View row = KeHuTest.row(family, R.id.listView, 0);
		assertEquals("王小明", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		assertTrue(((TextView) row.findViewById(R.id.tv_relation)).getText().toString().endsWith("儿子"));
		// The delete button sits on the row itself; after it both the list and the family table
		// are empty.
		row.findViewById(R.id.btn_delete).performClick();
		assertTrue(waitFor(() -> rows(family, R.id.listView) == 0));
		assertTrue(server.store.list("family").isEmpty());
	}

	@Test
	public void aTextToContactsOpensTheSmsScreenAndIsLoggedForEach() {
		Activity crm = click(loginToMain("a@vgo.cn", "小安"), R.id.tile_kehu);
		Map<String, Object> c = cus(1, "华通", me());
		// Three contacts of 华通, the last with no phone. 张总, inserted second, is stored with lid 2,
		// which the last check expects.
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
		// Sending starts the system SMS screen: the smsto number list ends with a semicolon and
		// the text travels in the sms_body extra.
		android.content.Intent it = Shadows.shadowOf(sms).getNextStartedActivity();
		assertEquals("smsto:13800000002;", it.getDataString());
		assertEquals("新品到了", it.getStringExtra("sms_body"));
		// A recent record is written per chosen contact; with only 张总 chosen there is one.
		assertTrue(waitFor(() -> server.store.list("recent").size() == 1));
		assertEquals(Arrays.asList(2, "张总"), KeHuTest.values(server.store.list("recent").get(0), "lid", "linkman"));
	}

	@Test
	public void aSuperiorSetOnTheVisibilityScreenSeesTheSubordinatesCustomers() {
		Activity crm = click(loginToMain("a@vgo.cn", "小安"), R.id.tile_kehu);
		Map<String, Object> bo = colleague("bo@vgo.cn", "小博");
		colleague("cai@vgo.cn", "小蔡");
		// The customer reports to nobody, so only the visibility setting below lets another user
		// see it.
		cus(1, "华通", me()).put("report", new ArrayList<Object>());
		waitFor(() -> KeHuTest.tiles(crm).size() > 4);
		Activity report = KeHuTest.tile(crm, "公开范围设置");
		pick(click(report, R.id.ly_add), "小博");
		assertTrue(waitFor(() -> "小博".equals(reporter(report, 0))));

		// loginAs switches the user. 小博 should now see 华通 on his reported list and 小安 on his own
		// visibility screen's reported tab.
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
		// 小蔡 was never chosen, so his reported list stays empty for the whole 1000 ms; waitFor
		// then returns false, which is what is asserted.
		assertTrue(!waitFor(() -> KeHuTest.names(listOfCai).size() > 0, 1000));
	}

	@Test
	@Config(shadows = KeHuFollowUpTest.PlaceGeocoder.class)
	public void aVisitWithTextPhotoVoiceAndPlaceIsPostedListedAndAnswered() throws Exception {
		Activity crm = click(loginToMain("a@vgo.cn", "小安"), R.id.tile_kehu);
		Map<String, Object> bo = colleague("bo@vgo.cn", "小博");
		Map<String, Object> c = cus(1, "华通", bo);
		Activity detail = detail(crm, "企业客户");
		Activity post = click(detail, R.id.btn_dongtai);
		((EditText) post.findViewById(R.id.et_content)).setText("拜访了采购部");

		GridView photos = (GridView) post.findViewById(R.id.gv_cus_dynamic_add_pic);
		photos.performItemClick(null, photos.getAdapter().getCount() - 1, 0);// the last cell adds
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_fromCamera).performClick();
		// The camera intent carries an output Uri. The test writes a 40x30 PNG to that path itself
		// and hands back RESULT_OK in the camera's place.
		Intent camera = Shadows.shadowOf(post).getNextStartedActivityForResult().intent;
		FileOutputStream o = new FileOutputStream(((Uri) camera.getParcelableExtra("output")).getPath());
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
		o.close();
		Shadows.shadowOf(post).receiveResult(camera, Activity.RESULT_OK, new Intent());
		// Two cells now: the new photo and the add cell.
		assertEquals(2, photos.getAdapter().getCount());

		holdToTalk(post.findViewById(R.id.btn_talk), (MediaHelper) field(fragment(post), "mediaHelper")); // a voice of 1"
		assertEquals("1'", text(post, R.id.tv_time));

		// The location permissions are granted before the place button asks for a fix. The
		// simulated fix then goes through PlaceGeocoder, whose address line lands in tv_loc.
		Shadows.shadowOf(App.getApp()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
		post.findViewById(R.id.btn_local).performClick();
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(31.23);
		fix.setLongitude(121.5);
		Shadows.shadowOf((LocationManager) App.getApp().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		assertTrue(waitFor(() -> text(post, R.id.tv_loc).equals("世纪大道1号")));

		post.findViewById(R.id.btn_title_right).performClick();
		assertTrue(waitFor(post::isFinishing));
		Map<String, Object> visit = server.store.list("recent").get(0);
		// The stored place is locality and sub-locality joined, 上海市 + 浦东新区, not the address line
		// the screen showed.
		assertEquals(Arrays.asList(c.get("cid"), "拜访了采购部", 1, "上海市浦东新区"), KeHuTest.values(visit, "cid", "content", "time", "local"));
		assertEquals(1, ((List<?>) visit.get("attach")).size());
		assertTrue(visit.get("audio").toString().endsWith(".amr"));
		assertEquals(Arrays.asList("302:" + c.get("cid")), told(bo)); // the other staff (CrmAddQiyeDongTai), not me

		ListView visits = (ListView) detail.findViewById(R.id.listView);
		assertTrue(waitFor(() -> rows(detail, R.id.listView) == 1));
		assertEquals("拜访了采购部", ((TextView) KeHuTest.row(detail, R.id.listView, 0).findViewById(R.id.tv_content)).getText().toString());
		// As with contacts, the header count is the position of the first visit.
		visits.performItemClick(KeHuTest.row(detail, R.id.listView, 0), visits.getHeaderViewsCount(), 0);
		Activity reply = next(detail, 5000);
		assertTrue(waitFor(() -> text(reply, R.id.tv_dynamic_location).equals("上海市浦东新区")));
		((EditText) reply.findViewById(R.id.et_input)).setText("下周带样品再去");
		reply.findViewById(R.id.btn_fasong).performClick();
		assertTrue(waitFor(() -> server.store.list("recentReply").size() == 1));
		assertEquals("下周带样品再去", server.store.list("recentReply").get(0).get("content"));
		// visit is the store's map, so the reply sets its repStat to 1 in place.
		assertEquals(1, visit.get("repStat"));
		assertEquals(Arrays.asList("302:" + c.get("cid"), "303:" + c.get("cid")), told(bo)); // and the reply (CrmReplyQiyeDongtai)
		assertTrue(told(me()).isEmpty());
	}

	@Test
	public void aCompanyCustomerIsEditedAndItsTagsBoundAndUnbound() {
		Activity crm = click(loginToMain("a@vgo.cn", "小安"), R.id.tile_kehu);
		Map<String, Object> bo = colleague("bo@vgo.cn", "小博");
		Map<String, Object> c = cus(1, "华通", bo);
		Activity detail = detail(crm, "企业客户");
		Activity edit = click(detail, R.id.btn_edit);
		((EditText) edit.findViewById(R.id.et_phone)).setText("021-1234");
		((EditText) edit.findViewById(R.id.et_site)).setText("ht.cn");

		Activity tags = click(edit, R.id.edit_tags);
		ListView tagList = (ListView) tags.findViewById(R.id.lv);
		assertTrue(waitFor(() -> rows(tags, R.id.lv) == 2));
		tagList.performItemClick(null, 1, 0);// 客户阶段
		Activity values = next(tags, 5000);
		KeHuTest.row(values, R.id.lv, 1).performClick();// 有意向: bound at once
		// The row's tick is set only when the server answers, so the wait covers both the stored
		// tag and the tick.
		assertTrue(waitFor(() -> server.store.list("cusTag").size() == 1 && chosen(values, 1)));
		assertEquals(Arrays.asList("clientE", 2, 22), KeHuTest.values(server.store.list("cusTag").get(0), "targetType", "tagId", "tagValue"));
		KeHuTest.row(values, R.id.lv, 0).performClick();// 初步接触
		assertTrue(waitFor(() -> server.store.list("cusTag").size() == 2 && chosen(values, 0)));
		KeHuTest.row(values, R.id.lv, 1).performClick();// 有意向 again: unbound
		assertTrue(waitFor(() -> server.store.list("cusTag").size() == 1));
		// With 有意向 (22) unbound, the one left is 初步接触, value 21.
		assertEquals(21, server.store.list("cusTag").get(0).get("tagValue"));
		values.findViewById(R.id.btn_title_right).performClick();
		tags.findViewById(R.id.btn_title_right).performClick();

		edit.findViewById(R.id.btn_title_right).performClick();
		assertTrue(waitFor(edit::isFinishing));
		// The name is checked too: saving the edit keeps 华通 unchanged.
		assertEquals(Arrays.asList("021-1234", "ht.cn", "华通"), KeHuTest.values(c, "phone", "site", "cusName"));
		assertEquals(Arrays.asList("301:" + c.get("cid")), told(bo)); // the other staff (CrmModifyQiyeKehu), not me
		assertTrue(told(me()).isEmpty());
		// The detail ends up with one tag view, the one still bound.
		assertTrue(waitFor(() -> ((ViewGroup) detail.findViewById(R.id.ad_tags)).getChildCount() == 1));
	}

	@Test
	public void aVisitWithNothingInItIsRefused() {
		Activity crm = click(loginToMain("a@vgo.cn", "小安"), R.id.tile_kehu);
		cus(2, "王先生", me());
		Activity post = click(person(crm), R.id.tv_dongtai);
		post.findViewById(R.id.btn_title_right).performClick();
		// With no text, photo, voice or place the post is refused with a toast, the screen stays
		// open and nothing is stored.
		assertTrue(waitFor(() -> "请输入内容".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(!post.isFinishing() && server.store.list("recent").isEmpty());
	}

	// ---- helpers

	/** Android's Geocoder, knowing one place for every fix. */
	@Implements(Geocoder.class)
	public static class PlaceGeocoder {
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			Address a = new Address(Locale.CHINA);
			a.setLocality("上海市");
			a.setSubLocality("浦东新区");
			a.setAddressLine(0, "世纪大道1号");
			return Arrays.asList(a);
		}
	}

	/** The detail of the person customer 王先生, the first of the person customers' list. */
	static Activity person(Activity crm) {
		Activity person = detail(crm, "个单客户");
		assertTrue(waitFor(() -> text(person, R.id.tv_name).equals("王先生")));
		return person;
	}

	/** The number of rows of a list (without its headers and footers). */
	static int rows(Activity act, int listId) {
		ListView lv = (ListView) act.findViewById(listId);
		// getCount includes header and footer views, so both are subtracted; no adapter yet counts
		// as 0. For example, one contact under one header gives 2 - 1 - 0 = 1.
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** The name on a row of the visibility screen's list, null while it has none. */
	static String reporter(Activity report, int i) {
		// Asking before row i exists returns null instead of throwing, so waitFor can poll it.
		if (rows(report, R.id.lv) <= i) return null;
		return ((TextView) KeHuTest.row(report, R.id.lv, i).findViewById(R.id.tv_kehu_name)).getText().toString();
	}

	/** Opens the first customer of the list that the CRM home's tile shows, when its detail has come. */
	static Activity detail(Activity crm, String tile) {
		waitFor(() -> KeHuTest.tiles(crm).size() > 4);
		Activity list = KeHuTest.tile(crm, tile);
		assertTrue(waitFor(() -> KeHuTest.names(list).size() > 0));
		((ListView) list.findViewById(R.id.lv)).performItemClick(null, 1, 0);
		// Position 1 clicked above is the first customer, past the list's header; next returns the
		// screen the click started.
		Activity detail = next(list, 5000);
		// A detail without a content view passes at once; one with it is ready when that view is
		// visible.
		assertTrue(waitFor(() -> detail.findViewById(R.id.content) == null || detail.findViewById(R.id.content).getVisibility() == View.VISIBLE));
		return detail;
	}

	Map<String, Object> me() {
		return server.store.userByAccount("a@vgo.cn");
	}

	/** A customer of my company that the saler sells to and reports to me. */
	Map<String, Object> cus(int type, String name, Map<String, Object> saler) {
		// uphold holds only the saler and report only me. updateTime is one more than the
		// customers already stored, so each customer added later sorts as newer.
		Map<String, Object> c = StandInServer.map("cusType", type, "comId", myCompany.get("comId"), "cusName", name, "cusLvl", 3,
				"uphold", new ArrayList<Object>(Arrays.asList(saler.get("userId"))), "report", new ArrayList<Object>(Arrays.asList(me().get("userId"))),
				"updateTime", server.store.list("cus").size() + 1);
		// Every text field the screens read starts as an empty string rather than being missing.
		for (String k : new String[] { "phone", "cellphone", "fax", "email", "site", "summary", "remark", "address", "birthday", "favorite", "speRemark", "qq" })
			c.put(k, "");
		return server.store.insert("cus", "cid", c);
	}

	/** Whether the tag value's row shows it chosen (set when the server's answer comes back). */
	static boolean chosen(Activity values, int row) {
		return KeHuTest.row(values, R.id.lv, row).findViewById(R.id.iv_isChoosed).getVisibility() == View.VISIBLE;
	}
}
