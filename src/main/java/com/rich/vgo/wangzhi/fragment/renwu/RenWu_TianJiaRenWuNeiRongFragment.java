/*
 * Lets the user edit a task's text content, pre-filled from a string passed in the intent.
 * Confirming stores the text in the static neiRong_str and closes the activity, so the caller
 * reads it from there afterwards.
 */
package com.rich.vgo.wangzhi.fragment.renwu;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.rich.vgo.App;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.Common;

public class RenWu_TianJiaRenWuNeiRongFragment extends ParentFragment {
    EditText et_neirong;
    /**
     * A static field shared with the caller; it is empty unless the user pressed confirm.
     */
    public static  String neiRong_str="";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parent=inflater.inflate(R.layout.fragment_tianjia_renwu_neirong, container, false);
        initViews();
        initUiData();
        return parent;
    }

    public void initViews() {
        super.initViews();
        Common.initViews(parent, this, null);
        setTitle("添加任务内容");
        setRigthBtnText("确定");

    }

    public void initUiData() {
        super.initUiData();
        Intent intent=getActivity().getIntent();
        Object o= App.getData(intent);
        if(o!=null){
            et_neirong.setText(o.toString());
        }
        // Reset on open, so backing out without confirming leaves it empty instead of holding an
        // older result.
        neiRong_str="";
    }

    public static Intent getIntent_(String neiRong){
        return App.getIntent(neiRong);
    }

    public void OnClick_my(View v) {
        super.OnClick_my(v);
        if(v.equals(btn_title_right)){
            // Set before finish so the value is ready by the time the caller resumes.
            neiRong_str=et_neirong.getText().toString();
            getActivity().finish();
        }
    }
}
