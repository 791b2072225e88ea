/*
 * Runs an auto-rotating image banner inside a view the caller supplies. Each URL becomes a
 * HeaderData page in a ViewPager fed by MyPagerAdapter, and index_layout shows one dot per page.
 * Every page change, whether swiped or automatic, goes through changeIndex to move the highlighted
 * dot. A Handler chains a runnable every 5000 ms that moves to the next page and wraps back to the
 * first, and the view's attach and detach events restart and cancel that chain.
 */
package com.rq.vgo.yuxiao.view;

import android.content.Context;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rich.vgo.App;
import com.rich.vgo.R;
import com.rich.vgo.tool.Common;

import java.util.ArrayList;
import java.util.List;

public class ContentBannerHeader {

    LinearLayout index_layout;

    ViewPager viewPager;
    ImageLoader imageLoader = ImageLoader.getInstance();
    private List<HeaderData> list;
    View view;
    Context context;
    /**
     * These default image URLs are replaced as a whole when the constructor receives a non-null
     * array. An empty array gives no pages.
     */
    private String[] ss = new String[]{"http://bs.baidu.com/lego-mat/ai_99d0fb35-8064-46a4-9919-bc5fa5b3d6ff.jpg",
            "http://bs.baidu.com/lego-mat/ai_fe606ce3-d522-4d01-8684-ca4e53c22f34.jpg",
            "http://bs.baidu.com/lego-mat/ai_d379ec43-0965-4005-b74c-4a090f03e79d.jpg",
            "http://bs.baidu.com/lego-mat/ai_56990aae-b6f7-44d0-b4fa-30af7374a7e1.jpg",
            "http://bs.baidu.com/lego-mat/ai_53caff4e-089e-4da5-bb15-a92004052ddc.jpg"};

    public ContentBannerHeader(Context context, View view, String[] list) {
        this.context = context;
        this.view = view;
        if (list != null)
            ss = list;
        init();
    }

    public View getHeaderView() {
        return view;
    }

    public void hideIndexLayout() {
        index_layout.setVisibility(View.GONE);
    }

    /**
     * Builds one HeaderData per URL in ss order, so page i, dot i and ss[i] share an index. The
     * view must contain R.id.index_layout and R.id.vPager.
     */
    private void init() {
        list = new ArrayList<HeaderData>();
        for (int i = 0; i < ss.length; i++) {
            HeaderData d = new HeaderData();
            d.url = ss[i];
            list.add(d);
        }
        index_layout = (LinearLayout) view.findViewById(R.id.index_layout);
        viewPager = (ViewPager) view.findViewById(R.id.vPager);

        viewPager.setAdapter(new MyPagerAdapter(list));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                changeIndex(arg0);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        initIndex();
        autoDisplayBanner();
        // Attaching restarts the rotation and detaching stops it. Clearing the handler first
        // leaves only one 5000 ms chain pending, including the one started just above.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                handler.removeCallbacksAndMessages(null);
                autoDisplayBanner();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                handler.removeCallbacksAndMessages(null);
            }
        });
    }

    Handler handler = new Handler();
    /**
     * One rotation step: it moves to the next page, wrapping with modulo, then posts itself again
     * 5000 ms later. With 5 pages on page 4, (4 + 1) % 5 = 0 returns to the first page. With one
     * page or none nothing is posted again, so rotation stops.
     */
    Runnable r = new Runnable() {

        @Override
        public void run() {
            if (viewPager != null) {
                int maxPage = viewPager.getAdapter().getCount();
                if (maxPage > 1) {
                    int curPage = viewPager.getCurrentItem();
                    curPage = (curPage + 1) % maxPage;
                    viewPager.setCurrentItem(curPage);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            r.run();
                        }
                    }, 5000);
                }
            }
        }
    };

    /**
     * Schedules only the first step, 5000 ms after the call; r chains every later step itself.
     */
    public void autoDisplayBanner() {
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                r.run();
            }

        }, 5000);
    }

    /**
     * Position of the highlighted dot. It starts at 0 to match the dot that initIndex draws as
     * selected.
     */
    int curIndex;

    /**
     * Called from onPageSelected. It resets the old dot and highlights the new one, so both
     * positions must already have a dot in index_layout.
     */
    public void changeIndex(int index) {
        ImageView iv = (ImageView) index_layout.getChildAt(curIndex);
        ImageView iv2 = (ImageView) index_layout.getChildAt(index);

        iv.setImageResource(R.drawable.icon_dot_unsel);
        iv2.setImageResource(R.drawable.icon_dot_sel);
        curIndex = index;
    }

    /**
     * Draws one dot per adapter page with the first one selected. Each dot is Common.dip2px(5)
     * square and has Common.dip2px(10) to its right except the last, so n dots have n - 1 gaps.
     * With one URL or none, the dot row is hidden instead.
     */
    public void initIndex() {
        index_layout.removeAllViews();
        if (ss.length > 1) {
            for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
                ImageView imageView = new ImageView(App.getApp());

                if (i == 0) {
                    imageView.setImageResource(R.drawable.icon_dot_sel);
                } else {
                    imageView.setImageResource(R.drawable.icon_dot_unsel);
                }

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Common.dip2px(5), Common.dip2px(5));
                if (i != viewPager.getAdapter().getCount() - 1)
                    lp.rightMargin = Common.dip2px(10);
                index_layout.addView(imageView, lp);
            }
        } else {
            index_layout.setVisibility(View.GONE);
        }
    }

    /**
     * 适配器
     */
    public class MyPagerAdapter extends PagerAdapter {
        public List<HeaderData> mListViews;
        /**
         * Display options built from R.drawable.pdbg and shared by every page.
         */
        DisplayImageOptions option = Common.getDisplayImageOptions(R.drawable.pdbg);
        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        };

        public MyPagerAdapter(List<HeaderData> mListViews) {
            this.mListViews = mListViews;
        }

        /**
         * Inflates a new R.layout.item_horizon page each time and starts an asynchronous load of
         * the URL passed through Common.displayPicUrl. It tags the page with its HeaderData so a
         * click handler can read the entry from v.getTag().
         */
        public View initView(int pos) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_horizon, null);
            ImageView id_title = (ImageView) view.findViewById(R.id.id_title);

            imageLoader.displayImage(Common
                    .displayPicUrl(mListViews.get(pos).url, null), id_title, option);

            view.setTag(mListViews.get(pos));
            view.setOnClickListener(onClickListener);
            return view;
        }

        @Override
        public void destroyItem(View collection, int position, Object view) {
            ((ViewGroup) collection).removeView((View) view);
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        /**
         * The page view itself is the key returned to the ViewPager. That is why isViewFromObject
         * compares by identity and destroyItem can remove the key directly.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            View view = initView(position);
            ((ViewPager) container).addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

    }

    public static class HeaderData {
        public String url;
    }
}
