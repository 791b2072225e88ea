/*
 * Shows a menu of three entries and a badge holding a pending count. onCreateView builds the views
 * and then fetches the count from task_countTaskDealCount. The badge is shown only when the result
 * is positive. Taps on the entries are reported as a ClickType through a listener set by
 * setClickListener. When no listener is set, taps do nothing.
 */
package com.rich.vgo.wangzhi.fragment.renwu;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;

public class RenWu_gengduoFragment extends ParentFragment {

	View re_huizhi;
	View re_richeng;
	View re_sousuo;
	TextView tv_huizhi_num;
	/**
	 * Host-supplied callback, typed with this fragment's own OnClickListener interface below
	 * rather than View's.
	 */
	OnClickListener clickListener;
	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_renwu_gengduo, container, false);
		initViews();
		// initUiData runs only here, before initListener, so the badge loads only when the view is
		// created.
		initUiData();
		initListener();
		return parent;
	}

	/* (non-Javadoc)
	 * @see com.rich.vgo.parent.ParentFragment#initViews()
	 */
	@Override
	public void initViews() {
		super.initViews();
		Common.initViews(parent, this,onClickListener);
		// Made non-clickable so the badge does not consume touches itself.
		tv_huizhi_num.setClickable(false);
	}
	
	@Override
	public void initUiData() {
		super.initUiData();
		initTaskDealCount();
	}
	
	public void initTaskDealCount() {
		// The badge is hidden first so an old count is not shown while the request runs.
		tv_huizhi_num.setVisibility(View.GONE);
		showWaitDialog(0);
		WebTool.getIntance().task_countTaskDealCount(1, new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				hideWaitIngDialog();
				try {
					JsonResult jsonResult = (JsonResult)msg.obj;
					int count = jsonResult.getResultInt();
					// A count of zero or less hides the badge, while e.g. 3 shows "3". Parse or
					// cast errors are logged, and the badge stays hidden.
					if (count > 0) {
						tv_huizhi_num.setVisibility(View.VISIBLE);
						tv_huizhi_num.setText(count + "");
					}else {
						tv_huizhi_num.setVisibility(View.GONE);   
					}
				} catch (Exception e) {
					LogTool.ex(e);
				}
			};
		});
		
	}
	
	
	/* (non-Javadoc)
	 * @see com.rich.vgo.parent.ParentFragment#OnClick_my(android.view.View)
	 */
	@Override
	public void OnClick_my(View v) {
		// Each entry maps to one ClickType, and any other view is ignored.
		super.OnClick_my(v);
		if (v.equals(re_huizhi)) {
			if (clickListener != null) {
				clickListener.onClick(v, ClickType.huizhi);
			}
		}else if (v.equals(re_richeng)) {
			if (clickListener != null) {
				clickListener.onClick(v, ClickType.richeng);
			}
		}else if (v.equals(re_sousuo)) {
			if (clickListener != null) {
				clickListener.onClick(v, ClickType.sousuo);
			}
		}
	}
	
	public enum ClickType{
		huizhi,richeng,sousuo
	}
	
	public static interface OnClickListener{
		public void onClick(View view ,ClickType type);
	}
	
	
	public void setClickListener(OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

}
