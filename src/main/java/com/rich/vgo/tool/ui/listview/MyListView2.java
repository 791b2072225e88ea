/*
 * A pull-to-refresh ListView: dragging down from the first row grows the header's top padding, and
 * dragging up from the last row grows the footer's bottom padding. dispatchTouchEvent feeds touch,
 * which handles three actions. On down it stops running animations and arms each part; on move it
 * passes half the finger travel to each part; on up it calls backDown. Padding animations run on
 * threads from the shared mThread and reach the views through Handler messages, which then report
 * the new padding to the OnPaddingChangeListener. Setting an adapter, and every data change in it,
 * animates both paddings back to zero.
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

import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.ThreadManager;

/**
 * @说明 一个能刷新的ListView（已过时）
 *        使用方法：调用setHeader_Show()、setFooter_Show()就可以操作你的listview
 *        如果你重写了dispatchTouchEvent 那么你需要把这行代码放到dispatchTouchEvent最前面，
 *        否则touch()方法不会执行，自然也不会刷新
 */
@Deprecated
public class MyListView2 extends ListView {
	public interface OnPaddingChangeListener {
		void onChange(int padding);
	}

	public interface OnListener_Refresh {
		void onRefresh();
	}

	/**
	 * ListView的头或者尾
	 */
	public class HeaderOrFooter {
		View view;// header或者footer的view

		public HeaderOrFooter(View view, int height,
				OnPaddingChangeListener onPaddingChangeListener,
				OnListener_Refresh listener_refresh) {
			this.height = height;
			this.view = view;
			this.onPaddingChangeListener = onPaddingChangeListener;
			this.listener_refresh = listener_refresh;
		}

		boolean chuliDown = false;
		boolean visible = true;
		/**
		 * Written from animation threads and read in the handlers, hence volatile; setPadding
		 * clamps it to zero or above.
		 */
		private volatile int padding = 0;
		OnPaddingChangeListener onPaddingChangeListener;
		OnListener_Refresh listener_refresh;
		/**
		 * Posting through this Handler makes onRefresh run on the looper of the thread that built
		 * this object, not on the animation thread.
		 */
		Handler OnListener_Refresh_hander = new Handler() {
			public void handleMessage(android.os.Message msg) {
				if (listener_refresh != null)
					listener_refresh.onRefresh();
			};
		};
		Handler refreshHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				refreshPadding();
			}
		};
		public int height;// header或者footer内容的高度

		public int getPadding() {
			return padding;
		}

		void setPadding(int padding) {
			this.padding = padding < 0 ? 0 : padding;
		}

		boolean isVisible() {
			return visible;
		}

		void setVisible(boolean visible) {
			this.visible = visible;
			if (visible == true) {
				view.setVisibility(View.VISIBLE);
			} else {
				view.setVisibility(View.GONE);
			}
		}

		void notifyrefresh() {
			OnListener_Refresh_hander.sendEmptyMessage(0);
		}

		public void refreshView() {
			refreshHandler.sendEmptyMessage(0);
		}

		/**
		 * Acts only if actionDown armed this part. With height 100 and refreshHeight 50, a release
		 * at padding 160 exceeds 150, so the padding shrinks one step per 1 ms sleep down to 100,
		 * leaving the header showing, and then onRefresh fires. A release at 120 shrinks to 0 with
		 * no refresh.
		 */
		public void backDown() {
			if (isVisible() == false)
				return;
			if (!chuliDown) {
				return;
			}
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					try {
						p("回到原来的位置  kaishi");
						boolean refresh = checkWillLoading();
						int end = 0;
						if (refresh)
							end = height;
						// The loop also ends early when ThreadManager.MyThread.checkNoStop returns
						// false.
						while (ThreadManager.MyThread.checkNoStop()
								&& getPadding() > end) {
							Thread.sleep(1);
							setPadding(getPadding() - 1);
							refreshView();
						}
						if (refresh && listener_refresh != null) {
							notifyrefresh();
						}
					} catch (Exception e) {
						p(e);
					} finally {
						p("回到原来的位置   结束");
					}
				}
			};
			startThread(runnable);
		}

		public void actionDown() {
			if (isVisible() == false)
				return;
			// The header arms only when the first row is visible; oldPadding keeps the padding at
			// touch-down so that a drag adds to it.
			if (getFirstVisiblePosition() == 0) {
				chuliDown = true;
				oldPadding = getPadding();
			} else {
				chuliDown = false;
			}

		}

		int oldPadding = 0;
		/**
		 * Last move value passed to move, so repeated equal values are skipped.
		 */
		int oldMove = 0;

		/**
		 * The header grows only for downward drags: oldPadding 20 plus move 30 gives padding 50;
		 * upward drags leave the padding as it is.
		 */
		public void computePadding(int move) {
			if (move > 0) {
				int tem = oldPadding + move;
				if (tem <= 0) {
					tem = 0;
				}
				setPadding(tem);
			}

		}

		// 怎么处理头部padding的变化，子类可覆写
		public void refreshPadding() {
			view.setPadding(0, getPadding(), 0, 0);
			notifyHeaderPaddingTopChange();
		}

		public void onDataChaged() {
			reset();
		}

		/**
		 * Counts from the current padding down to -1 on a thread, sending one message every 3 ms
		 * whose what is the new padding. The handler clamps -1 to 0 and applies it. Nothing
		 * happens when height is 0 or less.
		 */
		public void reset() {
			oldPadding = 0;
			if (height > 0) {
				Handler handler = new Handler() {
					public void handleMessage(android.os.Message msg) {
						super.handleMessage(msg);
						setPadding(msg.what);
						refreshPadding();
					};
				};
				Runnable runnable = new Runnable() {
					@Override
					public void run() {
						try {
							int i = getPadding();
							while (ThreadManager.MyThread.checkNoStop() && i >= 0) {
								i--;
								Thread.sleep(3);
								handler.sendEmptyMessage(i);
							}
						} catch (Exception e) {
							p(e);
						}
					}
				};
				startThread(runnable);
			}
		}

		public void move(int move) {
			if (move == oldMove) {
				return;
			}
			oldMove = move;
			if (isVisible() == false)
				return;
			if (!chuliDown) {
				return;
			}
			computePadding(move);
			refreshView();
		}

		Handler onPaddingChangeListener_handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				if (onPaddingChangeListener != null) {
					onPaddingChangeListener.onChange(getPadding());
				}
			}
		};

		public void notifyHeaderPaddingTopChange() {
			onPaddingChangeListener_handler.sendEmptyMessage(0);
		}

		/**
		 * The padding must exceed height plus refreshHeight, a field of the enclosing list (50
		 * unless a Footer has been built).
		 */
		public boolean checkWillLoading() {
			return getPadding() > height + refreshHeight;
		}
	}

	public HeaderOrFooter mheader;
	public HeaderOrFooter mfooter;
	/**
	 * Milliseconds after ACTION_DOWN during which ACTION_MOVE is not passed to touch.
	 */
	public static final int afterDownTime = 130;
	ThreadManager.MyThread mThread = new ThreadManager.MyThread();

	/**
	 * Raises the list's top padding by height plus 2 so the header starts hidden above the list; a
	 * null view changes nothing.
	 */
	public void setHeader_Show(View pheader, int height,
			OnPaddingChangeListener onPaddingChangeListener,
			OnListener_Refresh listener_refresh) {
		if (pheader != null) {
			this.addHeaderView(pheader);
			setPadding(getPaddingLeft(), getPaddingTop() - height - 2,
					getPaddingRight(), getPaddingBottom());
			mheader = new HeaderOrFooter(pheader, height,
					onPaddingChangeListener, listener_refresh);
		}
	}

	/**
	 * Footer visibility then follows the adapter count in Footer.onDataChaged.
	 */
	public void setFooter_Show(View pfooter, int footerHeight,
			OnPaddingChangeListener onPaddingChangeListener,
			OnListener_Refresh listener_refresh, int minCountShowFooter) {
		if (pfooter != null) {
			this.addFooterView(pfooter);
			mfooter = new Footer(pfooter, footerHeight,
					onPaddingChangeListener, listener_refresh,
					minCountShowFooter);
		}
	}

	public MyListView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setCacheColorHint(0);// 避免滑动时listview背景变黑
	}

	public void startThread(Runnable runnable) {
		mThread.start(runnable);
	}

	public void stopAllThread() {
		mThread.stopAll();
	}

	float downY = 0;
	float moveY = 0;
	int refreshHeight = 50;
	boolean chuli = false;
	long downTime = 0;

	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
			downTime = System.currentTimeMillis();
		// Moves within afterDownTime of the down are dropped; every non-move action always reaches
		// touch.
		if (ev.getAction() == MotionEvent.ACTION_MOVE
				&& System.currentTimeMillis() - downTime > afterDownTime)
			touch(ev);
		if (ev.getAction() != MotionEvent.ACTION_MOVE)
			touch(ev);
		return super.dispatchTouchEvent(ev);
	}

	public void touch(MotionEvent ev) {
		if (mheader != null || mfooter != null) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				stopAllThread();
				// Needs either end of the list in view; each part then checks its own end in
				// actionDown.
				if (this.getFirstVisiblePosition() == 0
						|| getLastVisiblePosition() == (this.getAdapter()
								.getCount() - 1)) {
					chuli = true;
					downY = ev.getY();

					if (mheader != null)
						mheader.actionDown();
					if (mfooter != null)
						mfooter.actionDown();
				}
			} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
				if (chuli) {
					moveY = ev.getY();
					// Half the finger travel, so dragging 80 pixels down gives move 40 and
					// dragging up gives a negative value.
					int move = (int) ((moveY - downY) / 2);

					if (mheader != null)
						mheader.move(move);

					if (mfooter != null)
						mfooter.move(move);
				}
			} else if (ev.getAction() == MotionEvent.ACTION_UP) {
				if (chuli) {
					if (mheader != null)
						mheader.backDown();
					if (mfooter != null)
						mfooter.backDown();
					chuli = false;
				}
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		try {
			super.onDetachedFromWindow();
		} catch (Exception e) {
			LogTool.s(e);
		}
	}

	private void p(Object string) {
		Log.e("mylistview", string.toString());
	}

	/**
	 * 通知被包装的adapter数据已改变，添加异常处理保证不报异常退出
	 */
	public void notifyDataSetChanged() {
		// This works only when getAdapter returns a HeaderViewListAdapter wrapping a BaseAdapter;
		// otherwise the cast exception is printed and nothing is notified.
		try {
			((BaseAdapter) ((HeaderViewListAdapter) getAdapter())
					.getWrappedAdapter()).notifyDataSetChanged();
		} catch (Exception e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * 设置adapter后重置header和footer，并在数据改变时再次重置
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		if (mheader != null)
			mheader.onDataChaged();
		if (mfooter != null)
			mfooter.onDataChaged();
		// Each setAdapter call registers another observer, and each observer resets both parts on
		// every data change.
		if (getAdapter() != null)
		((ListAdapter) getAdapter())
				.registerDataSetObserver(new DataSetObserver() {
					@Override
					public void onChanged() {
						super.onChanged();
						if (mheader != null)
							mheader.onDataChaged();
						if (mfooter != null)
							mfooter.onDataChaged();
					}
				});
	}

	class Footer extends HeaderOrFooter {
		public Footer(View view, int height,
				OnPaddingChangeListener onPaddingChangeListener,
				OnListener_Refresh listener_refresh, int minCountShowFooter) {
			super(view, height, onPaddingChangeListener, listener_refresh);
			this.minCountShowFooter = minCountShowFooter;
			// Sets the enclosing list's refreshHeight, which the header's checkWillLoading reads
			// as well.
			refreshHeight = 0;// footer 的刷新恢复的是原来的大小
		}

		int minCountShowFooter = 10;

		@Override
		public void onDataChaged() {
			super.onDataChaged();
			// With minCountShowFooter 10, the footer shows only once getAdapter reports 12 or more
			// items.
			if (getAdapter().getCount() < minCountShowFooter + 2) {
				this.setVisible(false);
			} else {
				this.setVisible(true);
			}
		}

		@Override
		public void computePadding(int move) {
			// The footer grows for upward drags: oldPadding 0 and move -30 give padding 30.
			if (move < 0) {
				int tem = oldPadding - move;
				if (tem <= 0) {
					tem = 0;
				}
				setPadding(tem);
			}
		}

		// footer的padding作用在底部
		public void refreshPadding() {
			view.setPadding(0, 0, 0, getPadding());
			notifyHeaderPaddingTopChange();
		}

		@Override
		public void actionDown() {
			if (isVisible() == false)
				return;
			// Arms only when the last adapter position is visible.
			if (getLastVisiblePosition() == getAdapter().getCount() - 1) {
				chuliDown = true;
				oldPadding = getPadding();
			} else {
				chuliDown = false;
			}

		}

		@Override
		public void backDown() {
			if (isVisible() == false)
				return;
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					try {
						p("回到原来的位置  kaishi");
						boolean refresh = checkWillLoading();
						while (ThreadManager.MyThread.checkNoStop()
								&& getPadding() > 0) {
							Thread.sleep(1);
							setPadding(getPadding() - 1);
							refreshView();
						}
						if (refresh && listener_refresh != null) {
							notifyrefresh();
						}
					} catch (Exception e) {
						p(e);
					} finally {
						p("回到原来的位置   结束");
					}
				}
			};
			startThread(runnable);
		}
	}
}
