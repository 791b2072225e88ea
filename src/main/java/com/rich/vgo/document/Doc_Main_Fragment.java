/*
 * Document screen whose one list shows either departments or documents through a single adapter.
 * initUiData looks for "departId" in the intent. Without it (-1), the screen requests the
 * department list. With it, the screen shows a back button, uses "departName" as the title and
 * requests that department's documents. WebTool returns a request id for each call, which is kept
 * in querydepart or queryDoc so the shared handler can tell replies apart by msg.what. onResume
 * calls initUiData again, so the data is fetched again each time the fragment resumes, on top of
 * the call made in onCreateView.
 */
package com.rich.vgo.document;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.WebTool;

import java.util.ArrayList;

/**
 * 文档界面 ，显示公司文档和个人
 */
public class Doc_Main_Fragment extends ParentFragment {
    ListView lv_doc;
    Ada_Doc_List adapter;
    Button btn_doc_com;
    Button btn_doc_personel;
    int queryDoc ;
    int querydepart;
    int departId;
    /**
     * Holds the two tab buttons, added in initViews. setBtnBg walks this list to highlight one
     * button and reset the others.
     */
    ArrayList<Button> btnGroup = new ArrayList<Button>();
    enum DocType {
        Doc_COM((byte) 1), Doc_PERSONEL((byte) 5);
        private final byte type;

        private DocType(byte type) {
            this.type = type;
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        parent = inflater.inflate(R.layout.activity_doc, container, false);
        initViews();
        initUiData();
        return parent;
    }

    @Override
    public void initViews() {
        super.initViews();
        adapter = new Ada_Doc_List(getActivity());
        lv_doc.setAdapter(adapter);
        setTitle("文档");
        btnGroup.add(btn_doc_com);
        btnGroup.add(btn_doc_personel);
    }

    @Override
    public void onResume() {
        super.onResume();
        initUiData();
    }
    @Override
    public void OnClick_my(View v) {
        super.OnClick_my(v);
        switch (v.getId()) {
        case  R.id.btn_doc_com:
            getDepartList();
            break;
        case R.id.btn_doc_personel:
            GetDocWithType(-1);
            break;
        default:
            break;
        }
    }

    /**
     * Requests documents for id, page 1 with up to 1000 rows. The personal button passes -1. At
     * top level (departId < 0) the personal tab is highlighted. Inside a department, both tabs are
     * hidden because the title already names the department.
     */
    private void GetDocWithType(int id) {
        if( departId < 0) 
            setBtnBg(btn_doc_personel);
        else { //  在选中部门之后，要隐藏按钮，显示部门名
            btn_doc_com.setVisibility(View.GONE);
            btn_doc_personel.setVisibility(View.GONE);
        }
        queryDoc= WebTool.getIntance().Doc_QueryDoc(1, 1000, id, handler);
    }
    /**
     * Gives the chosen button the bg_doc_btn background with white text, and gives every other
     * button in btnGroup a white background with gray text.
     */
    public void setBtnBg(Button button) {
        for (int i = 0; i < btnGroup.size(); i++) {
            button.setBackgroundResource(R.color.bg_doc_btn);
            button.setTextColor(Color.WHITE);
            if (!button.equals(btnGroup.get(i))) {
                btnGroup.get(i).setBackgroundResource(R.color.white);
                btnGroup.get(i).setTextColor(
                        getActivity().getResources().getColor(R.color.gray));
            }
        }
    }
    @Override
    public void initUiData() {
        super.initUiData();
        departId=getActivity().getIntent().getIntExtra("departId", -1);
        // A negative departId means no department was passed in, so the screen opens on the
        // company tab with the department list.
        if(departId<0){
            getDepartList();
        }else{
            setLeftBtn_fanhui();
            setTitle(getActivity().getIntent().getStringExtra("departName"));
            GetDocWithType(departId);
        }
    }

    public void getDepartList() {
        querydepart = WebTool.getIntance().department_queryDepart(handler);
        setBtnBg(btn_doc_com);
    }

    /**
     * Same request as GetDocWithType(-1), but with a page size of 10 instead of 1000.
     */
    public void getMyPersonelDoc(){
        queryDoc= WebTool.getIntance().Doc_QueryDoc(1, 10, -1, handler); 
    }

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.obj!=null){
                // Replies are matched against the stored request ids, and anything that matches
                // neither is dropped. Document replies are applied only when their status is 0,
                // while department replies are applied whatever their status.
                if (msg.what == queryDoc) {
                    JsonResult jsonResult=(JsonResult)msg.obj;
                    if(jsonResult.getStatus()==0)
                        adapter.setDatas(jsonResult,Ada_Doc_List.PERSONEL);
                }else if(querydepart==msg.what){
                    JsonResult jsonResult=(JsonResult)msg.obj;
                    adapter.setDatas(jsonResult,Ada_Doc_List.COM);
                }
            }
        };
    };
}
