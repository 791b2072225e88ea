/*
 * Tests the company dashboard feed: seeded work messages appear as rows, the title filter switches
 * between message kinds, a tapped row opens its module and marks the message read, and the plus
 * menu opens each creation screen. rows is the shared waiting helper that the other company tests
 * also call. forgetAdmins resets the static admin data that one test injects.
 */
package com.rich.vgo;

import android.app.Activity;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rich.vgo.Data.Admins;
import com.rich.vgo.Data.Datas;
import com.rich.vgo.kehu_new.KeHu_Add_Cus_ChooseType_Fragment;
import com.rich.vgo.luocheng.fragment.Shenpi_New_CreeatFragment;
import com.rich.vgo.qiye.QiYe_Notice_Fragment;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.wangzhi.fragment.geren.GeRen_Dongtai_fabu_Fragment;
import com.rich.vgo.wangzhi.fragment.renwu.RenWu_TianJia_GongZuoRenWuFragment;
import com.rq.vgo.yuxiao.secondedition.CompanyChoseFragment;
import com.rq.vgo.yuxiao.secondedition.Qiye_contact_book_fragment;
import com.rq.vgo.yuxiao.secondedition.Renwu_add_chose_fragment;
import com.rich.vgo.tool.tuisong.TuiSongMsgData;
import com.rq.vgo.yuxiao.secondedition.Qiye_main_flow_fragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Map;

import vgo.server.MessageActions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The company dashboard (企业动态): the feed of work messages, a tap routing to its module, the "+" menu. */
public class QiyeDongtaiTest extends VgoTestBase {

	/** The list of a PullToRefreshListView of the activity, once it holds n rows. */
	static ListView rows(Activity act, int id, int n) {
		// The array lets the lambda hand back the list it found, since a lambda can only capture
		// effectively final locals.
		ListView[] lv = new ListView[1];
		assertTrue(waitFor(() -> {
			PullToRefreshListView ptr = (PullToRefreshListView) act.findViewById(id);// none while a tab's fragment is replaced
			lv[0] = ptr == null ? null : ptr.getRefreshableView();
			// Only data rows count, so with an adapter count of 4, one header and one footer, n
			// must be 2; the assertion fails if that count never arrives.
			return lv[0] != null && lv[0].getAdapter() != null
					&& lv[0].getAdapter().getCount() - lv[0].getHeaderViewsCount() - lv[0].getFooterViewsCount() == n;
		}));
		return lv[0];
	}

	/** The admins set as the login would have told the app stay in Datas: forget them for the tests that follow. */
	@After
	public void forgetAdmins() {
		// Datas keeps these statically, so the admins set in one test would otherwise stay for the
		// next.
		Datas.setAdmins(null);
		Datas.setQiyeManager(null);
	}

	@Test
	public void aTappedMessageOpensItsModuleAndIsRead() {
		Activity main = loginToMain("wang@vgo.cn", "老王");
		Map<String, Object> me = server.store.userByAccount("wang@vgo.cn");
		Map<String, Object> li = server.store.addUser("li@vgo.cn", "", "小李", 0);
		// Two messages from 小李 give the feed two rows of different kinds, and only the notice is
		// later opened.
		MessageActions.add(server, li, me, TuiSongMsgData.Report.typeValue, 0, "提交了日志");
		Map<String, Object> notice = MessageActions.add(server, li, me, TuiSongMsgData.QiyeNotify.typeValue, 0, "发布了公告");

		Activity flow = click(main, R.id.tile_dongtai);
		assertTrue(fragment(flow) instanceof Qiye_main_flow_fragment);
		rows(flow, R.id.normalist, 2);
		// Selecting 任务 and then 全部动态 checks that the filter title follows the choice and that the
		// full feed comes back.
		for (int i : new int[] {1, 0}) {// 任务, then back to 全部动态
			flow.findViewById(R.id.tv_func).performClick();
			ListView titles = (ListView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
					.getContentView().findViewById(R.id.tag_list);
			titles.performItemClick(null, i, i);
			assertEquals(i == 1 ? "任务" : "全部动态", ((android.widget.TextView) flow.findViewById(R.id.tv_func)).getText().toString());
		}
		ListView lv = rows(flow, R.id.normalist, 2);
		// The first data row, after the headers, is the notice, the later-added message.
		android.view.View row = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
		assertTrue(((android.widget.TextView) row.findViewById(R.id.item_content)).getText().toString().equals("[未读]发布了公告"));

		// Opening the notice is what marks it read on the server.
		lv.performItemClick(row, lv.getHeaderViewsCount(), 0);
		assertTrue(fragment(next(flow, 5000)) instanceof QiYe_Notice_Fragment);
		assertTrue(waitFor(() -> Integer.valueOf(1).equals(notice.get("isRead"))));
		// Only the opened notice is read, and the report message stays unread.
		assertEquals(1, server.store.findAll("message", "isRead", 1).size());
	}

	@Test
	public void thePlusMenuOpensTheNewTaskCustomerChatApprovalAndShareScreensAndTheTitleTheCompanySwitch() {
		Activity main = loginToMain("wang@vgo.cn", "老王");
		// the super admin, as company/getAdmins tells the app after login
		Admins admins = new Admins();
		// The super-admin flag for user 1 is what the menu below relies on for its full set of
		// entries.
		admins.initWithJsonResult(JsonResult.getInstance("{\"status\":0,\"result\":[{\"userId\":1,\"isSuperAdmin\":1}]}"));
		Datas.setAdmins(admins);
		Activity flow = click(main, R.id.tile_dongtai);
		// The screens the menu items open, in menu order.
		Class<?>[] screens = {Renwu_add_chose_fragment.class, KeHu_Add_Cus_ChooseType_Fragment.class,
				Qiye_contact_book_fragment.class, Shenpi_New_CreeatFragment.class, GeRen_Dongtai_fabu_Fragment.class};
		for (int i = 0; i < screens.length; i++) {
			flow.findViewById(R.id.btn_func_right).performClick();
			ListView menu = (ListView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
					.getContentView().findViewById(R.id.tag_list);
			// The item view is built and passed so the click handler gets a real row.
			menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
			Activity screen = next(flow, 5000);
			assertTrue(screens[i].getSimpleName(), screens[i].isInstance(fragment(screen)));
			// The new-task chooser leads on to the work-task form.
			if (i == 0) {// 新任务 → 工作任务
				assertTrue(fragment(click(screen, R.id.btn_gongzuorenwu)) instanceof RenWu_TianJia_GongZuoRenWuFragment);
			}
		}
		assertTrue(fragment(click(flow, R.id.tv_title)) instanceof CompanyChoseFragment);// 切换企业
	}
}
