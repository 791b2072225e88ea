/*
 * Lists people from a follow relation in one of two modes, fixed by GuanZhuType at construction.
 * Each row shows a name, a title and an avatar, plus a follow button whose look depends on the
 * mode and on getIsBoth. Tapping the button sends a follow or cancel request through WebTool. When
 * the response status is 0, its Handler updates the shared user's care count, the row data and the
 * fragment's counters. Tapping elsewhere on the row logs an access and opens that person's
 * profile.
 */
package com.rich.vgo.wangzhi.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rich.vgo.Data.CareInfo;
import com.rich.vgo.Data.Datas;
import com.rich.vgo.R;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.ImageHelper;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.wangzhi.fragment.geren.GeRen_Fragment;
import com.rich.vgo.wangzhi.fragment.geren.GeRen_guanxi_Fragment;
import com.rich.vgo.wangzhi.fragment.geren.GeRen_guanxi_guanzhu_Fragment;

public class Ada_guanxi_guanzhu extends BaseAdapter {

	Activity activity;
	CareInfo careInfo = new CareInfo();
	/**
	 * Fixed for the adapter's lifetime; it decides which id a row uses (getUserId or getCaredId)
	 * and what the button does.
	 */
	GeRen_guanxi_Fragment.GuanZhuType type;

	public Ada_guanxi_guanzhu(Activity activity, GeRen_guanxi_Fragment.GuanZhuType type) {
		super();
		this.activity = activity;
		this.type = type;
	}

	public void setDataCareInfo(JsonResult jsonResult) {
		careInfo.initWithJsonResult(jsonResult);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return careInfo.careInfoDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return careInfo.careInfoDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Holder holder = null;
		if (view == null) {
			view = activity.getLayoutInflater().inflate(R.layout.item_guanzhu,
					null);
			holder = new Holder();
			Common.initViews(view, holder, null);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		holder.initData(position, view);
		return view;
	}

	class Holder {
		ImageView imgv_touxiang, btn_guanzhu;
		TextView tv_xingming, tv_zhiwu, tv_guanzhu;

		CareInfo.CareInfoData careInfoData;
		int position;

		public void initData(int position, View view) {
			Holder holder = (Holder) view.getTag();
			careInfoData = (CareInfo.CareInfoData) getItem(position);
			if (careInfoData != null) {

				// Visibility is reset on each bind because rows are reused; the switch below may
				// hide the button again.
				if (!GeRen_guanxi_Fragment.isSelfSee) {
					btn_guanzhu.setVisibility(View.GONE);
				} else {
					btn_guanzhu.setVisibility(View.VISIBLE);
				}
				switch (type) {
				case guanzhuwo:
					// In guanzhuwo mode, 0 shows the follow button and 1 hides it, while other
					// values leave the button as set above. In woguanzhu mode, 0 shows the cancel
					// button and any other value shows the mutual button.
					if (careInfoData.getIsBoth() == 0) {
						btn_guanzhu.setImageResource(R.drawable.btn_guanzhu);
						tv_guanzhu.setText("加关注");
					} else if (careInfoData.getIsBoth() == 1) {
						btn_guanzhu.setVisibility(View.GONE);
					}
					break;
				case woguanzhu:
					if (careInfoData.getIsBoth() == 0) {
						btn_guanzhu
								.setImageResource(R.drawable.btn_chanel_guanzhu);
						tv_guanzhu.setText("取消关注");
					} else {
						btn_guanzhu.setImageResource(R.drawable.btn_gz_both);
						tv_guanzhu.setText("互相关注");
					}
					break;
				}
				// The label copies the button's final visibility, so the two show or hide
				// together.
				tv_guanzhu.setVisibility(btn_guanzhu.getVisibility());
				tv_xingming.setText(careInfoData.getUsername());
				tv_zhiwu.setText(careInfoData.getTitle() == null ? ""
						: careInfoData.getTitle());
				ImageHelper.a0_getInstance().a1_loadImageFromUrl(
						careInfoData.getHead_h(),
						"" + String.valueOf(Ada_guanxi_guanzhu.class),
						imgv_touxiang);
				btn_guanzhu.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The Handler is created during the click, so it runs on the thread that
						// handled the click. Responses with a null obj are ignored.
						Handler handle = new Handler() {
							public void handleMessage(Message msg1) {
								super.handleMessage(msg1);
								if (msg1.obj != null) {
									JsonResult jsonResult1 = (JsonResult) msg1.obj;
									if (jsonResult1.getStatus() == 0) {
										switch (type) {
										case guanzhuwo:
											LogTool.p("已关注");
											com.rich.vgo.Data.Datas
													.getUserinfo()
													.setCareCount(
															com.rich.vgo.Data.Datas
																	.getUserinfo()
																	.getCareCount() + 1);
											// Setting 1 makes the next bind hide this row's
											// button.
											careInfoData.setIsBoth(1);
											notifyDataSetChanged();
											GeRen_guanxi_guanzhu_Fragment.setNums();
											break;
										case woguanzhu:
											LogTool.p("已取消关注");
											// Removes the item at the position this row was bound
											// with, then refreshes so later rows shift up.
											careInfo.careInfoDatas
													.remove(position);
											notifyDataSetChanged();
											GeRen_guanxi_guanzhu_Fragment.setNums();
											com.rich.vgo.Data.Datas
													.getUserinfo()
													.setCareCount(
															com.rich.vgo.Data.Datas
																	.getUserinfo()
																	.getCareCount() - 1);
											break;
										}

									} else {
										LogTool.p(jsonResult1.getErrorMessage());
									}
								}
							}
						};
						switch (type) {
						case guanzhuwo:
							// Following sends the row's user id with CareType.geren; cancelling
							// sends the cared id.
							WebTool.getIntance().care_insertCareInfo(
									careInfoData.getUserId(),
									WebTool.CareType.geren, handle);
							break;
						case woguanzhu:
							WebTool.getIntance().care_cancelCare(
									careInfoData.getCaredId(), handle);
							break;
						}
					}
				});

				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						switch (Ada_guanxi_guanzhu.this.type) {
						case guanzhuwo:
							WebTool.getIntance().access_insertAccessLog(
									careInfoData.getUserId(), null);
							new ActSkip().go_GeRenFragment(activity,
									GeRen_Fragment
											.getIntentByUserId(careInfoData
													.getUserId()));
							break;
						case woguanzhu:
							WebTool.getIntance().access_insertAccessLog(
									careInfoData.getCaredId(), null);
							new ActSkip().go_GeRenFragment(activity,
									GeRen_Fragment
											.getIntentByUserId(careInfoData
													.getCaredId()));
							break;
						}
					}
				});
			}
		}

	}
}
