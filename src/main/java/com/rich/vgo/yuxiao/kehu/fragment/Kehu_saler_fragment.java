/*
 * Lets the user pick salespeople, grouped by team, and returns the picks to the caller through a
 * callback. The caller's SalerInf arrives in a Data object taken from the activity intent.
 * refreshData requests the team list, and the handler passes the reply to InitListDatas, which
 * fills list with teams and builds one KidAdapter per team in the same order. Each team row holds
 * a nested ListView backed by its KidAdapter, and tapping a person or a team header toggles
 * isChoosed and updates the choosed map. The confirm button copies the map's values into new Saler
 * objects, passes them to onBack and closes the activity.
 */
package com.rich.vgo.yuxiao.kehu.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rich.vgo.App;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.tool.ui.listview.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Kehu_saler_fragment extends ParentFragment {

    Adapter adapter;
    MyListView lv;
    /**
     * Teams from the last successful reply; InitListDatas clears this list and refills it in
     * place.
     */
    ArrayList<SalerTeam> list = new ArrayList<SalerTeam>();
    /**
     * One child adapter per team, indexed like list, so adapters.get(i) serves team i.
     * Adapter.getView and both click listeners rely on this pairing.
     */
    List<KidAdapter> adapters;
    /**
     * Request id returned by WebTool; the handler only accepts a reply whose what equals it.
     */
    int query;

    /**
     * Current selection, keyed by the string form of each Saler's hashCode. A person is stored
     * once however often it is toggled on, and toggling it off removes the same key.
     */
    HashMap<String, SalerTeam.Saler> choosed;

    /**
     * Holds the caller's callback. If the intent data is missing or cannot be cast, initViews
     * shows an error toast and finishes before any view is set up.
     */
    Data data;

    public static class Data {
        public SalerInf salerInf;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parent = inflater.inflate(R.layout.fragment_kehu_search_result_list, container, false);
        initViews();
        return parent;
    }

    @Override
    public void initViews() {
        super.initViews();
        try {
            data = (Data) App.getData(getActivity().getIntent());
        } catch (Exception e) {
            showToastShort("参数错误");
            getActivity().finish();
            return;
        }
        if (data == null) {
            showToastShort("参数错误");
            getActivity().finish();
            return;
        }
        setTitle("人员");
        setLeftBtn_fanhui();
        setRigthBtnText("确定");
        // The map and adapters must exist before refreshData, because the reply handler writes
        // into both.
        choosed = new HashMap<String, SalerTeam.Saler>();
        adapter = new Adapter();
        adapters = new ArrayList<KidAdapter>();
        lv.setAdapter(adapter);
        refreshData();
    }

    @Override
    public void OnClick_my(View v) {
        super.OnClick_my(v);
        switch (v.getId()) {
            case R.id.btn_title_right:
                set();
                break;
        }
    }

    /**
     * Copies only real_name, nickname and memberId, so the returned objects carry no isChoosed
     * flag. The map's iteration order sets the list order, and an empty selection still reaches
     * onBack as an empty list.
     */
    private void set() {
        List<SalerTeam.Saler> list = new ArrayList<SalerTeam.Saler>();
        SalerTeam.Saler ts;
        for (Map.Entry<String, SalerTeam.Saler> entry : choosed.entrySet()) {
            ts = new SalerTeam.Saler();
            ts.real_name = entry.getValue().real_name;
            ts.nickname = entry.getValue().nickname;
            ts.memberId = entry.getValue().memberId;
            list.add(ts);
        }
        data.salerInf.onBack(list);
        getActivity().finish();
    }

    /**
     * Rebuilds datas from the reply. Each SalerTeam's memberList is converted into its salers
     * list, and a KidAdapter over those salers is appended to adapters in the same order as the
     * teams.
     */
    public void InitListDatas(JsonResult jsonResult, ArrayList<SalerTeam> datas) {
        datas.clear();
        Common.initFieldByHashMaps(datas, SalerTeam.class, jsonResult.getResultArraylist());
        KidAdapter kidAdapter;
        for (SalerTeam st : datas) {
            Common.initFieldByHashMaps(st.salers, SalerTeam.Saler.class, st.memberList);
            kidAdapter = new KidAdapter();
            kidAdapter.setListDatas(st.salers);
            adapters.add(kidAdapter);
        }
        // Set after the kid adapters are built, because drawing a team row reads
        // adapters.get(position).
        adapter.setListDatas(datas);
    }

    @Override
    public void refreshData() {
        showWaitDialog(0);
        query = WebTool.getIntance().KeHu_getSalingTeam(handler);
    }

    class Adapter extends BaseAdapter {

        /**
         * Shared by every nested person list. The ListView's tag holds its team index, set in
         * Holder.InitData, and that index picks both the team and the KidAdapter to refresh.
         * Exceptions are swallowed, so a tap that cannot be resolved does nothing.
         */
        AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    int pos = (Integer) parent.getTag();
                    SalerTeam.Saler ts = datas.get(pos).salers.get(position);
                    if (ts.isChoosed) {
                        choosed.remove("" + ts.hashCode());
                    } else {
                        if (!choosed.containsKey("" + ts.hashCode())) {
                            choosed.put("" + ts.hashCode(), ts);
                        }
                    }
                    // The flag flips after the map update, which keeps the map and the check mark
                    // in step.
                    ts.isChoosed = !ts.isChoosed;
                    Kehu_saler_fragment.this.adapters.get(pos).notifyDataSetChanged();
                } catch (Exception e) {
                }
            }
        };

        /**
         * Tapping a team header selects or clears all its people at once, based on the team's own
         * flag. For example, a team of three with isChoosed false puts all three into choosed and
         * marks them, and a second tap removes and unmarks them.
         */
        View.OnClickListener onTeamClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    SalerTeam team = (SalerTeam) v.getTag();
                    if (team.isChoosed) {
                        for (SalerTeam.Saler sa : team.salers) {
                            sa.isChoosed = false;
                            choosed.remove("" + sa.hashCode());
                        }
                    } else {
                        for (SalerTeam.Saler sa : team.salers) {
                            sa.isChoosed = true;
                            if (!choosed.containsKey("" + sa.hashCode())) {
                                choosed.put("" + sa.hashCode(), sa);
                            }
                        }
                    }
                    team.isChoosed = !team.isChoosed;
                    // team.pos was stored when the row was last drawn and locates the team's
                    // KidAdapter. The outer list is refreshed too, so the team's own mark changes.
                    adapters.get(team.pos).notifyDataSetChanged();
                    notifyDataSetChanged();
                } catch (Exception e) {
                }
            }
        };

        List<SalerTeam> datas = new ArrayList<SalerTeam>();

        public void setListDatas(ArrayList<SalerTeam> list) {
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
                        R.layout.item_kehu_saler, null);
                Common.initViews(convertView, holder, null);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            SalerTeam team = (SalerTeam) getItem(position);
            // The header carries its team as a tag so onTeamClickListener can read it back from
            // the clicked view.
            holder.rl_title.setTag(team);
            holder.rl_title.setOnClickListener(onTeamClickListener);
            // Pairs the row with the KidAdapter at the same index, which assumes adapters and
            // datas were built together.
            holder.InitData(team, adapters.get(position),
                    convertView, onItemClickListener, position);
            return convertView;
        }

    }

    class KidAdapter extends BaseAdapter {

        List<SalerTeam.Saler> datas = new ArrayList<SalerTeam.Saler>();

        public void setListDatas(ArrayList<SalerTeam.Saler> list) {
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
            HolderKid holder = null;
            if (convertView == null) {
                holder = new HolderKid();
                convertView = getActivity().getLayoutInflater().inflate(
                        R.layout.item_kehu_saler_kid, null);
                Common.initViews(convertView, holder, null);
                convertView.setTag(holder);
            } else {
                holder = (HolderKid) convertView.getTag();
            }
            holder.InitData((SalerTeam.Saler) getItem(position),
                    convertView);
            return convertView;
        }

    }

    static class HolderKid {
        TextView tv_saler_name;
        ImageView saler_isChoosed;

        void InitData(SalerTeam.Saler sale, View v) {
            // Falls back to nickname when real_name is empty or null.
            tv_saler_name.setText(TextUtils.isEmpty(sale.real_name) ? sale.nickname : sale.real_name);
            saler_isChoosed.setVisibility(sale.isChoosed ? View.VISIBLE : View.GONE);
        }
    }

    static class Holder {
        TextView group_name;
        ImageView salerteam_isChoosed;
        View rl_title;
        ListView listview;

        void InitData(SalerTeam team, KidAdapter kidAdapter,
                      View v, AdapterView.OnItemClickListener onItemClickListener, int pos) {
            // Records the row index on the team so onTeamClickListener can find the matching
            // KidAdapter.
            team.pos = pos;
            group_name.setText(team.teamName);
            salerteam_isChoosed.setVisibility(team.isChoosed ? View.VISIBLE : View.GONE);
            // onItemClickListener reads this tag back as an Integer to locate the team.
            listview.setTag(pos);
            listview.setAdapter(kidAdapter);
            listview.setOnItemClickListener(onItemClickListener);
        }
    }

    /**
     * Callback supplied by the opening screen; it receives the copied selection when the user
     * confirms.
     */
    public static interface SalerInf {
        void onBack(List<SalerTeam.Saler> salers);
    }

    //数据返回处理
    Handler handler = new Handler() {
        // Closes the wait dialog first for every message. A status other than 0 shows a failure
        // toast, and a successful reply is applied only when its what matches query.
        public void handleMessage(Message msg) {
            hideWaitIngDialog();
            super.handleMessage(msg);
            if (msg.obj != null) {
                JsonResult jsonResult = (JsonResult) msg.obj;
                if (jsonResult.getStatus() == 0) {
                    switch (msg.what) {
                        default:
                            if (query == msg.what) {
                                InitListDatas(jsonResult, list);
                            }
                            break;
                    }
                } else {
                    showToastShort("操作失败");
                }
            }
        }
    };
}
