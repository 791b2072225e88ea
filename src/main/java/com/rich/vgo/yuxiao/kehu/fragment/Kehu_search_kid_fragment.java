/*
 * Edits the child tags of one group on a working copy and writes them back only on confirm. The
 * BackData from the intent names the group and a callback. initViews copies each child's id,
 * tagName and isChoosed into temgTag.kids, so tapping rows only flips flags on the copies. The
 * confirm button replaces the group's kids with the copies, runs the callback so the previous
 * screen can update the group, and closes the activity; leaving any other way discards the edits.
 */
package com.rich.vgo.yuxiao.kehu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rich.vgo.App;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.ui.listview.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述:客户模块
 */
public class Kehu_search_kid_fragment extends ParentFragment {

    Adapter adapter;
    MyListView lv;
    BackData backData;
    /**
     * Container for the working copies; only its kids list is used.
     */
    KeHuTag temgTag;

    /**
     * Filled by the opening screen. The fields are package-private, so only code in this package
     * can set them.
     */
    public static class BackData {
        KeHuTag parentTag;
        Runnable callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        parent = inflater.inflate(R.layout.fragment_tag_list,
                container, false);
        initViews();
        return parent;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initViews() {
        super.initViews();
        try {
            // Any failure here, such as a missing BackData or group, shows a toast and finishes
            // before the title or list are set up.
            backData = (BackData) App.getData(getActivity().getIntent());
            temgTag = new KeHuTag();
            temgTag.kids = new ArrayList<KeHuTag>();
            KeHuTag tTag;
            for (KeHuTag tag : backData.parentTag.kids) {
                tTag = new KeHuTag();
                tTag.id = tag.id;
                tTag.isChoosed = tag.isChoosed;
                tTag.tagName = tag.tagName;
                temgTag.kids.add(tTag);
            }
        } catch (Exception e) {
            showToast("读取错误");
            getActivity().finish();
            return;
        }
        setTitle(backData.parentTag.tagName);
        setRigthBtnText("确定");
        setLeftBtn_fanhui();
        // Must come after the copy loop, because the adapter takes temgTag.kids as its data when
        // it is constructed.
        adapter = new Adapter();
        lv.setAdapter(adapter);
    }

    class Adapter extends BaseAdapter {

        /**
         * Bound once at construction to the same list the copy loop filled; there is no setter.
         */
        List<KeHuTag> datas = temgTag.kids;

        public Adapter() {
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            if (convertView == null) {
                holder = new Holder();
                convertView = getActivity().getLayoutInflater().inflate(
                        R.layout.item_kehu_tag, null);
                Common.initViews(convertView, holder, null);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.InitData((KeHuTag) getItem(position),
                    convertView);
            return convertView;
        }

    }

    class Holder {
        TextView tv_tag_name;
        ImageView iv_isChoosed;

        void InitData(final KeHuTag tag, View v) {
            tv_tag_name.setText(tag.tagName);
            iv_isChoosed.setVisibility(tag.isChoosed ? View.VISIBLE : View.GONE);
            // The whole row is the click target. A new listener is attached each time the row is
            // bound, capturing the tag shown at that moment.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    settag(tag);
                }
            });
        }
    }

    /**
     * Flips only the copy; the group's real children stay untouched until confirm.
     */
    private void settag(KeHuTag tag) {
        tag.isChoosed = !tag.isChoosed;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void OnClick_my(View v) {
        super.OnClick_my(v);
        switch (v.getId()) {
            case R.id.btn_title_right:
                // The list is written back before the callback runs, because the callback reads
                // parentTag.kids to decide the group's flag.
                backData.parentTag.kids = temgTag.kids;
                backData.callback.run();
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
