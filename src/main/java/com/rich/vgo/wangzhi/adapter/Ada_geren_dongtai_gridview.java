/*
 * Fills a grid of thumbnails from a list of relative image paths. Either initData overload
 * replaces the list with one Data per path and refreshes. Each cell prefixes the server address to
 * its path and loads an 80dp square image. When a touch on the image is released, a full-size
 * viewer opens over every image in the grid, in list order.
 */
package com.rich.vgo.wangzhi.adapter;

import android.app.Activity;
import android.database.DataSetObserver;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.rich.vgo.R;
import com.rich.vgo.kehu_new.data.Data_KeHu_common;
import com.rich.vgo.parent.ParentListAdapter;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.LogTool;

import java.util.ArrayList;
import java.util.HashMap;

public class Ada_geren_dongtai_gridview extends ParentListAdapter {

	ArrayList<Data> datas = new ArrayList<Data>();
	Activity activity;

	public Ada_geren_dongtai_gridview(Activity activity) {
		super(activity);
		this.activity = activity;
	}
	public void initData(ArrayList<HashMap<String, Object>> urls) {
		datas.clear();
		for (HashMap<String, Object> url : urls) {
			Data data = new Data();
			data.url = (String) url.get("url");
			datas.add(data);
		}
		notifyDataSetChanged();
	}
	/**
	 * The int argument only selects this overload; its value is not read.
	 */
	public void initData(ArrayList<Data_KeHu_common.Attach> urls, int test) {
		this.datas.clear();
		for (Data_KeHu_common.Attach url : urls) {
			Data data = new Data();
			data.url = url.getUrl();
			this.datas.add(data);
		}
		notifyDataSetChanged();
	}	
	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public ParentListData getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View initView(int position) {
		Holder holder = new Holder();
		View mView = activity.getLayoutInflater().inflate(R.layout.item_dongtai_gridview, null);
		Common.initViews(mView, holder, null);
		mView.setTag(holder);
		return mView;
	}

	@Override
	public void initViewData(int position, View view) {
		try {
			Holder holder = (Holder) view.getTag();
			holder.initData(position, view);
		} catch (Exception e) {
			LogTool.ex(e);
		}
	}

	/**
	 * Null observers are ignored instead of being passed to the base adapter.
	 */
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}

	class Holder {
		ImageView iv_picture;

		int position;

		public void initData(int position, View view) {
			Holder holder = (Holder) view.getTag();
			// An empty path skips both the touch listener and the image load, so the cell stays as
			// inflated.
			if (!"".equals("" + datas.get(position).url)) {
				// Backslashes become forward slashes; e.g. a path "img\a.jpg" gives
				// Server_Interface_url + "img/a.jpg".
				String url = Common.Server_Interface_url + datas.get(position).url.toString().replace('\\', '/');
				iv_picture.setClickable(true);
				iv_picture.setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_UP) {
							ArrayList<String> path = new ArrayList<String>();
							// The URLs for all items are rebuilt when the touch happens, so the
							// viewer shows the list as it is now, not as it was when the cell was
							// bound.
							for (int i = 0; i < datas.size(); i++) {
								String tem_url = Common.Server_Interface_url + datas.get(i).url.toString().replace('\\', '/');
								path.add(tem_url);
							}
							// 显示大图
							Common.showRealImageList(path);
						}
						// Returning false leaves the touch unconsumed, so the image view still
						// gets its normal touch and click handling.
						return false;
					}
				});
				loadImage(url, holder.iv_picture, Common.dip2px(80), Common.dip2px(80));
			}
			
		}
	}
	class Data extends ParentListData {

		String url;
		Object object;

		@Override
		public Object getKey() {
			return url.toString();
		}

	}
}
