/*
 * Exercises a company's home page as reached through the company search, with 老王 logged in as a
 * member of V购科技 looking at 华为. huaweiPage seeds 华为 with owner 老张, runs the search and opens the
 * page, and every test starts from it. tap and shareSheet wrap the list and share-dialog steps,
 * and forgetAdmins clears the static admin state that one test sets.
 */
package com.rich.vgo;

import com.rq.vgo.yuxiao.secondedition.qixin.XinXi_wodeduihuaFragment;

import org.robolectric.Shadows;

import android.widget.GridView;

import android.content.Intent;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rich.vgo.Data.Datas;
import com.rich.vgo.tool.ActSkip;
import com.rq.vgo.yuxiao.secondedition.ChooseServerPeopleFragment;
import com.rq.vgo.yuxiao.secondedition.Qiye_center_fragment;
import com.rq.vgo.yuxiao.secondedition.Qiye_center_search_fragment;
import com.rq.vgo.yuxiao.secondedition.Qiye_company_detail;
import com.rq.vgo.yuxiao.secondedition.Qiye_news_detail;
import com.rq.vgo.yuxiao.secondedition.Qiye_product_webview_detail;
import com.rq.vgo.yuxiao.secondedition.Qiye_require_webview_detail;
import com.rq.vgo.yuxiao.secondedition.data.QiyeManager;
import com.rq.vgo.yuxiao.secondedition.data.QiyeManagersInfo;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Company pages (企业主页) found by the company search: shares, news, products with service people, demands. */
public class QiyeCenterTest extends VgoTestBase {
	/**
	 * Set by huaweiPage, so a test can read the messages that reached 华为's owner.
	 */
	Map<String, Object> zhang;

	/** 老王 of V购科技 searches "华" and opens the page of 华为 (whose shares are in stubs/server/data). */
	Activity huaweiPage(Activity main) {
		zhang = server.store.addUser("zhang@vgo.cn", "", "老张", 0);
		server.store.addCompany("华为", zhang);
		// A null intent opens the search screen with no preset type.
		new ActSkip().goFragment(main, null, new Qiye_center_search_fragment());
		Activity search = next(main, 5000);
		((TextView) search.findViewById(R.id.tv_name)).setText("华");
		search.findViewById(R.id.btn_com).performClick();
		// The query 华 has to match 华为 and not the user's own V购科技, so the result list holds
		// exactly one row.
		Activity result = click(search, R.id.btn_search);
		ListView found = QiyeDongtaiTest.rows(result, R.id.normalist, 1);
		View row = found.getAdapter().getView(1, null, found);
		assertEquals("华为", ((TextView) row.findViewById(R.id.tv_com_name)).getText().toString());
		// The row view is passed along so the list's click handler sees the same row that was just
		// checked.
		found.performItemClick(row, 1, 1);
		Activity page = next(result, 5000);
		assertTrue(fragment(page) instanceof Qiye_center_fragment);
		return page;
	}

	/** Taps the data row i of the page's list of n rows, and returns the screen it opens. */
	static Activity tap(Activity page, int n, int i) {
		// Waiting for n rows first means the row at p is loaded when it is tapped.
		ListView lv = QiyeDongtaiTest.rows(page, R.id.normalist, n);
		// Header views come before the data rows, so with one header, i = 2 gives p = 3.
		int p = lv.getHeaderViewsCount() + i;
		lv.performItemClick(lv.getAdapter().getView(p, null, lv), p, p);
		return next(page, 5000);
	}

	/** The admins set as the login would have told the app stay in Datas: forget them for the tests that follow. */
	@After
	public void forgetAdmins() {
		// Datas holds these statically, so without this reset a manager set in one test would leak
		// into the next.
		Datas.setAdmins(null);
		Datas.setQiyeManager(null);
	}

	@Test
	public void aFoundCompanysPageListsItsSharesAndAProductShowsItsPriceAndServicePeople() {
		Activity page = huaweiPage(loginToMain("wang@vgo.cn", "老王"));
		// The page's list holds four share rows, and the third one (i = 2) is this product.
		Activity product = tap(page, 4, 2);// 企业路由器 AR6000
		assertTrue(fragment(product) instanceof Qiye_product_webview_detail);
		TextView price = (TextView) product.findViewById(R.id.tv_price);
		// The price arrives after a server call, so the test waits for the formatted text, not
		// reading it at once.
		assertTrue(waitFor(() -> "￥3999.0/台".equals(price.getText().toString())));
		ViewPager banner = (ViewPager) product.findViewById(R.id.vPager);// its picture, at the stand-in
		// The banner counts as loaded once it is shown with exactly one page, the product's one
		// picture.
		assertTrue(waitFor(() -> banner.isShown() && banner.getChildCount() == 1));
		Activity service = click(product, R.id.btn_contact);
		assertTrue(fragment(service) instanceof ChooseServerPeopleFragment);
		ListView people = (ListView) service.findViewById(R.id.lv);
		// The product has one service person to contact.
		assertEquals(1, people.getAdapter().getCount());
	}

	@Test
	public void theDetailAndTheNewsProductAndDemandTabsOpenTheirScreens() {
		Activity page = huaweiPage(loginToMain("wang@vgo.cn", "老王"));
		// Waiting for the first four rows keeps the tab switches below from racing the page's
		// initial load.
		QiyeDongtaiTest.rows(page, R.id.normalist, 4);
		Activity detail = click(page, R.id.detail);
		assertTrue(fragment(detail) instanceof Qiye_company_detail);
		assertEquals("华为", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
		page.findViewById(R.id.btn_news).performClick();
		assertTrue(fragment(tap(page, 1, 0)) instanceof Qiye_news_detail);
		page.findViewById(R.id.btn_require).performClick();
		Activity demand = tap(page, 1, 0);
		assertTrue(fragment(demand) instanceof Qiye_require_webview_detail);
		// The reply button is shown only once the demand has loaded, so clicking it earlier could
		// miss.
		assertTrue(waitFor(() -> demand.findViewById(R.id.btn_send).getVisibility() == View.VISIBLE));
		Activity bid = click(demand, R.id.btn_send);
		((TextView) bid.findViewById(R.id.edt)).setText("五十台, 月底送到");
		bid.findViewById(R.id.btn_title_right).performClick();
		assertTrue(waitFor(bid::isFinishing));
		// The bid text is stored as the reply to the demand.
		assertEquals("五十台, 月底送到", server.store.list("demandReply").get(0).get("replyContent"));
		page.findViewById(R.id.btn_product).performClick();
		// The product tab lists two rows.
		QiyeDongtaiTest.rows(page, R.id.normalist, 2);
	}

	@Test
	public void anAdminAsksTheCompanyForCertification() {
		// Sets up 老王 (user 1) as super admin of the company.
		QiyeManager admin = new QiyeManager();// as user/manager/findByGroup and company/getAdmins tell the app
		admin.userId = 1;
		admin.managerId = QiyeManagersInfo.ManagerType.SuperAdmin.type;
		QiyeManagersInfo managers = new QiyeManagersInfo();
		managers.datas.add(admin);
		Activity main = loginToMain("wang@vgo.cn", "老王");
		// Set between login and opening the page, which then offers 发起认证 in its title.
		Datas.setQiyeManager(managers);
		Activity page = huaweiPage(main);
		TextView ask = (TextView) page.findViewById(R.id.tv_title_right);
		assertTrue(waitFor(() -> "发起认证".equals(ask.getText().toString())));
		page.findViewById(R.id.btn_title_right).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.edt_content)).setText("希望成为合作伙伴");
		dialog.findViewById(R.id.btn_sure).performClick();
		assertTrue(waitFor(() -> server.store.list("attest").size() == 1));
		assertEquals("希望成为合作伙伴", server.store.list("attest").get(0).get("attestContent"));
		// 老张, 华为's owner, gets a message of type 12, the same type the auth test seeds for a
		// certification request.
		assertEquals(12, server.store.findAll("message", "recvUserId", zhang.get("userId")).get(0).get("msgType"));
	}

	@Test
	public void aNewsItemIsSharedToTheShareFeedToAChatAndBySms() {
		Activity main = loginToMain("wang@vgo.cn", "老王");
		colleague("li@vgo.cn", "小李");
		Activity page = huaweiPage(main);
		QiyeDongtaiTest.rows(page, R.id.normalist, 4); // the page's shares first, then its news
		page.findViewById(R.id.btn_news).performClick();
		Activity news = tap(page, 1, 0);
		// The share button appears only once the news item has loaded.
		assertTrue(waitFor(() -> "转发".equals(text(news, R.id.tv_title_right))));
		GridView targets = shareSheet(news);
		targets.performItemClick(null, 3, 3); // 同事圈
		assertTrue(waitFor(() -> server.store.list("spoor").size() == 1));
		// The text shared to the feed is kept to check that the SMS and the chat carry the same
		// content.
		String shared = (String) server.store.list("spoor").get(0).get("content");

		shareSheet(news).performItemClick(null, 5, 5); // 短信
		// SMS sharing leaves the app through a SENDTO intent, so the test reads the started intent
		// and does not wait for an activity.
		Intent sms = Shadows.shadowOf(news).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals(shared, sms.getStringExtra("sms_body"));

		// Each target reopens the sheet, because picking a target closes the dialog.
		shareSheet(news).performItemClick(null, 2, 2); // V聊: a talk with the chosen colleague opens with the news in it
		pick(next(news, 5000), "小李");
		assertTrue(fragment(next(news, 5000)) instanceof XinXi_wodeduihuaFragment);
		assertEquals(shared, server.store.list("talkMsg").get(0).get("msgContent"));
	}

	/** Taps the screen's 转发 and returns the targets of the share sheet (ShareDialog). */
	static GridView shareSheet(Activity act) {
		// The title's right button opens the share dialog, and the latest dialog is the one just
		// shown.
		act.findViewById(R.id.btn_title_right).performClick();
		return (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridview);
	}
}
