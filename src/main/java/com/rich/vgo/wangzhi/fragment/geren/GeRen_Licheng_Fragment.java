/*
 * Shows a pull-to-refresh, load-more list of a user's history entries for the user id in the
 * hosting activity's "userId" extra. initUiData resets paging and triggers the first load. Refresh
 * and load-more requests both reply to one handler, which compares msg.what with the stored
 * request ids. On a match it either replaces or appends the adapter's data. The inner Adapter
 * keeps one LiChengVo and binds each row through a Holder.
 */
package com.rich.vgo.wangzhi.fragment.geren;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rich.vgo.Data.LiChengVo;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.tool.ui.listview.MyListView;
import com.rich.vgo.tool.ui.listview.MyListViewDefaultContro;

public class GeRen_Licheng_Fragment extends ParentFragment {
    //历程
    Adapter adapter;
    MyListView listview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parent = inflater.inflate(R.layout.fragment_geren_licheng, container, false);
        initViews();
        initUiData();
        return parent;
    }

    @Override
    public void initViews() {
        super.initViews();
        setTitle("个人历程");
        // The first listener handles pull-to-refresh and the second handles load-more. Both just
        // start a request; the shared handler applies the results.
        MyListViewDefaultContro.init(true, true, 10, getActivity(), listview, new MyListViewDefaultContro.Listener_Refresh() {
            @Override
            public void refresh(MyListView lv_myListView) {
                RefreshData();
            }
        }, new MyListViewDefaultContro.Listener_Refresh() {
            @Override
            public void refresh(MyListView lv_myListView) {
                loadMoreData();
            }
        });
        adapter = new Adapter();
        listview.setAdapter(adapter);
    }

    @Override
    public void initUiData() {
        super.initUiData();
        // A missing extra gives 0, and then no request is sent and the list stays empty.
        userid = getActivity().getIntent().getIntExtra("userId", 0);
        // Paging starts at page 1 of size 10 each time the UI data is initialised.
        page = 1;
        pageSize = 10;
        if (userid != 0) {
            RefreshData();
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.obj != null) {
                JsonResult jsonResult = (JsonResult) msg.obj;
                // Request ids tell the two reply kinds apart. A successful refresh replaces the
                // list; a successful load-more appends to it. Failed statuses are ignored.
                if (msg.what == refreshdata) {
                    if (jsonResult.getStatus() == 0) {
                        adapter.setDatas(false, jsonResult);
                    }
                } else if (msg.what == loadmoredata) {
                    if (jsonResult.getStatus() == 0) {
                        adapter.setDatas(true, jsonResult);
                    }
                }
            }
        }
    };

    int pageSize;
    int page;
    int userid;
    int refreshdata;
    int loadmoredata;

    /**
     * Refresh re-fetches everything loaded so far as one page, so the list keeps its length. For
     * example, page 3 with pageSize 10 requests page 1 with size 30. page itself is left
     * unchanged.
     */
    private void RefreshData() {
        int size = pageSize;
        if (page > 1) {
            size = pageSize * page;
        }
        refreshdata = WebTool.getIntance().spoorInfo_getSpoorInfo(1, size, userid, handler);
    }

    /**
     * Advances page before the request, so the next load-more asks for the page after this one.
     * For example, page 1 becomes 2, and page 2 is requested with size 10.
     */
    private void loadMoreData() {
        page++;
        pageSize = 10;
        loadmoredata = WebTool.getIntance().spoorInfo_getSpoorInfo(page, pageSize, userid, handler);
    }

    class Adapter extends BaseAdapter {
        LiChengVo lichengData = new LiChengVo();

        /**
         * When isAdd is true, only entries not already in the list are appended, judged by
         * List.contains and so by InnerData's equals. Otherwise the list is rebuilt from the
         * reply. Either way the view is notified.
         */
        public void setDatas(boolean isAdd, JsonResult jsonResult) {
            if (isAdd) {
                LiChengVo temp = new LiChengVo();
                temp.initWithJsonResult(jsonResult);
                for (LiChengVo.InnerData innerData : temp.Datas) {
                    if (!lichengData.Datas.contains(innerData)) {
                        //不在重复的里面,添加
                        lichengData.Datas.add(innerData);
                    }
                }
            } else {
                lichengData.initWithJsonResult(jsonResult);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return lichengData.Datas.size();
        }

        @Override
        public Object getItem(int position) {
            return lichengData.Datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.item_licheng, null);
                holder = new Holder();
                Common.initViews(convertView, holder, null);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.initData(position, convertView);
            return convertView;
        }

        class Holder {
            LiChengVo.InnerData currentData;
            TextView tv_content;
            TextView tv_time;

            /**
             * Binds the row's text and formats its time value with Common.Time_LongToString.
             */
            public void initData(int position, final View convertView) {
                currentData = (LiChengVo.InnerData) getItem(position);
                tv_content.setText(currentData.getContent());
                tv_time.setText(Common.Time_LongToString(currentData.getTime()));
            }
        }

    }
}
