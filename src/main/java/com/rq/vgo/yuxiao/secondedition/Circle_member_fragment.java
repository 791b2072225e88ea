/*
 * Shows a circle's member list on two tabs that share one pull-to-refresh list: approved members
 * and pending join requests. Setup runs in a fixed chain. onCreateView reads the arguments,
 * fetching the circle by id if needed. initCircleInfo then builds the creator header and the title
 * button, and initAuth loads this company's authentication records into authsMap before opening a
 * tab. The shared state is listview, header, the search keyword with its isSearch flag, and
 * authsMap. The title button quits or invites, and rows let the user request or remove
 * authentication, approve or refuse requests, and open a company page.
 */
package com.rq.vgo.yuxiao.secondedition;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rich.vgo.Data.Datas;
import com.rich.vgo.Data.Type;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;
import com.rq.vgo.yuxiao.secondedition.data.AuthDialog;
import com.rq.vgo.yuxiao.secondedition.data.AuthQiyeInfo;
import com.rq.vgo.yuxiao.secondedition.data.CircleInfo;
import com.rq.vgo.yuxiao.secondedition.data.CircleMemberInfo;
import com.rq.vgo.yuxiao.secondedition.data.HandlerHelper;
import com.rq.vgo.yuxiao.secondedition.data.QiyeManagersInfo;
import com.rq.vgo.yuxiao.view.PTRAdapter;
import com.rq.vgo.yuxiao.view.PTRController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Circle_member_fragment extends ParentFragment {


    /**
     * The inner button selects the approved-member tab and the outer button selects the
     * pending-request tab.
     */
    Button btn_inner, btn_outer;

    /**
     * Hidden by initCircleInfo when the user's company did not create the circle.
     */
    View func_layout;
    View func;
    View diver;
    /**
     * Row for the circle's creator company, inflated in initCircleInfo; it sits above the member
     * list only while no search is active.
     */
    View header;

    TextView empty_tv;
    ListView listview;
    /**
     * Null until initUiData reads it from the arguments or the fetch by id returns; the setup
     * methods do nothing while it is null.
     */
    CircleInfo circleinfo;

    /**
     * Both controllers drive this one widget, and listview is reassigned to whichever controller
     * was initialised last.
     */
    PullToRefreshListView normalist;
    PTRController memberController;
    PTRController newController;
    NewAdapter newAdapter;
    MemberAdapter memberAdapter;
    EditText et_search;
    View iv_et_clear;
    /**
     * Scratch list filled from the auth query result and cleared once its entries are copied into
     * authsMap.
     */
    ArrayList<AuthQiyeInfo> auths = new ArrayList<AuthQiyeInfo>();
    /**
     * Keyed by the other company's requestComId; a key's presence picks the row label, and delAuth
     * takes the record id from the stored value.
     */
    HashMap<Integer, AuthQiyeInfo> authsMap = new HashMap<Integer, AuthQiyeInfo>();
    /**
     * Read by the member queries on every refresh and page load, so it is set on each keystroke,
     * not only when the search key is pressed.
     */
    String search;
    /**
     * True only between a submitted search and closeSearch; it decides whether the header is
     * re-added and which empty message is used.
     */
    boolean isSearch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views and search listeners are set up before initUiData, which may start a network fetch
        // that ends by opening a tab.
        parent = inflater.inflate(R.layout.fragment_circle_member_layout, container, false);
        initViews();
        initUiData();
        initListener();


        return parent;
    }

    @Override
    public void OnClick_my(View v) {
        super.OnClick_my(v);
        // Tab switches restyle both buttons as a pair, so the pressed and unpressed drawables and
        // colours must stay mirrored.
        if (v == btn_inner) {
            diver.setVisibility(View.VISIBLE);
            func.setVisibility(View.VISIBLE);
            btn_inner.setBackgroundResource(R.drawable.shape_blue_left_corners_button_pressed);
            btn_inner.setTextColor(this.getActivity().getResources().getColor(R.color.white));
            btn_outer.setBackgroundResource(R.drawable.shape_blue_right_corners_button);
            btn_outer.setTextColor(this.getActivity().getResources().getColor(R.color.contact_blue));
            setupMember();
        } else if (v == btn_outer) {
            diver.setVisibility(View.GONE);
            func.setVisibility(View.GONE);
            btn_inner.setBackgroundResource(R.drawable.shape_blue_left_corners_button);
            btn_inner.setTextColor(this.getActivity().getResources().getColor(R.color.contact_blue));
            btn_outer.setBackgroundResource(R.drawable.shape_blue_right_corners_button_pressed);
            btn_outer.setTextColor(this.getActivity().getResources().getColor(R.color.white));
            setupNew();
        } else if (v == btn_title_right) {
            // isCreate of 0 means the user's company joined rather than created the circle, so the
            // button quits; a creator invites instead.
            if (circleinfo.isCreate == 0) {
                quitCircle();
            } else {
                invite();
            }
        }else if(v==iv_et_clear){
            // Clearing the text already runs closeSearch through afterTextChanged; the second call
            // finds isSearch false and does nothing.
            et_search.setText("");
            closeSearch();
        }
    }

    /**
     * Leaves search mode on the member tab: drops the keyword, puts the header back, empties the
     * adapter, resets the empty-view settings and reloads the unfiltered list. It does nothing
     * unless a search was submitted and the member controller exists.
     */
    public void closeSearch(){
        if(isSearch&&memberController!=null){
            search = "";
            // Any exception from re-adding the header is ignored, so the reload still happens.
            try {
                listview.addHeaderView(header);
            }catch (Exception e){

            }
            memberAdapter.clear();
            empty_tv.setVisibility(View.GONE);
            memberController.setupEmpty(null,null,0,null);
            memberController.manulRefresh(true);
            isSearch = false;
        }
    }

    /**
     * Asks for confirmation, then deletes this company's membership record in the circle and
     * closes the activity with RESULT_OK.
     */
    public void quitCircle() {
        new AlertDialog.Builder(this.getActivity()).setTitle("提示").setMessage("确定要退出该会员圈吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (memberAdapter == null) {
                            showToast("数据有误，请返回重试");
                        } else {
                            // One fire key runs up to two requests. attestId tells the result
                            // handler which phase it is in: 0 means the lookup just returned, and
                            // any other value means the delete did.
                            final HandlerHelper helper = new HandlerHelper();
                            helper.addFire("quit", new HandlerHelper.Fire() {
                                int attestId = 0;

                                @Override
                                public void onResult(JsonResult result) {
                                    if (attestId == 0) { // 按本企业查到的会员记录, 用它退出(查不到为 -1)
                                        attestId = -1;
                                        for (HashMap<String, Object> m : result.getDataList())
                                            attestId = (int) Double.parseDouble(m.get("id").toString());
                                        helper.fire("quit");
                                        return;
                                    }
                                    showToast("成功退出该会员圈");
                                    getActivity().setResult(Activity.RESULT_OK);
                                    getActivity().finish();
                                }

                                @Override
                                public int OnFire(android.os.Handler handler) {
                                    ParentActivity.showWaitDialog(0);
                                    // Loaded rows are scanned first; a match lets the first
                                    // request be the delete, and its single result goes straight
                                    // to the success branch.
                                    for (int i = 0; i < memberAdapter.getCount(); i++) {
                                        CircleMemberInfo memberinfo = (CircleMemberInfo) memberAdapter.getItem(i);
                                        if ((int) memberinfo.requestComId == Datas.getUserinfo().getComId()) {
                                            attestId = (int) memberinfo.id;
                                            break;
                                        }
                                    }
                                    if (attestId == 0) // 列表中没有本企业(搜索中或在未加载的页上): 先按本企业查
                                        return WebTool.getIntance().buzi_circleAttestFind((int) circleinfo.id, -1, 1, Datas.getUserinfo().getComId(), null, -1, -1, 1, 1, handler);
                                    return WebTool.getIntance().busi_circleAttestDelete((int) circleinfo.id, attestId, handler);
                                }
                            });
                        }
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * The circle id goes out under "shareRange", the same key initUiData accepts for opening a
     * circle by id.
     */
    public void invite() {
        Intent intent = new Intent();
        intent.putExtra("shareRange", (int) circleinfo.id);
        intent.putExtra("circleName", circleinfo.circleName);
        new ActSkip().goFragment(this.getActivity(), intent, new Circle_Company_invite());
    }

    /**
     * Shows the approved-member tab. On first use it creates the member controller and adapter;
     * later it reattaches them to the shared list, restores the header or search state, and
     * reloads.
     */
    public void setupMember() {
        if (circleinfo != null) {
            empty_tv.setVisibility(View.GONE);
            if (newController != null) {
                // Clears the pending tab's empty-view settings so its message does not appear over
                // this tab.
                newController.setupEmpty(null, null, 0, null);
            }
            if (memberController == null) {
                memberController = new PTRController();
                PTRController.FireInterface inc = new PTRController.FireInterface() {
                    @Override
                    public int onRefresh(int page, int pageNum, android.os.Handler handler) {
                        // Refresh and load send the same query with the controller's page values;
                        // the third argument is 1 here and 0 in setupNew, which is what separates
                        // the two tabs.
                        return WebTool.getIntance().buzi_circleAttestFind((int) circleinfo.id, -1, 1, -1, search, -1, -1, page, pageNum, handler);
                    }

                    @Override
                    public int onLoad(int page, int pageNum, android.os.Handler handler) {
                        return WebTool.getIntance().buzi_circleAttestFind((int) circleinfo.id, -1, 1, -1, search, -1, -1, page, pageNum, handler);
                    }
                };
                memberAdapter = new MemberAdapter();
                listview = memberController.init(normalist, inc, memberAdapter, "dataList", CircleMemberInfo.class, false, null);
                // A count of 1 is taken to mean the header is not yet in the list; once it is
                // added the count is 2, so repeated calls never add it twice.
                if(listview.getHeaderViewsCount()==1) {
                    listview.addHeaderView(header);
                }
                listview.setAdapter(memberAdapter);

            } else {
                // The adapter is set again because the shared list may still be showing the
                // pending adapter.
                listview.setAdapter(memberAdapter);
                if(isSearch) {
                    try {
                        listview.removeHeaderView(header);
                    }catch (Exception e){

                    }
                    // While a search is active the header stays out and the not-found message
                    // replaces the default one.
                    memberController.setupEmpty(null, empty_tv, 0, "没有搜索到相关会员");
                }else{
                    if(listview.getHeaderViewsCount()==1) {
                        listview.addHeaderView(header);
                    }
                }
                memberController.manulRefresh(true);
            }
        }
    }

    /**
     * Shows the pending-request tab the same way as setupMember, but with no keyword and with the
     * header always removed.
     */
    public void setupNew() {
        if (circleinfo != null) {
            if (memberController != null) {
                memberController.setupEmpty(null, null, 0, null);
            }
            // Puts back the default text on the empty view that the member tab's search can also
            // use.
            empty_tv.setText("暂无数据显示");
            if (newController == null) {
                newController = new PTRController();
                PTRController.FireInterface inc = new PTRController.FireInterface() {
                    @Override
                    public int onRefresh(int page, int pageNum, android.os.Handler handler) {
                        return WebTool.getIntance().buzi_circleAttestFind((int) circleinfo.id, -1, 0, -1, null, -1, -1, page, pageNum, handler);
                    }

                    @Override
                    public int onLoad(int page, int pageNum, android.os.Handler handler) {
                        return WebTool.getIntance().buzi_circleAttestFind((int) circleinfo.id, -1, 0, -1, null, -1, -1, page, pageNum, handler);
                    }
                };
                newAdapter = new NewAdapter();
                // The pending controller gets empty_tv at init, while the member controller only
                // gets it when a search runs.
                listview = newController.init(normalist, inc, newAdapter, "dataList", CircleMemberInfo.class, false, empty_tv);
                listview.setAdapter(newAdapter);

            } else {
                listview.setAdapter(newAdapter);
                newController.setupEmpty(null, empty_tv, 0, null);
                newController.manulRefresh(true);
            }
            // The header belongs to the member tab only; a failed removal is logged, not rethrown.
            try {
                listview.removeHeaderView(header);
            }catch (Exception e){
                LogTool.ex(e);
            }
        }
    }
    @Override
    public void initViews() {
        super.initViews();
        setTitle("会员");
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the box by hand also leaves search mode, just like the clear icon.
                search = s.toString();
                if(search.length()==0){
                    closeSearch();
                }
            }

        });

//搜索框的监听

            et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override

                public boolean onEditorAction(TextView v, int actionId,

                                              KeyEvent event) {

                    // 判断是否是搜索键

                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                        String s = et_search.getText().toString();

                        if(TextUtils.isEmpty(s)){
                            // Returning false on empty input leaves the key to default handling
                            // and starts no search.
                            return false;
                        }

                        // 隐藏软键盘

                        InputMethodManager imm = (InputMethodManager) et_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()

                                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                        // Search applies to the member controller only; nothing happens before it
                        // exists.
                        if (memberController != null) {

                            search = s;
                            memberController.setupEmpty(null, empty_tv, 0, "没有搜索到相关会员");
                            memberController.manulRefresh(true);
                            // The flag is set after the refresh is started, and the header is then
                            // removed so results are not shown under the creator row.
                            isSearch = true;
                            try {
                                listview.removeHeaderView(header);
                            }catch (Exception e){

                            }

                        }

                    }

                    return false;

                }

            });

    }

    @Override
    public void initUiData() {

        // Two inputs are accepted: a serialized CircleInfo, or a circle id under "shareRange".
        // With neither, the activity finishes.
        circleinfo = (CircleInfo) getArguments().getSerializable("circleinfo");
        final int circleId = getArguments().getInt("shareRange", 0);

        if (circleinfo == null && circleId == 0) {
            showToast("参数错误");
            this.getActivity().finish();
        } else if (circleId != 0) {
            new HandlerHelper().addFire("circleinfo", new HandlerHelper.Fire() {
                @Override
                public void onResult(JsonResult result) {
                    circleinfo = new CircleInfo();
                    circleinfo.initWithJsonResult(result);
                    initCircleInfo();
                }

                @Override
                public int OnFire(android.os.Handler handler) {
                    return WebTool.getIntance().buzi_circleFindById(circleId, 1, handler);
                }
            });
        } else {
            initCircleInfo();
        }
    }

    /**
     * Must run only once circleinfo is set. It chooses the title button, builds the creator header
     * and then starts initAuth, which opens the first tab, so header exists before setupMember
     * uses it.
     */
    public void initCircleInfo() {
        boolean isRight = false;
        int userId = Datas.getUserinfo().getUserId();
        // The title button gets text only for users in the circle-manager group, admins included.
        if (Datas.getQiyeManager().isInManagerGroupContainAdmin(userId, QiyeManagersInfo.ManagerType.CircleManager.type))
            isRight = true;
        if (circleinfo.isCreate == 0) {
            func_layout.setVisibility(View.GONE);
            if (isRight) {
                setRigthBtnText("退出会员圈");
            }
        } else {
            if (isRight) {
                setRigthBtnText("邀请加入");
            }
        }

        header = LayoutInflater.from(getActivity()).inflate(R.layout.header_circle_member_layout, null);
        // The header reuses the member row binder with type 0 and fills a CircleMemberInfo from
        // the circle's own creator fields.
        CircleMemberInfo info = new CircleMemberInfo();
        info.createTime = circleinfo.createTime;
        info.requestComName = circleinfo.comName;
        info.requestComLogo = circleinfo.comLogo;
        Holder holder = new Holder();
        Common.initViews(header, holder, null);
        holder.init(info, 0);
        initAuth();


    }

    /**
     * Loads this company's authentication records into authsMap, then opens the pending tab if the
     * "join" argument is true, otherwise the member tab.
     */
    public void initAuth() {
        new HandlerHelper().addFire("auth", new HandlerHelper.Fire() {
            @Override
            public void onResult(JsonResult result) {
                try {
                    Common.initFieldByHashMaps(auths, AuthQiyeInfo.class, result.getDataList());
                    for (int i = 0; i < auths.size(); i++) {
                        AuthQiyeInfo ab = auths.get(i);
                        // If two records share a requestComId, the later one overwrites the
                        // earlier.
                        authsMap.put((int) ab.requestComId, ab);
                    }
                    auths.clear();
                    if (getArguments().getBoolean("join", false)) {
                        OnClick_my(btn_outer);
                    } else {
                        setupMember();
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public int OnFire(android.os.Handler handler) {
                return WebTool.getIntance().buzi_attestFind(1, -1, -1, null, -1, -1, 1, handler);
            }
        });
    }

    /**
     * Opens the auth dialog in mode 0 and sends an authentication request to the row's company
     * with the text the user typed.
     */
    public void doAuth(final CircleMemberInfo info) {
        new AuthDialog(this.getActivity(), 0, new AuthDialog.BackRun() {
            @Override
            public void run(final String s) {
                new HandlerHelper().addFire("sendAuth", new HandlerHelper.Fire() {
                    @Override
                    public void onResult(JsonResult result) {
                        showToast("提交申请认证成功,无需重复提交");
                    }

                    @Override
                    public int OnFire(android.os.Handler handler) {
                        ParentActivity.showWaitDialog(0);
                        return WebTool.getIntance().buzi_attestInsert((int) info.requestComId, info.requestComName, s, handler);
                    }
                });
            }
        });
    }

    /**
     * Callers only reach this when authsMap holds the company, so the record id is read before the
     * dialog opens.
     */
    public void delAuth(final CircleMemberInfo info) {
        final int id = (int) authsMap.get((int) info.requestComId).id;
        new AuthDialog(this.getActivity(), 2, new AuthDialog.BackRun() {
            @Override
            public void run(String s) {
                new HandlerHelper().addFire("delAuth", new HandlerHelper.Fire() {
                    @Override
                    public void onResult(JsonResult result) {
                        // Removing the entry and redrawing switches the row back to the request
                        // label.
                        authsMap.remove((int) info.requestComId);
                        ParentActivity.showToast("已解除和对方的认证关系");
                        memberAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public int OnFire(android.os.Handler handler) {
                        ParentActivity.showWaitDialog(0);
                        return WebTool.getIntance().buzi_attesDelete(id, handler);
                    }
                });
            }
        });

    }

    /**
     * Binds one row layout. type 0 is the creator header, 1 an approved member showing its join
     * time, and 2 a pending request showing status text or action buttons.
     */
    static class Holder {
        TextView tv_com_name;
        TextView tv_createtime;
        ImageView iv_com_logo;
        View func_layout;
        Button btn_chuli;
        Button btn_join;
        TextView tv_msg;


        public void init(CircleMemberInfo info, int type) {
            ImageLoader.getInstance().displayImage(Common.displayPicUrl(info.requestComLogo, Type.touxiang_da), iv_com_logo, Common.companyOption, Common.imageCompanyListener);
            tv_com_name.setText(info.requestComName);
            tv_msg.setVisibility(View.GONE);
            if (type == 0) {
                func_layout.setVisibility(View.GONE);
                tv_createtime.setText(Common.Time_ToString(info.createTime) + " 创建会员圈");
            } else if (type == 1) {
                tv_createtime.setText(Common.Time_ToString(info.checkTime) + " 加入");
            } else if (type == 2) {
                tv_createtime.setText(Common.Time_ToString(info.checkTime) + " 申请加入");
                // -1 and -2 are the values the approve and refuse handlers store after a
                // successful check. INVISIBLE keeps the buttons' space, so rows do not shift when
                // they are handled.
                if (info.attestStatus == -1) {
                    func_layout.setVisibility(View.INVISIBLE);
                    tv_msg.setText("已通过");
                    tv_msg.setVisibility(View.VISIBLE);
                } else if (info.attestStatus == -2) {
                    func_layout.setVisibility(View.INVISIBLE);
                    tv_msg.setText("已拒绝");
                    tv_msg.setVisibility(View.VISIBLE);
                } else {
                    func_layout.setVisibility(View.VISIBLE);
                    tv_msg.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Adapter for pending requests. Recycled rows keep their Holder in the view tag, and each
     * button is tagged with its row's CircleMemberInfo so one shared listener per button serves
     * every row.
     */
    public class NewAdapter extends PTRAdapter {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_circle_new_auth_list, null);
                holder = new Holder();
                Common.initViews(convertView, holder, null);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            CircleMemberInfo info = (CircleMemberInfo) getItem(position);
            holder.init(info, 2);
            holder.btn_join.setTag(info);
            holder.btn_chuli.setTag(info);
            holder.btn_join.setOnClickListener(agreeClicker);
            holder.btn_chuli.setOnClickListener(refuseClicker);
            return convertView;
        }

        View.OnClickListener agreeClicker = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CircleMemberInfo info = (CircleMemberInfo) v.getTag();
                new HandlerHelper().addFire("agree", new HandlerHelper.Fire() {
                    @Override
                    public void onResult(JsonResult result) {
                        showToast("通过申请成功");
                        // The status is changed on the local object instead of reloading, so the
                        // row shows the approved text at once.
                        info.attestStatus = -1;
                        notifyDataSetChanged();
                    }

                    @Override
                    public int OnFire(android.os.Handler handler) {
                        ParentActivity.showWaitDialog(0);
                        return WebTool.getIntance().buzi_circleAttestCheck((int) info.id, 1, null, handler);
                    }
                });
            }
        };
        View.OnClickListener refuseClicker = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CircleMemberInfo info = (CircleMemberInfo) v.getTag();
                new HandlerHelper().addFire("agree", new HandlerHelper.Fire() {
                    @Override
                    public void onResult(JsonResult result) {
                        showToast("已拒绝");
                        info.attestStatus = -2;
                        notifyDataSetChanged();
                    }

                    @Override
                    public int OnFire(android.os.Handler handler) {
                        ParentActivity.showWaitDialog(0);
                        // Same check call as approval but with 0, and the local status becomes -2.
                        return WebTool.getIntance().buzi_circleAttestCheck((int) info.id, 0, null, handler);
                    }
                });
            }
        };
    }

    /**
     * Adapter for approved members. It drops the creator company from incoming pages, since the
     * header already shows it, and offers authentication actions per row.
     */
    public class MemberAdapter extends PTRAdapter {

        /**
         * Removes only the first entry whose isCreate is 1, editing the list in place before it
         * reaches the base adapter. Example: [A(0), B(1), C(0)] becomes [A, C].
         */
        public void filter(List l) {
            int index = -1;
            for (int i = 0; i < l.size(); i++) {
                CircleMemberInfo info = (CircleMemberInfo) l.get(i);
                if ((int) info.isCreate == 1) {
                    index = i;
                    break;
                }
            }
            if (index >= 0) l.remove(index);
        }

        @Override
        public void addDatas(List l) {
            filter(l);
            super.addDatas(l);
        }

        @Override
        public void setDatas(List l) {
            filter(l);
            super.setDatas(l);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_circle_member_auth_list, null);
                holder = new Holder();
                Common.initViews(convertView, holder, null);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }


            CircleMemberInfo info = (CircleMemberInfo) getItem(position);
            holder.init(info, 1);
            // The user's own company gets no authentication button.
            if ((int) info.requestComId == Datas.getUserinfo().getComId()) {
                holder.btn_chuli.setVisibility(View.GONE);
            } else {
                holder.btn_chuli.setVisibility(View.VISIBLE);
            }
            // The label follows authsMap, so a notifyDataSetChanged after a map change relabels
            // the rows.
            if (authsMap.containsKey((int) info.requestComId)) {
                holder.btn_chuli.setText("解除认证");
            } else {
                holder.btn_chuli.setText("申请认证");
            }
            holder.btn_chuli.setTag(info);
            holder.btn_join.setTag(info);
            holder.btn_chuli.setOnClickListener(onClickListener);
            holder.btn_join.setOnClickListener(onJoinListener);
            return convertView;
        }

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CircleMemberInfo info = (CircleMemberInfo) v.getTag();
                // The same map check as the label picks the action, so the button always does what
                // its text says.
                if (authsMap.containsKey((int) info.requestComId)) {
                    delAuth(info);
                } else {
                    doAuth(info);
                }
            }
        };

        View.OnClickListener onJoinListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CircleMemberInfo info = (CircleMemberInfo) v.getTag();
                Intent intent = new Intent();
                // Opens the company center for the row's company by its requestComId.
                intent.putExtra("comId", (int) info.requestComId);
                new ActSkip().goFragment(getActivity(), intent, new Qiye_center_fragment());
            }
        };
    }
}
