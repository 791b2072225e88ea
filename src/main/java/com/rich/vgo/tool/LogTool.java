/*
 * Static logging helpers that write to the Android log under the tag vgo, to standard output or to
 * a toast.
 */
package com.rich.vgo.tool;

import android.util.Log;

import com.rich.vgo.parent.ParentActivity;

import java.io.PrintWriter;
import java.io.StringWriter;

public class LogTool {
	static String tag = "vgo";

	public static void p(Object s) {
		try {
			// Any exception or error from logging or from the toast is swallowed, so calling p
			// does not disrupt the caller.
			Log.e(tag, s.toString());
			ParentActivity.showToast(s.toString());
		} catch (Exception e) {

		} catch (Error e) {
		}

	}

	public static void s(Object obj) {
		System.out.println(obj);
	}

	public static String laiyuan() {
		int k = 4;
		StackTraceElement[] ss = Thread.currentThread().getStackTrace();

		// Reads the class and method at a fixed stack index, blanking names that come from android
		// or java packages.
		String s = ss[k].getClassName() + "---" + ss[k].getMethodName() + "  :";
		if (s.startsWith("android")) {
			s = "";
		}
		if (s.startsWith("java")) {
			s = "";
		}
		return s;
	}

	public static void ex(Throwable e) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		// The whole stack trace goes into one error-level log entry.
		e.printStackTrace(pw);
		Log.e(tag, sw.toString());
	}
}
