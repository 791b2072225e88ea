// Stand-in for the vgo backend, which can't be had here: the task module.
package vgo.server;

public class TaskActions {

	static void register(final StandInServer s) {
		final Store store = s.store;
	}
}
