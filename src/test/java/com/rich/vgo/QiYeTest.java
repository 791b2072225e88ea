package com.rich.vgo;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.rich.vgo.Data.Datas;
import com.rich.vgo.luocheng.fragment.CreatSucessFragment;
import com.rich.vgo.luocheng.fragment.FirstLoginFragment;
import com.rich.vgo.tool.Common;
import com.rq.vgo.yuxiao.secondedition.FullScreenDrawerFragment;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The company: creating and joining one, applications and invitations, its home, settings, contacts and departments. */
public class QiYeTest extends VgoTestBase {

	/** A user with no company, logged in by Splash: the first-login screen. */
	Activity firstLogin(String account, String nickName) {
		server.store.addUser(account, Common.md5("123456"), nickName, 0);
		StartTest.saveAccount(account, "123456");
		Activity first = next(launch(), 5000);
		waitFor(() -> fragment(first) instanceof FirstLoginFragment);
		return first;
	}

	static void type(Activity act, int id, String text) {
		((EditText) act.findViewById(id)).setText(text);
	}

	/** Clicks the row of a list as a user's tap does. */
	static void tapRow(Activity act, int listId, int row) {
		ListView lv = (ListView) act.findViewById(listId);
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > row);
		lv.measure(0, 0);
		lv.layout(0, 0, 480, 2000);
		lv.getChildAt(row).performClick();
	}

	@Test
	public void aUserWithNoCompanyCreatesOneAndComesBackToTheMainScreenAsItsMember() {
		Activity add = click(firstLogin("zhao@vgo.cn", "小赵"), R.id.fragment_first_creat);
		Activity industry = click(add, R.id.tv_hangye);
		tapRow(industry, R.id.listView, 0);
		industry.findViewById(R.id.btn_title_right).performClick();
		type(add, R.id.fragment_creat_comname, "赵氏商贸");
		type(add, R.id.fragment_creat_name, "赵一");
		type(add, R.id.fragment_creat_mobile, "13800000000");
		add.findViewById(R.id.fragment_creat_send).performClick();
		waitFor(() -> server.store.find("verifycode", "phone", "13800000000") != null);
		type(add, R.id.fragment_creat_code, "000000");
		add.findViewById(R.id.btn_title_right).performClick();
		assertTrue(waitFor(() -> "创建失败，验证码错误".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));

		type(add, R.id.fragment_creat_code, (String) server.store.find("verifycode", "phone", "13800000000").get("code"));
		Activity ok = click(add, R.id.btn_title_right);
		assertTrue(fragment(ok) instanceof CreatSucessFragment);
		Activity main = next(click(ok, R.id.fragment_creatsucess_btn), 5000);
		waitFor(() -> fragment(main) instanceof FullScreenDrawerFragment);
		Map<String, Object> com = server.store.find("company", "comName", "赵氏商贸");
		assertEquals("1", com.get("industry"));
		assertEquals(com.get("comId"), Datas.getUserinfo().getComId());
		assertEquals("赵氏商贸", Datas.getUserinfo().getComName());
	}
}
