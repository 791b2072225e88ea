/*
 * A company feed screen: a pull-to-refresh frame wraps a ListView backed by Ada_qiye_main_flow,
 * and two popup menus open from the title bar. initViews sets the title, configures the refresh
 * frame, schedules an automatic refresh after 500 ms, and defines the refresh and load runnables.
 * After a 2-second delay these replace or append five placeholder rows. A scroll listener runs
 * load once the list rests with its footer visible. The adapter's isRefresh and isLoad flags keep
 * the two operations from running together. Tapping the title opens a company chooser, and any OK
 * result reopens the main screen.
 */
package com.rq.vgo.yuxiao.secondedition;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rich.vgo.Data.Datas;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class Qiye_main_flow_fragmen_old extends ParentFragment {
    ListView list_view;

    PtrClassicFrameLayout mPtrFrame;

    Ada_qiye_main_flow adapter;
    TextView tv_func;

    View btn_func_left;
    View btn_func_right;


    /**
     * Shared, statically built menu entries; their order is the position passed to titleChose and
     * addChose.
     */
    static final List<Tag> titleList = new ArrayList<>();
    static final List<Tag> addList = new ArrayList<>();

    static {
        titleList.add(new Tag("全部"));
        titleList.add(new Tag("任务"));
        titleList.add(new Tag("审批"));
        titleList.add(new Tag("销售"));
        titleList.add(new Tag("日志"));
        titleList.add(new Tag("同事圈"));

        addList.add(new Tag("新任务"));
        addList.add(new Tag("新客户"));
        addList.add(new Tag("新聊天"));
        addList.add(new Tag("新审批"));
        addList.add(new Tag("新分享"));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // parent is assigned before initViews runs, because initViews works on this layout's
        // views.
        parent = inflater.inflate(R.layout.fragment_qiye_main_flow, container, false);
        initViews();
        return parent;
    }

    @Override
    public void OnClick_my(View v) {
        super.OnClick_my(v);
        switch (v.getId()) {
            case R.id.tv_title:
                // Opens the company chooser with request code 0; its result comes back through
                // onActivityResult.
                new ActSkip().goFragmentForResult(getActivity(), null, new CompanyChoseFragment(), 0);
                break;
            case R.id.btn_func_left:
                clickbtn_title_left();
                break;
            case R.id.tv_func:
                showTitlePop();
                break;
            case R.id.btn_func_right:
                showAddPop();
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK, whatever the request code, opens the main screen anew and finishes the
        // hosting activity.
        if (resultCode == Activity.RESULT_OK) {
            new ActSkip().go_mainVgo(getActivity());
            getActivity().finish();
        }
    }


    @Override
    public void initViews() {
        super.initViews();
        // The title shows the company name from the stored user info; the subtitle starts as 全部动态
        // with a down arrow.
        setTitle(Datas.getUserinfo().getComName());
        showTitleCompoundIcon();
        setLeftBtnVisiblity(View.GONE);
        setSubTitleUpDown(false);
        setSubTitle("全部动态");
        tv_title.setFocusable(true);
        tv_title.setClickable(true);
        tv_title.setOnClickListener(onClickListener);


        adapter = new Ada_qiye_main_flow();
        list_view.setAdapter(adapter);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Delegates to the refresh field, which is assigned further down; this only runs
                // after initViews has returned, so the field is set by then.
                refresh.run();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });


        // A pull of 1.7 resistance must reach 1.2 times the header height to refresh; the header
        // then closes in 200 ms and 1000 ms.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);

        // false means the refresh starts when the finger is released, not as soon as the pull is
        // far enough.
        mPtrFrame.setPullToRefresh(false);

        mPtrFrame.setKeepHeaderWhenRefresh(true);
        // Refreshes automatically 500 ms after setup, so the list fills without a pull.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 500);


        refresh = new Runnable() {
            @Override
            public void run() {
                // While a load is pending, the refresh is ended at once so the two never overlap.
                // If a refresh is already pending, nothing happens, and that pending refresh's
                // refreshComplete closes the header.
                if (adapter.isLoad()) {
                    mPtrFrame.refreshComplete();
                } else {
                    if (!adapter.isRefresh()) {
                        adapter.setIsRefresh(true);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Clearing and then adding five items leaves exactly 5 rows plus
                                // the footer, whatever the list held before.
                                List<String> list = new ArrayList<>();
                                for (int i = 0; i < 5; i++) {
                                    list.add("");
                                }
                                adapter.datas.clear();
                                adapter.datas.addAll(0, list);
                                adapter.notifyDataSetChanged();
                                // The flag is cleared after notifyDataSetChanged, so the footer
                                // stays hidden on that bind and shows again on the next one.
                                adapter.setIsRefresh(false);
                                // Update the LastUpdateTime
                                mPtrFrame.refreshComplete();
                            }
                        }, 2000);
                    }
                }

            }
        };

        load = new Runnable() {
            @Override
            public void run() {
                // Runs only when neither a refresh nor a load is pending. It appends five items
                // after 2 s, so 5 items become 10, the count becomes 11, and isEnd stops further
                // loads.
                if (!adapter.isRefresh()) {
                    if (!adapter.isLoad()) {
                        adapter.setIsLoad(true);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                List<String> list = new ArrayList<>();
                                for (int i = 0; i < 5; i++) {
                                    list.add("");
                                }
                                adapter.datas.addAll(list);
                                adapter.notifyDataSetChanged();
                                adapter.setIsLoad(false);
                            }
                        }, 2000);
                    }
                }
            }
        };
        list_view.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // True when the last row, the footer, is on screen once scrolling stops.
                        if (view.getLastVisiblePosition() >= view.getCount() - 1) {
                            if (!adapter.isEnd()) {
                                load.run();
                            }
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }


    @Override
    public void setSubTitle(String s) {
        if (tv_func != null) {
            tv_func.setText(s);
        }
    }

    public void setSubTitleUpDown(boolean isUp) {
        if (tv_func != null) {
            tv_func.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(isUp ? R.drawable.icon_up : R.drawable.icon_down), null);
            // The tag records the arrow direction as a Boolean.
            tv_func.setTag(isUp);
        }
    }

    public void titleChose(int i) {
        switch (i) {

            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
        }
    }

    /**
     * Positions index addList: 0 opens the task-creation chooser, 1 the customer type chooser, and
     * 2 the new conversation screen.
     */
    public void addChose(int i) {
        switch (i) {

            case 0:
                new ActSkip().goFragment(getActivity(), null, new Renwu_add_chose_fragment());
                break;
            case 1:
                new ActSkip().go_KeHu_Add_Cus_ChooseType(getActivity(), null);
                break;
            case 2:
                new ActSkip().go_XinXi_xinduihuaFragment(getActivity(), null);
                break;
            case 3:
                break;
        }
    }

    AdapterView.OnItemClickListener onTitleItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            titleChose(position);
            // Dismissing also fires the popup's OnDismissListener, which turns the subtitle arrow
            // back down.
            if (titlePopupWindow != null)
                titlePopupWindow.dismiss();
        }
    };

    AdapterView.OnItemClickListener onaddItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            addChose(position);
            if (addPopWindow != null)
                addPopWindow.dismiss();
        }
    };

    PopupWindow titlePopupWindow;

    public void showTitlePop() {
        DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
        // The size is 45% by 50% of the screen. For example, a width of 1080 gives 486, and the x
        // offset becomes 540 − 243 = 297, centring the popup 115 dp from the top.
        int tagGroupx = (int) (dm.widthPixels * 0.45);
        int tagGroupy = (int) (dm.heightPixels * 0.5);
        // Built only on the first call and reused afterwards, so the size computed on later calls
        // affects only the x offset.
        if (titlePopupWindow == null) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_title_layout, null);
            ListView taglistView = (ListView) view.findViewById(R.id.tag_list);
            taglistView.setAdapter(new MyTagAdapter(getActivity(), titleList));
            taglistView.setOnItemClickListener(onTitleItemClickListener);
            titlePopupWindow = new PopupWindow(view, tagGroupx, tagGroupy);
            titlePopupWindow.setFocusable(true);

            titlePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setSubTitleUpDown(false);
                }
            });
            titlePopupWindow.setOutsideTouchable(true);
            // A background drawable is set so that outside touches and the back key can dismiss
            // the popup on older platform versions.
            titlePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        }

        titlePopupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.NO_GRAVITY, dm.widthPixels / 2 - tagGroupx / 2, Common.dip2px(115F));
        // The arrow points up while the popup is open; dismissing it points the arrow down again.
        setSubTitleUpDown(true);
    }

    PopupWindow addPopWindow;

    public void showAddPop() {
        DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
        int tagGroupx = (int) (dm.widthPixels * 0.30);
        // 30% of the screen width by 42% of its height, dropped below the right button and raised
        // 10 dp.
        int tagGroupy = (int) (dm.heightPixels * 0.42);
        if (addPopWindow == null) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_title_layout, null);
            // Uses the same layout as the title popup, with a green background.
            view.setBackgroundResource(R.drawable.pop_green_bg);
            ListView taglistView = (ListView) view.findViewById(R.id.tag_list);
            taglistView.setAdapter(new MyTagAdapter(getActivity(), addList));
            taglistView.setOnItemClickListener(onaddItemClickListener);
            addPopWindow = new PopupWindow(view, tagGroupx, tagGroupy);
            addPopWindow.setFocusable(true);
            addPopWindow.setOutsideTouchable(true);
            addPopWindow.setBackgroundDrawable(new BitmapDrawable());
        }
        addPopWindow.showAsDropDown(btn_func_right, 0, -Common.dip2px(10F));
    }

    /**
     * Both runnables are assigned in initViews and read by the refresh handler and the scroll
     * listener.
     */
    Runnable refresh;
    Runnable load;

    public static class Tag {
        String name;

        public Tag(String name) {
            setName(name);
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class MyTagAdapter extends ArrayAdapter<Tag> {

        Context context;

        public MyTagAdapter(Context context, List<Tag> objects) {
            // Resource id 0 is passed because getView inflates pop_list_item itself.
            super(context, 0, objects);
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.pop_list_item, null);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.tv);
            textView.setText(getItem(position).getName());
            // The divider is hidden under the last entry only; with the 6 title tags, position 5
            // has no divider.
            convertView.findViewById(R.id.diver).setVisibility(position == getCount() - 1 ? View.INVISIBLE : View.VISIBLE);
            return convertView;
        }

    }
}
