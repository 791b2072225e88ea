/*
 * Connects a pull-to-refresh view's pull-down and pull-up gestures to two runnables, sets its
 * mode, and hands its inner list to an optional setup callback.
 */
package com.rq.vgo.yuxiao.view;

import android.widget.AbsListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class RefreshViewBuilder {
	public interface Init {
		public void setup(AbsListView flistview);
	}

	public static AbsListView init(PullToRefreshBase refreshView, PullToRefreshBase.Mode mode, Init init, final Runnable refresh, final Runnable load) {
		return init(refreshView, mode, init, refresh, load, true);
	}

	/**
	 * Returns null if refreshView is null. When nowStart is true, it shows the refreshing state
	 * and runs refresh, or runs load if refresh is null.
	 */
	public static AbsListView init(PullToRefreshBase refreshView, PullToRefreshBase.Mode mode, Init init, final Runnable refresh, final Runnable load, boolean nowStart) {
		AbsListView flistview = null;
		if (refreshView != null) {
			flistview = (AbsListView) refreshView.getRefreshableView();
			refreshView.setMode(mode);
			refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
				@Override
				public void onPullDownToRefresh(PullToRefreshBase refreshView) {
					if (refresh != null)
						refresh.run();
				}

				@Override
				public void onPullUpToRefresh(PullToRefreshBase refreshView) {
					if (load != null)
						load.run();
				}
			});
			if (init != null)
				init.setup(flistview);
			if (nowStart) {
				if(refresh != null || load != null) refreshView.setRefreshing(true);
				if (refresh != null) refresh.run();
				else if(load != null) load.run(); 
			}
		}
		return flistview;
	}
}
