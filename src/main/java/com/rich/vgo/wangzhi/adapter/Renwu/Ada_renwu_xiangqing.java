/*
 * Pages a single fragment, the task information view, and wires it to the parent fragment. Any
 * data refresh on this adapter is passed on to that fragment.
 */
package com.rich.vgo.wangzhi.adapter.Renwu;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.wangzhi.fragment.renwu.RenWu_XiangQing_XinxiFragment;

public class Ada_renwu_xiangqing extends FragmentPagerAdapter {
    ParentFragment parentFragment;
    ParentFragment currFragment;
    Activity activity;

    public Ada_renwu_xiangqing(FragmentManager fm, ParentFragment fragment) {
        super(fm);
        parentFragment = fragment;
        // Reads the activity once, at construction. getActivity returns null until the parent
        // fragment is attached.
        activity = parentFragment.getActivity();
    }

    @Override
    public Fragment getItem(int i) {

         // Every call builds a new fragment and records it as currFragment, which is the one
         // notifyDataSetChanged refreshes.
         currFragment  = (ParentFragment) Fragment.instantiate(activity,  RenWu_XiangQing_XinxiFragment.class.getName(), null);
         ((RenWu_XiangQing_XinxiFragment)currFragment).setParent(parentFragment);

        return currFragment;
    }

    @Override
    public int getCount() {
        return 1;
    }



    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

        if (currFragment != null) {
            // After the pager updates, the current page also reloads its own data through
            // refreshData.
            currFragment.refreshData();
        }
    }
}
