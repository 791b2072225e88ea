/*
 * Hosts the task screen: a bottom bar of four tab views, a title popup listing four query types,
 * and a content container that holds either a newly created task list fragment or the "more"
 * fragment. Taps go through OnClick_my, which records the last clicked view and swaps the content
 * fragment. For list tabs it then pushes the current query type and state into the list through
 * changeData. The title popup changes queryType and the list tabs change state, so the list
 * reloads with the pair held in those two fields. When the view is created, the intent extra
 * renwuState or the last clicked view decides which tab is clicked first.
 */
package com.rich.vgo.wangzhi.fragment.renwu;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;
import com.rq.vgo.yuxiao.secondedition.Qiye_main_flow_fragment;
import com.rq.vgo.yuxiao.secondedition.Renwu_add_chose_fragment;

import java.util.ArrayList;
import java.util.List;

public class RenWu_Fragment extends ParentFragment {

    /**
     * Shared by all instances and filled once by the static block. titleChose and btn_chulizhong
     * rely on this order, mapping positions 0 to 3 onto the four query types.
     */
    static final List<Qiye_main_flow_fragment.Tag> titleList = new ArrayList<Qiye_main_flow_fragment.Tag>();

    /**
     * Adapter for the title popup list; each row shows the tag's name in a pop_list_item layout.
     */
    class MyTagAdapter extends ArrayAdapter<Qiye_main_flow_fragment.Tag> {
        Context context;

        public MyTagAdapter(Context context, List<Qiye_main_flow_fragment.Tag> objects) {
            super(context, 0, objects);
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when the ListView supplies one and inflates a new row only
            // otherwise.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.pop_list_item, null);
            }

            TextView tv = (TextView) convertView.findViewById(R.id.tv);
            tv.setText(getItem(position).getName());
            // Hides the divider under the last row only; with four tags that is position 3, and
            // INVISIBLE keeps its space in the layout.
            convertView.findViewById(R.id.diver).setVisibility(position == getCount() - 1 ? View.INVISIBLE : View.VISIBLE);
            return convertView;
        }
    }

    static {
        titleList.add(new Qiye_main_flow_fragment.Tag("全部任务"));
        titleList.add(new Qiye_main_flow_fragment.Tag("我发布"));
        titleList.add(new Qiye_main_flow_fragment.Tag("我负责"));
        titleList.add(new Qiye_main_flow_fragment.Tag("我执行"));
    }

    /**
     * Container view into which setFragmentToView places the list and "more" fragments.
     */
    final int contentId = R.id.content;

    View btn_quanbu, btn_wofabu, btn_wofuze, btn_wocanyu;
    TextView tv_msg_count;
    ViewPager viewPager;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Order matters: views are bound before initUiData clicks a tab, and listeners are
        // attached last.
        parent = inflater.inflate(R.layout.fragment_renwu, container, false);
        initViews();
        initUiData();
        initListener();
        return parent;
    }

    public void initViews() {
        super.initViews();
        Common.initViews(parent, this, onClickListener);

        setTitleUpDown(false);
        // Stores tags on the bottom tab views, so it needs those views assigned by this point.
        initBtnBg();

        setLeftBtnContent("返回", R.drawable.icon_top_back);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void initUiData() {
        super.initUiData();

        setRightBtnResouse(R.drawable.new_icon);
        setRigthBtnText("新建");

        // The intent extra selects the initially shown bottom tab
        int clickPos = getActivity().getIntent().getIntExtra("renwuState", -1);
        // Values 0, 1 and 2 select the in-progress, new and completed tabs, and a larger value
        // clicks no tab. A missing extra gives -1, which falls back to the last clicked view or
        // the in-progress tab.
        if (clickPos >= 0) {
            if (clickPos == 0) {
                OnClick_my(btn_chulizhong);
            } else if (clickPos == 1) {
                OnClick_my(btn_xinrenwu);
            } else if (clickPos == 2) {
                OnClick_my(btn_wancheng);
            }
        } else {
            OnClick_my(oldClick != null ? oldClick : btn_chulizhong);
        }
    }

    /**
     * Fragment now in the content container; setFragmentToView hides it before showing a different
     * one.
     */
    ParentFragment currFragment;
    /**
     * Latest list fragment built by clickBtn_List; changeData and btn_gengduo act on it.
     */
    RenWu_List_Quanbu_Fragment currentListFragment;

    public static String s_typedefine = "type";

    /**
     * With active true the fragment is added on top and pushed onto the back stack under its
     * toString name. With false it replaces the container content, and both calls in this class
     * pass false. commit only schedules the transaction, so the new fragment's view does not exist
     * yet when this returns.
     */
    public void setFragmentToView(int viewId, ParentFragment fragment, boolean active) {
        if (currFragment != fragment && currFragment != null) {
            currFragment.hide();
        }
        FragmentManager fragManager = this.getFragmentManager();
        FragmentTransaction transaction = fragManager.beginTransaction();
        if (active) {
            transaction.add(viewId, fragment);
            transaction.addToBackStack(fragment.toString());
        } else {
            transaction.replace(viewId, fragment);
        }

        transaction.commit();
        currFragment = fragment;
    }

    public void OnClick_my(View v) {
        super.OnClick_my(v);
        // Recorded for every clicked view, including the title and the right button. initUiData
        // replays it when the view is created again without a renwuState extra.
        oldClick = v;

        if (v.equals(this.btn_title_right)) {
            showChooseTianJiaDialog();
        } else if (v.equals(btn_gengduo)) {
            btn_gengduo();
        } else if (v.equals(btn_chulizhong) || v.equals(btn_xinrenwu) || v.equals(btn_wancheng)) {
            // Runs before the tab handler because it sets the subtitle to the first tag name,
            // which the handler then overwrites.
            clickBtn_List();
            if (v.equals(btn_chulizhong)) {
                state = WebTool.QueryTypeAndState.state_jinxingzhong;
                btn_chulizhong();
            } else if (v.equals(btn_xinrenwu)) {
                state = WebTool.QueryTypeAndState.state_weichuli;
                btn_xinrenwu();
            } else if (v.equals(btn_wancheng)) {
                state = WebTool.QueryTypeAndState.state_wancheng;
                btn_wancheng();
            }

            // The list fragment was just created and its commit is still pending, so
            // setQueryTypeAndState only stores type and state there. The list loads with them once
            // its view is created.
            changeData(currentListFragment, queryType, state);
        } else if (v.equals(tv_title)) {
            showTitlePop();
        }
    }

    /**
     * Switches the query type, shows the chosen tag name as the subtitle and closes the popup.
     */
    AdapterView.OnItemClickListener onTitleItemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            titleChose(position);
            setSubTitle(titleList.get(position).getName());

            if (titlePopupWindow != null)
                titlePopupWindow.dismiss();
        }
    };

    /**
     * Last type and state sent through changeData.
     */
    WebTool.QueryTypeAndState oldType = WebTool.QueryTypeAndState.queryType_quanbu;
    WebTool.QueryTypeAndState oldState = WebTool.QueryTypeAndState.state_jinxingzhong;

    /**
     * Field initializers run in declaration order, so these take the defaults declared just above:
     * all tasks, in progress.
     */
    WebTool.QueryTypeAndState state = oldState;
    WebTool.QueryTypeAndState queryType = oldType;

    /**
     * Positions outside 0 to 3 leave queryType unchanged, but the list is still reloaded with it.
     */
    public void titleChose(int i) {
        switch (i) {
            case 0:
                queryType = WebTool.QueryTypeAndState.queryType_quanbu;
                break;

            case 1:
                queryType = WebTool.QueryTypeAndState.queryType_wofabu;
                break;

            case 2:
                queryType = WebTool.QueryTypeAndState.queryType_wofuze;
                break;

            case 3:
                queryType = WebTool.QueryTypeAndState.queryType_wocanyu;
                break;
        }

        changeData(currentListFragment, queryType, state);
    }

    PopupWindow titlePopupWindow;

    private void showTitlePop() {
        DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();

        // The size is computed on every call but used only when the window is first built, so
        // later calls keep the first size. On a 1080-pixel-wide screen tagGroupx is 486 and the x
        // offset is 540 - 243 = 297, which centres the popup horizontally 65 dp from the top.
        int tagGroupx = (int) (dm.widthPixels * 0.45);
        int tagGroupy = (int) (dm.heightPixels * 0.35);

        if (titlePopupWindow == null) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_title_layout, null);
            ListView taglistView = (ListView) view.findViewById(R.id.tag_list);

            taglistView.setAdapter(new MyTagAdapter(getActivity(), titleList));
            taglistView.setOnItemClickListener(onTitleItemClickListener);
            titlePopupWindow = new PopupWindow(view, tagGroupx, tagGroupy);
            titlePopupWindow.setFocusable(true);
            titlePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                public void onDismiss() {
                    setTitleUpDown(false);
                }
            });
            // Outside touch is enabled together with a non-null background so a tap outside the
            // popup dismisses it, and the dismiss listener then resets the title indicator.
            titlePopupWindow.setOutsideTouchable(true);
            titlePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        }

        titlePopupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.NO_GRAVITY, (int) (dm.widthPixels / 2 - tagGroupx / 2), Common.dip2px(65));

        // Paired with the dismiss listener, which sets it back to false.
        setTitleUpDown(true);
    }

    /**
     * Both the list reload and the record in oldType and oldState go through here; curr must not
     * be null.
     */
    public void changeData(RenWu_List_Quanbu_Fragment curr, WebTool.QueryTypeAndState type, WebTool.QueryTypeAndState state0) {

        curr.setQueryTypeAndState(type, state0);
        oldType = type;
        oldState = state0;
    }

    /**
     * The view equal to btn gets the pressed background and the renwu_bottom_tv_off colour, and
     * the others get the normal background with renwu_bottom_tv_on. Null entries are skipped, and
     * every other entry needs a TextView with id tv.
     */
    public static void changebg(View btn, ArrayList<View> btnGroup, Context context) {
        for (int i = 0; i < btnGroup.size(); i++) {
            View view = btnGroup.get(i);
            if (view != null) {
                boolean seleted = view.equals(btn);

                if (seleted) {
                    view.setBackgroundResource(R.drawable.renwu_bottom_pressed);
                    ((TextView) view.findViewById(R.id.tv)).setTextColor(context.getResources().getColor(R.color.renwu_bottom_tv_off));
                } else {
                    view.setBackgroundResource(R.drawable.renwu_bottom_normal);
                    ((TextView) view.findViewById(R.id.tv)).setTextColor(context.getResources().getColor(R.color.renwu_bottom_tv_on));
                }

            }
        }
    }

    View oldClick;

    View btn_chulizhong, btn_xinrenwu, btn_wancheng, btn_gengduo;

    /**
     * initBtnBg stores these drawable ids on each tab; each "_selected" field holds the "_off"
     * drawable and goes under tag_data_img_off.
     */
    int img_chuli = R.drawable.icon_chuli_on;
    int img_chuli_selected = R.drawable.icon_chuli_off;
    int img_xinrenwu = R.drawable.icon_xinrenwu_on;
    int img_xinrenwu_selected = R.drawable.icon_xinrenwu_off;
    int img_wancheng = R.drawable.icon_yiwancheng_on;
    int img_wancheng_selected = R.drawable.icon_yiwancheng_off;
    int img_gengduo = R.drawable.icon_gengduo_on;
    int img_gengduo_selected = R.drawable.icon_gengduo_off;

    /**
     * Tab order: in progress, new, completed, more.
     */
    ArrayList<View> btnGroup = new ArrayList<View>(4);

    private void initBtnBg() {
        try {
            // Cleared first so repeated calls do not add the tabs twice.
            btnGroup.clear();

            btnGroup.add(btn_chulizhong);
            btnGroup.add(btn_xinrenwu);
            btnGroup.add(btn_wancheng);
            btnGroup.add(btn_gengduo);

            btn_chulizhong.setTag(R.id.tag_data_img_on, img_chuli);
            btn_chulizhong.setTag(R.id.tag_data_img_off, img_chuli_selected);

            btn_xinrenwu.setTag(R.id.tag_data_img_on, img_xinrenwu);
            btn_xinrenwu.setTag(R.id.tag_data_img_off, img_xinrenwu_selected);

            btn_wancheng.setTag(R.id.tag_data_img_on, img_wancheng);
            btn_wancheng.setTag(R.id.tag_data_img_off, img_wancheng_selected);

            btn_gengduo.setTag(R.id.tag_data_img_on, img_gengduo);
            btn_gengduo.setTag(R.id.tag_data_img_off, img_gengduo_selected);

        } catch (Exception e) {
            LogTool.p(e);
        }
    }

    Button btn_gerenricheng, btn_gongzuorenwu, btn_quxiao;
    Dialog dialog;
    RenWu_gengduoFragment gengduoFragment;

    /**
     * Restores the subtitle to the tag matching queryType, so returning to this tab shows the
     * selected type; an unmatched type shows the first tag.
     */
    public void btn_chulizhong() {
        changebg(btn_chulizhong, btnGroup, getActivity());
        setTitleUpDown(false);

        int pos = 0;
        if (queryType == WebTool.QueryTypeAndState.queryType_quanbu) {
            pos = 0;
        } else if (queryType == WebTool.QueryTypeAndState.queryType_wofabu) {
            pos = 1;
        } else if (queryType == WebTool.QueryTypeAndState.queryType_wofuze) {
            pos = 2;
        } else if (queryType == WebTool.QueryTypeAndState.queryType_wocanyu) {
            pos = 3;
        }

        setSubTitle(titleList.get(pos).getName());
    }

    /**
     * The new and completed tabs show fixed subtitles and hide the title's compound icon, which
     * btn_chulizhong does not do.
     */
    public void btn_xinrenwu() {
        changebg(btn_xinrenwu, btnGroup, getActivity());
        setSubTitle("新任务");
        hideTitleCompoundIcon();
    }

    public void btn_wancheng() {
        changebg(btn_wancheng, btnGroup, getActivity());
        setSubTitle("已完成");
        hideTitleCompoundIcon();
    }

    /**
     * Each list tab click builds a new list fragment that replaces the container content. Only the
     * type and state passed through changeData carry over between tabs.
     */
    public void clickBtn_List() {
        if (gengduoFragment != null) {
            gengduoFragment.hide();
        }

        currentListFragment = new RenWu_List_Quanbu_Fragment();
        setFragmentToView(contentId, currentListFragment, false);
        setSubTitle("全部任务");
    }

    /**
     * Expects currentListFragment to be set already by clickBtn_List; its list is hidden before
     * the "more" fragment replaces the content.
     */
    public void btn_gengduo() {
        changebg(btn_gengduo, btnGroup, getActivity());
        setSubTitle("更多");
        hideTitleCompoundIcon();

        currentListFragment.hide();

        gengduoFragment = new RenWu_gengduoFragment();
        // Depending on the clicked item type, opens the huizhi, sousuo or richeng screen through
        // ActSkip.
        gengduoFragment.setClickListener(new RenWu_gengduoFragment.OnClickListener() {

            public void onClick(View v, RenWu_gengduoFragment.ClickType clickType) {

                if (clickType == RenWu_gengduoFragment.ClickType.huizhi) {
                    new ActSkip().go_RenWu_huizhiFragment(getActivity(),
                            null);

                } else if (clickType == RenWu_gengduoFragment.ClickType.sousuo) {
                    new ActSkip().go_RenWu_sousuoFragment(getActivity(), null);

                } else if (clickType == RenWu_gengduoFragment.ClickType.richeng) {
                    new ActSkip().go_RenWu_richengFragment(getActivity(), null);

                }

                if (currFragment != null) {
                }
            }
        });

        setFragmentToView(contentId, gengduoFragment, false);
    }


    /**
     * Reached from the right title button labelled 新建 in initUiData; opens
     * Renwu_add_chose_fragment through ActSkip.
     */
    public void showChooseTianJiaDialog() {
        new ActSkip().goFragment(getActivity(), null, new Renwu_add_chose_fragment());
    }
}
