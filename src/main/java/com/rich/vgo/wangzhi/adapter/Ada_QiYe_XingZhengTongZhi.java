/*
 * Lists notices on top of PTRAdapter, which supplies the items behind getItem. Each row keeps its
 * holder under the tag_list key and its notice under tag_data_innerdata1. One shared click
 * listener reads that notice back and passes it as the "innerdata" extra to ActSkip, which opens
 * the notice detail from ParentActivity.currAct.
 */
package com.rich.vgo.wangzhi.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rich.vgo.Data.NoticeInfo;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rq.vgo.yuxiao.view.PTRAdapter;

public class Ada_QiYe_XingZhengTongZhi extends PTRAdapter {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder h = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_xingzhengtongzhi, null);
			h = new Holder();
			Common.initViews(convertView, h, null);
			// Keyed tags let the holder and the row's item live on the same view without
			// overwriting each other.
			convertView.setTag(R.id.tag_list, h);
		} else {
			h = (Holder) convertView.getTag(R.id.tag_list);
		}
		NoticeInfo.noticeInfoData  item = (NoticeInfo.noticeInfoData) getItem(position);
		h.initData(item);
		// The item tag is reset on every bind, so a recycled row opens the notice it now shows,
		// not the one it showed before.
		convertView.setTag(R.id.tag_data_innerdata1, item);
		convertView.setOnClickListener(onItemClickListener);
		return convertView;
	}

	static class Holder {
		TextView tv_tongzhi_name;
		TextView tv_tongzhi_time;
		TextView tv_tongzhi_content;
		ImageView iv_faburen;
		public void initData(NoticeInfo.noticeInfoData noticeData) {
			// A null notice leaves the views unchanged, so a recycled row keeps the text and image
			// it showed before.
			if (noticeData != null) {
				tv_tongzhi_name.setText(noticeData.getTitle());
				tv_tongzhi_time.setText(Common.Time_shortToString(noticeData
						.getPubTime()));
				tv_tongzhi_content.setText(noticeData.getContent());
				ImageLoader.getInstance().displayImage(noticeData.getMidHead(),
						iv_faburen,Common.userOption);
			}
		}
	}
	
	
	View.OnClickListener onItemClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Object item = v.getTag(R.id.tag_data_innerdata1);
			Intent i=new Intent();
			// The tag must hold a noticeInfoData, since the cast runs before the extra is stored.
			i.putExtra("innerdata", (NoticeInfo.noticeInfoData)item);
			new ActSkip().go_QiYe_Notice_Detail_Fragment(ParentActivity.currAct, i);
		}
	};

}
