/*
 * Checks where the launcher activity leads, depending on the saved account and the server's user
 * records. With no account it leads to login, which downloads its background image. A saved
 * account that matches leads to the main screen, and one with a stale password leads back to
 * login. A login typed by hand opens the main screen and records the company id. saveAccount
 * writes the user_info preferences, and Start calls it too.
 */
package com.rich.vgo;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.rich.vgo.login.loginAct;
import com.rich.vgo.luocheng.fragment.FirstLoginFragment;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.ImageHelper;
import com.rich.vgo.wangzhi.NormalFragmentAct;
import com.rq.vgo.yuxiao.secondedition.FullScreenDrawerFragment;

import org.junit.Test;

import java.io.File;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The program starts from Splash: to the login screen, and from a login to the main screen. */
public class StartTest extends VgoTestBase {

	@Test
	public void withNoSavedAccountSplashOpensTheLoginScreen() {
		Activity splash = launch();
		assertEquals("com.rich.vgo.login.Splash", splash.getClass().getName());
		assertTrue(next(splash, 5000) instanceof loginAct);
		// The background file is named from the small url of launchImage row 1, passed through
		// displayPicUrl and formatUrl. A non-empty file there means the image was downloaded.
		assertTrue(waitFor(() -> new File(ImageHelper.loginPicPath, ImageHelper.formatUrl(// its background, from the server
				Common.displayPicUrl((String) server.store.find("launchImage", "id", 1).get("launchSmall"), null))).length() > 0));
	}

	@Test
	public void aSavedAccountLogsInBySplashAndAUserWithNoCompanyGetsTheFirstLoginScreen() {
		// This user has no comId, unlike the user in aLoginOpensTheMainScreen, and is expected to
		// get FirstLoginFragment instead of the drawer.
		server.store.addUser("wang@vgo.cn", Common.md5("123456"), "小王", 0);
		saveAccount("wang@vgo.cn", "123456");
		Activity main = next(launch(), 5000);
		assertTrue(main instanceof NormalFragmentAct);
		assertTrue(((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.re_content) instanceof FirstLoginFragment);
	}

	@Test
	public void aSavedAccountWhosePasswordNoLongerMatchesGoesToTheLoginScreen() {
		// The server holds the MD5 of 654321 while the device saved 123456, so Splash's automatic
		// login fails and falls back to the login screen.
		server.store.addUser("wang@vgo.cn", Common.md5("654321"), "小王", 0);
		saveAccount("wang@vgo.cn", "123456");
		assertTrue(next(launch(), 5000) instanceof loginAct);
	}

	static void saveAccount(String account, String pwd) {
		// commit writes at once, so the values are in place before launch reads them.
		App.getApp().getSharedPreferences("user_info", 0).edit().putString("account", account).putString("pwd", pwd).commit();
	}

	@Test
	public void aLoginOpensTheMainScreen() {
		Map<String, Object> user = server.store.addUser("li@vgo.cn", Common.md5("123456"), "小李", 1);
		// The comId put on the user record is the value the last assertion reads back from Datas.
		user.put("comId", 7);
		Activity login = next(launch(), 5000);
		((EditText) login.findViewById(R.id.login_mail)).setText("li@vgo.cn");
		((EditText) login.findViewById(R.id.login_pass)).setText("123456");
		login.findViewById(R.id.login_up).performClick();

		Activity main = next(login, 5000);
		assertTrue(main instanceof NormalFragmentAct);
		// Waits a fixed half second, since a condition of false holds until the timeout, so that
		// the content fragment has time to be set.
		waitFor(() -> false, 500);
		assertTrue(((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.re_content) instanceof FullScreenDrawerFragment);
		assertEquals(7, com.rich.vgo.Data.Datas.getUserinfo().getComId());
	}
}
