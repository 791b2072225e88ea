/*
 * Base list adapter that keeps one item view per data key instead of recycling convertView. The
 * constructor attaches the adapter to its ListView and, if no click listener is set, routes item
 * clicks to onItemClickMy. getView builds a key's view once with initView and fills it with
 * initViewData only while the view's refresh tag says so. notifyDataSetChanged keeps the scroll
 * position, drops cached views whose keys have gone and flags the rest for refill. Subclasses must
 * override getCount and getItem, whose defaults return 0 and null.
 */
package com.rich.vgo.parent;

import android.app.Activity;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rich.vgo.tool.ImageHelper;
import com.rich.vgo.tool.LogTool;

import java.io.Serializable;
import java.util.HashMap;

public abstract class ParentListAdapter extends BaseAdapter {

    public Activity activity = null;

    @Deprecated
    public ParentListAdapter(Activity activity) {
        this.activity = activity;
    }

    public ListView listView;

    /**
     * The adapter is set at once; an item click listener that already exists is kept, and
     * exceptions from onItemClickMy are logged.
     */
    public ParentListAdapter(final Activity activity, ListView listView) {
        this.activity = activity;
        this.listView = listView;

        listView.setAdapter(this);
        if (listView.getOnItemClickListener() == null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    try {
                        onItemClickMy(parent, view, position, id);
                    } catch (Exception e) {
                        LogTool.ex(e);
                    }
                }
            });
        }
    }

    public void onItemClickMy(AdapterView<?> parent, View view,
                              int position, long id) {
    }

    public int getCount() {
        return 0;
    }

    public ParentListData getItem(int position) {
        return null;
    }


    public long getItemId(int position) {
        return 0;
    }

    /**
     * The first call for key "a" at position 3 builds the view with initView(3) and caches it
     * under "a". Its tag is missing, so getNeedRefreshItem returns true, the flag is cleared and
     * initViewData(3) runs. Later calls for "a" reuse the view unchanged until
     * notifyDataSetChanged flags it again.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ParentListData listData = getItem(position);
        View mView = views.get(listData.getKey());
        if (mView == null) {
            mView = initView(position);
            views.put(listData.getKey(), mView);
        }

        if (getNeedRefreshItem(mView)) {
            setNeedRefreshItem(mView, false);
            initViewData(position, mView);
        }

        return mView;
    }

    /**
     * 加载圆形图片
     *
     * @param imgurl
     * @param img
     * @param options
     */
    public void loadRoundImage(String imgurl, ImageView img, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(imgurl, img, options);
    }

    /**
     * Image loads are grouped under this adapter as owner; finalize destroys that group.
     */
    public void loadImage(String imgurl, ImageView img) {
        ImageHelper.Command command = ImageHelper.Command.getIntance(imgurl, this, img);
        ImageHelper.a0_getInstance().a0_loadImageFromUrl(command);
    }

    public void loadImage(String imgurl, ImageView img, int targetWidth, int targetHeight) {
        ImageHelper.Command command = ImageHelper.Command.getIntance(imgurl, this, img, targetWidth,
                targetHeight);
        ImageHelper.a0_getInstance().a0_loadImageFromUrl(command);
    }

    public void loadImage(String imgurl, ImageView img, int targetWidth, int targetHeight,
                          ImageHelper.Command.LoadEndListener loadEndListener) {
        ImageHelper.Command command = ImageHelper.Command.getIntance(imgurl, this, img, targetWidth,
                targetHeight);
        // The end listener is attached before the command is queued, so it is in place when
        // loading ends.
        command.onLoadEndListener = loadEndListener;
        ImageHelper.a0_getInstance().a0_loadImageFromUrl(command);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        ImageHelper.a0_getInstance().a2_destoryGroup(ParentListAdapter.this);
    }

    public static final int itemDatayKey = 0xa << 24;
    HashMap<Object, View> views = new HashMap<Object, View>();
    /**
     * Tag key for the refresh flag; its top byte of 4 keeps it out of the range View.setTag
     * rejects.
     */
    private int refreshItemViewTagKey = 0x4 << 24;

    public abstract void initViewData(int position, View mView);

    public abstract View initView(int position);

    /**
     * Items are identified by getKey: equals holds when both keys are the same object, and
     * hashCode uses the key's hash.
     */
    public static abstract class ParentListData implements Serializable {


        @Override
        public boolean equals(Object o) {
            return o instanceof ParentListData
                    && ((ParentListData) o).getKey() == getKey();
        }

        @Override
        public int hashCode() {
            return getKey().hashCode();
        }

        public abstract Object getKey();
    }

    /**
     * 设置当前itemview 是否需要刷新数据
     *
     * @param itemView
     * @param isNeedRefreshItem
     */
    public void setNeedRefreshItem(View itemView, boolean isNeedRefreshItem) {
        if (itemView != null) {
            itemView.setTag(refreshItemViewTagKey, isNeedRefreshItem);
        }
    }

    /**
     * Returns true for a null view, and also when the tag is missing, because unboxing null throws
     * and lands in the catch.
     */
    public boolean getNeedRefreshItem(View itemView) {
        if (itemView != null) {
            try {
                return (Boolean) itemView.getTag(refreshItemViewTagKey);
            } catch (Exception e) {
                LogTool.s(e);
            }
        }
        return true;
    }

    @Override
    public void notifyDataSetChanged() {
        if (listView != null) {
            // Saving the first visible position and its top offset before resetting the adapter
            // keeps the list from jumping.
            int firstPosition = listView.getFirstVisiblePosition();
            View firstChild = listView.getChildAt(0);
            int firstTop = firstChild == null ? 0 : firstChild.getTop();
            listView.setAdapter(this);
            listView.setSelectionFromTop(firstPosition, firstTop);
        }
        // Example: with a cache of {a, b, c} and new data a, c, d, the cache becomes {a, c}, both
        // flagged for refill, and d is built on its next getView.
        HashMap<Object, View> views_new = new HashMap<Object, View>();
        int j = getCount();
        Object key;
        for (int i = 0; i < j; i++) {
            key = (getItem(i).getKey());
            if (views.containsKey(key)) {
                View v = views.get(key);
                setNeedRefreshItem(v, true);
                views_new.put(key, v);
            }
        }
        this.views = views_new;
        super.notifyDataSetChanged();
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Null observers are ignored instead of passed to the base class.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

}
