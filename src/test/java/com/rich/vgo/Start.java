package com.rich.vgo;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/**
 * The program's start (README: mvn -q test -Dtest=Start), not a test: starts the backend stand-in, launches the
 * manifest's launcher activity through Robolectric, follows the screens it opens and prints where the program
 * stands. With -Dvgo.account=... -Dvgo.pwd=... it registers that account on the stand-in and logs in with it first.
 */
public class Start extends VgoTestBase {

	@Test
	public void start() {
		String account = System.getProperty("vgo.account"), pwd = System.getProperty("vgo.pwd");
		if (account != null && pwd != null) {
			server.store.addUser(account, com.rich.vgo.tool.Common.md5(pwd), account, 0);
			StartTest.saveAccount(account, pwd);
		}
		Activity act = launch();
		// Follows every activity that starts within 3 s of the last one. act ends as the screen
		// where the program stops.
		for (Activity n; (n = next(act, 3000)) != null; )
			act = n;
		// The condition never holds, so this only runs the looper to let the last screen load.
		waitFor(() -> false, 1000);
		System.out.println("activity: " + act.getClass().getName());
		if (act instanceof FragmentActivity && ((FragmentActivity) act).getSupportFragmentManager().getFragments() != null)
			for (Fragment f : ((FragmentActivity) act).getSupportFragmentManager().getFragments())
				if (f != null)
					System.out.println("fragment: " + f.getClass().getName());
		print(act.getWindow().getDecorView());
	}

	/**
	 * Prints the visible text depth-first. A hidden view's whole subtree is skipped.
	 */
	static void print(View v) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			System.out.println("  " + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i));
	}
}
