/*
 * Shows a company's settings screen: the CompanyInfo passed in the intent fills the address,
 * phone, industry and email labels, and row clicks open edit screens, the add-admin screen, or a
 * dialog for leaving the company. Edits and the password/industry screen open only when isAdmin is
 * true, and initUiData recomputes it from the cached admin lists on creation and on every
 * onResume. Requests go through WebTool with the shared handler. The int each call returns is kept
 * in a field, and handleMessage picks the branch by comparing msg.what with those fields.
 */
package com.rich.vgo.qiye;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rich.vgo.App;
import com.rich.vgo.Data.CompanyInfo;
import com.rich.vgo.Data.Datas;
import com.rich.vgo.R;
import com.rich.vgo.login.Splash;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.yuxiao.qiye.Qiye_mima_modify_fragment;

public class QiYe_Setting_Fragment extends ParentFragment {
    TextView tv_qiye_address;
    TextView tv_qiye_youxiang;
    TextView tv_qiye_phone;
    TextView tv_qiye_industry;

    RelativeLayout btn_mima;// 密码
    RelativeLayout btn_setting_youxiang;// 邮箱
    RelativeLayout btn_address;// 地址
    RelativeLayout btn_industry;// 行业
    RelativeLayout btn_quanxian;// 权限
    RelativeLayout btn_linkphone;// 联系电话
    RelativeLayout btn_quit;// 退出企业

    /**
     * Set by a row click and passed on as the "title" extra, so one edit screen serves phone,
     * address and email.
     */
    String title;// 供跳转使用

    CompanyInfo companyinfo;
    /**
     * Hold the ints returned by the WebTool calls; handleMessage compares msg.what against them to
     * decide which reply it is handling.
     */
    int quitCom;// 退出企业
    int querySuperAdmin;// 获取超级管理员
    int updateIndustry;// 修改行业

    /**
     * Uses the codes that SetIndustry maps: 1 shows "互联网" and 2 shows "运输业".
     */
    int industryCod;// 行业类型代码

    boolean isAdmin;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parent = inflater.inflate(R.layout.fragment_qiye_setting, container, false);

        // initViews must run first because it loads companyinfo, which initUiData reads.
        initViews();
        initUiData();
        return parent;
    }

    /**
     * 组件初始化
     */
    @Override
    public void initViews() {
        super.initViews();

        setTitle("企业设置");
        setLeftBtn_fanhui();
        companyinfo = (CompanyInfo) App.getIntentData(getActivity());
        // With no CompanyInfo in the intent the activity is finished, but onCreateView still calls
        // initUiData, which returns early on the null.
        if (companyinfo == null) {
            showToast("参数错误");
            getActivity().finish();
        }
    }

    /**
     * 控件点击回调
     */
    @Override
    public void OnClick_my(View v) {
        super.OnClick_my(v);
        switch (v.getId()) {
            case R.id.btn_quanxian:// 权限
                new ActSkip().go_company_add_admin(getActivity(), null);
                break;
            case R.id.btn_quit:// 退出企业
                showQuitDialog();
                break;
            case R.id.btn_mima:// 密码
            case R.id.btn_industry:// 行业
                // The password row and the industry row both open Qiye_mima_modify_fragment with
                // the company in the intent; non-admins only get a log line.
                if (isAdmin) {
                    new ActSkip().goFragment(getActivity(), App.getIntent(companyinfo),
                            new Qiye_mima_modify_fragment());
                } else {
                    LogTool.p("没有权限");
                }
                break;
            case R.id.btn_linkphone:// 联系电话
                title = "联系电话";
                goToEdit(title);
                break;
            case R.id.btn_address:// 地址
                title = "地址";
                goToEdit(title);
                break;
            case R.id.btn_setting_youxiang:// 邮箱
                title = "邮箱";
                goToEdit(title);
                break;
            default:
                break;
        }
    }

    /**
     * 选择行业的dialog
     */
    private void showChooseIndustryDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_choose_industry, null);
        // 设置 内容区域为自定义View
        dialog.setContentView(view);
        final CheckBox btn_internet = (CheckBox) view.findViewById(R.id.btn_male);
        final CheckBox btn_translate = (CheckBox) view.findViewById(R.id.btn_female);
        RelativeLayout rl_internet = (RelativeLayout) view.findViewById(R.id.rl_male);
        RelativeLayout rl_translate = (RelativeLayout) view.findViewById(R.id.rl_female);
        // One listener serves each checkbox and its surrounding row: tapping either one of a pair
        // checks that box, clears the other, closes the dialog and sends code 1 or 2.
        View.OnClickListener Listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (v.equals(btn_internet) || v.equals(rl_internet)) {
                        btn_internet.setChecked(true);
                        btn_translate.setChecked(false);
                        dialog.dismiss();
                        UpdateIndustry(1); // 互联网

                    } else if (v.equals(rl_translate) || v.equals(btn_translate)) {
                        btn_internet.setChecked(false);
                        btn_translate.setChecked(true);
                        dialog.dismiss();
                        UpdateIndustry(2); // 运输业
                    }
                } catch (Exception e) {
                    LogTool.ex(e);
                }
            }
        };

        btn_internet.setOnClickListener(Listener);
        btn_translate.setOnClickListener(Listener);
        rl_internet.setOnClickListener(Listener);
        rl_translate.setOnClickListener(Listener);

        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * 向网络请求,修改公司行业
     */
    public void UpdateIndustry(int industry) {
        // The wait dialog stays up until handleMessage receives a reply with an object.
        ParentActivity.showWaitDialog(0);
        // Stored before the request so that SetIndustry can read it once the reply reports
        // success.
        industryCod = industry;
        // Only the company name and the industry code carry values; the other text fields are sent
        // as empty strings.
        updateIndustry = WebTool.getIntance().company_updateCompany(null, companyinfo.getComName(), "", "", "",
                industryCod, handler);
    }

    /**
     * 设置公司行业的绑定值
     */
    public void SetIndustry() {
        // Example: industryCod 2 sets the label to "运输业"; codes other than 1 and 2 leave the label
        // unchanged.
        switch (industryCod) {
            case 1:
                tv_qiye_industry.setText("互联网");
                break;
            case 2:
                tv_qiye_industry.setText("运输业");
                break;

            default:
                break;
        }
    }

    /**
     * 准备跳转
     */
    private void goToEdit(String title) {
        if (isAdmin) {
            // The intent carries the company plus a "title" extra, and the edit screen chooses
            // what to edit from that extra.
            Intent intent = App.getIntent(companyinfo);
            intent.putExtra("title", title);
            new ActSkip().go_GeRen_ZiLiao_BianJi_Fragment(getActivity(), intent);
        } else {
            LogTool.p("没有权限");
        }
    }

    /**
     * 显示退出企业的dialog
     */
    protected void showQuitDialog() {
        new AlertDialog.Builder(getActivity()).setTitle("退出企业")
                .setMessage("退出企业后，将不能接受到企业的相关信息，同时与企业相关的任务都将被取消。")
                .setPositiveButton("退出企业", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The returned int is kept so the handler can recognise the reply to this
                        // exit request.
                        quitCom = WebTool.getIntance().user_exitCom(handler);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * 网络请求回调
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages without an object are ignored entirely, and in that case the wait dialog is
            // not hidden.
            if (msg.obj != null) {
                JsonResult jsonResult = (JsonResult) msg.obj;
                if (msg.what == quitCom) { // 退出企业
                    LogTool.p(jsonResult.getMessage());
                    // On success the app state is cleared through App.exit, the Splash screen is
                    // started, and this activity closes.
                    if (jsonResult.getStatus() == 0) {
                        App.getApp().exit();
                        startActivity(new Intent(getActivity(), Splash.class));
                        getActivity().finish();
                    }
                } else if (msg.what == querySuperAdmin) { // 判断是否是超级管理员
                    // The flag changes only on status 0; a result of 1 marks the user as super
                    // admin and any other value clears it.
                    if (jsonResult.getStatus() == 0) {
                        if (jsonResult.getResultInt() == 1) {
                            isSuperAdmin = true;
                        } else {
                            isSuperAdmin = false;
                        }
                    }
                } else if (msg.what == updateIndustry) { // 修改行业
                    LogTool.p(jsonResult.getMessage());
                    // On success the label is set from the locally stored code, not from
                    // companyinfo.
                    if (jsonResult.getStatus() == 0) {
                        SetIndustry();
                    }
                }
                ParentActivity.hideWaitIngDialog();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the admin flag and the labels each time the screen returns to the foreground.
        initUiData();
    }

    boolean isSuperAdmin = false;

    /**
     * 逻辑实体初始化
     */
    @Override
    public void initUiData() {
        super.initUiData();
        // Regular admins and super admins both count, checked against the cached admin list for
        // the logged-in user's id.
        isAdmin = (Datas.getAdmins().isAdamin(Datas.getUserinfo().getUserId()) || Datas.getAdmins().isSuperAdmin(
                Datas.getUserinfo().getUserId()));

        // 参数缺失时页面已关闭
        if (companyinfo == null) {
            return;
        }

        tv_qiye_address.setText(companyinfo.getAddress());
        tv_qiye_phone.setText(companyinfo.getPhone());
        tv_qiye_industry.setText(companyinfo.getIndustry());
        tv_qiye_youxiang.setText(companyinfo.getEmail());

        // 设置值后不可点击
        tv_qiye_address.setClickable(false);
        tv_qiye_phone.setClickable(false);
        tv_qiye_industry.setClickable(false);
        tv_qiye_youxiang.setClickable(false);
        btn_industry.setClickable(false);
    }
}
