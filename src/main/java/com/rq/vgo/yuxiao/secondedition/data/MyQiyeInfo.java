/*
 * Holds one company record. initWithJsonResult runs the parent setup, then copies the single
 * result map into this object's fields through Common.initFieldByHashMap. The id getters turn the
 * stored doubles into ints.
 */
package com.rq.vgo.yuxiao.secondedition.data;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentData;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;

import java.text.DecimalFormat;
import java.util.HashMap;

public class MyQiyeInfo extends ParentData {
	public String comName;
	public String comLogo;
	public String logo;

	public double userId;
	public double comId;

	/**
	 * Image options built once when the class loads, using the company-head drawable, and shared
	 * by every instance.
	 */
	public static DisplayImageOptions options = Common
			.getDisplayImageOptions(R.drawable.icon_new_company_head);

	@Override
	@SuppressWarnings("unchecked")
	public void initWithJsonResult(JsonResult jsonResult) {
		super.initWithJsonResult(jsonResult);
		// The result is cast to a HashMap, so a result of another type throws ClassCastException
		// here.
		HashMap<String, Object> hashMap = ((HashMap<String, Object>) jsonResult
				.getResult());
		Common.initFieldByHashMap(this, hashMap);
	}

	public String getComName() {
		return comName;
	}

	public void setComName(String comName) {
		this.comName = comName;
	}

	public String getComLogo() {
		return comLogo;
	}

	public void setComLogo(String comLogo) {
		this.comLogo = comLogo;
	}

	public int getComId() {
		// DecimalFormat("0") rounds to a whole number half-even with no grouping, so 12.0 gives
		// "12" and 2.5 gives "2". A value outside int range makes parseInt throw
		// NumberFormatException.
		String tem = new DecimalFormat("0").format(comId);
		return Integer.parseInt(tem);
	}

	public void setComId(int comId) {
		this.comId = comId;
	}

	public int getUserId() {
		String tem = new DecimalFormat("0").format(userId);
		return Integer.parseInt(tem);
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

}
