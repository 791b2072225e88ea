// Stand-in for the vgo backend, which can't be had here: the company module.
package vgo.server;

public class CompanyActions {

	static void register(final StandInServer s) {
		final Store store = s.store;
	}
}
