/*
 * Turns a QueryQiXinInfo's item list into conversation rows. initView inflates a row and attaches
 * a Holder as its tag. initViewData reads that Holder back and shows the item's update text with
 * emoji drawn, its title, its formatted update time, a rounded avatar and an unread badge. setData
 * only swaps the source list and does not refresh the view.
 */
package com.rq.vgo.yuxiao.secondedition.qixin;

import android.app.Activity;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rich.vgo.Data.Type;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentListAdapter;
import com.rich.vgo.tool.Common;
import com.rq.vgo.yuxiao.secondedition.data.QueryQiXinInfo;

public class Ada_Qixin extends ParentListAdapter {
	QueryQiXinInfo queryDialogueInfo=new QueryQiXinInfo();

	public Ada_Qixin(Activity activity) {
		super(activity);
	}

	public void setData(QueryQiXinInfo queryDialogueInfo) {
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
		View view=activity.getLayoutInflater().inflate(R.layout.item_xinxi, null);
		Holder holder=new Holder();
		Common.initViews(view, holder, null);
		view.setTag(holder);
		return view;
	}

	@Override
	public void initViewData(int position, View convertView) {
		Holder holder=(Holder)convertView.getTag();
		
	    innerData=(QueryQiXinInfo.InnerData) getItem(position);
	    // Keeps the bound item on the row under a separate keyed tag, so the Holder stays under
	    // the plain tag.
	    convertView.setTag(167772160,innerData);
		// Passing true makes BiaoQing draw each emoji as a bitmap scaled to scaleBiaoqingSize
		// instead of at the drawable's own size.
		Spanned spanneds =BiaoQing.getIntance().getSpanString(innerData.getUpdateContent(),true);
		holder.tv_content.setText(spanneds);
		holder.tv_mingcheng.setText(innerData.getTalkTitle());
		holder.tv_time.setText(Common.Time_ToString(innerData.getUpdateTime()));
		
		ImageLoader.getInstance().displayImage(Common.displayPicUrl(innerData.getCreateUserHead(), Type.touxiang_da), holder.img_touxiang,
				Common.getDisplayImageOptionsWithRoundCorner(R.drawable.list_touxiang, 10));
		

		// The count is cast to int. The badge shows only for a positive count, but its text is
		// written even while it is hidden.
		int qixincout=(int)innerData.getNotReadCount();
		if(qixincout>0){
			holder.tv_count.setVisibility(View.VISIBLE);
		}else{
			holder.tv_count.setVisibility(View.GONE);
		}
		holder.tv_count.setText(""+(int)innerData.getNotReadCount());
	}

	QueryQiXinInfo.InnerData innerData;
	class Holder {
		TextView tv_mingcheng,tv_time,tv_content,tv_count;
		ImageView img_touxiang;


		
	}

}
