/*
 * Pull-to-refresh list adapter for activity entries, one row per ActivityFind. Each row shows the
 * company, the title, the time part of the creation time, the start and end times, an unread badge
 * and the company logo. getView reuses recycled rows through a Holder stored in the row's tag, and
 * Holder.init fills every widget from the item at that position.
 */
package com.rich.vgo.lc.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rich.vgo.Data.ActivityFind;
import com.rich.vgo.Data.Type;
import com.rich.vgo.R;
import com.rich.vgo.tool.Common;
import com.rq.vgo.yuxiao.view.PTRAdapter;
import com.rq.vgo.yuxiao.view.RoundImageView;

import java.text.DecimalFormat;
import java.util.List;

@SuppressWarnings("rawtypes")
public class Ada_huodong_main_flow extends PTRAdapter {
    /**
     * setDatas and addDatas only forward to PTRAdapter without changing the list.
     */
    @Override
    public void setDatas(List list)
    {
        super.setDatas(list);
    }
    @Override
    public void addDatas(List list)
    {
        super.addDatas(list);
    }
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent)
    {
    	Holder holder = null;
        // A layout is inflated only when there is no recycled row. Otherwise the Holder saved in
        // the tag is reused, so its fields always point at the widgets of this row.
        if (convertView == null)
        {
         convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.huodong_list_adpter, null);
         holder = new Holder();

         // 初始化控件
         Common.initViews(convertView, holder, null);
         // 给控件打标记位
         convertView.setTag(holder);
        } else
        {
         holder = (Holder) convertView.getTag();
        }
        holder.init((ActivityFind) getItem(position), position);



        return convertView;
    }

    static class Holder
    {
        TextView item_huodong_commpany;
        TextView item_huodong_name;
        TextView item_huodong_time;
        TextView item_huodong_startTiem;
        TextView item_huodong_numbers;
        TextView item_huodong_endTime;
        RoundImageView item_huodong_head;
        public void init(ActivityFind info,final int pos)
        {
            // A null item leaves the row exactly as its previous binding left it.
            if (info == null)
                return;
            item_huodong_commpany.setText(info.comName);
            item_huodong_name.setText(info.activityTitle);
            // Splits the formatted creation time on spaces and shows the second token, which needs
            // at least one space in the string.
            item_huodong_time.setText(Common.Time_ToString(info.createTime).split(" ")[1]);
            item_huodong_startTiem.setText("开始时间："+Common.Time_shortToString(info.startTime));
            item_huodong_endTime.setText("结束时间："+Common.Time_shortToString(info.endTime));
            // DecimalFormat("0") rounds the numeric unread count to a whole-number string before
            // parsing, using half-even rounding. For example, 3.0 becomes 3 and 2.5 becomes 2.
            DecimalFormat df = new DecimalFormat("0");
            int numbers = Integer.parseInt(df.format(info.notReadNum));
            // The badge is hidden at 0 and shows "99+" at 99 or more, so 150 shows "99+". Any
            // other value, including a negative one, is shown as the number itself.
            if(numbers==0){
            	item_huodong_numbers.setVisibility(View.GONE);
            }else if(numbers>=99){
            	item_huodong_numbers.setVisibility(View.VISIBLE);
            	item_huodong_numbers.setText("99+");
            }else{
            	item_huodong_numbers.setVisibility(View.VISIBLE);
            	item_huodong_numbers.setText(numbers+"");
            }
            
            // The logo loads through the shared image loader with the user display options and
            // listener.
            ImageLoader.getInstance().displayImage(Common.displayPicUrl(info.comLogo, Type.touxiang_zhong), item_huodong_head, Common.userOption, Common.imageUserListener);



        }
    }
}
