/*
 * Presents a company search screen that slides its search bar in, then lists the user's pending
 * join applications and invitations, and can also search companies or start creating one. When the
 * slide-in animation ends, initUiData requests the applications list, and the handler appends
 * those rows before it requests the invitations list, so applications come before invitations in
 * the adapter. A search click sends a company query whose request id is kept in querycom, and the
 * handler matches each reply's what against the stored ids to choose a branch. Results go both to
 * the adapter and to the static lists QiYe_Search_Fragment.Datas and InvDatas.
 */
package com.rq.vgo.yuxiao.secondedition;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rich.vgo.App;
import com.rich.vgo.Data.CompanyInfo;
import com.rich.vgo.Data.InvatationInfo;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.qiye.QiYe_Search_Fragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.yuxiao.qiye.Qiye_add_new_fragment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 透明界面，用于搜索企业及创建新企业
 */
public class Transparent_company_search_activity extends ParentActivity{
    Button btn_sousuo;
    EditText et_search;
    ImageView iv_et_clear;
    View up_diver, search;
    Ada_New_QiYe_SuoSouResult adapter;
    ListView lv_company;
    /**
     * Handles every WebTool reply on the main thread: msg.what carries the request id returned
     * when the call was made, and msg.obj carries the JsonResult. A null obj skips all parsing,
     * but the wait dialog is still hidden at the end, so it never stays up after a reply.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj != null) {
                JsonResult jsonresult = (JsonResult) msg.obj;
                if (msg.what == querycom) {
                    // The result header was hidden when the search started; it is shown again here
                    // with the searched text echoed back.
                    result_layout.setVisibility(View.VISIBLE);
                    text2.setText(et_search.getText().toString());
                    // Status 0 means success; any other status only sets the failure text and
                    // leaves the list as it was.
                    if (jsonresult.getStatus() == 0) {
                        // recordCount为0时提示未找到结果
                        if (jsonresult.getResult().get("recordCount") != null) {
                            if (jsonresult.getResult().get("recordCount").equals(0)) {
                                LogTool.p("没有找到相关企业");
                                text3.setText(" 找到结果0个");
                            } else {
                                // The shared static list is cleared before it is refilled so rows
                                // from an earlier search are not mixed in; each row map is copied
                                // into a CompanyInfo by Common.initFieldByHashMap.
                                QiYe_Search_Fragment.Datas.clear();
                                iv_notin.setVisibility(View.GONE);
                                ArrayList<CompanyInfo> temList = new ArrayList<>();
                                ArrayList<HashMap<String, Object>> dataList = jsonresult.getDataList();
                                for (int i = 0; i < dataList.size(); i++) {
                                    HashMap<String, Object> hashMap = dataList.get(i);
                                    CompanyInfo temp = new CompanyInfo();
                                    Common.initFieldByHashMap(temp,hashMap);
                                    QiYe_Search_Fragment.Datas.add(temp);
                                }
                                adapter.SetShowType(Ada_New_QiYe_SuoSouResult.Type_QiYe);
                                // Invitation rows are dropped and the show type switched, so after
                                // a search the list shows only companies.
                                adapter.setInvListNull();
                                adapter.setQiyeSearchListData(QiYe_Search_Fragment.Datas);
                                text3.setText(" 找到结果" + QiYe_Search_Fragment.Datas.size() + "个");
                            }
                        }
                    } else {//请求失败
                        text3.setText("失败");
                    }
                } else {
                    // Any reply that is not the company search lands here, and the stored ids
                    // decide whether it is the invitations list or the applications list.
                    if(queryInviteMe==msg.what){
                        ArrayList<HashMap<String, Object>> dataList = jsonresult.getDataList();
                        // size counts rows from both lists together and is never reset in this
                        // class, so iv_notin is shown only when every reply so far was empty.
                        // Example: 2 applications, then 0 invitations gives size 2, and the
                        // placeholder stays hidden.
                        size+=dataList.size();
                        if (dataList != null && dataList.size()>0) {
                            for (int i = 0; i < dataList.size(); i++) {
                                HashMap<String, Object> hashMap = dataList.get(i);
                                InvatationInfo temp=new InvatationInfo();
                                temp.setInvType(1);//1代表是邀请我的
                                temp.setComName(hashMap.get("comName")+"");
                                // Numeric fields are cast to Double, so the JSON parser must
                                // deliver numbers as Double or the cast throws inside the handler.
                                temp.setInviteId((Double) hashMap.get("inviteId"));
                                temp.setInvTime((Double) hashMap.get("invTime"));
                                temp.setComId((Double) hashMap.get("comId"));
                                QiYe_Search_Fragment.InvDatas.add(temp);
                                adapter.SetShowType(Ada_New_QiYe_SuoSouResult.Type_Inv);
                                adapter.AddInvDataItem(temp);//邀请我加入的
                            }
                        }
                    }else if(msg.what==queryMeJoinApp){
                        ArrayList<HashMap<String, Object>> dataList = jsonresult.getDataList();
                        size+=dataList.size();
                        if (dataList.size() > 0) {
                            for (int i = 0; i < dataList.size(); i++) {
                                HashMap<String, Object> hashMap = dataList.get(i);
                                InvatationInfo temp=new InvatationInfo();
                                temp.setInvType(2);//2代表是我申请加入他人的
                                temp.setComName(hashMap.get("comName")+"");
                                temp.setAppId((Double) hashMap.get("appId"));
                                temp.setAppTime((Double) hashMap.get("appTime"));
                                QiYe_Search_Fragment.InvDatas.add(temp);
                                adapter.SetShowType(Ada_New_QiYe_SuoSouResult.Type_Inv);
                                adapter.AddInvDataItem(temp);//我加入他人的
                            }
                        }
                        // The invitations request is sent only after the applications reply has
                        // been handled; this fixes the order of the two lists, and if the first
                        // reply never arrives the second request is never made.
                        queryInviteMe = WebTool.getIntance().company_queryInviteMe(1, 10000, 0, handler);
                    }
                    iv_notin.setVisibility(size==0?View.VISIBLE:View.GONE);
                }
            }
            ParentActivity.hideWaitIngDialog();
        };
    };
    /**
     * Request ids returned by WebTool; the handler compares msg.what with them to route each
     * reply.
     */
    int size=0;
    int querycom,queryMeJoinApp, queryInviteMe;
    TextView text3,text2;
    View parent;
    TextView iv_notin;
    View result_layout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated by hand so the same root can go to Common.initViews with
        // onClickListener. That call must come before initViews, which dereferences view fields
        // such as search and et_search that this class never assigns.
        parent = LayoutInflater.from(this).inflate(R.layout.fragment_new_qiye_shousuo,null);
        Common.initViews(parent,this,onClickListener);
        setContentView(parent);
        initViews();
    }

    @Override
    public  void initViews() {
        // The applications and invitations are loaded only after the slide-in animation ends, and
        // the divider appears at that same moment.
        Animation animation = AnimationUtils.loadAnimation(this,R.anim.up_to_show);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                up_diver.setVisibility(View.VISIBLE);
                initUiData();
            }
        });
        search.startAnimation(animation);
        et_search.setHint("企业名称");
        adapter=new Ada_New_QiYe_SuoSouResult(this);
        lv_company.setAdapter(adapter);
        btn_sousuo.setText("取消");
        // The button text follows the field: empty shows cancel, anything else shows search.
        // OnClick_my uses the same empty test to choose between finishing and searching.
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
                if (TextUtils.isEmpty(s.toString())) {
                    btn_sousuo.setText("取消");
                } else {
                    btn_sousuo.setText("搜索");
                }
            }
        });
    }

    @Override
    public void OnClick_my(View v) {
        // One button both cancels and searches: an empty field finishes the activity, otherwise
        // the wait dialog is shown and the company query is sent.
        if(v.equals(btn_sousuo)){
            String s = et_search.getText().toString();
            if (TextUtils.isEmpty(s)) {
               finish();
            } else {
                ParentActivity.showWaitDialog(0);

                result_layout.setVisibility(View.GONE);

                // With both invitation ids cleared, a late invitation or application reply no
                // longer matches either id, so it adds no rows to a list that now shows search
                // results; it still reaches the iv_notin update.
                queryInviteMe = 0;
                queryMeJoinApp = 0;
                querycom = WebTool.getIntance().company_queryCompany(1, 10000, s, handler);
            }
        }else if(v.equals(iv_et_clear)){
            // Clearing the field also turns the button back to cancel through the TextWatcher; the
            // adapter's company data is set to null.
            result_layout.setVisibility(View.GONE);
            et_search.setText("");
            adapter.setQiyeSearchListData(null);
        }else if(v.equals(btn_title_right)){
            // The warning says that creating a company joins the user to it; only the positive
            // choice opens the creation screen.
            new AlertDialog.Builder(this).setTitle("提示").setMessage("创建企业后，您将自动加入创建成功的企业。在退出该企业前，不能再加入其他企业。").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The listener reaches the creation screen through App.getIntent. When that
                    // screen calls onback, a non-cancelable dialog leads straight to
                    // Common.loginOut, so the user signs in again as administrator of the new
                    // company.
                    Qiye_add_new_fragment.OnBackListner backListner=new Qiye_add_new_fragment.OnBackListner() {
                        @Override
                        public void onback(String name) {
                            new AlertDialog.Builder(Transparent_company_search_activity.this).setTitle("提示").setCancelable(false).setMessage("将会以刚创建的企业管理员身份重新登录").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Common.loginOut(Transparent_company_search_activity.this,false);
                                }
                            }).show();
                        }
                    };
                    new ActSkip().goFragment(Transparent_company_search_activity.this, App.getIntent(backListner),new Qiye_add_new_fragment());
                }
            }).show();
        }
    }

    @Override
    public void initUiData() {
        super.initUiData();
        ParentActivity.showWaitDialog(0);
        // Runs from onAnimationEnd, not from onCreate; its reply starts the chain that later asks
        // for invitations.
        queryMeJoinApp = WebTool.getIntance().company_queryMeJoinApp(1, 10000, 0, handler); //获取我加入其他企业的申请列表
    }


}
