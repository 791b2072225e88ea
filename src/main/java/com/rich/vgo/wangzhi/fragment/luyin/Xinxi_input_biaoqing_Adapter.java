/*
 * Supplies the pages of an emoticon picker: one page view per page that BiaoQing reports, each
 * holding a grid of 24 cells. The page views are inflated once in the constructor and reused.
 * instantiateItem gives each page a Holder the first time it is shown, then points the page's grid
 * adapter at that page index, so cell positions map into the global emoticon list offset by page
 * times 24. Tapping a cell reads the map stored in its tag and sends a text-typed FaSongData to
 * each listener registered on the fragment.
 */
package com.rich.vgo.wangzhi.fragment.luyin;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.rich.vgo.R;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.LogTool;
import com.rq.vgo.yuxiao.secondedition.qixin.BiaoQing;

import java.util.ArrayList;
import java.util.HashMap;

public class Xinxi_input_biaoqing_Adapter extends PagerAdapter {
	/**
	 * Filled only in the constructor, so the page count is fixed once the adapter is built;
	 * destroyItem detaches views but keeps them for reuse.
	 */
	ArrayList<View> views = new ArrayList<View>();
	ViewPager viewPager;
	Activity activity;

	public Xinxi_input_biaoqing_Adapter(XinXi_inputFragment xinxiInputFragment,
			ViewPager viewPager) {
		activity = xinxiInputFragment.getActivity();
		this.viewPager = viewPager;
		this.xinXi_inputFragment = xinxiInputFragment;
		// The page count is read once here, so later changes in BiaoQing do not resize the pager.
		for (int i = 0; i < BiaoQing.getIntance().getPageCount(); i++) {
			View v = activity.getLayoutInflater().inflate(
					R.layout.fragment_xinxi_input_biaoqing, null);
			views.add(v);
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		try {
			// Only detaches the cached view; any failure is logged rather than thrown.
			container.removeView(views.get(position));
		} catch (Exception e) {
			LogTool.ex(e);
		}
	}

	@Override
	public int getCount() {
		return views.size();
	}

	XinXi_inputFragment xinXi_inputFragment;

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		Object o = view.getTag();
		Holder holder = null;
		// The Holder constructor stores itself as the view's tag, so a page shown again reuses its
		// holder and grid adapter instead of building new ones.
		if (o == null) {
			holder = new Holder(view, xinXi_inputFragment);
		} else {
			holder = (Holder) o;
			view.setTag(holder);
		}
		// Retargets the grid to this page before the view is attached.
		holder.initData(position);
		container.addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so an identity check is enough.
		return view == object;
	}

	class Holder {
		GridView gridView;
		Xinxi_input_biaoqing_Adapter.Holder.GridViewAdapter gridViewAdapter;
		XinXi_inputFragment xinXi_inputFragment;

		public Holder(View view, XinXi_inputFragment xinXi_inputFragment) {
			this.xinXi_inputFragment = xinXi_inputFragment;
			// Must run before setAdapter below, because gridView is assigned nowhere else here.
			Common.initViews(view, this, null);
			view.setTag(this);
			gridViewAdapter = new GridViewAdapter(xinXi_inputFragment);
			gridView.setAdapter(gridViewAdapter);
		}

		public void initData(int position) {
			gridViewAdapter.initData(position);
		}

		class GridViewAdapter extends BaseAdapter {
			XinXi_inputFragment xinXi_inputFragment;
			Activity activity;
			/**
			 * Page index that offsets every cell position by currPage * 24.
			 */
			int currPage = 0;

			public GridViewAdapter(XinXi_inputFragment xinXi_inputFragment) {
				this.xinXi_inputFragment = xinXi_inputFragment;
				this.activity = xinXi_inputFragment.getActivity();
			}

			/**
			 * Always 24 cells, even on a last page that is only partly filled; getView hides the
			 * cells that have no emoticon.
			 */
			@Override
			public int getCount() {
				BiaoQing.getIntance();
				// each page holds 24 emoticons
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
			public View getView(int position, View convertView,
					ViewGroup parent) {
				if (convertView == null) {
					convertView = activity.getLayoutInflater().inflate(
							R.layout.item_biaoqing, null);
					// The click listener is attached only when a cell is first inflated; recycled
					// cells keep it.
					convertView.setOnClickListener(imgClick);
				}
				// Resets recycled cells first, so a slot past the end of the list shows nothing
				// and has no tag. Example: page 1, position 5 gives index 29; with 28 emoticons
				// the cell stays invisible.
				convertView.setVisibility(View.INVISIBLE);
				convertView.setTag(null);
					try {
						int index = position + currPage * 24;
						if (BiaoQing.getIntance().getBiaoqings().size() > index) {
							HashMap<Integer, Integer> hashMap = (HashMap) BiaoQing
									.getIntance().getBiaoqings().get(index);
							ImageView imageView = (ImageView) convertView
									.findViewById(R.id.img_biaoqing);
							imageView.setImageResource(hashMap
									.get("s_res_value"));
							// The delete label is shown only on the cell whose image is the delete
							// drawable.
							convertView.findViewById(R.id.tv_del).setVisibility(hashMap.get("s_res_value") == R.drawable.renwu_talk_del ? View.VISIBLE : View.GONE);
							// imgClick reads this map to learn which emoticon was tapped.
							convertView.setTag(hashMap);
							convertView.setVisibility(View.VISIBLE);
						}
					} catch (Exception e) {
						LogTool.ex(e);
					}
				return convertView;

			}

			public void initData(int position) {
				// Stores the page, then notifies so the grid rebinds every cell for it.
				currPage = position;
				notifyDataSetChanged();
			}

			View.OnClickListener imgClick = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					HashMap<Integer, Integer> map = (HashMap<Integer, Integer>) v
							.getTag();
					int resId = map.get("s_res_value");
					ImageSpan span = new ImageSpan(activity, resId);
					int key = Integer.valueOf(map.get("s_res_key")
							.toString());
					// Builds the text token for the emoticon; for key 7 this gives "[em_7]", and
					// the span below covers all six characters so the token is drawn as the image.
					String resIdKey = "[em_" + key + "]";
					SpannableString fh = new SpannableString(resIdKey);
					fh.setSpan(span, 0, resIdKey.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					if (xinXi_inputFragment.onInputListeners != null) {
						for (XinXi_inputFragment.InputListener l : xinXi_inputFragment.onInputListeners) {
							// Each listener gets its own FaSongData object, not a shared one.
							XinXi_inputFragment.FaSongData faSongData = new XinXi_inputFragment.FaSongData();
							faSongData.type = XinXi_inputFragment.InputType.wenzi;
							// A negative key sends the plain string "-1" in place of the image
							// span.
							if (key < 0) {
								faSongData.content = -1 + "";
							} else {
								faSongData.content = fh;
							}
							l.doInput(faSongData);
						}
					}
				}
			};

		}
	}
}
