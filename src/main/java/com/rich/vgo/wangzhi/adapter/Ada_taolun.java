/*
 * Shows a fixed list of ten discussion rows with no backing data. A tap on a row opens the
 * discussion content screen, and a long press opens a dialog whose two buttons share the row click
 * listener. That listener tells the cases apart by comparing the clicked view with the dialog's
 * buttons: either button dismisses the dialog, and any other view navigates.
 */
package com.rich.vgo.wangzhi.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.rich.vgo.R;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.LogTool;

public class Ada_taolun extends BaseAdapter {

	Activity activity;
	public Ada_taolun(Activity activity) {
		super();
		this.activity = activity;
	}
	
	
	@Override
	public int getCount() {
		return 10;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Rows carry no data, so a recycled view is returned as it is; listeners are attached only
		// when a view is inflated.
		if(view == null){
			view = activity.getLayoutInflater().inflate(R.layout.item_taolun, null);
			view.setOnClickListener(onClickListener);
			view.setOnLongClickListener(onLongClickListener);
		}
		return view;
	}

	
	Dialog dialog_jujue;
	Button btn_jujue_dialog;
	Button btn_quxiao_dialog;
	View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
		
		@Override
		public boolean onLongClick(View v) {
			showJuJueDialog();
			return true;
		}
	};
	View.OnClickListener onClickListener= new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {

			if(!v.equals(btn_jujue_dialog) && !v.equals(btn_quxiao_dialog)){
				new ActSkip().go_TaoLunNeiRongFragment(activity, null);
			} else {
				if(btn_jujue_dialog != null){
					dialog_jujue.dismiss();
				}
			}
		}
	};
	public void showJuJueDialog() {
		try {
			// Any dialog still showing is dismissed before a new one is built. The button fields
			// are replaced, so the shared listener compares against the current dialog's buttons.
			if(dialog_jujue != null && dialog_jujue.isShowing()){
				dialog_jujue.dismiss();
			}
			dialog_jujue = new Dialog(activity, R.style.theme_dialog_nobg);
			dialog_jujue.setContentView(R.layout.dialog_jujue);
			btn_jujue_dialog = (Button) dialog_jujue.findViewById(R.id.btn_jujue);
			btn_quxiao_dialog = (Button) dialog_jujue.findViewById(R.id.btn_quxiao);
			btn_jujue_dialog.setOnClickListener(onClickListener);
			btn_quxiao_dialog.setOnClickListener(onClickListener);
			dialog_jujue.show();
		} catch (Exception e) {
			LogTool.ex(e);
		}
	}
}
