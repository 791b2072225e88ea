/*
 * Shows attachment thumbnails in a grid, built from either approval attachments or customer
 * attachments, each reduced to just its url in a Data item. The base adapter calls initView to
 * inflate a cell and initViewData to bind it through the Holder kept in the view's tag. For png
 * and jpg files the Holder sets a touch listener that opens every image in the grid. For other
 * files it sets a click listener that downloads the file on a worker thread and opens it with an
 * intent. Both listeners read the shared datas list or view tags, so they see whatever the last
 * initData call loaded.
 */
package com.rich.vgo.lc.adapter;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.rich.vgo.Data.ShenPiFindByIdInfo;
import com.rich.vgo.R;
import com.rich.vgo.kehu_new.data.Data_KeHu_common;
import com.rich.vgo.parent.ParentListAdapter;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.ImageHelper;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.OpenFiles;
import com.rich.vgo.tool.ThreadManager;
import com.rich.vgo.tool.WebTool;

import java.io.File;
import java.util.ArrayList;

@SuppressWarnings("unused")
public class Ada_geren_fujian_gridview extends ParentListAdapter {
	ArrayList<Data> datas = new ArrayList<Data>();
	Activity activity;

	public Ada_geren_fujian_gridview(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	/**
	 * Clears the current items, adds one Data per attachment with only its url copied, then
	 * notifies the view so the grid redraws.
	 */
	public void initData(ArrayList<ShenPiFindByIdInfo.attach> attachList) {
		datas.clear();
		for (ShenPiFindByIdInfo.attach attach : attachList) {
			Data data = new Data();
			data.url = attach.url;
			this.datas.add(data);
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Same as the other overload, but reads the url through getUrl() from customer attachments.
	 */
	public void initData(ArrayList<Data_KeHu_common.Attach> attachlist, int i) {
		this.datas.clear();
		for (Data_KeHu_common.Attach attach : attachlist) {
			Data data = new Data();
			data.url = attach.getUrl();
			this.datas.add(data);
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Shared by every non-image cell. The url is read from the clicked view's tag, and a path
	 * starting with "/file" gets the server base prepended. Download and intent lookup run through
	 * ThreadManager instead of the click callback. When GetFileIntent returns null, nothing is
	 * started.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(final View v) {
			ThreadManager iThreadManager = new ThreadManager();
			iThreadManager.execute(new Runnable() {

				@Override
				public void run() {
					String url = String.valueOf(v.getTag());
					if (url != null) {
						if (url.startsWith("/file"))
							url = Common.Server_Interface_url + url;
					}
					String path = WebTool.getIntance().loadFile(url,
							ImageHelper.fujianPath);
					Intent i = OpenFiles.GetFileIntent(activity, new File(path));
					if (i != null)
						activity.startActivity(i);
				}
			});

		}
	};

	/**
	 * On ACTION_UP it collects every png/jpg item, not only the touched one, turns backslashes
	 * into forward slashes, and prefixes the server base. For example, urls "a\b.png" and "c.doc"
	 * give a list holding only base+"a/b.png". It returns false so the event is not consumed and
	 * later touch handling still runs.
	 */
	View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// 加载附件图片
				ArrayList<String> path = new ArrayList<String>();
				for (int i = 0; i < datas.size(); i++) {
					String name = Common
							.getExtensionNameLast(datas.get(i).url);
					if (!name.equals("png") && !name.equals("jpg"))
						continue;
					String tem_url = Common.Server_Interface_url
							+ datas.get(i).url.toString().replace('\\', '/');
					path.add(tem_url);
				}
				Common.showRealImageList(path);
			}
			return false;
		}
	};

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

	/**
	 * Grid item that carries only the attachment url; getKey returns that url.
	 */
	class Data extends ParentListData {
		String url;
		Object object;

		@Override
		public Object getKey() {
			return url.toString();
		}
	}

	/**
	 * Inflates a fresh cell on every call and stores the Holder as its tag, because initViewData
	 * and Holder.initData read it back from there.
	 */
	@Override
	public View initView(int position) {
		Holder holder = new Holder();
		View mView = activity.getLayoutInflater().inflate(
				R.layout.item_dongtai_gridview, null);
		Common.initViews(mView, holder, null);
		mView.setTag(holder);
		return mView;
	}

	@Override
	public void initViewData(int position, View convertView) {
		// Any exception while binding one cell is logged, so a bad item does not stop the grid
		// from drawing.
		try {
			Holder holder = (Holder) convertView.getTag();
			holder.initData(position, convertView);
		} catch (Exception e) {
			LogTool.ex(e);
		}
	}

	class Holder {
		int position;
		ImageView iv_picture;

		public void initData(int position, View v) {
			Holder holder = (Holder) v.getTag();
			// Appending "" keeps equals from being called on a null reference; only an
			// empty-string url skips binding.
			if (!(datas.get(position).url + "").equals("")) {
				Common.setAttchUrlIcon(datas.get(position).url, null,
						iv_picture, 0);
				String url = Common.Server_Interface_url
						+ datas.get(position).url.toString().replace('\\', '/');
				String name = Common
						.getExtensionNameLast(datas.get(position).url);
				iv_picture.setClickable(true);
				// The extension decides the listener: png and jpg open the image viewer, every
				// other type goes through the download-and-open click path.
				if (name.equals("png") || name.equals("jpg")) {
					iv_picture.setOnTouchListener(onTouchListener);

				} else {
					iv_picture.setOnClickListener(onClickListener);

				}
				// The thumbnail request is sized to 80dp square, converted to pixels.
				loadImage(url, holder.iv_picture, Common.dip2px(80),
						Common.dip2px(80));
			}
		}
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// A null observer is ignored instead of being passed to the base class.
		if (observer != null)
			super.unregisterDataSetObserver(observer);
	}
}
