/*
 * Shows a paged, pull-to-refresh list of participants for the activity whose id comes from the
 * fragment arguments. PTRController calls WebTool.ActivityAttest_find for both refresh and load,
 * takes the "dataList" part of the result as ActivityAttestFind.dataList items and feeds them to
 * CanHuiQiYeAdapter. After a refresh, the reply count and the participant count in the header are
 * updated from the same response.
 */
package com.rich.vgo.luocheng.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rich.vgo.Data.ActivityAttestFind;
import com.rich.vgo.R;
import com.rich.vgo.lc.adapter.CanHuiQiYeAdapter;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.WebTool;
import com.rq.vgo.yuxiao.view.PTRController;

public class CanHuiQiYeFragment extends ParentFragment {

    /**
     * 获取 我创建的活动 所有参与人 以及其回复、评论内容
     * ActivityAttest/find?id=5&page=0&pageNum=5
     */
    PTRController controller;
    ListView listView;
    CanHuiQiYeAdapter adapter;
    PullToRefreshListView normalist;
    TextView canhuiqiye_huifu, canhuiqiye_numbers;
    TextView empty_tv;

    /**
     * An empty public constructor lets Android recreate the fragment.
     */
    public CanHuiQiYeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parent = inflater.inflate(R.layout.canhuiqiye, container, false);
        initViews();
        initUiData();
        return parent;
    }

    /**
     * Called from onResume, so every resume builds a new adapter and controller and reloads the
     * list.
     */
    public void initAdapter() {
        PTRController.FireInterface fi = new PTRController.FireInterface() {
            @Override
            public int onRefresh(int page, int pageNum, Handler handler) {
                // Refresh and load send the same request and differ only in the page value the
                // controller passes. The -1 and "" arguments are fixed.
                return WebTool.getIntance().ActivityAttest_find(getArguments().getInt("id"), -1, "", page, pageNum, handler);
            }

            @Override
            public int onLoad(int page, int pageNum, Handler handler) {
                return WebTool.getIntance().ActivityAttest_find(getArguments().getInt("id"), -1, "", page, pageNum, handler);
            }
        };
        PTRController.ResultInterFace rf = new PTRController.ResultInterFace() {
            @Override
            public void onResult(int refreshOrLoad, JsonResult result) {
                // 0: 刷新
                if (refreshOrLoad == 0) {
                    canhuiqiye_huifu.setText("已回复（" + Common.doubleToInt((Double) result.getResult().get("statisticsReply")) + "）");
                    canhuiqiye_numbers.setText("参加人数：（" + Common.doubleToInt((Double) result.getResult().get("statisticsMember")) + "）");
                }
            }
        };
        adapter = new CanHuiQiYeAdapter();
        controller = new PTRController();
        // empty_tv is handed to the controller along with the list control and the adapter.
        listView = controller.init(
                normalist,// 刷新控件
                fi,//请求  刷新 和 加载
                adapter, "dataList", ActivityAttestFind.dataList.class,//数据拆分
                false, empty_tv, 10, rf, null);
        // The adapter is set on the ListView that controller.init returns.
        listView.setAdapter(adapter);
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    @Override
    public void initUiData() {
        super.initUiData();
    }

    @Override
    public void OnClick_my(View v) {
        super.OnClick_my(v);
    }

    @Override
    public void onResume() {
        super.onResume();
        initAdapter();
    }
}
