/*
 * Serves two list modes chosen by the static type field. In COM mode the rows are departments from
 * DepartMentInfo, with an extra "其他文档" entry of id 0 appended. In any other mode the rows are
 * documents from DocumentsInfo. Each mode inflates its own layout and stores its Holder under its
 * own tag key. Department rows get grouped-table backgrounds by position and open the document
 * main screen for that department; document rows open the document detail screen with docId and
 * docName. Because type is static, every instance shares the mode set by the latest setDatas call.
 */
package com.rich.vgo.document;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rich.vgo.Data.DepartMentInfo;
import com.rich.vgo.R;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;

public class Ada_Doc_List extends BaseAdapter {
	Activity activity;
	DocumentsInfo documentsInfo=new DocumentsInfo();
	DepartMentInfo departInfo=new DepartMentInfo();
	/**
	 * Shared by all instances; it starts at 0, which matches neither COM (1) nor PERSONEL (2).
	 */
	public static int type=0;
	public static int COM=1;
	public static int PERSONEL=2;
	public Ada_Doc_List(Activity activity) {
		this.activity=activity;
	}
	/**
	 * In COM mode only the department data is replaced; otherwise only the document data is.
	 * Example: a COM result with three departments yields four rows, the last being the appended
	 * entry.
	 */
	public void setDatas(JsonResult jsonResult,int type){
		Ada_Doc_List.type=type;
		Log.i("type==",type+"");
		if(type==COM){
			this.departInfo.initWithJsonResult(jsonResult);
			// The entry is added after parsing, so it always comes last and carries department id
			// 0.
			DepartMentInfo.InnerData innerData=new DepartMentInfo.InnerData();
			innerData.setDepartId(0);
			innerData.setDepartName("其他文档");
			this.departInfo.innerDatas.add(innerData);
		}else{
			this.documentsInfo.initWithJsonResult(jsonResult);
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Any type other than COM, including the initial 0, counts the document list.
		return type==COM?departInfo.innerDatas.size():documentsInfo.Datas.size();
	}

	@Override
	public Object getItem(int position) {
		// For a type other than COM or PERSONEL this returns null, and initData then skips binding
		// for the row.
		return type==COM&&departInfo.innerDatas!=null?departInfo.innerDatas.get(position):type==PERSONEL&&documentsInfo.Datas!=null?documentsInfo.Datas.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		View v;
		//不同的type使用不同的布局
		if(type==COM){
			// A view is inflated on every call and convertView is never used, so a view built with
			// one mode's layout is never handed to the other mode.
			holder=new Holder();
			v=activity.getLayoutInflater().inflate(R.layout.item_qiye_depart, null);
			Common.initViews(v,holder,null);
			v.setTag(R.id.comholder,holder);
		}else{
			holder=new Holder();
			v=activity.getLayoutInflater().inflate(R.layout.item_document, null);
			Common.initViews(v,holder,null);
			v.setTag(R.id.personholder,holder);
		}
		holder.initData(position,v);
		return v;
	}
	class Holder{
		TextView tv_doc_name;//文档名称
		TextView tv_uploder;//上传者
		TextView tv_update_time;//更新时间
		DepartMentInfo.InnerData currentData;
		DocumentsInfo.InnerData currentdata;
		TextView tv_depart_name;
		TextView tv_depart_count;
		/**
		 * The Holder read from the tag is the same object getView just created and tagged.
		 */
		public void initData(final int position, View v) {
			//公司文档
			if(type==COM){
				Holder holder=(Holder) v.getTag(R.id.comholder);
				// Background selection example: one row gets table_clicked. With four rows, row 0
				// gets the top background, rows 1 and 2 the middle one, and row 3 the bottom one.
				if (getCount() == 1) {
					v.setBackgroundResource(R.drawable.table_clicked);
				} else if (position == 0) {
					v.setBackgroundResource(R.drawable.bg_table_top);
				} else if (position == getCount() - 1) {
					v.setBackgroundResource(R.drawable.bg_table_bottom);
				} else {
					v.setBackgroundResource(R.drawable.bg_table_middle);
				}
				this.currentData=(DepartMentInfo.InnerData) getItem(position);
				if(this.currentData!=null){
					holder.tv_depart_name.setText(currentData.getDepartName());
					holder.tv_depart_count.setVisibility(View.GONE);
					// Each getView creates a new Holder, so the currentData read by this listener
					// stays fixed to this row.
					v.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent=new Intent();
							// The appended "其他文档" entry sends departId 0.
							intent.putExtra("departId", currentData.getDepartId());
							intent.putExtra("departName", currentData.getDepartName());
							new ActSkip().go_Doc_Main(activity, intent);
						}
					});
				}
			}else{//个人文档
				Holder holder=(Holder) v.getTag(R.id.personholder);
				this.currentdata=(DocumentsInfo.InnerData) getItem(position);
				if(this.currentdata!=null){
					holder.tv_doc_name.setText(currentdata.getDocName());
					holder.tv_uploder.setText("上传人："+currentdata.getUserName());
					holder.tv_update_time.setText("更新时间："+Common.Time_shortToString(currentdata.getUpTime()));
					v.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent=new Intent();
							intent.putExtra("docId", currentdata.getDocId());
							intent.putExtra("docName", currentdata.getDocName());
							new ActSkip().go_doc_item_detail(activity, intent);
						}
					});
				}
			}
			
		}
		
	}
	/**
	 * Binds a department row the same way as Holder's COM branch, but works on its own fields and
	 * sends only departId, not departName.
	 */
	class ComHolder{
		DepartMentInfo.InnerData currentData;
		int position;
		TextView tv_depart_name;
		TextView tv_depart_count;
		public void initData(View v,int position) {
			if (getCount() == 1) {
				v.setBackgroundResource(R.drawable.table_clicked);
			} else if (position == 0) {
				v.setBackgroundResource(R.drawable.bg_table_top);
			} else if (position == getCount() - 1) {
				v.setBackgroundResource(R.drawable.bg_table_bottom);
			} else {
				v.setBackgroundResource(R.drawable.bg_table_middle);
			}
			this.position=position;
			this.currentData=(DepartMentInfo.InnerData) getItem(position);
			if(this.currentData!=null){
				this.tv_depart_name.setText(currentData.getDepartName());
				this.tv_depart_count.setVisibility(View.GONE);
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent=new Intent();
						intent.putExtra("departId", currentData.getDepartId());
						new ActSkip().go_Doc_Main(activity, intent);
					}
				});
			}
		}
	}
}
