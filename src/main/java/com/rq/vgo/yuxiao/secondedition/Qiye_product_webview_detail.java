/*
 * Shows a platform product page in a Cordova web view and also fetches the product record to fill
 * the name, price, count and image banner. The price shown depends on the share circle. initUiData
 * reads the share info and the "shareRange" circle id, then starts loading the page from getUrl.
 * It then registers a HandlerHelper fire: OnFire requests the product by the share info's link id,
 * and onResult fills serverList, shareList and productInfo. The title-bar button shares the same
 * page address, and the contact button opens the service-staff chooser once staff are loaded.
 */
package com.rq.vgo.yuxiao.secondedition;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rich.vgo.App;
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
import com.rq.vgo.yuxiao.secondedition.data.HandlerHelper;
import com.rq.vgo.yuxiao.secondedition.data.ProductInfo;
import com.rq.vgo.yuxiao.view.ContentBannerHeader;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;

import org.apache.cordova.CordovaWebView;

/**
 * 平台商品详情
 */
public class Qiye_product_webview_detail extends ParentFragment {
	CordovaWebView tutorialView;
	BuziShareInfo info;
	ProgressBar bar;
	TextView tv_name, tv_price, tv_amount;
	View btn_contact;
	/**
	 * Share circle id from the arguments, -1 when absent; it selects which ShareRange price is
	 * shown.
	 */
	int circleId;
	ArrayList<ProductInfo.ServerPerson> serverList = new ArrayList<ProductInfo.ServerPerson>();
	/**
	 * Per-circle prices, taken from the "shareRange" list of the response.
	 */
	ArrayList<ProductInfo.ShareRange> shareList = new ArrayList<ProductInfo.ShareRange>();
	ProductInfo productInfo = new ProductInfo();
	View pager_layout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_qiye_product_detail, container, false);

		initViews();
		initUiData();
		initListener();
		return parent;
	}

	@Override
	public void initViews() {
		super.initViews();
		setTitle("商城");
		setRigthBtnText("转发");
	}

	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		if (v == btn_contact) {
			if (serverList.size() > 0)
				new ActSkip().goFragment(getActivity(), App.getIntent(serverList), new ChooseServerPeopleFragment());
			else
				showToast("客服人员稍后入驻");
		} else if (v == btn_title_right) {
			// Sharing needs the title and summary from info, so the tap does nothing without it.
			if (info == null)
				return;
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
		try {
			info = (BuziShareInfo) getArguments().getSerializable("shareInfo");
		} catch (Exception e) {
		}
		circleId = getArguments().getInt("shareRange", -1);

		// The bar is shown when a page starts, hidden when it finishes, and tracks the load
		// progress in between.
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

		new HandlerHelper().addFire("product", new HandlerHelper.Fire() {
			@SuppressWarnings("unchecked")
			@Override
			public void onResult(JsonResult result) {
				Common.initFieldByHashMaps(serverList, ProductInfo.ServerPerson.class, result.getDataList("serviceList"));
				Common.initFieldByHashMaps(shareList, ProductInfo.ShareRange.class, result.getDataList("shareRange"));
				// Here the whole result map fills productInfo, not a nested "product" entry.
				Common.initFieldByHashMap(productInfo, result.getResult());

				// The raw attaches list is turned into Attach objects so their URLs can feed the
				// banner.
				Common.initFieldByHashMaps(productInfo.attachList, ProductInfo.Attach.class, productInfo.attaches);
				if (!TextUtils.isEmpty(productInfo.attachUrl)) {
					pager_layout.setVisibility(View.VISIBLE);
					String[] urls;
					// With no attachments the banner falls back to the single attachUrl. Otherwise
					// it uses every attachment URL in order, so two attachments give two pages and
					// attachUrl is not added.
					if (productInfo.attachList.size() == 0) {
						urls = new String[] { productInfo.attachUrl };
					} else {
						urls = new String[productInfo.attachList.size()];
						for (int i = 0; i < productInfo.attachList.size(); i++) {
							urls[i] = productInfo.attachList.get(i).url;
						}
					}
					new ContentBannerHeader(getActivity(), pager_layout, urls);
				}
				tv_name.setText(productInfo.productTitle);
				double price = productInfo.productPrice;
				// The first range whose id equals circleId replaces the base price. With circleId
				// 5 and ranges (3, 9.0) and (5, 7.5), the price shown is 7.5. When no range
				// matches, including the default -1 against ids that are never -1, the base
				// productPrice stays.
				for (ProductInfo.ShareRange range : shareList) {
					if (range.shareRange == circleId) {
						price = range.extPrice;
						break;
					}
				}
				String unit = TextUtils.isEmpty(productInfo.productUnit) ? "" : productInfo.productUnit;
				tv_price.setText("￥" + price + unit);
				tv_amount.setText("数量：" + (int) productInfo.productNumber);
			}

			@Override
			public int OnFire(Handler handler) {
				ParentActivity.showWaitDialog(0);
				// The product id is the share info's link id, narrowed to int.
				return WebTool.getIntance().buzi_productFindByid((int) info.getLinkId(), handler);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the activity result to the Umeng SSO handler for this request code, if there is
		// one, so a sign-in started from the share dialog can finish.
		UMSsoHandler ssoHandler = UmengShare.getInstance().getShareController().getConfig()
				.getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	public String getUrl() {
		if (info != null && info.link != null) {
			// A link containing "http" is kept as is, and any other link gets
			// Common.Server_Interface_url in front. Without a link, a fixed address is used.
			return info.link.contains("http") ? info.link : Common.Server_Interface_url + info.link;
		}
		return "www.shop.example";
	}
}
