/*
 * Deprecated adapter over a list of string-keyed maps, one map per row. Each row is inflated from
 * itemlayoutId, and a Holder stored as its tag maps child views through Common. Recycled rows
 * reuse their holder and are refilled from the row's map. setData must supply the layout before
 * rows are drawn, since itemlayoutId starts at 0.
 */
package com.rich.vgo.parent;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.LogTool;

import java.util.ArrayList;
import java.util.HashMap;

@Deprecated
public class ParentSimpleAdapter extends BaseAdapter {

    public ArrayList<HashMap<String, Object>> datas = new ArrayList<HashMap<String, Object>>();
    public Activity activity;

    public ParentSimpleAdapter(Activity activity) {
        this.activity = activity;
    }



    public void setData(ArrayList<HashMap<String, Object>> datas, int itemlayoutId) {
        this.datas = datas;
        this.itemlayoutId = itemlayoutId;
        notifyDataSetChanged();
    }


    public int getCount() {
        return datas.size();
    }


    public HashMap<String, Object> getItem(int position) {
        return datas.get(position);
    }


    public long getItemId(int position) {
        return 0;
    }


    public class Holder {
        /**
         * Children are picked using the first item's map; rows are only built while getCount is
         * above zero, so item 0 exists.
         */
        public Holder(View v) {
            v.setTag(this);
            HashMap<String, Object> currData = getItem(0);
            this.views = Common.initViewChildren(v, currData);
            convertView= v;
        }

        public HashMap<String, Object> currData;
        View convertView;
        public void initData(int position) {
            currData = getItem(position);
            Common.initViewWithData(views, currData);
        }

        public HashMap<String, View> views;
    }

    public int itemlayoutId;
    /**
     * A new row gets its Holder as tag; a recycled one reuses that tag, and initData refills it
     * for this position.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(itemlayoutId, null);
            holder = new Holder(convertView);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.initData(position);

        return convertView;
    }

    /**
     * parent must be a row made by getView; otherwise the cast fails, the error is logged and null
     * is returned.
     */
    public View getChildView_byId(View parent, String idName) {
        View v = null;
        try {
            Holder holder = (Holder) parent.getTag();
            v = holder.views.get(idName);
        } catch (Exception e) {
            LogTool.ex(e);
        }
        return v;
    }
}
