/*
 * Builds an ACTION_VIEW intent for a local file, taking the MIME type from its extension so the
 * system offers apps that handle that type.
 */
package com.rich.vgo.tool;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * 用系统中能打开该类型文件的程序打开文件
 */
public class OpenFiles {

	/** 按文件后缀取得打开文件的 Intent */
	public static Intent GetFileIntent(Context context, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets the intent be started from a non-activity context, and the read flag lets
		// the receiving app read the URI.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		String name = file.getName();
		String end = name.lastIndexOf(".") < 0 ? "" : name.substring(name.lastIndexOf(".") + 1).toLowerCase();
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(end);
		if (type == null) {
			type = "*/*";
		}
		intent.setDataAndType(Uri.fromFile(file), type);
		return intent;
	}
}
