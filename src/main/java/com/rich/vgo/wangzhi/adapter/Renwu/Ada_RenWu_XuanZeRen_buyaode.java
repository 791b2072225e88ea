/*
 * Shows departments as expandable groups and their members as checkable child rows, so the user
 * can pick people one at a time or a whole department at once. The constructor copies the caller's
 * preselected people into oldChooseDatas and asks the server for the department list. Clicking a
 * group fetches that department's members once, caches them in chidrenMap by department id, and
 * marks any preselected person as checked, removing them from oldChooseDatas. Later clicks on a
 * loaded group only expand or collapse it. getChooseDatas merges the checked members of every
 * loaded department with the preselected people whose department was never opened.
 */
package com.rich.vgo.wangzhi.adapter.Renwu;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rich.vgo.Data.DepartMentInfo;
import com.rich.vgo.Data.DepartMent_renInfo;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.wangzhi.fragment.renwu.RenWu_XuanZeRenFragment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @category 不要的通讯录适配器
 */
@Deprecated
public class Ada_RenWu_XuanZeRen_buyaode extends BaseExpandableListAdapter {
    Activity activity;
    ExpandableListView listView;
    /**
     * Defaults to an empty Data, so reads of isDanXuan and title still work when the constructor
     * is given null.
     */
    RenWu_XuanZeRenFragment.Data dataIntent = new RenWu_XuanZeRenFragment.Data();//入参数据

    DepartMentInfo departMentInfo = new DepartMentInfo();
    /**
     * @category id <br>
     * data --->子内容对象
     */
    HashMap<Integer, DepartMent_renInfo> chidrenMap = new HashMap<Integer, DepartMent_renInfo>();
    /**
     * Holds preselected people not yet matched to a loaded department. An entry leaves this list
     * once its department's members load, so getChooseDatas never counts the same person twice.
     */
    ArrayList<DepartMent_renInfo.InnerData> oldChooseDatas = new ArrayList<DepartMent_renInfo.InnerData>();
    /**
     * Holds the last child checkbox the user touched. In single-choice mode it is used to uncheck
     * the previous pick while that box is still on screen.
     */
    CheckBox oldCheakedChild;

    public Ada_RenWu_XuanZeRen_buyaode(Activity activity, ExpandableListView listView, RenWu_XuanZeRenFragment.Data data) {
        this.activity = activity;
        this.listView = listView;
        this.listView.setDivider(null);
        if (data != null) {
            this.dataIntent = data;
            activity.setTitle(data.title);
        }
        if (data != null && data.choosedDatas != null) {
            // The entries are copied into this adapter's own list, so the removals made later
            // change oldChooseDatas and not data.choosedDatas.
            for (DepartMent_renInfo.InnerData innerData : data.choosedDatas) {
                oldChooseDatas.add(innerData);
            }
        }
        initData();
    }

    /**
     * 初始化父内容
     */
    public void initData() {
        // The wait dialog is hidden inside the handler. The Handler binds to the calling thread's
        // Looper, so this must run on a thread that has one, such as the main thread.
        ParentActivity.showWaitDialog(0);
        WebTool.getIntance().department_queryDepart(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                ParentActivity.hideWaitIngDialog();
                // A new DepartMentInfo replaces the old one, so the groups come only from this
                // response.
                departMentInfo = new DepartMentInfo();
                departMentInfo.initWithJsonResult((JsonResult) msg.obj);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * 获取子内容
     */
    private void initChild(int pageNum, int pageSize, final int departId, final int groupPosition) {
        // A missing entry means the department has never loaded with members. Because an empty
        // response is never cached, clicking that department again sends a new request.
        if (chidrenMap.get(departId) == null) {
            WebTool.getIntance().department_getContact(pageNum, pageSize, departId, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    DepartMent_renInfo departMent_renInfo = new DepartMent_renInfo();
                    departMent_renInfo.initWithJsonResult((JsonResult) msg.obj);

                    // When the response has no members, nothing is cached and the group is not
                    // expanded.
                    if (departMent_renInfo.Datas != null && departMent_renInfo.Datas.size() > 0) {
                        //判断oldChooseDatas是否已选中
                        if (oldChooseDatas != null && departMent_renInfo.Datas != null) {
                            // Matches are collected first and removed afterwards, because removing
                            // from oldChooseDatas while looping over it would throw
                            // ConcurrentModificationException.
                            ArrayList<DepartMent_renInfo.InnerData> removes = new ArrayList<DepartMent_renInfo.InnerData>();
                            for (DepartMent_renInfo.InnerData choose : oldChooseDatas) {
                                for (DepartMent_renInfo.InnerData curr : departMent_renInfo.Datas) {
                                    // Matching is by user id, because the preselected object and
                                    // the loaded one are separate instances. The loaded member is
                                    // checked, and the preselected entry is queued for removal.
                                    if (choose.getUser_id() == curr.getUser_id()) {
                                        curr.setChecked(true);
                                        removes.add(choose);
                                    }
                                }
                            }

                            for (DepartMent_renInfo.InnerData innerData : removes) {
                                try {
                                    oldChooseDatas.remove(innerData);
                                } catch (Exception e) {
                                    LogTool.ex(e);
                                }
                            }

                        }


                        chidrenMap.put(departId, departMent_renInfo);
                        listView.setAdapter(Ada_RenWu_XuanZeRen_buyaode.this);
                        notifyDataSetChanged();

                        // The first successful load opens the group directly. Later clicks go
                        // through togleGroup instead.
                        if (!listView.isGroupExpanded(groupPosition)) {
                            listView.expandGroup(groupPosition);
                        }

                    }
                }
            });
        } else {
            // The members are already cached, so the click just toggles the group open or shut.
            togleGroup(groupPosition);
        }
    }

    public void togleGroup(int groupPosition) {
        if (!listView.isGroupExpanded(groupPosition)) {
            listView.expandGroup(groupPosition);
        } else {
            listView.collapseGroup(groupPosition);
        }

    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns an empty string when the department has no cached members or an index is out of
        // range. The exception is logged, not rethrown.
        Object object = "";
        try {
            object = chidrenMap.get(departMentInfo.innerDatas.get(groupPosition).getDepartId()).Datas.get(childPosition);
        } catch (Exception e) {
            LogTool.ex(e);
        }
        return object;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Every child reports id 0. hasStableIds returns false, so the list does not rely on these
        // ids.
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        Holder_child holder = null;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_main_ada_child, null);
            holder = new Holder_child();
            Common.initViews(convertView, holder, null);
            convertView.setTag(holder);
        } else {
            holder = (Holder_child) convertView.getTag();
        }
        holder.init(groupPosition, childPosition);
        return convertView;
    }

    /**
     * 选中父对应的子类全部checked
     *
     * @param groupPosition
     * @param checked
     */
    public void checkedGroup(int groupPosition, boolean checked) {
        // Only loaded members are touched. A department that has not loaded reports 0 children, so
        // nothing changes.
        int childrenCount = getChildrenCount(groupPosition);
        for (int j = 0; j < childrenCount; j++) {
            DepartMent_renInfo.InnerData innerData = (DepartMent_renInfo.InnerData) getChild(groupPosition, j);
            innerData.setChecked(checked);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        try {
            // Resolves group position to department id, then to the cached member list. Any
            // missing link in that chain yields 0 children.
            int departId = departMentInfo.innerDatas.get(groupPosition).getDepartId();
            DepartMent_renInfo departMent_renInfo = chidrenMap.get(departId);
            if (departMent_renInfo != null) {
                return departMent_renInfo.Datas.size();
            }
        } catch (Exception e) {
            LogTool.ex(e);
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return departMentInfo.innerDatas.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return departMentInfo.innerDatas.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        Holder_group holder = null;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_main_ada_group, null);
            holder = new Holder_group();
            Common.initViews(convertView, holder, null);
            convertView.setTag(holder);
        } else {
            holder = (Holder_group) convertView.getTag();
        }
        holder.init(groupPosition, convertView);
        return convertView;
    }

    /**
     * 父
     */
    class Holder_group {
        TextView tv_bumen_name;
        CheckBox cb_xuanze;

        /**
         * clickView is the whole group row, so a tap anywhere on it loads or toggles the
         * department.
         */
        public void init(final int groupPosition, View clickView) {
            if (tv_bumen_name != null) {
                final DepartMentInfo.InnerData innerData = (DepartMentInfo.InnerData) getGroup(groupPosition);//部门

                if (innerData != null) {
                    //部门名
                    tv_bumen_name.setText(innerData.getDepartName());

                    //点击
                    clickView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Page 1 with a page size of 999999 asks for all of the department's
                            // members in one request.
                            initChild(1, 999999, innerData.getDepartId(), groupPosition);
                        }
                    });

                    //决定是否选中Checked
                    if (dataIntent.isDanXuan || getChildrenCount(groupPosition) < 1) {
                        cb_xuanze.setVisibility(View.GONE);
                    } else {
                        cb_xuanze.setVisibility(View.VISIBLE);
                    }

                    //选中监听
                    cb_xuanze.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            checkedGroup(groupPosition, isChecked);
                        }
                    });
                    tv_bumen_name.setClickable(false);

                }
            }
        }

    }

    /**
     * 子
     */
    class Holder_child {
        ImageView iv_header;
        TextView tv_name;
        TextView tv_title;
        CheckBox cb_xuanze;

        public void init(int groupPosition, int childPosition) {
            if (tv_name != null) {
                final DepartMent_renInfo.InnerData innerData = (DepartMent_renInfo.InnerData) getChild(groupPosition, childPosition);
                tv_name.setText(innerData.getNickname());
                tv_title.setText(innerData.getTitle());
                tv_name.setClickable(false);
                tv_title.setClickable(false);

                // 复用的行：先去掉旧监听，避免改动上一条数据
                cb_xuanze.setOnCheckedChangeListener(null);
                cb_xuanze.setChecked(innerData.isChecked());//初始化选中色

                // In single-choice mode, checking a person unchecks every other loaded member in
                // all departments and clears the preselected list, so getChooseDatas then returns
                // only this person. Unchecking a person only clears that one person.
                cb_xuanze.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        //true 选过的--取消选过的 (单选)
                        innerData.setChecked(isChecked);
                        if (dataIntent.isDanXuan == true && isChecked == true) {
                            for (DepartMent_renInfo info : chidrenMap.values()) {
                                if (info != null && info.Datas != null) {
                                    for (DepartMent_renInfo.InnerData other : info.Datas) {
                                        if (other != innerData) {
                                            other.setChecked(false);
                                        }
                                    }
                                }
                            }
                            oldChooseDatas.clear();

                            // setChecked(false) on the old box fires its own listener, which
                            // clears the person it was bound to. The refresh that follows redraws
                            // every row from the data.
                            if (oldCheakedChild != null && oldCheakedChild != cb_xuanze) {
                                oldCheakedChild.setChecked(false);
                            }
                            notifyDataSetChanged();
                        }
                        // Recorded in both modes, whether the box was checked or unchecked.
                        oldCheakedChild = cb_xuanze;
                    }
                });
            }
        }

    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Loaded departments come first, in HashMap order, followed by the leftover preselected
     * people. Example: A is preselected in an unopened department, and B (preselected) and C are
     * checked in an opened one. The result holds B, C, A, with B only once because it left
     * oldChooseDatas when its department loaded.
     */
    public ArrayList<DepartMent_renInfo.InnerData> getChooseDatas() {
        ArrayList<DepartMent_renInfo.InnerData> datas = new ArrayList<DepartMent_renInfo.InnerData>();
        if (chidrenMap != null && chidrenMap.values() != null) {

            // Takes a snapshot of the cached member lists before walking them.
            Object[] objects = chidrenMap.values().toArray();
            for (Object obj : objects) {
                DepartMent_renInfo data = (DepartMent_renInfo) obj;
                if (data.Datas != null) {
                    for (DepartMent_renInfo.InnerData innerData : data.Datas) {
                        if (innerData.isChecked()) {
                            datas.add(innerData);
                        }
                    }
                }
            }
        }
        if (oldChooseDatas != null) {
            datas.addAll(oldChooseDatas);
        }

        return datas;
    }

}
