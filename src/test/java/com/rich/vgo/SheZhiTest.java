/*
 * Exercises each settings entry from the main menu after logging in as 小李: logout, password
 * change, feedback, the update check, and cache clearing with the licence page. Each test checks
 * the screen and also the records the test server keeps, so the app's requests must really reach
 * the server.
 */
package com.rich.vgo;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.rich.vgo.login.ServiceAndAgreement;
import com.rich.vgo.login.Splash;
import com.rich.vgo.login.loginAct;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.WebTool;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import static com.rich.vgo.LoginTest.clickForToast;
import static com.rich.vgo.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The settings from the main screen's menu and logging out. */
public class SheZhiTest extends VgoTestBase {

	/**
	 * Every test starts here, so each one logs in as 小李 and opens a fresh settings screen.
	 */
	Activity settings() {
		return click(loginToMain("li@vgo.cn", "小李"), R.id.btn_shezhi);
	}

	/**
	 * Reads the password kept in the user_info preferences. A null result means the key was never
	 * written, which differs from the empty string that logout leaves.
	 */
	static String savedPwd() {
		return App.getApp().getSharedPreferences("user_info", 0).getString("pwd", null);
	}

	@Test
	public void logoutEndsTheSessionAndOpensTheLoginScreenWithoutTheSavedPassword() {
		Activity shezhi = settings();
		Activity splash = click(shezhi, R.id.fragment_exit_btn);
		assertTrue(splash instanceof Splash);
		// Splash gets up to 5000 ms to move on, and after a logout it must land on the login
		// screen rather than log in again.
		assertTrue(next(splash, 5000) instanceof loginAct);
		assertEquals("", savedPwd());
		// A request made after logout is expected to be answered with status 1, which shows the
		// session ended on the server as well as on the device.
		Reply reply = new Reply();
		WebTool.getIntance().user_getUserInfo(0, reply);
		assertEquals(1, reply.await().getStatus());
	}

	@Test
	public void aNewPasswordReplacesTheOldOneOnlyWithTheRightOldOne() {
		Activity pass = click(settings(), R.id.fragment_sehzhi_pass);
		type(pass, R.id.et_old_pwd, "000000");
		type(pass, R.id.et_new_pwd, "654321");
		type(pass, R.id.et_new_pwd2, "654321");
		// With a wrong old password the screen shows 原密码错误 and stays open. Only then is the right
		// one typed, so one screen covers both outcomes.
		clickForToast(pass, R.id.btn_title_right, "原密码错误");
		assertFalse(pass.isFinishing());
		type(pass, R.id.et_old_pwd, "123456");
		pass.findViewById(R.id.btn_title_right).performClick();
		assertTrue(waitFor(pass::isFinishing));
		// The server stores the MD5 of the new password, so the expected value is built with the
		// same Common.md5.
		assertEquals(Common.md5("654321"), server.store.userByAccount("li@vgo.cn").get("pwd"));
	}

	@Test
	public void feedbackIsKeptWithTheAccountAsContactAndCloses() {
		Activity fankui = click(settings(), R.id.fragment_sehzhi_fankui);
		// The contact field comes prefilled with the logged-in account.
		assertEquals("li@vgo.cn", ((EditText) fankui.findViewById(R.id.et_lianxifangshi)).getText().toString());
		// A submit with empty content must be refused by a toast before any text is typed.
		clickForToast(fankui, R.id.btn_title_right, "提交内容不能为空!");
		type(fankui, R.id.et_fankuineirong, "希望增加夜间模式");
		clickForToast(fankui, R.id.btn_title_right, "操作成功");// the server's message
		assertTrue(waitFor(fankui::isFinishing));
		// The feedback record is found by its linkWay, which must equal the prefilled contact, and
		// it must carry the logged-in user's id.
		Map<String, Object> fb = server.store.find("feedback", "linkWay", "li@vgo.cn");
		assertEquals("希望增加夜间模式", fb.get("content"));
		assertEquals(server.store.userByAccount("li@vgo.cn").get("userId"), fb.get("userId"));
	}

	@Test
	public void checkForUpdateShowsTheNewerVersion() {
		// Points the update check at the test server's version address before settings opens, so
		// the check queries that server.
		Common.downNewUrl = server.baseUrl() + "version/android.go";
		settings().findViewById(R.id.fragment_sehzhi_update).performClick();
		// The test waits until the latest dialog holds the tv_info view, not merely for any
		// dialog, because only the version dialog has that view.
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_info) != null));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(((TextView) dialog.findViewById(R.id.tv_info)).getText().toString().contains("版本名称: 1.1"));
	}

	@Test
	public void clearCacheEmptiesTheCacheAndTheLicenceOpens() throws Exception {
		Activity shezhi = settings();
		// Puts one empty file under the cache's obj folder so that clearing has something to
		// remove. mkdirs is needed because the folder may not exist yet.
		File f = new File(Common.getCachePath() + "obj/x");
		f.getParentFile().mkdirs();
		new FileOutputStream(f).close();
		clickForToast(shezhi, R.id.fragment_sehzhi_huancun, "清除缓存完成");
		assertFalse(f.exists());
		assertTrue(click(shezhi, R.id.fragment_sehzhi_xieyi) instanceof ServiceAndAgreement);
	}
}
