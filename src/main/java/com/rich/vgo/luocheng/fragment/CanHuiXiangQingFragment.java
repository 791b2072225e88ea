/*
 * Shows one activity's detail page. On view creation it shows a wait dialog and registers a
 * HandlerHelper request that fetches the activity record for the id argument. The result callback
 * fills the title, the sign-up and activity time labels, the address, an HTML description in a
 * WebView and an attachment list. A null result only sets a failure title, and the wait dialog is
 * hidden at the end of the callback in both branches. HuoDongXiangQingFragment creates this
 * fragment and supplies the id.
 */
package com.rich.vgo.luocheng.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.rich.vgo.Data.ActivityAttestFind;
import com.rich.vgo.R;
import com.rich.vgo.lc.adapter.XiangQingAttchUrl;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.WebTool;
import com.rq.vgo.yuxiao.secondedition.data.HandlerHelper;

import java.util.ArrayList;

public class CanHuiXiangQingFragment extends ParentFragment {
	TextView xiangqing_title;
	TextView tv_address;
	View xiangqing_loca;
	TextView xiangqing_baoming_end;
	TextView  huodong_baoming_end;
	TextView huodong_baoming_start;
	WebView xiangqing_shuoming;
	ListView fujian_lv;
	/**
	 * Attachment entries parsed from the response's activityAttach list and handed to
	 * XiangQingAttchUrl; their count decides whether tv_null is shown.
	 */
	ArrayList<ActivityAttestFind.activityAttach> attachList = new ArrayList<ActivityAttestFind.activityAttach>();
	ArrayList<ActivityAttestFind.dataList> dataList  = new ArrayList<ActivityAttestFind.dataList>();
	TextView  tv_null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.canhuixiangqing, container,false);
		initViews();
		initUiData();
		return parent;
	}
	@Override
	public void initViews() {
		super.initViews();
	}
	@Override
	public void initUiData() {
		super.initUiData();
		ParentActivity.showWaitDialog(0);
		new HandlerHelper().addFire("xiangqing", new HandlerHelper.Fire() {
			
			@Override
			public void onResult(JsonResult result) {
				if(result!=null){
				    ActivityAttestFind info = new ActivityAttestFind();
					Common.initFieldByHashMap(info, result.getResult());
					Common.initFieldByHashMaps(attachList, ActivityAttestFind.activityAttach.class, result.getDataList("activityAttach"));
					Common.initFieldByHashMaps(dataList, ActivityAttestFind.dataList.class, result.getDataList("dataList"));
					xiangqing_title.setText(info.activityTitle.toString());
					// Current time in whole seconds: the long division truncates before the value
					// widens to double. The sign-up and activity end stamps are compared against
					// it as seconds.
					double time = System.currentTimeMillis()/1000;
					if(info.activitySignEnd < time){
						// Keeps only the text before the first space of the formatted stamp and
						// appends the ended marker; the else branch prints the same text without
						// the marker.
						xiangqing_baoming_end.setText("报名结束时间 :"+Common.Time_shortToString(Double.valueOf(info.activitySignEnd)).split(" ")[0] + " "+"已结束");
						}else{
						xiangqing_baoming_end.setText("报名结束时间 :"+Common.Time_shortToString(Double.valueOf(info.activitySignEnd)).split(" ")[0]);
					}
					if(info.activityTimeEnd < time){
						huodong_baoming_end.setText("活动结束时间 :"+Common.Time_LongToString(Double.valueOf(info.activityTimeEnd))+" "+"已结束");
						}else{
						huodong_baoming_end.setText("活动结束时间 :"+Common.Time_LongToString(Double.valueOf(info.activityTimeEnd)));
						}
					    // The start label is left untouched when the formatted start time is
					    // empty.
					    if(!TextUtils.isEmpty(Common.Time_LongToString(Double.valueOf(info.activityTimeStart)))){
					      huodong_baoming_start.setText("活动开始时间 :"+Common.Time_LongToString(Double.valueOf(info.activityTimeStart)));
					    }
					if(TextUtils.isEmpty(info.activityAddress.toString())){
					    tv_address.setText("没有地点");
					}else{
				 	    tv_address.setText(info.activityAddress.toString());
					}
					if(TextUtils.isEmpty(info.activityRemark.toString())){
						xiangqing_shuoming.loadData("暂无活动说明", "text/html; charset=UTF-8", null);
					}else{
				 	    xiangqing_shuoming.
				 	    loadData(info.activityRemark.toString(), "text/html; charset=UTF-8", null);
					}
					fujian_lv.setAdapter(new XiangQingAttchUrl(attachList, getActivity()));
					// tv_null is only made visible here and never hidden, so it appears only when
					// the response brought no attachments.
					if(attachList.size()==0){
					tv_null.setVisibility(View.VISIBLE);}
				}else{
					xiangqing_title.setText("获取失败");
				}
				ParentActivity.hideWaitIngDialog();
			}
			
			@Override
			public int OnFire(Handler handler) {
				// Requests page 1 with 10 rows for the activity id that the host put into the
				// arguments bundle; -1 and an empty string fill the remaining parameters as they
				// stand.
				return WebTool.getIntance().ActivityAttest_find(getArguments().getInt("id")
						, -1,"", 1, 10, handler);
			}
		});
	}
	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		if(v == xiangqing_loca){
			
		}else if(v == tv_address){
			
		}
	}
}
