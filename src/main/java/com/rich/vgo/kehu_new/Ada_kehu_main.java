/*
 * Drives a customer list: setListDatas loads pages of CusList_Info into datas, and getCount and
 * getItem read from datas, falling back to the superclass only when datas is null or the position
 * is past its end. initView inflates a row layout and keeps a Holder in the view tag, and
 * initViewData later reads that Holder back to fill in the row. A tap reads the item one position
 * before the reported one and opens a detail screen chosen by its cusType.
 */
package com.rich.vgo.kehu_new;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.rich.vgo.App;
import com.rich.vgo.R;
import com.rich.vgo.kehu_new.data.CusList_Info;
import com.rich.vgo.parent.ParentListAdapter;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.LogTool;

import java.util.ArrayList;

public class Ada_kehu_main extends ParentListAdapter {
	ArrayList<CusList_Info> datas = new ArrayList<CusList_Info>();

	/**
	 * A page above 1 appends to the current rows; page 1 or lower makes the passed list itself the
	 * adapter's store. The first visible position is read before the refresh and restored after
	 * it, so the list keeps its scroll place, and any exception from setSelection is ignored.
	 */
	public void setListDatas(ArrayList<CusList_Info> ListDatasResouse, int page) {

		int count = listView.getFirstVisiblePosition();

		if (page > 1) {
			datas.addAll(ListDatasResouse);
		} else {
			datas = ListDatasResouse;
		}
		this.notifyDataSetChanged();
		try {
			listView.setSelection(count);
		} catch (Exception e) {
		}
	}

	public Ada_kehu_main(Activity activity, ListView listView) {
		super(activity, listView);
	}

	@Override
	public ParentListData getItem(int position) {
		if (datas != null && datas.size() > position)
			return datas.get(position);
		return super.getItem(position);
	}

	@Override
	public int getCount() {
		return datas != null ? datas.size() : super.getCount();
	}

	@Override
	public View initView(int position) {
		Holder holder = new Holder();
		View mView = activity.getLayoutInflater().inflate(
				R.layout.item_new_kehu, null);
		Common.initViews(mView, holder, null);
		mView.setTag(holder);
		return mView;
	}

	@Override
	public void onItemClickMy(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClickMy(parent, view, position, id);
		// The reported position is reduced by one before lookup, so a tap reported at 3 reads
		// datas entry 2. When cusType is null nothing opens, and any exception is only logged.
		position = position - 1;
		try {

			CusList_Info currentInfo = (CusList_Info) getItem(position);

			if (currentInfo.cusType != null) {
				// Value 2 opens the contact detail fragment, and every other value opens the
				// customer detail activity. Both wrap the same item in a BackData.
				if (currentInfo.cusType.value == 2) {
					kehu_dongtai_fabu_Fragment.BackData backData = new kehu_dongtai_fabu_Fragment.BackData();
					backData.cusList_info = currentInfo;
					new ActSkip().go_kehu_lianxiren_xiangqing_Fragment(
							activity, App.getIntent(backData));
				} else {
					kehu_dongtai_fabu_Fragment.BackData backData = new kehu_dongtai_fabu_Fragment.BackData();
					backData.cusList_info = currentInfo;
					new ActSkip().go_KeHu_xiangqing_Act(activity,
							App.getIntent(backData));
				}
			}

		} catch (Exception e) {
			LogTool.ex(e);
		}

	}

	@Override
	public void initViewData(int position, View convertView) {
		Holder holder = (Holder) convertView.getTag();
		CusList_Info currentInfo = (CusList_Info) getItem(position);
		holder.tv_kehu_amount.setText(Common.getRightNum(currentInfo
				.getAmount()));
		holder.tv_kehu_lastupdate.setText("更新时间："
				+ Common.Time_ToString(currentInfo.getUpdateTime()));
		holder.rb_kehu_main.setRating((float) currentInfo.getCusLvl());

		holder.tv_kehu_name.setText(currentInfo.getCusName());

		// A type above zero shows the label, and 1, 2 and 3 set company, personal or
		// service-provider text. Any other positive type keeps the label visible with its text
		// unchanged.
		holder.tv_cus_type.setVisibility((currentInfo.getType() > 0d) ? View.VISIBLE
				: View.GONE);

		if (currentInfo.getType() == 1d) {
			holder.tv_cus_type.setText("客户类型：公司客户");
		} else if (currentInfo.getType() == 2d) {
			holder.tv_cus_type.setText("客户类型：个人客户");
		} else if (currentInfo.getType() == 3d) {
			holder.tv_cus_type.setText("客户类型：服务商");

		}

		// A null saler hides the label, but its text is still set.
		holder.tv_cus_salers
				.setVisibility((currentInfo.getSaler() == null) ? View.GONE
						: View.VISIBLE);
		holder.tv_cus_salers.setText("CRM人员：" + currentInfo.getSaler());

	}

	/**
	 * Filled by Common.initViews in initView and stored as the row view's tag.
	 */
	class Holder {

		RatingBar rb_kehu_main;
		TextView tv_kehu_name, tv_kehu_amount, tv_kehu_lastupdate,
				tv_cus_salers, tv_cus_type;
		ImageView iv_com_logo;

	}

}
