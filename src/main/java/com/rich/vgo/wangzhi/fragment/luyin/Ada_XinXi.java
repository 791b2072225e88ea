/*
 * Displays one row per conversation from a QueryDialogueInfo list. initView inflates the
 * item_xinxi row and keeps its child views in a Holder stored as the view tag. initViewData reads
 * that tag back to fill the text, avatar and unread badge for a position, so it needs a view built
 * by initView.
 */
package com.rich.vgo.wangzhi.fragment.luyin;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rich.vgo.Data.Type;
import com.rich.vgo.Data.UserInfo;
import com.rich.vgo.Data.xinxi.QueryDialogueInfo;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentListAdapter;
import com.rich.vgo.tool.Common;
import com.rq.vgo.yuxiao.secondedition.qixin.BiaoQing;

public class Ada_XinXi extends ParentListAdapter {
	/**
	 * Starts as a fresh instance so getItem and getCount have an object to read before setData is
	 * first called.
	 */
	QueryDialogueInfo queryDialogueInfo = new QueryDialogueInfo();

	public Ada_XinXi(Activity activity) {
		super(activity);
	}

	public void setData(QueryDialogueInfo queryDialogueInfo) {
		this.queryDialogueInfo = queryDialogueInfo;
	}

	@Override
	public ParentListData getItem(int position) {
		return queryDialogueInfo.datas.get(position);
	}

	@Override
	public int getCount() {
		return queryDialogueInfo.datas.size();
	}

	@Override
	public View initView(int position) {
		View view = activity.getLayoutInflater().inflate(
				R.layout.item_xinxi,
				null);
		Holder holder = new Holder();
		Common.initViews(view, holder, null);
		view.setTag(holder);
		return view;
	}

	
	QueryDialogueInfo.InnerData innerData;
	
	@Override
	public void initViewData(int position, View convertView) {
		Holder holder = (Holder) convertView.getTag();
		
		innerData = (QueryDialogueInfo.InnerData)getItem(position);
		// Keeps the bound item on the row under a fixed tag key, so code that holds only the view
		// can recover the conversation.
		convertView.setTag(167772160, innerData);
		holder.tv_content.setText(BiaoQing.getIntance().getSpanString(innerData.getContent(), true));
		holder.tv_mingcheng.setText(innerData.getOtherName());
		holder.tv_time.setText(Common.Time_LongToString(innerData.getTime()));
		loadImage(UserInfo.getHead_Type(innerData.getOtherHead(), Type.touxiang_da), holder.img_touxiang);
		
		// The badge shows only for a count above zero; zero or a negative count hides it, but its
		// text is still set below.
		int count = Integer.valueOf(innerData.getCount());
		if(count > 0) {
			holder.tv_count.setVisibility(View.VISIBLE);
		}else{
			holder.tv_count.setVisibility(View.GONE);
		}
		holder.tv_count.setText("" + innerData.getCount());
	}

	class Holder {
		ImageView img_touxiang;
		TextView tv_content;
		TextView tv_count;
		TextView tv_mingcheng;
		TextView tv_time;
	}

}
