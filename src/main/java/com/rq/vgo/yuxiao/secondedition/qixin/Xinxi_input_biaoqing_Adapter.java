/*
 * Shows the emoji picker as pages in a ViewPager, with each page a 24-cell GridView of emoji drawn
 * from the BiaoQing singleton. The constructor inflates one page view for each page that BiaoQing
 * reports. instantiateItem attaches a page and builds its Holder the first time, then tells the
 * grid adapter which page it shows. Tapping a cell builds the text "[em_N]", spans it with the
 * emoji image and sends it as a text-type FaSongData to every input listener on the fragment.
 */
package com.rq.vgo.yuxiao.secondedition.qixin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.rich.vgo.R;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.LogTool;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 信息 输入栏 表情
 * 
 */
@SuppressLint("ViewHolder")
public class Xinxi_input_biaoqing_Adapter extends PagerAdapter {

	/**
	 * Page views inflated up front and reused across instantiate and destroy; the pager position
	 * indexes this list directly.
	 */
	ArrayList<View> views = new ArrayList<View>();
	Activity activity;
	ViewPager viewPager;
	XinXi_inputFragment xinXi_inputFragment;

	class Holder {
		GridView gridView;
		GridViewAdapter gridViewAdapter;
		XinXi_inputFragment xinXi_inputFragment;

		/**
		 * The Holder is stored as the view's tag, so later instantiateItem calls reuse it;
		 * gridView is filled only by Common.initViews, so that call must run before setAdapter.
		 */
		public Holder(View view, XinXi_inputFragment xinXi_inputFragment) {
			this.xinXi_inputFragment = xinXi_inputFragment;

			Common.initViews(view, this, null);
			view.setTag(this);

			gridViewAdapter = new GridViewAdapter(xinXi_inputFragment);
			gridView.setAdapter(gridViewAdapter);
		}

		public void initData(int position) {
			gridViewAdapter.initData(position);
		}

		/**
		 * 表情
		 * 
		 */
		class GridViewAdapter extends BaseAdapter {

			/**
			 * Zero-based page shown by this grid; cell p maps to emoji index p + currPage * 24, so
			 * page 2, cell 5 is index 53.
			 */
			int currPage = 0;
			XinXi_inputFragment xinXi_inputFragment;
			Activity activity;

			public GridViewAdapter(XinXi_inputFragment xinXi_inputFragment) {
				this.xinXi_inputFragment = xinXi_inputFragment;
				this.activity = xinXi_inputFragment.getActivity();
			}

			// 每页 24 个表情
			@Override
			public int getCount() {
				return 24;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The click listener is attached only at inflation; it reads the emoji map from
				// the tag, so recycled cells still send the right emoji.
				if (null == convertView) {
					convertView = activity.getLayoutInflater().inflate(R.layout.item_biaoqing, null);
					convertView.setOnClickListener(imgClick);
				}
					// Each cell is hidden and untagged first, so cells past the end of the emoji
					// list on the last page stay hidden.
					convertView.setVisibility(View.INVISIBLE);
					convertView.setTag(null);
					try {
						int index = position + currPage * 24;
						if (BiaoQing.getIntance().getBiaoqings().size() > index) {
							@SuppressWarnings("unchecked")
							HashMap<Integer, Integer> datas = (HashMap) BiaoQing.getIntance().getBiaoqings().get(index);
							((ImageView) convertView.findViewById(R.id.img_biaoqing)).setImageResource(datas
									.get("s_res_value"));
							// The delete label shows only on the entry whose image is
							// renwu_talk_del.
							convertView.findViewById(R.id.tv_del).setVisibility(datas.get("s_res_value") == R.drawable.renwu_talk_del ? View.VISIBLE : View.GONE);
							convertView.setTag(datas);
							convertView.setVisibility(View.VISIBLE);
						}
					} catch (Exception e) {
						LogTool.ex(e);
					}
				return convertView;
			}

			/**
			 * Receives the pager position from Holder.initData; notifyDataSetChanged redraws all
			 * 24 cells for the new page.
			 */
			public void initData(int pos) {
				currPage = pos;
				notifyDataSetChanged();
			}

			View.OnClickListener imgClick = new View.OnClickListener() {
				@SuppressWarnings("unchecked")
				@Override
				public void onClick(View v) {
					HashMap<Integer, Integer> datas = (HashMap<Integer, Integer>) v.getTag();
					int res = datas.get("s_res_value");

					ImageSpan imageSpan = new ImageSpan(activity, res);

					// The key becomes N in the text, so key 7 gives "[em_7]", and the span covers
					// all of it.
					int resName = Integer.valueOf(datas.get("s_res_key").toString());
					String biaoqingStr = "[em_" + resName + "]";
					SpannableString spannableString = new SpannableString(biaoqingStr);

					spannableString.setSpan(imageSpan, 0, biaoqingStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					if (xinXi_inputFragment.onInputListeners != null) {
						for (XinXi_inputFragment.InputListener onInputLisntener : xinXi_inputFragment.onInputListeners) {
							XinXi_inputFragment.FaSongData faSongData = new XinXi_inputFragment.FaSongData();
							faSongData.type = XinXi_inputFragment.InputType.wenzi;

							// A negative key sends the plain string "-1" instead of the image
							// span.
							if (resName < 0) {
								faSongData.content = "-1";
							} else {
								faSongData.content = spannableString;
							}

							onInputLisntener.doInput(faSongData);
						}
					}
				}
			};

		}

	}

	/**
	 * Builds one page view for each page that BiaoQing reports; getCount returns the size of this
	 * list.
	 */
	public Xinxi_input_biaoqing_Adapter(XinXi_inputFragment xinXi_inputFragment, ViewPager viewPager) {
		this.activity = xinXi_inputFragment.getActivity();
		this.viewPager = viewPager;
		this.xinXi_inputFragment = xinXi_inputFragment;

		for (int i = 0; i < BiaoQing.getIntance().getPageCount(); i++) {
			View view = activity.getLayoutInflater().inflate(R.layout.fragment_xinxi_input_biaoqing, null);
			views.add(view);
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only detaches the view; it stays in views so the same page can be added again.
		try {
			container.removeView(views.get(position));
		} catch (Exception e) {
			LogTool.ex(e);
		}
	}

	@Override
	public int getCount() {
		return views.size();
	}

	/**
	 * Returns the page view itself, which isViewFromObject matches by identity; initData(position)
	 * resets the grid to that page each time.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		Holder holder;
		Object obj = view.getTag();
		if (obj == null) {
			holder = new Holder(view, xinXi_inputFragment);
		} else {
			holder = (Holder) obj;
			view.setTag(holder);
		}
		holder.initData(position);
		container.addView(view);

		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
