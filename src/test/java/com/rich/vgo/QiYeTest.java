package com.rich.vgo;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rich.vgo.Data.Datas;
import com.rich.vgo.luocheng.fragment.CreatSucessFragment;
import com.rich.vgo.luocheng.fragment.FirstLoginFragment;
import com.rich.vgo.qiye.QiYe_Contacts_Fragment;
import com.rich.vgo.qiye.QiYe_Contacts_Manage_Fragment;
import com.rich.vgo.qiye.QiYe_JoinApp_Pass_Fragment;
import com.rich.vgo.qiye.QiYe_JoinApply_Fragment;
import com.rich.vgo.qiye.QiYe_Notice_Fragment;
import com.rich.vgo.qiye.QiYe_SearchUser_Fragment;
import com.rich.vgo.qiye.QiYe_Setting_Fragment;
import com.rich.vgo.qiye.QiYe_Spoor_Fragment;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.WebTool;
import com.rq.vgo.yuxiao.secondedition.FullScreenDrawerFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import vgo.server.StandInServer;
import vgo.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The company: creating and joining one, applications and invitations, its home, settings, contacts and departments. */
public class QiYeTest extends VgoTestBase {

	/** A user with no company, logged in by Splash: the first-login screen. */
	Activity firstLogin(String account, String nickName) {
		// The store keeps the md5 hash while saveAccount gets the plain password, so the login
		// that Splash runs on its own is what turns one into the other.
		server.store.addUser(account, Common.md5("123456"), nickName, 0);
		StartTest.saveAccount(account, "123456");
		// Follows on to the activity that the launched Splash starts, and waits for it.
		Activity first = next(launch(), 5000);
		// The activity can exist before its fragment is attached, so the helper waits for the
		// first-login fragment before returning.
		waitFor(() -> fragment(first) instanceof FirstLoginFragment);
		return first;
	}

	/**
	 * Replaces the whole text of the field; the view must be an EditText, or the cast throws.
	 */
	static void type(Activity act, int id, String text) {
		((EditText) act.findViewById(id)).setText(text);
	}

	/** The view of a list's row, once the list has it (laid out as the screen shows it). */
	static View row(Activity act, int listId, int row) {
		View v = act.findViewById(listId);
		// A PullToRefreshListView wraps a ListView, so it is unwrapped through getRefreshableView;
		// any other view must already be a ListView.
		ListView lv = v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
		// Header views count in the adapter, so the wait is for row plus headers; with one header
		// and row 0, the count must reach 2.
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > row + lv.getHeaderViewsCount());
		// Measuring and laying out by hand at 480 by 20000 pixels makes the list create child
		// views for rows far down, not only the first screenful.
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 20000);
		// Headers are children too, so the same header offset as in the wait picks the row's
		// child.
		return lv.getChildAt(row + lv.getHeaderViewsCount());
	}

	@Test
	public void aUserWithNoCompanyCreatesOneAndComesBackToTheMainScreenAsItsMember() {
		Activity add = click(firstLogin("zhao@vgo.cn", "小赵"), R.id.fragment_first_creat);
		Activity industry = click(add, R.id.tv_hangye);
		// The first industry row is the one later stored as "1".
		row(industry, R.id.listView, 0).performClick();
		industry.findViewById(R.id.btn_title_right).performClick();
		type(add, R.id.fragment_creat_comname, "赵氏商贸");
		type(add, R.id.fragment_creat_name, "赵一");
		type(add, R.id.fragment_creat_mobile, "13800000000");
		add.findViewById(R.id.fragment_creat_send).performClick();
		// Waiting for the stored code ensures the send finished before a code is typed.
		waitFor(() -> server.store.find("verifycode", "phone", "13800000000") != null);
		type(add, R.id.fragment_creat_code, "000000");
		add.findViewById(R.id.btn_title_right).performClick();
		// Submits a wrong code first; the test relies on the generated code differing from 000000,
		// and expects the error toast instead of the success screen.
		assertTrue(waitFor(() -> "创建失败，验证码错误".equals(ShadowToast.getTextOfLatestToast())));

		// Reads the real code back from the store, then submits again.
		type(add, R.id.fragment_creat_code, (String) server.store.find("verifycode", "phone", "13800000000").get("code"));
		Activity ok = click(add, R.id.btn_title_right);
		assertTrue(fragment(ok) instanceof CreatSucessFragment);
		Activity main = next(click(ok, R.id.fragment_creatsucess_btn), 5000);
		waitFor(() -> fragment(main) instanceof FullScreenDrawerFragment);
		Map<String, Object> com = server.store.find("company", "comName", "赵氏商贸");
		assertEquals("1", com.get("industry"));
		// The logged-in user's Datas must now carry the new company's comId and name.
		assertEquals(com.get("comId"), Datas.getUserinfo().getComId());
		assertEquals("赵氏商贸", Datas.getUserinfo().getComName());
	}

	@Test
	public void aUserFindsACompanyAppliesWithdrawsAndAcceptsAnInvitation() {
		Map<String, Object> boss = server.store.addUser("boss@vgo.cn", Common.md5("123456"), "老板", 0);
		Map<String, Object> vgo = server.store.addCompany("V购科技", boss);
		// 老何 gets an empty password because he never logs in; his only role is to own the inviting
		// company.
		Map<String, Object> star = server.store.addCompany("星河传媒", server.store.addUser("he@vgo.cn", "", "老何", 0));
		Activity first = firstLogin("qian@vgo.cn", "小钱");
		Map<String, Object> me = server.store.userByAccount("qian@vgo.cn");
		// A pending invitation (invResult 0) from 星河传媒, so the join screen lists it before any
		// search.
		server.store.insert("invite", "inviteId", StandInServer.map("comId", star.get("comId"), "comName", "星河传媒",
				"userId", me.get("userId"), "invTime", 1700000000L, "invResult", 0));

		Activity search = click(first, R.id.fragment_first_join);
		assertEquals("邀请你加入企业", text(row(search, R.id.lv_company, 0), R.id.tv_msg));
		type(search, R.id.et_search, "V购");
		search.findViewById(R.id.btn_sousuo).performClick();
		// The result label's text, leading space included, is exactly what the screen shows.
		waitFor(() -> text(search.getWindow().getDecorView(), R.id.text3).equals(" 找到结果1个"));
		row(search, R.id.lv_company, 0).findViewById(R.id.btn_join).performClick();
		Activity detail = next(search, 5000);
		assertEquals("V购科技", text(detail.getWindow().getDecorView(), R.id.tv_name));
		detail.findViewById(R.id.btn_joinapp).performClick();
		// The detail screen finishes once the application has been sent.
		waitFor(detail::isFinishing);
		Map<String, Object> app = server.store.find("joinApp", "userId", me.get("userId"));
		assertEquals(vgo.get("comId"), app.get("comId"));
		// Applying leaves a message of type 11 for the company's creator.
		assertEquals(boss.get("userId"), server.store.find("message", "msgType", 11).get("recvUserId"));

		// Reopening the join screen reloads its list: row 0 is now the application and row 1 the
		// invitation.
		Activity again = click(first, R.id.fragment_first_join);
		View mine = row(again, R.id.lv_company, 0);
		assertEquals("已提交申请", text(mine, R.id.tv_msg));
		mine.findViewById(R.id.btn_chuli).performClick();
		waitFor(() -> "已撤销".equals(text(mine, R.id.tv_result)));
		// Withdrawing sets appResult to 3 on the same stored application.
		assertEquals(3, app.get("appResult"));

		row(again, R.id.lv_company, 1).findViewById(R.id.btn_chuli).performClick();
		// Accepting an invitation asks for confirmation; the positive button confirms it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The row is fetched again on each check because the list is rebuilt after the reply.
		waitFor(() -> "已接受".equals(text(row(again, R.id.lv_company, 1), R.id.tv_result)));
		assertEquals(star.get("comId"), me.get("comId"));
	}

	@Test
	public void aMemberRefusesAnInvitationOnThePersonalPageAndCannotAcceptOneWhileInACompany() {
		// loginToMain leaves the user in company 1 (checked at the end), which is why accepting is
		// refused.
		Activity main = loginToMain("sun@vgo.cn", "小孙");
		Map<String, Object> me = server.store.userByAccount("sun@vgo.cn");
		Map<String, Object> star = server.store.addCompany("星河传媒", server.store.addUser("he@vgo.cn", "", "老何", 0));
		// The two identical invitations get inviteId 1 and 2, in insert order.
		for (int i = 0; i < 2; i++)
			server.store.insert("invite", "inviteId", StandInServer.map("comId", star.get("comId"), "comName", "星河传媒",
					"userId", me.get("userId"), "invTime", 1700000000L, "invResult", 0));
		Activity invites = click(click(main, R.id.btn_geren), R.id.btn_goto_invite);
		row(invites, R.id.normalist, 0).findViewById(R.id.btn_join).performClick();
		// Accepting row 0 fails with a toast, so invitation 1 stays at 0.
		assertTrue(waitFor(() -> "在退出该企业前，不能再加入其他企业".equals(ShadowToast.getTextOfLatestToast())));
		// Refusing row 1 sets invitation 2 to 2, and the row's message changes to 已拒绝.
		row(invites, R.id.normalist, 1).findViewById(R.id.btn_chuli).performClick();
		waitFor(() -> "已拒绝".equals(text(row(invites, R.id.normalist, 1), R.id.tv_msg)));
		assertEquals(0, server.store.find("invite", "inviteId", 1).get("invResult"));
		assertEquals(2, server.store.find("invite", "inviteId", 2).get("invResult"));
		assertEquals(1, me.get("comId"));
	}

	/** An applicant to the company. */
	Map<String, Object> applicant(String account, String nickName, Object comId) {
		// Adds a user and an application of theirs with appResult 0, the value these tests give to
		// rows not yet handled.
		Map<String, Object> u = server.store.addUser(account, Common.md5("123456"), nickName, 0);
		server.store.insert("joinApp", "appId", StandInServer.map("comId", comId, "userId", u.get("userId"), "username", nickName,
				"appTime", 1700000000L, "appResult", 0));
		return u;
	}

	@Test
	public void theCompanyHomeShowsTheCompanyAndTheApplicantBadgeToItsAdminAndOpensItsScreens() {
		// adminToMain loads the admin list first, so the home shows the admin's badge.
		Activity main = adminToMain("zhou@vgo.cn", "小周");
		applicant("wu@vgo.cn", "小吴", 1);
		Activity home = click(main, R.id.btn_qiye);
		// The badge counts pending applications; it shows "1" once the single applicant has
		// loaded.
		waitFor(() -> text(home.getWindow().getDecorView(), R.id.tv_join_count).equals("1"));
		assertEquals("V购科技", text(home.getWindow().getDecorView(), R.id.tv_com_name));
		assertEquals(View.VISIBLE, home.findViewById(R.id.tv_join_count).getVisibility());
		// Links and the fragments they open pair up by index; a new link needs its fragment class
		// at the same index.
		int[] links = { R.id.btn_setting, R.id.btn_contacts, R.id.btn_spoor, R.id.btn_notice, R.id.btn_daishenhe, R.id.btn_invite };
		Class<?>[] screens = { QiYe_Setting_Fragment.class, QiYe_Contacts_Fragment.class, QiYe_Spoor_Fragment.class,
				QiYe_Notice_Fragment.class, QiYe_JoinApply_Fragment.class, QiYe_SearchUser_Fragment.class };
		Activity[] opened = new Activity[links.length];
		for (int i = 0; i < links.length; i++) {
			opened[i] = click(home, links[i]);
			assertTrue(screens[i].getSimpleName(), screens[i].isInstance(fragment(opened[i])));
		}
		// opened[1] is the contacts screen; its new-contact count also shows the one applicant.
		assertTrue(waitFor(() -> text(opened[1], R.id.tv_contact_new).equals("1")));
	}

	@Test
	public void anAdminWithdrawsAnInvitationPassesAnApplicantIntoADepartmentAndRefusesAnother() {
		Activity main = loginToMain("zheng@vgo.cn", "小郑");
		// Both applicants apply to company 1.
		Map<String, Object> wu = applicant("wu@vgo.cn", "小吴", 1), wang = applicant("wang@vgo.cn", "小王", 1);
		Map<String, Object> sales = server.store.insert("depart", "departId", StandInServer.map("comId", 1, "departName", "销售部",
				"departAdmin", 0, "pDepart", -1, "remark", ""));
		Map<String, Object> li = server.store.addUser("li@vgo.cn", "", "小李", 0);
		server.store.insert("invite", "inviteId", StandInServer.map("comId", 1, "comName", "V购科技", "userId", li.get("userId"),
				"username", "小李", "invTime", 1700000000L, "invResult", 0));
		// Row indexes are positions in the expanded list as laid out: 小吴 at 1, 小王 at 2, and the
		// invitation to 小李 at 4.
		Activity apply = click(click(main, R.id.btn_qiye), R.id.btn_daishenhe);
		assertEquals("小吴", text(row(apply, R.id.elv, 1), R.id.tv_name));
		assertEquals("小李", text(row(apply, R.id.elv, 4), R.id.tv_name));
		row(apply, R.id.elv, 4).findViewById(R.id.btn_refuse).performClick();
		// Refusing on an invitation row withdraws it, setting invResult to 3.
		assertTrue(waitFor(() -> Store.toInt(server.store.find("invite", "inviteId", 1).get("invResult")) == 3));
		// Accepting already puts 小吴 in company 1 before any department is chosen on the pass
		// screen.
		row(apply, R.id.elv, 1).findViewById(R.id.btn_accept).performClick();
		Activity pass = next(apply, 5000);
		assertTrue(fragment(pass) instanceof QiYe_JoinApp_Pass_Fragment);
		assertEquals(1, wu.get("comId"));
		// Row 0 is 销售部, the only department.
		row(pass, R.id.lv_depart, 0).performClick();
		pass.findViewById(R.id.btn_title_right).performClick();
		waitFor(pass::isFinishing);
		assertEquals(sales.get("departId"), wu.get("departId"));

		// Refusing 小王 sets appResult to 2 and leaves his comId at 0.
		row(apply, R.id.elv, 2).findViewById(R.id.btn_refuse).performClick();
		waitFor(() -> "已拒绝".equals(text(row(apply, R.id.elv, 2), R.id.tv_status)));
		assertEquals(0, wang.get("comId"));
		assertEquals(2, server.store.find("joinApp", "userId", wang.get("userId")).get("appResult"));
	}

	@Test
	public void anAdminFindsAUserAndInvitesHimAndMailsAnAddressWithNoAccount() {
		Activity main = loginToMain("feng@vgo.cn", "小冯");
		Map<String, Object> li = server.store.addUser("li@vgo.cn", "", "小李", 0);
		Activity search = click(click(main, R.id.btn_qiye), R.id.btn_invite);
		type(search, R.id.et_search, "小李");
		search.findViewById(R.id.btn_sousuo).performClick();
		assertEquals("li@vgo.cn", text(row(search, R.id.lv_user, 0), R.id.tv_account));
		row(search, R.id.lv_user, 0).findViewById(R.id.btn_invite).performClick();
		assertTrue(waitFor(() -> "邀请成功,等待对方处理".equals(ShadowToast.getTextOfLatestToast())));
		Map<String, Object> invite = server.store.find("invite", "userId", li.get("userId"));
		assertEquals(1, invite.get("comId"));
		// A second invitation to the same user only brings the already-invited toast.
		row(search, R.id.lv_user, 0).findViewById(R.id.btn_invite).performClick();
		assertTrue(waitFor(() -> "已邀请小李，请等待对方处理".equals(ShadowToast.getTextOfLatestToast())));

		type(search, R.id.et_search, "new@vgo.cn");
		search.findViewById(R.id.btn_sousuo).performClick();
		// A search for an address with no account opens a dialog, and its positive button sends a
		// mail invitation, stored in mailInvite.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(waitFor(() -> server.store.find("mailInvite", "email", "new@vgo.cn") != null));
	}

	/** The admins that adminToMain or the admin screen loaded stay in Datas: forget them for the tests that follow. */
	@After
	public void forgetAdmins() {
		// Runs after each test.
		Datas.setAdmins(null);
	}

	/** The main screen of an admin whose admins list is loaded as the push service loads it after login. */
	Activity adminToMain(String account, String nickName) {
		Activity main = loginToMain(account, nickName);
		// Loads the admin list directly, as the push service does after login, then waits until
		// Datas reports this user as super admin.
		WebTool.getIntance().getAdmins(Datas.getUserinfo().getComId());
		waitFor(() -> Datas.getAdmins().isSuperAdmin(Datas.getUserinfo().getUserId()));
		return main;
	}

	@Test
	public void anAdminMakesADepartmentWithAHeadAndMembersFromTheContacts() {
		Activity main = adminToMain("chen@vgo.cn", "小陈");
		Map<String, Object> jia = colleague("jia@vgo.cn", "小甲"), yi = colleague("yi@vgo.cn", "小乙");
		Activity contacts = click(click(main, R.id.btn_qiye), R.id.btn_contacts);
		Activity manage = click(contacts, R.id.btn_title_right2);
		assertTrue(fragment(manage) instanceof QiYe_Contacts_Manage_Fragment);
		Activity depart = click(manage, R.id.btn_add_depart);
		type(depart, R.id.et_depart_name, "研发部");
		// pick chooses a name on the picker the click opens: the first call sets the head, the
		// second adds a member.
		pick(click(depart, R.id.rl_depart_addadmin), "小甲");
		pick(click(depart, R.id.rl_add_user), "小乙");
		depart.findViewById(R.id.btn_title_right).performClick();
		waitFor(depart::isFinishing);
		Map<String, Object> d = server.store.find("depart", "departName", "研发部");
		// The head is also placed in the department.
		assertEquals(jia.get("userId"), d.get("departAdmin"));
		assertEquals(d.get("departId"), jia.get("departId"));
		assertEquals(d.get("departId"), yi.get("departId"));
	}

	@Test
	public void anAdminRenamesADepartmentTakesAMemberOutAndDeletesIt() {
		Activity main = adminToMain("chen@vgo.cn", "小陈");
		Map<String, Object> jia = colleague("jia@vgo.cn", "小甲"), yi = colleague("yi@vgo.cn", "小乙");
		Map<String, Object> d = server.store.insert("depart", "departId", StandInServer.map("comId", 1, "departName", "研发部",
				"departAdmin", jia.get("userId"), "pDepart", -1, "remark", ""));
		// The users' department fields are set in the store directly, so the screens show both
		// users in 研发部.
		for (Map<String, Object> u : new Map[] { jia, yi }) u.putAll(StandInServer.map("departId", d.get("departId"), "departName", "研发部"));
		Activity manage = click(click(click(main, R.id.btn_qiye), R.id.btn_contacts), R.id.btn_title_right2);
		row(manage, R.id.lv_depart, 0).performClick();
		Activity depart = next(manage, 5000);
		assertEquals("小甲", text(depart, R.id.tv_admin_name));
		// The member list holds only 小乙; the head is shown on his own.
		assertEquals("小乙", text(row(depart, R.id.lv_member, 0), R.id.tv_xingming));
		row(depart, R.id.lv_member, 0).findViewById(R.id.iv_delete_member).performClick();
		// Removing a member resets his departId to 0 in the store.
		assertTrue(waitFor(() -> Store.toInt(yi.get("departId")) == 0));
		type(depart, R.id.et_depart_name, "研发一部");
		depart.findViewById(R.id.btn_title_right).performClick();
		waitFor(depart::isFinishing);
		// Renaming the department also renames it on its members' rows.
		assertEquals("研发一部", jia.get("departName"));

		// The department screen has finished, so it is opened again from the manage list.
		row(manage, R.id.lv_depart, 0).performClick();
		Activity again = next(manage, 5000);
		again.findViewById(R.id.btn_delete_depart).performClick();
		waitFor(again::isFinishing);
		assertTrue(server.store.list("depart").isEmpty());
		// Deleting the department clears the head's departId as well.
		assertEquals(0, jia.get("departId"));
	}

	@Test
	public void theSuperAdminEditsTheCompanySettingsAndNamesAndRemovesAnAdmin() {
		Activity main = adminToMain("chu@vgo.cn", "小褚");
		Map<String, Object> jia = colleague("jia@vgo.cn", "小甲");
		Activity home = click(main, R.id.btn_qiye);
		// Waits for the company to load before settings are opened.
		waitFor(() -> text(home, R.id.tv_com_name).equals("V购科技"));
		Activity settings = click(home, R.id.btn_setting);
		Activity address = click(settings, R.id.btn_address);
		type(address, R.id.et_geren_xinxi, "杭州西湖区");
		address.findViewById(R.id.btn_title_right).performClick();
		assertTrue(waitFor(() -> "杭州西湖区".equals(myCompany.get("address"))));
		Activity mima = click(settings, R.id.btn_mima);
		type(mima, R.id.tv_new_mima, "8888");
		type(mima, R.id.tv_new_confirm, "8888");
		mima.findViewById(R.id.btn_title_right).performClick();
		waitFor(mima::isFinishing);
		// The new password is stored as typed, "8888", on the company row.
		assertEquals("8888", myCompany.get("pword"));

		Activity admins = click(settings, R.id.btn_quanxian);
		// Used only to wait until the admin list has loaded its first row.
		row(admins, R.id.listView, 0);
		pick(click(admins, R.id.rl_admin_footer), "小甲");
		// Datas' admin list grows to two: the super admin and 小甲.
		assertTrue(waitFor(() -> Datas.getAdmins().Datas.size() == 2));
		assertEquals("小甲", text(row(admins, R.id.listView, 1), R.id.tv_name));
		// The admin table holds 小甲's row; after the removal below it is empty, so the super admin
		// has no row of his own there.
		assertEquals(jia.get("userId"), server.store.find("admin", "comId", 1).get("userId"));
		row(admins, R.id.listView, 1).findViewById(R.id.btn_channel).performClick();
		assertTrue(waitFor(() -> server.store.list("admin").isEmpty()));
	}

	@Test
	public void aMemberLeavesTheCompanyAndComesBackWithNoneButItsSuperAdminCannot() {
		Activity main = loginToMain("wei@vgo.cn", "小魏");
		colleague("jia@vgo.cn", "小甲");
		Activity home = click(main, R.id.btn_qiye);
		waitFor(() -> text(home, R.id.tv_com_name).equals("V购科技"));
		click(home, R.id.btn_setting).findViewById(R.id.btn_quit).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The logged-in user is the super admin, so quitting is refused with a toast.
		assertTrue(waitFor(() -> "超级管理员不能退出企业".equals(ShadowToast.getTextOfLatestToast())));

		Activity other = click(loginAs("jia@vgo.cn"), R.id.btn_qiye);
		waitFor(() -> text(other, R.id.tv_com_name).equals("V购科技"));
		Activity settings = click(other, R.id.btn_setting);
		settings.findViewById(R.id.btn_quit).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Quitting passes through two activities before the first-login screen.
		Activity first = next(next(settings, 5000), 5000);
		waitFor(() -> fragment(first) instanceof FirstLoginFragment);
		assertEquals(0, server.store.userByAccount("jia@vgo.cn").get("comId"));
	}

	/**
	 * The view must be a TextView, or the cast throws.
	 */
	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
