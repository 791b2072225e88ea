/*
 * Hosts a two-page ViewPager for creating a task, with two header buttons that act as tabs.
 * Clicking a button moves the pager to its page, and swiping the pager recolours the buttons so
 * the current page's button is blue and the other is black. Page indices come from the adapter's
 * I_gongsi and I_geren fields.
 */
package com.rich.vgo.wangzhi.fragment.renwu;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.wangzhi.adapter.Ada_TianJiaRenWuPager;

/**新建任务***/
@Deprecated
public class RenWu_TianJiaRenWuFragment extends ParentFragment {
    Ada_TianJiaRenWuPager adapter;
    ViewPager viewPager;
    Button btn_gongsi;
    Button btn_geren;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parent=inflater.inflate(R.layout.fragment_tianjia_renwu_content, container, false);
        initViews();
        initListener();
        return parent;
    }

    public void initViews() {
        super.initViews();
        btn_gongsi=(Button) parent.findViewById(R.id.btn_gongsi);
        btn_geren=(Button) parent.findViewById(R.id.btn_geren);

        // Uses the child fragment manager because the pages are fragments nested inside this one.
        adapter=new Ada_TianJiaRenWuPager(getActivity(), getChildFragmentManager());
        viewPager=(ViewPager) parent.findViewById(R.id.viewPager);
        viewPager.setAdapter(adapter);
    }


    public void initListener() {
        super.initListener();
        btn_gongsi.setOnClickListener(onClickListener);
        btn_geren.setOnClickListener(onClickListener);
        // The first page starts selected, so its button is blue before any page change fires.
        btn_gongsi.setTextColor(Color.BLUE);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                // Indices other than the adapter's two constants leave the colours unchanged.
                if(arg0==adapter.I_gongsi){
                    btn_gongsi.setTextColor(Color.BLUE);
                    btn_geren.setTextColor(Color.BLACK);
                }else if(arg0==adapter.I_geren){
                    btn_geren.setTextColor(Color.BLUE);
                    btn_gongsi.setTextColor(Color.BLACK);
                }
            }
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    public void OnClick_my(View v) {
        super.OnClick_my(v);
        // The pager change then fires onPageSelected, which updates the colours, so nothing is
        // recoloured here.
        if(v.equals(btn_gongsi)){
            viewPager.setCurrentItem(adapter.I_gongsi);
        }else if(v.equals(btn_geren)){
            viewPager.setCurrentItem(adapter.I_geren);
        }
    }

}
