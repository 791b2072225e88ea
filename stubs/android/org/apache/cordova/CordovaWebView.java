/*
 * Stand-in for Apache Cordova's CordovaWebView (org.apache.cordova.CordovaWebView).
 * Cordova can't be had here. The app uses it only as a WebView (clients, loadUrl),
 * so it is Android's WebView.
 */
package org.apache.cordova;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CordovaWebView extends WebView {
	public CordovaWebView(Context context) {
		super(context);
	}

	public CordovaWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
