/*
 * List adapter for a customer's family members, with each row showing name, relation, birthday,
 * hobby and a delete button. setBackData stores the query keys, shows a wait dialog and requests
 * the list, and handler_query hides the dialog, parses the JSON reply and passes it to setData.
 * Each delete button carries the member id in its tag; a tap sends a delete request, and
 * handler_delete shows the server message and, on status 0, calls setBackData with the stored keys
 * to fetch the list again. So setBackData must run before any delete, because the refresh after a
 * delete reuses those keys.
 */
package com.rich.vgo.kehu_new;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rich.vgo.R;
import com.rich.vgo.kehu_new.data.Data_KeHu_queryFamily;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.parent.ParentData;
import com.rich.vgo.parent.ParentListAdapter;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;

public class Ada_kehu_jiaren_list extends ParentListAdapter {

	public Ada_kehu_jiaren_list(Activity activity, ListView mListView) {
		super(activity, mListView);
	}	
	
	@Override
	public ParentListData getItem(int position) {
		// With no data this falls back to the base adapter's item.
		return  !checkNull() ? data_keHu_queryFamily.getResult().get(position) :super.getItem(position);
	}
	
	Data_KeHu_queryFamily data_keHu_queryFamily;
	
	public boolean checkNull(){
		return  data_keHu_queryFamily == null || data_keHu_queryFamily.getResult() == null;
	}
	
	@Override
	public int getCount() {
		return  !checkNull() ?data_keHu_queryFamily.getResult().size():super.getCount();
	}
	
	@Override
	public View initView(int position) {
		Holder holder = new Holder();
		View mView = activity.getLayoutInflater().inflate(R.layout.item_kehu_new_jiaren, null);
		Common.initViews(mView, holder,null);
		mView.setTag(holder);
		return mView;
	}

	@Override
	public void initViewData(int position, View convertView) {
		Data_KeHu_queryFamily.Result  result = (Data_KeHu_queryFamily.Result) getItem(position);
		Holder holder = (Holder)convertView.getTag();
		holder.tv_name.setText( result.getName());
		holder.tv_relation.setText(Common.addJianGe_t("关系")+result.getRelation());
		holder.tv_birthday.setText(Common.addJianGe_t("生日")+result.getBirthday());
		holder.tv_favorite.setText(Common.addJianGe_t("爱好")+result.getFavorite());
		// The member id goes on the button tag, and the delete listener parses it back as an
		// Integer.
		holder.btn_delete.setTag(result.getId());
		holder.btn_delete.setOnClickListener(onClickListener_delete);
	}
	
	public void setData(Data_KeHu_queryFamily data_keHu_queryFamily){
		this.data_keHu_queryFamily = data_keHu_queryFamily;
		notifyDataSetChanged();
	}
	
	class Holder{
		TextView tv_name, tv_relation, tv_birthday, tv_favorite,  btn_delete;
	}
	
	/**
	 * Holds the keys of the last query, which the delete handler reuses to reload the list.
	 */
	kehu_lianxiren_jiaren_tianjia_Fragment.BackData backData;
	
	public void setBackData(kehu_lianxiren_jiaren_tianjia_Fragment.BackData backData){
		this.backData = backData;
		ParentActivity.showWaitDialog(0);
		WebTool.getIntance().KeHu_queryFamily(backData.pid, backData.jiaRen_type.value, handler_query);
	}
	
	View.OnClickListener onClickListener_delete =  new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try{
				// A missing or non-numeric tag throws; the error is logged and no request is sent.
				WebTool.getIntance().KeHu_delFamily(   Integer.valueOf(v.getTag().toString()),  handler_delete);
			} catch (Exception e) {
				LogTool.ex(e);
			}
		}
	};
	
	Handler handler_delete = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				ParentData parentData = Common.initObjWithJsonStr(msg.obj.toString(), ParentData.class);
				ParentActivity.showToast(parentData.getMessage());
				// Status 0 counts as success and triggers a fresh query with the stored keys.
				if(parentData.getStatus() == 0)
				setBackData(backData);
			} catch (Exception e) {
				LogTool.ex(e);
			}
		}
	};
	
	Handler  handler_query = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				ParentActivity.hideWaitIngDialog();
				// The parsed reply is assigned to the field before the null check, so the field
				// changes even when setData is skipped.
				data_keHu_queryFamily = Common.initObjWithJsonStr(msg.obj.toString(), Data_KeHu_queryFamily.class);
				if(data_keHu_queryFamily != null)
				setData(data_keHu_queryFamily);
			} catch (Exception e) {
				LogTool.ex(e);
			}
		}
	};
}
