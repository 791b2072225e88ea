package com.rq.vgo.yuxiao.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rich.vgo.Data.SpoorInfo;
import com.rich.vgo.Data.Type;
import com.rich.vgo.R;
import com.rich.vgo.tool.Common;

import java.util.List;

/**
 * 同事圈动态的点赞头像
 */
public class Ad_share_like extends BaseAdapter {
    Activity context;
    List<SpoorInfo.Like> list;

    public Ad_share_like(Activity context, List<SpoorInfo.Like> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.share_like_item, null);
        }
        SpoorInfo.Like like = (SpoorInfo.Like) getItem(position);
        ImageView iv_like_head = (ImageView) convertView.findViewById(R.id.iv_like_head);
        ImageLoader.getInstance().displayImage(Common.displayPicUrl(like.head, Type.touxiang_xiao),
                iv_like_head, Common.userOption);
        return convertView;
    }
}
