/*
 * Covers the push path after login. The service that login starts is built and started by hand. A
 * message added on the server must then show up as a tile badge, as a stored message, and as a
 * notification whose tap opens the task module. A later login to the same account from another
 * device forces a logout, either by push or by the 990 status of the next request. The logout
 * clears the saved password and returns to Splash.
 */
package com.rich.vgo;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.rich.vgo.login.Splash;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.tool.tuisong.TuiSongListener;
import com.rich.vgo.tool.tuisong.TuisongDBManager;
import com.rich.vgo.wangzhi.TuisongAct;
import com.rich.vgo.wangzhi.fragment.renwu.RenWu_Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.util.Map;

import vgo.server.MessageActions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Push notices: the push service that login starts, its notices, badges and forced logout. */
public class TuiSongTest extends VgoTestBase {

	@Test
	public void aPushedMessageIsStoredNotifiedCountedAndOpensItsModuleAndA990LogsOut() {
		Activity main = loginToMain("li@vgo.cn", "小李");
		Map<String, Object> me = server.store.userByAccount("li@vgo.cn");
		int loginId = (Integer) me.get("loginId");
		// Login is expected to have started TuiSongListener. Robolectric only records a started
		// service, so the test builds it and sends it one start command with that intent.
		Intent service = Shadows.shadowOf(App.getApp()).getNextStartedService();
		assertEquals(TuiSongListener.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(TuiSongListener.class, service).create().startCommand(0, 1);
		assertTrue(waitFor(() -> server.pushConnected(loginId)));

		Map<String, Object> wang = colleague("wang@vgo.cn", "小王");
		Map<String, Object> m = MessageActions.add(server, wang, me, 20, 0, "给你分配了任务: 写周报");
		View badge = main.findViewById(R.id.tv_tile_renwu_count);
		assertTrue(waitFor(() -> badge.getVisibility() == View.VISIBLE && "1".equals(text(main, R.id.tv_tile_renwu_count))));
		// The pushed message is kept in the local database under the login and user ids, and its
		// id there must match the server's.
		assertEquals(m.get("messageId"), TuisongDBManager.getInstance().getMessages(loginId, (Integer) me.get("userId")).get(0).getMessageId());
		NotificationManager nm = (NotificationManager) App.getApp().getSystemService(Context.NOTIFICATION_SERVICE);
		// Exactly one notification is expected, and its text counts one message.
		assertTrue(waitFor(() -> Shadows.shadowOf(nm).size() == 1));
		Notification n = Shadows.shadowOf(nm).getAllNotifications().get(0);
		assertEquals("您收到1条收到新任务，点击查看", Shadows.shadowOf(n).getContentText().toString());

		// The notification's PendingIntent is unwrapped to its saved intent, which is started by
		// hand to stand for the tap.
		Intent tap = Shadows.shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(TuisongAct.class.getName(), tap.getComponent().getClassName());
		Activity renwu = next(start(tap), 5000);
		assertTrue(waitFor(() -> fragment(renwu) instanceof RenWu_Fragment));
		// The wait reads m itself, so opening the module must set that map's isRead to 1 on the
		// server.
		assertTrue(waitFor(() -> Integer.valueOf(1).equals(m.get("isRead"))));

		call(null, "user/login.go", "account=li@vgo.cn&pwd=" + Common.md5("123456") + "&deviceUuid=another");// on another device: 990 pushed
		// The logout starts Splash through the application, so the check looks at the
		// application's next started activity.
		assertTrue(waitFor(() -> Shadows.shadowOf(App.getApp()).peekNextStartedActivity() != null));
		assertEquals(Splash.class.getName(), Shadows.shadowOf(App.getApp()).getNextStartedActivity().getComponent().getClassName());
		assertEquals("", App.getApp().getSharedPreferences("user_info", 0).getString("pwd", null));
		// Logout also closes the push connection for this login.
		assertTrue(waitFor(() -> !server.pushConnected(loginId)));
	}

	@Test
	public void aLoginOnAnotherDeviceEndsTheSessionWhoseNextRequestAnswers990AndLogsOut() {
		loginToMain("li@vgo.cn", "小李");
		Reply reply = new Reply();
		// A login with the device's own Common.UUID leaves the session valid, so the next request
		// still answers 0.
		call(null, "user/login.go", "account=li@vgo.cn&pwd=" + Common.md5("123456") + "&deviceUuid=" + Common.UUID);// the same device
		WebTool.getIntance().user_getUserInfo(0, reply);
		assertEquals(0, reply.await().getStatus());
		call(null, "user/login.go", "account=li@vgo.cn&pwd=" + Common.md5("123456") + "&deviceUuid=another");
		WebTool.getIntance().user_getUserInfo(0, reply);
		// After a login with another deviceUuid, a request on the old session answers 990, and
		// that answer alone leads to the logout checked below.
		assertEquals(990, reply.await().getStatus());
		assertTrue(waitFor(() -> Shadows.shadowOf(App.getApp()).peekNextStartedActivity() != null));
		assertEquals(Splash.class.getName(), Shadows.shadowOf(App.getApp()).getNextStartedActivity().getComponent().getClassName());
		assertEquals("", App.getApp().getSharedPreferences("user_info", 0).getString("pwd", null));
	}
}
