/*
 * Shows every version of one document in a list. onCreateView inflates the layout, then initViews
 * attaches the adapter, and only after that does initUiData read docId and docName from the
 * hosting activity's intent and request the versions with handler as the callback. The handler
 * passes a successful JsonResult to the adapter together with docName, and only logs a failure.
 * The adapter must exist before the request goes out, because the handler writes straight into it.
 */
package com.rich.vgo.document;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;

/**
 * 用于显示对于某个文档的所有版本的ListView
 */
public class Doc_Item_Detail extends ParentFragment {
    ListView lv_docment_detail;
    Ada_DocDetail_Ver adapter;
    int docId;
    String docName;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        parent = inflater.inflate(R.layout.document_detail_list, container,
                false);
        initViews();
        initUiData();
        return parent;
    }

    @Override
    public void initViews() {
        super.initViews();
        adapter=new Ada_DocDetail_Ver(getActivity());
        lv_docment_detail.setAdapter(adapter);
        setTitle("查看文档");
    }

    @Override
    public void OnClick_my(View v) {
        super.OnClick_my(v);
    }

    @Override
    public void initUiData() {
        super.initUiData();
        // -1 is the fallback when the intent has no "docId". In that case no request is sent and
        // the list stays empty.
        docId=getActivity().getIntent().getIntExtra("docId", -1);
        docName   =getActivity().getIntent().getStringExtra("docName");
        if(docId!=-1)
            WebTool.getIntance().Doc_QueryVersion(docId, handler);
    }
    Handler handler=new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A message with no JsonResult attached is ignored. Status 0 counts as success, and
            // any other status only logs the server message.
            if(msg.obj!=null){
                JsonResult jsonResult=(JsonResult)msg.obj;
                if(jsonResult.getStatus()==0){
                    adapter.setDatas(jsonResult,docName);
                }else{
                    LogTool.p(jsonResult.getMessage());
                }
            }
        };
    };
}
