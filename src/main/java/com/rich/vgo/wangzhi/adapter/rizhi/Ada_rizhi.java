package com.rich.vgo.wangzhi.adapter.rizhi;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rich.vgo.Data.Datas;
import com.rich.vgo.Data.Type;
import com.rich.vgo.Data.rizhi.TaskLogInfo;
import com.rich.vgo.R;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.wangzhi.fragment.rizhi.Rizhi_Fragment;
import com.rich.vgo.wangzhi.fragment.rizhi.Rizhi_beizhu_Fragment;

import java.util.ArrayList;

/**
 * 日志列表：发出的日志 / 收到的日志，点击进入日志详情
 */
public class Ada_rizhi extends BaseAdapter {

	Rizhi_Fragment fragment;
	/** 当前显示的是否是发出的日志 */
	public boolean isFaSong = true;
	ArrayList<TaskLogInfo.InnerData> datas = new ArrayList<TaskLogInfo.InnerData>();

	public Ada_rizhi(Rizhi_Fragment fragment) {
		this.fragment = fragment;
	}

	public void clear() {
		datas.clear();
		notifyDataSetChanged();
	}

	/**
	 * 第一页替换，之后的页追加
	 */
	public void setData(int pageNum, ArrayList<TaskLogInfo.InnerData> innerDatas) {
		if (pageNum < 2) {
			datas.clear();
		}
		if (innerDatas != null) {
			for (TaskLogInfo.InnerData innerData : innerDatas) {
				if (!datas.contains(innerData)) {
					datas.add(innerData);
				}
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public TaskLogInfo.InnerData getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = fragment.getActivity().getLayoutInflater().inflate(R.layout.item_rizhi, null);
			holder = new Holder();
			Common.initViews(convertView, holder, null);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.init(getItem(position));
		convertView.setOnClickListener(holder);
		return convertView;
	}

	class Holder implements View.OnClickListener {
		ImageView imgv_touxiang;
		TextView tv_name, tv_time, tv_rizhi_title, tv_beizhu, tv_zhuangtai;
		TaskLogInfo.InnerData innerData;

		void init(TaskLogInfo.InnerData innerData) {
			this.innerData = innerData;
			String name;
			String head;
			if (innerData.isFasong()) {
				name = Datas.getUserinfo().getNickname();
				head = Datas.getUserinfo().getHead();
			} else {
				name = TextUtils.isEmpty(innerData.getSendName()) ? innerData.getName() : innerData.getSendName();
				head = innerData.getHead();
			}
			tv_name.setText(name);
			ImageLoader.getInstance().displayImage(Common.displayPicUrl(head, Type.touxiang_da),
					imgv_touxiang, Common.userOption, Common.imageUserListener);
			tv_time.setText(Common.Time_ToString(innerData.getCreateTime()));
			tv_rizhi_title.setText(innerData.getTitle());
			tv_beizhu.setText(innerData.getRemark());
			tv_beizhu.setVisibility(TextUtils.isEmpty(innerData.getRemark()) ? View.GONE : View.VISIBLE);
			if (innerData.isFasong() && !innerData.isSend()) {
				tv_zhuangtai.setVisibility(View.VISIBLE);
				tv_zhuangtai.setText("未发送");
			} else {
				tv_zhuangtai.setVisibility(View.GONE);
			}
		}

		@Override
		public void onClick(View v) {
			Rizhi_beizhu_Fragment.BackData backData = new Rizhi_beizhu_Fragment.BackData();
			backData.innerData = innerData;
			backData.onSaveListener = new Rizhi_beizhu_Fragment.BackData.onSaveListener() {
				@Override
				public void onSave() {
					fragment.refreshData();
				}
			};
			new ActSkip().go_Rizhi_beizhu_Fragment(fragment.getActivity(),
					Rizhi_beizhu_Fragment.getIntent_(backData));
		}
	}
}
