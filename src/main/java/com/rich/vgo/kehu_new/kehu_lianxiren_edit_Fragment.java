/*
 * Fragment that adds or edits a contact, or edits a person-type customer, using a BackData payload
 * taken from the hosting activity's intent. On start it decides whether the current user may edit,
 * then prefills the form from the payload. In percus mode it also loads and shows the customer's
 * tags. The right title button runs save(), which sends one of three web requests; its handler
 * reads the shared fields what_cue_edit_linkman and result_update to refresh the cached detail,
 * then notifies the caller and finishes the activity.
 */
package com.rich.vgo.kehu_new;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rich.vgo.App;
import com.rich.vgo.Data.Datas;
import com.rich.vgo.R;
import com.rich.vgo.kehu_new.data.CusList_Info;
import com.rich.vgo.kehu_new.data.Data_KeHu_cusComDetail;
import com.rich.vgo.kehu_new.data.Data_KeHu_cuslinkmanDetail;
import com.rich.vgo.parent.ParentData;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.yuxiao.kehu.fragment.KeHuCusTag;
import com.rich.vgo.yuxiao.kehu.fragment.KeHuTag;
import com.rich.vgo.yuxiao.kehu.fragment.Kehu_tag_fragment;
import com.rq.vgo.yuxiao.view.AdjustGroup;

import java.util.ArrayList;

public class kehu_lianxiren_edit_Fragment extends ParentFragment {

    EditText et_name, et_depart, et_title, et_fax, et_email, et_favorite, et_qq, et_remark, et_speRemark, et_address,
            et_phone, et_cellphone;
    TextView tv_birthday, tv_sex;
    RelativeLayout btn_depart, btn_title;
    AdjustGroup edit_geren_tags;
    View vg_star;
    RatingBar ratingBar;

    BackData backData;
    boolean isEnable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // parent must be set before initViews, which hands it to Common.initViews; initUiData runs
        // after because it writes into the views found there.
        parent = inflater.inflate(R.layout.fragment_kehu_new_lianxiren_edit, container, false);
        initViews();
        initUiData();
        return parent;
    }

    @Override
    public void initUiData() {
        super.initUiData();
        // If the intent carries no BackData, nothing is filled and backData stays null, so save()
        // returns early and the back and left-button callbacks do nothing.
        Object data = App.getData(getActivity().getIntent());
        if (data instanceof BackData) {
            backData = (BackData) data;
            // This runs before setDataToView, so inputs are already enabled or disabled when their
            // text is filled in.
            checkEnable();
            // Only percus mode queries tags; the other modes hide the tag group entirely.
            if (backData.type == KeHu_Edit_Type.cus_edit_percus) {
                setTag();
            } else {
                edit_geren_tags.setVisibility(View.GONE);
            }

            setDataToView();
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        Common.initViews(parent, this, null);
        // This label may be cleared again by checkEnable for users who may not edit.
        setRigthBtnText("保存");
        initSexDialog(tv_sex, getActivity());
        Common.initDialogChooseDate(tv_birthday, getActivity());
        addOnBackPressedListener(new OnBackPressedListener() {

            @Override
            public boolean backPressed() {
                // In percus mode, leaving without saving still reports to the caller, with a null
                // name, so it can refresh.
                if (backData != null && backData.onSaveEndListener != null && backData.type == KeHu_Edit_Type.cus_edit_percus) {
                    backData.onSaveEndListener.onSaveEnd(null);
                }
                return false;
            }
        });
    }

    /**
     * Whichever view is passed, the chooser always writes its result into tv_sex.
     */
    public void initSexDialog(TextView button, final Activity activity) {
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showChooseSexDialog();
            }
        });

    }

    /**
     * Builds a two-choice dialog where tapping either the row or the checkbox of a sex writes 男 or
     * 女 into tv_sex, keeps the two checkboxes exclusive and closes the dialog.
     */
    public void showChooseSexDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.dialog);

        LayoutInflater inflater = LayoutInflater.from(getActivity());

        View view = inflater.inflate(R.layout.dialog_choose_sex, null);
        dialog.setContentView(view);

        final CheckBox btn_male = (CheckBox) view.findViewById(R.id.btn_male);
        final CheckBox btn_female = (CheckBox) view.findViewById(R.id.btn_female);
        final RelativeLayout rl_male = (RelativeLayout) view.findViewById(R.id.rl_male);
        final RelativeLayout rl_female = (RelativeLayout) view.findViewById(R.id.rl_female);

        View.OnClickListener Listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Female taps are matched by view id and male taps by view identity; either
                    // way, both the row and its checkbox count as a choice.
                    if (v.getId() == R.id.rl_female || v.getId() == R.id.btn_female) {
                        btn_female.setChecked(true);
                        btn_male.setChecked(false);
                        tv_sex.setText("女");
                        dialog.dismiss();
                    } else if (v.equals(rl_male) || v.equals(btn_male)) {
                        tv_sex.setText("男");
                        btn_female.setChecked(false);
                        btn_male.setChecked(true);
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    LogTool.ex(e);
                }
            }
        };

        btn_male.setOnClickListener(Listener);
        btn_female.setOnClickListener(Listener);
        rl_male.setOnClickListener(Listener);
        rl_female.setOnClickListener(Listener);

        if (dialog != null) {
            dialog.show();
        }

        // The initial check state follows the current text, so any text other than 女, including
        // empty, starts with male checked.
        if (tv_sex.getText().toString().equals("女")) {
            btn_female.setChecked(true);
            btn_male.setChecked(false);
        } else {
            btn_female.setChecked(false);
            btn_male.setChecked(true);
        }
    }

    /**
     * Holds the request id returned by the tag query; handlerTag only accepts a response whose
     * msg.what equals it, so replies to an older query are dropped.
     */
    int query;
    ArrayList<KeHuTag> tags;
    ArrayList<KeHuCusTag> tempTags;

    private void setTag() {
        // The target type clientP matches the one editTag passes to the tag editor.
        query = WebTool.getIntance().KeHu_querySingleKehuTag(backData.cusList_info.getCid(), "clientP", handlerTag);

    }

    Handler handlerTag = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Responses with no payload are ignored, and only status 0 rebuilds the tags.
            if (msg.obj != null) {
                JsonResult r = (JsonResult) msg.obj;

                if (query == msg.what && r.getStatus() == 0) {
                    // Both lists are recreated on each response, so reloading after tag editing
                    // replaces the tags instead of adding to them.
                    tempTags = new ArrayList<>();
                    tags = new ArrayList<>();
                    InitTagDatas(r, tempTags);
                }

            }
        }
    };

    /**
     * Clears the group, maps the result rows into KeHuCusTag objects, then turns each row into a
     * parent KeHuTag with one chosen child filled from its selected map. For example, three rows
     * give three entries in tags and three non-clickable labels, each showing the child's tagName.
     */
    private void InitTagDatas(JsonResult result, ArrayList<KeHuCusTag> list) {
        edit_geren_tags.removeAllViews();

        Common.initFieldByHashMaps(list, KeHuCusTag.class, result.getResultArraylist());

        for (KeHuCusTag t : list) {
            KeHuTag tag2 = new KeHuTag();

            KeHuTag tag = new KeHuTag();
            tag.kids = new ArrayList<KeHuTag>();

            tag.id = t.tagId;
            tag.tagName = t.tagName;
            tags.add(tag);

            Common.initFieldByHashMap(tag2, t.selected);
            tag2.isChoosed = true;
            tag.kids.add(tag2);

            TextView textView = new TextView(getActivity());
            textView.setBackgroundResource(R.drawable.tag_bg_selector);
            textView.setText(tag.kids.get(0).tagName);
            textView.setClickable(false);
            edit_geren_tags.addView(textView);
        }

        // With no tags and edit rights, a placeholder tag with id 0 is added to both tags and the
        // group, so there is something to tap; read-only users see an empty group.
        if (tags.size() == 0 && isEnable) {
            KeHuTag tag = new KeHuTag();
            tag.kids = new ArrayList<KeHuTag>();
            tag.id = 0;
            tag.tagName = "添加标签";
            tags.add(tag);
            TextView textView = new TextView(getActivity());
            textView.setBackgroundResource(R.drawable.tag_bg_selector);
            textView.setText(tag.tagName);
            textView.setClickable(false);
            edit_geren_tags.addView(textView);
        }
    }

    /**
     * Modes chosen by the caller: add a contact, edit a contact, or edit a person-type customer.
     */
    public enum KeHu_Edit_Type {
        cus_addLinkman, cus_edit_linkman, cus_edit_percus
    }

    /**
     * Payload handed between screens; its fields are package-private, so callers in this package
     * fill them before launching.
     */
    public static class BackData {
        public BackData() {
        }

        /**
         * Add mode is the default when the caller leaves type unset.
         */
        KeHu_Edit_Type type = KeHu_Edit_Type.cus_addLinkman;

        Data_KeHu_cuslinkmanDetail data_keHu_cuslinkmanDetail;
        CusList_Info cusList_info;
        String title = "编辑联系人";

        OnSaveEndListener onSaveEndListener;
    }

    public interface OnSaveEndListener {
        void onSaveEnd(String name);// 修改成功后
    }

    /**
     * Editing is allowed only when the logged-in user's id equals the userId of some uphold entry
     * in the contact detail. If the detail or its uphold list is missing, the exception is
     * swallowed before any view changes, so isEnable stays false while the inputs and the save
     * label keep their current state.
     */
    public void checkEnable() {
        try {
            isEnable = false;
            for (Data_KeHu_cusComDetail.uphold h : backData.data_keHu_cuslinkmanDetail.getResult().getUphold()) {
                if (Datas.getUserinfo().getUserId() == h.getUserId()) {
                    isEnable = true;
                    break;
                }
            }
            if (isEnable) {
                setRigthBtnText("保存");
            } else setRigthBtnText("");

            vg_star.setEnabled(isEnable);
            ratingBar.setEnabled(isEnable);
            et_name.setEnabled(isEnable);
            et_remark.setEnabled(isEnable);
            et_depart.setEnabled(isEnable);
            et_title.setEnabled(isEnable);
            tv_sex.setEnabled(isEnable);
            tv_birthday.setEnabled(isEnable);
            et_favorite.setEnabled(isEnable);
            et_address.setEnabled(isEnable);
            et_speRemark.setEnabled(isEnable);
            et_phone.setEnabled(isEnable);
            et_fax.setEnabled(isEnable);
            et_cellphone.setEnabled(isEnable);
            et_qq.setEnabled(isEnable);
            et_email.setEnabled(isEnable);
            btn_depart.setEnabled(isEnable);
            btn_title.setEnabled(isEnable);
            edit_geren_tags.setEnabled(isEnable);

        } catch (Exception e) {
        }
    }

    public void setDataToView() {
        if (backData != null) {
            setTitle(backData.title);
            // Person-type customers have no department or title rows and show a star rating taken
            // from the customer list entry.
            if (backData.type == KeHu_Edit_Type.cus_edit_percus) {
                btn_depart.setVisibility(View.GONE);
                btn_title.setVisibility(View.GONE);
                vg_star.setVisibility(View.VISIBLE);
                ratingBar.setRating((float) backData.cusList_info.getCusLvl());
            } else vg_star.setVisibility(View.GONE);
            // Only the two edit modes prefill; add mode leaves the form blank.
            if ((backData.type == KeHu_Edit_Type.cus_edit_linkman || backData.type == KeHu_Edit_Type.cus_edit_percus) && backData.data_keHu_cuslinkmanDetail != null) {
                Data_KeHu_cuslinkmanDetail.Result r = backData.data_keHu_cuslinkmanDetail.getResult();
                if (r != null) {
                    // The name comes from the contact detail when editing a contact, and from the
                    // customer list entry when editing a person-type customer.
                    if (backData.type == KeHu_Edit_Type.cus_edit_linkman) et_name.setText(r.getName());
                    else et_name.setText(backData.cusList_info.getCusName());
                    et_depart.setText(r.getDepart());
                    et_title.setText(r.getTitle());
                    tv_sex.setText(r.isSex() ? "男" : "女"); //0女，1男
                    tv_birthday.setText(r.getBirthday());
                    et_favorite.setText(r.getFavorite());
                    et_address.setText(r.getAddress());
                    et_speRemark.setText(r.getSpeRemark());
                    et_remark.setText(r.getRemark());
                    et_phone.setText(r.getPhone());
                    et_cellphone.setText(r.getCellphone());
                    et_fax.setText(r.getFax());
                    et_qq.setText(r.getQq());

                    et_email.setText(r.getEmail());
                }
            }
        }
    }

    @Override
    public void OnClick_my(View v) {
        super.OnClick_my(v);
        // The left title button repeats the back-press behaviour, so percus callers are notified
        // on either way out.
        if (v.equals(btn_title_right)) {
            save();
        } else if (v.equals(edit_geren_tags)) editTag();
        else if (v.equals(btn_title_left)) {
            if (backData != null && backData.onSaveEndListener != null && backData.type == KeHu_Edit_Type.cus_edit_percus)
                backData.onSaveEndListener.onSaveEnd(null);
        }
    }

    /**
     * Opens the tag editor with the current tag list and target. When it returns, setTag queries
     * again, and the new query id makes any reply to an earlier query be ignored.
     */
    private void editTag() {
        Kehu_tag_fragment.Data data = new Kehu_tag_fragment.Data();
        data.targetId = backData.cusList_info.getCid();
        data.targetType = "clientP";
        data.list = tags;
        data.onBackListner = new Kehu_tag_fragment.OnBackListner() {
            @Override
            public void onback(ArrayList<KeHuTag> list) {
                setTag();
            }
        };
        Intent intent = new Intent();
        App.putData(intent, data);
        ActSkip actSkip = new ActSkip();
        actSkip.goFragment(getActivity(), intent, new Kehu_tag_fragment());
    }

    public void save() {
        try {
            if (backData == null) return;
            // Parses the reply into ParentData and always shows its message. Only status 0 updates
            // state and closes the screen, and any exception, such as a null msg.obj, is logged.
            Handler handler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    try {
                        ParentData data = Common.initObjWithJsonStr(msg.obj.toString(), ParentData.class);
                        showToast(data.getMessage());
                        if (data.getStatus() == 0) {
                            // Only the two update requests store their id here, so this block
                            // refreshes the cached detail after an edit, not after an add.
                            if (what_cue_edit_linkman == msg.what) {
                                if (backData.type == KeHu_Edit_Type.cus_edit_percus)
                                    backData.cusList_info.setCusName(et_name.getText().toString());

                                // The form-built result has no uphold list, so the old one is
                                // copied over first; without it, a later checkEnable on this
                                // detail would find no maintainers.
                                result_update.setUphold(backData.data_keHu_cuslinkmanDetail.getResult().getUphold());
                                backData.data_keHu_cuslinkmanDetail.setResult(result_update);
                            }
                            if (backData.onSaveEndListener != null)
                                backData.onSaveEndListener.onSaveEnd(et_name.getText().toString());
                            // The listener is called before the activity is finished, so it
                            // receives the name typed in the form.
                            getActivity().finish();
                        }

                    } catch (Exception e) {
                        LogTool.ex(e);
                    }
                }
            };
            String name = et_name.getText().toString();
            String depart = et_depart.getText().toString();
            String title = et_title.getText().toString();
            String fax = et_fax.getText().toString();
            String email = et_email.getText().toString();
            String birthday = tv_birthday.getText().toString();
            boolean sex = tv_sex.getText().toString().equals("男");////0女，1男
            String qq = et_qq.getText().toString();
            String favorite = et_favorite.getText().toString();
            String remark = et_remark.getText().toString();
            String speRemark = et_speRemark.getText().toString();
            String address = et_address.getText().toString();
            String phone = et_phone.getText().toString();
            String cellphone = et_cellphone.getText().toString();
            // Stars are truncated to an int, so a rating of 3.5 is sent as 3.
            int cusLvl = (int) ratingBar.getRating();
            int cid = 0;
            int lid = 0;
            // Both ids default to 0 when their source object is absent; in add mode with no
            // detail, lid stays 0.
            if (backData.cusList_info != null) cid = backData.cusList_info.getCid();
            if (backData.data_keHu_cuslinkmanDetail != null)
                lid = backData.data_keHu_cuslinkmanDetail.getResult().lid;


            // Kept in a field so the async handler can install it on success. It is rebuilt on
            // every tap, even when the name check below then blocks sending.
            result_update = new Data_KeHu_cuslinkmanDetail.Result();
            result_update.setName(name);
            result_update.setDepart(depart);
            result_update.setTitle(title);
            result_update.setFax(fax);
            result_update.setEmail(email);
            result_update.setBirthday(birthday);
            result_update.setSex(sex);
            result_update.setQq(qq);
            result_update.setFavorite(favorite);
            result_update.setRemark(remark);
            result_update.setSpeRemark(speRemark);
            result_update.setAddress(address);
            result_update.setPhone(phone);
            result_update.setCellphone(cellphone);
            result_update.setCusLvl(cusLvl);
            result_update.lid = lid;
            // An empty name only shows a prompt, and no request is sent.
            if (name.length() < 1) {
                showToast("请输入姓名");
            } else if (backData.type == KeHu_Edit_Type.cus_addLinkman) {
                // The add request's id is not stored, unlike the two update requests.
                WebTool.getIntance().KeHu_cus_addLinkman(name, depart, title, phone, cellphone, fax, email, birthday, qq, favorite, remark, speRemark, address, sex, cid, handler);
            } else if (backData.type == KeHu_Edit_Type.cus_edit_linkman) {
                what_cue_edit_linkman = WebTool.getIntance().KeHu_cus_updateLinkman(lid, name, depart, title, phone, fax, email, birthday, sex, qq, favorite, remark, speRemark, address, cellphone, handler);
            } else if (backData.type == KeHu_Edit_Type.cus_edit_percus) {
                // This takes the customer id from the detail result rather than from cusList_info,
                // and sends sex as 1 for 男 and 0 for 女.
                what_cue_edit_linkman = WebTool.getIntance().KeHu_cus_updateCusPerson(backData.data_keHu_cuslinkmanDetail.getResult().getCid(),
                        name, (int) ratingBar.getRating(), phone, cellphone, fax, email, birthday, sex ? 1 : 0, qq, favorite, null, remark, speRemark, address, null, null, handler);
            }
        } catch (Exception e) {
            LogTool.ex(e);
        }

    }

    /**
     * Starts at -999 until an update request replaces it with its request id.
     */
    int what_cue_edit_linkman = -999;
    Data_KeHu_cuslinkmanDetail.Result result_update;
}
