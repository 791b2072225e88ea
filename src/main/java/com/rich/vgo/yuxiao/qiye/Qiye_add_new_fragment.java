/*
 * Form for creating a company. The user enters company name, contact name, phone and verification
 * code, and picks an industry on a separate picker screen. The send button checks the phone,
 * requests a code and starts a countdown on the shared handler. The title's right button validates
 * every field and sends the create request. Replies are told apart by comparing msg.what with the
 * request ids kept in getCode and add. On success the OnBackListner taken from the activity's
 * intent gets the company name, a success screen opens and this activity finishes.
 */
package com.rich.vgo.yuxiao.qiye;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rich.vgo.App;
import com.rich.vgo.R;
import com.rich.vgo.kehu_new.KeHu_Choose_Industry_Fragment;
import com.rich.vgo.kehu_new.data.IndustryData;
import com.rich.vgo.lc.adapter.ClearEditText;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.WebTool;

public class Qiye_add_new_fragment extends ParentFragment {
    EditText fragment_creat_comname;
    EditText fragment_creat_name;
    EditText fragment_creat_mobile;
    ClearEditText fragment_creat_code;
    Button fragment_creat_send;
    TextView tv_hangye;
    OnBackListner onbackListner;
    /**
     * Starts as a fresh object and is replaced by the picker's choice; addNew refuses to send
     * until it has a non-empty industry name.
     */
    IndustryData industryData = new IndustryData();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parent = inflater.inflate(R.layout.fragment_qiye_add, container, false);
        // Pans the window so the focused field stays visible above the keyboard instead of
        // resizing the layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        initViews();
        initUiData();
        return parent;
    }

    @Override
    public void initViews() {
        super.initViews();
        // Any failure here, including a ClassCastException when the intent carries another type,
        // leaves the listener null; that case is handled below.
        try {
            onbackListner = (OnBackListner)App.getData(getActivity().getIntent());
        } catch (Exception e) {

        }
        setLeftBtnContent("创建企业", R.drawable.icon_top_back);
        setRigthBtnText("创建");
        // Without the listener the result could not be reported back, so the screen closes right
        // away.
        if(onbackListner == null){
            showToast("参数错误");
            getActivity().finish();
        }
    }
    @Override
    public void OnClick_my(View v) {
        super.OnClick_my(v);
        switch (v.getId()) {
            // The industry row and its label both open the same picker.
            case R.id.fragment_creat_hangye:
                ChooseIndustry();
                break;
            case R.id.tv_hangye:
                ChooseIndustry();
                break;
            case R.id.fragment_creat_send:
                mobile = fragment_creat_mobile.getText().toString();
                // An invalid or empty number hits break, so neither the code request nor the
                // countdown starts.
                if (Common.isPhoneNumberValid(mobile) && mobile.length()!=0) {

                } else {
                    showToastShort("请输入正确的手机号码");
                    break;
                }
                getMobileCode();
                // Calling run directly performs the first tick at once: 59 becomes 58, the button
                // is disabled, and later ticks follow every second.
                runnable.run();
                break;
            case R.id.btn_title_right:
                addNew();
                break;
        }
    }
    /**
     * Request ids returned by WebTool; the handler compares incoming msg.what with them to tell
     * code replies from create replies.
     */
    int getCode;
    int add;
    public void getMobileCode(){
        showWaitDialog(0);
        getCode = WebTool.getIntance().company_verifycode(mobile,handler);
    }
    String mobile;
    String comName;
    String name;
    String code;
    /**
     * Fields are checked in this order: company name, industry, contact name, code, phone. The
     * first failure shows its toast and returns without sending anything.
     */
    private void addNew(){
        comName = fragment_creat_comname.getText().toString();
        name = fragment_creat_name.getText().toString();
        code = fragment_creat_code.getText().toString();
        mobile = fragment_creat_mobile.getText().toString();
        if(TextUtils.isEmpty(comName)){
            showToastShort("请输入企业名称" );
            return;
        }
        if(TextUtils.isEmpty(industryData.getIndustryName())){
            showToastShort("请选择行业" );
            return;
        }
        if(TextUtils.isEmpty(name)){
            showToastShort("请输入联系人姓名" );
            return;
        }
        if(TextUtils.isEmpty(code)){
            showToastShort("请输入验证码" );
            return;
        }
        if(!Common.isPhoneNumberValid(mobile)||mobile.length()==0){
            showToastShort("请输入正确的手机号码");
            return;
        }
        showWaitDialog(0);
        // Only the code, contact name, mobile, company name and industry code carry values; the
        // other arguments are empty strings. The returned id is stored in add for the handler.
        add = WebTool.getIntance().company_createComApp(code, name, mobile, "", comName,"", "", "",
                "", "", "", industryData.getIndustryCode()+1, handler);

    }
    /**
     * Implemented by whoever placed it in the intent; called with the company name after a
     * successful create.
     */
    public interface OnBackListner{
        void onback(String companyName);
    }

    private void ChooseIndustry(){

        // The picker receives the current choice and a callback. A non-null choice replaces
        // industryData and updates the label; a null one keeps the previous selection.
        KeHu_Choose_Industry_Fragment.Data data = new KeHu_Choose_Industry_Fragment.Data();
        data.choosedInduData = industryData;
        data.onChoosedListener = new KeHu_Choose_Industry_Fragment.OnChoosedListener() {
            @Override
            public void onChoose(IndustryData ChoosedData) {

                if (ChoosedData!=null) {
                    industryData = ChoosedData;
                    industryData.setIndustryCode(ChoosedData.getIndustryCode());
                    tv_hangye.setText(industryData.getIndustryName());
                }
            }
        };
        new ActSkip().go_KeHu_Choose_Industry_Fragment(getActivity(), KeHu_Choose_Industry_Fragment.getIntent_(data));
    }

    /**
     * The countdown runnable posted through postDelayed runs directly and never reaches
     * handleMessage. Every other message hides the wait dialog first, even when msg.obj is null
     * and nothing else happens.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hideWaitIngDialog();
            if (msg.obj != null) {
                if (add == msg.what) {
                    JsonResult result = (JsonResult) msg.obj;
                    // Status 0 is success. The listener gets the company-name text as it stands
                    // now, not the value saved in addNew.
                    if (result.getStatus() == 0) {
                        if (!(onbackListner == null)) {
                            onbackListner.onback(fragment_creat_comname.getText().toString());
                        }
                        new ActSkip().go_QiYe_Sucess_Fragment(getActivity(),null);
                        getActivity().finish();
                    } else {
                        showToastShort("创建失败，" + result.getErrorMessage());
                    }
                    ParentActivity.hideWaitIngDialog();
                } else if (getCode == msg.what) {
                    JsonResult result = (JsonResult) msg.obj;
                    // After a successful send the phone field is locked, so the code stays tied to
                    // that number. A failed send gives no message and leaves the field editable.
                    if (result.getStatus() == 0) {
                        fragment_creat_mobile.setEnabled(false);
                        showToastShort("验证码已发送");
                    }
                    ParentActivity.hideWaitIngDialog();
                }
            }
        }
    };

    //重新发送倒计时
    int recLen = 59;

    /**
     * Each tick reposts itself after 1000 ms while recLen is above 0. Trace: 59 becomes 58 on the
     * first tick and 0 on the 59th. The next tick resets it to 59 and enables the button again, so
     * it stays disabled for about 59 seconds.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if(recLen > 0){
                recLen--;
                fragment_creat_send.setText("重新发送" + recLen + " 秒");
                handler.postDelayed(this, 1000);
                fragment_creat_send.setClickable(false);
                fragment_creat_send.setTextColor(Color.parseColor("#666666"));
                fragment_creat_send.setBackgroundColor(Color.parseColor("#dfdfdf"));
            }else {
                recLen = 59;
                fragment_creat_send.setClickable(true);
                fragment_creat_send.setText("获取验证码");
                fragment_creat_send.setTextColor(Color.parseColor("#ffffff"));
                fragment_creat_send.setBackgroundColor(Color.parseColor("#03a9f4"));
            }
        }
    };
}
