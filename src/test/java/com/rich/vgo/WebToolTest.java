package com.rich.vgo;

import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.SPHelper;
import com.rich.vgo.tool.WebTool;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Register and log in through WebTool against the backend stand-in. */
public class WebToolTest extends VgoTestBase {

	@Test
	public void registerThenLoginStoresTheSession() {
		// One Reply serves every call, because await clears got after each answer, so a later
		// await waits for the next message instead of returning the previous result.
		Reply reply = new Reply();
		WebTool.getIntance().user_register("小王", "wang@vgo.cn", "123456", 0, null, null, reply);
		// Status 0 is what these tests take as success; the refusals below are only checked as not
		// 0.
		assertEquals(0, reply.await().getStatus());

		WebTool.getIntance().user_login("wang@vgo.cn", "123456", null, null, "", reply);
		JsonResult r = reply.await();
		assertEquals(0, r.getStatus());
		assertEquals("wang@vgo.cn", r.getResult().get("account"));
		String session = WebTool.getIntance().getSession();
		// The session is the Set-Cookie value up to its first semicolon; passing it as the message
		// shows the actual value if the prefix check fails.
		assertTrue(session, session.startsWith("JSESSIONID="));
		assertEquals(session, SPHelper.loadStr("info", "session"));
	}

	@Test
	public void wrongPasswordAndSecondRegisterAreRefused() {
		Reply reply = new Reply();
		WebTool.getIntance().user_register("小王", "wang@vgo.cn", "123456", 0, null, null, reply);
		// The result is ignored; awaiting it ensures the first account exists before the same
		// account is registered again.
		reply.await();
		WebTool.getIntance().user_register("小李", "wang@vgo.cn", "654321", 0, null, null, reply);
		assertNotEquals(0, reply.await().getStatus());

		WebTool.getIntance().user_login("wang@vgo.cn", "000000", null, null, "", reply);
		JsonResult r = reply.await();
		assertNotEquals(0, r.getStatus());
		assertEquals("密码错误", r.getMessage());
	}
}
