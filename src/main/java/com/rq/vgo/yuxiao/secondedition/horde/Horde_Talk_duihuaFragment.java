/*
 * Hosts the discussion list for Horde_Talk. initViews binds listView through Common.initViews and,
 * when it is a MyListView, wires pull-to-refresh and load-more to the two listeners, which the
 * parent must set before the view is created. Pages arrive through setData, which creates the
 * Ada_horde_talk adapter on first use and hands each batch to the adapter's setData or addData.
 * getFirstId and getFirstTime read the first row and return 0 when the list is empty.
 */
package com.rq.vgo.yuxiao.secondedition.horde;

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
import com.rq.vgo.yuxiao.secondedition.data.HordeTalkInfo;

public class Horde_Talk_duihuaFragment extends ParentFragment {

    ListView listView;

    Ada_horde_talk adapter;

    MyListViewDefaultContro.Listener_Refresh listener_refresh;
    MyListViewDefaultContro.Listener_Refresh listener_load;

    /**
     * Read by showLastItem; when true it does not scroll to the end.
     */
    public boolean isNoScroll;

    @Override
    public void initUiData() {
        super.initUiData();
    }

    @Override
    public void initViews() {
        super.initViews();
        Common.initViews(parent, this, null);
        getActivity().setTitle("关系");
        // The listeners are read at this moment, so a later setListener call does not reach the
        // list controller.
        if (listView instanceof MyListView) {
            MyListViewDefaultContro.init(true, true, 20, getActivity(), (MyListView) listView, listener_refresh, listener_load);
        }

    }

    /**
     * Returns 0 when there is no adapter, when it is empty, or when reading fails; Horde_Talk
     * treats a previous time of 0 as very old.
     */
    public int getFirstId() {
        try {
            if (adapter != null && adapter.getCount() > 0) {
                return (int) adapter.getItemId(0);
            }
        } catch (Exception e) {
            LogTool.ex(e);
        }
        return 0;
    }

    public double getFirstTime() {
        try {
            if (adapter != null && adapter.getCount() > 0) {
                return adapter.getItem(0).getDiscussTime();
            }
        } catch (Exception e) {
            LogTool.ex(e);
        }
        return 0;
    }


    public void setListener_refresh(MyListViewDefaultContro.Listener_Refresh listener_refresh) {
        this.listener_refresh = listener_refresh;
    }

    public MyListViewDefaultContro.Listener_Refresh getListener_refresh() {
        return listener_refresh;
    }

    public void setListener_load(MyListViewDefaultContro.Listener_Refresh listener_load) {
        this.listener_load = listener_load;
    }

    public MyListViewDefaultContro.Listener_Refresh getListener_load() {
        return listener_load;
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
        initUiData();
    }


    public MyListView getListView() {
        return (MyListView) listView;
    }

    /**
     * Ignores calls made before the view exists. A refresh or new batch scrolls back to row 0
     * afterwards, and isNew takes precedence over isRefresh when both are set. An empty batch
     * returns before the adapter is changed, so the caller has to notify the list itself.
     */
    public void setData(HordeTalkInfo queryMsgInfo, boolean isRefresh, boolean isNew) {
        if (queryMsgInfo == null || listView == null)
            return;
        if (adapter == null) {
            adapter = new Ada_horde_talk(getActivity(),listView);
            listView.setAdapter(adapter);
        }
        boolean needShowFirstPosition = false;// 标记是否需要跳到首行
        if (isRefresh || isNew) {
            needShowFirstPosition = true;
        }
        try {
            if (queryMsgInfo.datas.size() < 1) {
                return;
            }
        } catch (Exception e) {
            LogTool.ex(e);
        }
        if (isNew) {
            adapter.addData(queryMsgInfo, true);
        } else if (isRefresh) {
            adapter.setData(queryMsgInfo);
        } else {
            adapter.addData(queryMsgInfo, false);
        }

        if (needShowFirstPosition){
            showFirstItem();
        }
    }

    public void showFirstItem() {
        try {
            listView.setSelection(0);
        } catch (Exception e) {
            LogTool.ex(e);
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

    /**
     * 通知列表刷新显示
     */
    public void notifyDataSetChanged() {
        getListView().notifyDataSetChanged();
    }

    /**
     * Forwards the pause to the adapter, if one was ever created.
     */
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.onPause();
        }
    }


}
