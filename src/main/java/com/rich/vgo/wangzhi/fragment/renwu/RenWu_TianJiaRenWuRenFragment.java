/*
 * Shows a grouped list of people for a new task. All list setup, including the alphabet index
 * strip, is done by the adapter, which gets both the list view and the strip container.
 */
package com.rich.vgo.wangzhi.fragment.renwu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.wangzhi.adapter.Ada_TianJiaRenWuRen;

public class RenWu_TianJiaRenWuRenFragment  extends ParentFragment{
    ExpandableListView expandableListView;
    Ada_TianJiaRenWuRen adapter;
    ViewGroup liner_zimu;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parent=inflater.inflate(R.layout.fragment_tianjia_renwuren, container, false);
        initViews();
        return parent;
    }

    public void initViews() {
        super.initViews();
        expandableListView=(ExpandableListView) parent.findViewById(R.id.expandableListView1);
        // The adapter is given the list view itself, so it attaches itself; no setAdapter call is
        // needed here.
        adapter=new Ada_TianJiaRenWuRen(getActivity(),expandableListView);

        liner_zimu=(ViewGroup) parent.findViewById(R.id.liner_zimu);
        // Must follow the adapter's creation, since the strip is filled by that adapter.
        adapter.initZiMuView(liner_zimu);
    }
}
