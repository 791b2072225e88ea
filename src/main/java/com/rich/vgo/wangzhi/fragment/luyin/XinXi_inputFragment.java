package com.rich.vgo.wangzhi.fragment.luyin;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

/**
 * 私信（第一版）的底部输入栏，与 V聊 的输入栏相同，表情页用本包的适配器
 */
public class XinXi_inputFragment extends com.rq.vgo.yuxiao.secondedition.qixin.XinXi_inputFragment {

	@Override
	protected PagerAdapter newBiaoQingAdapter(ViewPager viewPager) {
		return new Xinxi_input_biaoqing_Adapter(this, viewPager);
	}
}
