/*
 * Adds pull-to-refresh and load-more to a MyListView. init inflates the header and footer layouts,
 * switches their prompt text as they are dragged past a threshold, starts a loading animation and
 * calls the caller's Listener_Refresh when a refresh or load fires. PageNumControl tracks the page
 * number and page size to request for first loads, next pages and full reloads.
 */
package com.rich.vgo.tool.ui.listview;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.rich.vgo.R;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.LogTool;

/**
 * @说明为MyListView添加刷新功能。
 *     只需要调用init事件就好，其他的都由init来完成
 */
public class MyListViewDefaultContro {

	static int header_load_space = 50;
	static int footer_load_space = 50;
	/**
	 * When true, each refresh or load also calls listView.notifyDataSetChanged 2 seconds later.
	 */
	static boolean debug = false;

	/**
	 * 给listview注册刷新
	 * @param showHeader : 是否显示头部刷新
	 * @param showFooter ：是否显示加载更多
	 * @param refreshListener : 刷新时的监听
	 * @param minFootCount : footer显示的listnumber的最小数量
	 * @param loadMoreListener : 加载更多时的监听
	 */
	public static void init(boolean showHeader, boolean showFooter,
			final int minFootCount, final Activity activity,
			final MyListView listView,
			final Listener_Refresh refreshListener,
			final Listener_Refresh loadMoreListener) {
		// Header and footer heights in pixels, from 50 and 35 dp; the move listeners compare y
		// against these same values.
		final int headerHeight = Common.dip2px(50);
		final int footerHeight = Common.dip2px(35);
		if (showHeader) {// 为listview添加刷新头
			final View header = activity.getLayoutInflater().inflate(
					R.layout.refreshlist_header, null);
			final TextView tv_shuoming = (TextView) header
					.findViewById(R.id.tv_shuoming);
			final ImageView img_shuoming = (ImageView) header
					.findViewById(R.id.img_shuoming);
			final TextView tv_time = (TextView) header
					.findViewById(R.id.tv_time);
			MyListView.OnListener_Refresh listener_refresh = new MyListView.OnListener_Refresh() {
				// Time of the previous refresh, 0 until the first one.
				long time = 0;

				@Override
				public void onRefresh() {
					// 注意这里是刷新
					Log.e("", "onRefresh");
					// The views are changed inside handleMessage, on the looper of the thread that
					// called onRefresh.
					new Handler() {// 在主线程更新显示
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							img_shuoming.setImageResource(R.anim.loading);
							AnimationDrawable animationDrawable = (AnimationDrawable) img_shuoming
									.getDrawable();
							animationDrawable.start();
							tv_shuoming.setText("正在加载...");
							String text = "刚刚";
							long currTime = System.currentTimeMillis();
							if (time == 0)
								time = currTime;
							// Whole minutes since the previous refresh. 150000 ms gives 2, and the
							// label shows that count of minutes; anything under 60000 ms,
							// including the first refresh, keeps the just-now text.
							int i = (int) ((currTime - time) / (60 * 1000));
							if (i >= 1) {
								text = i + "分钟前";
							}
							tv_time.setText(text);
							if (refreshListener != null)
								refreshListener.refresh(listView);
							// Stored after the listener call, so the next refresh measures from
							// this one.
							time = currTime;
						};
					}.sendEmptyMessage(0);
					// 在debug模式下，自动刷新及调用刷新动作
					debugRefresh(listView);
				}
			};
			// 根据header移动的位置切换提示文字
			MyListView.OnViewMoveChangeListener headerpaddinglistener = new MyListView.OnViewMoveChangeListener() {
				// Records which prompt is shown, so the text changes only when y crosses to the
				// other side of the threshold.
				boolean currIsXiaLa = true;

				@Override
				public void onChange(int x, int y, int oldX, int oldY) {
					// With headerHeight 100, y -120 shows the release prompt and y -80 the pull
					// prompt; exactly -100 changes nothing.
					if (y < -headerHeight) {
						if (currIsXiaLa) {
							tv_shuoming.setText("释放刷新");
							img_shuoming.setImageResource(0);
							LogTool.s("change--");
							currIsXiaLa = false;
						}
					} else {
						if (y > -headerHeight) {
							if (!currIsXiaLa) {
								tv_shuoming.setText("下拉刷新");
								img_shuoming.setImageResource(0);
								currIsXiaLa = true;
								LogTool.s("change--");
							}

						}
					}
				}

			};
			listView.setHeader_Show(header, headerHeight,
					headerpaddinglistener, listener_refresh);

		} else {
			listView.setHeader_Show(null, 0, null, null);
		}
		if (showFooter) {// 为listview添加加载更多
			final View footer = activity.getLayoutInflater().inflate(
					R.layout.refreshlist_footer, null);
			final TextView tv_shuoming = (TextView) footer
					.findViewById(R.id.tv_shuoming);
			final ImageView img_shuoming = (ImageView) footer
					.findViewById(R.id.img_shuoming);
			MyListView.OnListener_Refresh listener_refresh = new MyListView.OnListener_Refresh() {
				@Override
				public void onRefresh() {
					Log.e("", "onRefresh");
					new Handler() {// 在主线程更新显示
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							// 设置image可见,并设置要显示的动画
							img_shuoming.setVisibility(View.VISIBLE);
							img_shuoming.setImageResource(R.anim.loading);
							AnimationDrawable animationDrawable = (AnimationDrawable) img_shuoming
									.getDrawable();
							animationDrawable.start();
							tv_shuoming.setText("  正在加载...  ");
							if (loadMoreListener != null)
								loadMoreListener.refresh(listView);
						};
					}.sendEmptyMessage(0);
					// 在debug模式下，自动刷新及调用刷新动作
					debugRefresh(listView);
				}
			};
			MyListView.OnViewMoveChangeListener footerpaddinglistener = new MyListView.OnViewMoveChangeListener() {
				// Starts false, so the first onChange below footerHeight sets the pull-up text.
				boolean currIsShangLa = false;

				@Override
				public void onChange(int x, int y, int oldX, int oldY) {
					// Below footerHeight shows the pull-up prompt and above it the release prompt;
					// exactly footerHeight keeps the current text.
					if (y < footerHeight) {
						if (!currIsShangLa) {
							tv_shuoming.setText("上拉加载更多");
							img_shuoming.setImageResource(0);
							currIsShangLa = true;
						}
					} else {
						if (y > footerHeight) {
							if (currIsShangLa) {
								tv_shuoming.setText("松开加载更多");
								img_shuoming.setImageResource(0);
								currIsShangLa = false;
							}
						}
					}
				}

			};
			listView.setFooter_Show(footer, footerHeight,
					footerpaddinglistener, listener_refresh, minFootCount);
			// When the footer control calls resetOnDataChanged, the footer goes back to its
			// pull-up text with no image.
			listView.footer_control
					.setOnResetOnDataChanged(new MyListView.Header_FooterControl.OnResetOnDataChanged() {

						@Override
						public void resetOnDataChanged() {
							// 重置footer,回复默认
							tv_shuoming.setText("上拉加载更多");
							img_shuoming.setImageResource(0);
						}
					});
		} else {
			listView.setFooter_Show(null, 0, null, null, 0);
		}

	}

	/**
	 * Does nothing unless debug is set; the delayed post runs on the looper of the calling thread.
	 */
	private static void debugRefresh(final MyListView listView) {
		// 在debug模式下，自动刷新及调用刷新动作
		if (debug) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					listView.notifyDataSetChanged();
				}
			}, 2000);
		}
	}

	/**
	 * Holds the page parameters for paged loading; reset restores page 1 at the normal size and
	 * replaces the field initializers.
	 */
	public static class PageNumControl {
		/**
		 * 默认的数据条数 *
		 */
		int normalPageSize = 13;
		/**
		 * 当前的页数 *
		 */
		public int pageNum = 1;
		/**
		 * 当前页的大小,比如reset时,pageSize默认是normalPageSize
		 * *
		 */
		public int pageSize = normalPageSize;
		
		ListAdapter adapter;
		public enum DataControl {
			init, add, refresh
		}

		public ListAdapter getAdapter() {
			return adapter;
		}

		public void setAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		public PageNumControl(int normalPageSize, ListAdapter adapter) {
			reset(normalPageSize, adapter);
		}

		public void reset(int normalPageSize, ListAdapter adapter) {
			this.adapter = adapter;
			this.normalPageSize = normalPageSize;
			this.pageNum = 1;
			this.pageSize = normalPageSize;
		}

		/**
		 * 根据操作的不同，计算pageNum, page_size
		 * @param dataControl
		 */
		public void computeAdd(DataControl dataControl) {
			if (dataControl == DataControl.init) {
				this.pageNum = 1;
				this.pageSize = normalPageSize;
			} else if (dataControl == DataControl.add) {
				// add moves on one page at the normal size.
				this.pageNum++;
				this.pageSize = normalPageSize;
			} else if (dataControl == DataControl.refresh) {
				// refresh reloads from page 1 with a size covering everything already loaded. With
				// normalPageSize 13, 30 items give pageSize 30 and 5 items give 13. If adapter is
				// null the exception is swallowed, leaving pageNum 1 and the previous pageSize.
				try {
					this.pageNum = 1;
					this.pageSize = adapter.getCount();
					if (this.pageSize < normalPageSize)
						this.pageSize = normalPageSize;
				} catch (Exception e) {
				}
			}
		}

		/**
		 * 获取默认的数据数目
		 */
		public int getNormalPageSize() {
			return normalPageSize;
		}

		/**
		 * 获取当前的页数
		 */
		public int getPageNum() {
			return pageNum;
		}

		/**
		 * 当前这次页面的数目
		 */
		public int getPageSize() {
			return pageSize;
		}

	}
	/**
	 * 刷新或加载更多时的监听
	 */
	public interface Listener_Refresh {
		/**
		 * Receives the list on which the refresh or load happened.
		 */
		void refresh(MyListView listView);
	}

}
