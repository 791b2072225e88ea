/*
 * Screen that lists a contact's family members and launches the add screen for them. It takes the
 * add screen's BackData from the hosting activity's intent and hands it to a single adapter bound
 * to listView. The add button reuses that same BackData object, attaching a listener that re-runs
 * initUiData after a successful add, so the adapter receives the payload again.
 */
package com.rich.vgo.kehu_new;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rich.vgo.App;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.ui.listview.MyListView;

public class kehu_lianxiren_jiaren_list_Fragment extends ParentFragment {
    MyListView listView;
    Ada_kehu_jiaren_list adapter;
    kehu_lianxiren_jiaren_tianjia_Fragment.BackData backData;

    @Override
    public void initViews() {
        super.initViews();
        Common.initViews(parent, this, onClickListener);
        setTitle("家人");
        setRigthBtnText("添加");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parent = inflater.inflate(R.layout.fragment_kehu_new_lianxiren_list, container, false);
        initViews();
        initUiData();
        return parent;
    }

    @Override
    public void initUiData() {
        super.initUiData();
        Object data = App.getData(getActivity().getIntent());
        if (data != null && data instanceof kehu_lianxiren_jiaren_tianjia_Fragment.BackData) {
            backData = (kehu_lianxiren_jiaren_tianjia_Fragment.BackData) data;
            // The adapter is created once and reused; each later call only passes the payload to
            // it again through setBackData.
            if (adapter == null) adapter = new Ada_kehu_jiaren_list(getActivity(), listView);
            adapter.setBackData(backData);
        }
    }

    @Override
    public void OnClick_my(View v) {
        super.OnClick_my(v);
        if (v.equals(btn_title_right)) {
            go_add_jiaren();
        }
    }

    public void go_add_jiaren() {
        // The listener is set on the shared payload before launch, so the add screen's success
        // reaches this fragment. backData must be non-null here, which holds only if the intent
        // carried the right payload.
        backData.onSaveEndListener = new kehu_lianxiren_jiaren_tianjia_Fragment.BackData.OnSaveEndListener() {
            @Override
            public void onSaveEnd(Activity activity) {
                initUiData();
            }
        };
        ActSkip actSkip = new ActSkip();
        actSkip.go_kehu_lianxiren_jiaren_tianjia_Fragment(getActivity(), App.getIntent(backData));
    }
}
