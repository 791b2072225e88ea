// Stand-in for the vgo backend, which can't be had here: feedback.go (the settings' feedback, and App's crash reports).
package vgo.server;

import java.util.Map;

public class FeedbackActions {

	static void register(final StandInServer s) {
		final Store store = s.store;

		// linkWay ("error" for a crash report), content: kept with the session's user (0 when none)
		s.on("feedback.go", r -> {
			@SuppressWarnings("unchecked")
			Map<String, Object> u = (Map<String, Object>) r.session.get("user");
			store.insert("feedback", "feedbackId", StandInServer.map("linkWay", r.str("linkWay", ""), "content", r.str("content"),
					"userId", u == null ? 0 : u.get("userId"), "time", System.currentTimeMillis() / 1000));
			return null;
		});
	}
}
