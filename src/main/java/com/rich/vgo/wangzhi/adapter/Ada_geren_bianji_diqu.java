/*
 * Shows one level of a tree of Address nodes as a list so the user can walk down and pick a node
 * with no children. Rows are the children of the current node. Tapping a row with children makes
 * it the current node, while tapping a leaf passes it to the OnChooseListener. backPressed walks
 * back up through each node's parent.
 */
package com.rich.vgo.wangzhi.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rich.vgo.R;
import com.rich.vgo.parent.ParentListAdapter;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.wangzhi.adapter.LocList.MyXMlParser.Address;

public class Ada_geren_bianji_diqu extends ParentListAdapter {

	/**
	 * currentAddress starts at rootAddress and is the only state that changes; getCount, getItem
	 * and the row click all read it, so each change is followed by notifyDataSetChanged.
	 */
	Address currentAddress, rootAddress = Address.getAddress();
	OnChooseListener onChooseListener;
	public Ada_geren_bianji_diqu(Activity activity) {
		super(activity);
		currentAddress = rootAddress;
	}

	@Override
	public int getCount() {
		return currentAddress.getChildren().size();
	}

	@Override
	public ParentListData getItem(int position) {
		return currentAddress.getChildren().get(position);
	}

	@Override
	public View initView(int position) {
		View view = activity.getLayoutInflater().inflate(R.layout.item_diqu, null);
		final Holder holder = new Holder();
		Common.initViews(view, holder, null);
		view.setTag(holder);
		// The row's Address is stored under key 0x0A000000 so the shared click listener can read
		// it back from the clicked view alone.
		view.setTag(0x0A000000, getItem(position));
		view.setOnClickListener(onClickListener);
		return view;
	}

	@Override
	public void initViewData(int position, View view) {
		final Holder holder = (Holder) view.getTag();
		final Address address = (Address) getItem(position);
		holder.tv_name.setText(address.getName());
		if(address.getChildren().size() > 0){
			holder.img_more.setVisibility(View.VISIBLE);
		}else{
			holder.img_more.setVisibility(View.GONE);
		}
		final int currentPosition = position;
		// A single row gets table_clicked; otherwise, e.g. with 3 rows, position 0 gets
		// bg_table_top, 2 gets bg_table_bottom and 1 gets bg_table_middle.
		int c = 0;
		int count = getCount();
		if (count == 1) {
			c = (R.drawable.table_clicked);
		} else if (currentPosition == 0) {
			c = (R.drawable.bg_table_top);
		} else if (currentPosition == getCount() - 1) {
			c = (R.drawable.bg_table_bottom);
		} else {
			c = (R.drawable.bg_table_middle);
		}
		view.setBackgroundResource(c);
	}

	class Holder {
		TextView tv_name;
		ImageView img_more;
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Address address = null;
			try {
				address = (Address) v.getTag(0x0A000000);
				if(address.getChildren().size()>0){
					currentAddress = address;
					notifyDataSetChanged();
				}else{
					if(onChooseListener != null){
						onChooseListener.onChoose(address);
					}
				}
			} catch (Exception e) {
				LogTool.ex(e);
			}
		}
	};
	/**
	 * Returns true when it handled back by moving one level up; at the root, or when the current
	 * name is empty, it returns false so the caller handles back.
	 */
	public boolean backPressed() {
		if(currentAddress == rootAddress || currentAddress.getName().length()<1){
			return false;
		}else{
			currentAddress = currentAddress.parent;
			notifyDataSetChanged();
			return true;
		}
	}
	public void setOnChooseListener(OnChooseListener onChooseListener) {
		this.onChooseListener = onChooseListener;
	}
	
	public interface OnChooseListener {
		public void onChoose(Address address);
	}
}
