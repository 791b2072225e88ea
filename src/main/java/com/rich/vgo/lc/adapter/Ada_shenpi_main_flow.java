/*
 * Pull-to-refresh adapter for approval entries. Before any list is stored, setVerifyCopy runs
 * Common.initFieldByHashMaps on each item so its copy-recipient list is ready when rows are drawn.
 * Each row then shows the title, approval type, receiver, creation time, status, the copy
 * recipients joined by commas, and the creator's avatar.
 */
package com.rich.vgo.lc.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rich.vgo.Data.ShenPiFindInfo;
import com.rich.vgo.Data.Type;
import com.rich.vgo.R;
import com.rich.vgo.tool.Common;
import com.rq.vgo.yuxiao.view.PTRAdapter;
import com.rq.vgo.yuxiao.view.RoundImageView;

import java.text.DecimalFormat;
import java.util.List;

@SuppressWarnings("rawtypes")
public class Ada_shenpi_main_flow extends PTRAdapter {

	/**
	 * A null list is skipped. This runs before the base adapter stores the list, so every item is
	 * prepared before getView can bind it.
	 */
	private void setVerifyCopy(List list) {
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				ShenPiFindInfo info = (ShenPiFindInfo) list.get(i);
				Common.initFieldByHashMaps(info.list,
						ShenPiFindInfo.verifyCopy.class, info.verifyCopy);
			}
		}
	}

	@Override
	public void setDatas(List list) {
		setVerifyCopy(list);
		super.setDatas(list);
	}

	@Override
	public void addDatas(List list) {
		setVerifyCopy(list);
		super.addDatas(list);
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {

			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.shenpi_list_adpter, null);
			holder = new Holder();

			// 初始化控件
			Common.initViews(convertView, holder, null);
			// 给控件打标记位
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.init((ShenPiFindInfo) getItem(position), position);

		return convertView;
	}

	static class Holder {
		// 每个Item的标题
		TextView item_name;
		// 每个Item的审批类型
		TextView item_leixing;
		// 每个Item的接收人
		TextView item_user;
		// 每个Item的发送时间
		TextView item_time;
		// 每个Item的审批状态
		TextView item_status;
		// 每个Item的抄送人
		TextView item_chaosongren;

		RoundImageView item_head;

		public void init(ShenPiFindInfo info, final int pos) {
			if (info == null)
				return;
			item_name.setText(info.verifyTitle);
			DecimalFormat df = new DecimalFormat("0");
			int type = Integer.parseInt(df.format(info.verifyType));
			// Types 0 to 3 map to four labels. Any other value leaves the type text from the row's
			// previous binding.
			switch (type) {
			case 0:
				item_leixing.setText("审批类型：行政");
				break;

			case 1:
				item_leixing.setText("审批类型：业务");
				break;

			case 2:
				item_leixing.setText("审批类型：报账");
				break;

			case 3:
				item_leixing.setText("审批类型：请款");
				break;
			}

			item_user.setText("接收人：" + info.targetUserName);
			item_time.setText(Common.Time_shortToString(info.createTime));
			int status = Integer.parseInt(df.format(info.verifyStatus));
			// Only 1 and 2 have their own labels. Every other value, including 0, is shown as in
			// review.
			switch (status) {
			case 1:
				item_status.setText("通过的");
				break;

			case 2:
				item_status.setText("拒绝的");
				break;

			default:
				item_status.setText("审核中");

				break;
			}
			// Joins copy-recipient names with commas and then removes the trailing comma, so
			// ["A","B"] becomes "A,B". An empty list leaves only the "抄送人：" prefix.
			StringBuffer stringBuffer = new StringBuffer();
			for (int i = 0; i < info.list.size(); i++) {

				stringBuffer.append(info.list.get(i).copyUserName);
				stringBuffer.append(",");
			}
			if (stringBuffer.length() > 0)
				stringBuffer.deleteCharAt(stringBuffer.length() - 1);
			item_chaosongren.setText("抄送人：" + stringBuffer.toString());
			// With no avatar string, a null uri is loaded with options built around the default
			// header drawable.
			if (TextUtils.isEmpty(info.createUserHead)) {
				ImageLoader.getInstance().displayImage(
						null,
						item_head,
						Common.getDisplayImageOptions(R.drawable.icon_new_user_header));
			} else {
				ImageLoader.getInstance().displayImage(
						Common.displayPicUrl(info.createUserHead,
								Type.touxiang_zhong), item_head,
						Common.userOption, Common.imageUserListener);
			}
		}
	}
}
