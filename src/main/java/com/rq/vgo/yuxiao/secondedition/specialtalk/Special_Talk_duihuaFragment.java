/*
 * Shows discussion entries in a ListView backed by Ada_special_talk for Special_Talk. Views are
 * bound by Common.initViews. If the list is a MyListView it is set up with the refresh listener,
 * which must be given through setListener_refresh before views are created. setData creates the
 * adapter lazily, then replaces or appends rows. It scrolls to the bottom when the user was
 * already there or the list was empty. getFirstId and getFirstTime read the last adapter row,
 * giving 0 when there are no rows.
 */
package com.rq.vgo.yuxiao.secondedition.specialtalk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.ui.listview.MyListView;
import com.rich.vgo.tool.ui.listview.MyListViewDefaultContro;
import com.rq.vgo.yuxiao.secondedition.data.SpecialTalkInfo;

/**
 * 专栏聊天内部聊天
 */
public class Special_Talk_duihuaFragment extends ParentFragment {
    ListView listView;
    Ada_special_talk adapter;
    MyListViewDefaultContro.Listener_Refresh listener_refresh;
    /**
     * When true, showLastItem does not scroll.
     */
    public boolean isNoScroll;

    @Override
    public void initViews() {
        super.initViews();
        Common.initViews(parent, this, null);
        getActivity().setTitle("关系");
        // The refresh listener is captured here, so a later setListener_refresh does not reach the
        // list.
        if (listView instanceof MyListView)
            MyListViewDefaultContro.init(true, false, 0, getActivity(), (MyListView) listView, listener_refresh, null);
    }

    //获取最后一条的id
    public int getFirstId() {
        int time = 0;
        try {
            if (adapter != null && adapter.getCount() > 0) {
                // The last row's item id, cast to int; 0 when there is no adapter or no row.
                time = (int) adapter.getItemId(adapter.getCount() - 1);
            }
        } catch (Exception e) {
            LogTool.ex(e);
        }
        return time;
    }

    //获取最后一条的时间
    public double getFirstTime() {
        double time = 0;
        try {
            if (adapter != null && adapter.getCount() > 0) {
                time = adapter.getItem(adapter.getCount() - 1).getDiscussTime();
            }
        } catch (Exception e) {
            LogTool.ex(e);
        }
        return time;
    }

    public void setListener_refresh(MyListViewDefaultContro.Listener_Refresh listener_refresh) {
        this.listener_refresh = listener_refresh;
    }

    @Override
    public void initUiData() {
        super.initUiData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parent = inflater.inflate(R.layout.fragment_xinxi_duihua, container, false);
        initViews();
        initUiData();
        return parent;
    }

    @Override
    public void onResume() {
        super.onResume();
        // initUiData runs again on each resume.
        initUiData();
    }

    public MyListViewDefaultContro.Listener_Refresh getListener_refresh() {
        return listener_refresh;
    }

    public MyListView getListView() {
        return (MyListView) listView;
    }

    public void setData(SpecialTalkInfo queryMsgInfo, boolean isAdd, boolean showLastItem) {
        if (queryMsgInfo != null) {
            if (listView == null) {
                // Data arriving before the views exist is dropped.
                return;
            }
            if (adapter == null) {
                adapter = new Ada_special_talk(getActivity(), listView);
                listView.setAdapter(adapter);
            }
            boolean run = false;
            // Checked before adding rows, so it records whether the user was at the bottom. With
            // 20 rows and position 19 visible, the list scrolls after the update.
            if (listView.getLastVisiblePosition() == listView.getCount() - 1 || listView.getChildCount() == 0) {
                run = true;
            }
            try {
                // An empty page returns here, after the adapter may have been created and
                // attached, without notifying it.
                if (queryMsgInfo.datas.size() < 1) {
                    return;
                }
            } catch (Exception e) {
                LogTool.ex(e);
            }
            {
                if (isAdd) {
                    // Appending passes showLastItem on to the adapter; otherwise the adapter's
                    // data is replaced.
                    adapter.addData(queryMsgInfo, showLastItem);
                } else {
                    adapter.setData(queryMsgInfo);
                }
            }
            adapter.notifyDataSetChanged();
            if (run) {
                showLastItem();
            }
        }
    }

    public void showLastItem() {
        try {
            if (!isNoScroll)
                listView.setSelection(listView.getCount() - 1);
        } catch (Exception e) {
            LogTool.ex(e);
        }
    }

    public void notifyDataSetChanged() {
        // Casts the list to MyListView, so this throws if the layout holds a plain ListView.
        getListView().notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            // Pausing is forwarded to the adapter when one exists.
            adapter.onPause();
        }
    }
}
