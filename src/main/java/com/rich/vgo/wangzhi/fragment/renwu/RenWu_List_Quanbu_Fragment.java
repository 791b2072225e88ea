/*
 * Shows a paged task list for one query type and state, loaded by WebTool.task_queryMyTask into an
 * Ada_renwu_quanbu adapter. notifyData is the single load path: both list refresh callbacks,
 * TuiSongCache push events and setQueryTypeAndState all go through it. It does nothing until the
 * list view exists.
 */
package com.rich.vgo.wangzhi.fragment.renwu;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rich.vgo.R;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.tool.tuisong.TuiSongCache;
import com.rich.vgo.tool.tuisong.TuiSongMsgData;
import com.rich.vgo.tool.tuisong.TuisongBean;
import com.rich.vgo.tool.ui.listview.MyListView;
import com.rich.vgo.tool.ui.listview.MyListViewDefaultContro;
import com.rich.vgo.wangzhi.adapter.Renwu.Ada_renwu_quanbu;

public class RenWu_List_Quanbu_Fragment extends ParentFragment {
    MyListView listView;
    Ada_renwu_quanbu adapter;

    /**
     * Page size for load-more requests and the minimum size for reloads.
     */
    final int normalPageSize = 8;

    WebTool.QueryTypeAndState queryType = WebTool.QueryTypeAndState.queryType_quanbu;
    WebTool.QueryTypeAndState state = WebTool.QueryTypeAndState.state_jinxingzhong;

    int pageNum = 1;
    int pageSize = normalPageSize;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        parent = inflater.inflate(R.layout.fragment_renwu_quanbu, container,
                false);
        initViews();
        initUiData();
        initListener();
        return parent;
    }

    @Override
    public void initListener() {
        TuiSongCache.getIntentce().addListener(dataChagedListener);
    }

    /**
     * Reloads from page 1 on TaskComplete, TaskNew and none; Qixin and every other event are
     * ignored.
     */
    TuiSongCache.DataChagedListener dataChagedListener = new TuiSongCache.DataChagedListener() {
        @Override
        public void update(TuiSongMsgData data, TuisongBean bean) {
            if (TuiSongMsgData.Qixin != data) {
                if (TuiSongMsgData.TaskComplete == data || TuiSongMsgData.TaskNew == data
                        || TuiSongMsgData.none == data) {
                    notifyData(false);
                }
            }

        }
    };

    public void initViews() {
        super.initViews();

        // The first callback reloads from page 1, and the second fetches the next page.
        MyListViewDefaultContro.init(true, true, pageSize, getActivity(), listView, new MyListViewDefaultContro.Listener_Refresh() {
            @Override
            public void refresh(MyListView parentListView) {
                notifyData(false);
            }
        }, new MyListViewDefaultContro.Listener_Refresh() {
            @Override
            public void refresh(MyListView parentListView) {
                notifyData(true);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the addListener in initListener, so the shared cache stops calling into this
        // fragment.
        TuiSongCache.getIntentce().removeListener(dataChagedListener);
    }

    void notifyData(boolean add) {
        // listView is null before the view is built, so earlier calls only keep their parameters
        // and initUiData performs the first load.
        if (listView != null) {
            if (!add) {
                pageNum = 1;
                try {
                    // A reload asks for as many rows as are shown, at least 8: 20 rows give page 1
                    // of size 20. If the lookup throws, pageSize keeps its last value.
                    pageSize = adapter.getCount();
                    if (pageSize < normalPageSize) {
                        pageSize = normalPageSize;
                    }
                } catch (Exception e) {
                }
            } else {
                // With 16 rows shown, 16 / 8 + 1 = 3, which asks for rows 17 to 24.
                pageNum = adapter.getCount() / normalPageSize + 1;
                pageSize = normalPageSize;
            }

            ParentActivity.showWaitDialog(0);
            // The no-argument Handler binds to the calling thread's looper, and pageNum and state
            // are read only when the reply arrives.
            WebTool.getIntance().task_queryMyTask(0, 0, 0, 0, "", pageNum, pageSize, queryType, state, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    adapter.setData(pageNum, (JsonResult) msg.obj, state);
                    ParentActivity.hideWaitIngDialog();
                }
            });

        }
    }

    public void initUiData() {
        super.initUiData();

        // Must exist before notifyData, whose reply writes into it.
        adapter = new Ada_renwu_quanbu(getActivity(), listView, queryType);
        notifyData(false);
    }

    public void setQueryTypeAndState(WebTool.QueryTypeAndState type, WebTool.QueryTypeAndState state0) {
        if (type != null) {
            queryType = type;
        }

        if (state0 != null) {
            state = state0;
        }

        // notifyData(false) recomputes pageSize from the adapter count, so this value stays only
        // if that lookup throws.
        pageSize = normalPageSize;
        notifyData(false);
    }

    /**
     * Only the list view is hidden; the fragment stays attached.
     */
    public void hide() {
        listView.setVisibility(View.GONE);
    }

}
