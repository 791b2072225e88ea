/*
 * Form that adds one family member to a person identified by BackData.pid, the id sent first to
 * KeHu_addFamily. initUiData takes the payload from the hosting activity's intent. save() reads
 * the five text fields, rejects an empty name and sends KeHu_addFamily together with the integer
 * code of the payload's JiaRen_Type. When the reply has status 0, the handler calls the payload's
 * listener with this activity and then finishes it. Replies that fail to parse are logged, and the
 * screen stays open. On every reply, the server's message is shown as a toast.
 */
package com.rich.vgo.kehu_new;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rich.vgo.App;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentData;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;

public class kehu_lianxiren_jiaren_tianjia_Fragment extends ParentFragment {
    /**
     * These views are only read as text in save(); tv_birthday gets a date picker in initViews.
     */
    TextView et_name, et_relation, tv_birthday, et_favorite, et_phone;

    BackData backData;

    @Override
    public void initViews() {
        super.initViews();
        Common.initViews(parent, this, onClickListener);
        setTitle("添加家人");
        setRigthBtnText("添加");
        Common.initDialogChooseDate(tv_birthday, getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parent = inflater.inflate(R.layout.fragment_kehu_new_lianxiren_jiaren_tianjia, container, false);
        initViews();
        initUiData();
        return parent;
    }

    @Override
    public void initUiData() {
        super.initUiData();
        Object data = App.getData(getActivity().getIntent());
        // save() relies on backData; if the intent carries no BackData, building the request fails
        // when reading pid.
        if (data != null && data instanceof BackData) {
            backData = (BackData) data;
        }
    }

    @Override
    public void OnClick_my(View v) {
        super.OnClick_my(v);
        if (v.equals(btn_title_right)) {
            save();
        }
    }

    public void save() {
        final String name = et_name.getText().toString();
        String relation = et_relation.getText().toString();
        String birthday = tv_birthday.getText().toString();
        String favorite = et_favorite.getText().toString();
        String phone = et_phone.getText().toString();
        // An empty name only shows a prompt, and no request is sent.
        if (name.length() < 1) {
            showToast("请输入姓名");
        } else {
            Handler handler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    try {
                        ParentData data = Common.initObjWithJsonStr(msg.obj.toString(), ParentData.class);
                        showToast(data.getMessage());
                        // Only status 0 counts as success; for any other status the message is
                        // shown and the form stays open for correction.
                        if (data.getStatus() == 0) {
                            if (backData.onSaveEndListener != null)
                                backData.onSaveEndListener.onSaveEnd(getActivity());

                            getActivity().finish();
                        }

                    } catch (Exception e) {
                        LogTool.ex(e);
                    }

                }
            };
            // jiaRen_type must be set by the caller; its value sends 1 for jiaren_lianxiren and 2
            // for jiaren_gedankehu.
            WebTool.getIntance().KeHu_addFamily(backData.pid, name, relation, birthday, favorite, phone, backData.jiaRen_type.value, handler);
        }
    }


    public static class BackData {

        /**
         * Each constant carries the integer code sent to the server as the family type.
         */
        public enum JiaRen_Type {
            jiaren_lianxiren(1), jiaren_gedankehu(2);

            /**
             * The -999 initializer is always replaced by the constructor argument for each
             * constant.
             */
            int value = -999;

            JiaRen_Type(int v) {
                value = v;
            }
        }

        public interface OnSaveEndListener {
            void onSaveEnd(Activity activity);// 修改成功后
        }

        public JiaRen_Type jiaRen_type;

        /**
         * Package-private, so only classes in this package, such as the family list screen, can
         * attach the success callback.
         */
        OnSaveEndListener onSaveEndListener;

        public int pid;
    }
}
