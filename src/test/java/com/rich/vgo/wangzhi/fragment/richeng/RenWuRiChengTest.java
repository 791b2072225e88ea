/*
 * Seeds three tasks into the store: one of 小王's spanning now, one of another user, and one of 小王's
 * about 400 days back. The test opens the calendar from the task screen's more menu and draws its
 * surface view by hand onto a fixed-size canvas. The first draw asks for the months around. Once
 * RiChengDataContro.richengList holds the one matching task, a second draw lays out its bar. The
 * bar's bounds plus the view's translation give the point to tap, and the tap must start the
 * detail screen of task 1.
 */
package com.rich.vgo.wangzhi.fragment.richeng;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.rich.vgo.App;
import com.rich.vgo.R;
import com.rich.vgo.VgoTestBase;
import com.rich.vgo.wangzhi.fragment.renwu.RenWu_XiangQingFragment;

import org.junit.Test;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Map;

import vgo.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The task calendar: the user's tasks of the months shown are drawn as bars, and a bar opens its task. */
public class RenWuRiChengTest extends VgoTestBase {

	@Test
	public void theCalendarDrawsTheUsersTasksOfTheMonthAndABarOpensTheTask() {
		Activity main = loginToMain("wang@vgo.cn", "小王");
		Map<String, Object> me = server.store.userByAccount("wang@vgo.cn");
		// 李四 joins no company here and owns the second task, which must not be drawn.
		Map<String, Object> li = server.store.addUser("li@vgo.cn", "", "小李", 0);
		// Times are in seconds; the first two tasks run from a day before now to a day after.
		long now = System.currentTimeMillis() / 1000;
		task("月度报告", me, now - 86400, now + 86400);
		task("小李的任务", li, now - 86400, now + 86400);
		// 400 to 399 days back, far outside the months around now, so it must not be drawn either.
		task("去年的任务", me, now - 400 * 86400, now - 399 * 86400);

		Activity renwu = click(main, R.id.btn_renwu);
		renwu.findViewById(R.id.btn_gengduo).performClick();
		// The calendar entry appears only after the more button is pressed, so the test waits for
		// it before clicking.
		waitFor(() -> renwu.findViewById(R.id.re_richeng) != null);
		Activity cal = click(renwu, R.id.re_richeng);
		assertTrue(fragment(cal) instanceof RenWu_richengFragment);

		// the surface shows a frame: the calendar asks for the months around and draws their tasks in the next one
		RiChengView_Surface view = cal.findViewById(R.id.richengView);
		// Only the size is overridden, giving the view a 480x800 area to lay out in.
		Canvas canvas = new Canvas() { // a 480x800 frame (Robolectric's surface gives none)
			@Override
			public int getWidth() {
				return 480;
			}

			@Override
			public int getHeight() {
				return 800;
			}
		};
		view.draw(canvas);
		// Exactly one task loaded: 月度报告, not the other user's or last year's.
		assertTrue(waitFor(() -> RiChengDataContro.richengList.size() == 1));
		view.draw(canvas);
		MainView bar = null;
		// Keeps the last clickable view of the second draw, which the check below expects to be
		// the one bar.
		for (MyView v : RiChengView_Surface.myViews_click) bar = (MainView) v;
		assertEquals("月度报告", bar.riChengData.name);

		Rect r = bar.getBound();
		// The bar's bounds are shifted by the view's x and y translation to get the touch point at
		// the bar's centre.
		tap(view, r.centerX() + RiChengView_Surface.x_translate, r.centerY() + RiChengView_Surface.y_translate);
		Intent open = Shadows.shadowOf(cal).peekNextStartedActivity();
		// 月度报告 was inserted first, and the test expects its id to be 1 in the intent the tap
		// started.
		assertEquals(1, ((RenWu_XiangQingFragment.BackData) App.getData(open)).innerData.getTaskId());
		assertTrue(fragment(next(cal, 5000)) instanceof RenWu_XiangQingFragment);
	}

	void task(String name, Map<String, Object> user, long start, long end) {
		server.store.insert("task", "taskId", StandInServer.map("comId", user.get("comId"), "taskName", name, "taskLvl", 2,
				"startTime", start, "endTime", end, "createUser", user.get("userId"), "admin", user.get("userId"),
				"member", new ArrayList<Map<String, Object>>()));
	}

	/**
	 * Sends DOWN and then UP 50 ms later at the same point straight to onTouchEvent, as one tap.
	 */
	static void tap(android.view.View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}
}
