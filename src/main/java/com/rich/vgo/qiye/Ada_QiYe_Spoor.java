/*
 * Company spoor list that reuses Ada_QiYe_DongTai unchanged. setDataList only forwards the reply
 * to setDatas.
 */
package com.rich.vgo.qiye;

import android.app.Activity;

import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.wangzhi.adapter.Ada_QiYe_DongTai;

/**
 * 企业动态(企业足迹 spoorInfo/getComSpoor)列表
 */
public class Ada_QiYe_Spoor extends Ada_QiYe_DongTai {

	public Ada_QiYe_Spoor(Activity a) {
		super(a);
	}

	public void setDataList(JsonResult jsonResult) {
		setDatas(jsonResult);
	}
}
