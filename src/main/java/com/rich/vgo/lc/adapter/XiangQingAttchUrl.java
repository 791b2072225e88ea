/*
 * Lists an item's attachments and opens one when its row is tapped. getView reuses row views
 * through Holder, whose init shows each attachment's icon and size with Common.setAttchUrlIcon and
 * stores its URL as the tag of the tappable view. The shared click listener reads that tag on a
 * ThreadManager worker, downloads the file to ImageHelper.fujianPath and starts whatever activity
 * OpenFiles offers for the local file.
 */
package com.rich.vgo.lc.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rich.vgo.Data.ActivityAttestFind;
import com.rich.vgo.R;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.ImageHelper;
import com.rich.vgo.tool.OpenFiles;
import com.rich.vgo.tool.ThreadManager;
import com.rich.vgo.tool.WebTool;
import com.rq.vgo.yuxiao.view.PTRAdapter;

import java.io.File;
import java.util.List;

public class XiangQingAttchUrl extends PTRAdapter {
	List<ActivityAttestFind.activityAttach> list;
	Context c;

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * Row ids are just positions, so an item's id changes if the list is reordered.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	public XiangQingAttchUrl(List<ActivityAttestFind.activityAttach> list, Context c) {
		super();
		this.list = list;
		this.c = c;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		Holder holder;
		// A recycled row already carries its Holder in its tag, so views are looked up only when a
		// new row is inflated.
		if (contentView == null) {
			contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_xiangqing_contact_attch_list, null);
			holder = new Holder();
			holder.tv_name = (TextView) contentView.findViewById(R.id.tv_name);
			holder.iv_header = (ImageView) contentView.findViewById(R.id.iv_header);
			holder.iv_rela = contentView.findViewById(R.id.iv_rela);
			contentView.setTag(holder);
		} else {
			holder = (Holder) contentView.getTag();
		}
		holder.init((ActivityAttestFind.activityAttach) getItem(position), position);
		return contentView;
	}

	class Holder {
		TextView tv_name;
		ImageView iv_header;
		View iv_rela;

		/**
		 * A null entry leaves the row's previous content, tag and listener in place.
		 */
		public void init(ActivityAttestFind.activityAttach info, int pos) {
			if (info != null) {
				Common.setAttchUrlIcon(info.url, tv_name, iv_header, info.size);
				iv_rela.setOnClickListener(onClickListener);
				iv_rela.setTag(info.url);
			}
		}

	}

	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			ThreadManager threadManager = new ThreadManager();
			threadManager.execute(new Runnable() {

				@Override
				public void run() {
					String url = String.valueOf((Object) v.getTag());
					String jpgUrl = null;
					if (url != null) {
						// The URL was stored by Holder.init; a server-relative path such as
						// /file/a.pdf becomes Common.Server_Interface_url + "/file/a.pdf", while a
						// full address passes through unchanged.
						if (url.startsWith("/file")) {
							jpgUrl = Common.Server_Interface_url + url;
						} else {// 网址
							jpgUrl = url;
						}
					}
					// The download runs here on the worker thread, not the UI thread; if OpenFiles
					// returns no intent for the file, nothing is opened.
					String path = WebTool.getIntance().loadFile(jpgUrl, ImageHelper.fujianPath);
					Intent intent = OpenFiles.GetFileIntent(c, new File(path));
					if (intent != null) {
						c.startActivity(intent);
					}
				}
			});
		}
	};
}
