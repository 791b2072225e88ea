/*
 * Shows a demand's web page in a Cordova web view and, for a still-open demand from another
 * company, lets the user reply. initUiData reads the BuziShareInfo passed in the arguments, wires
 * a page-load progress bar, and loads getUrl(). When info exists it also requests the demand, and
 * onResult reveals the reply button only if the demand status is 0 and its company differs from
 * the user's. The title's right button shares the page; the reply button opens a compose screen
 * whose callback posts the reply. onActivityResult hands results to the Umeng SSO handler so share
 * logins can complete.
 */
package com.rq.vgo.yuxiao.secondedition;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.rich.vgo.App;
import com.rich.vgo.Data.Datas;
import com.rich.vgo.R;
import com.rich.vgo.luocheng.ShareDialog;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.UmengShare;
import com.rich.vgo.tool.WebTool;
import com.rq.vgo.yuxiao.secondedition.data.BuziShareInfo;
import com.rq.vgo.yuxiao.secondedition.data.DemandInfo;
import com.rq.vgo.yuxiao.secondedition.data.HandlerHelper;
import com.umeng.socialize.sso.UMSsoHandler;

import org.apache.cordova.CordovaWebView;

import java.util.HashMap;

/**
 * 需求详情(网页), 未开始的别家需求可以回复
 */
public class Qiye_require_webview_detail extends ParentFragment {
	CordovaWebView tutorialView;
	ProgressBar bar;
	Button btn_send;
	/**
	 * Null when the argument is missing or not a BuziShareInfo; sharing and the demand request are
	 * then skipped.
	 */
	BuziShareInfo info;
	DemandInfo demandInfo = new DemandInfo();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_qiye_require_webview_detail, container, false);
		initViews();
		initUiData();
		initListener();
		return parent;
	}

	@Override
	public void initViews() {
		super.initViews();
		setTitle("需求");
		setRigthBtnText("转发");
		// Hidden until the demand reply shows the user may answer.
		btn_send.setVisibility(View.GONE);
	}

	@Override
	public void initUiData() {
		super.initUiData();
		// A missing arguments bundle or a wrong type lands in the empty catch and leaves info
		// null.
		try {
			info = (BuziShareInfo) getArguments().getSerializable("shareInfo");
		} catch (Exception e) {
		}
		// The bar is shown while a page loads and hidden when it finishes; onProgressChanged below
		// moves it through the 0 to 100 progress range.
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
		// The page loads even when info is null, using the fallback address from getUrl().
		tutorialView.loadUrl(getUrl());
		if (info == null)
			return;
		new HandlerHelper().addFire("require", new HandlerHelper.Fire() {
			@SuppressWarnings("unchecked")
			@Override
			public void onResult(JsonResult result) {
				// The "demand" object of the reply is copied field by field into demandInfo.
				Common.initFieldByHashMap(demandInfo, (HashMap<String, Object>) result.getResult().get("demand"));
				// E.g. a demand with status 0 from another company shows the button, while any
				// nonzero status or the user's own company keeps it hidden.
				if ((int) demandInfo.demandStatus == 0 && demandInfo.comId != Datas.getUserinfo().getComId())
					btn_send.setVisibility(View.VISIBLE);
				ParentActivity.hideWaitIngDialog();
			}

			@Override
			public int OnFire(Handler handler) {
				ParentActivity.showWaitDialog(0);
				// The link id is held as a double and truncated to int for the request.
				return WebTool.getIntance().buzi_demandFindByid((int) info.getLinkId(), handler);
			}
		});
	}

	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		if (v == btn_title_right) {
			if (info == null)
				return;
			ShareDialog.getIntance().showChooseShareDialog(getActivity(), info.title, info.summary, getUrl(), new Runnable() {
				public void run() {
				}
			}, new Runnable() {
				public void run() {
				}
			});
		} else if (v == btn_send) {
			// inc receives an intent and an activity. run reads the "content" extra of that intent
			// as the reply text and, once the insert returns, finishes that activity and shows a
			// toast.
			Qiye_center_message_send_fragment.BackData back = new Qiye_center_message_send_fragment.BackData();
			back.inc = new Qiye_center_message_send_fragment.BackInc() {
				public void run(final Intent intent, final Activity activity) {
					new HandlerHelper().addFire("insert", new HandlerHelper.Fire() {
						@Override
						public void onResult(JsonResult result) {
							activity.finish();
							ParentActivity.showToast("提交成功");
						}

						@Override
						public int OnFire(Handler handler) {
							ParentActivity.showWaitDialog(0);
							return WebTool.getIntance().buzi_demandReplyInsert((int) info.getLinkId(),
									intent.getStringExtra("content"), handler);
						}
					});
				}
			};
			new ActSkip().goFragment(getActivity(), App.getIntent(back), new Qiye_center_message_send_fragment());
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The SSO handler registered for this request code, if any, gets the result so share
		// authorization can finish.
		UMSsoHandler ssoHandler = UmengShare.getInstance().getShareController().getConfig()
				.getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	public String getUrl() {
		if (info != null && info.link != null) {
			// Links containing "http" are used as is; others are prefixed with the server base,
			// e.g. "/d/5" becomes Server_Interface_url + "/d/5".
			return info.link.contains("http") ? info.link : Common.Server_Interface_url + info.link;
		}
		// Fallback when there is no share info or no link.
		return "www.shop.example";
	}
}
