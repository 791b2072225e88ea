/*
 * Lists daily attendance records, one row per SignFindInfo.dataList, with the date plus a sign-in
 * line and a sign-out line. Each line picks its text, color and address visibility from a numeric
 * status. Abnormal states are drawn in red and hide the address. Normal states show the time and
 * address in the widget's original colors, which are saved in the widget's tag on first bind so
 * recycled rows can get them back.
 */
package com.rich.vgo.lc.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rich.vgo.Data.SignFindInfo;
import com.rich.vgo.R;
import com.rich.vgo.tool.Common;
import com.rq.vgo.yuxiao.view.PTRAdapter;

import java.text.DecimalFormat;
import java.util.List;

@SuppressWarnings("rawtypes")
public class Ada_qiandao_chaxun_flow extends PTRAdapter {
	
	/**
	 * Needed only to read the red color resource while binding rows.
	 */
	Activity activity;
	public 	Ada_qiandao_chaxun_flow(Activity activity){
		this.activity=activity;
	}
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
    	// Recycled rows keep their Holder in the tag, so widget lookup happens once per inflated
    	// row.
    	Holder holder = null;
        if (convertView == null)
        {
         convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.qiandao_chaxun_list_adpter, null);
         holder = new Holder();

         // 初始化控件
         Common.initViews(convertView, holder, null);
         // 给控件打标记位
         convertView.setTag(holder);
        } else
        {
         holder = (Holder) convertView.getTag();
        }
        holder.init((SignFindInfo.dataList) getItem(position), position,activity);




        return convertView;
    }

    static class Holder
    {
        TextView qiandao_current_date;
        TextView qiandao_current_time;
        TextView qiandao_current_adress;
        TextView qiantui_current_time;
        TextView qiantui_current_adress;
        public void init(SignFindInfo.dataList info,final int pos,Activity activity)
        {
            if (info == null)
                return;
            qiandao_current_date.setText(Common.Time_short_cn_ToString(info.signDate));
            // Saves each time widget's default ColorStateList in its tag, only the first time. A
            // recycled row that was painted red can then be restored when its new item is a normal
            // sign-in or sign-out.
            if (qiandao_current_time.getTag() == null)
                qiandao_current_time.setTag(qiandao_current_time.getTextColors());
            if (qiantui_current_time.getTag() == null)
                qiantui_current_time.setTag(qiantui_current_time.getTextColors());
            // Statuses arrive as numbers and are rounded to whole-number strings before parsing,
            // for example 1.0 becomes 1.
            DecimalFormat df = new DecimalFormat("0");
            int signUpStatus = Integer.parseInt(df.format(info.signUpStatus));
            // Sign-in status: 1 shows the time and address in the default color. 0, 2 and 3 show a
            // red label and hide the address. Any other value matches no case, so the line keeps
            // what the row showed before.
            switch (signUpStatus) {
			case 0://未签到
				qiandao_current_time.setText("未签到");
				qiandao_current_time.setTextColor(activity.getResources().getColor(R.color.hongse_text));
				qiandao_current_adress.setVisibility(View.GONE);
				break;
			case 1://签到
				qiandao_current_time.setText(Common.Time_LongToString(info.signUpTime));
				qiandao_current_time.setTextColor((ColorStateList) qiandao_current_time.getTag());
				qiandao_current_adress.setText(info.signUpAddress);
				qiandao_current_adress.setVisibility(View.VISIBLE);
				break;
			case 2://迟到
				qiandao_current_time.setText("迟到");
				qiandao_current_time.setTextColor(activity.getResources().getColor(R.color.hongse_text));
				qiandao_current_adress.setVisibility(View.GONE);
				break;
			case 3://缺勤
				qiandao_current_time.setText("缺勤");
				qiandao_current_time.setTextColor(activity.getResources().getColor(R.color.hongse_text));
				qiandao_current_adress.setVisibility(View.GONE);
				break;
			}
            int signDownStatus = Integer.parseInt(df.format(info.signDownStatus));
            // Sign-out status uses the same scheme with only 0, 1 and 2. Status 1 shows time and
            // address, 0 and 2 show a red label.
            switch (signDownStatus) {
			case 0://未签退
				qiantui_current_time.setText("未签退");
				qiantui_current_time.setTextColor(activity.getResources().getColor(R.color.hongse_text));
				qiantui_current_adress.setVisibility(View.GONE);
				break;
			case 1://签退
				qiantui_current_time.setText(Common.Time_LongToString(info.signDownTime));
				qiantui_current_time.setTextColor((ColorStateList) qiantui_current_time.getTag());
				qiantui_current_adress.setText(info.signDownAddress);
				qiantui_current_adress.setVisibility(View.VISIBLE);
				break;
			case 2://早退
				qiantui_current_time.setText("早退");
				qiantui_current_time.setTextColor(activity.getResources().getColor(R.color.hongse_text));
				qiantui_current_adress.setVisibility(View.GONE);
				break;
			}

            

        }
    }
}
