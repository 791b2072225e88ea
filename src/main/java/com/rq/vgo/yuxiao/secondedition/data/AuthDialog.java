/*
 * Builds and immediately shows a dialog for one of four certification actions, chosen by the type
 * constant. The constructor sets the title, the visibility of the name and content views and the
 * confirm label, then wires both buttons. Cancel only dismisses. Confirm passes the content text
 * to BackRun.run and dismisses, but the two request types first require non-empty text.
 */
package com.rq.vgo.yuxiao.secondedition.data;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rich.vgo.R;
import com.rich.vgo.parent.ParentActivity;

public class AuthDialog {
    public static final int DOAUTH=0;//发起认证对话框
    public static final int REFUSEAUTH=1;//拒绝认证对话框
    public static final int DELETEAUTH=2;//解除认证关系对话框
    public static final int DOCIRCLEAUTH=3;//会员圈认证发起对话框

    Dialog dialog;
    TextView tv_title;
    TextView tv_name;
    TextView edt_content;
    Button btn_quxiao;
    Button btn_sure;

    public AuthDialog(Activity activity, final int type, final BackRun backRun){
        dialog=new Dialog(activity, R.style.dialog2);
        dialog.setContentView(R.layout.authdialog);
        tv_title= (TextView) dialog.findViewById(R.id.tv_title);
        tv_name= (TextView) dialog.findViewById(R.id.tv_name);
        edt_content= (TextView) dialog.findViewById(R.id.edt_content);
        btn_quxiao= (Button) dialog.findViewById(R.id.btn_quxiao);
        btn_sure= (Button) dialog.findViewById(R.id.btn_sure);
        // Both request types hide the name line and show the content field; the titles differ by
        // type.
        if(type==DOAUTH||type==DOCIRCLEAUTH){
            tv_title.setText(type==DOAUTH?"发起认证":"发起会员圈认证");
            tv_name.setVisibility(View.GONE);
            edt_content.setVisibility(View.VISIBLE);
        }else if(type==REFUSEAUTH){
            tv_title.setText("拒绝认证");
            tv_name.setVisibility(View.GONE);
            edt_content.setVisibility(View.VISIBLE);
            btn_sure.setText("确定");
        }else if(type==DELETEAUTH){
            tv_title.setText("解除认证");
            tv_name.setText("解除和对方的认证关系");
            btn_sure.setText("确定");
        }
        btn_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s=edt_content.getText().toString();
                // Empty text blocks only DOAUTH and DOCIRCLEAUTH; refuse and delete may pass an
                // empty string.
                if((type==DOAUTH||type==DOCIRCLEAUTH)&&TextUtils.isEmpty(s)){
                    ParentActivity.showToast("请输入信息");
                }else {
                    // With a null backRun, confirm does nothing and the dialog stays open until
                    // cancel is pressed.
                    if(backRun!=null){
                        backRun.run(s);
                        dialog.dismiss();
                    }
                }
            }
        });
        dialog.show();
    }
    public interface BackRun{
        void run(String s);
    }
}
