package com.rich.vgo;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rich.vgo.wangzhi.fragment.renwu.RenWu_Fragment;
import com.rich.vgo.wangzhi.fragment.renwu.RenWu_TianJia_GongZuoRenWuFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Issue 15, tasks: each job from the main screen of a logged-in company member, against the stand-in. */
public class RenWuTest extends VgoTestBase {

	@Test
	public void theTaskTileListsMyTasksByTabAndQueryType() {
		Activity main = loginToMain("a@vgo.cn", "小安");
		Map<String, Object> bo = colleague("bo@vgo.cn", "小博");
		post("a@vgo.cn", "task/createTask.go", "taskName=写周报&taskLvl=2&admin=" + bo.get("userId"));
		post("bo@vgo.cn", "task/createTask.go", "taskName=订机票&taskLvl=1&admin=" + me().get("userId"));
		post("a@vgo.cn", "task/createTask.go", "taskName=改合同&taskLvl=3");

		Activity renwu = click(main, R.id.tile_renwu);
		assertTrue(fragment(renwu) instanceof RenWu_Fragment);
		assertList(renwu, "改合同", "写周报");// 进行中: mine, and one I gave
		renwu.findViewById(R.id.tv_title).performClick();// the title's pop-up: 我负责
		ListView types = (ListView) org.robolectric.Shadows.shadowOf(App.getApp()).getLatestPopupWindow().getContentView().findViewById(R.id.tag_list);
		types.performItemClick(null, 2, 0);
		assertList(renwu, "改合同");
		renwu.findViewById(R.id.btn_xinrenwu).performClick();
		assertList(renwu, "订机票");// 新任务: waits for my answer
	}

	@Test
	public void theMenuCreatesATaskWithLevelExecutorsAndContent() {
		Activity main = loginToMain("a@vgo.cn", "小安");
		Map<String, Object> bo = colleague("bo@vgo.cn", "小博");
		colleague("chen@vgo.cn", "小晨");
		Activity form = click(main, R.id.btn_xinjianrenwu);
		assertTrue(fragment(form) instanceof RenWu_TianJia_GongZuoRenWuFragment);
		((EditText) form.findViewById(R.id.et_renwu_title)).setText("季度总结");
		form.findViewById(R.id.btn_renwudengji).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_zhongyao).performClick();
		pick(click(form, R.id.re_renwu_zhixingren), "小博");
		assertEquals("小博", ((TextView) form.findViewById(R.id.tv_renwu_zhixingren)).getText().toString());
		((TextView) form.findViewById(R.id.tv_renwu_neirong)).setText("三月底前交");
		form.findViewById(R.id.btn_title_right).performClick();

		waitFor(() -> form.isFinishing());
		Map<String, Object> t = server.store.find("task", "taskName", "季度总结");
		assertEquals(2, t.get("taskLvl"));
		assertEquals("三月底前交", t.get("remark"));
		assertEquals(me().get("userId"), t.get("admin"));
		assertEquals("[{userId=" + bo.get("userId") + ", dealResult=0}]", t.get("member").toString());
	}

	@Test
	public void thePeoplePickerSearchesColleaguesAndChoosesThePersonInCharge() {
		Activity main = loginToMain("a@vgo.cn", "小安");
		Map<String, Object> chen = colleague("chen@vgo.cn", "小晨");
		colleague("bo@vgo.cn", "小博");
		Activity form = click(main, R.id.btn_xinjianrenwu);
		Activity picker = click(form, R.id.re_renwu_fuzeren);
		waitFor(() -> row(picker, "小博") != null);
		((EditText) picker.findViewById(R.id.et_search)).setText("小晨");
		assertTrue(row(picker, "小博") == null && row(picker, "小晨") != null);
		pick(picker, "小晨");// in place of me, whom the form had chosen
		((EditText) form.findViewById(R.id.et_renwu_title)).setText("招聘");
		form.findViewById(R.id.btn_title_right).performClick();

		waitFor(() -> form.isFinishing());
		assertEquals(chen.get("userId"), server.store.find("task", "taskName", "招聘").get("admin"));
	}

	// ---- helpers

	Map<String, Object> me() {
		return server.store.userByAccount("a@vgo.cn");
	}

	/** A member of the logged-in user's company. */
	Map<String, Object> colleague(String account, String nickName) {
		Map<String, Object> u = server.store.addUser(account, com.rich.vgo.tool.Common.md5("123456"), nickName, 0);
		server.store.join(u, server.store.find("company", "comId", me().get("comId")));
		return u;
	}

	/** A call to the stand-in as another user (logged in on its own session); returns the reply's JSON. */
	String post(String account, String action, String body) {
		String cookie = call(null, "user/login.go", "account=" + account + "&pwd=" + com.rich.vgo.tool.Common.md5("123456"));
		return call(cookie, action, body);
	}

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

	/** Ticks the named people in the people picker (RenWu_XuanZeRenFragment) and confirms. */
	static void pick(Activity picker, String... names) {
		ExpandableListView l = (ExpandableListView) picker.findViewById(R.id.listView);
		for (String name : names) {
			waitFor(() -> row(picker, name) != null);
			View v = row(picker, name);
			l.performItemClick(v, l.getPositionForView(v), 0);
		}
		picker.findViewById(R.id.btn_title_right).performClick();
	}

	/** The picker's row of that name, or null. */
	static View row(Activity picker, String name) {
		ExpandableListView l = (ExpandableListView) picker.findViewById(R.id.listView);
		l.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		l.layout(0, 0, 480, 2000);
		for (int i = 0; i < l.getChildCount(); i++) {
			TextView tv = (TextView) l.getChildAt(i).findViewById(R.id.tv_name);
			if (tv != null && name.equals(tv.getText().toString())) return l.getChildAt(i);
		}
		return null;
	}

	/** Waits for the task list on the screen to show just these task names, in this order. */
	static void assertList(Activity act, String... names) {
		String want = String.join(",", names);
		waitFor(() -> want.equals(names(act)), 5000);
		assertEquals(want, names(act));
	}

	static String names(Activity act) {
		ListAdapter a = ((ListView) act.findViewById(R.id.listView)).getAdapter();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < a.getCount(); i++) {
			Object o = a.getItem(i);
			if (o instanceof com.rich.vgo.Data.renwu.Data_RenWu_list_Info.InnerData)
				sb.append(sb.length() > 0 ? "," : "").append(((com.rich.vgo.Data.renwu.Data_RenWu_list_Info.InnerData) o).getTaskName());
		}
		return sb.toString();
	}
}
