package com.rich.vgo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.rich.vgo.Data.DepartMent_renInfo;

import com.rich.vgo.tool.Common;
import com.rich.vgo.wangzhi.NormalFragmentAct;
import com.rich.vgo.tool.ImageHelper;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.wangzhi.fragment.luyin.MediaHelper;
import com.rq.vgo.yuxiao.secondedition.FullScreenDrawerFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertTrue;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;

import vgo.server.StandInServer;

/**
 * Base of the tests and of Start: starts the backend stand-in on a free loopback port, points the app's address
 * settings at it, and lets the main looper and the worker threads settle while waiting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class VgoTestBase {
	protected StandInServer server;
	/** The company that loginToMain made. */
	protected Map<String, Object> myCompany;

	@Before
	public void startServer() {
		server = StandInServer.start();
		Common.Server_Interface_url = server.baseUrl();
		Common.Php_url = server.baseUrl() + "php/";
		Common.host = "127.0.0.1";
		Common.tuiSongHost = "127.0.0.1";
		Common.tuiSongPort = server.pushPort();
		Common.downNewUrl = server.baseUrl() + "version/android.go";
		System.setProperty("vgo.fang", server.baseUrl() + "senyu");
		ShadowStatFs.registerStats(new File(ImageHelper.appCachePath), 100000, 100000, 100000);// the storage has room (Robolectric's has none)
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Starts the launcher activity of the manifest, as Android does when the app's icon is tapped. */
	public static Activity launch() {
		App app = App.getApp();
		return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	@SuppressWarnings("unchecked")
	public static Activity start(Intent intent) {
		try {
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(c, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** A user (password 123456) of a new company, logged in by Splash from the saved account: the main screen. */
	public Activity loginToMain(String account, String nickName) {
		Map<String, Object> user = server.store.addUser(account, Common.md5("123456"), nickName, 0);
		myCompany = server.store.addCompany("V购科技", user);
		App.getApp().getSharedPreferences("user_info", 0).edit().putString("account", account).putString("pwd", "123456").commit();
		Activity main = next(launch(), 5000);
		waitFor(() -> fragment(main) instanceof FullScreenDrawerFragment);
		return main;
	}

	/** The fragment that NormalFragmentAct hosts. */
	public static Fragment fragment(Activity act) {
		return ((FragmentActivity) act).getSupportFragmentManager().findFragmentById(R.id.re_content);
	}

	/** Clicks the activity's view and returns the activity that the click starts. */
	public static Activity click(Activity act, int viewId) {
		act.findViewById(viewId).performClick();
		return next(act, 5000);
	}

	/** The text of a TextView, "" while it is not shown yet. */
	public static String text(Activity act, int id) {
		TextView tv = (TextView) act.findViewById(id);
		return tv == null ? "" : tv.getText().toString();
	}

	/** A user (password 123456) of the company that loginToMain made. */
	public Map<String, Object> colleague(String account, String nickName) {
		Map<String, Object> u = server.store.addUser(account, Common.md5("123456"), nickName, 0);
		server.store.join(u, myCompany);
		return u;
	}

	/** The work messages the stand-in keeps for the user, as "msgType:linkId", in order. */
	public List<String> told(Map<String, Object> user) {
		List<String> l = new ArrayList<String>();
		for (Map<String, Object> m : server.store.findAll("message", "recvUserId", user.get("userId"))) l.add(m.get("msgType") + ":" + m.get("linkId"));
		return l;
	}

	/** Logs in again through Splash as another saved account; returns the main screen. */
	public static Activity loginAs(String account) {
		StartTest.saveAccount(account, "123456");
		return next(launch(), 5000);
	}

	/** In the people picker (RenWu_XuanZeRenFragment), checks the people and taps 确定. */
	public static void pick(Activity picker, String... names) {
		for (String name : names) tick(picker, name);
		picker.findViewById(R.id.btn_title_right).performClick();
	}

	/** In the people picker, taps the person's row. */
	public static void tick(Activity picker, String name) {
		ExpandableListView lv = (ExpandableListView) picker.findViewById(R.id.listView);
		assertTrue(waitFor(() -> lv.getExpandableListAdapter() != null && find(lv.getExpandableListAdapter(), name) != null));
		int[] at = find(lv.getExpandableListAdapter(), name);
		lv.expandGroup(at[0]);
		int flat = lv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(at[0], at[1]));
		lv.performItemClick(lv.getExpandableListAdapter().getChildView(at[0], at[1], false, null, lv), flat, 0);
	}

	static int[] find(ExpandableListAdapter a, String name) {
		for (int g = 0; g < a.getGroupCount(); g++)
			for (int c = 0; c < a.getChildrenCount(g); c++)
				if (a.getChild(g, c) instanceof DepartMent_renInfo.InnerData
						&& name.equals(((DepartMent_renInfo.InnerData) a.getChild(g, c)).getRName()))
					return new int[] { g, c };
		return null;
	}

	/** Taps the photo, picks 拍照 in TakePhoto's dialog and answers the camera with a picture. */
	public static void takePhoto(Activity act, int imageId) throws Exception {
		act.findViewById(imageId).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btn_fromCamera).performClick();
		Intent camera = Shadows.shadowOf(act).getNextStartedActivityForResult().intent;
		Shadows.shadowOf(act).getNextStartedActivity(); // the camera's intent, also in the list of started activities
		File out = new File(((Uri) camera.getParcelableExtra("output")).getPath());
		FileOutputStream o = new FileOutputStream(out);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
		o.close();
		Shadows.shadowOf(act).receiveResult(camera, Activity.RESULT_OK, new Intent());
	}

	/**
	 * Holds the talk button of MediaHelper (setControBtn) down for a second of recording and lets it go on the button.
	 * Robolectric's recorder writes no file: the recording (luyin/tem.amr) is written first, as the microphone would.
	 */
	public static void holdToTalk(View button, MediaHelper recorder) throws Exception {
		File amr = new File(Common.getCachePath() + "/luyin/tem.amr");
		amr.getParentFile().mkdirs();
		FileOutputStream o = new FileOutputStream(amr);
		o.write(new byte[] { '#', '!', 'A', 'M', 'R', '\n', 0 });
		o.close();
		assertTrue(waitFor(() -> button.getWidth() > 0));
		int[] at = new int[2]; // a release outside the button cancels the recording
		button.getLocationOnScreen(at);
		long down = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0] + 1, at[1] + 1, 0));
		assertTrue(waitFor(() -> recorder.getCurrRecoderTime() >= 1000));
		button.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at[0] + 1, at[1] + 1, 0));
	}

	/** A field of a screen (e.g. its MediaHelper), as the screen holds it. */
	public static Object field(Object screen, String name) throws Exception {
		java.lang.reflect.Field f = screen.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(screen);
	}

	/** Waits (up to the given ms) for the activity to start another one, starts that one and returns it; else null. */
	public static Activity next(Activity from, long ms) {
		if (!waitFor(() -> Shadows.shadowOf(from).peekNextStartedActivity() != null, ms))
			return null;
		return start(Shadows.shadowOf(from).getNextStartedActivity());
	}

	/** Starts the screen that the activity started, then recreates it as Android does after a rotation; returns the new one. */
	public static Activity recreated(Activity from) {
		assertTrue(waitFor(() -> Shadows.shadowOf(from).peekNextStartedActivity() != null));
		return Robolectric.buildActivity(NormalFragmentAct.class, Shadows.shadowOf(from).getNextStartedActivity()).setup().recreate().get();
	}

	/** Runs the main looper until the condition holds (or 10 s pass; a NullPointerException counts as not yet); returns whether it held. */
	public static boolean waitFor(Callable<Boolean> condition) {
		return waitFor(condition, 10000);
	}

	public static boolean waitFor(Callable<Boolean> condition, long ms) {
		long end = System.currentTimeMillis() + 2 * ms; // room for a loaded machine (CI may have two cores)
		while (System.currentTimeMillis() < end) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			try {
				if (Boolean.TRUE.equals(condition.call()))
					return true;
			} catch (NullPointerException e) {
				// what the condition looks at is not there yet
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		return false;
	}

	/** A form POST to the stand-in, as another client: its reply, or the session cookie that a call without one gets. */
	String call(String cookie, String action, String body) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + action).openConnection();
			c.setDoOutput(true);
			if (cookie != null) c.setRequestProperty("Cookie", cookie);
			try (OutputStream o = c.getOutputStream()) {
				o.write(body.getBytes("UTF-8"));
			}
			try (InputStream in = c.getInputStream()) {
				String reply = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
				return cookie != null ? reply : c.getHeaderField("Set-Cookie").split(";")[0];
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** A handler that keeps the last JsonResult that WebTool hands it. */
	public static class Reply extends Handler {
		public JsonResult result;
		public boolean got;

		public Reply() {
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			result = (JsonResult) msg.obj;
			got = true;
		}

		public JsonResult await() {
			waitFor(() -> got);
			got = false;
			return result;
		}
	}
}
