package com.rich.vgo;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rich.vgo.wangzhi.fragment.renwu.RenWu_Fragment;
import com.rich.vgo.wangzhi.fragment.renwu.RenWu_TianJia_GongZuoRenWuFragment;

import org.junit.Test;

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
	public void theMenuCreatesATaskWithPersonInChargeAndExecutors() {
		Activity main = loginToMain("a@vgo.cn", "小安");
		Activity form = click(main, R.id.btn_xinjianrenwu);
		assertTrue(fragment(form) instanceof RenWu_TianJia_GongZuoRenWuFragment);
		((EditText) form.findViewById(R.id.et_renwu_title)).setText("季度总结");
		((TextView) form.findViewById(R.id.tv_renwu_neirong)).setText("三月底前交");
		form.findViewById(R.id.btn_title_right).performClick();
		waitFor(() -> form.isFinishing());
		Map<String, Object> t = server.store.find("task", "taskName", "季度总结");
		assertEquals("三月底前交", t.get("remark"));
		assertEquals(me().get("userId"), t.get("admin"));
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
