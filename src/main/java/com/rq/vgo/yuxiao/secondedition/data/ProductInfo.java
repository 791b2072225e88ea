/*
 * Holds one product record as public fields, with nested plain holders for attachments,
 * share-range pricing and service staff. attaches keeps raw attachment maps while attachList is
 * typed; nothing in this class fills either one or links the two.
 */
package com.rq.vgo.yuxiao.secondedition.data;

import com.rich.vgo.parent.ParentData;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductInfo extends ParentData {
	public double id;
	public double comId;
	public double typeId;
	public String typeName;
	public String productTitle;
	public String productUnit;
	public double productPrice;
	public double productNumber;
	public String productSummary;
	public String productContent;
	public String attachUrl;
	public ArrayList<HashMap<String, Object>> attaches = new ArrayList<HashMap<String, Object>>();
	public ArrayList<Attach> attachList = new ArrayList<ProductInfo.Attach>();

	public static class Attach {
		public double attachId;
		public double linkId;
		public String url;
		public double size;
	}

	public static class ShareRange {
		public double shareRange;
		public double shareStatus;
		public double extPrice;
		public double extBrokerage;
	}

	public static class ServerPerson {
		public double serviceUserId;
		public double id;
		public String serviceUserName;
		public double serviceLoginId;
		public String serviceUserHead;
		public String serviceUserDepart;
		public double productId;
	}

}
