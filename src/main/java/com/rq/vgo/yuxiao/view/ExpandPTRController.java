/*
 * Drives a paged pull-to-refresh expandable list. Pulling down runs refresh, which resets page to
 * 1 and asks fireInc for data; pulling up runs load, which asks for the current page. Each request
 * returns an int tag, and the shared handler accepts only messages tagged with the latest refresh
 * or load tag. It parses JsonResult rows into itemClass objects and replaces or appends them in
 * the adapter. init must run before manulRefresh or either Runnable, since it creates the handler
 * and binds the views.
 */
package com.rq.vgo.yuxiao.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;

import java.util.ArrayList;
import java.util.HashMap;

public class ExpandPTRController {


    /**
     * Next page to request; refresh sets it to 1 and the handler increments it after each full
     * reply.
     */
    int page;


    PTRController.FireInterface fireInc;
    ExpandableListView listView;
    PullToRefreshExpandableListView ptrl;

    ExpandPTRAdapter adapter;
    View header;

    /**
     * Set when a reply holds fewer rows than pageNum; load then shows a toast instead of sending a
     * request.
     */
    boolean isAllEnd;

    Handler handler;

    private static final int ROW = 20;
    /**
     * Tags returned by fireInc.onRefresh and onLoad; handler drops any message whose what matches
     * neither, so replies to superseded requests are ignored.
     */
    int timeRefresh;
    int timeLoad;
    String listName;
    Class itemClass;

    TextView emptyText;

    boolean showDilaog;

    /**
     * Page size passed to fireInc and compared with each reply's size; the shorter init overloads
     * set it to ROW, which is 20.
     */
    int pageNum;

    public ExpandableListView getListView() {
        return listView;
    }


    public ExpandableListView init(PullToRefreshExpandableListView ptrl,
                                   PTRController.FireInterface inc,
                                   ExpandPTRAdapter adp,
                                   String listName,
                                   Class itemClass
    ) {
        return this.init(ptrl, inc, adp, listName, itemClass, false, null, ROW);
    }

    public ExpandableListView init(PullToRefreshExpandableListView ptrl,
                                   PTRController.FireInterface inc,
                                   ExpandPTRAdapter adp,
                                   String listName,
                                   Class itemClass,
                                   boolean showDilaog,

                                   TextView empty

    ) {
        return this.init(ptrl, inc, adp, listName, itemClass, showDilaog, empty, ROW);
    }

    /**
     * Stores every argument, builds the reply handler, then binds ptrl in BOTH mode with refresh
     * and load as its pull actions; no request is sent here.
     */
    public ExpandableListView init(PullToRefreshExpandableListView ptrl,
                                   PTRController.FireInterface inc,
                                   ExpandPTRAdapter adp,
                                   String ln,
                                   Class cl,
                                   boolean sd,
                                   TextView tv,
                                   int pageNum
    ) {
        this.pageNum = pageNum;
        this.fireInc = inc;
        this.listName = ln;
        this.adapter = adp;
        this.itemClass = cl;

        this.emptyText = tv;
        this.showDilaog = sd;
        this.ptrl = ptrl;
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if (msg.obj != null && (msg.what == timeRefresh || msg.what == timeLoad)) {
                    try {
                        JsonResult jsonResult = (JsonResult) msg.obj;
                        // Only status 0 changes the data; any other status leaves the list as it
                        // was, but the indicator is still stopped below.
                        if (jsonResult.getStatus() == 0) {
                            ArrayList<HashMap<String, Object>> listMap = jsonResult.getDataList(listName);
                            if (listMap != null) {
                                ArrayList list = new ArrayList();
                                Common.initFieldByHashMaps(list, itemClass, listMap);
                                if (msg.what == timeRefresh) {
                                    if (adapter != null)
                                        adapter.setDatas(list);
                                    if (emptyText != null && list.isEmpty())
                                        emptyText.setVisibility(View.VISIBLE);
                                } else if (msg.what == timeLoad) {
                                    if (adapter != null)
                                        adapter.addDatas(list);
                                }

                                // Example with pageNum 20: a reply of 20 rows moves page from 1 to
                                // 2 so more can load; a reply of 7 rows sets isAllEnd and page
                                // stays put.
                                if (list.size() < ExpandPTRController.this.pageNum) {
                                    isAllEnd = true;
                                } else {
                                    isAllEnd = false;
                                    page++;

                                }
                            }
                        }
                    } catch (Exception e) {

                    }
                    // Sits outside the try, so a parse exception still stops the pull indicator
                    // for a matching message.
                    ExpandPTRController.this.ptrl.onRefreshComplete();
                }

                // Runs for every message, matching or not, hiding any dialog shown by init or
                // manulRefresh.
                ParentActivity.hideWaitIngDialog();
            }
        };

        listView = (ExpandableListView) RefreshViewBuilder.init(ptrl, PullToRefreshBase.Mode.BOTH, new RefreshViewBuilder.Init() {

            @Override
            public void setup(AbsListView flistview) {

            }

        }, refresh, load);
        if (showDilaog)
            ParentActivity.showWaitDialog(0);

        return listView;
    }

    /**
     * Ends any running refresh, puts ptrl into its refreshing state, optionally shows the dialog,
     * then sends a first-page request through refresh.
     */
    public void manulRefresh(boolean showDilaog) {
        if (ptrl != null) {
            ptrl.onRefreshComplete();
            ptrl.setRefreshing();
            if (showDilaog)
                ParentActivity.showWaitDialog(0);
            refresh.run();
        }
    }

    Runnable load = new Runnable() {

        @Override
        public void run() {

            if (isAllEnd) {
                //加载所有数据。
                ParentActivity.showToast("没有更多了");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ptrl.onRefreshComplete();
                    }
                }, 100);
            } else {
                if (emptyText != null)
                    emptyText.setVisibility(View.GONE);
                // page is not advanced here; only the handler advances it, and only after a full
                // reply.
                timeLoad = fireInc.onLoad(page, pageNum, handler);
            }
        }
    };

    Runnable refresh = new Runnable() {

        @Override
        public void run() {
            if (emptyText != null)
                emptyText.setVisibility(View.GONE);
            // Reset so the tagged reply replaces the adapter data and paging restarts from the
            // first page.
            page = 1;
            timeRefresh = fireInc.onRefresh(page, pageNum, handler);
        }
    };

}
