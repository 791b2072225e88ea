/*
 * Reuses the work-task creation screen to add a subtask under a parent task passed in the intent.
 * After the base setup, it changes the title and button text, hides the level button, shows the
 * parent-task row and fills upTask, the parent title and parentTaskData from the parent task's
 * data.
 */
package com.rich.vgo.wangzhi.fragment.renwu;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rich.vgo.App;
import com.rich.vgo.tool.Common;

/**添加子任务**/
public class RenWu_TianJia_zirenwuFragment extends RenWu_TianJia_GongZuoRenWuFragment {
    RenWu_ZiRenwu_LiebiaoFragment.BackData backData;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews here reads parent, so parent must already be set by the superclass
        // onCreateView.
        super.onCreateView(inflater, container, savedInstanceState);

        initViews();
        return parent;
    }

    public void initViews() {


        // Runs before super.initViews, passing the superclass type together with this instance.
        Common.initViews_ByOtherClass(
                parent, RenWu_TianJia_GongZuoRenWuFragment.class, this, null);
        super.initViews();
        setTitle("添加任务");
        setRigthBtnText("发布");
        btn_renwudengji.setVisibility(View.GONE);
    }

    public void initUiData() {
        super.initUiData();


        // Shown whether or not a parent task was passed; the title text is filled only when one
        // was.
        re_uprenwu.setVisibility(View.VISIBLE);

        Intent intent=getActivity().getIntent();
        Object o= App.getData(intent);

        if(o!=null && o instanceof RenWu_ZiRenwu_LiebiaoFragment.BackData){
            backData=(RenWu_ZiRenwu_LiebiaoFragment.BackData) o;
        }

        if(backData!=null){
            // The parent task's id becomes upTask, and its full data is kept as parentTaskData.
            upTask=backData.innerData.getTaskId();	//上级任务
            tv_up_title.setText(backData.innerData.getTaskName());

            parentTaskData=backData.innerData;
        }
    }
}
