/*
 * Holds the manager list from a result. It answers whether a user holds a given manager type and
 * returns copies of the managers of one type. Each entry's managerId is truncated to int and
 * compared with the type numbers of ManagerType.
 */
package com.rq.vgo.yuxiao.secondedition.data;

import com.rich.vgo.parent.ParentData;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QiyeManagersInfo extends ParentData {
	public int recordCount;
	ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
	public ArrayList<QiyeManager> datas = new ArrayList<QiyeManager>();

	@SuppressWarnings("unchecked")
	@Override
	public void initWithJsonResult(JsonResult paramJsonResult) {
		datas.clear();
		dataList.clear();
		dataList = (ArrayList<HashMap<String, Object>>) paramJsonResult
				.getDataList();
		Common.initFieldByHashMaps(datas, QiyeManager.class, dataList);
		// The raw rows are emptied once datas has been built from them.
		dataList.clear();
	}

	public static enum ManagerType {
		// 1 :
		// 总管理员，2：企业管理员，3：资讯管理员，4：产品管理员，5：需求管理员，6：活动管理员，7：商圈管理员，8：认证管理员，9：圈管理员

		SuperAdmin(1), Admin(2), CircleNewsManager(3), CircleProdutcManager(4), CircleDemandManager(
				5), CircleActManager(6), CircleBuziManager(7), CircleAttestManager(
				8), CircleManager(9);

		ManagerType(int type) {
			this.type = type;
		}

		public int type;
	}

	/**
	 * True when uid has an entry whose type equals type, or is SuperAdmin (1) or Admin (2). For
	 * example, uid 7 with an Admin entry passes for type 5.
	 */
	public boolean isInManagerGroupContainAdmin(int uid, int type) {
		boolean isIn = false;
		for (QiyeManager qiyeManager : datas) {
			if ((int) qiyeManager.userId == uid && ((int) qiyeManager.managerId == type || (int) qiyeManager.managerId == ManagerType.SuperAdmin.type || (int) qiyeManager.managerId == ManagerType.Admin.type)) {
				isIn = true;
				break;
			}
		}
		return isIn;
	}
	
	/**
	 * Exact match only: uid must hold that very type, with no admin fallback.
	 */
	public boolean isInManagerGroup (int uid,int type) {
		boolean isIn = false;
		for (QiyeManager qiyeManager : datas) {
			if ((int) qiyeManager.managerId == type && (int) qiyeManager.userId == uid) {
				isIn = true;
				break;
			}
		}
		return isIn;
	}

	public List<QiyeManager> getQiyeManagerByType(int type) {
		List<QiyeManager> result = new ArrayList<QiyeManager>();
		for (QiyeManager qiyeManager : datas) {
			if ((int) qiyeManager.managerId == type) {
				try {
					// Clones are returned, so callers can change flags such as isChosed without
					// altering datas. A failed clone is printed and skipped.
					result.add(qiyeManager.clone());
				} catch (CloneNotSupportedException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
}
