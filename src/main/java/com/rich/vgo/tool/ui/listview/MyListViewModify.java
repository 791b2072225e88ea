/*
 * Extends a ListView so the user can drag past the top or bottom edge, pulling a header or footer
 * view into sight, and release to start a refresh callback. dispatchTouchEvent records how far the
 * finger moves between move events, onOverScrolled scrolls the list by half of that, and on
 * release resetScroll animates the scroll offset on a worker thread whose steps are applied
 * through handler_scroll. Header and Footer each keep a refreshing flag, and a release that would
 * start one side while the other is refreshing is refused. An adapter data change clears the flags
 * 500 ms later through onDataChanged.
 */
package com.rich.vgo.tool.ui.listview;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.tool.ThreadManager;

/**
 * 
 * 可以下拉刷新下一页
 * 
 */
public class MyListViewModify extends ListView
{
	public Header_FooterControl footer_control;
	public Header_FooterControl header_control;
	int action;
	int delY = 0;

	/**
	 * Previous move's y, with 0 meaning none yet, so the first move after a press gives no delta;
	 * delY is positive when the finger moves up.
	 */
	double preY = 0;

	public MyListViewModify(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.setCacheColorHint(0x00000000);
	}

	public void setHeader_Show(View pheader, int headerHeight, OnViewMoveChangeListener onViewMoveChange,
			OnListener_Refresh listener_refresh)
	{
		// A null view hides the current header and drops its control; the view itself stays added
		// to the list.
		if (pheader != null)
		{
			addHeaderView(pheader);
			// Lowering the top padding by the header height plus 2 pixels keeps the header above
			// the visible area until the list is pulled down.
			setPadding(getPaddingLeft(), getPaddingTop() - headerHeight - 2, getPaddingRight(), getPaddingBottom());
			header_control = new Header();
			header_control.height = headerHeight;
			header_control.onViewMoveChangeListener = onViewMoveChange;
			header_control.listener_refresh = listener_refresh;
			header_control.view = pheader;
		} else if (header_control != null)
		{
			header_control.view.setVisibility(View.GONE);
			header_control = null;
		}
	}

	public void setFooter_Show(View pfooter, int footerHeight, OnViewMoveChangeListener onViewMoveChange,
			OnListener_Refresh listener_refresh, int minCountShowFooter)
	{
		if (pfooter != null)
		{
			addFooterView(pfooter);
			footer_control = new Footer();
			footer_control.height = footerHeight;
			footer_control.onViewMoveChangeListener = onViewMoveChange;
			footer_control.listener_refresh = listener_refresh;
			footer_control.minCountShowFooter = minCountShowFooter;
			footer_control.view = pfooter;
			footer_control.setViewVisible(false);
		} else if (footer_control != null)
		{
			footer_control.view.setVisibility(View.GONE);
			footer_control = null;
		}
	}

	class Footer extends Header_FooterControl
	{
		@Override
		public boolean checkWillLoading()
		{
			// True once the list is pulled up beyond the footer's height, e.g. height 60 and
			// scrollY 61; the header rule mirrors this with negative offsets.
			return MyListViewModify.this.getScrollY() - getHeight() > 0;
		}

		@Override
		public void resetOnDataChanged()
		{
			super.resetOnDataChanged();
			// The list's adapter also counts the added header and footer views; with
			// minCountShowFooter 10, 11 rows hide the footer and 12 show it.
			if (MyListViewModify.this.getAdapter().getCount() < minCountShowFooter + 2) setViewVisible(false);
			else setViewVisible(true);
		}
	};

	class Header extends Header_FooterControl
	{
		@Override
		public boolean checkWillLoading()
		{
			return MyListViewModify.this.getScrollY() + getHeight() < 0;
		}

		@Override
		public void resetOnDataChanged()
		{
			// Checked before super clears the flag, so a finished header refresh scrolls back from
			// -height to 0.
			if (isRefreshIng()) resetScroll(-getHeight(), 0, 800, null);
			super.resetOnDataChanged();
		}
	};

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		// A negative offset means the list is pulled below its top, a positive one past its
		// bottom; each goes only to that side's listener.
		if (t < 0 && header_control != null)
		{
			header_control.onScrollChanged(l, t, oldl, oldt);
		} else if (t > 0 && footer_control != null)
		{
			footer_control.onScrollChanged(l, t, oldl, oldt);
		}
	}

	/**
	 * Notifies the adapter wrapped by the HeaderViewListAdapter; when the list's adapter is not
	 * wrapped that way, the exception is only printed.
	 */
	public void notifyDataSetChanged()
	{
		try
		{
			((BaseAdapter) ((HeaderViewListAdapter) getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
		} catch (Exception e)
		{
			System.out.println(e.toString());
		}

	}

	@Override
	public void setAdapter(ListAdapter adapter)
	{
		super.setAdapter(adapter);

		onDataChanged();
		if (getAdapter() != null)
		getAdapter().registerDataSetObserver(new DataSetObserver()
		{

			@Override
			public void onChanged()
			{
				super.onChanged();

				MyListViewModify.this.onDataChanged();
			}

		});
	}

	public void onDataChanged()
	{
		// 异步确保数据刷新完毕
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				if (header_control != null) header_control.resetOnDataChanged();
				if (footer_control != null) footer_control.resetOnDataChanged();
			}
		}, 500);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		action = ev.getAction();

		double y = ev.getY();
		if (action == MotionEvent.ACTION_DOWN)
		{
			// A new press clears the move tracking and stops any running scroll animation so the
			// finger takes over.
			preY = 0;
			delY = 0;
			myThread.stopAll();
		}
		if (action == MotionEvent.ACTION_UP)
		{
			if (getScrollY() < 0)
			{
				if (header_control != null && header_control.checkWillLoading())
				{
					resetScroll(-header_control.getHeight(), new OnResetEndListener()
					{
						@Override
						public void onResetEndListener(int toY0, int toY1)
						{
							// If the footer is still loading, the header refresh is refused: the
							// list scrolls back and the header state is reset.
							if (header_control != null) if (footer_control != null && footer_control.isRefreshIng)
							{
								ParentActivity.showToast("正在加载请等待");
								resetScroll(0, null);
								header_control.resetOnDataChanged();
							} else header_control.doRefresh();
						}
					});
				} else
				{
					resetScroll(0, null);
				}
			} else
			{
				if (footer_control != null && footer_control.checkWillLoading())
				{
					// The footer scrolls back to 0 first, and loading starts only when that
					// animation ends, unless the header is refreshing.
					resetScroll(0, new OnResetEndListener()
					{
						@Override
						public void onResetEndListener(int toY0, int toY1)
						{
							if (footer_control != null)
							{
								if (header_control != null && header_control.isRefreshIng)
								{
									ParentActivity.showToast("正在刷新请等待");
									footer_control.resetOnDataChanged();
								} else
								{
									footer_control.doRefresh();
								}
							}
						}
					});
				} else
				{

					resetScroll(0, null);
				}
			}
		}
		if (action == MotionEvent.ACTION_MOVE)
		{

			// Example: preY 300 and y 280 give delY 20, which onOverScrolled turns into
			// scrollBy(0, 10).
			if (preY != 0) delY = (int) (preY - y);
			preY = y;
		}

		return super.dispatchTouchEvent(ev);
	}

	ThreadManager.MyThread myThread = new ThreadManager.MyThread();

	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY)
	{
		if (action == MotionEvent.ACTION_MOVE)
		{
			// Runs only during a drag, so a fling reaching the edge does not scroll past it;
			// halving makes the pull lag behind the finger.
			scrollBy(0, delY / 2);
		}
	}

	private void resetScroll(int toY, OnResetEndListener e)
	{
		resetScroll(getScrollY(), toY, 1000, e);
	}

	/**
	 * Steps +2 pixels when beginY is negative and -2 otherwise, sleeping time / (distance * 2) ms
	 * per step; e.g. -100 to 0 with time 1000 gives 5 ms over 50 steps, about 250 ms.
	 */
	private void resetScroll(final int beginY, final int toY, final int time, final OnResetEndListener onResetEndListener)
	{
		Log.e("", "rest");
		myThread.stopAll();
		myThread.start(new Runnable()
		{
			@Override
			public void run()
			{
				int y = beginY;
				boolean smallToZero = y < 0;
				int dis = 2;
				if (!smallToZero) dis *= -1;
				int k = 0;
				float md = Math.abs(toY - beginY);
				float t = md == 0 ? 0 : time / (md * Math.abs(dis));
				while (true)
				{
					if (!ThreadManager.MyThread.checkNoStop()) break;
					try
					{
						Thread.sleep((long) (t));
						y += dis;
						if (smallToZero)
						{
							if (y >= toY) k = 1;
						} else
						{
							if (y <= toY) k = 1;
						}

						// Clamps the last step so the view lands exactly on toY.
						if (k == 1) y = toY;

						// while moving arg1 is a relative step, at the end it is the absolute target
						Message message = handler_scroll.obtainMessage();
						message.arg1 = (k == 1) ? y : dis;
						message.arg2 = k;
						handler_scroll.sendMessage(message);

						if (k == 1)
						{
							// Posted after the final message on the same handler, so the listener
							// runs after the final scrollTo.
							if (onResetEndListener != null) handler_scroll.post(new Runnable()
							{
								@Override
								public void run()
								{
									onResetEndListener.onResetEndListener(beginY, toY);
								}
							});
							break;
						}
					} catch (InterruptedException e1)
					{
						e1.printStackTrace();
					}
				}

			}
		});
	}

	/**
	 * Created with the view, so scrolls run on the thread that built the list rather than on the
	 * worker; arg2 0 means a relative scrollBy, otherwise an absolute scrollTo.
	 */
	Handler handler_scroll = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			if (msg.arg2 == 0) scrollBy(0, msg.arg1);
			else scrollTo(0, msg.arg1);
		}
	};

	public interface OnResetEndListener
	{
		void onResetEndListener(int beginY, int endY);
	}

	public interface OnViewMoveChangeListener
	{
		void onChange(int l, int t, int oldl, int oldt);
	}

	public interface OnListener_Refresh
	{
		void onRefresh();
	}

	/**
	 * Per-end state shared by Header and Footer; the subclasses decide when a release starts
	 * loading.
	 */
	public static class Header_FooterControl
	{
		OnViewMoveChangeListener onViewMoveChangeListener;
		OnListener_Refresh listener_refresh;
		public int minCountShowFooter;
		View view;
		int height;
		boolean isRefreshIng;
		OnResetOnDataChanged onResetOnDataChanged;

		public int getHeight()
		{
			// A height of 0 means unset, so the view's measured height is taken; before layout
			// that is still 0 and is tried again on the next call.
			if (height == 0) height = view.getHeight();
			return height;
		}

		public void setHeight(int height)
		{
			this.height = height;
		}

		void onScrollChanged(int l, int t, int oldl, int oldt)
		{
			onViewMoveChangeListener.onChange(l, t, oldl, oldt);
		}

		/**
		 * Sets the refreshing flag at once and calls the listener later through the view's queue;
		 * the flag stays set until resetOnDataChanged. Without a listener nothing happens.
		 */
		public void doRefresh()
		{
			if (listener_refresh != null)
			{
				setRefreshIng(true);
				if (view != null) view.post(new Runnable()
				{

					@Override
					public void run()
					{
						listener_refresh.onRefresh();
					}
				});
			}
		}

		public boolean checkWillLoading()
		{
			return false;
		}

		public boolean isRefreshIng()
		{
			return isRefreshIng;
		}

		public void setRefreshIng(boolean isRefreshIng)
		{
			this.isRefreshIng = isRefreshIng;
		}

		/**
		 * 执行数据改变后的结点 默认将isRefreshIng重置成未刷新状态
		 */
		public void resetOnDataChanged()
		{
			setRefreshIng(false);
			if (onResetOnDataChanged != null) onResetOnDataChanged.resetOnDataChanged();
		}

		public void setViewVisible(boolean isVisible)
		{
			if (view != null)
			{
				if (isVisible) view.setVisibility(View.VISIBLE);
				else view.setVisibility(View.INVISIBLE);
			}
		}

		public interface OnResetOnDataChanged
		{
			void resetOnDataChanged();
		}

		public OnResetOnDataChanged getOnResetOnDataChanged()
		{
			return onResetOnDataChanged;
		}

		public void setOnResetOnDataChanged(OnResetOnDataChanged onResetOnDataChanged)
		{
			this.onResetOnDataChanged = onResetOnDataChanged;
		}

	}
}
