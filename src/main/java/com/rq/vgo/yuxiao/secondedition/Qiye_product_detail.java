/*
 * Loads one product by id from the server and fills a detail screen with it. initUiData reads
 * "productId" (0 if absent) and registers a HandlerHelper fire. Its OnFire shows the wait dialog
 * and starts the request. Its onResult copies the "serviceList" entries into serverList and the
 * "product" map into productInfo, then sets the texts. The contact button depends on serverList
 * having been filled by that response.
 */
package com.rq.vgo.yuxiao.secondedition;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rich.vgo.App;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.WebTool;
import com.rq.vgo.yuxiao.secondedition.data.HandlerHelper;
import com.rq.vgo.yuxiao.secondedition.data.ProductInfo;
import com.rq.vgo.yuxiao.view.ContentBannerHeader;

import java.util.ArrayList;
import java.util.HashMap;

public class Qiye_product_detail extends ParentFragment {
	TextView tv_name, tv_price, tv_amount, tv_summary, tv_content;
	int productId;
	View btn_contact;
	ProductInfo productInfo = new ProductInfo();
	ArrayList<ProductInfo.ServerPerson> serverList = new ArrayList<ProductInfo.ServerPerson>();
	View pager_layout;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_qiye_product_detail, container, false);
		initViews();
		initUiData();
		initListener();
		return parent;
	}

	@Override
	public void initUiData() {
		super.initUiData();
		productId = getArguments().getInt("productId", 0);
		new HandlerHelper().addFire("product", new HandlerHelper.Fire() {

			@SuppressWarnings("unchecked")
			@Override
			public void onResult(JsonResult result) {
				// Each map in "serviceList" becomes one ServerPerson, and this list is what the
				// contact button later passes on.
				Common.initFieldByHashMaps(serverList, ProductInfo.ServerPerson.class, result.getDataList("serviceList"));
				Common.initFieldByHashMap(productInfo, (HashMap<String, Object>) result.getResult().get("product"));
				// The banner is shown only when the product has an attachment URL, and then it
				// holds that single image.
				if (!TextUtils.isEmpty(productInfo.attachUrl)) {
					pager_layout.setVisibility(View.VISIBLE);
					new ContentBannerHeader(getActivity(), pager_layout, new String[] { productInfo.attachUrl });
				}
				tv_name.setText(productInfo.productTitle);
				double price = productInfo.productPrice;
				String unit = TextUtils.isEmpty(productInfo.productUnit) ? "" : productInfo.productUnit;
				// The double is concatenated as is, so a price of 12.0 with unit "box" shows as
				// "￥12.0box".
				tv_price.setText("￥" + price + unit);
				// The count is truncated to an int, so 3.9 shows as 3.
				tv_amount.setText("数量：" + (int) productInfo.productNumber);
				tv_summary.setText(productInfo.productSummary);
				tv_content.setText(productInfo.productContent);
			}

			@Override
			public int OnFire(Handler handler) {
				ParentActivity.showWaitDialog(0);
				return WebTool.getIntance().buzi_productFindByid(productId, handler);
			}
		});
	}

	@Override
	public void initViews() {
		super.initViews();
		setRigthBtnText("转发");
	}

	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		if (v == btn_contact) {
			// With no service staff loaded, including before the response arrives, the user gets a
			// toast instead of the chooser.
			if (serverList.size() > 0)
				new ActSkip().goFragment(getActivity(), App.getIntent(serverList), new ChooseServerPeopleFragment());
			else
				showToast("客服人员稍后入驻");
		}
	}
}
