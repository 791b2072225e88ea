/*
 * Shows the hordes the user has joined as a pull-to-refresh list with a search box, and opens a
 * horde's talk screen when a row is tapped. onCreateView inflates the layout and then runs
 * initViews, initUiData and initListener. initUiData calls setupJoin, which wires a PTRController
 * to a HordeAdapter. Every refresh or page load sends busi_hordeFind with the current joinSearch
 * text. Typing only updates joinSearch. A search action, clearing the box or a RESULT_OK return
 * from the talk screen triggers a manual refresh.
 */
package com.rq.vgo.yuxiao.secondedition.horde;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rich.vgo.Data.Datas;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.WebTool;
import com.rq.vgo.yuxiao.secondedition.data.CircleInfo;
import com.rq.vgo.yuxiao.secondedition.data.HordeListInfo;
import com.rq.vgo.yuxiao.view.PTRAdapter;
import com.rq.vgo.yuxiao.view.PTRController;

public class Horde_join_list_fragment extends ParentFragment {
    EditText et_search;
    View iv_et_clear;
    PullToRefreshListView normalist;
    ListView listview;
    PTRController joinController;
    View empty_layout;
    TextView empty_tv;
    /**
     * Read by both fetch callbacks at request time, so any refresh uses whatever text is stored
     * here then; closeSearch resets it to empty.
     */
    String joinSearch;
    HordeAdapter joinAdapter;
    View top;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                               Bundle savedInstanceState) {
        // Stored in the inherited parent field before initViews runs, because the views are looked
        // up under it.
        parent = inflater.inflate(R.layout.fragment_qiye_center_news,
                         container, false);
        // Views must be ready before initUiData, since setupJoin hands normalist and empty_tv to
        // the controller.
        initViews();
        initUiData();
        initListener();
        return parent;
    }

    @Override
    public void OnClick_my(View v) {
        super.OnClick_my(v);
        // Setting the text to empty already reaches closeSearch through the TextWatcher; the
        // explicit call then runs it once more.
        if (v == iv_et_clear) {
            et_search.setText("");
            closeSearch();
        }
    }

    /**
     * Needs joinAdapter and joinController from setupJoin. It drops the filter and the shown rows
     * before refreshing, so the unfiltered list starts from an empty adapter.
     */
    public void closeSearch() {
        joinSearch = "";
        joinAdapter.clear();
        empty_tv.setVisibility(View.GONE);
        joinController.manulRefresh(true);
    }

    /**
     * The first call builds the controller, callbacks and adapter. Later calls, such as from
     * onActivityResult, reuse them, rebind the adapter and re-apply the empty-text setup.
     */
    public void setupJoin() {
        empty_tv.setVisibility(View.GONE);
        if (joinController == null) {
            joinController = new PTRController();
            joinController.setupEmpty(null, empty_tv, 0, "没有加入任何部落");
            PTRController.FireInterface inc = new PTRController.FireInterface() {
                @Override
                public int onRefresh(int page, int pageNum, final Handler handler) {
                    // onRefresh and onLoad send the same request; only the page and pageNum values
                    // that the controller supplies tell them apart.
                    return WebTool.getIntance().busi_hordeFind(0,
                            Datas.getUserinfo().getComId(), joinSearch, page, pageNum,
                            handler);
                }

                @Override
                public int onLoad(int page, int pageNum, final Handler handler) {
                    return WebTool.getIntance().busi_hordeFind(0,
                            Datas.getUserinfo().getComId(), joinSearch, page, pageNum,
                            handler);
                }
            };
            joinAdapter = new HordeAdapter();
            // The ListView to use comes from the controller rather than from normalist directly,
            // and every later adapter and click binding goes to it.
            listview = joinController.init(normalist, inc, joinAdapter, "dataList",
                    HordeListInfo.class, false, empty_tv);
            listview.setAdapter(joinAdapter);
        } else {
            listview.setAdapter(joinAdapter);
            joinController.resetOnRefreshListner();
            joinController.setupEmpty(null, empty_tv, 0, "没有加入任何部落");
            joinController.showEmptyText();
        }
        // Set on both branches, so the click handler is always bound after any setupJoin call.
        listview.setOnItemClickListener(onItemClickListener);
    }

    @Override
    public void initViews() {
        super.initViews();
        // top, empty_layout and et_search are used right after super.initViews(), so they must be
        // bound by then.
        top.setVisibility(View.VISIBLE);
        setTitle("部落");
        empty_layout.setPadding(0, 0, 0, 0);
        android.widget.RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) empty_layout.getLayoutParams();
        // Passing 0 removes the centring rule, so the empty view sits horizontally centred at a
        // fixed top margin of 120 dp, converted to pixels.
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        lp.topMargin = Common.dip2px(120);
        empty_layout.setLayoutParams(lp);
        et_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String search = s.toString();
                joinSearch = search;
                // A non-empty edit only stores the text; the search itself waits for the
                // keyboard's search action. Emptying the box refreshes at once without a filter.
                if (search.length() == 0) {
                    closeSearch();
                }
            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Acts only on the search action with non-empty text. joinSearch already holds
                // that text from the TextWatcher, so the refresh uses it.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String s = et_search.getText().toString();
                    if (!TextUtils.isEmpty(s)) {
                        InputMethodManager imm = (InputMethodManager) et_search
                                .getContext().getSystemService(
                                        Context.INPUT_METHOD_SERVICE);
                        // Uses the window token of the activity's currently focused view to hide
                        // the keyboard.
                        imm.hideSoftInputFromWindow(
                                getActivity().getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                        if (joinController != null) {
                            empty_tv.setVisibility(View.GONE);
                            joinController.manulRefresh(true);
                        }
                    }

                }
                // Returning false leaves the event unconsumed, so default editor handling still
                // runs.
                return false;
            }

        });
    }

    @Override
    public void initUiData() {
        setupJoin();
    }

    /**
     * Row view cache whose fields are filled by Common.initViews on the inflated row view.
     */
    static class Holder {
        ImageView iv_com_logo;
        TextView tv_com_name;
        TextView tv_member;
        TextView tv_createtime;
        Button btn_join;
        TextView tv_msg;
        View func_layout;

        public void init(HordeListInfo item) {
            ImageLoader.getInstance().displayImage("drawable://" + Horde_cover_fragment.coverMap.get(item.hordeImageBack), iv_com_logo);
            tv_com_name.setText(item.hordeName);
            tv_member.setText("会员圈： " + item.circleName);
            tv_createtime.setText("创建时间 " + Common.Time_ToString(item.createTime));
        }
    }

    public class HordeAdapter extends PTRAdapter {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                // Inflated once per new row; recycled rows reuse the Holder kept in the tag.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_horde_list, null);
                holder = new Holder();
                Common.initViews(convertView, holder, null);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            HordeListInfo item = (HordeListInfo) getItem(position);
            holder.init(item);
            // Reset on every bind because recycled rows may carry earlier state, and this list
            // never shows these parts.
            holder.tv_msg.setVisibility(View.GONE);
            holder.func_layout.setVisibility(View.GONE);
            return convertView;
        }
    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // the pull-to-refresh list counts its header as the first row
            HordeListInfo info = (HordeListInfo) joinAdapter.getItem(position - 1);
            Intent intent = new Intent();
            // The item id is narrowed to int for the extra.
            intent.putExtra("hordeId", (int)info.id);
            intent.putExtra("showSetting", false);
            intent.putExtra("circleInfo", new CircleInfo());
            // Request code 99; the result comes back through onActivityResult below.
            new ActSkip().goFragmentForResult(getActivity(), intent, new Horde_Talk(), 99);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK reloads. setupJoin takes its reuse branch here and rebinds before the
        // forced refresh.
        if (resultCode == getActivity().RESULT_OK) {
            setupJoin();
            empty_tv.setVisibility(View.GONE);
            joinController.manulRefresh(true);
        }
    }

}
