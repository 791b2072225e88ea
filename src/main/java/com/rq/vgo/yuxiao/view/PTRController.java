/*
 * Drives a pull-to-refresh list that loads data page by page. init stores the caller's fetch
 * callbacks and builds a Handler, then wires the refresh and load runnables to the pull gestures.
 * Each runnable asks FireInterface for a page and keeps the int it returns as a request token. The
 * Handler accepts only replies whose what matches a current token, turns the named list into
 * itemClass objects, replaces or appends adapter data, and either advances page or marks the end.
 * Empty views are toggled from the adapter count after every reply.
 */
package com.rq.vgo.yuxiao.view;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;

import java.util.ArrayList;
import java.util.HashMap;

public class PTRController {

	public ListView getListView() {
		return listView;
	}

	public static interface ResultInterFace {
		public void onResult(int type, JsonResult data);
	}

	/** 每页数据 */
	private static final int ROW = 20;

	String listName;
	Class itemClass;
	int emtySrc;
	int pageNum;
	PullToRefreshListView ptrl;
	/**
	 * Next page to request: reset to 1 on refresh and raised only after a full page arrives.
	 */
	int page;
	boolean isAllEnd;
	/**
	 * Tokens returned by FireInterface; a reply is handled only when its msg.what equals one of
	 * them, and 0 clears both.
	 */
	int timeRefresh;
	int timeLoad;
	PTRAdapter adapter;
	TextView emptyText;
	String emptyString;
	View emptyIv;
	boolean showDilaog;
	FireInterface fireInc;
	ResultInterFace resultInterFace;
	ResultInterFace failInterFace;
	Handler handler;
	
	ListView listView;

	View header;

	public ListView init(PullToRefreshListView ptrl, FireInterface inc,
			PTRAdapter adp, String listName, Class cl) {
		return init(ptrl, inc, adp, listName, cl, false, null, ROW, null, null);
	}

	public ListView init(PullToRefreshListView ptrl, FireInterface inc,
			PTRAdapter adp, String listName, Class cl, boolean sd,
			TextView tv) {
		return init(ptrl, inc, adp, listName, cl, sd, tv, ROW, null, null);
	}

	public ListView init(PullToRefreshListView ptrl, FireInterface inc,
			PTRAdapter adp, String listName, Class cl, boolean sd,
			TextView tv, ResultInterFace reInc) {
		return init(ptrl, inc, adp, listName, cl, sd, tv, ROW, reInc, null);
	}

	/**
	 * Full form that the other overloads delegate to; the shorter ones pass ROW and null
	 * callbacks. The empty TextView is replaced only when tv is non-null, so one set earlier by
	 * setupEmpty survives.
	 */
	public ListView init(PullToRefreshListView ptrl, FireInterface inc,
			PTRAdapter adp, String ln, Class cl, boolean sd,
			TextView tv, int pageNum, ResultInterFace reInc,
			ResultInterFace failInc) {
		this.pageNum = pageNum;
		this.fireInc = inc;
		this.listName = ln;
		this.adapter = adp;
		this.itemClass = cl;
		if (tv != null)
			emptyText = tv;
		showDilaog = sd;
		this.ptrl = ptrl;
		this.resultInterFace = reInc;
		this.failInterFace = failInc;
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.obj != null
						&& (timeRefresh == msg.what || timeLoad == msg.what)) {
					try {
						JsonResult data = (JsonResult) msg.obj;
						if (data.getStatus() == 0) {
							if (resultInterFace != null)
								resultInterFace
										.onResult(msg.what != timeRefresh ? 1 : 0,
												data);

							ArrayList<HashMap<String, Object>> mapList = data
									.getDataList(listName);
							if (mapList != null) {
								ArrayList li = new ArrayList();
								Common.initFieldByHashMaps(li, itemClass, mapList);
								if (timeRefresh == msg.what) {
									if (adapter != null)
										adapter.setDatas(li);
								} else if (timeLoad == msg.what) {
									if (adapter != null)
										adapter.addDatas(li);
								}
								// With pageNum 20, a refresh returning 20 rows moves page to 2; a
								// later load returning 7 rows sets isAllEnd and leaves page at 2.
								if (li.size() < pageNum) {
									isAllEnd = true;
								} else {
									isAllEnd = false;
									page++;
								}
							}
						} else {
							if (failInc != null)
								failInc.onResult(msg.what != timeRefresh ? 1 : 0,
										data);
						}
					} catch (Exception e) {
					}

					ptrl.onRefreshComplete();
				}

				// Runs for every message, matched or not, so empty views and the wait dialog are
				// updated even for stale replies.
				showEmptyText();
				ParentActivity.hideWaitIngDialog();
			}
		};

		if (showDilaog)
			ParentActivity.showWaitDialog(0);

		listView = (ListView) RefreshViewBuilder.init(ptrl, PullToRefreshBase.Mode.BOTH, new RefreshViewBuilder.Init() {

			@Override
			public void setup(AbsListView flistview) {
			}
		}, refresh, load);
		return listView;
	}

	/** 加载 */
	Runnable load = new Runnable() {
		@Override
		public void run() {
			// Once the last page is reached no request is sent; the pull indicator is ended after
			// 100 ms instead.
			if (isAllEnd) {
				ParentActivity.showToast("没有更多了");
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						ptrl.onRefreshComplete();
					}
				}, 100);

			} else {
				if (emptyText != null)
					emptyText.setVisibility(View.GONE);
				if (emptyIv != null)
					emptyIv.setVisibility(View.GONE);
				timeLoad = fireInc.onLoad(page, pageNum, handler);
			}
		}

	};

	/** 刷新 */
	Runnable refresh = new Runnable() {
		@Override
		public void run() {
			if (emptyText != null)
				emptyText.setVisibility(View.GONE);
			if (emptyIv != null)
				emptyIv.setVisibility(View.GONE);
			// Each refresh starts again from the first page.
			page = 1;
			timeRefresh = fireInc.onRefresh(page, pageNum, handler);
		}

	};

	public void showEmptyText() {
		if (adapter != null) {
			if (emptyText != null) {
				if (!TextUtils.isEmpty(emptyString))
					emptyText.setText(emptyString);
				// Visible only while the adapter holds no rows; nothing changes when no adapter is
				// set.
				emptyText.setVisibility(adapter.getCount() == 0 ? View.VISIBLE
						: View.GONE);
			}

			if (emptyIv != null) {
				// The image is set only for a non-zero resource id and only when the view is an
				// ImageView.
				if (emtySrc != 0 && emptyIv instanceof ImageView)
					((ImageView) emptyIv).setImageResource(emtySrc);
				emptyIv.setVisibility(adapter.getCount() == 0 ? View.VISIBLE
						: View.GONE);
			}
		}
	}

	public void setAdapter(PTRAdapter ada) {
		this.adapter = ada;
	}

	public void setAdapter(PTRAdapter ada, Class<?> cl) {
		this.adapter = ada;
		itemClass = cl;
	}

	public void setupEmpty(View iv, TextView tv, int src, String text) {
		emptyIv = iv;
		emptyText = tv;
		emptyString = text;
		emtySrc = src;
	}

	/**
	 * Ends any running indicator, then shows it again before firing a new refresh.
	 */
	public void manulRefresh(boolean dialog) {
		if (ptrl != null) {
			ptrl.onRefreshComplete();
			ptrl.setRefreshing();
			if (dialog)
				ParentActivity.showWaitDialog(0);
			refresh.run();
		}
	}

	public void stop() {
		timeLoad = 0;
		timeRefresh = 0;
		if (ptrl != null) {
			ptrl.onRefreshComplete();
			ParentActivity.hideWaitIngDialog();
		}
	}
	
	/**
	 * Clearing the tokens first makes any reply to an earlier request be ignored.
	 */
	public void newRrefresh() {
		stop();
		refresh.run();
	}

	public void resetOnRefreshListner() {
		RefreshViewBuilder.init(ptrl, PullToRefreshBase.Mode.BOTH, new RefreshViewBuilder.Init() {

			@Override
			public void setup(AbsListView flistview) {
			}
		}, refresh, load, false);
	}

	/**
	 * Like stop, but also empties the adapter and hides both empty views.
	 */
	public void clear() {
		timeLoad = 0;
		timeRefresh = 0;
		if (ptrl != null) {
			ptrl.onRefreshComplete();
			ParentActivity.hideWaitIngDialog();
		}
		if (adapter != null)
			adapter.clear();
		if (emptyIv != null)
			emptyIv.setVisibility(View.GONE);
		if (emptyText != null)
			emptyText.setVisibility(View.GONE);
	}

	public interface FireInterface {
		/**
		 * Implementations start a fetch, return a token, and later send the Handler a Message
		 * whose what is that token and whose obj is a JsonResult.
		 */
		public int onLoad(int page, int size, Handler handler);

		public int onRefresh(int page, int size, Handler handler);
	}

}
