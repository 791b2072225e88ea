/*
 * Shows a pull-to-refresh, paged list of activities for the circle that the host intent's
 * shareRange names, with a keyword search. Each page comes from WebTool.buzi_activityFind, which
 * receives the current value of the search field, so the search handlers only update search and
 * call manulRefresh. isSearch records that a keyword refresh has run. closeSearch checks it so
 * that clearing the box reloads the unfiltered list once, and only after a search. ActivityAda
 * binds each row through a RequireHolder.
 */
package com.rq.vgo.yuxiao.secondedition;

import android.app.Activity;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.WebTool;
import com.rq.vgo.yuxiao.secondedition.data.CiricleActivityInfo;
import com.rq.vgo.yuxiao.view.PTRAdapter;
import com.rq.vgo.yuxiao.view.PTRController;

public class Circle_center_activity_fragment extends ParentFragment {
    EditText et_search;
    View iv_et_clear;
    PullToRefreshListView normalist;
    /**
     * Created in initUiData, which runs after initViews, so the listeners set up in initViews
     * check it for null.
     */
    PTRController controller;
    ListView listView;
    ActivityAda adapter;
    int shareRange;
    int comId;
    String search;
    /**
     * Set only when a keyword refresh has actually been started, and reset by closeSearch after it
     * reloads.
     */
    boolean isSearch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parent = inflater.inflate(R.layout.fragment_qiye_center_news, container, false);
        initViews();
        initUiData();
        initListener();
        return parent;
    }


    @Override
    public void initViews() {
        super.initViews();
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // search follows every edit, so a pull-to-refresh or next-page load made before
                // pressing search already uses the typed text.
                search = s.toString();
                if (search.length() == 0) {
                    closeSearch();
                }
            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // This local shadows the field of the same name; the watcher has already
                    // copied the same text into the field.
                    String search = et_search.getText().toString();
                    if (!TextUtils.isEmpty(search)) {

                        // 收起软键盘
                        InputMethodManager inputMethodManager = (InputMethodManager) et_search.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                        // Hides the soft keyboard before reloading so the list is visible.
                        inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        if (controller != null) {
                            // Reloads with the current keyword and marks the search as active.
                            controller.manulRefresh(true);
                            isSearch = true;
                        }

                    }
                }

                // Returning false lets the editor's default action handling continue.
                return false;
            }
        });


    }

    @Override
    public void OnClick_my(View v) {
        super.OnClick_my(v);
        if (v == iv_et_clear) {
            et_search.setText("");
            closeSearch();
        }
    }


    /**
     * 关闭搜索
     */
    public void closeSearch() {
        // Without this guard, the list would reload every time the box became empty, even when no
        // search had run.
        if (isSearch) {
            if (controller != null) {
                search = null;
                // Empties the adapter before the unfiltered reload, so the old filtered rows are
                // dropped first.
                adapter.clear();
                controller.manulRefresh(true);
                isSearch = false;
            }
        }


    }


    @Override
    public void initUiData() {
        super.initUiData();
        // Both extras default to -1 when the intent does not carry them.
        shareRange = this.getActivity().getIntent().getIntExtra("shareRange", -1);
        comId = this.getActivity().getIntent().getIntExtra("comId", -1);
        PTRController.FireInterface inc = new PTRController.FireInterface() {
            @Override
            public int onLoad(int which, int pm, Handler handler) {
                return WebTool.getIntance().buzi_activityFind(shareRange, -1, -1, -1, -1, -1, -1, search, which, pm, handler);
            }

            @Override
            public int onRefresh(int which, int pm, Handler handler) {
                return WebTool.getIntance().buzi_activityFind(shareRange, -1, -1, -1, -1, -1, -1, search, which, pm, handler);
            }
        };
        controller = new PTRController();
        adapter = new ActivityAda();
        // Rows are parsed as CiricleActivityInfo from the reply's "dataList" field.
        listView = controller.init(normalist, inc, adapter, "dataList", CiricleActivityInfo.class, true, null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });


    }

    //  活动列表项视图持有类
    public static class RequireHolder {
        ImageView iv_head;
        TextView tv_title;
        TextView tv_com;
        TextView tv_time;
        TextView start_time;
        TextView end_time;

        /**
         * Times are formatted by Common.Time_ToString, and the logo value is passed to the image
         * loader as stored, without Common.displayPicUrl.
         */
        public void init(CiricleActivityInfo info, int pos) {
            tv_com.setText(info.comName);
            tv_title.setText(info.getActivityTitle());
            tv_time.setText(Common.Time_ToString(info.createTime));
            start_time.setText(Common.Time_ToString(info.startTime));
            end_time.setText(Common.Time_ToString(info.endTime));
            ImageLoader.getInstance().displayImage(info.comLogo, iv_head, Common.greyUserOption);
        }

    }

    //      活动数据加载类
    public static class ActivityAda extends PTRAdapter {

        /**
         * ActivityAda is static, so its rows hold no reference to the fragment. The holder built
         * on first inflation is stored as the row's tag and reused when the view is recycled.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RequireHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_circle_activity_layout, null);
                holder = new RequireHolder();
                Common.initViews(convertView, holder, null);
                convertView.setTag(holder);
            } else {
                holder = (RequireHolder) convertView.getTag();
            }
            holder.init((CiricleActivityInfo) getItem(position), position);
            return convertView;
        }
    }


}
