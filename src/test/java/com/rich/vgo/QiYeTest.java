package com.rich.vgo;

import android.app.Activity;
import android.app.AlertDialog;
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
import com.rich.vgo.qiye.QiYe_JoinApp_Pass_Fragment;
import com.rich.vgo.qiye.QiYe_JoinApply_Fragment;
import com.rich.vgo.qiye.QiYe_Notice_Fragment;
import com.rich.vgo.qiye.QiYe_SearchUser_Fragment;
import com.rich.vgo.qiye.QiYe_Setting_Fragment;
import com.rich.vgo.qiye.QiYe_Spoor_Fragment;
import com.rich.vgo.tool.Common;
import com.rq.vgo.yuxiao.secondedition.FullScreenDrawerFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import vgo.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The company: creating and joining one, applications and invitations, its home, settings, contacts and departments. */
public class QiYeTest extends VgoTestBase {

	/** A user with no company, logged in by Splash: the first-login screen. */
	Activity firstLogin(String account, String nickName) {
		server.store.addUser(account, Common.md5("123456"), nickName, 0);
		StartTest.saveAccount(account, "123456");
		Activity first = next(launch(), 5000);
		waitFor(() -> fragment(first) instanceof FirstLoginFragment);
		return first;
	}

	static void type(Activity act, int id, String text) {
		((EditText) act.findViewById(id)).setText(text);
	}

	/** The view of a list's row, once the list has it (laid out as the screen shows it). */
	static View row(Activity act, int listId, int row) {
		View v = act.findViewById(listId);
		ListView lv = v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > row + lv.getHeaderViewsCount());
		lv.measure(0, 0);
		lv.layout(0, 0, 480, 2000);
		return lv.getChildAt(row + lv.getHeaderViewsCount());
	}

	@Test
	public void aUserWithNoCompanyCreatesOneAndComesBackToTheMainScreenAsItsMember() {
		Activity add = click(firstLogin("zhao@vgo.cn", "小赵"), R.id.fragment_first_creat);
		Activity industry = click(add, R.id.tv_hangye);
		row(industry, R.id.listView, 0).performClick();
		industry.findViewById(R.id.btn_title_right).performClick();
		type(add, R.id.fragment_creat_comname, "赵氏商贸");
		type(add, R.id.fragment_creat_name, "赵一");
		type(add, R.id.fragment_creat_mobile, "13800000000");
		add.findViewById(R.id.fragment_creat_send).performClick();
		waitFor(() -> server.store.find("verifycode", "phone", "13800000000") != null);
		type(add, R.id.fragment_creat_code, "000000");
		add.findViewById(R.id.btn_title_right).performClick();
		assertTrue(waitFor(() -> "创建失败，验证码错误".equals(ShadowToast.getTextOfLatestToast())));

		type(add, R.id.fragment_creat_code, (String) server.store.find("verifycode", "phone", "13800000000").get("code"));
		Activity ok = click(add, R.id.btn_title_right);
		assertTrue(fragment(ok) instanceof CreatSucessFragment);
		Activity main = next(click(ok, R.id.fragment_creatsucess_btn), 5000);
		waitFor(() -> fragment(main) instanceof FullScreenDrawerFragment);
		Map<String, Object> com = server.store.find("company", "comName", "赵氏商贸");
		assertEquals("1", com.get("industry"));
		assertEquals(com.get("comId"), Datas.getUserinfo().getComId());
		assertEquals("赵氏商贸", Datas.getUserinfo().getComName());
	}

	@Test
	public void aUserFindsACompanyAppliesWithdrawsAndAcceptsAnInvitation() {
		Map<String, Object> boss = server.store.addUser("boss@vgo.cn", Common.md5("123456"), "老板", 0);
		Map<String, Object> vgo = server.store.addCompany("V购科技", boss);
		Map<String, Object> star = server.store.addCompany("星河传媒", server.store.addUser("he@vgo.cn", "", "老何", 0));
		Activity first = firstLogin("qian@vgo.cn", "小钱");
		Map<String, Object> me = server.store.userByAccount("qian@vgo.cn");
		server.store.insert("invite", "inviteId", StandInServer.map("comId", star.get("comId"), "comName", "星河传媒",
				"userId", me.get("userId"), "invTime", 1700000000L, "invResult", 0));

		Activity search = click(first, R.id.fragment_first_join);
		assertEquals("邀请你加入企业", text(row(search, R.id.lv_company, 0), R.id.tv_msg));
		type(search, R.id.et_search, "V购");
		search.findViewById(R.id.btn_sousuo).performClick();
		waitFor(() -> text(search.getWindow().getDecorView(), R.id.text3).equals(" 找到结果1个"));
		row(search, R.id.lv_company, 0).findViewById(R.id.btn_join).performClick();
		Activity detail = next(search, 5000);
		assertEquals("V购科技", text(detail.getWindow().getDecorView(), R.id.tv_name));
		detail.findViewById(R.id.btn_joinapp).performClick();
		waitFor(detail::isFinishing);
		Map<String, Object> app = server.store.find("joinApp", "userId", me.get("userId"));
		assertEquals(vgo.get("comId"), app.get("comId"));

		Activity again = click(first, R.id.fragment_first_join);
		View mine = row(again, R.id.lv_company, 0);
		assertEquals("已提交申请", text(mine, R.id.tv_msg));
		mine.findViewById(R.id.btn_chuli).performClick();
		waitFor(() -> "已撤销".equals(text(mine, R.id.tv_result)));
		assertEquals(3, app.get("appResult"));

		row(again, R.id.lv_company, 1).findViewById(R.id.btn_chuli).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "已接受".equals(text(row(again, R.id.lv_company, 1), R.id.tv_result)));
		assertEquals(star.get("comId"), me.get("comId"));
	}

	@Test
	public void aMemberRefusesAnInvitationOnThePersonalPageAndCannotAcceptOneWhileInACompany() {
		Activity main = loginToMain("sun@vgo.cn", "小孙");
		Map<String, Object> me = server.store.userByAccount("sun@vgo.cn");
		Map<String, Object> star = server.store.addCompany("星河传媒", server.store.addUser("he@vgo.cn", "", "老何", 0));
		for (int i = 0; i < 2; i++)
			server.store.insert("invite", "inviteId", StandInServer.map("comId", star.get("comId"), "comName", "星河传媒",
					"userId", me.get("userId"), "invTime", 1700000000L, "invResult", 0));
		Activity invites = click(click(main, R.id.btn_geren), R.id.btn_goto_invite);
		row(invites, R.id.normalist, 0).findViewById(R.id.btn_join).performClick();
		assertTrue(waitFor(() -> "在退出该企业前，不能再加入其他企业".equals(ShadowToast.getTextOfLatestToast())));
		row(invites, R.id.normalist, 1).findViewById(R.id.btn_chuli).performClick();
		waitFor(() -> "已拒绝".equals(text(row(invites, R.id.normalist, 1), R.id.tv_msg)));
		assertEquals(0, server.store.find("invite", "inviteId", 1).get("invResult"));
		assertEquals(2, server.store.find("invite", "inviteId", 2).get("invResult"));
		assertEquals(1, me.get("comId"));
	}

	/** An applicant to the company. */
	Map<String, Object> applicant(String account, String nickName, Object comId) {
		Map<String, Object> u = server.store.addUser(account, Common.md5("123456"), nickName, 0);
		server.store.insert("joinApp", "appId", StandInServer.map("comId", comId, "userId", u.get("userId"), "username", nickName,
				"appTime", 1700000000L, "appResult", 0));
		return u;
	}

	@Test
	public void theCompanyHomeShowsTheCompanyAndTheApplicantBadgeToItsAdminAndOpensItsScreens() {
		Activity main = loginToMain("zhou@vgo.cn", "小周");
		applicant("wu@vgo.cn", "小吴", 1);
		Activity home = click(main, R.id.btn_qiye);
		waitFor(() -> text(home.getWindow().getDecorView(), R.id.tv_join_count).equals("1"));
		assertEquals("V购科技", text(home.getWindow().getDecorView(), R.id.tv_com_name));
		assertEquals(View.VISIBLE, home.findViewById(R.id.tv_join_count).getVisibility());
		int[] links = { R.id.btn_setting, R.id.btn_contacts, R.id.btn_spoor, R.id.btn_notice, R.id.btn_daishenhe, R.id.btn_invite };
		Class<?>[] screens = { QiYe_Setting_Fragment.class, QiYe_Contacts_Fragment.class, QiYe_Spoor_Fragment.class,
				QiYe_Notice_Fragment.class, QiYe_JoinApply_Fragment.class, QiYe_SearchUser_Fragment.class };
		for (int i = 0; i < links.length; i++)
			assertTrue(screens[i].getSimpleName(), screens[i].isInstance(fragment(click(home, links[i]))));
	}

	@Test
	public void anAdminPassesAnApplicantIntoADepartmentAndRefusesAnother() {
		Activity main = loginToMain("zheng@vgo.cn", "小郑");
		Map<String, Object> wu = applicant("wu@vgo.cn", "小吴", 1), wang = applicant("wang@vgo.cn", "小王", 1);
		Map<String, Object> sales = server.store.insert("depart", "departId", StandInServer.map("comId", 1, "departName", "销售部",
				"departAdmin", 0, "pDepart", -1, "remark", ""));
		Activity apply = click(click(main, R.id.btn_qiye), R.id.btn_daishenhe);
		assertEquals("小吴", text(row(apply, R.id.elv, 1), R.id.tv_name));
		row(apply, R.id.elv, 1).findViewById(R.id.btn_accept).performClick();
		Activity pass = next(apply, 5000);
		assertTrue(fragment(pass) instanceof QiYe_JoinApp_Pass_Fragment);
		assertEquals(1, wu.get("comId"));
		row(pass, R.id.lv_depart, 0).performClick();
		pass.findViewById(R.id.btn_title_right).performClick();
		waitFor(pass::isFinishing);
		assertEquals(sales.get("departId"), wu.get("departId"));

		row(apply, R.id.elv, 2).findViewById(R.id.btn_refuse).performClick();
		waitFor(() -> "已拒绝".equals(text(row(apply, R.id.elv, 2), R.id.tv_status)));
		assertEquals(0, wang.get("comId"));
		assertEquals(2, server.store.find("joinApp", "userId", wang.get("userId")).get("appResult"));
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
