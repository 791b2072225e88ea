/*
 * Drives the personal-page, share-feed, follow and visitor screens end to end under Robolectric,
 * against an in-process server whose store each test seeds and then checks. Every test first calls
 * colleagues() to log in and add a colleague in the same company. It may then insert shares,
 * follows or visits straight into the store, and clicks through activities with the base class's
 * click and next helpers. Because screens load asynchronously, it waits with waitFor before
 * asserting on both the shown text and the store rows. The row and shows helpers find list items
 * by their text, and camera answers a pending picture request.
 */
package com.rich.vgo.geren;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rich.vgo.R;
import com.rich.vgo.VgoTestBase;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.wangzhi.fragment.geren.GeRen_Fragment;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static vgo.server.StandInServer.map;

/** The personal page, its profile, share feed, follows, visitors, history. */
public class GeRenTest extends VgoTestBase {

	/**
	 * The main screen reached after login; every test starts its navigation here.
	 */
	Activity main;
	/**
	 * The store's user maps for the logged-in user and the colleague; the tests read them after
	 * server calls to check the updates they expect.
	 */
	Map<String, Object> me, li;

	/** 小王 logged in to the main screen; 李四 is a colleague. */
	void colleagues() {
		main = loginToMain("wang@vgo.cn", "小王");
		me = server.store.userByAccount("wang@vgo.cn");
		li = colleague("li@vgo.cn", "小李");
		// Gives the colleague a realName that differs from its nickName, so assertions can tell
		// which of the two fields a screen shows.
		li.put("realName", "李四");
	}

	/** A share of the user, as addSpoor.go keeps it. */
	Map<String, Object> share(Map<String, Object> user, String content) {
		// objId is the owner's userId and comId copies the owner's company, which the company-feed
		// test depends on; time is in seconds, not milliseconds.
		return server.store.insert("spoor", "spoorId", map("objId", user.get("userId"), "comId", user.get("comId"),
				"content", content, "time", System.currentTimeMillis() / 1000, "isSys", false));
	}

	/** a follows b, as insertCareInfo.go keeps it. */
	void care(Map<String, Object> a, Map<String, Object> b) {
		server.store.insert("care", "careId", map("userId", a.get("userId"), "caredId", b.get("userId"), "careType", "1"));
	}

	static void touch(View v) {
		// Sends a single ACTION_UP at (0,0) with no ACTION_DOWN before it; the tests use this
		// instead of performClick on some item views.
		v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
	}

	/** The row of the list (built by its adapter) that shows the text. */
	static View row(ListView lv, String text) {
		ListAdapter a = lv.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			// Passing a null convertView builds a fresh view each time, so the returned row is not
			// the one on screen, though it carries the adapter's listeners. The first match in
			// adapter order wins, and the match is by substring; the result is null when no row
			// matches.
			View v = a.getView(i, null, lv);
			if (shows(v, text)) return v;
		}
		return null;
	}

	static boolean shows(View v, String text) {
		// Matches by substring and searches depth-first through child views; a null view matches
		// nothing, so callers may pass the result of row() directly.
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
			}
		}
		return false;
	}

	/** Edits one field of the profile on the editor screen its row opens, and saves it. */
	static void edit(Activity profile, int rowId, String value) {
		// Opens the editor for one row, types the value and saves with the title's right button.
		// The editor finishing is the sign that the save came back, so a failed save shows up as a
		// failed assertTrue.
		Activity editor = click(profile, rowId);
		((EditText) editor.findViewById(R.id.et_geren_xinxi)).setText(value);
		editor.findViewById(R.id.btn_title_right).performClick();
		assertTrue(waitFor(editor::isFinishing));
	}

	/** Answers the camera (or crop) request of the screen with a picture. */
	static void camera(Activity act) throws Exception {
		// Takes the pending request out of the for-result queue, then drops the same start from
		// the plain started-activity queue so that queue no longer holds the camera intent.
		ShadowActivity.IntentForResult req = Shadows.shadowOf(act).getNextStartedActivityForResult();
		Shadows.shadowOf(act).getNextStartedActivity();
		// The picture has to be written to the path of the request's "output" Uri, because the
		// result intent sent back below carries no data.
		try (FileOutputStream out = new FileOutputStream(((Uri) req.intent.getParcelableExtra("output")).getPath())) {
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Answers with the request's own intent and RESULT_OK, as if the camera or crop screen had
		// returned.
		Shadows.shadowOf(act).receiveResult(req.intent, Activity.RESULT_OK, new Intent());
	}

	@Test
	public void profileEditsKeepTheOtherFields() {
		colleagues();
		Activity page = click(main, R.id.btn_geren);
		Activity profile = click(page, R.id.btn_title_right);
		// The fields are saved one at a time, and the nickName is checked below, so each save must
		// leave the other fields as they were.
		edit(profile, R.id.rl_name, "王五");
		edit(profile, R.id.rl_sign, "天天向上");
		edit(profile, R.id.rl_phone, "13800000000");
		Activity region = click(profile, R.id.rl_address);
		ListView lv = (ListView) region.findViewById(R.id.listView);
		// The region list reloads in place after each pick, going from country to province to
		// district, and the screen finishes after the third.
		row(lv, "中国").performClick();
		row(lv, "北京").performClick();
		row(lv, "东城").performClick();
		assertTrue(waitFor(region::isFinishing));
		assertEquals("王五", me.get("realName"));
		assertEquals("天天向上", me.get("sign"));
		assertEquals("小王", me.get("nickName"));
		assertEquals("13800000000", me.get("cellphone"));

		// Reopens the profile to check values loaded fresh; the wait on the phone field covers the
		// asynchronous load before the other fields are read.
		Activity again = click(page, R.id.btn_title_right);
		assertTrue(waitFor(() -> "13800000000".equals(text(again, R.id.tv_user_phone))));
		assertEquals("王五", text(again, R.id.tv_user_name));
		assertEquals("天天向上", text(again, R.id.tv_user_qianming));
		assertEquals("中国 北京 东城", text(again, R.id.tv_user_address));
	}

	@Test
	public void newAvatarFromTheCamera() throws Exception {
		colleagues();
		Activity profile = click(click(main, R.id.btn_geren), R.id.btn_title_right);
		takePhoto(profile, R.id.rl_head);
		camera(profile);
		// The user's head is empty before the upload, so any non-empty value means the new avatar
		// was stored; the file under that key must hold bytes.
		assertTrue(waitFor(() -> !"".equals(me.get("head"))));
		assertEquals(true, server.store.file(String.valueOf(me.get("head"))).length > 0);
	}

	@Test
	public void personalPageFollowAndUnfollow() {
		colleagues();
		Activity mine = click(main, R.id.btn_geren);
		assertTrue(waitFor(() -> "小王".equals(text(mine, R.id.tv_name))));
		assertEquals("wang@vgo.cn", text(mine, R.id.tv_account));

		// Opens the colleague's page by userId, the way the app navigates to another user.
		new ActSkip().go_GeRenFragment(mine, GeRen_Fragment.getIntentByUserId((Integer) li.get("userId")));
		Activity his = next(mine, 5000);
		assertTrue(waitFor(() -> "李四".equals(text(his, R.id.tv_name))));
		Button care = (Button) his.findViewById(R.id.btn_guanzhuta);
		assertEquals("加关注", care.getText().toString());
		care.performClick();
		assertTrue(waitFor(() -> "取消关注".equals(care.getText().toString())));
		// Following adds exactly one care row for the colleague and shows a follower count of 1;
		// unfollowing removes the row and shows 0.
		assertEquals(1, server.store.findAll("care", "caredId", li.get("userId")).size());
		assertEquals("1", text(his, R.id.tv_cared_count));
		care.performClick();
		assertTrue(waitFor(() -> "加关注".equals(care.getText().toString())));
		assertEquals(0, server.store.list("care").size());
		assertEquals("0", text(his, R.id.tv_cared_count));

		// Both shares are added after the page opened; the colleague's share zone must list only
		// the colleague's own share.
		share(li, "李四的分享");
		share(me, "小王的分享");
		Activity hisShares = click(his, R.id.btn_goto_sharezone);
		ListView lv = (ListView) hisShares.findViewById(R.id.listView);
		assertTrue(waitFor(() -> row(lv, "李四的分享") != null));
		assertEquals("李四", text(hisShares, R.id.tv_user_name));
		assertEquals(null, row(lv, "小王的分享"));
	}

	@Test
	public void shareFeedCommentLikeDelete() {
		colleagues();
		// The user follows the colleague before the feed opens.
		care(me, li);
		Map<String, Object> his = share(li, "今天签了大单");
		share(me, "周末加班");
		Activity feed = click(main, R.id.btn_fenxiangquan);
		ListView lv = (ListView) feed.findViewById(R.id.listView);
		assertTrue(waitFor(() -> row(lv, "周末加班") != null));
		View item = row(lv, "今天签了大单");
		// Only the user's own share shows a delete button; the colleague's share has it GONE, as
		// asserted further down.
		assertEquals(View.VISIBLE, row(lv, "周末加班").findViewById(R.id.tv_delete).getVisibility());

		// item is a row built before any change, so after the comment and the like, the rows are
		// rebuilt to read the new text.
		touch(item.findViewById(R.id.dong_comment));
		View popup = Shadows.shadowOf(feed.getApplication()).getLatestPopupWindow().getContentView();
		((EditText) popup.findViewById(R.id.et_input)).setText("恭喜");
		popup.findViewById(R.id.btn_fasong).performClick();
		assertTrue(waitFor(() -> shows(row(lv, "今天签了大单"), "恭喜")));
		assertEquals("恭喜", server.store.find("spoorComment", "spoorId", his.get("spoorId")).get("content"));

		touch(item.findViewById(R.id.dong_like));
		// After the like, the button label shows the like count, here 1.
		assertTrue(waitFor(() -> "取消赞(1)".equals(((TextView) row(lv, "今天签了大单").findViewById(R.id.dong_like)).getText().toString())));
		assertEquals(me.get("userId"), server.store.find("spoorLike", "spoorId", his.get("spoorId")).get("likedUser"));

		assertEquals(View.GONE, item.findViewById(R.id.tv_delete).getVisibility());
		touch(row(lv, "周末加班").findViewById(R.id.tv_delete));
		// Deleting asks for confirmation; the positive button confirms, after which only the
		// colleague's share remains.
		ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
		assertTrue(waitFor(() -> row(lv, "周末加班") == null));
		assertEquals(1, server.store.list("spoor").size());
	}

	@Test
	public void publishShareWithPicture() throws Exception {
		colleagues();
		Activity feed = click(main, R.id.btn_fenxiangquan);
		Activity fabu = click(feed, R.id.btn_title_right);
		((EditText) fabu.findViewById(R.id.et_share_content)).setText("新产品发布会");
		GridView pics = (GridView) fabu.findViewById(R.id.gridview_pic_choosed);
		// Position 0 of the empty picture grid opens the chooser dialog; once a picture is added,
		// the grid holds two cells.
		pics.performItemClick(null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_fromCamera).performClick();
		camera(fabu);
		assertTrue(waitFor(() -> pics.getAdapter().getCount() == 2));
		fabu.findViewById(R.id.btn_title_right).performClick();
		assertTrue(waitFor(fabu::isFinishing));
		Map<String, Object> sp = server.store.find("spoor", "content", "新产品发布会");
		assertNotNull(server.store.find("attach", "spoorId", sp.get("spoorId")));
		assertEquals(Arrays.asList("2:" + sp.get("spoorId")), told(li));// Share to the colleague, none to me
		assertEquals(Arrays.asList(), told(me));

		ListView lv = (ListView) feed.findViewById(R.id.listView);
		assertTrue(waitFor(() -> row(lv, "新产品发布会") != null));
		GridView shown = (GridView) row(lv, "新产品发布会").findViewById(R.id.gv_dongtai_pic);
		// In the feed the share shows one picture, the one taken.
		assertEquals(1, shown.getAdapter().getCount());
	}

	@Test
	public void publishTextOnlyShareButNotAnEmptyOne() {
		colleagues();
		Activity feed = click(main, R.id.btn_fenxiangquan);
		Activity fabu = click(feed, R.id.btn_title_right);
		fabu.findViewById(R.id.btn_title_right).performClick();
		// With empty content the screen must not finish, and a one-second wait stands in for
		// "never".
		assertFalse(waitFor(fabu::isFinishing, 1000));
		((EditText) fabu.findViewById(R.id.et_share_content)).setText("只有文字");
		fabu.findViewById(R.id.btn_title_right).performClick();
		assertTrue(waitFor(fabu::isFinishing));
		// Only the text-only share was stored, and in the feed its picture grid is GONE.
		assertEquals(1, server.store.list("spoor").size());
		ListView lv = (ListView) feed.findViewById(R.id.listView);
		assertTrue(waitFor(() -> row(lv, "只有文字") != null));
		assertEquals(View.GONE, row(lv, "只有文字").findViewById(R.id.gv_dongtai_pic).getVisibility());
	}

	@Test
	public void historyAndItsPullRefresh() {
		colleagues();
		share(me, "加入了V购科技");
		Activity page = click(main, R.id.btn_geren);
		Activity history = click(page, R.id.btn_goto_licheng);
		ListView lv = (ListView) history.findViewById(R.id.listview);
		assertTrue(waitFor(() -> row(lv, "加入了V购科技") != null));

		// This share is inserted after the list loaded, so it can appear only through a refresh.
		share(me, "完成了第一个任务");
		// Pulls the list 500 pixels down, and the ACTION_UP below releases it to trigger a
		// refresh.
		lv.scrollTo(0, -500);
		lv.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
		assertTrue(waitFor(() -> row(lv, "完成了第一个任务") != null));
	}

	@Test
	public void followListsAndContacts() {
		colleagues();
		// The colleague follows the user, so the user's "follows me" list holds one person.
		care(li, me);
		Activity page = click(main, R.id.btn_geren);
		Activity careMe = click(page, R.id.btn_guanzhuwo);
		ListView fans = (ListView) careMe.findViewById(R.id.lv_guanzhu);
		assertTrue(waitFor(() -> row(fans, "李四") != null));
		assertEquals("共1人", text(careMe, R.id.tv_num));
		// Following back from that list stores a care row from the user to the colleague.
		row(fans, "李四").findViewById(R.id.btn_guanzhu).performClick();
		assertTrue(waitFor(() -> server.store.find("care", "userId", me.get("userId")) != null));
		assertEquals(li.get("userId"), server.store.find("care", "userId", me.get("userId")).get("caredId"));

		Activity iCare = click(page, R.id.btn_woguanzhu);
		ListView lv = (ListView) iCare.findViewById(R.id.lv_guanzhu);
		assertTrue(waitFor(() -> row(lv, "李四") != null));
		row(lv, "李四").performClick();
		Activity his = next(iCare, 5000);
		assertTrue(waitFor(() -> "李四".equals(text(his, R.id.tv_name))));
		// Opening the colleague's page records a visit by the user, which the page shows as a
		// visitor count of 1.
		assertEquals(me.get("userId"), server.store.find("access", "accessedUser", li.get("userId")).get("accessUser"));
		assertTrue(waitFor(() -> "1".equals(text(his, R.id.tv_access_count))));

		main.findViewById(R.id.btn_tongxunlu).performClick();
		// Rebuilds the main activity after switching to the contacts tab, as after a rotation; the
		// contacts screen must survive with its title and list.
		Activity contacts = recreated(main); // as after a rotation
		assertEquals("企业通讯录", text(contacts, R.id.tv_title));
		assertTrue(waitFor(() -> contacts.findViewById(R.id.content) != null && shows(contacts.findViewById(R.id.content), "李四")));
	}

	@Test
	public void visitorsOfMyPage() {
		colleagues();
		// A visit by the colleague is inserted directly, with accessTime in seconds.
		server.store.insert("access", "accessId", map("accessUser", li.get("userId"), "accessedUser", me.get("userId"),
				"accessTime", System.currentTimeMillis() / 1000));
		Activity page = click(main, R.id.btn_geren);
		assertTrue(waitFor(() -> "1".equals(text(page, R.id.tv_access_count))));
		Activity visitors = click(page, R.id.btn_fangke);
		ListView lv = (ListView) visitors.findViewById(R.id.lv_guanzhu);
		assertTrue(waitFor(() -> row(lv, "李四") != null));
		row(lv, "李四").performClick();
		Activity his = next(visitors, 5000);
		assertTrue(waitFor(() -> "李四".equals(text(his, R.id.tv_name))));
	}

	@Test
	public void theCompanyHomeAndItsShareFeedShowTheSharesOfTheCompanysPeopleOnly() {
		colleagues();
		share(li, "李四的分享");
		share(me, "小王的分享");
		// A user in a second company, whose share must not reach this company's home screen or
		// share feed.
		Map<String, Object> other = server.store.addUser("he@vgo.cn", "", "老何", 0);
		server.store.addCompany("星河传媒", other);
		share(other, "别家的分享");
		Activity home = click(main, R.id.btn_qiye);
		ListView news = (ListView) home.findViewById(R.id.lv_dongtai);
		assertTrue(waitFor(() -> row(news, "李四的分享") != null && row(news, "小王的分享") != null));
		Activity feed = click(home, R.id.btn_spoor);
		ListView lv = (ListView) feed.findViewById(R.id.lv_qiye_spoor);
		// Only the two shares from the user's own company are listed; position 0 holds the one
		// inserted last.
		assertTrue(waitFor(() -> lv.getAdapter().getCount() == 2));
		assertTrue(shows(lv.getAdapter().getView(0, null, lv), "小王的分享"));
		assertEquals(null, row(lv, "别家的分享"));
		assertEquals(null, row(news, "别家的分享"));
	}
}
