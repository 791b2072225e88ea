package com.rich.vgo.wangzhi.adapter;

import android.app.Activity;

import com.rich.vgo.parent.ParentSimpleAdapter;

/**
 * 讨论内容列表（TaoLunNeiRongFragment），按控件名放入数据
 */
public class Ada_taolun_neirong extends ParentSimpleAdapter {

	public Ada_taolun_neirong(Activity activity) {
		super(activity);
	}
}
