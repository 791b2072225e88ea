/*
 * A ListView adapter for the company feed that always reports one row more than datas holds, using
 * that last row as a loading footer. Rows at positions 0, 3, 6 and so on use the grid layout, and
 * the others use the normal layout. Only the size of datas matters, because no row reads its
 * strings. The owning fragment sets the isRefresh and isLoad flags to keep refresh and load-more
 * from overlapping. isEnd turns true once the count reaches 11, and the footer uses it to switch
 * between its loading and no-more states.
 */
package com.rq.vgo.yuxiao.secondedition;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rich.vgo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业流程页面的列表适配器
 */
public class Ada_qiye_main_flow extends BaseAdapter {
    /**
     * Filled and cleared directly by the fragment, which must call notifyDataSetChanged
     * afterwards.
     */
    public List<String> datas = new ArrayList<>();

    private boolean isRefresh;

    private boolean isLoad;

    private boolean isEnd;

    /**
     * Below this row count the footer container is hidden; with the +1 footer, that means fewer
     * than 4 data items.
     */
    private int showMoreNum = 5;

    public void setIsRefresh(boolean re) {
        this.isRefresh = re;
    }

    public void setIsLoad(boolean load) {
        this.isLoad = load;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public boolean isLoad() {
        return isLoad;
    }

    public boolean isEnd() {
        // A count of 11 means 10 data items. For example, a refresh of 5 plus one load of 5 gives
        // 11, so no further loads are allowed.
        return getCount() >= 11 || isEnd;
    }

    /**
     * This holder and NormalViewHolder only mark the row kind; getView never fills their fields.
     */
    public static class GridViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;
        public ImageView mImageView;

        public GridViewHolder(View itemView) {
            super(itemView);
        }


    }

    public static class NormalViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;
        public ImageView mImageView;

        public NormalViewHolder(View itemView) {
            super(itemView);
        }


    }

    public static class BottomViewHolder extends RecyclerView.ViewHolder {

        public BottomViewHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.tv);
            mPb = (ProgressBar) itemView.findViewById(R.id.pb);
            container = itemView.findViewById(R.id.container);
        }

        public TextView mTextView;
        public ProgressBar mPb;

        View container;

        /**
         * While a refresh runs, the whole footer is hidden. Otherwise the spinner shows until
         * isEnd, the text reads 没有更多啦 or 正在加载, and the container shows only once getCount reaches
         * 5.
         */
        public void init(Ada_qiye_main_flow ad, int pos) {
            if (ad.isRefresh) {
                container.setVisibility(View.GONE);
            } else {
                mPb.setVisibility(ad.isEnd() ? View.INVISIBLE : View.VISIBLE);
                mTextView.setText(ad.isEnd() ? "没有更多啦" : "正在加载");
                container.setVisibility(ad.getCount() < ad.showMoreNum ? View.GONE : View.VISIBLE);
            }

        }
    }

    @Override
    public int getViewTypeCount() {
        // Must cover the three values 0, 1 and 2 that getItemViewType returns, so ListView
        // recycles views per type.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // The footer check comes first, so with empty datas position 0 is the footer. With 5 items
        // (count 6), position 5 is type 0, positions 0 and 3 are type 2, and positions 1, 2 and 4
        // are type 1.
        if (position == getCount() - 1) {
            type = 0;
        } else {
            if (position % 3 == 0) {
                type = 2;
            } else {
                type = 1;
            }
        }

        return type;
    }

    @Override
    public int getCount() {
        // The +1 is the footer, so the count is never 0.
        return datas.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Rows carry no item object, so callers get null.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecyclerView.ViewHolder holder = null;
        int type = getItemViewType(position);
        // A fresh view is inflated for its type and its holder stored as the tag. A recycled view
        // already matches the type because ListView recycles by getItemViewType.
        if (convertView == null) {
            if (type == 0) {
                convertView = View.inflate(parent.getContext(), R.layout.item_bottom, null);
                holder = new Ada_qiye_main_flow.BottomViewHolder(convertView);
            } else if (type == 1) {
                convertView = View.inflate(parent.getContext(), R.layout.qiye_flow_normal_list_item, null);
                holder = new NormalViewHolder(convertView);
            } else if (type == 2) {
                convertView = View.inflate(parent.getContext(), R.layout.qiye_flow_grid_list_item, null);
                holder = new GridViewHolder(convertView);
            }
            convertView.setTag(holder);
        } else {
            holder = (RecyclerView.ViewHolder) convertView.getTag();
        }
        // Only the footer is rebound on each call; data rows keep their inflated content.
        if (type == 0) {
            BottomViewHolder bottomViewHolder = (Ada_qiye_main_flow.BottomViewHolder) holder;
            bottomViewHolder.init(this, position);
        }

        return convertView;
    }
}
