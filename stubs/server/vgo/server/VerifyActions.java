// Stand-in for the vgo backend, which can't be had here: approvals (work/verify/).
package vgo.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class VerifyActions {

	static void register(final StandInServer s) {
		final Store store = s.store;

		// targetLoginId, targetUserId, targetUserName, targetUserHead, verifyTitle, verifyType, verifyContent,
		// attach (attachIds, repeated), verifyCopy ("loginId|userId|name|head", several joined by ",", repeated)
		s.on("work/verify/insert.go", r -> {
			Map<String, Object> me = r.user();
			List<Map<String, Object>> attach = new ArrayList<Map<String, Object>>();
			for (String id : r.list("attach")) {
				Map<String, Object> a = store.find("attach", "attachId", id);
				if (a != null) attach.add(StandInServer.map("attachId", a.get("attachId"), "url", a.get("url")));
			}
			Map<String, Object> v = StandInServer.map("verifyTitle", r.str("verifyTitle", ""), "verifyType", r.num("verifyType", 0),
					"verifyContent", r.str("verifyContent", ""), "verifyStatus", 0, "createUserId", me.get("userId"),
					"createLoginId", me.get("loginId"), "createUserName", Store.name(me), "createUserHead", me.get("head"),
					"createTime", System.currentTimeMillis() / 1000, "verifyCopy", copies(r.list("verifyCopy")),
					"attach", attach, "verifyRecord", new ArrayList<Map<String, Object>>());
			target(v, r);
			store.insert("verify", "id", v);
			// its receiver gets a work message of it (ApprovalNew, 50), each copy one of ApprovalCC (51)
			tell(s, me, v.get("targetUserId"), 50, v, "提交了审批: ");
			for (Map<String, Object> c : copies(r.list("verifyCopy"))) tell(s, me, c.get("copyUserId"), 51, v, "抄送给你审批: ");
			return v.get("id");
		});

		// [targetUserId] (received by) or [createUserId] (sent by), [verifyStatus] (0 in progress, forwarded too;
		// 1 passed; 2 refused), pageNum, pageSize: newest first, in result.dataList
		s.on("work/verify/find.go", r -> {
			r.user();
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> v : store.list("verify")) {
				int status = Store.toInt(v.get("verifyStatus"));
				if (r.has("targetUserId") && !same(v.get("targetUserId"), r.str("targetUserId"))) continue;
				if (r.has("createUserId") && !same(v.get("createUserId"), r.str("createUserId"))) continue;
				if (r.has("verifyStatus") && (r.num("verifyStatus", 0) == 0 ? status != 0 && status < 3 : status != r.num("verifyStatus", 0))) continue;
				l.add(v);
			}
			Collections.reverse(l);
			return StandInServer.page(r, l);
		});

		// verifyId: the approval with its lists verifyCopy, attach and verifyRecord
		s.on("work/verify/findById.go", r -> {
			r.user();
			Map<String, Object> v = store.find("verify", "id", r.num("verifyId", 0));
			if (v == null) throw new Fail("审批不存在");
			return v;
		});

		// verifyId, checkResult (0 agree, 1 refuse: final; 2 agree, 3 refuse: forwarded to the new target), checkRemark,
		// [targetLoginId, targetUserId, targetUserName, targetUserHead], [verifyCopy ("loginId|userId|name|head", repeated)]
		s.on("work/verify/update.go", r -> {
			Map<String, Object> me = r.user();
			Map<String, Object> v = store.find("verify", "id", r.num("verifyId", 0));
			if (v == null) throw new Fail("审批不存在");
			if (!same(v.get("targetUserId"), me.get("userId"))) throw new Fail("您不是该审批的接收人");
			int status = r.num("checkResult", 0) + 1;
			@SuppressWarnings("unchecked")
			List<Map<String, Object>> records = (List<Map<String, Object>>) v.get("verifyRecord");
			records.add(StandInServer.map("checkUserName", Store.name(me), "checkTime", System.currentTimeMillis() / 1000,
					"checkRemark", r.str("checkRemark", ""), "checkStatus", status));
			v.put("verifyStatus", status);
			if (status > 2) {
				target(v, r);
				// the new receiver gets a work message of it (ApprovalTrans, 52), a copy added now one of ApprovalCC (51)
				tell(s, me, v.get("targetUserId"), 52, v, "转交给你审批: ");
				@SuppressWarnings("unchecked")
				List<Map<String, Object>> copy = (List<Map<String, Object>>) v.get("verifyCopy");
				for (Map<String, Object> c : copies(r.list("verifyCopy"))) {
					boolean known = false;
					for (Map<String, Object> old : copy) known |= same(old.get("copyUserId"), c.get("copyUserId"));
					if (known) continue;
					copy.add(c);
					tell(s, me, c.get("copyUserId"), 51, v, "抄送给你审批: ");
				}
			} else {
				// the sender gets a work message of the decision (ApprovalResult, 53)
				tell(s, me, v.get("createUserId"), 53, v, status == 1 ? "同意了审批: " : "拒绝了审批: ");
			}
			return null;
		});
	}

	static void target(Map<String, Object> v, Req r) {
		for (String k : new String[] { "targetLoginId", "targetUserId" })
			if (r.has(k)) v.put(k, r.num(k, 0));
		for (String k : new String[] { "targetUserName", "targetUserHead" })
			if (r.has(k)) v.put(k, r.str(k));
	}

	/** "loginId|userId|name|head" entries (each may hold several joined by ",") as {copyLoginId, copyUserId, copyUserName, copyUserHead}. */
	static List<Map<String, Object>> copies(List<String> values) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (String value : values) {
			for (String one : value.split(",")) {
				String[] p = one.split("\\|", -1);
				if (p.length < 3) continue;
				l.add(StandInServer.map("copyLoginId", Store.toInt(p[0]), "copyUserId", Store.toInt(p[1]), "copyUserName", p[2],
						"copyUserHead", p.length > 3 ? p[3] : ""));
			}
		}
		return l;
	}

	/** The user, unless it is the actor, gets a work message (a msgType of TuiSongMsgData) about the approval. */
	static void tell(StandInServer s, Map<String, Object> me, Object userId, int msgType, Map<String, Object> v, String what) {
		MessageActions.tell(s, me, Collections.singletonList(s.store.userById(Store.toInt(userId))), msgType, v.get("id"), what + v.get("verifyTitle"));
	}

	static boolean same(Object a, Object b) {
		return String.valueOf(Store.toInt(a)).equals(String.valueOf(Store.toInt(b)));
	}
}
