package com.rich.vgo;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.rich.vgo.Data.Datas;
import com.rich.vgo.luocheng.fragment.HuoDong_main_flow_fragment;
import com.rich.vgo.tool.Common;
import com.rq.vgo.yuxiao.secondedition.CircleQrCodeFragment;
import com.rq.vgo.yuxiao.secondedition.Circle_Company_invite;
import com.rq.vgo.yuxiao.secondedition.Circle_center_fragment;
import com.rq.vgo.yuxiao.secondedition.Circle_center_main_fragment;
import com.rq.vgo.yuxiao.secondedition.Qiye_center_news_fragment;
import com.rq.vgo.yuxiao.secondedition.Qiye_center_product_fragment;
import com.rq.vgo.yuxiao.secondedition.Qiye_center_require_fragment;
import com.rq.vgo.yuxiao.secondedition.Circle_invite_list_fragment;
import com.rq.vgo.yuxiao.secondedition.Circle_list_fragment;
import com.rq.vgo.yuxiao.secondedition.Circle_member_fragment;
import com.rq.vgo.yuxiao.secondedition.Circle_search_fragment;
import com.rq.vgo.yuxiao.secondedition.data.QiyeManager;
import com.rq.vgo.yuxiao.secondedition.data.QiyeManagersInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import vgo.server.CircleActions;
import vgo.server.StandInServer;
import vgo.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Member circles (会员圈), their committees (专委会) and hordes (部落), from the main screen's circle tile. */
public class CircleTest extends VgoTestBase {

	/** The session user's company (comId 1, the maker of circle 1 in data/circles.json) and a second company (comId 2, circle 2's). */
	Activity main;
	Map<String, Object> other;

	Activity start() {
		main = loginToMain("zhang@vgo.cn", "小张");
		other = server.store.addUser("li@vgo.cn", Common.md5("123456"), "小李", 0);
		server.store.addCompany("创业科技", other);
		return main;
	}

	static ListView list(Activity act) {
		return (ListView) act.findViewById(R.id.normalist).findViewById(android.R.id.list);
	}

	/** The list's row at the position, as the list shows it. */
	static android.view.View row(ListView lv, int position) {
		return lv.getAdapter().getView(position, null, lv);
	}

	@Test
	public void theCircleListShowsMyCirclesAndACircleQrCode() {
		Activity list = click(start(), R.id.tile_quanzi);
		assertTrue(fragment(list) instanceof Circle_list_fragment);
		ListView lv = list(list);
		assertTrue(waitFor(() -> lv.getAdapter().getCount() == 4)); // my circle between the list's headers and footers
		assertEquals("星辰商会", ((TextView) row(lv, 2).findViewById(R.id.tv_com_name)).getText().toString());

		row(lv, 2).findViewById(R.id.ewm).performClick();
		Activity qr = next(list, 5000);
		assertTrue(fragment(qr) instanceof CircleQrCodeFragment);
		assertTrue(waitFor(() -> qr.findViewById(R.id.iv_qrcode).getTag() != null));
		String url = (String) qr.findViewById(R.id.iv_qrcode).getTag();
		assertTrue(server.store.file(url.substring(server.baseUrl().length())).length > 0);
	}

	@Test
	public void anInvitationAcceptedFromTheInviteRecordsPutsTheCircleInMyList() {
		start();
		admin();
		server.store.insert("circleInvite", "id", StandInServer.map("circleId", 2, "comId", other.get("comId"), "requestComId", 1,
				"attestStatus", 0, "createTime", 1400000000));

		Activity list = click(main, R.id.tile_quanzi);
		Activity invites = click(list, R.id.btn_title_right);
		assertTrue(fragment(invites) instanceof Circle_invite_list_fragment);
		ListView lv = list(invites);
		assertTrue(waitFor(() -> lv.getAdapter().getCount() == 3));
		assertEquals("创业科技", ((TextView) row(lv, 1).findViewById(R.id.tv_com_name)).getText().toString());
		row(lv, 1).findViewById(R.id.btn_join).performClick();
		assertTrue(waitFor(() -> "已接受".equals(((TextView) row(lv, 1).findViewById(R.id.tv_msg)).getText().toString())));

		list = click(main, R.id.tile_quanzi);
		ListView circles = list(list);
		assertTrue(waitFor(() -> circles.getAdapter().getCount() == 5));
		assertEquals("创业者联盟", ((TextView) row(circles, 3).findViewById(R.id.tv_com_name)).getText().toString());
	}

	@Test
	public void aCircleFoundBySearchOpensItsPageWhereMyCompanyAppliesToJoin() {
		Activity list = click(start(), R.id.tile_quanzi);
		Activity search = click(list, R.id.search_go);
		assertTrue(fragment(search) instanceof Circle_search_fragment);
		((TextView) search.findViewById(R.id.tv_name)).setText("创业");
		Activity found = click(search, R.id.btn_search);
		ListView lv = list(found);
		assertTrue(waitFor(() -> lv.getAdapter().getCount() == 3));
		assertEquals("创业者联盟", ((TextView) row(lv, 1).findViewById(R.id.tv_com_name)).getText().toString());

		lv.performItemClick(row(lv, 1), 1, 0);
		Activity page = next(found, 5000);
		assertTrue(fragment(page) instanceof Circle_center_fragment);
		assertTrue(waitFor(() -> "申请加入".equals(text(page, R.id.tv_title_right))));
		int[] tabs = {R.id.btn_news, R.id.btn_product, R.id.btn_require, R.id.btn_activity, R.id.btn_main};
		Class<?>[] shown = {Qiye_center_news_fragment.class, Qiye_center_product_fragment.class, Qiye_center_require_fragment.class,
				HuoDong_main_flow_fragment.class, Circle_center_main_fragment.class};
		for (int i = 0; i < tabs.length; i++) {
			page.findViewById(tabs[i]).performClick();
			Class<?> c = shown[i];
			assertTrue(waitFor(() -> c.isInstance(((FragmentActivity) page).getSupportFragmentManager().findFragmentById(R.id.content))));
		}
		page.findViewById(R.id.btn_title_right).performClick();
		Dialog apply = ShadowDialog.getLatestDialog();
		((TextView) apply.findViewById(R.id.edt_content)).setText("我们也是创业企业");
		apply.findViewById(R.id.btn_sure).performClick();
		assertTrue(waitFor(() -> server.store.list("circleAttest").size() == 3));
		Map<String, Object> a = server.store.list("circleAttest").get(2);
		assertEquals(2, Store.toInt(a.get("circleId")));
		assertEquals(1, Store.toInt(a.get("requestComId")));
		assertEquals("我们也是创业企业", a.get("attestContent"));
	}

	/** My company as admin, as user/manager/findByGroup tells the client; no certifications (busi/attest/find, AttestActions: issue 13's). */
	void admin() {
		QiyeManager admin = new QiyeManager();
		admin.managerId = QiyeManagersInfo.ManagerType.SuperAdmin.type;
		admin.userId = Datas.getUserinfo().getUserId();
		Datas.getQiyeManager().datas.add(admin);
		server.on("busi/attest/find.go", r -> StandInServer.map("dataList", new ArrayList<Object>()));
	}

	/** Circle's page from the circle list's row, and its member screen from the page's right button. */
	Activity members(int row) {
		Activity list = click(main, R.id.tile_quanzi);
		ListView lv = list(list);
		assertTrue(waitFor(() -> lv.getAdapter().getCount() > row + 1));
		lv.performItemClick(row(lv, row), row, 0);
		Activity page = next(list, 5000);
		assertTrue(waitFor(() -> "会员".equals(text(page, R.id.tv_title_right))));
		Activity members = click(page, R.id.btn_title_right);
		assertTrue(fragment(members) instanceof Circle_member_fragment);
		return members;
	}

	@Test
	public void theCirclesMakerAcceptsAnApplicationAndInvitesACompany() {
		start();
		admin();
		server.store.insert("circleAttest", "id", StandInServer.map("circleId", 1, "requestComId", other.get("comId"),
				"attestStatus", 0, "isCreate", 0, "attestContent", "申请加入", "createTime", 1400000000));
		Activity members = members(2);
		ListView lv = list(members);
		members.findViewById(R.id.btn_outer).performClick();
		assertTrue(waitFor(() -> lv.getAdapter().getCount() == 3 && row(lv, 1).findViewById(R.id.tv_com_name) != null));
		assertEquals("创业科技", ((TextView) row(lv, 1).findViewById(R.id.tv_com_name)).getText().toString());
		row(lv, 1).findViewById(R.id.btn_join).performClick();
		assertTrue(waitFor(() -> Store.toInt(server.store.list("circleAttest").get(2).get("attestStatus")) == 1));
		members.findViewById(R.id.btn_inner).performClick();
		assertTrue(waitFor(() -> lv.getAdapter().getCount() == 4)); // the maker in the header, then the new member
		assertEquals("创业科技", ((TextView) row(lv, 2).findViewById(R.id.tv_com_name)).getText().toString());

		// invite a third company found by name (company/queryCompany.go: issue 12's; here the store's companies of that name)
		server.on("company/queryCompany.go", r -> {
			List<Map<String, Object>> l = server.store.findAll("company", "comName", r.str("comName"));
			for (Map<String, Object> c : l) c.put("attestStatus", CircleActions.standing(server.store, r.str("circleId"), c.get("comId")));
			return StandInServer.map("dataList", l);
		});
		Map<String, Object> wang = server.store.addUser("wang@vgo.cn", Common.md5("123456"), "小王", 0);
		server.store.addCompany("王氏物流", wang);
		Activity invite = click(members, R.id.btn_title_right);
		assertTrue(fragment(invite) instanceof Circle_Company_invite);
		((TextView) invite.findViewById(R.id.et_search)).setText("王氏物流");
		invite.findViewById(R.id.btn_sousuo).performClick();
		ListView found = list(invite);
		assertTrue(waitFor(() -> found.getAdapter().getCount() == 3));
		row(found, 1).findViewById(R.id.btn_status).performClick();
		assertTrue(waitFor(() -> server.store.list("circleInvite").size() == 1));
		assertEquals(3, Store.toInt(server.store.list("circleInvite").get(0).get("requestComId")));

		// a company not on the platform: the empty result offers the share sheet
		invite.findViewById(R.id.btn_title_right).performClick();
		((TextView) invite.findViewById(R.id.et_search)).setText("没有这家");
		invite.findViewById(R.id.btn_sousuo).performClick();
		assertTrue(waitFor(() -> invite.findViewById(R.id.empty_iv).getVisibility() == android.view.View.VISIBLE));
		invite.findViewById(R.id.empty_iv).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.gridview) != null);
	}

	@Test
	public void aMemberCompanyLeavesTheCircleFromItsMemberScreen() {
		start();
		admin();
		server.store.insert("circleAttest", "id", StandInServer.map("circleId", 2, "requestComId", 1, "attestStatus", 1, "isCreate", 0,
				"createTime", 1400000000, "checkTime", 1400000000));
		Activity members = members(3);
		assertTrue(waitFor(() -> "退出会员圈".equals(text(members, R.id.tv_title_right)) && list(members).getAdapter().getCount() == 4));
		members.findViewById(R.id.btn_title_right).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(waitFor(members::isFinishing));
		assertEquals(2, server.store.list("circleAttest").size());
		assertTrue(server.store.findAll("circleAttest", "requestComId", 1).size() == 1); // left circle 2, still circle 1's maker
	}
}
