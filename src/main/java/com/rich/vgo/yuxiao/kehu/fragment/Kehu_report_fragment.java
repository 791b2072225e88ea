package com.rich.vgo.yuxiao.kehu.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rich.vgo.Data.Datas;
import com.rich.vgo.Data.DepartMent_renInfo;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.tool.ui.listview.MyListView;
import com.rich.vgo.tool.ui.listview.MyListViewDefaultContro;
import com.rich.vgo.wangzhi.fragment.renwu.RenWu_XuanZeRenFragment;

import java.util.ArrayList;
import java.util.List;

public class Kehu_report_fragment extends ParentFragment{
	MyListView lv;
	View ly_add_parent;
	View ly_add;
	Adapter adapter ;
	View btn_mine;
	View btn_sbao;
	boolean isMine;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parent=inflater.inflate(R.layout.fragment_kehu_report_list, container,false);
		initViews();
		return parent;
	}

	
	@Override
	public void initViews() {
		super.initViews();
		setTitle("公开范围设置");
		setLeftBtn_fanhui();
		isMine=true;
		adapter=new Adapter();
		// Both pull callbacks are empty, so loading happens only through refreshData.
		MyListViewDefaultContro.init(false, false, 10, getActivity(), lv, new MyListViewDefaultContro.Listener_Refresh() {
			@Override
			public void refresh(MyListView lv) {
			}
		}, new MyListViewDefaultContro.Listener_Refresh() {
			@Override
			public void refresh(MyListView lv) {
			}
		});
		lv.setAdapter(adapter);
		refreshData();
	}
	
	public void change(boolean b){
		isMine=b;
		ly_add_parent.setVisibility(b?View.VISIBLE:View.GONE);
		// After the first load the adapter holds this same list object. Clearing it empties the
		// screen so the previous mode's rows don't linger while the new request runs.
		list.clear();
		adapter.notifyDataSetChanged();
		refreshData();
	}
	
	
	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		switch (v.getId()) {
		case R.id.btn_mine:
			change(true);
			break;
		case R.id.btn_sbao:
			change(false);
			break;
		case R.id.ly_add:
			set();
			break; 
		default:
			break;
		}
	}
	
	ArrayList<Reporter> list=new ArrayList<>();
	public void InitListDatas(JsonResult jsonResult,ArrayList<Reporter> datas){
		// The list is cleared and refilled in place, so the adapter's reference to it stays valid.
		datas.clear();
		Common.initFieldByHashMaps(datas,Reporter.class, jsonResult.getResultArraylist());
		adapter.setListDatas(datas);
	}
	
	public void set(){
		RenWu_XuanZeRenFragment.Data data=new RenWu_XuanZeRenFragment.Data();
		data.choosedDatas=new ArrayList<>();
		data.title="选择公开范围";
		// Users already shown are passed as preselected in the chooser.
		for(Reporter reporter:list){
			DepartMent_renInfo.InnerData innerData=new DepartMent_renInfo.InnerData();
			innerData.setUser_id((int)reporter.user_id);
			data.choosedDatas.add(innerData);
		}
		data.onChooseListener=new RenWu_XuanZeRenFragment.OnChooseListener() {
			@Override
			public void onChoose(ArrayList<DepartMent_renInfo.InnerData> chooseInnerDatas,
					FragmentActivity activity) {
				activity.finish();
				// The chooser is closed first. An empty selection sends nothing, so the chooser
				// cannot remove everyone.
				if(chooseInnerDatas==null||chooseInnerDatas.size()==0)return;
				ArrayList<Reporter> temps=new ArrayList<>();
				for(DepartMent_renInfo.InnerData inner:chooseInnerDatas){
					Reporter reporter=new Reporter();
					reporter.user_id=inner.getUser_id();
					temps.add(reporter);
				}
				Kehu_report_fragment.this.add(temps);
			}
		};
		new ActSkip().go_RenWu_XuanZeRenFragment(getActivity(), RenWu_XuanZeRenFragment.getIntent_(data));
	}
	/**
	 * These hold the ids WebTool returns per request. The handler tells replies apart by comparing
	 * msg.what against them.
	 */
	int add,remove,query;

	public void add(List<Reporter> list){
		showWaitDialog(0);
		add=WebTool.getIntance().KeHu_setSuperior(Datas.getUserinfo().getUserId(), list, handler);
	}
	
	public void remove(Reporter user){
		showWaitDialog(0);
		remove=WebTool.getIntance().KeHu_delSuperior(Datas.getUserinfo().getUserId(), (int)user.user_id, handler);
	}
	@Override
	public void refreshData() {
		showWaitDialog(0);
		if(isMine){//我在为上级设置
			query=WebTool.getIntance().KeHu_getSuperiors(Datas.getUserinfo().getUserId(), false, handler);
		}else{
			query=WebTool.getIntance().KeHu_getSubordinates(Datas.getUserinfo().getUserId(), false, handler);
		}
	}
	
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			// The wait dialog is hidden on every message, whichever request it answers.
			hideWaitIngDialog();
			super.handleMessage(msg);
			if(msg.obj!=null){
				JsonResult jsonResult=(JsonResult) msg.obj;
				// A non-zero status toasts the same failure text for query, add and remove alike.
				// Successful add and remove both reload the list.
				if(jsonResult.getStatus()==0){
					if(query==msg.what){
						Kehu_report_fragment.this.InitListDatas(jsonResult,list);
					}else if(add==msg.what){
						refreshData();
					}else if(remove==msg.what){
						refreshData();
					}
					
				}else{
					showToastShort("操作失败");
				}
			};
		};
	};
	
	class Adapter extends BaseAdapter{
		
		
		List<Reporter> datas=new ArrayList<>();

		public Adapter(){
			
		}
		
		public void setListDatas(ArrayList<Reporter> list){
			datas=list;
			notifyDataSetChanged();
		}
		
		
		@Override
		public int getCount() {
			return datas.size();
		}
		
		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder=null;
			if(convertView==null){
				holder=new Holder();
				convertView=getActivity().getLayoutInflater().inflate(R.layout.item_kehu_report, null);
				Common.initViews(convertView, holder, null);
				convertView.setTag(holder);
			}else holder=(Holder) convertView.getTag();
			// isMine is read at bind time, so after change() the delete buttons follow the new
			// mode.
			holder.InitData((Reporter) getItem(position), convertView,isMine,onClickListener);
			return convertView;
		}
		
		View.OnClickListener onClickListener=new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// The tag is the Reporter set in InitData. Any failure is ignored and nothing
					// is removed.
					Reporter item=(Reporter) v.getTag();
					remove(item);
				} catch (Exception e) {
				}
			}
		};
		
	}
	
	static class Holder{
		TextView tv_kehu_name,tv_dep,tv_mobile,btn_edit;
		void InitData(final Reporter item,final View v,boolean ismine,View.OnClickListener onClickListener){
			btn_edit.setTag(item);
			btn_edit.setOnClickListener(onClickListener);
			btn_edit.setVisibility(ismine?View.VISIBLE:View.GONE);
			// Falls back to nickname when real_name is empty. Department and phone show "暂无" when
			// empty.
			tv_kehu_name.setText(TextUtils.isEmpty(item.real_name)?item.nickname:item.real_name);
			tv_dep.setText("部门："+(TextUtils.isEmpty(item.depart_name)?"暂无":item.depart_name));
			tv_mobile.setText("电话："+(TextUtils.isEmpty(item.cellphone)?"暂无":item.cellphone));
		}
	}
	
}
