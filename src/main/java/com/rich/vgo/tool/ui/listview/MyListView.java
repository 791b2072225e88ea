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

import com.rich.vgo.tool.ThreadManager;

/**
 * Pull-to-refresh list that scrolls the whole view. A negative scrollY reveals the header and a
 * positive one pulls up past the footer.
 */
public class MyListView extends ListView {

    public Header_FooterControl header_control, footer_control;


    int action;

    int delY = 0;

    double preY = 0;


    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A transparent cache color hint keeps ListView from painting a solid background while
        // scrolling.
        setCacheColorHint(0x00000000);
    }


    /**
     * 添加头部
     */
    public void setHeader_Show(View pheader, int headerHeight, OnViewMoveChangeListener onViewMoveChangeListener, OnListener_Refresh listener_refresh) {

        if (pheader != null) {

            addHeaderView(pheader);
            // Negative top padding hides the header above the first row. For example, header 100
            // with padding 0 gives -102.
            setPadding(getPaddingLeft(), getPaddingTop() - headerHeight - 2, getPaddingRight(), getPaddingBottom());


            header_control = new Header();

            header_control.height = headerHeight;
            header_control.onViewMoveChangeListener = onViewMoveChangeListener;
            header_control.listener_refresh = listener_refresh;
            header_control.view = pheader;

        } else {

            if (header_control != null) {

                // The header stays added to the list and is only hidden; passing null does not
                // remove it.
                header_control.view.setVisibility(GONE);
                header_control = null;
            }

        }
    }


    /**
     * 添加尾巴
     */
    public void setFooter_Show(View pfooter, int footerHeight, OnViewMoveChangeListener onViewMoveChangeListener, OnListener_Refresh listener_refresh, int minCountShowFooter) {

        if (pfooter != null) {


            addFooterView(pfooter);

            footer_control = new Footer();

            footer_control.height = footerHeight;
            footer_control.onViewMoveChangeListener = onViewMoveChangeListener;
            footer_control.listener_refresh = listener_refresh;
            footer_control.minCountShowFooter = minCountShowFooter;
            footer_control.view = pfooter;


            // The footer starts invisible until resetOnDataChanged sees enough rows.
            footer_control.setViewVisible(false);

        } else {

            if (footer_control != null) {

                footer_control.view.setVisibility(GONE);
                footer_control = null;
            }

        }
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {

        // Only an upward pull past the top goes to the header, and only a pull past the bottom
        // goes to the footer.
        if (t < 0 && header_control != null) {

            header_control.onScrollChanged(l, t, oldl, oldt);
        } else if (t > 0 && footer_control != null) {


            footer_control.onScrollChanged(l, t, oldl, oldt);

        }

    }

    /**
     * getAdapter() is a HeaderViewListAdapter only when header or footer views are present.
     * Otherwise the cast fails and the exception is only printed.
     */
    public void notifyDataSetChanged() {
        try {
            ((BaseAdapter) ((HeaderViewListAdapter) getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);

        onDataChanged();
        if (getAdapter() != null) {
            getAdapter().registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    onDataChanged();
                }
            });
        }

    }


    public void onDataChanged() {

        // new Handler() binds to the calling thread's Looper, so this must be called on a Looper
        // thread. Controls reset 500 ms after the change.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (header_control != null) {
                    header_control.resetOnDataChanged();
                }

                if (footer_control != null) {
                    footer_control.resetOnDataChanged();
                }
            }
        }, 500);


    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        action = ev.getAction();
        double y = ev.getY();


        // A new touch stops any running reset animation and clears the drag tracking.
        if (action == MotionEvent.ACTION_DOWN) {
            preY = 0;
            delY = 0;
            myThread.stopAll();
        }


        if (action == MotionEvent.ACTION_UP) {

            // On release past the header height, the header settles at -height and then refreshes.
            // The footer instead scrolls back to 0 before refreshing. Anything short of that snaps
            // back to 0.
            if (getScrollY() < 0) {
                if (header_control != null && header_control.checkWillLoading()) {
                    resetScroll(-header_control.getHeight(), new OnResetEndListener() {
                        @Override
                        public void onResetEndListener(int beginY, int endY) {
                            if (header_control != null) {
                                header_control.doRefresh();
                            }
                        }
                    });
                } else {
                    resetScroll(0, null);
                }
            } else {
                if (footer_control != null && footer_control.checkWillLoading()) {
                    resetScroll(0, new OnResetEndListener() {
                        @Override
                        public void onResetEndListener(int beginY, int endY) {
                            if (footer_control != null) {
                                footer_control.doRefresh();
                            }
                        }
                    });
                } else {
                    resetScroll(0, null);
                }
            }
        }


        if (action == MotionEvent.ACTION_MOVE) {
            // preY of 0 marks the first move, which only records y. delY is previous minus
            // current, so dragging down 20 px gives -20.
            if (preY != 0) {
                delY = (int)(preY - y);
            }
            preY = y;
        }
        return super.dispatchTouchEvent(ev);
    }


    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        if (action == MotionEvent.ACTION_MOVE) {
            // Replaces the normal overscroll clamp: the view moves by half the finger delta, so
            // -20 scrolls by -10.
            scrollBy(0, delY / 2);
        }
    }


    private void resetScroll(int toY, OnResetEndListener onResetEndListener) {
        resetScroll(getScrollY(), toY, 1000, onResetEndListener);
    }

    ThreadManager.MyThread myThread = new ThreadManager.MyThread();

    /**
     * Runs on a worker thread and posts 2 px steps to handler_scroll on the UI thread. The sleep
     * is duration / (2 * distance); for -150 to 0 over 1000 ms that is 3.33, truncated to 3 ms.
     * Over 75 steps this totals about 225 ms.
     */
    private void resetScroll(final int beginY, final int toY, final int duration, final OnResetEndListener onResetEndListener) {
        Log.e("", "rest");
        myThread.stopAll();
        myThread.start(new Runnable() {
            @Override
            public void run() {
                int stepAbs = 2;
                int y = beginY;
                // The direction comes from the sign of beginY alone, so toY must lie on the side
                // it moves toward.
                boolean smallToZero = y < 0;
                int step;
                if (smallToZero) {
                    step = stepAbs;
                } else {
                    step = -stepAbs;
                }


                int type = 0;

                float all = (Math.abs(toY - beginY));
                float sleepTime = all == 0 ? 0 : duration / (stepAbs * all);
                while (ThreadManager.MyThread.checkNoStop()) {

                    try {
                        Thread.sleep((long)sleepTime);
                        y = y + step;
                        // 到达目标后改为发送目标位置，由 scrollTo 处理
                        if (smallToZero) {
                            if (y >= toY) {
                                // Once the target is reached or passed, the exact target is sent
                                // with type 1, so scrollTo removes any overshoot from the last
                                // step.
                                step = toY;
                                type = 1;
                            }
                        } else {
                            if (y <= toY) {
                                step = toY;
                                type = 1;
                            }
                        }


                        Message msg = handler_scroll.obtainMessage();
                        msg.arg1 = step;

                        msg.arg2 = type;
                        handler_scroll.sendMessage(msg);


                        // The end listener runs on the worker thread. doRefresh moves the refresh
                        // callback to the UI thread via view.post.
                        if (type != 0) {
                            if (onResetEndListener != null) {
                                onResetEndListener.onResetEndListener(beginY, toY);
                            }
                            break;
                        }


                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }


                }

            }
        });


    }

    /**
     * arg2 0 means a relative step (scrollBy); any other value means an absolute position
     * (scrollTo).
     */
    Handler handler_scroll = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg2 == 0) {
                scrollBy(0, msg.arg1);
            } else {
                scrollTo(0, msg.arg1);
            }
        }
    };


    public interface OnViewMoveChangeListener {

        void onChange(int l, int t, int oldl, int oldt);
    }

    public interface OnListener_Refresh {

        void onRefresh();
    }


    public interface OnResetEndListener {
        void onResetEndListener(int beginY, int endY);
    }


    /**
     * 根据顶部判断
     */
    class Header extends Header_FooterControl {
        @Override
        public boolean checkWillLoading() {
            // Triggers only when pulled beyond the header's full height. With height 100, scrollY
            // -120 gives -20 < 0.
            return getScrollY() + getHeight() < 0;
        }

        @Override
        public void resetOnDataChanged() {

            if (isRefreshIng()) {
                // isRefreshIng must be read before super.resetOnDataChanged() clears it. This
                // moves the header from -height back to 0 over 800 ms.
                resetScroll(-getHeight(), 0, 800, null);
            }

            super.resetOnDataChanged();
        }
    }

    /**
     * 根据 底部 显示 隐藏
     */
    class Footer extends Header_FooterControl {
        @Override
        public boolean checkWillLoading() {
            // Triggers only when pulled more than the footer's height past the bottom.
            return getScrollY() - getHeight() > 0;
        }

        /**
         * 进行数据设置后 初始 显示与隐藏
         */
        @Override
        public void resetOnDataChanged() {

            super.resetOnDataChanged();

            // The wrapped adapter's count includes header and footer rows. With minCountShowFooter
            // 10, a count of 12 or more shows the footer.
            if (getAdapter().getCount() < minCountShowFooter + 2) {
                setViewVisible(false);
            } else {
                setViewVisible(true);
            }
        }
    }


    public static class Header_FooterControl {
        //控制器 对象
        View view;
        //view 高度 默认会自动获取，注意在view显示时调用高度
        int height;
        OnViewMoveChangeListener onViewMoveChangeListener;
        OnListener_Refresh listener_refresh;
        OnResetOnDataChanged onResetOnDataChanged;
        boolean isRefreshIng;

        public int minCountShowFooter;

        //获取高度
        public int getHeight() {

            // A height of 0 means unset, so it is read from the view. Before layout this is still
            // 0 and is read again on the next call.
            if (height == 0) {
                height = view.getHeight();
            }
            return height;
        }

        //设置高度
        public void setHeight(int height) {
            this.height = height;
        }

        /**
         * 在滚动中 被调用
         */
        void onScrollChanged(int l, int t, int oldl, int oldt) {
            // onViewMoveChangeListener must be non-null once the control is active, since it is
            // called without a check.
            onViewMoveChangeListener.onChange(l, t, oldl, oldt);

        }

        public void doRefresh() {

            if (listener_refresh != null) {
                // The flag is set before the post, so a data change arriving before onRefresh
                // still animates the header back.
                setRefreshIng(true);
                if (view != null) {
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            listener_refresh.onRefresh();
                        }
                    });
                }
            }
        }

        /**
         * 滑动结束后 判断 是否需要刷新
         */
        public boolean checkWillLoading() {

            // The base control never triggers loading; Header and Footer override this.
            return false;

        }


        public boolean isRefreshIng() {
            return isRefreshIng;
        }

        public void setRefreshIng(boolean refreshIng) {
            isRefreshIng = refreshIng;
        }

        public void resetOnDataChanged() {
            setRefreshIng(false);
            if (onResetOnDataChanged != null) {
                onResetOnDataChanged.resetOnDataChanged();
            }
        }


        /**
         * 常用的一个简单显示接口
         */
        public void setViewVisible(boolean visible) {
            if (view != null) {
                if (visible) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE, unlike GONE, keeps the footer's space in the layout.
                    view.setVisibility(View.INVISIBLE);
                }
            }
        }


        public OnResetOnDataChanged getOnResetOnDataChanged() {
            return onResetOnDataChanged;
        }

        public void setOnResetOnDataChanged(OnResetOnDataChanged onResetOnDataChanged) {
            this.onResetOnDataChanged = onResetOnDataChanged;
        }

        public interface OnResetOnDataChanged {
            void resetOnDataChanged();
        }
    }

}
