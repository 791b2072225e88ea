/*
 * Drives the login activity through its flows against the test server's store, which each test
 * seeds with users, companies or mail records before acting. Each test types into fields and
 * clicks buttons, then checks three things: the latest toast, the activity or fragment that
 * follows, and the records the server holds afterwards. Passwords are stored as the md5 of the
 * plain text, so the assertions compare against Common.md5 of the expected password.
 */
package com.rich.vgo;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.rich.vgo.login.ServiceAndAgreement;
import com.rich.vgo.login.validEmailAct;
import com.rich.vgo.luocheng.fragment.FirstLoginFragment;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.WebTool;
import com.rq.vgo.yuxiao.secondedition.FullScreenDrawerFragment;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The login screen's jobs: log in, register, reset a forgotten password, activate the e-mail, licence, third-party login. */
public class LoginTest extends VgoTestBase {

	Activity loginScreen() {
		// The login screen is the activity that follows the launched one, allowed up to 5000 for
		// the move.
		return next(launch(), 5000);
	}

	static void type(Activity act, int id, String text) {
		((EditText) act.findViewById(id)).setText(text);
	}

	/** Clicks and waits for the toast (a check of the screen or the server's message). */
	static void clickForToast(Activity act, int id, String toast) {
		act.findViewById(id).performClick();
		// Passing the latest toast text as the assertion message shows which toast actually
		// appeared if the expected one never does.
		assertTrue(ShadowToast.getTextOfLatestToast(), waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void loginShowsTheScreensChecksAndTheServersMessage() {
		server.store.addUser("li@vgo.cn", Common.md5("123456"), "小李", 0);
		Activity login = loginScreen();
		// Clicking with both fields still empty must give the screen's own refusal before any
		// server call.
		clickForToast(login, R.id.login_up, "用户名和密码不能为空");
		type(login, R.id.login_mail, "li.vgo.cn");
		type(login, R.id.login_pass, "654321");
		clickForToast(login, R.id.login_up, "请输入正确的邮箱地址");
		type(login, R.id.login_mail, "li@vgo.cn");
		// The address is now well formed but the password differs from the stored one, so the
		// refusal comes from the server.
		clickForToast(login, R.id.login_up, "密码错误");
		// A refused login starts no activity and leaves the user on the login screen.
		assertNull(Shadows.shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void registerRefusesDifferingPasswordsAndAnUntickedLicenceThenLogsIn() {
		Activity login = loginScreen();
		login.findViewById(R.id.regis_down).performClick();
		type(login, R.id.regis_email, "zhao@vgo.cn");
		type(login, R.id.regis_name, "小赵");
		type(login, R.id.regis_pass, "123456");
		type(login, R.id.regis_pass_ag, "123457");
		clickForToast(login, R.id.regis_up, "两次密码不一致");
		type(login, R.id.regis_pass_ag, "123456");
		clickForToast(login, R.id.regis_up, "请先同意伟狗注册协议");
		// Neither refusal may reach the store, so no account exists yet.
		assertNull(server.store.userByAccount("zhao@vgo.cn"));

		login.findViewById(R.id.btn_agree_lisense).performClick();
		login.findViewById(R.id.regis_up).performClick();
		Activity main = next(login, 5000);
		// A fresh account lands on FirstLoginFragment, whereas the existing accounts in the later
		// tests land on FullScreenDrawerFragment.
		assertTrue(waitFor(() -> fragment(main) instanceof FirstLoginFragment));
		assertEquals("小赵", server.store.userByAccount("zhao@vgo.cn").get("nickName"));
		assertEquals(Common.md5("123456"), server.store.userByAccount("zhao@vgo.cn").get("pwd"));
	}

	@Test
	public void aForgottenPasswordIsResetWithTheMailedCodeOnly() {
		server.store.addCompany("V购科技", server.store.addUser("li@vgo.cn", Common.md5("123456"), "小李", 0));
		Activity login = loginScreen();
		login.findViewById(R.id.login_down).performClick();
		login.findViewById(R.id.login_forget).performClick();
		type(login, R.id.forget_mail, "li@vgo.cn");
		login.findViewById(R.id.text_icon).performClick();
		// The reset request is asynchronous, so the test waits for the server to record a mail for
		// the account, then reads its code.
		assertTrue(waitFor(() -> server.store.find("mail", "account", "li@vgo.cn") != null));
		String code = (String) server.store.find("mail", "account", "li@vgo.cn").get("code");

		type(login, R.id.restart_pass, "654321");
		type(login, R.id.restart_pass_ag, "654321");
		// Picks a code sure to differ from the mailed one: if the mail holds 11111 the test types
		// 22222, otherwise 11111.
		type(login, R.id.restart_code, code.equals("11111") ? "22222" : "11111");
		clickForToast(login, R.id.restart_btn, "验证码无效，请重新申请");
		// A wrong code must leave the stored hash unchanged.
		assertEquals(Common.md5("123456"), server.store.userByAccount("li@vgo.cn").get("pwd"));

		type(login, R.id.restart_code, code);
		login.findViewById(R.id.restart_btn).performClick();
		Activity main = next(login, 5000);
		assertTrue(waitFor(() -> fragment(main) instanceof FullScreenDrawerFragment));
		assertEquals(Common.md5("654321"), server.store.userByAccount("li@vgo.cn").get("pwd"));
		// After the reset, the plain new password is kept in the user_info preferences while the
		// server holds only its hash.
		SharedPreferences sp = App.getApp().getSharedPreferences("user_info", 0);
		assertEquals("654321", sp.getString("pwd", ""));
		assertEquals("li@vgo.cn", com.rich.vgo.Data.Datas.getUserinfo().getAccount());
	}

	@Test
	public void anAccountNotYetActivatedGetsItsMailAndThenOpensTheMainScreenOnce() {
		Map<String, Object> u = server.store.addUser("li@vgo.cn", Common.md5("123456"), "小李", 0);
		server.store.addCompany("V购科技", u);
		// Clearing emailValid makes the login succeed but route to the e-mail activation screen
		// instead of the main screen.
		u.put("emailValid", false);
		Activity login = loginScreen();
		type(login, R.id.login_mail, "li@vgo.cn");
		type(login, R.id.login_pass, "123456");
		Activity valid = click(login, R.id.login_up);
		assertTrue(valid instanceof validEmailAct);
		assertEquals("li@vgo.cn", ((TextView) valid.findViewById(R.id.tv_validemil_emailaddress)).getText().toString());
		// Logging in again before the mailed link is followed is refused.
		clickForToast(valid, R.id.btn_login, "邮箱尚未验证");

		valid.findViewById(R.id.btn_title_right).performClick();
		assertTrue(waitFor(() -> server.store.find("mail", "account", "li@vgo.cn") != null));
		// the user follows the mail's link
		Reply reply = new Reply();
		// Calls the web API directly with the mailed code; the test expects status 0 from it.
		WebTool.getIntance().user_validEmail("li@vgo.cn", (String) server.store.find("mail", "account", "li@vgo.cn").get("code"), reply);
		assertEquals(0, reply.await().getStatus());

		Activity main = click(valid, R.id.btn_login);
		assertTrue(waitFor(() -> fragment(main) instanceof FullScreenDrawerFragment));
		// Once verified, the activation screen finishes itself; no further start is queued, so the
		// main screen opens only once.
		assertTrue(valid.isFinishing());
		assertNull(Shadows.shadowOf(valid).getNextStartedActivity());
	}

	@Test
	public void theLicenceOpensFromTheLoginScreen() {
		Activity licence = click(loginScreen(), R.id.tv_lisense);
		assertTrue(licence instanceof ServiceAndAgreement);
		assertTrue(((TextView) licence.findViewById(R.id.justified_text)).getText().toString().startsWith("vgo服务协议"));
	}

	@Test
	public void thirdPartyLoginsAreCancelledAndTheScreenStays() {
		Activity login = loginScreen();
		for (int id : new int[] { R.id.third_weixin, R.id.third_qq, R.id.third_sina }) {
			// Resetting the toasts first means an earlier button's identical toast cannot satisfy
			// this button's wait.
			ShadowToast.reset();
			clickForToast(login, id, "授权取消");
		}
		assertFalse(login.isFinishing());
		assertNull(Shadows.shadowOf(login).getNextStartedActivity());
	}
}
