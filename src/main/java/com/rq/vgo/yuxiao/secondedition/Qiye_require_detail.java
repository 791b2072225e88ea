/*
 * Shows a company demand and lets another company reply to it. initUiData reads "demandId" (0 if
 * absent) and registers a HandlerHelper fire. The fire requests the demand, copies the "demand"
 * map into demandInfo, fills the texts and closes the wait dialog. The send button is hidden in
 * initViews and only the response handler can show it. Tapping it opens the message-send screen
 * with a callback that posts the typed content as a reply.
 */
package com.rq.vgo.yuxiao.secondedition;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.rich.vgo.App;
import com.rich.vgo.Data.Datas;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.WebTool;
import com.rq.vgo.yuxiao.secondedition.data.DemandInfo;
import com.rq.vgo.yuxiao.secondedition.data.HandlerHelper;

import java.util.HashMap;

public class Qiye_require_detail extends ParentFragment {
	TextView tv_name, tv_content, tv_status, tv_begin, tv_end;
	DemandInfo demandInfo = new DemandInfo();
	Button btn_send;
	int demandId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_qiye_require_detail, container, false);
		initViews();
		initUiData();
		initListener();
		return parent;
	}

	@Override
	public void initViews() {
		super.initViews();
		setTitle("需求");
		// Hidden until the response shows the demand can still be answered.
		btn_send.setVisibility(View.GONE);
	}

	@Override
	public void initUiData() {
		super.initUiData();
		demandId = getArguments().getInt("demandId", 0);
		new HandlerHelper().addFire("require", new HandlerHelper.Fire() {

			@SuppressWarnings("unchecked")
			@Override
			public void onResult(JsonResult result) {
				Common.initFieldByHashMap(demandInfo, (HashMap<String, Object>) result.getResult().get("demand"));
				tv_name.setText(demandInfo.demandTitle);
				tv_content.setText(demandInfo.demandContent);
				tv_begin.setText(Common.Time_shortToString(demandInfo.demandStart));
				tv_end.setText(Common.Time_shortToString(demandInfo.demandEnd));
				// Status codes map to labels: 1 is bidding in progress (red text), 0 is not
				// started, 2 is awarded and 3 is stopped. Any other value leaves the label empty.
				int status = (int) demandInfo.demandStatus;
				String statue = "";
				if (status == 1) {
					statue = "招标中";
					tv_status.setTextColor(getActivity().getResources().getColor(R.color.qiye_require_red));
				} else if (status == 0) {
					statue = "未开始";
					// The send button appears only while the status is 0, and only for users whose
					// company is not the one that posted the demand.
					if (demandInfo.comId != Datas.getUserinfo().getComId())
						btn_send.setVisibility(View.VISIBLE);
				} else if (status == 2) {
					statue = "已中标";
				} else if (status == 3) {
					statue = "已停止";
				}
				tv_status.setText(statue);
				// Closes the dialog opened in OnFire once the fields are filled.
				ParentActivity.hideWaitIngDialog();
			}

			@Override
			public int OnFire(Handler handler) {
				ParentActivity.showWaitDialog(0);
				return WebTool.getIntance().buzi_demandFindByid(demandId, handler);
			}
		});

	}

	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		if (v.getId() == R.id.btn_send) {
			// Carries the callback to the send screen through the intent built by App.getIntent.
			Qiye_center_message_send_fragment.BackData back = new Qiye_center_message_send_fragment.BackData(); // 可回数据的传入类型
			back.inc = new Qiye_center_message_send_fragment.BackInc() {
				// Runs with the send screen's intent and activity, and reads the reply text from
				// the intent's "content" extra.
				public void run(final Intent intent, final Activity activity) {
					new HandlerHelper().addFire("insert", new HandlerHelper.Fire() {

						@Override
						public void onResult(JsonResult result) {
							// On success the send screen is closed and a confirmation toast is
							// shown.
							activity.finish();
							ParentActivity.showToast("提交成功");
						}

						@Override
						public int OnFire(Handler handler) {
							ParentActivity.showWaitDialog(0);
							return WebTool.getIntance().buzi_demandReplyInsert(demandId, intent.getStringExtra("content"), handler);
						}
					});
				}
			};
			new ActSkip().goFragment(getActivity(), App.getIntent(back), new Qiye_center_message_send_fragment());
		}
	}

}
