/*
 * Drives the picture grid for a new post, holding up to nine picture paths in filePaths. While
 * there are fewer than nine, an empty-string entry is appended as the add slot. A separate list of
 * Files is filled by addFile and pruned by index when a picture is deleted, so it is expected to
 * stay in the same order as the picture entries.
 */
package com.rich.vgo.wangzhi.adapter;

import android.app.Activity;
import android.database.DataSetObserver;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.rich.vgo.R;
import com.rich.vgo.tool.Common;

import java.io.File;
import java.util.ArrayList;

/**
 * 图片选择区域GridView的适配器
 */
public class Ada_geren_add_dongtai extends BaseAdapter{
	Activity activity;
	/**
	 * Picture entries, plus a trailing "" add slot while there are fewer than nine entries.
	 */
	ArrayList<Object> filePaths = new ArrayList<Object>();
	ArrayList<File> paramFileList=new ArrayList<File>();

	
	public Ada_geren_add_dongtai(Activity activity) {
		super();
		this.activity = activity;
		// Starts with only the add slot.
		filePaths.add("");
	}
	
	/**
	 * Adopts the caller's list itself and appends the add slot to it when it holds fewer than 9
	 * entries; nine paths get no slot.
	 */
	public void setImageResouce(ArrayList<Object> filePaths){
			this.filePaths = filePaths;
			if (filePaths.size() < 9) {
				filePaths.add("");
			}
		notifyDataSetChanged();
	}
	
	/**
	 * Appends, drops the first "" and re-adds one at the end if under 9. For example, ["a", ""]
	 * plus "b" gives ["a", "", "b"], then ["a", "b"], then ["a", "b", ""]. Eight pictures plus a
	 * ninth leave no slot.
	 */
	public void addImage(Object file){
		filePaths.add(file);
		filePaths.remove("");
		if (filePaths.size() < 9) {
			filePaths.add("");
		}
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return filePaths.size();
	}

	@Override
	public Object getItem(int position) {
		return filePaths.get(position);
	}
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// Guards against a null observer reaching the base class.
		if(observer != null){
			super.unregisterDataSetObserver(observer);
		}
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.item_dongtai_gridview, null);
			holder = new Holder();
			Common.initViews(convertView, holder, null);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.initData(convertView, position);
		return convertView;
	}

	class Holder {
		ImageView iv_picture;
		ImageView iv_delete;
		TextView tv_add;
		int position;
		String filepath;

		public void initData(View v, int pos) {
			Holder holder = (Holder) v.getTag();
			this.position = pos;
			filepath = getItem(position).toString();
			Log.i("filepath", position + "====" + filepath);
			
			// With more than nine entries the add slot is dropped, and this row is not rebound.
			if(getCount() > 9){
				filePaths.remove("");
			}else{              			
			ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(filepath), holder.iv_picture);
			if (filepath != "") {
				holder.iv_delete.setVisibility(View.VISIBLE);
				holder.tv_add.setVisibility(View.GONE);
				holder.iv_delete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Removes the first matching path, then the File at the tapped index. It
						// re-adds the add slot if the last entry is not one. The listener reads
						// the holder's current position and filepath when tapped.
						filePaths.remove(filepath);
						//删除相对应的文件
						RemoveFile(position);
						if(filePaths.get(getCount() - 1) != ""){
							filePaths.add("");
							
						}
						notifyDataSetChanged();
					}
				});
			} else {
				// The add slot shows the add-picture image with no delete button.
				holder.iv_picture.setImageResource(R.drawable.edd_pic);
				holder.iv_delete.setVisibility(View.GONE);
				holder.tv_add.setVisibility(View.VISIBLE);
			}
			}
		}

	}
	
	  public void addFile(File paramFile)
	  {
		  paramFileList.add(paramFile);
		  notifyDataSetChanged();
	  }
	  
	  public void RemoveFile(int position){
		  paramFileList.remove(position);
		  notifyDataSetChanged();
	  }
	  
	  public ArrayList<File> GetFile(){
		  return paramFileList;
	  }
	  
	  /**
	   * Counts only the Files list, not the picture entries.
	   */
	  public boolean CanAdd(){
		  return paramFileList.size()<9;
	  }
}
