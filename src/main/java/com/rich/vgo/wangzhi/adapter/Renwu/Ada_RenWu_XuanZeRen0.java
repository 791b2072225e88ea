/*
 * Backs a people-picker list in which each group is a department and each child is a contact, in
 * single- or multi-select mode as set by the passed Data. The nested BackData loads the
 * departments, then all contacts, over the network. It sorts contacts by department id into
 * persons and keeps in deparents only departments with at least one listed contact; the group and
 * child getters read from these two. Checked state lives on the contact and department objects
 * themselves, so view holders only mirror it and write clicks back into it. Contacts passed in as
 * already chosen are matched on load and marked checked, search rebuilds and prunes the lists by
 * name prefix, and getChooseDatas collects the checked contacts afterwards.
 */
package com.rich.vgo.wangzhi.adapter.Renwu;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rich.vgo.Data.DepartMentInfo;
import com.rich.vgo.Data.DepartMent_renInfo;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.parent.ParentExpandableListAdapter;
import com.rich.vgo.parent.ParentListAdapter;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.wangzhi.fragment.renwu.RenWu_XuanZeRenFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Ada_RenWu_XuanZeRen0 extends ParentExpandableListAdapter {
    BackData mBackData;
    Activity activity;
    ExpandableListView listView;
    /**
     * Contacts chosen before this screen opened. initPersonByLocalData marks matching loaded
     * contacts checked, then empties this list once contacts have arrived, so later rebuilds rely
     * on the checked flags already set on the contact objects.
     */
    ArrayList<DepartMent_renInfo.InnerData> oldChooseDatas = new ArrayList<DepartMent_renInfo.InnerData>();

    /**
     * Defaults to an empty Data so isDanXuan, hulue and choosedDatas can still be read when the
     * caller passes null.
     */
    RenWu_XuanZeRenFragment.Data data = new RenWu_XuanZeRenFragment.Data();

    public Ada_RenWu_XuanZeRen0(Activity activity, ExpandableListView listView, RenWu_XuanZeRenFragment.Data data) {
        super(activity);
        this.activity = activity;
        this.listView = listView;
        if (data != null) {
            this.data = data;
            activity.setTitle(data.title);
        }

        // Copied into oldChooseDatas before BackData is built, because BackData's constructor
        // starts the load whose contact reply reads this list.
        if (data != null && data.choosedDatas != null) {
            for (DepartMent_renInfo.InnerData innerData : data.choosedDatas) {
                oldChooseDatas.add(innerData);
            }
        }

        mBackData = new BackData();
        // Child clicks go to the row's Holder_child, found through the view tag. Returning true
        // marks the click as handled.
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                try {
                    Object tag = v.getTag();
                    if (tag != null && tag instanceof Holder_child) {
                        Holder_child holder_child = (Holder_child) tag;
                        holder_child.click();
                    }
                } catch (Exception exception) {
                    LogTool.ex(exception);
                }
                return true;
            }
        });
    }

    @Override
    public View initGroupView(int groupPosition) {
        View view = activity.getLayoutInflater().inflate(R.layout.item_main_ada_group, null);
        Holder_group holder = new Holder_group();
        Common.initViews(view, holder, null);
        view.setTag(holder);
        return view;
    }

    @Override
    public View initChildView(int groupPosition, int childPosition) {
        // Holder_child's constructor binds the child views and stores itself as the view tag,
        // which initChildData and the click listener read back.
        View view = activity.getLayoutInflater().inflate(R.layout.item_main_ada_child, null);
        Holder_child holder_child = new Holder_child(view);
        return view;
    }

    @Override
    public void initGroupData(int groupPosition, boolean isExpanded, View convertView) {
        try {
            // The tag is the Holder_group set in initGroupView; a wrong tag or a bind failure is
            // logged instead of thrown.
            Holder_group holder = (Holder_group) convertView.getTag();
            holder.init(groupPosition, convertView);
        } catch (Exception exception) {
            LogTool.ex(exception);
        }
    }

    @Override
    public void initChildData(int groupPosition, int childPosition, boolean isLastChild, View convertView) {
        try {
            Holder_child holder = (Holder_child) convertView.getTag();
            holder.init(groupPosition, childPosition);
        } catch (Exception exception) {
            LogTool.ex(exception);
        }
    }

    @Override
    public ArrayList<ParentListAdapter.ParentListData> getGroupListData() {
        ArrayList<ParentListAdapter.ParentListData> tem = new ArrayList<>();
        try {
            // ArrayList.clone gives a shallow copy, so the caller gets its own list but shares the
            // department objects. On failure an empty list is returned.
            tem = (ArrayList) mBackData.deparents.clone();
        } catch (Exception exception) {
            LogTool.ex(exception);
        }
        return tem;
    }

    @Override
    public ArrayList<ParentListAdapter.ParentListData> getChildListData(int groupPosition) {
        ArrayList<ParentListAdapter.ParentListData> tem = new ArrayList<>();
        try {
            // Contacts are looked up by the department's id, not by position, because persons is
            // keyed by department id.
            ArrayList<DepartMent_renInfo.InnerData> tem_src = mBackData.getPersonList(mBackData.getDepartment(groupPosition).getDepartId());
            for (DepartMent_renInfo.InnerData innerData : tem_src) {
                tem.add(innerData);
            }
        } catch (Exception e) {
            LogTool.ex(e);
        }

        return tem;
    }

    public void search(String search) {
        mBackData.search(search);
    }

    @Override
    public void notifyDataSetChanged() {
        // Every refresh re-expands all groups before the base class redraws, so groups added by a
        // load or a search show their contacts without a tap.
        expandAll();
        super.notifyDataSetChanged();
    }

    public void togleGroup(int groupPosition) {
        if (!listView.isGroupExpanded(groupPosition)) {
            listView.expandGroup(groupPosition);
        } else {
            listView.collapseGroup(groupPosition);
        }
    }

    public void expandAll() {
        try {
            int size = getGroupCount();
            for (int i = 0; i < size; i++) {
                listView.expandGroup(i);
            }
        } catch (Exception ex) {
            LogTool.ex(ex);
        }
    }

    @Override
    public DepartMent_renInfo.InnerData getChild(int groupPosition, int childPosition) {
        DepartMent_renInfo.InnerData innerData = null;
        // On a bad position the failure is logged and a new empty contact is returned, so callers
        // such as checkedGroup never get null.
        try {
            innerData = mBackData.getDepartMent_Person(mBackData.getDepartment(groupPosition).getDepartId(), childPosition);
        } catch (Exception e) {
            LogTool.ex(e);
            innerData = new DepartMent_renInfo.InnerData();
        }
        return innerData;
    }

    /**
     * Sets every contact in the group to the group box's state, then refreshes so the child boxes
     * are rebound from the changed data.
     */
    public void checkedGroup(int groupPosition, boolean isChecked) {
        int count = getChildrenCount(groupPosition);
        for (int i = 0; i < count; i++) {
            DepartMent_renInfo.InnerData innerData = getChild(groupPosition, i);
            innerData.setChecked(isChecked);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int result = 0;
        try {
            // Falls back to zero when the position is out of range or the department lookup fails.
            result = mBackData.getPersonCount(groupPosition);
        } catch (Exception e) {
            LogTool.ex(e);
        }
        return result;
    }

    @Override
    public DepartMentInfo.InnerData getGroup(int groupPosition) {
        return mBackData.getDepartment(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mBackData.getDepartmentCount();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class Holder_group {
        private TextView tv_bumen_name;
        CheckBox cb_xuanze;//和child的不一样

        public void init(final int groupPosition, View clickView) {
            clickView.setClickable(false);
            if (tv_bumen_name != null) {
                final DepartMentInfo.InnerData innerData = getGroup(groupPosition);
                if (innerData != null) {
                    tv_bumen_name.setText(innerData.getDepartName());
                    // In single-select mode the group box is hidden, since checking a whole
                    // department would select several people.
                    if (data.isDanXuan) {
                        cb_xuanze.setVisibility(View.GONE);
                    } else {
                        //这句话一定要在前面，因为 cb_xuanze.setChecked(innerData.isChecked());的原因，会有回调，如果不在前面会误操作数据
                        cb_xuanze.setVisibility(View.VISIBLE);
                        cb_xuanze.setOnCheckedChangeListener(null);
                        cb_xuanze.setChecked(innerData.isChecked());
                        // Checking the group box marks the department and all its contacts.
                        // checkedGroup then refreshes the list, which rebinds this holder and
                        // installs the listener again.
                        cb_xuanze.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                innerData.setChecked(isChecked);
                                checkedGroup(groupPosition, isChecked);
                            }
                        });
                    }
                    tv_bumen_name.setClickable(false);
                }
            }
        }
    }

    /**
     * Last checked child box and its contact, shared by all child holders. Single-select uses them
     * to uncheck the previous choice.
     */
    CheckBox oldCheakedChild;
    DepartMent_renInfo.InnerData oldCheckedinnerData;

    class Holder_child {
        View convertView;
        public Holder_child(View convertView) {
            Common.initViews(convertView, this, null);
            convertView.setTag(this);
            this.convertView = convertView;
        }
        TextView tv_title;
        TextView tv_name;
        CheckBox cb_xuanze;
        ImageView iv_header;
        DepartMent_renInfo.InnerData innerData;
        /**
         * Toggles this row's contact. In single-select, if nothing is remembered yet, the first
         * checked contact from getChooseDatas becomes the previous choice, and checking a
         * different contact clears that one's box and data. Example: A is checked and the user
         * taps B, so A is cleared, B is checked and B is remembered.
         */
        public void click(){
            boolean oldChecked = innerData.isChecked();
            boolean isChecked = !oldChecked;
            if (data.isDanXuan) {
                if (oldCheckedinnerData == null) {
                    ArrayList<DepartMent_renInfo.InnerData> list = getChooseDatas();
                    if (list.size() > 0) {
                        oldCheckedinnerData = list.get(0);
                    }
                }
                if (data.isDanXuan && isChecked && oldCheckedinnerData != null && innerData != oldCheckedinnerData) {
                    //只能选择一个
                    if (oldCheakedChild != null) {
                        oldCheakedChild.setChecked(false);
                    }
                    oldCheckedinnerData.setChecked(false);
                }
            }
            // Data and box are both set here because the box is not clickable, so the user never
            // toggles it directly.
            innerData.setChecked(isChecked);
            cb_xuanze.setChecked(isChecked);
            oldCheakedChild = cb_xuanze;
            oldCheckedinnerData = innerData;
        }
        public void init(int groupPosition, int childPosition) {
            if (tv_name != null) {
                innerData = getChild(groupPosition, childPosition);
                tv_name.setText(innerData.getName());
                tv_title.setText(innerData.getTitle());
                tv_name.setClickable(false);
                tv_title.setClickable(false);
                //设置头像
                loadRoundImage(innerData.getHead_h(),iv_header,Common.userOption);
                // The box ignores touches; checking happens only through the row click and
                // click().
                cb_xuanze.setClickable(false);
                cb_xuanze.setChecked(innerData.isChecked());
                // Binding a checked contact makes it the remembered choice, so a later
                // single-select tap can clear it.
                if (innerData.isChecked() == true) {
                    oldCheakedChild = cb_xuanze;
                    oldCheckedinnerData = innerData;
                }
            }
        }
    }


    public ArrayList<DepartMent_renInfo.InnerData> getChooseDatas() {
        ArrayList<DepartMent_renInfo.InnerData> tem_src = new ArrayList<DepartMent_renInfo.InnerData>();
        // Reads from the full loaded contact list, not from the search-pruned lists, so a search
        // does not drop earlier choices.
        return mBackData.getChooseList();

    }

    /**
     * persons maps a department id to the contacts shown under it. deparents is the group list,
     * built in departMentInfo order.
     */
    class BackData {
        DepartMent_renInfo departMent_renInfo = new DepartMent_renInfo();
        DepartMentInfo departMentInfo = new DepartMentInfo();
        ArrayList<DepartMentInfo.InnerData> deparents = new ArrayList<DepartMentInfo.InnerData>();
        HashMap<Integer, ArrayList<DepartMent_renInfo.InnerData>> persons = new HashMap<Integer, ArrayList<DepartMent_renInfo.InnerData>>();

        BackData() {
            initAllDepartment();
        }

        public DepartMentInfo.InnerData getDepartment(int position) {
            // An out-of-range position throws here; the adapter methods that call this catch and
            // log it.
            return deparents.get(position);
        }

        public DepartMent_renInfo.InnerData getDepartMent_Person(int departId, int persionPosition) {
            return getPersonList(departId).get(persionPosition);
        }

        /**
         * For an unknown id this creates and stores an empty list, so it never returns null and
         * every lookup leaves an entry in persons.
         */
        private ArrayList<DepartMent_renInfo.InnerData> getPersonList(int departId) {
            ArrayList<DepartMent_renInfo.InnerData> list = persons.get(departId);
            if (list == null) {
                list = new ArrayList<DepartMent_renInfo.InnerData>();
                persons.put(departId, list);
            }
            return list;
        }

        /**
         * Blank or whitespace-only input restores all contacts. Otherwise the lists are rebuilt
         * and each contact whose name does not start with the text is dropped. The match is
         * case-sensitive and uses the untrimmed text. Example: searching "Li" keeps "Li Ming" and
         * drops "Wang Li".
         */
        public void search(String search) {
            if (search == null || search.trim().equals("")) {
                ///清空
                mBackData.initPersonByLocalData();
            } else {
                //输入有字
                if (search != null) {

                    // Refilled first so each search prunes the full list rather than the result of
                    // the previous search.
                    Ada_RenWu_XuanZeRen0.this.mBackData.initPersonByLocalData();


                    Iterator iter = persons.entrySet().iterator();
                    while (iter.hasNext()) {
                        try {
                            Map.Entry entry = (Map.Entry) iter.next();
                            ArrayList<DepartMent_renInfo.InnerData> array = (ArrayList<DepartMent_renInfo.InnerData>) entry.getValue();
                            if (array != null) {
                                Iterator<DepartMent_renInfo.InnerData> ite = array.iterator();
                                while (ite.hasNext()) {
                                    DepartMent_renInfo.InnerData innerData = ite.next();
                                    String name = innerData.getName();
                                    if (!name.startsWith(search)) {
                                        ite.remove();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            LogTool.ex(e);
                        }
                    }
                    // Passing null rebuilds the group list from the pruned lists and leaves every
                    // department box unchecked.
                    initDepartMentByLocalData(null);
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Keeps, in departMentInfo order, only departments that have at least one contact in
         * persons. When a list is given, a department is checked unless its id is in it. Example:
         * department 3 has one unchecked contact, so it is listed and shown unchecked; department
         * 5 has all contacts checked, so it is shown checked. With null, all are unchecked.
         */
        private void initDepartMentByLocalData(ArrayList<Integer> notCheckedDepart) {
            this.deparents.clear();
            for (DepartMentInfo.InnerData innerData1 : departMentInfo.innerDatas) {

                int id = innerData1.getDepartId();
                if (this.getPersonList(id).size() > 0) {
                    this.deparents.add(innerData1);
                    if (notCheckedDepart == null) {
                        innerData1.setChecked(false);
                    } else if (notCheckedDepart != null && notCheckedDepart.contains(id)) {
                        innerData1.setChecked(false);
                    } else if (notCheckedDepart != null && !notCheckedDepart.contains(id)) {
                        innerData1.setChecked(true);
                    }
                }
            }
        }

        /**
         * Rebuilds the lists from the last loaded contacts. Lists are emptied in place rather than
         * removed, ids in data.hulue are left out and earlier choices are marked again. Any
         * department holding an unchecked contact is recorded so its group box starts unchecked.
         */
        private void initPersonByLocalData() {
            Iterator iter = persons.entrySet().iterator();
            while (iter.hasNext()) {
                try {
                    Map.Entry entry = (Map.Entry) iter.next();
                    ArrayList<DepartMent_renInfo.InnerData> array = (ArrayList<DepartMent_renInfo.InnerData>) entry.getValue();
                    if (array != null) {
                        array.clear();
                    }

                } catch (Exception e) {
                    LogTool.ex(e);
                }
            }

            ArrayList<Integer> notCheckedDepart = new ArrayList<Integer>();


            if (departMent_renInfo.Datas != null) {
                for (DepartMent_renInfo.InnerData innerData : departMent_renInfo.Datas) {
                    int departId = (int) innerData.getDepartId();
                    boolean hulue = false;

                    if (data != null && data.hulue != null) {

                        for (int id : data.hulue) {
                            if (innerData.getUserId() == id) {
                                hulue = true;
                                break;
                            }
                        }
                    }

                    if (!hulue) {
                        getPersonList(departId).add(innerData);

                        if (oldChooseDatas != null) {
                            //添加已经选择的
                            for (DepartMent_renInfo.InnerData old_innerData : oldChooseDatas) {
                                // Relies on InnerData.equals to match an earlier choice to a
                                // freshly loaded contact object.
                                if (innerData.equals(old_innerData)) {
                                    //一样的
                                    innerData.setChecked(true);
                                }
                            }
                        }
                        if (innerData.isChecked() == false && !notCheckedDepart.contains(departId)) {
                            notCheckedDepart.add(departId);
                        }
                    }

                }
                // oldChooseDatas is cleared only once contacts have arrived; an empty reply keeps
                // it for the next rebuild.
                if (departMent_renInfo.Datas.size() > 0) {
                    oldChooseDatas.clear();
                }
            }
            initDepartMentByLocalData(notCheckedDepart);
            // The adapter is attached to the list here, after the first data is in place, and only
            // if it is not attached already.
            if (listView.getAdapter() != Ada_RenWu_XuanZeRen0.this) {
                listView.setAdapter(Ada_RenWu_XuanZeRen0.this);
            }

        }

        private void initAllDepartment() {
            // Departments are loaded first and contacts only from this reply, because the group
            // list is built by walking departMentInfo.innerDatas.
            ParentActivity.showWaitDialog(0);
            WebTool.getIntance().department_queryDepart(new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    ParentActivity.hideWaitIngDialog();
                    try {
                        departMentInfo.initWithJsonResult((JsonResult) msg.obj);
                    } catch (Exception exception) {
                        LogTool.ex(exception);
                    }

                    //添加未分组
                    DepartMentInfo.InnerData innerData = new DepartMentInfo.InnerData();
                    // A department with id 0 is appended after parsing, even when parsing failed,
                    // so contacts whose department id is 0 get a group.
                    innerData.setDepartId(0);
                    innerData.setDepartName("未分组");
                    departMentInfo.innerDatas.add(innerData);

                    initAllPerson();
                }
            });
        }

        /**
         * 初始化所有的联系人
         */

        public void initAllPerson() {
            // Each request shows the wait dialog, and its reply hides it.
            ParentActivity.showWaitDialog(0);
            WebTool.getIntance().department_getContact(1, 9999, -1, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    ParentActivity.hideWaitIngDialog();
                    // Parses the reply, rebuilds the lists and groups, then refreshes, which also
                    // expands every group.
                    departMent_renInfo.initWithJsonResult((JsonResult) msg.obj);
                    initPersonByLocalData();
                    notifyDataSetChanged();
                }
            });
        }

        public int getDepartmentCount() {
            return deparents.size();
        }

        public int getPersonCount(int groupPosition) {
            // Goes through the department's id, so a position past the group list throws and
            // getChildrenCount turns that into zero.
            return mBackData.getPersonList(mBackData.getDepartment(groupPosition).getDepartId()).size();
        }

        /**
         * Walks departments, then the contacts matching each department's id. Only contacts whose
         * department is in departMentInfo are returned, ordered by department. Each matched
         * contact, checked or not, also gets its department's name set.
         */
        public ArrayList<DepartMent_renInfo.InnerData> getChooseList() {
            ArrayList<DepartMent_renInfo.InnerData> result = new ArrayList<DepartMent_renInfo.InnerData>();
            for (DepartMentInfo.InnerData depart : departMentInfo.innerDatas) {
                if (departMent_renInfo.Datas == null) break;
                for (DepartMent_renInfo.InnerData person : departMent_renInfo.Datas) {
                    if ((int) person.getDepartId() != depart.getDepartId()) continue;
                    if (person.isChecked()) {
                        result.add(person);
                    }
                    person.setDepart(depart.getDepartName());
                }
            }
            return result;
        }




    }

}
