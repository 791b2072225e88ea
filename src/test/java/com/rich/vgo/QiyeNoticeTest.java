/*
 * Follows a notice from publishing to reply: 老王 opens the notice list from the company home,
 * publishes a notice, and the only other member, 小李, gets one message for it. The test then
 * reopens the list, opens the notice's detail and posts a reply, which shows in the reply list.
 */
package com.rich.vgo;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.qiye.QiYe_Notice_Detail_Fragment;
import com.rich.vgo.qiye.QiYe_Notice_Fragment;
import com.rich.vgo.qiye.QiYe_PubNotice_Fragment;
import com.rich.vgo.tool.Common;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Company notices (企业公告): an admin publishes one from the company home's notice list, opens it and replies. */
public class QiyeNoticeTest extends VgoTestBase {

	@Test
	public void anAdminPublishesANoticeTheMembersAreToldAndItTakesReplies() {
		Activity main = loginToMain("wang@vgo.cn", "老王");
		// 小李 joins company 1 so that he is a member who should be told of the notice.
		Map<String, Object> li = server.store.addUser("li@vgo.cn", Common.md5("123456"), "小李", 0);
		server.store.join(li, server.store.find("company", "comId", 1));
		Activity home = click(main, R.id.btn_qiye);
		Activity list = click(home, R.id.btn_notice);
		assertTrue(fragment(list) instanceof QiYe_Notice_Fragment);
		TextView publish = (TextView) list.findViewById(R.id.tv_title_right);
		// The 发布 action appears once the list knows the user may publish.
		assertTrue(waitFor(() -> "发布".equals(publish.getText().toString())));

		Activity pub = click(list, R.id.btn_title_right);
		assertTrue(fragment(pub) instanceof QiYe_PubNotice_Fragment);
		((EditText) pub.findViewById(R.id.et_title)).setText("放假通知");
		((EditText) pub.findViewById(R.id.et_content)).setText("国庆放假七天");
		pub.findViewById(R.id.btn_title_right).performClick();
		assertTrue(waitFor(pub::isFinishing));
		List<Map<String, Object>> told = server.store.findAll("message", "recvUserId", li.get("userId"));
		assertEquals(1, told.size());
		// 小李 gets one message, and its type is 10.
		assertEquals(10, told.get(0).get("msgType"));

		// The list is reopened from the home screen so it loads the newly published notice.
		Activity list2 = click(home, R.id.btn_notice);
		ListView lv = QiyeDongtaiTest.rows(list2, R.id.normalist, 1);
		android.view.View row = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
		assertEquals("放假通知", ((TextView) row.findViewById(R.id.tv_tongzhi_name)).getText().toString());
		// The row handles its own click, so the view is clicked directly, not through the list.
		row.performClick();
		// The detail is awaited from the activity the app records as current, not from the list
		// activity itself.
		Activity detail = next(ParentActivity.currAct, 5000);
		assertTrue(fragment(detail) instanceof QiYe_Notice_Detail_Fragment);
		assertEquals("国庆放假七天", ((TextView) detail.findViewById(R.id.tv_tongzhi_content)).getText().toString());
		((EditText) detail.findViewById(R.id.et_reply)).setText("收到");
		detail.findViewById(R.id.btn_reply).performClick();
		ListView replies = (ListView) detail.findViewById(R.id.lv_reply);
		// The reply list fills asynchronously after the reply is sent.
		assertTrue(waitFor(() -> replies.getAdapter().getCount() == 1));
		assertEquals("收到", ((TextView) replies.getAdapter().getView(0, null, replies).findViewById(R.id.tv_content)).getText().toString());
	}

}
