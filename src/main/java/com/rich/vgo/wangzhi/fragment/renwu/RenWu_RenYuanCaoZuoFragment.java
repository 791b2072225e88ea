/*
 * Shows the people in one role on a task (responsible persons, executors or share targets) and
 * lets the user change the executor list. A caller builds a BackData through one of its factory
 * methods and wraps it with getIntent_. initUiData reads it back from the activity intent, sets
 * the title and hands the list to initList, which groups it by company and feeds the adapter.
 * Removing or adding people goes through a server call whose Handler callback, on status 0,
 * replaces backData.list and reruns initUiData to redraw. backData is the state that all these
 * methods share.
 */
package com.rich.vgo.wangzhi.fragment.renwu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.rich.vgo.App;
import com.rich.vgo.Data.Datas;
import com.rich.vgo.Data.DepartMent_renInfo;
import com.rich.vgo.Data.ShareInfo;
import com.rich.vgo.Data.renwu.Data_RenWu_list_Info;
import com.rich.vgo.Data.renwu.Data_RenWu_list_Info.InnerData.Member;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 任务详情中,责任人,执行人详情, 添加执行人
 */
public class RenWu_RenYuanCaoZuoFragment extends ParentFragment {
    View headView;

    Button btn_tianjiazhixingren;
    /**
     * Stays null if the intent carries no BackData; then initList never runs and no adapter is
     * built.
     */
    BackData backData;
    ListView listView;
    ArrayList<HashMap<String, Object>> listData = new ArrayList<>();
    /**
     * Built on the first initList only. Later calls refresh just its control flag and data, so the
     * listeners and operation type set at creation stay as they were.
     */
    Ada_renwu_zirenwu_renyuancaozuo adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parent = inflater.inflate(R.layout.fragment_renwu_renyuancaozuo, container, false);
        // Common.initViews gets the inflated root and this fragment, and it must run before
        // initUiData, whose initList calls listView.setAdapter.
        initViews();
        initListener();
        initUiData();
        return parent;
    }

    @Override
    public void initViews() {
        super.initViews();
        Common.initViews(parent, this, null);
    }

    @Override
    public void initUiData() {
        super.initUiData();
        // If App.getData throws or returns another type, backData keeps its previous value. This
        // matters when update_toserver's callback reruns this method.
        try {
            Intent intent = getActivity().getIntent();
            Object o = App.getData(intent);
            if (o instanceof BackData) {
                backData = (BackData) o;
            }
        } catch (Exception e) {
            LogTool.ex(e);
        }
        if (backData != null) {
            setTitle(backData.title);
            initList();
        }
    }

    /**
     * Groups members by company into a HashMap, then rebuilds backData.list in place from the
     * groups, so callers that hold this list see the new order.
     */
    public void sortDatas() {
        if (backData.list != null) {
            HashMap<Integer, List> datas = new HashMap<>();
            for (int i = 0; i < backData.list.size(); i++) {
                Member member = backData.list.get(i);
                // comId is a double and the cast truncates, so 3.0 and 3.7 fall into the same
                // group.
                int comId = (int) member.comId;
                List coms = datas.get(comId);
                if (coms == null) {
                    coms = new ArrayList();
                    datas.put(comId, coms);
                }
                // Duplicates within a company are dropped according to Member's equals, as used by
                // contains.
                if (!coms.contains(member)) {
                    coms.add(member);
                }
            }
            Iterator<Map.Entry<Integer, List>> it = datas.entrySet().iterator();
            backData.list.clear();
            while (it.hasNext()) {
                Map.Entry<Integer, List> entry = it.next();
                // Each group is inserted at the front, so groups end up in reverse iteration order
                // while members inside a group keep their order. For example, A(com 1), B(com 2),
                // C(com 1) with keys visited 1 then 2 gives [A,C] and then [B,A,C].
                backData.list.addAll(0, entry.getValue());
            }
        }
    }

    public void initList() {
        // The "添加" (add) right button is labelled only when the user has control over executors.
        if (backData.isControl) {
            if (backData.type_caozuo == BackData.Type_Caozuo.zhixingren) {
                setRigthBtnText("添加");
            }
        }
        listData.clear();
        if (backData.list != null) {
            sortDatas();
            // On repeat calls, for example after a successful server update, the existing adapter
            // is reused and setCaozuo is not called again.
            if (adapter != null) {
                adapter.setCanControl(backData.isControl);
                adapter.setData(backData.list);
            } else {
                adapter = new Ada_renwu_zirenwu_renyuancaozuo(getActivity());
                adapter.setCanControl(backData.isControl);
                adapter.setData(backData.list);
                adapter.setCaozuo(backData.type_caozuo);
                adapter.setReMoveMemberListener(new Ada_renwu_zirenwu_renyuancaozuo.ReMoveMemberListener() {
                    @Override
                    public void removeMember(int id_remove) {
                        removeMember_m(id_remove);
                    }
                });
                // The member id passed to this listener is ignored; yiJiaoFuzeren works on the
                // whole task.
                adapter.setYiJiaoListener(new Ada_renwu_zirenwu_renyuancaozuo.ReMoveMemberListener() {
                    @Override
                    public void removeMember(int id_remove) {
                        yiJiaoFuzeren();
                    }
                });
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        try {
                            Member member = (Member) adapter.getItem(position);
                            double comId = member.getComId();
                            // Only members of the current user's company open the personal page.
                            // Others do nothing, and any exception is only logged.
                            if ((int) comId == Datas.getUserinfo().getComId()) {
                                double userId = member.getUserId();
                                Intent intent = App.getIntent(null).putExtra("userId", (int) userId);
                                new ActSkip().go_GeRenFragment(getActivity(), intent);
                            }
                        } catch (Exception e) {
                            LogTool.ex(e);
                        }
                    }
                });
            }
        }
    }

    /**
     * Builds a new list without the members whose truncated userId equals id_remove, and leaves
     * backData.list untouched until the server accepts the change.
     */
    public void removeMember_m(int id_remove) {
        ArrayList<Member> members = new ArrayList<Member>();
        for (Member member : backData.list) {
            if ((int) member.userId != id_remove) {
                members.add(member);
            }
        }
        update_toserver(members, false);
    }

    public void yiJiaoFuzeren() {
        // The task id is truncated to int. The callback only reports the outcome, because a
        // transfer waits for the other party and this list is not changed.
        RenWu_XuanZeRenFragment.goYiJiaoFuZeRen((int) backData.taskId, getActivity(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    JsonResult jsonResult = (JsonResult) msg.obj;
                    if (jsonResult.getStatus() == 0) {
                        ParentActivity.showToast("成功提交移交,请等待对方处理!");
                    } else {
                        ParentActivity.showToast(jsonResult.getMessage());
                    }
                } catch (Exception e) {
                    LogTool.ex(e);
                }
            }
        });
    }

    /**
     * Sends the complete new member list, not a difference. It does nothing when members is null
     * or taskId is not positive.
     */
    public void update_toserver(final ArrayList<Member> members, final boolean isContain) {
        if (members != null) {
            if (backData.taskId > 0) {
                ParentActivity.showWaitDialog(0);
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        // The wait dialog is hidden before the result is parsed, so a malformed
                        // message still closes it. Exceptions here are swallowed silently.
                        ParentActivity.hideWaitIngDialog();
                        try {
                            JsonResult jsonResult = (JsonResult) msg.obj;
                            if (jsonResult.getStatus() == 0) {
                                // The new list becomes the shown data only on status 0, and
                                // initUiData then reruns the sort and refreshes the adapter.
                                backData.list = members;
                                initUiData();
                            }
                            // isContain only changes the logged text by appending a note that
                            // responsible persons were removed from the new executors.
                            LogTool.p(jsonResult.getMessage() + (isContain ? "，但是新添加执行人中不能同时有任务负责人，所以自动剔除掉了" : ""));
                        } catch (Exception e) {
                        }
                    }
                };
                // Only the executor type sends a request, and it sends the userIds of the new
                // list.
                if (backData.type_caozuo == BackData.Type_Caozuo.zhixingren) {
                    ArrayList<Integer> userIds = new ArrayList<Integer>();
                    for (Member member : members) {
                        userIds.add(member.getUserId());
                    }
                    WebTool.getIntance().task_setMember((int) backData.taskId, userIds, handler);
                } else if (backData.type_caozuo == BackData.Type_Caozuo.fenxiangren) {

                }
            }
        }
    }

    @Override
    public void OnClick_my(View v) {
        // btn_title_right is compared by equals, and that click always opens the chooser.
        if (v.equals(btn_title_right)) {
            tianJiaZhiXingRen();
        }
    }

    /**
     * Opens the person chooser with isDanXuan set to false. The listener merges the chosen people
     * into a copy of the current list before sending it.
     */
    public void tianJiaZhiXingRen() {
        RenWu_XuanZeRenFragment.Data data = new RenWu_XuanZeRenFragment.Data();
        data.title = "添加执行人";
        data.isDanXuan = false;
        data.onChooseListener = new RenWu_XuanZeRenFragment.OnChooseListener() {
            @Override
            public void onChoose(ArrayList<DepartMent_renInfo.InnerData> chooseInnerDatas, FragmentActivity activity) {
                // The chooser activity is closed first, whatever was chosen.
                activity.finish();
                boolean isContain = false;
                // When nothing is chosen, no request is sent.
                if (chooseInnerDatas != null && chooseInnerDatas.size() > 0) {
                    ArrayList<Member> addMembers = new ArrayList<>();
                    addMembers.addAll(backData.list);
                    for (DepartMent_renInfo.InnerData innerData : chooseInnerDatas) {
                        Member member = new Member();
                        // The name falls back to the nickname when empty, and comName is always
                        // the current user's company, whatever the person's comId is.
                        member.username = TextUtils.isEmpty(innerData.getName()) ? innerData.getNickname() : innerData.getName();
                        member.title = innerData.getTitle();
                        member.userId = innerData.getUser_id();
                        member.head = innerData.getHead();
                        member.comId = innerData.getComId();
                        member.depart = innerData.getDepart();
                        member.comName = Datas.getUserinfo().getComName();
                        if (!addMembers.contains(member)) {
                            addMembers.add(member);
                        }
                    }
                    // Any merged member, whether existing or new, whose userId matches a
                    // responsible person's is removed. isContain records that this happened for
                    // the toast and the log.
                    if (backData.currData != null && backData.currData.getAdims() != null) {
                        Iterator<Member> it = addMembers.iterator();
                        while (it.hasNext()) {
                            Member member = it.next();
                            for (Data_RenWu_list_Info.InnerData.Admin admin : backData.currData.getAdims()) {
                                if (member.getUserId() == admin.getUserId()) {
                                    isContain = true;
                                    it.remove();
                                }
                            }
                        }
                        if (isContain) {
                            showToast("执行人不能同时为负责人");
                        }
                    }
                    update_toserver(addMembers, isContain);
                }
            }
        };
        new ActSkip().go_RenWu_XuanZeRenFragment(getActivity(), RenWu_XuanZeRenFragment.getIntent_(data));
    }

    /**
     * Counterpart of App.getData in initUiData: the BackData travels to this fragment inside the
     * intent.
     */
    public static Intent getIntent_(BackData backData) {
        return App.getIntent(backData);
    }

    /**
     * Carries what the fragment shows: the title, task id, member list, operation type, control
     * flag and the source task.
     */
    public static class BackData {
        public String title = "";
        public double taskId;
        public ArrayList<Member> list;
        Type_Caozuo type_caozuo;
        private boolean isControl = true;
        Data_RenWu_list_Info.InnerData currData;

        public boolean isControl() {
            return isControl;
        }

        public void setControl(boolean control) {
            isControl = control;
        }

        /**
         * Private, so instances come only from the static factory methods below.
         */
        private BackData() {
        }

        public enum Type_Caozuo {fuzheren, zhixingren, fenxiangren, rizhiReporter}

        /**
         * Copies each responsible person into a Member, without title or department. Control
         * requires the isWoFaBu flag and a state other than state_wancheng.
         */
        public static BackData initListWithAdmin(Data_RenWu_list_Info.InnerData currData) {
            BackData backData = new BackData();
            backData.currData = currData;
            backData.type_caozuo = Type_Caozuo.fuzheren;
            ArrayList<Member> list = new ArrayList<>();
            if (currData.getAdims() != null) {
                for (Data_RenWu_list_Info.InnerData.Admin admin : currData.getAdims()) {
                    Member temMember = new Member();
                    temMember.setUserId(admin.userId);
                    temMember.setUsername(admin.userName);
                    temMember.setHead(admin.head);
                    temMember.setComId(admin.comId);
                    temMember.setComName(admin.comName);
                    list.add(temMember);
                }
            }
            backData.list = list;
            backData.title = "任务负责人";
            backData.taskId = currData.getTaskId();
            // state_wancheng is compared through its value field with getState().
            backData.setControl(currData.isWoFaBu() && currData.getState() != WebTool.QueryTypeAndState.state_wancheng.value);
            return backData;
        }

        /**
         * Control is granted if isWoFuZe or isWoFaBu is true and the state is not state_wancheng.
         */
        public static BackData initListWithZiRenWuMembers(Data_RenWu_list_Info.InnerData currData) {
            BackData backData = new BackData();
            backData.currData = currData;
            backData.type_caozuo = Type_Caozuo.zhixingren;
            backData.title = "任务执行人";
            backData.taskId = currData.getTaskId();
            // Overwritten below by copies, so removing or adding people in the fragment never
            // touches currData's own member list.
            backData.list = currData.getMembers();
            backData.setControl((currData.isWoFuZe() || currData.isWoFaBu()) && currData.getState() != WebTool.QueryTypeAndState.state_wancheng.value);
            ArrayList<Member> list = new ArrayList<>();
            if (currData.getMembers() != null) {
                for (Member member : currData.getMembers()) {
                    Member temMember = new Member();
                    temMember.setUserId(member.userId);
                    temMember.setUsername(member.username);
                    temMember.setTitle(member.title);
                    temMember.setHead(member.head);
                    temMember.setComId(member.comId);
                    temMember.setDepart(member.getDepart());
                    temMember.setComName(member.comName);
                    list.add(temMember);
                }
            }
            backData.list = list;
            return backData;
        }

        /**
         * Share targets are turned into Members carrying only a name and an id; comId stays at its
         * default, so on click they match the user's company only if that id is zero.
         */
        public static BackData initListWithShare(Data_RenWu_list_Info.InnerData currData) {
            BackData backData = new BackData();
            backData.currData = currData;
            backData.type_caozuo = Type_Caozuo.fenxiangren;
            backData.title = "分享";
            backData.taskId = currData.getTaskId();
            backData.setControl(currData.isWoFaBu() && currData.getState() != WebTool.QueryTypeAndState.state_wancheng.value);
            ArrayList<ShareInfo> shareInfos = currData.getShares();
            ArrayList<Member> list = new ArrayList<>();
            if (shareInfos != null) {
                for (ShareInfo shareInfo : shareInfos) {
                    Member member = new Member();
                    member.setUsername(shareInfo.getTargetName());
                    member.setUserId(shareInfo.getTargetId());
                    list.add(member);
                }
            }
            backData.list = list;
            return backData;
        }

    }
}
