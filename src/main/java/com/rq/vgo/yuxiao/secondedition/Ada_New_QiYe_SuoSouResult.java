package com.rq.vgo.yuxiao.secondedition;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rich.vgo.Data.CompanyInfo;
import com.rich.vgo.Data.InvatationInfo;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;

import java.util.ArrayList;

public class Ada_New_QiYe_SuoSouResult extends BaseAdapter {
	ArrayList<CompanyInfo> comDatas = new ArrayList<CompanyInfo>();
	ArrayList<InvatationInfo> invDatas = new ArrayList<InvatationInfo>();
	Activity activity;
	public static int Show_Type = 0;
	public static int Type_QiYe = 1;
	public static int Type_Inv = 2;
	public void setQiyeSearchListData(
			ArrayList<CompanyInfo> Datas){
		this.comDatas = Datas;
		notifyDataSetChanged();
	}
	
	public void setInvListData(
			ArrayList<InvatationInfo> Datas){
		if(Datas !=null){
			Datas.clear();
		}
		this.invDatas = Datas;
		notifyDataSetChanged();
	}
	
	public void AddInvDataItem(
			InvatationInfo Data){
		invDatas.add(Data);
		notifyDataSetChanged();
	}
	
	public void SetShowType(int type){
		Show_Type = type;
		notifyDataSetChanged();
	}
	
	public void setInvListNull(){
		invDatas = null;
		notifyDataSetChanged();
	}
	
	public Ada_New_QiYe_SuoSouResult(Activity activity){
		this.activity = activity;
		options = Common
				.getDisplayImageOptions(R.drawable.icon_new_company_head);// 默认头像
	}

	@Override
	public int getCount() {
		int num =0;
		switch (Show_Type) {
		case 0:num = 0;break;
		case 1:
			if(comDatas !=null)
				num = comDatas.size();
			break;
		case 2:
			if(invDatas !=null){
				Log.i("invDatas  size", "invDatas  size===="+invDatas.size());
				num =invDatas.size();
			}
			break;
		}
		return num;
	}

	@Override
	public Object getItem(int position) {
		Object num =null;
		switch (Show_Type) {
		case 0:;break;
		case 1:
			num = comDatas.get(position);
			break;
		case 2:
			Log.i("invDatas", ""+invDatas.get(position));
			num = invDatas.get(position);
			break;
		}
		return num;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = activity.getLayoutInflater().inflate(
					R.layout.item_new_qiye_sousuo_list, null);
			Common.initViews(convertView, holder, null);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.initData(position, convertView);
		return convertView;
	}

	class Holder {
		TextView tv_com_name, tv_createtime,tv_result,tv_msg;
		Button btn_join, btn_chuli;
		View rl_btn;
		ImageView iv_com_logo;
		CompanyInfo currentComData;
		InvatationInfo currentInvData;
		int position;
		int acceptInv;//接收邀请加入
		int refuseInv;//拒绝邀请加入
		int cancelJoinApp;//取消申请加入企业
		int joinApp;//申请加入企业
		public void initData(int position, View v) {
			final Holder holder = (Holder) v.getTag();
			this.position = position;
			if(Show_Type==Type_QiYe){
				rl_btn.setVisibility(View.GONE);
				btn_join.setVisibility(View.VISIBLE);
				currentComData=(CompanyInfo) getItem(position);
				if(currentComData == null)
					return;
				tv_createtime.setText(currentComData
						.getIndustry());
				tv_com_name.setText(currentComData.getComName());
				ImageLoader.getInstance().displayImage(
						currentComData.getLogo(), iv_com_logo,
						options, Common.imageCompanyListener);
				final Handler handler =new Handler(){
					public void handleMessage(Message msg) {
						ParentActivity.hideWaitIngDialog();
						if(msg.obj!=null){
							JsonResult jsonresult = (JsonResult) msg.obj;
							if(msg.what==joinApp){
								if(jsonresult.getStatus()==0){
									LogTool.p("申请成功，请等待审核");
								}else{
									LogTool.p(jsonresult.getErrorMessage());
								}
							}
						}
					};
				};
				btn_chuli.setText("申请加入");
				btn_chuli.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 申请加入企业
						ParentActivity.showWaitDialog(0);
						joinApp = WebTool.getIntance().company_joinApp(currentComData.getComId(), "", handler);
					}
				});
				
				
				
					btn_join.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent();
							intent.putExtra("position", position);
							new ActSkip().go_QiYe_Detail(activity, intent);
						}
					});
			}else if(Show_Type==Type_Inv){
				rl_btn.setVisibility(View.VISIBLE);
				btn_join.setVisibility(View.GONE);
				currentInvData= (InvatationInfo) getItem(position);
				if(currentInvData ==null)
					return;
				iv_com_logo.setImageResource(R.drawable.icon_new_company_head);
				Log.i("currentInvData", "currentInvData===="+currentInvData.getInvType());
				if(currentInvData.getInvType()==1){
					tv_msg.setText("邀请你加入企业");
					// tv_createtime 时间
					tv_createtime.setText(Common.Time_shortToString(currentInvData.getInvTime()));
					tv_com_name.setText(currentInvData.getComName());
					
				}else if(currentInvData.getInvType()==2){
					tv_msg.setText("已提交申请");
					tv_createtime.setText(Common.Time_shortToString(currentInvData.getAppTime()));
					tv_com_name.setText(currentInvData.getComName());
					btn_chuli.setText("撤销");
				}
				final Handler handler = new Handler(){
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						
						ParentActivity.hideWaitIngDialog();
						if(msg.obj!=null){
							JsonResult jsonResult =  (JsonResult) msg.obj;
							if(msg.what==cancelJoinApp){
								//取消申请加入企业
								if(jsonResult.getStatus()==0){
									holder.btn_chuli.setVisibility(View.GONE);
									tv_result.setText("已撤销");
								}else{
									ParentActivity.showToast("撤销失败");
								}
							//接收邀请加入
							}else if (msg.what ==acceptInv){
								if(jsonResult.getStatus()==0){
									holder.btn_chuli.setVisibility(View.GONE);
									tv_result.setText("已接受");
								}else{
									ParentActivity.showToast("处理失败");
								}
							//拒绝邀请加入
							}else if(msg.what ==refuseInv){
								if(jsonResult.getStatus()==0){
									holder.btn_chuli.setVisibility(View.GONE);
									tv_result.setText("已拒绝");
								}else{
									ParentActivity.showToast("处理失败");
								}
							}
						}
						
					}
				};
				btn_chuli.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if(currentInvData.getInvType()==1){
							// 接受或拒绝邀请加入
							new AlertDialog.Builder(activity)
							.setTitle("来自"+currentInvData.getComName()+"的邀请")
							.setMessage(
									"接受或拒绝来自"+currentInvData.getComName()+"的邀请")
							.setPositiveButton("接受",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											ParentActivity.showWaitDialog(0);
											acceptInv = WebTool.getIntance().company_acceptInv(currentInvData.getInviteId(), handler);
										}
									})
							.setNegativeButton("拒绝",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											ParentActivity.showWaitDialog(0);
											refuseInv = WebTool.getIntance().company_refuseInv(currentInvData.getInviteId(), handler);
										}
									}).show();
							
						}else if(currentInvData.getInvType()==2){
							// 撤销申请企业
							cancelJoinApp = WebTool.getIntance().company_cancelJoinApp(currentInvData.getAppId(), handler);
						}
						
					}
				});
			}
		}
		
	}
	DisplayImageOptions options;
}
