/*
 * One entry of a company's shared feed. The fields describe the item, and link and linkId point at
 * the shared news, product or demand.
 */
package com.rq.vgo.yuxiao.secondedition.data;

import com.rich.vgo.parent.ParentData;

/**
 * 企业分享(busi/share/find 的一条): 资讯、商品或需求
 */
public class BuziShareInfo extends ParentData {
	public double id;
	/** 0 资讯 1 商品 2 需求 */
	public double linkType;
	public double linkId;
	public double comId;
	public String comName;
	public String comLogo;
	public String title;
	public String summary;
	public String link;
	public String attachUrl;
	public String typeName;
	public double productPrice;
	public String productUnit;
	public double extPrice;
	public double updateTime;

	/**
	 * Truncates the stored double; e.g. 2.0 gives 2.
	 */
	public int getLinkType() {
		return (int) linkType;
	}

	public double getLinkId() {
		return linkId;
	}

	public String getTitle() {
		return title;
	}

	public String getSummary() {
		return summary;
	}

	public double getUpdateTime() {
		return updateTime;
	}

	public String getComName() {
		return comName;
	}

	public double getProductPrice() {
		return productPrice;
	}

	public String getProductUnit() {
		// Returns an empty string instead of null, so callers can append the unit directly.
		return productUnit == null ? "" : productUnit;
	}
}
