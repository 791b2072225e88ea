/*
 * Fills a ListView with one row per task: name, priority label, owner, start and end times, owner
 * avatar, a red dot for unread discussion pushes, and a status badge. setData replaces the list
 * for the first page and appends unseen items for later pages. Every notifyDataSetChanged first
 * counts the stored discussion pushes per task id and writes those counts onto the items before
 * redrawing. Tapping a row opens the task detail screen with that task and the current query
 * state. setDataByLogAct switches to a log layout, where a row shows a section heading whenever
 * the task type changes from the row above.
 */
package com.rich.vgo.wangzhi.adapter.Renwu;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rich.vgo.Data.renwu.Data_RenWu_list_Info;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentListAdapter;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.tool.tuisong.TuiSongDatatore;
import com.rich.vgo.tool.tuisong.TuiSongMsgType;
import com.rich.vgo.wangzhi.fragment.renwu.RenWu_XiangQingFragment;

import java.util.HashMap;
import java.util.List;

public class Ada_renwu_quanbu extends ParentListAdapter {
    Activity activity;
    ListView listView;
    /**
     * Starts as an empty info object, so getCount and getItem can run before any data arrives.
     */
    Data_RenWu_list_Info data_renWu_list_info = new Data_RenWu_list_Info();
    int color_date_normal = 0;
    int color_date_error = 0;
    boolean showTitle = false;//是否显示标题

    /**
     * Holds the query state of the current list. It decides the status badge and is passed to the
     * detail screen.
     */
    WebTool.QueryTypeAndState state;

    HashMap<Object, View> views = new HashMap<Object, View>();

    public Ada_renwu_quanbu(Activity activity, ListView listView, WebTool.QueryTypeAndState state) {
        super(activity);

        // Fields are set, colors loaded and the adapter attached only when both arguments are
        // present. initView and the row click use activity, so callers need to pass a non-null
        // activity.
        if (listView != null && activity != null) {
            this.listView = listView;
            this.activity = activity;
            color_date_normal = activity.getResources().getColor(R.color.renwu_list_item_date_tv_normal);
            color_date_error = activity.getResources().getColor(R.color.renwu_list_item_date_tv_error);

            listView.setAdapter(this);
        }

        this.state = state;
    }


    public void setData(int pageNum, JsonResult obj, WebTool.QueryTypeAndState state) {
        try {
            this.state = state;
            // Page numbers below 2 replace the whole list. Pages 2 and up only append items not
            // already present. Example: if page 2 repeats a task from page 1, that task is
            // skipped.
            if (pageNum < 2) {

                data_renWu_list_info.initWithJsonResult(obj);
                notifyDataSetChanged();
            } else {
                Data_RenWu_list_Info temListinfo = new Data_RenWu_list_Info();
                temListinfo.initWithJsonResult(obj);
                for (Data_RenWu_list_Info.InnerData innerData : temListinfo.innerDatas) {
                    // contains relies on InnerData's equals, so what counts as a duplicate is
                    // decided there.
                    if (data_renWu_list_info.innerDatas.contains(innerData) == false) {
                        data_renWu_list_info.innerDatas.add(innerData);
                    }
                }
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            LogTool.ex(e);
        }

    }

    @Override
    public void notifyDataSetChanged() {
        //兼容推送
        HashMap<Integer, Integer> taolunMap = new HashMap<Integer, Integer>();
        {

            List<String> taoluns = TuiSongDatatore.getIntentce().getMsgContentList(TuiSongMsgType.renwutaolun);
            if (taoluns != null) {
                for (String string : taoluns) {
                    if (string != null && string.length() > 0) {
                        // Each stored push is JSON carrying a taskId, and the pushes are tallied
                        // per task. Example: three messages for task 12 produce taolunMap {12=3}.
                        int taskId = JSON.parseObject(string).getIntValue("taskId");
                        Integer count = taolunMap.get(taskId);
                        if (count != null) {
                            taolunMap.put(taskId, count + 1);
                        } else {
                            taolunMap.put(taskId, 1);
                        }
                    }
                }
            }

            for (Data_RenWu_list_Info.InnerData innerData : data_renWu_list_info.innerDatas) {
                Integer count = taolunMap.get(innerData.getTaskId());
                // Tasks with no stored push keep their current count, because this loop never
                // resets counts to zero.
                if (count != null) {
                    innerData.setCount_taolun(count);
                }
            }
        }

        super.notifyDataSetChanged();
    }

    /**
     * 通过日志Act设置的数据
     *
     * @param temListinfo
     */
    public void setDataByLogAct(Data_RenWu_list_Info temListinfo) {
        // Replaces the data but does not redraw. The caller must call notifyDataSetChanged
        // afterwards.
        this.data_renWu_list_info = temListinfo;
        showTitle = true;
    }

    @Override
    public int getCount() {
        return data_renWu_list_info.innerDatas.size();
    }

    @Override
    public ParentListAdapter.ParentListData getItem(int position) {
        // An out-of-range position returns an empty InnerData instead of throwing. The log heading
        // check depends on this when it asks for position -1 at the first row.
        return position >= 0 && position <= data_renWu_list_info.innerDatas.size() - 1 ? data_renWu_list_info.innerDatas.get(position) : new Data_RenWu_list_Info.InnerData();
    }


    @Override
    public long getItemId(int position) {
        return 0;
    }

    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The task is read from the row's tag, which Holder.initData rebinds on every bind.
            // The click therefore opens whichever task the row shows now.
            Object o = v.getTag(R.id.tag_data_innerdata1);
            if (o != null && o instanceof Data_RenWu_list_Info.InnerData) {
                RenWu_XiangQingFragment.BackData backData = new RenWu_XiangQingFragment.BackData();
                backData.innerData = (Data_RenWu_list_Info.InnerData) o;
                backData.state = state;
                new ActSkip().go_RenWuXiangQingAct(activity, RenWu_XiangQingFragment.getIntent_(backData));
            }

        }
    };

    @Override
    public View initView(int position) {
        final Holder holder = new Holder();
        View mView = activity.getLayoutInflater().inflate(R.layout.item_log_renwu, null);
        Common.initViews(mView, holder, null);
        mView.setTag(holder);

        mView.setClickable(true);
        // Details open on each ACTION_UP that reaches this row. Returning false leaves the event
        // to the view's normal handling.
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    onClickListener.onClick(v);
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                }
                return false;
            }
        });

        return mView;
    }


    @Override
    public void initViewData(int position, View convertView) {
        try {
            // Rows are built by initView, so the tag is the Holder created there. Any failure
            // while binding is logged.
            Holder holder = (Holder) convertView.getTag();
            holder.initData(position, convertView);
        } catch (Exception e) {
            LogTool.ex(e);
        }
    }

    class Holder {
        ImageView img;
        TextView tv_list_title;//标题
        TextView tv_date;//时间
        TextView tv_renwumingcheng;//任务名称
        TextView tv_renwudengjishuoming;//任务登记说明
        ImageView img_new;//新消息
        TextView tv_beizhu;//子任务
        TextView tv_fuzeren;
        TextView tv_time_begin;
        TextView tv_time_end;
        TextView tv_state;//状态

        int position;
        Data_RenWu_list_Info.InnerData innerData;
        private boolean needInitData;

        public void initData(final int position, final View convertView) {
            innerData = (Data_RenWu_list_Info.InnerData) getItem(position);//重新获取
            // Binds the current task to the row for onClickListener. Reused rows get rebound here.
            convertView.setTag(R.id.tag_data_innerdata1, innerData);//数据绑定

            //有信息在列表中显示红色reddot
            if (innerData.getCount_taolun() > 0) {
                img_new.setVisibility(View.VISIBLE);
            } else {
                img_new.setVisibility(View.GONE);
            }

            if (innerData.isOpen()) {
                // Tasks shared for outside collaboration get a colored prefix, rendered through
                // Html.
                tv_renwumingcheng.setText(Html.fromHtml("<font color=#ff4401>[对外协作]</font>" + innerData.getTaskName()));
            } else {
                tv_renwumingcheng.setText(innerData.getTaskName());
            }
            // Levels 1 to 4 each get a label text. Any other level sets no text.
            switch (innerData.getTaskLvl()) {
                case 1:
                    tv_renwudengjishuoming.setText("一般");
                    break;
                case 2:
                    tv_renwudengjishuoming.setText("重要");
                    break;
                case 3:
                    tv_renwudengjishuoming.setText("紧急");
                    break;
                case 4:
                    tv_renwudengjishuoming.setText("紧急任务");
                    break;

                default:
                    break;
            }
            tv_fuzeren.setText(innerData.getAdminName());
            tv_time_begin.setText(Common.Time_shortToString(innerData.getStartTime()));
            tv_time_end.setText(Common.Time_shortToString(innerData.getEndTime()));
            loadImage(innerData.getAdminHead_m(), img);

            /**
             * 颜色设置
             */
            ColorStateList c = activity.getResources().getColorStateList(R.drawable.color_renwu_item_title_tv);
            tv_renwumingcheng.setTextColor(c);

            // A task with an upTask above 0 is a subtask. It shows a marker and switches the title
            // to a different color list.
            if (innerData.getUpTask() > 0) {
                tv_beizhu.setVisibility(View.VISIBLE);
                tv_beizhu.setText("(子任务)");
                c = activity.getResources().getColorStateList(R.drawable.color_renwu_item_tv_beizhu);
                tv_renwumingcheng.setTextColor(c);

            } else {
                tv_beizhu.setVisibility(View.GONE);
            }


            /**
             * 待处理与进行中要加变化
             */
            if (innerData.getState() > 0) {
                if (state != WebTool.QueryTypeAndState.state_wancheng) {//已完成按原状态
                    setState(tv_state, innerData.getState_bySerachServer());
                } else {
                    setState(tv_state, state);
                }
            } else {
                setState(tv_state, state);
            }


            if (showTitle) {//日志
                // For the first row, getItem(-1) returns an empty item, so the first row is
                // compared against that item's default type.
                Data_RenWu_list_Info.InnerData innerDataBefore = (Data_RenWu_list_Info.InnerData) getItem(position - 1);
                if (innerData.getType() == innerDataBefore.getType()) {
                    tv_list_title.setVisibility(View.GONE);
                } else {
                    tv_list_title.setVisibility(View.VISIBLE);
                    tv_list_title.setText(innerData.getType_str());
                }
            }

            long time = innerData.getShowDate();
            // The date is shown as the raw number from getShowDate, without formatting.
            tv_date.setText(time + "");

        }


        public void setNeedInitData(boolean needInitData) {
            this.needInitData = needInitData;
        }

        public boolean isNeedInitData() {
            return needInitData;
        }
    }

    /**
     * States are compared by value. state_weizhi hides the badge but keeps its space, and the text
     * is always the state's toString.
     */
    public static void setState(TextView tv, WebTool.QueryTypeAndState state) {
        tv.setVisibility(View.VISIBLE);
        if (state.value == WebTool.QueryTypeAndState.state_jinxingzhong.value) {
            tv.setBackgroundResource(R.drawable.renwu_list_item_zhuangtai_jingxingzhong);
        } else if (state.value == WebTool.QueryTypeAndState.state_weichuli.value) {
            tv.setBackgroundResource(R.drawable.renwu_list_item_zhuangtai);
        } else if (state.value == WebTool.QueryTypeAndState.state_wancheng.value) {
            tv.setBackgroundResource(R.drawable.renwu_list_item_zhuangtai_yiwancheng);
        } else if (state.value == WebTool.QueryTypeAndState.state_weizhi.value) {
            tv.setVisibility(View.INVISIBLE);
        }
        tv.setText(state.toString());
    }


}
