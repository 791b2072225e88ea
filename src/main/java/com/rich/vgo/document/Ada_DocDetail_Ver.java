/*
 * Lists the versions of one document from a DocItemDetail, which sorts them with the highest
 * hisVer first. The first row shows the tv_ver header and the "版本：" label; later rows use "历史版本：".
 * Each row also shows the shared document name, the uploader, the update time and the download
 * count. Tapping a row shows a toast, then opens the server base URL joined with the version's
 * path in an ACTION_VIEW intent, so a browser can download the file.
 */
package com.rich.vgo.document;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rich.vgo.R;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;

public class Ada_DocDetail_Ver extends BaseAdapter {
	DocItemDetail DocItemDetail=new DocItemDetail();
	Activity activity;
	String docName;
	public Ada_DocDetail_Ver(Activity activity) {
		this.activity=activity;
	}

	/**
	 * docName applies to every row, and each call replaces the whole version list.
	 */
	public void setDatas(JsonResult jsonResult,String docName) {
		this.docName=docName;
		this.DocItemDetail.initWithJsonResult(jsonResult);
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		Log.i("count",DocItemDetail.Datas.size()+"");
		return this.DocItemDetail.Datas.size();
	}

	@Override
	public Object getItem(int position) {
		return DocItemDetail.Datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if(convertView==null){
			holder=new Holder();
			convertView=activity.getLayoutInflater().inflate(R.layout.document_detail, null);
			Common.initViews(convertView,holder,null);
			convertView.setTag(holder);
		}else{
			holder=(Holder) convertView.getTag();
		}
		holder.initData(position,convertView);
		return convertView;
	}
	class Holder{
		
		TextView tv_doc_name;//文档名称
		
		TextView tv_doc_uploader;//上传者
		
		TextView tv_doc_upTime;//更新时间
		
		TextView tv_doc_downCount;//下载次数
		
		TextView tv_version;
		
		TextView tv_ver;
		
		RelativeLayout rl_yulan;//预览
		
		
		DocItemDetail.InnerData currentdata;
		
		public void initData(int position, final View v) {
			Holder holder=(Holder) v.getTag();
			currentdata=(DocItemDetail.InnerData) getItem(position);
			// Position 0 holds the newest version because of the descending sort. Both visibility
			// states are set so that recycled rows stay correct.
			this.tv_ver.setVisibility(position==0?View.VISIBLE:View.GONE);
			this.tv_doc_name.setText(docName);
			this.tv_version.setText((position==0?"版本：":"历史版本：")+currentdata.getHisVer());
			this.tv_doc_uploader.setText("上传人："+currentdata.getUsername());
			this.tv_doc_upTime.setText("更新时间："+Common.Time_shortToString(currentdata.getUpTime()));
			// The int cast drops the fractional part, so a stored 12.0 displays as "12" instead of
			// "12.0".
			this.tv_doc_downCount.setText("下载次数："+(int)currentdata.getDownCount());
			// A new listener is attached on each bind and reads currentdata when tapped. Any
			// exception, such as no app being able to open the URL, is caught, and the tap then
			// has no further effect.
			v.setOnClickListener(new View.OnClickListener() {//点击通过浏览器直接下载
				
				@Override
				public void onClick(View v) {
					try {
						ParentActivity.showToast("将通过浏览器下载，请确保安装了浏览器，并且浏览器可以下载文件");
						Intent intent = new Intent(); 
						intent.setAction(Intent.ACTION_VIEW); 
						// The two strings are joined by plain concatenation, so any separator
						// between them must already be in one of them.
						Uri content_url = Uri.parse(Common.Server_Interface_url+currentdata.getPath());
						intent.setData(content_url);
						activity.startActivity(intent);
					} catch (Exception e) {
						
					}
					
				}
			});
		}
		
	}
}
