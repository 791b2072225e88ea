package com.rich.vgo.wangzhi.adapter.Renwu;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.rich.vgo.parent.ParentSimpleAdapter;

/**
 * 子任务列表：名称、负责人、人数、执行人、起止时间（数据由 RenWu_ZiRenwu_LiebiaoFragment 按控件名放入）
 */
public class Ada_renwu_zirenwu_liebiao extends ParentSimpleAdapter {

	public static final String s_tv_zhixingren = "tv_zhixingren";
	public static final String s_re_zhixingren = "re_zhixingren";

	public Ada_renwu_zirenwu_liebiao(Activity activity) {
		super(activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// 没有执行人时隐藏执行人一行
		View re_zhixingren = getChildView_byId(view, s_re_zhixingren);
		if (re_zhixingren != null) {
			Object zhixingren = getItem(position).get(s_tv_zhixingren);
			re_zhixingren.setVisibility(zhixingren == null || zhixingren.toString().length() < 1
					? View.GONE : View.VISIBLE);
		}
		return view;
	}
}
