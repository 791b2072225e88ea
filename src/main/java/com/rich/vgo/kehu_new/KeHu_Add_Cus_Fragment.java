/*
 * A form for creating one of three kinds of customer: enterprise (Add_Type 1), individual (2) or
 * service provider (3). The kind comes from the launching intent, or later from a type-picker
 * screen. Picker screens fill shared fields through listeners or onActivityResult: maintainer and
 * reporter id lists, tags, industry code and validity term. On submit, checkInput copies the form
 * into string fields, and WebTool is called with the handler. A successful create of kind 1 or 2
 * then binds the chosen tags with the returned client id. Any other success opens the customer
 * main screen and finishes the activity.
 */
package com.rich.vgo.kehu_new;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.rich.vgo.App;
import com.rich.vgo.Data.CompanyInfo;
import com.rich.vgo.Data.Datas;
import com.rich.vgo.Data.DepartMent_renInfo;
import com.rich.vgo.R;
import com.rich.vgo.kehu_new.data.IndustryData;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.wangzhi.fragment.renwu.RenWu_TianJia_GongZuoRenWuFragment;
import com.rich.vgo.wangzhi.fragment.renwu.RenWu_XuanZeRenFragment;
import com.rich.vgo.yuxiao.kehu.fragment.KeHuTag;
import com.rich.vgo.yuxiao.kehu.fragment.Kehu_tag_fragment;
import com.rq.vgo.yuxiao.secondedition.ChooseKehuValidDurationFragment;
import com.rq.vgo.yuxiao.secondedition.data.HandlerHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class KeHu_Add_Cus_Fragment extends ParentFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated into the inherited parent field before initViews runs. initUiData
        // runs after initViews and seeds the current user as default maintainer and reporter.
        parent = inflater.inflate(R.layout.fragment_kehu_new_add, container, false);
        initViews();
        initUiData();
        return parent;
    }


    View btn_kehuType;
    TextView tv_leixing;

    /**
     * Any Add_Type outside 1 to 3 gives an empty label, including the default 0 when the intent
     * has no "Add_Type" extra.
     */
    public String getTypeName() {
        String title = "";
        switch (Add_Type) {
            case 1:
                title = "企业客户";
                break;
            case 2:
                title = "个单客户";
                break;
            case 3:
                title = "服务商";
                break;
        }
        return title;
    }

    public void chooseKehuType() {

        // Request code 0 is matched in onActivityResult, which reads the chosen kind from the
        // "kehuType" extra.
        new ActSkip().goFragmentForResult(getActivity(), null, new KeHu_Add_Cus_ChooseType_List_Fragment(), 0);
    }

    /**
     * Each case only makes its listed rows visible or gone; rows shown by an earlier call stay as
     * they were when the type changes.
     */
    public void initType() {
        switch (Add_Type) {
            case 1:
                setTitle("新建企业客户");
                btn_tag.setVisibility(View.VISIBLE);
                btn_indursty.setVisibility(View.VISIBLE);
                try {
                    // Presets the industry label to the first entry of the industry array. Any
                    // exception is swallowed, for example an empty array making index 0 throw, and
                    // the label is left as it was.
                    String[] induits = getActivity().getResources().getStringArray(R.array.industrylist);
                    tv_addcom_indursty.setText(induits[0]);
                } catch (Exception e) {
                }
                break;
            case 2:
                setTitle("新建个单客户");
                btn_web.setVisibility(View.GONE);
                btn_sex.setVisibility(View.VISIBLE);
                btn_favor.setVisibility(View.VISIBLE);
                btn_qq.setVisibility(View.VISIBLE);
                btn_tag.setVisibility(View.VISIBLE);
                btn_birth.setVisibility(View.VISIBLE);


                break;
            case 3:
                setTitle("新建服务商");
                btn_tag.setVisibility(View.INVISIBLE);
                break;
        }

        tv_leixing.setText(getTypeName());

    }

    EditText et_addcom_name;

    EditText et_addcom_address;
    View btn_favor, btn_valid, btn_qq, btn_sex, btn_fax;
    TextView edt_favor, edt_qq;

    TextView tv_birth;
    View btn_birth;

    View btn_email, btn_web, btn_indursty, btn_weihurenyuan, btn_admin;
    TextView edt_phone, tv_addcom_whry, tv_addcom_indursty, tv_addcom_admin;

    View btn_tag;
    TextView tv_addcom_tag;
    // Request ids returned by WebTool, matched against msg.what in the handler
    int Add_Com_Cus, Add_Person_Cus, Add_Service;

    /**
     * clientId stays 0 until a create request of kind 1 or 2 succeeds; once it is nonzero, the
     * create button skips creation and only retries tag binding.
     */
    int clientId, bind_tag;
    /**
     * Records which person picker is open: choose_fuzeren for reporters, choose_renwuren for
     * maintainers.
     */
    RenWu_TianJia_GongZuoRenWuFragment.WaitType currWaitType = RenWu_TianJia_GongZuoRenWuFragment.WaitType.none;
    int Add_Type;
    /**
     * 1 means male and 0 female, matching the mapping in chooseSex.
     */
    int gender = 1;
    /**
     * Holds the first chosen reporter's id and stays -1 until a non-empty reporter selection is
     * made.
     */
    int admin = -1;
    Calendar birthTime = Calendar.getInstance();
    /**
     * whrData and AdminData hold the picker selections shown as names, while upholdUser and
     * reportUser hold the matching ids sent to the server.
     */
    ArrayList<DepartMent_renInfo.InnerData> whrData = new ArrayList<>();
    ArrayList<DepartMent_renInfo.InnerData> AdminData = new ArrayList<>();
    ArrayList<KeHuTag> tagData = new ArrayList<>();
    ArrayList<Integer> upholdUser = new ArrayList<>();
    ArrayList<Integer> reportUser = new ArrayList<>();

    int addCus, updateCus;
    TextView tv_sex, tv_valid;
    TextView edt_email, edt_web, edt_fax;
    IndustryData industryData = new IndustryData();
    RatingBar rb_kehu_add_cus_lv;
    TextView tv_second_title;

    @Override
    public void initViews() {
        super.initViews();

        setRigthBtnText("创建");
        // With no extra the value is 0: no case in initType matches, the title is left unchanged
        // and the type label is empty.
        Add_Type = getActivity().getIntent().getIntExtra("Add_Type", 0);
        initType();

        final int comId = getActivity().getIntent().getIntExtra("comId", 0);
        // A nonzero comId prefills the form from company info. OnFire shows a wait dialog and
        // returns the request id from the company lookup. onResult copies name, address and phone
        // from the parsed CompanyInfo.
        if (comId != 0) {
            new HandlerHelper().addFire("cominfo", new HandlerHelper.Fire() {
                @Override
                public void onResult(JsonResult result) {
                    CompanyInfo companyInfo = new CompanyInfo();
                    companyInfo.initWithJsonResult(result);
                    et_addcom_name.setText(companyInfo.getComName());
                    et_addcom_address.setText(companyInfo.getAddress());
                    edt_phone.setText(companyInfo.getPhone());
                }

                @Override
                public int OnFire(Handler handler) {
                    ParentActivity.showWaitDialog(0);
                    return WebTool.getIntance().company_getComInfo(comId, handler);
                }
            });

        }

        et_addcom_name.addTextChangedListener(textWatcher);
        et_addcom_address.addTextChangedListener(textWatcher);
        et_addcom_name.requestFocus();
        et_addcom_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A hardware Enter key event is consumed so it does nothing in the name field. IME
                // actions arrive with a null event and return false, so default handling still
                // applies.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void initUiData() {
        super.initUiData();
        currWaitType = RenWu_TianJia_GongZuoRenWuFragment.WaitType.none;
        // The same object is put into both selection lists, and the user id goes into both id
        // lists. Calling this method a second time would add duplicates.
        DepartMent_renInfo.InnerData temp = new DepartMent_renInfo.InnerData();
        temp.setUser_id(Datas.getUserinfo().getUserId());
        whrData.add(temp);
        AdminData.add(temp);
        upholdUser.add(Datas.getUserinfo().getUserId());
        reportUser.add(Datas.getUserinfo().getUserId());
        tv_addcom_whry.setText(Datas.getUserinfo().getRealName());
    }

    /**
     * isAdmin picks the reporter side, otherwise the maintainer side. The picker is multi-select
     * and starts from the current selection. Its listener replaces the selection list and rebuilds
     * the matching id list from getUser_id.
     */
    public void chooseWeiHuRen(final boolean isAdmin) {
        RenWu_XuanZeRenFragment.Data data = new RenWu_XuanZeRenFragment.Data();
        data.title = (isAdmin) ? "选择上报人员" : "选择维护人员";
        data.isDanXuan = false;
        data.choosedDatas = (isAdmin) ? AdminData : whrData;
        currWaitType = (isAdmin) ? RenWu_TianJia_GongZuoRenWuFragment.WaitType.choose_fuzeren : RenWu_TianJia_GongZuoRenWuFragment.WaitType.choose_renwuren;
        data.onChooseListener = new RenWu_XuanZeRenFragment.OnChooseListener() {
            @Override
            public void onChoose(ArrayList<DepartMent_renInfo.InnerData> chooseInnerDatas, FragmentActivity activity) {
                if (isAdmin) {
                    AdminData.clear();
                    reportUser.clear();
                    AdminData = chooseInnerDatas;
                    // An empty reporter selection leaves reportUser empty and admin unchanged.
                    // checkInput does not check reporters, so the create request can still go out.
                    if (AdminData.size() > 0) {
                        admin = (AdminData.get(0)).getUserId();
                        for (int i = 0; i < AdminData.size(); i++) {
                            reportUser.add(AdminData.get(i).getUser_id());
                        }
                    }
                    tv_addcom_admin.setText(Common.listToString(AdminData));

                } else {
                    upholdUser.clear();
                    whrData.clear();
                    whrData = chooseInnerDatas;
                    for (int i = 0; i < whrData.size(); i++) {
                        upholdUser.add(whrData.get(i).getUser_id());
                    }
                    tv_addcom_whry.setText(Common.listToString(whrData));
                }
                // Closes the picker activity once the selection is stored.
                activity.finish();
            }
        };
        new ActSkip().go_RenWu_XuanZeRenFragment(getActivity(), RenWu_XuanZeRenFragment.getIntent_(data));
    }

    @Override
    public void OnClick_my(View v) {
        super.OnClick_my(v);
        if (v.equals(btn_title_right)) {
            if (checkInput()) {
                // A nonzero clientId means the customer was already created, so only tag binding
                // is retried. Kind 3 has no branch here.
                if (clientId != 0) {
                    if (Add_Type == 1) {
                        bindTag(clientId, "clientE");
                    } else if (Add_Type == 2) {
                        bindTag(clientId, "clientP");
                    }
                } else {
                    switch (Add_Type) {
                        case 1:
                            // Each create call returns a request id that is stored so the handler
                            // can tell which reply it received.
                            Add_Com_Cus = WebTool.getIntance().KeHu_Add_Cus(CusName, cusLv1, phone, fax, email, site, summary,
                                    remark, address, industry, validTime, upholdUser, reportUser, handler);
                            break;
                        case 2:
                            Add_Person_Cus = WebTool.getIntance().KeHu_Cus_addCusPerson(CusName, cusLv1, gender, phone, fax, email, birthday,
                                    qq, favor, summary, remark, "", address, validTime, upholdUser, reportUser, handler);
                            break;
                        case 3:
                            Add_Service = WebTool.getIntance().KeHu_Cus_addCusService(CusName, cusLv1, phone, fax, email, site,
                                    summary, remark, address, validTime, upholdUser, reportUser, handler);
                            break;
                    }
                }
            }
        } else if (v.equals(tv_addcom_whry) || v.equals(btn_weihurenyuan)) {
            chooseWeiHuRen(false);
        } else if (v.equals(tv_addcom_admin) || v.equals(btn_admin)) {
            chooseWeiHuRen(true);
        } else if (v.equals(btn_indursty) || v.equals(tv_addcom_indursty)) {
            ChooseIndustry();
        } else if (v.equals(tv_addcom_tag) || v.equals(btn_tag)) {
            chooseTag();
        } else if (v.equals(btn_kehuType) || v.equals(tv_leixing)) {
            chooseKehuType();
        } else if (v.equals(btn_valid) || v.equals(tv_valid)) {
            Intent intent = new Intent();
            // Passes the current validity code to the picker under request code 1; the answer
            // comes back through onActivityResult.
            intent.putExtra("validType", validTime);
            new ActSkip().goFragmentForResult(getActivity(), intent, new ChooseKehuValidDurationFragment(), 1);
        } else if (v.equals(btn_sex) || v.equals(tv_sex)) {
            chooseSex();
        } else if (v.equals(btn_birth) || v.equals(tv_birth)) {
            chooseBirth();
        }
    }

    /**
     * With no tag data loaded there is nothing to bind, so the main customer screen opens
     * directly. Otherwise every chosen child tag is flattened into one list and stamped with its
     * parent's id: a parent with id 5 and kids A (chosen) and B gives [A] with parentId 5. If tags
     * are loaded but none are chosen, an empty list is still sent.
     */
    private void bindTag(int id, String type) {
        if (tagData.size() == 0) {
            new ActSkip().go_KeHu_main_Act(getActivity(), null);
            getActivity().finish();

        } else {
            List<KeHuTag> list = new ArrayList<>();
            for (KeHuTag tag : tagData) {
                for (KeHuTag tagKid : tag.kids) {
                    if (tagKid.isChoosed) {
                        tagKid.parentId = tag.id;
                        list.add(tagKid);
                    }
                }
            }
            bind_tag = WebTool.getIntance().KeHu_bindKehuTag(id, type, list, handler);
        }
    }

    private void chooseTag() {
        Kehu_tag_fragment.Data data = new Kehu_tag_fragment.Data();
        // The tag screen receives tagData itself; its back listener swaps in the returned list and
        // refreshes the label text.
        data.list = tagData;
        data.onBackListner = new Kehu_tag_fragment.OnBackListner() {
            @Override
            public void onback(ArrayList<KeHuTag> list) {
                tagData = list;
                tv_addcom_tag.setText(KeHuTag.tagToString(tagData));
            }
        };
        Intent intent = new Intent();
        App.putData(intent, data);
        new ActSkip().goFragment(getActivity(), intent, new Kehu_tag_fragment());
    }

    private void chooseBirth() {
        // The dialog opens at birthTime, which is the current date until a birthday is picked.
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), onDateSetListener_birh, birthTime.get(Calendar.YEAR)
                , birthTime.get(Calendar.MONTH), birthTime.get(Calendar.DAY_OF_MONTH));
        dialog.show();

    }

    DatePickerDialog.OnDateSetListener onDateSetListener_birh = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {


            birthTime.set(year, monthOfYear, dayOfMonth);
            // monthOfYear counts from 0, so 1 is added for display: 7 March 2001 arrives as (2001,
            // 2, 7) and shows "2001-3-7". checkInput later sends this label text as the birthday.
            tv_birth.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
            Common.DateTo_day_start(birthTime);


        }
    };

    private void chooseSex() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("请选择性别");
        String[] sex = new String[]{"男", "女"};
        // The checked item always starts at 0 whatever gender holds. Choosing item 0 gives gender
        // 1 (男) and item 1 gives 0 (女), and the label updates at once.
        builder.setSingleChoiceItems(sex, 0, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                gender = (which == 0) ? 1 : 0;
                tv_sex.setText(gender == 1 ? "男" : "女");
            }


        });
        // An empty listener still closes the dialog, since AlertDialog buttons dismiss it by
        // default.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void ChooseIndustry() {
        KeHu_Choose_Industry_Fragment.Data data = new KeHu_Choose_Industry_Fragment.Data();
        data.choosedInduData = industryData;
        data.onChoosedListener = new KeHu_Choose_Industry_Fragment.OnChoosedListener() {
            @Override
            public void onChoose(IndustryData ChoosedData) {
                // A null choice leaves the previous industry untouched. The code sent is the
                // picker's index plus one, so index 0 becomes 1, the same as the default industry
                // value.
                if (ChoosedData != null) {
                    industryData = ChoosedData;
                    industry = industryData.getIndustryCode() + 1;
                    tv_addcom_indursty.setText(industryData.getIndustryName());
                }
            }
        };
        new ActSkip().go_KeHu_Choose_Industry_Fragment(getActivity(), KeHu_Choose_Industry_Fragment.getIntent_(data));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are ignored unless RESULT_OK. For request 0, a kind of 0 means nothing was
        // chosen and the form is not re-typed. For request 1, the validity code and its display
        // name are copied.
        if (resultCode == getActivity().RESULT_OK) {
            if (requestCode == 0) {
                int i = data.getIntExtra("kehuType", 0);
                if (i != 0) {
                    Add_Type = i;
                    initType();
                }
            } else if (requestCode == 1) {
                validTime = data.getIntExtra("validType", 0);
                tv_valid.setText(data.getStringExtra("validName"));
            }
        }
    }

    /**
     * Messages with no result object are ignored, and the server message is toasted for every
     * reply. Status 0 is success: a create reply for kind 1 or 2 saves the returned client id and
     * binds tags as "clientE" or "clientP". Any other successful reply, such as a service create
     * or tag binding, ends on the customer main screen. A nonzero status adds a short failure
     * toast.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj != null) {
                JsonResult jsonResult = (JsonResult) msg.obj;
                showToast(jsonResult.getMessage());
                if (jsonResult.getStatus() == 0) {
                    if (msg.what == Add_Com_Cus || msg.what == Add_Person_Cus) {
                        clientId = jsonResult.getResultInt();
                        if (msg.what == Add_Com_Cus) {
                            bindTag(clientId, "clientE");
                        } else {
                            bindTag(clientId, "clientP");
                        }
                    } else {
                        new ActSkip().go_KeHu_main_Act(getActivity(), null);
                        getActivity().finish();
                    }

                } else {
                    showToastShort("创建失败");
                }
            }
        }
    };
    TextView edt_remark, edt_summary;
    /**
     * Attached to the name and address fields, but every callback is empty, so typing triggers
     * nothing.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Filled from the views by checkInput just before any create call and passed unchanged to
     * WebTool.
     */
    int cusLv1 = 0;
    String CusName = "";
    String address = "";
    String phone = "";
    String fax = "";
    String email = "";
    String site = "";
    String summary = "";
    String remark = "";
    String birthday = "";
    String qq = "";
    String favor = "";
    /**
     * Defaults to 1, matching the preset first industry entry until the industry picker replaces
     * it.
     */
    int industry = 1;
    /**
     * Stays 0 until the validity picker returns a value.
     */
    int validTime;

    /**
     * All fields are copied before validation, so they hold the current text even when it fails.
     * Checks run in order and only the first failure is toasted. The rating is truncated to an
     * int, so 2.5 stars gives level 2 and 0.5 gives 0, which fails the level check.
     */
    public boolean checkInput() {
        boolean ok = false;


        favor = edt_favor.getText().toString();
        qq = edt_qq.getText().toString();
        birthday = tv_birth.getText().toString();
        CusName = et_addcom_name.getText().toString();
        address = et_addcom_address.getText().toString();
        phone = edt_phone.getText().toString();
        fax = edt_fax.getText().toString();
        email = edt_email.getText().toString();
        site = edt_web.getText().toString();
        summary = edt_summary.getText().toString();
        remark = edt_remark.getText().toString();
        cusLv1 = (int) rb_kehu_add_cus_lv.getRating();
        if (TextUtils.isEmpty(et_addcom_name.getText())) {
            showToast("请输入客户名称");
        } else if (cusLv1 < 1) {
            showToast("请选择客户等级");
        } else if (upholdUser == null || upholdUser.size() == 0) {
            showToast("请至少选择一个销售人员");
        } else if (TextUtils.isEmpty(address)) {
            showToast("请填写联系地址");
        } else if (Add_Type == 3 && TextUtils.isEmpty(summary)) {
            showToast("请填写客户简介");
        } else {
            ok = true;
        }
        return ok;
    }
}
