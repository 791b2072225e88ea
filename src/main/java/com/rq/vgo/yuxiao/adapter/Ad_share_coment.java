/*
 * Shows a list of comments, one TextView per row, as a coloured and tappable "name:" or
 * "name回复target:" prefix followed by the comment body run through BiaoQing. Each comment object is
 * stamped with its row position and the adapter's spoorId when the row is bound. Only the author
 * span carries the comment and the name-click listener.
 */
package com.rq.vgo.yuxiao.adapter;

import android.app.Activity;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rich.vgo.Data.SpoorInfo;
import com.rich.vgo.R;
import com.rq.vgo.yuxiao.secondedition.qixin.BiaoQing;
import com.rq.vgo.yuxiao.view.IntentSpan;

import java.util.List;

public class Ad_share_coment extends BaseAdapter {
    Activity context;
  List<SpoorInfo.Comment> list;
  IntentSpan.OnNameClickListner onNameClickListner;
    double spoorId;
    /**
     * Keeps the caller's list reference as given, so getCount and getItem always read its current
     * contents.
     */
    public Ad_share_coment(Activity context,List<SpoorInfo.Comment>list,IntentSpan.OnNameClickListner onNameClickListner,double spoorId ) {
        this.context=context;
        this.list=list;
        this.onNameClickListner=onNameClickListner;
        this.spoorId=spoorId;
    }
 
    @Override
    public int getCount() {
        return  list.size();
    }
  
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    	
    	// A null observer is dropped here and never reaches BaseAdapter's unregister call.
    	if(observer!=null){
    		super.unregisterDataSetObserver(observer);
    	}
    	
    }
    @Override
    public Object getItem(int position) {
        return list.get(position);
    }
    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // Holder pattern: the layout is inflated and its TextView looked up only for a new row,
        // and recycled rows fetch the cached holder from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.share_comment_item, null);
            holder = new Holder();
            holder.textView = (TextView) convertView
                    .findViewById(R.id.content);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
       SpoorInfo.Comment data= (SpoorInfo.Comment) getItem(position);
       // These writes change the shared comment object on every bind, so the span that receives it
       // can report its row and spoor.
       data.index=position;
       data.spoorId=this.spoorId;
       setSpan(holder.textView, data);
        return convertView;
    }
    static class Holder
    {
        TextView textView;
    }
    private void setSpan(TextView textView,final SpoorInfo.Comment comment)
    {
        // Real names win over nicknames, both for the author and for the reply target.
        String name=TextUtils.isEmpty(comment.real_name)?comment.nickname:comment.real_name;
        String reName=TextUtils.isEmpty(comment.targetReal)?comment.targetNick:comment.targetReal;
        boolean isReply=comment.targetUser==0?false:true;
        // For author "A" replying to target "B" the prefix is "A回复B:"; with targetUser 0 it is
        // just "A:".
        String text=name+(isReply?"回复"+reName:"")+":";
        SpannableStringBuilder spannableTexti = new SpannableStringBuilder(text);
        int beginName=0;
        if(!TextUtils.isEmpty(name))
        {
            spannableTexti.setSpan(new IntentSpan(Color.parseColor("#4165AC"), comment, onNameClickListner) , 0   ,  name.length() , Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            beginName=beginName+name.length();
        }
        if(comment.targetUser!=0&&!TextUtils.isEmpty(reName))
        {
            // The search starts after the author name so that equal names still hit the target.
            // For "A回复A:" it begins at 1 and finds index 3, not 0.
            beginName= text.indexOf(reName,beginName);
            // The target span gets the same colour but no comment and no listener.
            spannableTexti.setSpan(new IntentSpan(Color.parseColor("#4165AC"), null, null) ,beginName   ,  beginName+reName.length() , Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            beginName=beginName+reName.length();
        }
        // Whatever follows the last name span, normally just the colon, is styled black. For "A:"
        // that is range 1 to 2. When beginName is still 0, no black span is added.
        if(beginName!=0)
            spannableTexti.setSpan(new IntentSpan(Color.BLACK, null, null) ,beginName   ,  text.length() , Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(spannableTexti);
        // The comment body is appended after the spanned prefix, not merged into it.
        textView.append(BiaoQing.getIntance().getSpanString(comment.content, true));
        // LinkMovementMethod is what lets clickable spans in a TextView receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
       
    }
}
