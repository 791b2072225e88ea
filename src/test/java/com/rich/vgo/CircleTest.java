package com.rich.vgo;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.rich.vgo.Data.Datas;
import com.rich.vgo.tool.Common;
import com.rq.vgo.yuxiao.secondedition.CircleQrCodeFragment;
import com.rq.vgo.yuxiao.secondedition.Circle_center_fragment;
import com.rq.vgo.yuxiao.secondedition.Circle_invite_list_fragment;
import com.rq.vgo.yuxiao.secondedition.Circle_list_fragment;
import com.rq.vgo.yuxiao.secondedition.Circle_search_fragment;
import com.rq.vgo.yuxiao.secondedition.data.QiyeManager;
import com.rq.vgo.yuxiao.secondedition.data.QiyeManagersInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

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

	static String text(Activity act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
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
		QiyeManager admin = new QiyeManager(); // the company's maker is its super admin (user/manager/findByGroup)
		admin.managerId = QiyeManagersInfo.ManagerType.SuperAdmin.type;
		admin.userId = Datas.getUserinfo().getUserId();
		Datas.getQiyeManager().datas.add(admin);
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
}
