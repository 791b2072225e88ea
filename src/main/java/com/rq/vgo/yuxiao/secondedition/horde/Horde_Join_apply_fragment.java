/*
 * Screen where the user writes a request to join a horde and sends it. Setup reads a Runnable
 * callback from the intent data and the horde from the fragment arguments, and it closes the
 * screen if the callback is missing. The title's right button checks the horde and the text, then
 * sends the request through HandlerHelper. On a result it runs the callback, shows a toast and
 * finishes the activity.
 */
package com.rq.vgo.yuxiao.secondedition.horde;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rich.vgo.App;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.WebTool;
import com.rq.vgo.yuxiao.secondedition.data.HandlerHelper;
import com.rq.vgo.yuxiao.secondedition.data.HordeListInfo;

public class Horde_Join_apply_fragment extends ParentFragment {

	// XXX 变量引用
	HordeListInfo hordeListInfo;
	Runnable result;

	// XXX UI变量
	ImageView iv_com_logo;
	TextView tv_com_name, tv_member, tv_createtime, tv_content;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_horde_join_app, container, false);

		// Views are set up before the UI data, because initUiData writes into the text and image
		// views.
		initViews();
		initUiData();
		initListener();

		return parent;
	}

	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		// Sending needs both the horde from the arguments and non-empty request text; otherwise a
		// toast explains the problem and nothing is sent.
		if (v == btn_title_right) {
			if (hordeListInfo == null) {
				showToast("参数错误，请返回重试");
				return;
			}

			final String s = tv_content.getText().toString();
			if (TextUtils.isEmpty(s)) {
				showToast("请填写申请信息");
				return;
			}

			// OnFire sends the request with the horde's circleId and id truncated to int and the
			// text read at click time. onResult runs only after that, and it calls the callback
			// before finishing the activity.
			new HandlerHelper().addFire("appky", new HandlerHelper.Fire() {

				@Override
				public void onResult(JsonResult jsonResult) {
					if (result != null)
						result.run();
					showToast("申请成功");
					getActivity().finish();
				}

				@Override
				public int OnFire(Handler handler) {
					return WebTool.getIntance().busi_hordeAttestInsert((int) (hordeListInfo.circleId), (int) (hordeListInfo.id), s, handler);
				}
			});
		}
	}

	@Override
	public void initViews() {
		super.initViews();
		setTitle("申请加入");
		setRigthBtnText("申请");
	}

	@Override
	public void initUiData() {
		super.initUiData();
		// The callback is required. Without it the screen shows a toast and closes before the
		// horde arguments are read.
		result = (Runnable) App.getIntentData(getActivity());
		if (result == null) {
			showToast("参数错误");
			getActivity().finish();
		} else {
			hordeListInfo = (HordeListInfo) getArguments().getSerializable("HordeInfo");

			if (hordeListInfo != null) {
				ImageLoader.getInstance().displayImage("drawable://" + String.valueOf(Horde_cover_fragment.coverMap.get(hordeListInfo.hordeImageBack)),
						iv_com_logo);
				tv_com_name.setText(hordeListInfo.hordeName);
				tv_member.setText("成员企业 " + (int) (hordeListInfo.statisticsMember));
				tv_createtime.setText("创建时间：" + Common.Time_ToString(hordeListInfo.createTime));
			}
		}
	}

}
