/*
 * Shows one customer's details and lets the current user edit them only if that user is among the
 * customer's maintainers. The detail record, the list entry and a callback arrive as a BackData
 * object read from the host activity's intent. The customer's tags are fetched from the server and
 * drawn as labels in an AdjustGroup. Tapping the right title button sends the edited fields to the
 * server. On success, the values are written back into the shared detail record, the callback runs
 * and the activity closes. Views must be inflated and bound before initUiData runs.
 */
package com.rich.vgo.kehu_new;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.rich.vgo.App;
import com.rich.vgo.Data.Datas;
import com.rich.vgo.R;
import com.rich.vgo.kehu_new.data.CusList_Info;
import com.rich.vgo.kehu_new.data.Data_KeHu_cusComDetail;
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

public class kehu_edit_qiyekehu_Fragment extends ParentFragment {
    TextView tv_kehu_edit;

    /**
     * Travels through App.putData/App.getData. The detail record is edited in place on a
     * successful save, and r runs when leaving so the caller can refresh from it.
     */
    public static class BackData {
        Data_KeHu_cusComDetail data_keHu_cusComDetail;
        CusList_Info cusList_info;
        Runnable r;
    }

    TextView com_tv;
    RatingBar ratingBar;
    EditText et_remark, et_phone, et_fax, et_site, et_email, et_address, et_summary;
    AdjustGroup edit_tags;

    @Override
    public void initViews() {
        super.initViews();
        // Binds this fragment's view fields from the inflated layout, so parent must already be
        // inflated, as onCreateView ensures.
        Common.initViews(parent, kehu_edit_qiyekehu_Fragment.this, null);
        setTitle("编辑客户");
        // On back press, the caller's callback runs if one was supplied, and the listener always
        // returns false.
        addOnBackPressedListener(new OnBackPressedListener() {
            @Override
            public boolean backPressed() {
                if (backData != null && backData.r != null)
                    backData.r.run();
                return false;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        parent = inflater.inflate(R.layout.fragment_kehu_new_edit_qiye,
                container, false);
        initViews();
        initUiData();

        return parent;
    }

    BackData backData;
    boolean isEnable = false;

    @Override
    public void initUiData() {
        super.initUiData();
        // If the intent carries no BackData, nothing below runs, and every field keeps its layout
        // defaults.
        Object o = App.getData(getActivity().getIntent());
        if (o != null && o instanceof BackData) {
            backData = (BackData) o;
            // checkEnable runs before setTag, so isEnable is already settled when the asynchronous
            // tag reply decides whether to show the placeholder tag.
            checkEnable();
            setTag();
            setDataToView();
        }
    }

    /**
     * Compares the logged-in user id with each maintainer's id and stops at the first match. For
     * example, user 42 with maintainers 7 and 42 matches on the second entry. Only a match changes
     * the right button's text. Every input, the rating bar and the tag group are then enabled or
     * disabled together.
     */
    public void checkEnable() {
        isEnable = false;
        // only users listed as maintainers of this customer may edit it
        for (Data_KeHu_cusComDetail.uphold up :
                backData.data_keHu_cusComDetail.getResult().getUphold()) {
            if (Datas.getUserinfo().getUserId() == up.getUserId()) {
                isEnable = true;
                setRigthBtnText("保存");
                break;
            }
        }
        ratingBar.setEnabled(isEnable);

        et_remark.setEnabled(isEnable);
        et_phone.setEnabled(isEnable);
        et_fax.setEnabled(isEnable);
        et_site.setEnabled(isEnable);
        et_email.setEnabled(isEnable);
        et_address.setEnabled(isEnable);
        et_summary.setEnabled(isEnable);

        edit_tags.setEnabled(isEnable);
    }

    private void setTag() {
        // Keeps the request id returned by WebTool so the handler can drop replies to older tag
        // requests.
        query = WebTool.getIntance().KeHu_querySingleKehuTag(backData.cusList_info.getCid(), "clientE", handlerTag);
    }

    ArrayList<KeHuCusTag> tempTags;

    /**
     * Fills datas from the reply's result list, then turns each server tag into a parent KeHuTag
     * holding one child. The child is built from that tag's selected map and marked as chosen.
     * Each child's name is shown as a non-clickable label, and the parents are appended to tags,
     * which the handler has just replaced.
     */
    private void InitTagDatas(JsonResult jsonResult, ArrayList<KeHuCusTag> datas) {
        edit_tags.removeAllViews();
        Common.initFieldByHashMaps(datas, KeHuCusTag.class, jsonResult
                .getResultArraylist());
        for (KeHuCusTag keHuCusTag : datas) {
            KeHuTag kid = new KeHuTag();
            KeHuTag tag = new KeHuTag();
            tag.kids = new ArrayList<>();
            tag.id = keHuCusTag.tagId;
            tag.tagName = keHuCusTag.tagName;
            tags.add(tag);

            Common.initFieldByHashMap(kid, keHuCusTag.selected);
            kid.isChoosed = true;
            tag.kids.add(kid);

            TextView v = new TextView(getActivity());
            v.setBackgroundResource(R.drawable.tag_bg_selector);
            v.setText(tag.kids.get(0).tagName);
            v.setClickable(false);
            edit_tags.addView(v);
        }
        // With no tags and editing allowed, a placeholder entry with id 0 and its label is added,
        // so the tag group still shows something to tap.
        if (tags.size() == 0 && isEnable) {
            KeHuTag tag = new KeHuTag();
            tag.kids = new ArrayList<>();
            tag.id = 0;
            tag.tagName = "添加标签";
            tags.add(tag);

            TextView v = new TextView(getActivity());
            v.setBackgroundResource(R.drawable.tag_bg_selector);
            v.setText(tag.tagName);
            v.setClickable(false);
            edit_tags.addView(v);
        }
    }

    int query;
    ArrayList<KeHuTag> tags;
    /**
     * Renders tags only when the message carries a result, its what matches the latest query id,
     * and the status is 0.
     */
    Handler handlerTag = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.obj != null) {
                JsonResult result = (JsonResult) msg.obj;
                if (query == msg.what && result.getStatus() == 0) {
                    // Fresh lists on each reply mean that reloading after the tag editor returns
                    // replaces the labels instead of appending to the old ones.
                    tempTags = new ArrayList<>();
                    tags = new ArrayList<>();
                    InitTagDatas(result, tempTags);
                }
            }
        }
    };

    public void setDataToView() {
        if (backData == null || backData.data_keHu_cusComDetail == null)
            return;
        Data_KeHu_cusComDetail.Result result = backData.data_keHu_cusComDetail.getResult();

        com_tv.setText(result.getCusName());
        ratingBar.setRating(result.getCusLvl());
        et_remark.setText(result.getRemark());
        et_phone.setText(result.getPhone());
        et_fax.setText(result.getFax());
        et_site.setText(result.getSite());
        et_email.setText(result.getEmail());
        et_address.setText(result.getAddress());
        et_summary.setText(result.getSummary());

        // Any customer type other than 1 gets a different caption on tv_kehu_edit.
        if (backData.cusList_info.cusType.value != 1) {
            tv_kehu_edit.setText("服务内容");
        }
    }

    @Override
    public void OnClick_my(View v) {
        super.OnClick_my(v);
        // Clicks are told apart by view identity: save, open the tag editor, or run the caller's
        // callback on the left title button.
        if (v.equals(btn_title_right))
            updateCusCom();
        else if (v.equals(edit_tags))
            editTag();
        else if (v.equals(btn_title_left)) {
            if (backData != null && backData.r != null) {
                backData.r.run();
            }
        }
    }

    /**
     * Hands the tag editor the customer id, the target type "clientE" and the current tag list.
     * When the editor returns, tags are fetched again from the server instead of using the list it
     * passes back.
     */
    private void editTag() {
        Kehu_tag_fragment.Data data = new Kehu_tag_fragment.Data();
        data.targetId = backData.cusList_info.getCid();
        data.targetType = "clientE";

        data.list = tags;
        data.onBackListner = new Kehu_tag_fragment.OnBackListner() {
            @Override
            public void onback(ArrayList<KeHuTag> tags) {
                setTag();
            }
        };
        Intent intent = new Intent();
        App.putData(intent, data);
        new ActSkip().goFragment(getActivity(), intent, new Kehu_tag_fragment());
    }

    public void updateCusCom() {
        try {
            Data_KeHu_cusComDetail.Result result = backData.data_keHu_cusComDetail.getResult();
            int cid = backData.cusList_info.getCid();
            String cusName = result.getCusName();
            // The float rating is truncated, so 3.5 stars is sent as 3.
            int cusLvl = (int) ratingBar.getRating();
            String phone = et_phone.getText().toString();
            String fax = et_fax.getText().toString();
            String email = et_email.getText().toString();
            String site = et_site.getText().toString();
            String summary = et_summary.getText().toString();
            String remark = et_remark.getText().toString();
            String address = et_address.getText().toString();

            // Both user lists are passed as null to either update call.
            ArrayList<Integer> reportUser = null;
            ArrayList<Integer> upholdUser = null;

            showWaitDialog(0);
            // Type 3 uses the service update call and type 1 the company update call. Any other
            // type sends no request.
            switch (backData.cusList_info.cusType.value) {
                case 3:
                    WebTool.getIntance().KeHu_updateCusService(cid, cusName, cusLvl, phone, fax, email, site, summary
                            , remark, address, upholdUser, reportUser, updateCusCom_handler);
                    break;
                case 1:
                    WebTool.getIntance().KeHu_updateCusCom(cid, cusName, cusLvl, phone, fax, email, site, summary
                            , remark, address, upholdUser, reportUser, updateCusCom_handler);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            LogTool.ex(e);
        }
    }

    /**
     * The reply body is parsed as a ParentData, and its message is shown whatever the status.
     */
    Handler updateCusCom_handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            try {
                hideWaitIngDialog();
                ParentData pd = Common.initObjWithJsonStr(msg.obj.toString(),
                        ParentData.class);
                showToast(pd.getMessage());
                // Only on status 0 are the edited values copied into the shared record the caller
                // holds. The customer name is left as it was because this screen does not edit it.
                if (pd.getStatus() == 0) {
                    Data_KeHu_cusComDetail.Result r =
                            backData.data_keHu_cusComDetail.getResult();
                    r.setCusLvl((int) ratingBar.getRating());
                    r.setPhone(et_phone.getText().toString());
                    r.setPhone(et_phone.getText().toString());
                    r.setFax(et_fax.getText().toString());
                    r.setEmail(et_email.getText().toString());
                    r.setSite(et_site.getText().toString());
                    r.setSummary(et_summary.getText().toString());
                    r.setRemark(et_remark.getText().toString());
                    r.setAddress(et_address.getText().toString());

                    // Lets the caller refresh from the updated record before the host activity is
                    // closed.
                    backData.r.run();
                    getActivity().finish();
                }
            } catch (Exception e) {
                LogTool.ex(e);
            }
        }
    };


}
