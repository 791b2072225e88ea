/*
 * Template adapter for expandable lists. Subclasses supply the group and child data lists plus
 * methods that create and fill views. Counts and items are read from those lists on every call,
 * and each view request creates a view only when there is none to recycle, then always fills it.
 */
package com.rich.vgo.parent;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 可展开列表的父类：子类给出分组和子项的数据、创建和填充视图的方法
 */
public abstract class ParentExpandableListAdapter extends BaseExpandableListAdapter {

    public Activity activity;

    public ParentExpandableListAdapter(Activity activity) {
        this.activity = activity;
    }

    /** 创建分组视图 */
    public abstract View initGroupView(int groupPosition);

    /** 创建子项视图 */
    public abstract View initChildView(int groupPosition, int childPosition);

    /** 用数据填充分组视图 */
    public abstract void initGroupData(int groupPosition, boolean isExpanded, View convertView);

    /** 用数据填充子项视图 */
    public abstract void initChildData(int groupPosition, int childPosition, boolean isLastChild, View convertView);

    public abstract ArrayList<ParentListAdapter.ParentListData> getGroupListData();

    public abstract ArrayList<ParentListAdapter.ParentListData> getChildListData(int groupPosition);

    @Override
    public int getGroupCount() {
        // The group list is fetched on every call, so getGroupListData must never return null and
        // must reflect current data.
        return getGroupListData().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return getChildListData(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // The item comes straight from the subclass's group list, so a position outside that list
        // throws.
        return getGroupListData().get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildListData(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // IDs are just positions. Because hasStableIds returns false, the list does not rely on
        // them across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child ID is only the child position, so it repeats across groups and is unique only
        // within one group.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A view is created only when nothing can be recycled. Filling happens on every call
        // because a recycled view may still show another row's data.
        if (convertView == null) {
            convertView = initGroupView(groupPosition);
        }
        initGroupData(groupPosition, isExpanded, convertView);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        // The same create-if-needed, always-fill rule applies to child rows.
        if (convertView == null) {
            convertView = initChildView(groupPosition, childPosition);
        }
        initChildData(groupPosition, childPosition, isLastChild, convertView);
        return convertView;
    }

    /**
     * 加载圆形图片
     */
    public void loadRoundImage(String imgurl, ImageView img, DisplayImageOptions options) {
        // Display options such as rounding come entirely from options. The ImageLoader singleton
        // must be initialised before this is called.
        ImageLoader.getInstance().displayImage(imgurl, img, options);
    }
}
