/*
 * Shows a company news article in an embedded Cordova web view and lets the user forward it
 * through the share dialog. initUiData reads the BuziShareInfo passed under "shareInfo", ties the
 * progress bar to page load events and loads the address built by getUrl. The share button reuses
 * the same info and address. onActivityResult passes results on to the Umeng single sign-on
 * handler used while sharing.
 */
package com.rq.vgo.yuxiao.secondedition;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.rich.vgo.R;
import com.rich.vgo.luocheng.ShareDialog;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.UmengShare;
import com.rq.vgo.yuxiao.secondedition.data.BuziShareInfo;
import com.umeng.socialize.sso.UMSsoHandler;

import org.apache.cordova.CordovaWebView;

public class Qiye_news_detail extends ParentFragment {
	CordovaWebView tutorialView;
	ProgressBar bar;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_qiye_news_detail, container, false);

		// initUiData uses the web view and progress bar fields, so initViews runs before it.
		initViews();
		initUiData();
		initListener();
		return parent;
	}
	@Override
	public void initViews() {
		super.initViews();
		setTitle("企业资讯");
		setRigthBtnText("转发");
	}
	BuziShareInfo info;
	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		if (v==btn_title_right) {
			// Without share info there is no title or summary to send, so the tap is ignored.
			if (info==null) return;
			ShareDialog.getIntance().showChooseShareDialog(getActivity(), info.title, info.summary, getUrl(), new Runnable() {
				public void run() {
				}
			}, new Runnable() {
				public void run() {
				}
			});
		}
		
	}
	@Override
	public void initUiData() {
		super.initUiData();
		// A missing arguments bundle or a value of the wrong type throws here and is swallowed,
		// which leaves info null; getUrl then falls back to its fixed address.
		try {
			info = (BuziShareInfo) getArguments().getSerializable("shareInfo");
		} catch (Exception e) {
		}
		
		tutorialView.setWebViewClient(new WebViewClient() {
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				bar.setVisibility(View.VISIBLE);
				super.onPageStarted(view, url, favicon);
			}

			public void onPageFinished(WebView view, String url) {
				bar.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}
		});
		tutorialView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				bar.setProgress(newProgress);
				super.onProgressChanged(view, newProgress);
			}
		});
		tutorialView.loadUrl(getUrl());
	}
	public String getUrl() {
		if (info!=null&&info.link!=null) {
			// A link containing "http" anywhere is used as is. Any other link is treated as
			// relative to the server, so "/news/7" becomes Common.Server_Interface_url +
			// "/news/7".
			return info.link.contains("http")?info.link:Common.Server_Interface_url+info.link;
		}
		return "www.shop.example";
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The handler is looked up by request code, and codes with no registered handler are
		// ignored.
		UMSsoHandler ssoHandler = UmengShare.getInstance().getShareController().getConfig()
                .getSsoHandler(requestCode) ;
        if(ssoHandler != null){
           ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
	}
}
