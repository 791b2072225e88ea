/*
 * Builds the customer filter screen: a header with a name field, a person picker and a sort picker
 * sits above a list of tag groups, and confirming opens the result screen with the collected
 * criteria. Flags from the intent's Data set the scope passed on and decide whether the person
 * picker shows. Tag groups arrive from WebTool through the handler into tags. Tapping a group
 * opens Kehu_search_kid_fragment, whose callback marks the group chosen when any child is chosen.
 * search gathers the chosen children of chosen groups plus salers and orderTypeData, and its back
 * listener resets the header and all tag choices.
 */
package com.rich.vgo.yuxiao.kehu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rich.vgo.App;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.tool.ui.listview.MyListView;

import java.util.ArrayList;
import java.util.List;

public class Kehu_search_fragment extends ParentFragment {

    Adapter adapter;
    MyListView lv;
    ArrayList<KeHuTag> tags;//所有标签
    Data data;
    /**
     * Id of the pending tag request; replies with another what are ignored.
     */
    int query;
    /**
     * Sort option last returned by KeHu_Choose_Order_Fragment; null means none and is shown as the
     * default label.
     */
    OrderTypeData orderTypeData;
    View head;
    List<SalerTeam.Saler> salers;//人员


    /**
     * Flags read from the intent. All three are copied unchanged into the result screen's Data,
     * and isSelf also hides the person picker.
     */
    public static class Data {
        public boolean all;
        public boolean isSelf;
        public boolean isQIye;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        parent = inflater.inflate(R.layout.fragment_tag_list,
                container, false);
        try {
            // An intent whose data is not a Data leaves data null, which shows an error toast and
            // finishes the activity before the views are built.
            data = (Data) App.getData(getActivity().getIntent());
        } catch (Exception e) {
        }
        if (data == null) {
            showToastShort("参数错误");
            getActivity().finish();
            return parent;
        }
        // initViews must run first, because it creates the adapter and header that refreshData's
        // reply and search depend on.
        initViews();
        initUiData();
        return parent;
    }

    @Override
    public void initUiData() {
        super.initUiData();
        refreshData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void search() {
        Kehu_search_result_fragment.Data data = new Kehu_search_result_fragment.Data();
        data.isQiye = this.data.isQIye;
        data.all = this.data.all;
        data.isSelf = this.data.isSelf;
        data.orderTypeData = orderTypeData;
        data.searchName = ((TextView) head.findViewById(R.id.tv_search_name)).getText().toString();
        data.salers = salers;
        // Only chosen children inside a group that is itself chosen are sent, and each gets its
        // group's id in parentId. For example, if group A is chosen and holds chosen kids a1 and
        // a2, and group B is not chosen but holds chosen b1, only a1 and a2 are passed.
        List<KeHuTag> tags = new ArrayList<KeHuTag>();
        if (this.tags != null) {
            for (KeHuTag tag : this.tags) {
                if (tag.isChoosed) {
                    for (KeHuTag kid : tag.kids) {
                        if (kid.isChoosed) {
                            kid.parentId = tag.id;
                            tags.add(kid);
                        }
                    }
                }
            }
        }
        data.tags = tags;
        // Runs when the result screen reports back. It clears the search text, the sort and person
        // labels and the picked people, then unchecks every chosen group and its children.
        data.backListner = new Kehu_search_result_fragment.OnbackListner() {
            @Override
            public void onback() {
                ((TextView) head.findViewById(R.id.tv_panxu)).setText("选择排序");
                ((TextView) head.findViewById(R.id.tv_renyuan)).setText("选择人员");
                ((TextView) head.findViewById(R.id.tv_search_name)).setText("");
                salers = null;
                if (Kehu_search_fragment.this.tags != null) {
                    for (KeHuTag tag : Kehu_search_fragment.this.tags) {
                        if (tag.isChoosed) {
                            tag.isChoosed = false;
                            for (KeHuTag kid : tag.kids) {
                                kid.isChoosed = false;
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        };
        new ActSkip().goFragment(getActivity(), App.getIntent(data), new Kehu_search_result_fragment());
    }

    @Override
    public void OnClick_my(View v) {
        super.OnClick_my(v);
        switch (v.getId()) {
            case R.id.btn_title_right:
                search();
                break;
        }
    }

    /**
     * Inflates the header and wires its two pickers. It also stores the header in head, from which
     * search reads the name field.
     */
    public View setHead() {
        head = LayoutInflater.from(getActivity()).inflate(R.layout.search_head, null);
        final TextView renyuan = (TextView) head.findViewById(R.id.tv_renyuan);
        View lrenyuan = head.findViewById(R.id.layout_renyuan);
        View renyuan_title = head.findViewById(R.id.renyuan_title);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Kehu_saler_fragment.Data data = new Kehu_saler_fragment.Data();
                data.salerInf = new Kehu_saler_fragment.SalerInf() {
                    @Override
                    public void onBack(List<SalerTeam.Saler> choosed) {
                        // An empty or null pick leaves the earlier people and label unchanged.
                        if (choosed != null && choosed.size() > 0) {
                            salers = choosed;
                            renyuan.setText(Common.listToString(choosed));
                        }
                    }
                };
                new ActSkip().goFragment(getActivity(), App.getIntent(data), new Kehu_saler_fragment());
            }
        };
        lrenyuan.setOnClickListener(onClickListener);
        renyuan.setOnClickListener(onClickListener);
        // When isSelf is set, the person picker row and its title are hidden.
        lrenyuan.setVisibility(data.isSelf ? View.GONE : View.VISIBLE);
        renyuan_title.setVisibility(data.isSelf ? View.GONE : View.VISIBLE);
        final TextView panxu = (TextView) head.findViewById(R.id.tv_panxu);
        View lpanxu = head.findViewById(R.id.layout_panxu);
        View.OnClickListener onClickListener2 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeHu_Choose_Order_Fragment.Data data = new KeHu_Choose_Order_Fragment.Data();
                // Passes the current choice to the order screen. A null reply resets the label to
                // the default text.
                data.choosedInduData = orderTypeData;
                data.onChoosedListener = new KeHu_Choose_Order_Fragment.OnChoosedListener() {
                    @Override
                    public void onChoose(OrderTypeData ChoosedData) {
                        orderTypeData = ChoosedData;
                        panxu.setText(ChoosedData == null ? "选择排序" : ChoosedData.typeName);
                    }
                };
                new ActSkip().goFragment(getActivity(), App.getIntent(data), new KeHu_Choose_Order_Fragment());
            }
        };
        lpanxu.setOnClickListener(onClickListener2);
        panxu.setOnClickListener(onClickListener2);
        return head;
    }

    @Override
    public void initViews() {
        super.initViews();
        setTitle("筛选");
        setLeftBtn_fanhui();
        setRigthBtnText("确定");
        adapter = new Adapter();
        // The header takes list position 0, so item clicks subtract one to reach the adapter's
        // data.
        lv.addHeaderView(setHead());
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Tapping the header gives position 0, so getItem(-1) throws and the empty
                    // catch below absorbs it.
                    final KeHuTag tag = (KeHuTag) adapter.getItem(position - 1);
                    Kehu_search_kid_fragment.BackData backData = new Kehu_search_kid_fragment.BackData();
                    backData.parentTag = tag;
                    // Called by the child screen after it writes its edited children back. The
                    // group becomes chosen exactly when at least one child is chosen.
                    backData.callback = new Runnable() {
                        @Override
                        public void run() {
                            boolean b = false;
                            for (KeHuTag tt : tag.kids) {
                                if (tt.isChoosed) {
                                    tag.isChoosed = b = true;
                                    break;
                                }
                            }
                            tag.isChoosed = b;
                            adapter.notifyDataSetChanged();
                        }
                    };
                    // backData travels through App.putData, and the child screen reads it back
                    // with App.getData from its activity's intent.
                    Intent intent = new Intent();
                    App.putData(intent, backData);
                    new ActSkip().goFragment(getActivity(), intent, new Kehu_search_kid_fragment());
                } catch (Exception e) {
                }
            }
        });
    }


    /**
     * Fills datas from the reply, then fills each group's kids from its values list, and only then
     * hands the list to the adapter.
     */
    public void InitListDatas(JsonResult jsonResult, ArrayList<KeHuTag> datas) {
        Common.initFieldByHashMaps(datas, KeHuTag.class, jsonResult.getResultArraylist());
        for (KeHuTag tag : datas)
            Common.initFieldByHashMaps(tag.kids, KeHuTag.class, tag.values);
        adapter.setListDatas(datas);
    }

    @Override
    public void refreshData() {
        // A fresh list for each request; the reply fills it and then passes it to the adapter.
        tags = new ArrayList<KeHuTag>();
        query = WebTool.getIntance().KeHu_queryKehuTag(handler);
    }

    class Adapter extends BaseAdapter {
        List<KeHuTag> datas = new ArrayList<KeHuTag>();

        public void setListDatas(ArrayList<KeHuTag> list) {
            datas = list;
            notifyDataSetChanged();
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
                        R.layout.item_kehu_tag_notop, null);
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

    static class Holder {
        TextView tv_tag_name;
        ImageView iv_isChoosed;

        void InitData(KeHuTag tag, View v) {
            // A chosen group shows the text tagToStringNoKids builds from its children instead of
            // its own name.
            tv_tag_name.setText(tag.isChoosed ? KeHuTag.tagToStringNoKids(tag.kids) : tag.tagName);
            iv_isChoosed.setVisibility(tag.isChoosed ? View.VISIBLE : View.GONE);
        }
    }

    public static interface OnBackListner {
        void onback(ArrayList<KeHuTag> tags);
    }

    //数据返回处理
    Handler handler = new Handler() {
        // Unlike the person screen, there is no wait dialog or error toast here, so a failed reply
        // or a reply to another request is simply ignored.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj != null) {
                JsonResult jsonResult = (JsonResult) msg.obj;
                switch (msg.what) {
                    default:
                        if (query == msg.what) {
                            if (jsonResult.getStatus() == 0)
                                InitListDatas(jsonResult, tags);
                        }
                        break;
                }
            }
        }
    };

}
