/*
 * Shows a task's people (responsible person, executors or share targets) handed over in the
 * hosting activity's intent, and lets a user with control add or remove executors. BackData's
 * factory methods build that payload from a task record, and getIntent_ wraps it for launching.
 * initUiData reads it back, and initList fills the adapter plus a parallel map list used by item
 * clicks. Removing and adding both build a complete new member list and pass it to
 * update_toserver, which sends a request only for the executor type. On status 0 the handler
 * stores the sent list in backData and rebuilds the screen.
 */
package com.rich.vgo.wangzhi.fragment.renwu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;

import com.rich.vgo.App;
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
import com.rich.vgo.wangzhi.fragment.renwu.Ada_renwu_zirenwu_renyuancaozuo;
import com.rich.vgo.wangzhi.fragment.renwu.Ada_renwu_zirenwu_renyuancaozuo.ReMoveMemberListener;
import com.rich.vgo.wangzhi.fragment.renwu.RenWu_XuanZeRenFragment.Data;
import com.rich.vgo.wangzhi.fragment.renwu.RenWu_XuanZeRenFragment.OnChooseListener;

import java.util.ArrayList;
import java.util.HashMap;

/**任务管理 - 人员操作
 * **/

@Deprecated
public class RenWu_RenYuanCaoZuoFragment2 extends ParentFragment {
    ListView listView;
    View headView;
    Ada_renwu_zirenwu_renyuancaozuo adapter;
    /**
     * Holds one map per member, in the same order as backData.list; onItemClick indexes it by list
     * position, so it is rebuilt together with the adapter data.
     */
    ArrayList<HashMap<String,Object>> listData=new ArrayList<HashMap<String, Object>>();
    /**
     * Set only from the activity intent in initUiData; while it is null no list is built and the
     * remove and add paths are never reached.
     */
    BackData backData;
    Button btn_tianjiazhixingren;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parent=inflater.inflate(R.layout.fragment_renwu_renyuancaozuo, container, false);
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
        // Exceptions while reading the intent are only logged, so a bad payload just leaves
        // backData as it was.
        try {
            Intent intent=getActivity().getIntent();
            Object o=App.getData(intent);
            if(o instanceof BackData){
                backData=(BackData) o;
            }
        } catch (Exception e) {
            LogTool.ex(e);
        }

        // initUiData also runs again after a successful server update, so this rebuilds the whole
        // list from the updated backData.
        if( backData!=null){
            setTitle(backData.title);
            initList();
        }
    }

    public void initList() {
        adapter=new Ada_renwu_zirenwu_renyuancaozuo(getActivity());
        // The control flag goes to the adapter and also decides whether the right title button
        // gets the 添加 label that leads to tianJiaZhiXingRen.
        adapter.setCanControl(  backData.isControl() );
        if(backData.isControl()==true){
            setRigthBtnText("添加");
        }
        // Cleared first so a rebuild after an update does not append a second copy of every row.
        listData.clear();
        // With a null list no adapter or click listener is attached at all.
        if(backData.list!=null)
        {
            for (Member member : backData.list) {
                HashMap<String, Object> map=new HashMap<String, Object>();
                map.put("tv_mingcheng",member.username);
                map.put("tv_zhiwu",member.title);
                map.put("btn_caozuo","移除");
                map.put("id",member.getUserId());
                map.put("img",member.getHead_m()  );    //头像
                listData.add(map);
            }
            adapter.setData(backData.list);
            adapter.setReMoveMemberListener(new ReMoveMemberListener() {
                @Override
                public void removeMember(int id_remove) {
                    removeMember_m(id_remove);
                }
            });
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent,
                                        View view, int position, long pid) {
                    try {
                        HashMap<String, Object> map=listData.get(position);
                        // The id is read back through its text form and parsed as a double, so
                        // both "12" and "12.0" give 12 before the int cast below.
                        double id_=Double.valueOf(map.get("id").toString());

                        Intent intent=App.getIntent(null).putExtra("userId", (int)id_);
                        new ActSkip().go_GeRenFragment(getActivity(), intent);
                    } catch (Exception e) {
                        LogTool.ex(e);
                    }

                }
            });
        }
    }

    /**从服务器中移出成员**/
    public void removeMember_m(int id_remove) {
        ArrayList<Member> members=new ArrayList<Member>();
        // Every member whose truncated userId equals id_remove is dropped, e.g. ids 3,5,3 with
        // id_remove 3 leave only 5. The remaining full list is sent, not just the removed id.
        for (Member member : backData.list) {
            if((int)member.userId!=id_remove){
                members.add(member);
            }
        }
        update_toserver(members);
    }

    /**更新到服务器**/
    public void update_toserver( final  ArrayList<Member> members){
        // Without a positive taskId nothing is shown or sent.
        if(members!=null && backData.taskId>0){
            ParentActivity.showWaitDialog(0);

            Handler handler=new Handler(){
                public void handleMessage(android.os.Message msg) {
                    super.handleMessage(msg);
                    ParentActivity.hideWaitIngDialog();
                    try {
                        JsonResult jsonResult=(JsonResult) msg.obj;
                        // Status 0 counts as success. Only then is the local list replaced by the
                        // sent list and the screen rebuilt; any other status keeps the old list
                        // and only logs the message.
                        if(jsonResult.getStatus()==0){
                            backData.list=members;
                            initUiData();
                        }
                        LogTool.p(jsonResult.getMessage());
                    } catch (Exception e) {
                    }

                };
            };

            if(backData.type_caozuo==BackData.Type_Caozuo.zhixingren){
                ArrayList<Integer> userIds=new ArrayList<>();
                for (Member member : members) {
                    userIds.add(member.getUserId());
                }
                // The server receives the complete set of user ids, with the double taskId
                // truncated to int.
                WebTool.getIntance().task_setMember((int)backData.taskId, userIds, handler);
            }else if(backData.type_caozuo==BackData.Type_Caozuo.fenxiangren){
                // For share targets no request is made; the wait dialog is simply closed again.
                ParentActivity.hideWaitIngDialog();
            }

        }
    }

    @Override
    public void OnClick_my(View v) {
        // Only the right title button is handled here.
        if(v.equals(btn_title_right)){
            //添加
            tianJiaZhiXingRen();
        }
    }


    @SuppressWarnings("serial")
    public static class BackData{
        public String title="";
        public double taskId;
        public ArrayList<Member> list;
        public enum Type_Caozuo {
            fuzheren,	//负责人
            zhixingren,//执行人
            fenxiangren	//分享人
        }
        /**
         * Defaults to true; each factory sets it explicitly.
         */
        private boolean isControl=true;
        public boolean isControl() {
            return isControl;
        }
        public void setControl(boolean isContron) {
            this.isControl = isContron;
        }

        Data_RenWu_list_Info.InnerData currData;
        Type_Caozuo type_caozuo;

        /**
         * Private, so instances come only from the three factory methods below.
         */
        private BackData() {

        }

        /**初始化添加负责人**/
        public static BackData initListWithAdmin(Data_RenWu_list_Info.InnerData data){

            BackData backData=new BackData();
            backData.currData=data;
            backData.type_caozuo=Type_Caozuo.fuzheren;
            ArrayList<Member> list=new ArrayList<Member>();
            Member member=new Member();
            // Builds a single entry from the task's admin fields, and control is switched off, so
            // this list cannot be edited.
            member.setUserId(data.getTaskAdmin());
            member.setUsername(data.getAdminName());
            member.setTitle(data.getAdminTitle());
            member.setHead( data.getAdminHead() );
            list.add(member);
            backData.list=list;
            backData.title="负责人";
            backData.taskId=data.getTaskId();
            backData.setControl(false);
            return backData;
        }


        /**初始化配置执行人**/
        public static BackData initListWithZiRenWuMembers(Data_RenWu_list_Info.InnerData data){
            BackData backData=new BackData();
            backData.currData=data;
            backData.type_caozuo=Type_Caozuo.zhixingren;
            backData.title="任务执行人";
            backData.taskId=data.getTaskId();
            // This first assignment is replaced below by copies, so later edits to backData.list
            // leave the members inside data untouched.
            backData.list=data.getMembers();
            // Executors can be managed by the user who is responsible for or published the task.
            backData.setControl( data.isWoFuZe() || data.isWoFaBu());


            ArrayList<Member> list=new ArrayList<>();
            if( data.getMembers()!=null){
                for (Member member : data.getMembers()) {
                    Member temMember=new Member();
                    temMember.setUserId(member.userId);
                    temMember.setUsername(  member.username);
                    temMember.setTitle(member.title);
                    temMember.setHead(member.head);
                    list.add(temMember);
                }
            }
            backData.list=list;
            return backData;
        }

        /**初始化添加分享人**/
        public static BackData initListWithShare(Data_RenWu_list_Info.InnerData data){
            BackData backData=new BackData();
            backData.currData=data;
            backData.type_caozuo=Type_Caozuo.fenxiangren;
            backData.title="分享";
            backData.taskId=data.getTaskId();
            // Only the publisher gets control. Each share entry keeps just the target's name and
            // id, with no title or head image.
            backData.setControl(data.isWoFaBu());
            ArrayList<ShareInfo> shareInfos=data.getShares();
            ArrayList<Member> list=new ArrayList<Member>();
            if(shareInfos!=null){
                for (ShareInfo shareInfo : shareInfos) {
                    Member member=new Member();
                    member.setUsername(shareInfo.getTargetName() );
                    member.setUserId(shareInfo.getTargetId());
                    list.add(member);
                }
            }
            backData.list=list;
            return backData;
        }

    }

    public void tianJiaZhiXingRen(){
        // The picker is set to multiple selection, titled 添加人员.
        Data data=new Data();
        data.title="添加人员";
        data.isDanXuan=false;
        data.onChooseListener=new OnChooseListener() {

            @Override
            public void onChoose(ArrayList<DepartMent_renInfo.InnerData> chooseInnerDatas,
                                 FragmentActivity activity) {
                // The picker activity is closed first; a null or empty selection then ends without
                // any update.
                activity.finish();
                if(chooseInnerDatas==null||chooseInnerDatas.size()<=0){
                }else{
                    ArrayList<Member> addMembers = new ArrayList<Member>();
                    // Starts from the current members, so the request carries the existing list
                    // plus the new people.
                    addMembers.addAll(backData.list);
                    for (DepartMent_renInfo.InnerData innerData : chooseInnerDatas) {
                        Member member = new Member();
                        member.username = innerData.getName();
                        member.title = innerData.getTitle();
                        member.userId = innerData.getUser_id();
                        // The duplicate check uses List.contains, i.e. Member's equals; a chosen
                        // person who compares equal to an existing member is not added twice.
                        if(  addMembers.contains(member)
                                ){

                        }else{
                            addMembers.add(member);
                        }
                    }
                    update_toserver(addMembers);
                }
            }
        };
        new ActSkip().go_RenWu_XuanZeRenFragment(getActivity(),RenWu_XuanZeRenFragment.getIntent_(data));
    }
    /**
     * Wraps the BackData so that App.getData in initUiData can recover it from the launched
     * activity's intent.
     */
    public static Intent getIntent_(BackData backData){
        return App.getIntent(backData);
    }

}
