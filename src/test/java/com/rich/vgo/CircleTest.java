/*
 * Drives the app's circle screens through Robolectric against the server that VgoTestBase
 * provides. Most tests call start() to log in the first user and to add a second user with a
 * company. They then seed server.store with circle, horde or invitation rows and click through the
 * list, page, member and horde screens. Each test checks what the screens show, what the store
 * holds afterwards and which notifications told() reports for each user. The row helpers read list
 * rows straight from the adapter, so no layout pass is needed.
 */
package com.rich.vgo;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rich.vgo.Data.Datas;
import com.rich.vgo.luocheng.fragment.HuoDong_main_flow_fragment;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.UmengShare;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.wangzhi.NormalFragmentAct;
import com.rq.vgo.yuxiao.secondedition.CircleQrCodeFragment;
import com.rq.vgo.yuxiao.secondedition.Circle_Company_invite;
import com.rq.vgo.yuxiao.secondedition.Circle_center_fragment;
import com.rq.vgo.yuxiao.secondedition.Circle_center_main_fragment;
import com.rq.vgo.yuxiao.secondedition.Circle_center_special_fragment;
import com.rq.vgo.yuxiao.secondedition.Group_center_fragment;
import com.rq.vgo.yuxiao.secondedition.Qiye_center_news_fragment;
import com.rq.vgo.yuxiao.secondedition.Qiye_center_product_fragment;
import com.rq.vgo.yuxiao.secondedition.Qiye_center_require_fragment;
import com.rq.vgo.yuxiao.secondedition.Circle_invite_list_fragment;
import com.rq.vgo.yuxiao.secondedition.Circle_list_fragment;
import com.rq.vgo.yuxiao.secondedition.Circle_member_fragment;
import com.rq.vgo.yuxiao.secondedition.Circle_search_fragment;
import com.rq.vgo.yuxiao.secondedition.data.QiyeManager;
import com.rq.vgo.yuxiao.secondedition.horde.Horde_company_choose_fragment;
import com.rq.vgo.yuxiao.secondedition.horde.Horde_cover_fragment;
import com.rq.vgo.yuxiao.secondedition.horde.Horde_create_fragment;
import com.rq.vgo.yuxiao.secondedition.horde.Horde_Join_apply_fragment;
import com.rq.vgo.yuxiao.secondedition.horde.Horde_Talk;
import com.rq.vgo.yuxiao.secondedition.horde.Horde_list_fragment;
import com.rq.vgo.yuxiao.secondedition.horde.Horde_member_management_fragment;
import com.rq.vgo.yuxiao.secondedition.horde.Horde_setting_fragment;
import com.rq.vgo.yuxiao.secondedition.specialtalk.Special_Talk;
import com.rq.vgo.yuxiao.secondedition.data.QiyeManagersInfo;
import com.rich.vgo.wangzhi.fragment.luyin.MediaHelper;

import com.umeng.socialize.controller.UMSocialService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import vgo.server.CircleActions;
import vgo.server.StandInServer;
import vgo.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Member circles (会员圈), their committees (专委会) and hordes (部落), from the main screen's circle tile. */
public class CircleTest extends VgoTestBase {

	/** The session user's company (comId 1, the maker of circle 1 in data/circles.json) and a second company (comId 2, circle 2's). */
	Activity main;
	Map<String, Object> me, other;

	/**
	 * Must run first in each test. The second user and company added here are what the
	 * other-company rows in the tests point at, through other.get("comId") and
	 * other.get("userId").
	 */
	Activity start() {
		main = loginToMain("zhang@vgo.cn", "小张");
		me = server.store.userByAccount("zhang@vgo.cn");
		other = server.store.addUser("li@vgo.cn", Common.md5("123456"), "小李", 0);
		server.store.addCompany("创业科技", other);
		return main;
	}

	/**
	 * The fragment's list sits under android.R.id.list inside the normalist container. One lookup
	 * therefore serves every list screen these tests open, for the given activity only.
	 */
	static ListView list(Activity act) {
		return (ListView) act.findViewById(R.id.normalist).findViewById(android.R.id.list);
	}

	/** The list's row at the position, as the list shows it. */
	static android.view.View row(ListView lv, int position) {
		// Builds a new view with no recycled view to reuse. The row can then be read, and its
		// buttons clicked, even when the ListView itself was never laid out. Each call yields a
		// different view object.
		return lv.getAdapter().getView(position, null, lv);
	}

	/** The rows of the list, -1 before it has its adapter. */
	static int count(ListView lv) {
		// While the fragment is still loading, polling with count(lv) == n stays false rather than
		// throwing.
		return lv.getAdapter() == null ? -1 : lv.getAdapter().getCount();
	}

	/** The company or circle name on the list's row. */
	static String name(ListView lv, int position) {
		return ((TextView) row(lv, position).findViewById(R.id.tv_com_name)).getText().toString();
	}

	@Test
	public void theCircleListShowsMyCirclesAndACircleQrCode() {
		// start() returns the main screen, so the circle tile is clicked right after login.
		Activity list = click(start(), R.id.tile_quanzi);
		assertTrue(fragment(list) instanceof Circle_list_fragment);
		ListView lv = list(list);
		assertTrue(waitFor(() -> count(lv) == 4)); // my circle between the list's headers and footers
		// Position 2 is the first row after the list's extra rows. page(2) and more(2, ...) rely
		// on it for circle 1. Circle 2 takes row 3 once my company belongs to it.
		assertEquals("星辰商会", name(lv, 2));

		// The QR button sits inside the row, so the click goes to that button in a freshly built
		// row, not to the list item.
		row(lv, 2).findViewById(R.id.ewm).performClick();
		Activity qr = next(list, 5000);
		assertTrue(fragment(qr) instanceof CircleQrCodeFragment);
		// The QR screen puts its image URL in the ImageView's tag once it has it, so polling the
		// tag waits for the server's reply.
		assertTrue(waitFor(() -> qr.findViewById(R.id.iv_qrcode).getTag() != null));
		String url = (String) qr.findViewById(R.id.iv_qrcode).getTag();
		// Stripping server.baseUrl() from the URL leaves the path under which the store keeps the
		// file. A non-empty file shows that an image was stored at that path.
		assertTrue(server.store.file(url.substring(server.baseUrl().length())).length > 0);
	}

	@Test
	public void theCircleQrCodeIsForwardedToWeChatItsMomentsAndQq() throws Exception {
		Activity list = click(start(), R.id.tile_quanzi);
		ListView lv = list(list);
		assertTrue(waitFor(() -> count(lv) == 4));
		row(lv, 2).findViewById(R.id.ewm).performClick();
		Activity qr = next(list, 5000);
		assertTrue(waitFor(() -> qr.findViewById(R.id.iv_qrcode).getTag() != null));
		qr.findViewById(R.id.btn_title_right).performClick(); // 转发
		// The share sheet is the latest dialog. Its GridView holds the share targets in the same
		// order as the texts array below.
		Dialog dialog = ShadowDialog.getLatestDialog();
		GridView targets = (GridView) dialog.findViewById(R.id.gridview);
		// shareContent is a private field of UMSocialService, so it is opened by reflection to
		// read the text each share target set.
		Field shared = UMSocialService.class.getDeclaredField("shareContent");
		shared.setAccessible(true);
		// The expected text is the circle and company names, then a join link. The link is built
		// from Common.Php_url and Common.QrCodeCicleEndString with comId 1, the URL-encoded
		// company name and circleId 1, matching the circle on row 2.
		String talk = "星辰商圈星辰商会会员圈诚邀您的加入 " + Common.Php_url + Common.QrCodeCicleEndString + "comId=1&comName="
				+ URLEncoder.encode("V购科技", "utf-8") + "&circleId=1";
		String[] texts = { "快速加入会员圈\n" + talk, talk, "快速加入会员圈\n" + talk }; // 微信, 朋友圈 (no title), QQ好友
		for (int i = 0; i < 3; i++) {
			// Clearing the field first means each assertion sees only the text set by this click,
			// not text left over from the previous target.
			shared.set(UmengShare.getInstance().getShareController(), null);
			targets.performItemClick(null, i, 0);
			assertEquals(texts[i], shared.get(UmengShare.getInstance().getShareController()));
		}
		assertTrue(waitFor(() -> "分享中".equals(ShadowToast.getTextOfLatestToast())));
		dialog.findViewById(R.id.btn).performClick(); // 取消
		// Cancelling must close the sheet at once; isShowing is checked with no wait.
		assertTrue(!dialog.isShowing());
	}

	@Test
	public void anInvitationAcceptedFromTheInviteRecordsPutsTheCircleInMyList() {
		start();
		// admin() must follow start(), because it reads the logged-in user's id from Datas and
		// adds to the manager list the login left there.
		admin();
		// A pending invitation (attestStatus 0) from circle 2's company to my company
		// (requestComId 1). The invite list below reads it from the store.
		server.store.insert("circleInvite", "id", StandInServer.map("circleId", 2, "comId", other.get("comId"), "requestComId", 1,
				"attestStatus", 0, "createUserId", other.get("userId"), "createTime", 1400000000));

		Activity list = click(main, R.id.tile_quanzi);
		Activity invites = click(list, R.id.btn_title_right);
		assertTrue(fragment(invites) instanceof Circle_invite_list_fragment);
		ListView lv = list(invites);
		// The single invitation appears at position 1 among 3 entries.
		assertTrue(waitFor(() -> count(lv) == 3));
		assertEquals("创业科技", name(lv, 1));
		row(lv, 1).findViewById(R.id.btn_join).performClick();
		// The label is read from a newly built row on each poll, so it shows as soon as the
		// adapter's data changes.
		assertTrue(waitFor(() -> "已接受".equals(((TextView) row(lv, 1).findViewById(R.id.tv_msg)).getText().toString())));
		assertEquals(Arrays.asList("75:2"), told(other)); // the inviter hears of it (CircleInviteResult), not me
		assertTrue(told(me).isEmpty());

		// Reopening the circle list from the main screen gives a fresh list that includes circle
		// 2. It now has 5 entries against the earlier 4, with circle 2 at position 3.
		list = click(main, R.id.tile_quanzi);
		ListView circles = list(list);
		assertTrue(waitFor(() -> count(circles) == 5));
		assertEquals("创业者联盟", name(circles, 3));

		// I joined my company: I reach the settings of a horde it is in, though not in its talk (as an applicant does)
		server.store.insert("horde", "id", StandInServer.map("circleId", 2, "hordeName", "物流部落", "comId", other.get("comId"),
				"createUserId", other.get("userId"), "createTime", 1400000000));
		// hordeId 1 is the horde inserted just above, the first in the store. Status 1 makes my
		// company a member of it without any hordeMember row for me.
		server.store.insert("hordeAttest", "id", StandInServer.map("hordeId", 1, "circleId", 2, "requestComId", 1, "attestStatus", 1));
		// Row 3 is circle 2 here. The next line checks for null before checking the type, so a
		// missing settings screen fails the assertion rather than throwing.
		Activity setting = click(talk(3, "物流部落"), R.id.btn_title_right);
		assertTrue(setting != null && fragment(setting) instanceof Horde_setting_fragment);
	}

	@Test
	public void aCircleFoundBySearchOpensItsPageWhereMyCompanyAppliesToJoin() {
		Activity list = click(start(), R.id.tile_quanzi);
		// search_go opens the search form. The keyword goes into its tv_name field before
		// btn_search opens the results.
		Activity search = click(list, R.id.search_go);
		assertTrue(fragment(search) instanceof Circle_search_fragment);
		((TextView) search.findViewById(R.id.tv_name)).setText("创业");
		Activity found = click(search, R.id.btn_search);
		ListView lv = list(found);
		assertTrue(waitFor(() -> count(lv) == 3));
		assertEquals("创业者联盟", name(lv, 1));

		// performItemClick takes the row view, its position and an id. The view comes from the
		// adapter because the list is not laid out.
		lv.performItemClick(row(lv, 1), 1, 0);
		Activity page = next(found, 5000);
		assertTrue(fragment(page) instanceof Circle_center_fragment);
		// The 申请加入 label shows the page knows my company is not a member. For a circle it made or
		// joined, page() waits for 会员 instead.
		assertTrue(waitFor(() -> "申请加入".equals(text(page, R.id.tv_title_right))));
		// tabs[i] and shown[i] pair up: each tab must put an instance of its class into the
		// R.id.content container.
		int[] tabs = {R.id.btn_news, R.id.btn_product, R.id.btn_require, R.id.btn_activity, R.id.btn_main};
		Class<?>[] shown = {Qiye_center_news_fragment.class, Qiye_center_product_fragment.class, Qiye_center_require_fragment.class,
				HuoDong_main_flow_fragment.class, Circle_center_main_fragment.class};
		for (int i = 0; i < tabs.length; i++) {
			page.findViewById(tabs[i]).performClick();
			// The lambda cannot capture i, which changes in the loop, so the class is copied into
			// a local variable first.
			Class<?> c = shown[i];
			assertTrue(waitFor(() -> c.isInstance(((FragmentActivity) page).getSupportFragmentManager().findFragmentById(R.id.content))));
		}
		page.findViewById(R.id.btn_title_right).performClick();
		Dialog apply = ShadowDialog.getLatestDialog();
		((TextView) apply.findViewById(R.id.edt_content)).setText("我们也是创业企业");
		apply.findViewById(R.id.btn_sure).performClick();
		// The store starts with two circleAttest rows, so the application is the third and is read
		// back at index 2.
		assertTrue(waitFor(() -> server.store.list("circleAttest").size() == 3));
		Map<String, Object> a = server.store.list("circleAttest").get(2);
		assertEquals(2, Store.toInt(a.get("circleId")));
		assertEquals(1, Store.toInt(a.get("requestComId")));
		assertEquals("我们也是创业企业", a.get("attestContent"));
		assertTrue(waitFor(() -> told(other).equals(Arrays.asList("70:2")))); // circle 2's maker hears of it (CircleJoinApply), not me
		assertTrue(told(me).isEmpty());
	}

	/** The company is a member of the circle (circle 1 is my company's, circle 2 the other company's). */
	void joins(int circleId, Object comId) {
		// attestStatus 1 with isCreate 0 makes the company an accepted member rather than the
		// maker. The fixed times keep the rows the same on every run.
		server.store.insert("circleAttest", "id", StandInServer.map("circleId", circleId, "requestComId", comId, "attestStatus", 1,
				"isCreate", 0, "createTime", 1400000000, "checkTime", 1400000000));
	}

	/** The admins set as the login would have told the app stay in Datas: forget them for the tests that follow. */
	@After
	public void forgetAdmins() {
		Datas.setQiyeManager(null);
	}

	/** My company as admin, as user/manager/findByGroup tells the client. */
	void admin() {
		// A SuperAdmin manager entry for the session user. Tests that call admin() then see
		// admin-only choices such as 新建 on the horde list.
		QiyeManager admin = new QiyeManager();
		admin.managerId = QiyeManagersInfo.ManagerType.SuperAdmin.type;
		admin.userId = Datas.getUserinfo().getUserId();
		// Appends to the list the login put in Datas. It must therefore run after start() and
		// before the screen that checks rights opens.
		Datas.getQiyeManager().datas.add(admin);
	}

	/** A circle's page (of my company's maker or member circle) from the circle list's row. */
	Activity page(int row) {
		// Opens a new circle list from the main screen on every call, so it still works after
		// other screens were opened.
		Activity list = click(main, R.id.tile_quanzi);
		ListView lv = list(list);
		// For row 2 it waits for at least 4 entries, which circle 1 alone gives.
		assertTrue(waitFor(() -> count(lv) > row + 1));
		lv.performItemClick(row(lv, row), row, 0);
		Activity page = next(list, 5000);
		// 会员 in the title marks a loaded page for a circle my company made or joined. A search
		// result page shows 申请加入 instead.
		assertTrue(waitFor(() -> "会员".equals(text(page, R.id.tv_title_right))));
		return page;
	}

	/** The circle's member screen, from its page's right button. */
	Activity members(int row) {
		Activity members = click(page(row), R.id.btn_title_right);
		assertTrue(fragment(members) instanceof Circle_member_fragment);
		return members;
	}

	@Test
	public void theCirclesMakerAcceptsAnApplicationAndInvitesACompany() {
		start();
		admin();
		// A pending (status 0) application from the second company to circle 1, the circle my
		// company made. As the third circleAttest row, it is read back at index 2 once accepted.
		server.store.insert("circleAttest", "id", StandInServer.map("circleId", 1, "requestComId", other.get("comId"),
				"attestStatus", 0, "isCreate", 0, "attestContent", "申请加入", "createUserId", other.get("userId"), "createTime", 1400000000));
		Activity members = members(2);
		ListView lv = list(members);
		// btn_outer switches the same list to the applications. The wait also requires row 1 to
		// carry a company name view before reading it.
		members.findViewById(R.id.btn_outer).performClick();
		assertTrue(waitFor(() -> count(lv) == 3 && row(lv, 1).findViewById(R.id.tv_com_name) != null));
		assertEquals("创业科技", name(lv, 1));
		row(lv, 1).findViewById(R.id.btn_join).performClick();
		assertTrue(waitFor(() -> Store.toInt(server.store.list("circleAttest").get(2).get("attestStatus")) == 1));
		assertTrue(waitFor(() -> told(other).equals(Arrays.asList("71:1")))); // the applicant hears of it (CircleJoinResult)
		// btn_inner switches the list back to the members.
		members.findViewById(R.id.btn_inner).performClick();
		assertTrue(waitFor(() -> count(lv) == 4)); // the maker in the header, then the new member
		assertEquals("创业科技", name(lv, 2));

		// invite a third company found by name
		Map<String, Object> wang = server.store.addUser("wang@vgo.cn", Common.md5("123456"), "小王", 0);
		// The third company gets comId 3, which the invitation below must name as requestComId.
		server.store.addCompany("王氏物流", wang);
		Activity invite = click(members, R.id.btn_title_right);
		assertTrue(fragment(invite) instanceof Circle_Company_invite);
		((TextView) invite.findViewById(R.id.et_search)).setText("王氏物流");
		invite.findViewById(R.id.btn_sousuo).performClick();
		ListView found = list(invite);
		assertTrue(waitFor(() -> count(found) == 3));
		// btn_status inside the found company's row sends the invitation.
		row(found, 1).findViewById(R.id.btn_status).performClick();
		assertTrue(waitFor(() -> server.store.list("circleInvite").size() == 1));
		assertEquals(3, Store.toInt(server.store.list("circleInvite").get(0).get("requestComId")));
		assertTrue(waitFor(() -> told(wang).equals(Arrays.asList("74:1")))); // the invited company's admin (CircleInvite), not me
		assertTrue(told(me).isEmpty());
		// The invite records screen is reached from a new circle list, as in the invitation test
		// above. btn_outer switches it to the invitations my company sent.
		Activity records = click(click(main, R.id.tile_quanzi), R.id.btn_title_right);
		records.findViewById(R.id.btn_outer).performClick(); // the invitations sent
		ListView sent = list(records);
		assertTrue(waitFor(() -> count(sent) == 3 && "王氏物流".equals(name(sent, 1))));
		// 等待处理 marks an invitation that has not been answered yet.
		assertEquals("等待处理", ((TextView) row(sent, 1).findViewById(R.id.tv_msg)).getText().toString());

		// a company not on the platform: the empty result offers the share sheet
		invite.findViewById(R.id.btn_title_right).performClick();
		((TextView) invite.findViewById(R.id.et_search)).setText("没有这家");
		invite.findViewById(R.id.btn_sousuo).performClick();
		// An empty search result shows empty_iv instead of rows. Tapping it opens the share sheet,
		// which is recognised by its GridView.
		assertTrue(waitFor(() -> invite.findViewById(R.id.empty_iv).getVisibility() == android.view.View.VISIBLE));
		invite.findViewById(R.id.empty_iv).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.gridview) != null);
	}

	@Test
	public void aMemberCompanyLeavesTheCircleFromItsMemberScreen() {
		start();
		admin();
		// My company (comId 1) joins circle 2, so the circle list shows that circle at row 3 and
		// members(3) opens its member screen.
		joins(2, 1);
		Activity members = members(3);
		// 退出会员圈 takes the right-button slot on the member screen of a circle my company joined.
		assertTrue(waitFor(() -> "退出会员圈".equals(text(members, R.id.tv_title_right)) && count(list(members)) == 4));
		members.findViewById(R.id.btn_title_right).performClick();
		// The leave needs the confirmation's positive button, after which the screen finishes.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(waitFor(members::isFinishing));
		// Two of the three rows remain: the two seeded rows plus the join, less the one deleted.
		assertEquals(2, server.store.list("circleAttest").size());
		assertTrue(server.store.findAll("circleAttest", "requestComId", 1).size() == 1); // left circle 2, still circle 1's maker
	}

	@Test
	public void myCompanyLeavesABigCircleBeforeItsRowIsLoaded() throws Exception {
		start();
		admin();
		for (int comId = 100; comId < 120; comId++) // 20 companies joined before mine: my row is on the second page
			joins(2, comId);
		joins(2, 1);
		Activity members = members(3);
		// field() reads the fragment's memberAdapter by name. It counts only member rows, so the
		// maker shown in the header is not included.
		ListAdapter shown = (ListAdapter) field(fragment(members), "memberAdapter");
		// Only 19 rows are loaded while 21 companies besides the maker are members. The leave
		// below must therefore work even though my company's row, joined last, is not loaded.
		assertTrue(waitFor(() -> "退出会员圈".equals(text(members, R.id.tv_title_right)) && shown.getCount() == 19)); // the maker is in the header
		members.findViewById(R.id.btn_title_right).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(waitFor(members::isFinishing));
		assertEquals(1, server.store.findAll("circleAttest", "requestComId", 1).size()); // still circle 1's maker
	}

	@Test
	public void aCirclePageLeftBeforeItsCircleCameIsQuiet() throws Exception {
		Activity list = click(start(), R.id.tile_quanzi);
		ListView lv = list(list);
		assertTrue(waitFor(() -> count(lv) > 3));
		// Keeps the server's own handler so the replacement can still answer, just later.
		StandInServer.Action circle = server.actions.get("busi/circle/findById.go");
		CountDownLatch left = new CountDownLatch(1);
		// The handler blocks on the latch, holding the circle's reply back until the page is gone.
		server.on("busi/circle/findById.go", r -> {
			left.await();
			return circle.run(r);
		}); // the circle comes after the user left
		lv.performItemClick(row(lv, 2), 2, 0);
		// The row click only starts the page. The test builds that page itself from the started
		// intent so it can drive its whole lifecycle.
		assertTrue(waitFor(() -> Shadows.shadowOf(list).peekNextStartedActivity() != null));
		// setup, pause, stop and destroy run the page's lifecycle to its end while its circle
		// request is still held.
		Robolectric.buildActivity(NormalFragmentAct.class, Shadows.shadowOf(list).getNextStartedActivity()).setup().pause().stop().destroy();
		// Releases the held reply, which now reaches a destroyed page.
		left.countDown();
		// A condition that never holds makes waitFor wait out its full 1000 while the late reply
		// is handled. Nothing is asserted afterwards.
		waitFor(() -> false, 1000);
	}

	/** The circle's page from the circle list's row, then an item of its member button's menu (0 专委会, 1 部落). */
	Activity more(int row, int item) {
		Activity page = page(row);
		// btn_member opens a pop-up menu. The app's latest PopupWindow holds its list under
		// tag_list.
		page.findViewById(R.id.btn_member).performClick();
		ListView menu = Shadows.shadowOf(App.getApp()).getLatestPopupWindow().getContentView().findViewById(R.id.tag_list);
		// The clicked item's view is built from the menu's adapter, as row() does for lists.
		menu.performItemClick(menu.getAdapter().getView(item, null, menu), item, 0);
		Activity opened = next(page, 5000);
		assertTrue(next(page, 500) == null); // one screen only
		return opened;
	}

	@Test
	public void aCommitteeOfTheCircleListsItsPeopleAndTheyTalk() {
		start();
		// Item 0 of the member menu opens the circle's committee list.
		Activity specials = more(2, 0);
		assertTrue(fragment(specials) instanceof Circle_center_special_fragment);
		ListView lv = list(specials);
		assertTrue(waitFor(() -> count(lv) == 4));
		assertEquals("科技专委会", name(lv, 1));

		lv.performItemClick(row(lv, 1), 1, 0);
		Activity group = next(specials, 5000);
		assertTrue(fragment(group) instanceof Group_center_fragment);
		// btn_member switches the committee page to its people. lv_member may not exist before
		// that, hence the null check in the wait.
		group.findViewById(R.id.btn_member).performClick();
		assertTrue(waitFor(() -> group.findViewById(R.id.lv_member) != null && ((ListView) group.findViewById(R.id.lv_member)).getCount() == 2));
		ListView people = (ListView) group.findViewById(R.id.lv_member);
		// People are shown as the name followed by the company in parentheses.
		assertEquals("小李 (创业科技)", ((TextView) row(people, 1).findViewById(R.id.tv_name)).getText().toString());

		// btn_talk opens the committee talk. The text typed in et_input is sent with btn_fasong.
		Activity talk = click(group, R.id.btn_talk);
		assertTrue(fragment(talk) instanceof Special_Talk);
		((TextView) talk.findViewById(R.id.et_input)).setText("下周开会");
		talk.findViewById(R.id.btn_fasong).performClick();
		// Exactly one specialDiscuss row is stored, under the session user's name.
		assertTrue(waitFor(() -> server.store.list("specialDiscuss").size() == 1));
		assertEquals("下周开会", server.store.list("specialDiscuss").get(0).get("discussContent"));
		assertEquals("小张", server.store.list("specialDiscuss").get(0).get("discussUserName"));
		assertEquals(Arrays.asList("83:1"), told(other)); // the committee's other people (SpecialTalk), not me
		assertTrue(told(me).isEmpty());

		// A second talk screen loads the saved messages from the server, and the newest is
		// expected in the last row.
		Activity again = click(group, R.id.btn_talk);
		ListView said = (ListView) again.findViewById(R.id.listView);
		assertTrue(waitFor(() -> count(said) > 0));
		assertEquals("下周开会", ((TextView) row(said, count(said) - 1).findViewById(R.id.tv_content)).getText().toString());
	}

	/** Hands the finished child's result to the screen that started it for a result, as NormalFragmentAct does (Robolectric's
	 *  receiveResult keys the requests by the intent's filter, the same for every NormalFragmentAct screen). */
	static void back(Activity parent, int requestCode, Activity child) {
		// The request code must be the one the parent's fragment used when it started the child;
		// both callers pass 0.
		fragment(parent).onActivityResult(requestCode, Shadows.shadowOf(child).getResultCode(), Shadows.shadowOf(child).getResultIntent());
	}

	@Test
	public void aHordeIsMadeInTheCircleWithACoverAndAPickedMemberCompany() {
		start();
		admin();
		// The second company joins circle 1 so the company picker has a company to offer.
		joins(1, other.get("comId"));
		Activity hordes = more(2, 1);
		assertTrue(fragment(hordes) instanceof Horde_list_fragment);
		// 新建 shows once the list has loaded with the rights that admin() set.
		assertTrue(waitFor(() -> "新建".equals(text(hordes, R.id.tv_title_right))));
		Activity create = click(hordes, R.id.btn_title_right);
		assertTrue(fragment(create) instanceof Horde_create_fragment);

		Activity cover = click(create, R.id.coverlayout);
		GridView covers = (GridView) cover.findViewById(R.id.pick_cover_grid);
		// Picks the third cover, index 2, which is later checked as coverNames[2] in the stored
		// horde.
		covers.performItemClick(covers.getAdapter().getView(2, null, covers), 2, 0);
		// Picking finishes the cover screen at once, so its result can be handed over right away.
		assertTrue(cover.isFinishing());
		back(create, 0, cover);
		((TextView) create.findViewById(R.id.tv_name)).setText("项目部落");
		// The create form's right button leads to choosing member companies before anything is
		// saved.
		Activity choose = click(create, R.id.btn_title_right);
		assertTrue(fragment(choose) instanceof Horde_company_choose_fragment);
		ListView lv = list(choose);
		assertTrue(waitFor(() -> count(lv) == 3)); // my company is left out: the other member company
		assertEquals("创业科技", name(lv, 1));
		// Selecting the row ticks it. The picker's right button then makes the horde and closes
		// the create form.
		lv.performItemClick(row(lv, 1), 1, 0);
		choose.findViewById(R.id.btn_title_right).performClick();
		assertTrue(waitFor(create::isFinishing));

		Map<String, Object> horde = server.store.list("horde").get(0);
		assertEquals("项目部落", horde.get("hordeName"));
		assertEquals(Horde_cover_fragment.coverNames[2], horde.get("hordeImageBack"));
		// Two hordeAttest rows: my company as maker, and the picked company.
		assertEquals(2, server.store.findAll("hordeAttest", "hordeId", horde.get("id")).size());
		assertEquals(Arrays.asList("90:" + horde.get("id")), told(other)); // the picked company's admin (HordeInvite), not me
		assertTrue(told(me).isEmpty());
		// Hands the finished form's result to the horde list, after which the list must show the
		// new horde.
		back(hordes, 0, create);
		ListView mine = list(hordes);
		assertTrue(waitFor(() -> count(mine) == 3));
		// The member count includes both companies.
		assertEquals("成员企业 2", ((TextView) row(mine, 1).findViewById(R.id.tv_member)).getText().toString());
	}

	/** A horde of circle 1 made by my company through the app's own call. */
	static void horde() {
		// Reply takes the callback; await() hands back the reply, whose status must be 0.
		Reply made = new Reply();
		// A horde in circle 1, my company's circle, with the first cover. The tests that call this
		// refer to the horde as id 1 afterwards.
		WebTool.getIntance().buzi_hordeInsert(1, "项目部落", null, Horde_cover_fragment.coverNames[0], null, made);
		assertEquals(0, made.await().getStatus());
	}

	@Test
	public void aHordeMadeWithoutACoverOpensForChange() {
		start();
		admin();
		Reply made = new Reply();
		WebTool.getIntance().buzi_hordeInsert(1, "项目部落", null, null, null, made);// no cover: stored as ""
		assertEquals(0, made.await().getStatus());
		// From the talk, the right button opens settings, and btn_ziliao there opens the form to
		// change the horde. The name must come prefilled.
		Activity change = click(click(talk(2, "项目部落"), R.id.btn_title_right), R.id.btn_ziliao);
		assertTrue(fragment(change) instanceof Horde_create_fragment);
		assertEquals("项目部落", text(change, R.id.tv_name));
	}

	/** The talk of the horde (the only one my company is in) of the circle on the circle list's row, opened from the horde list. */
	Activity talk(int row, String hordeName) {
		// Item 1 of the member menu is the horde list. The tests seed exactly one horde, which
		// sits at position 1 of 3 entries.
		Activity hordes = more(row, 1);
		ListView lv = list(hordes);
		assertTrue(waitFor(() -> count(lv) == 3));
		lv.performItemClick(row(lv, 1), 1, 0);
		Activity talk = next(hordes, 5000);
		assertTrue(fragment(talk) instanceof Horde_Talk);
		// The talk title shows the horde name once loaded, so waiting on it hands the caller a
		// ready talk.
		assertTrue(waitFor(() -> hordeName.equals(text(talk, R.id.tv_title_left))));
		return talk;
	}

	@Test
	public void peopleAddedInAHordesSettingsTalkInIt() throws Exception {
		start();
		admin();
		horde();
		Activity talk = talk(2, "项目部落");
		// isCircleCreate is set because circle 1 belongs to my company.
		assertTrue(((Horde_Talk) fragment(talk)).isCircleCreate); // opened by the circle's maker
		// re_input is the input fragment. It stays hidden while the horde has no people.
		assertTrue(fragment(talk).getFragmentManager().findFragmentById(R.id.re_input).isHidden()); // nobody of the horde talks yet

		Activity setting = click(talk, R.id.btn_title_right);
		assertTrue(fragment(setting) instanceof Horde_setting_fragment);
		Activity companies = click(setting, R.id.btn_member);
		ListView lv = (ListView) companies.findViewById(R.id.listview);
		// Position 0: this company list has no header row.
		assertEquals("V购科技", name(lv, 0));
		lv.performItemClick(row(lv, 0), 0, 0);
		Activity people = next(companies, 5000);
		assertTrue(fragment(people) instanceof Horde_member_management_fragment);
		// 编辑 switches the people screen into edit mode, where add_layout opens the picker.
		assertEquals("编辑", text(people, R.id.tv_title_right));
		people.findViewById(R.id.btn_title_right).performClick();
		Activity pick = click(people, R.id.add_layout);
		ExpandableListView all = (ExpandableListView) pick.findViewById(R.id.listView);
		assertTrue(waitFor(() -> all.getExpandableListAdapter().getGroupCount() == 1)); // 未分组: me
		all.expandGroup(0);
		// In an ExpandableListView the flat position counts the group header first, so the first
		// child of group 0 is at position 1.
		all.performItemClick(all.getExpandableListAdapter().getChildView(0, 0, true, null, all), 1, 0);
		// Confirms the pick, after which the people list shows the new member.
		pick.findViewById(R.id.btn_title_right).performClick();
		ListView members = (ListView) people.findViewById(R.id.listview);
		assertTrue(waitFor(() -> count(members) == 1));
		assertEquals("小张", ((TextView) row(members, 0).findViewById(R.id.tv_name)).getText().toString());
		assertEquals(1, server.store.list("hordeMember").size());

		Map<String, Object> wang = colleague("wang@vgo.cn", "小王"); // in the talk too
		// memberComId 1 places the colleague under my company in horde 1.
		server.store.insert("hordeMember", "id", StandInServer.map("hordeId", 1, "memberComId", 1, "memberUserId", wang.get("userId")));
		// Reopened so the talk loads its people again. With a member present, the input shows.
		talk = talk(2, "项目部落");
		assertTrue(fragment(talk).getFragmentManager().findFragmentById(R.id.re_input).isVisible());
		((TextView) talk.findViewById(R.id.et_input)).setText("大家好");
		talk.findViewById(R.id.btn_fasong).performClick();
		ListView said = (ListView) talk.findViewById(R.id.listView);
		assertTrue(waitFor(() -> count(said) - said.getHeaderViewsCount() - said.getFooterViewsCount() == 1)); // a MyListView
		// The first row after the headers holds the sent text.
		assertEquals("大家好", ((TextView) row(said, said.getHeaderViewsCount()).findViewById(R.id.tv_content)).getText().toString());
		assertEquals("小张", server.store.list("hordeDiscuss").get(0).get("discussUserName"));
		assertEquals(Arrays.asList("93:1"), told(wang)); // the horde's other people (HordeDiscuss), not me
		assertTrue(told(me).isEmpty());

		// a picture from the album
		talk.findViewById(R.id.btn_tupian).performClick();
		// The picture dialog's btn_fromFile starts the album. The test takes that intent and
		// answers it itself.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_fromFile).performClick();
		Intent album = Shadows.shadowOf(talk).getNextStartedActivity();
		// An 8×8 PNG written to the cache directory is returned as the picked picture.
		File png = new File(App.getApp().getCacheDir(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// receiveResult matches the result to the started album intent, so the talk gets RESULT_OK
		// with the file's Uri.
		Shadows.shadowOf(talk).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		assertTrue(waitFor(() -> server.store.list("hordeDiscuss").size() == 2));
		Map<String, Object> picture = server.store.list("hordeDiscuss").get(1);
		// Type 1 marks a picture, and its content is the stored file's path. The voice message
		// below is type 2.
		assertEquals(1, Store.toInt(picture.get("discussContentType")));
		assertTrue(server.store.file((String) picture.get("discussContent")).length > 0);

		// a voice message
		talk.findViewById(R.id.btn_yuyin).performClick();
		// holdToTalk is given the record button and the MediaHelper that reflection takes from the
		// talk's input fragment.
		holdToTalk(talk.findViewById(R.id.btn_luyin), (MediaHelper) field(((Horde_Talk) fragment(talk)).xinXi_inputFragment, "mediaHelper"));
		assertTrue(waitFor(() -> server.store.list("hordeDiscuss").size() == 3));
		Map<String, Object> voice = server.store.list("hordeDiscuss").get(2);
		assertEquals(2, Store.toInt(voice.get("discussContentType")));
		assertTrue(server.store.file((String) voice.get("discussContent")).length > 0);
	}

	@Test
	public void aHordesMakerPassesAnApplicationPutsTheCompanyOutAndBreaksTheHordeUp() {
		start();
		admin();
		joins(1, other.get("comId"));
		horde();
		// A pending application (isApply 1, status 0) from the second company to horde 1. It is
		// the second hordeAttest row, after the maker's.
		server.store.insert("hordeAttest", "id", StandInServer.map("hordeId", 1, "circleId", 1, "requestComId", other.get("comId"),
				"attestStatus", 0, "isApply", 1, "attestContent", "我们也想加入", "createTime", 1400000000));
		Activity setting = click(talk(2, "项目部落"), R.id.btn_title_right);

		// btn_apply in settings lists the applications.
		Activity applies = click(setting, R.id.btn_apply);
		ListView lv = list(applies);
		assertTrue(waitFor(() -> count(lv) == 3));
		assertEquals("创业科技", name(lv, 1));
		// The same row view is kept and polled, so the accepted label must reach the very view
		// whose button was clicked.
		android.view.View application = row(lv, 1);
		application.findViewById(R.id.btn_join).performClick();
		assertTrue(waitFor(() -> "已通过".equals(((TextView) application.findViewById(R.id.tv_msg)).getText().toString())));
		// Row index 1 is the application, now at status 1.
		assertEquals(1, Store.toInt(server.store.list("hordeAttest").get(1).get("attestStatus")));
		assertTrue(waitFor(() -> told(other).equals(Arrays.asList("90:1")))); // the company's admin (HordeInvite)

		Activity companies = click(setting, R.id.btn_member);
		assertEquals("创业科技", name((ListView) companies.findViewById(R.id.listview), 1));
		Activity update = click(companies, R.id.btn_title_right);
		ListView all = list(update);
		assertTrue(waitFor(() -> count(all) == 4)); // my company, then the other member company, checked
		// Clicking position 2 unticks the other company. Confirming drops it from the horde,
		// leaving one hordeAttest row.
		all.performItemClick(row(all, 2), 2, 0);
		update.findViewById(R.id.btn_title_right).performClick();
		assertTrue(waitFor(update::isFinishing));
		assertEquals(1, server.store.findAll("hordeAttest", "hordeId", 1).size());
		assertEquals(Arrays.asList("90:1", "91:1"), told(other)); // put out (HordeMemberRemove)

		Map<String, Object> wang = colleague("wang@vgo.cn", "小王"); // in the talk
		server.store.insert("hordeMember", "id", StandInServer.map("hordeId", 1, "memberComId", 1, "memberUserId", wang.get("userId")));
		// btn_dissmiss breaks the horde up, removing the horde and all of its hordeAttest rows.
		setting.findViewById(R.id.btn_dissmiss).performClick();
		assertTrue(waitFor(setting::isFinishing));
		assertTrue(server.store.list("horde").isEmpty() && server.store.list("hordeAttest").isEmpty());
		assertEquals(Arrays.asList("92:1"), told(wang)); // its other people (HordeDismiss), not me
		assertTrue(told(me).isEmpty());
	}

	/** My company is a member (not the maker) of circle 2, by my application: I may manage its hordes as a member company. */
	@Test
	public void myCompanyAppliesToAnotherCompanysHordeAndLaterLeavesIt() {
		start();
		admin();
		Object theirs = other.get("comId");
		// My company is an accepted member of circle 2 but not its maker (isCreate 0).
		server.store.insert("circleAttest", "id", StandInServer.map("circleId", 2, "requestComId", 1, "attestStatus", 1, "isCreate", 0,
				"createUserId", me.get("userId"), "createTime", 1400000000, "checkTime", 1400000000));
		// A horde of circle 2 made by the second company, which is its only member company.
		server.store.insert("horde", "id", StandInServer.map("circleId", 2, "hordeName", "物流部落", "comId", theirs,
				"createUserId", other.get("userId"), "createUserName", "小李", "createTime", 1400000000));
		server.store.insert("hordeAttest", "id", StandInServer.map("hordeId", 1, "circleId", 2, "requestComId", theirs, "attestStatus", 1));

		// Circle 2 sits at row 3, below circle 1, and item 1 opens its hordes.
		Activity hordes = more(3, 1);
		hordes.findViewById(R.id.btn_outer).performClick(); // all the circle's hordes
		ListView lv = list(hordes);
		assertTrue(waitFor(() -> count(lv) == 3));
		assertEquals("物流部落", name(lv, 1));
		// btn_join in the horde's row opens the application form.
		row(lv, 1).findViewById(R.id.btn_join).performClick();
		Activity apply = next(hordes, 5000);
		assertTrue(fragment(apply) instanceof Horde_Join_apply_fragment);
		((TextView) apply.findViewById(R.id.tv_content)).setText("我们做物流");
		apply.findViewById(R.id.btn_title_right).performClick();
		assertTrue(waitFor(apply::isFinishing));
		// The application is the second hordeAttest row.
		Map<String, Object> mine = server.store.list("hordeAttest").get(1);
		assertEquals(1, Store.toInt(mine.get("requestComId")));
		assertEquals("我们做物流", mine.get("attestContent"));

		mine.put("attestStatus", 1); // 创业科技 passes it (Horde_new_apply_fragment, as in the test above)
		Activity setting = click(talk(3, "物流部落"), R.id.btn_title_right); // I made my company a member; I am not in the talk
		assertTrue(setting != null && fragment(setting) instanceof Horde_setting_fragment); // not "您不在部落讨论人员列表中"
		// btn_quit takes my company out, leaving only the other company's row.
		setting.findViewById(R.id.btn_quit).performClick();
		assertTrue(waitFor(setting::isFinishing));
		assertEquals(1, server.store.list("hordeAttest").size());
	}
}
