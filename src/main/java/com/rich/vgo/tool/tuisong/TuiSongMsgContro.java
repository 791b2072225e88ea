/*
 * Turns incoming push beans into Android status-bar notifications. reviceMsg maps the bean's
 * numeric type to a TuiSongMsgData constant and drops unknown types. For a known type it stores
 * the message in TuiSongCache, then recieve builds a "you received N items of <name>" text from
 * the cached count for that type. sendNotifyStr puts the bean's ids into an Intent for TuisongAct
 * and posts the notification under the type value as its id, so a newer message replaces the older
 * one of the same type. The time map lives on the instance and lets sound and vibration fire at
 * most once per type every 3 seconds.
 */
package com.rich.vgo.tool.tuisong;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.rich.vgo.R;
import com.rich.vgo.wangzhi.TuisongAct;

import java.util.TreeMap;

/**
 * 调用函数 reviceMsg 来接收新消息
 */
public class TuiSongMsgContro {

	NotificationManager nm;
	Context context;
	
	/**
	 * Maps a type value to the last time that type was given sound and vibration; it is updated
	 * only when they are given.
	 */
	TreeMap<Integer,Long> time = new TreeMap<Integer,Long>();
	
	TuiSongMsgContro(Context context)
	{
		this.context = context;
	}
	
	// 消息接收
	public void reviceMsg(TuisongBean tuisongBean)
	{
		TuiSongMsgData tuiSongMsgData = TuiSongMsgData.getTuiSongMsgTypeByValue(tuisongBean.getMsgType());
		if(tuiSongMsgData!=null)
		{
			TuiSongCache.getIntentce().addNewMsg(tuiSongMsgData, tuisongBean);
			recieve(tuiSongMsgData,tuisongBean);
		}
	}
	
	public void recieve(TuiSongMsgData tuiSongMsgData,TuisongBean tuisongBean)
	{
		int count = TuiSongCache.getIntentce().getCountByType(tuiSongMsgData);
		// Clamps the count to at least 1, so the text never reads "0" when the cache reports
		// nothing for the type.
		count = count<1?1:count;
		sendNotifyStr(tuiSongMsgData.typeValue,tuisongBean,"您收到"+count+"条"+tuiSongMsgData.name+"，点击查看");
	}
	
	
	
	public void sendNotifyStr(int fromWhere,TuisongBean tuisongBean,String text)
	{
		String msg = "";
		Intent intent = new Intent(context.getApplicationContext(), TuisongAct.class);
		Bundle bundle = new Bundle();
		msg += text;
		int flag = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;
		
		bundle.putInt("msgType", tuisongBean.getMsgType());
		bundle.putString("msgId", tuisongBean.getMessageId());
		bundle.putInt("linkId", tuisongBean.getLinkId());
		bundle.putInt("userId", tuisongBean.getRecvUserId());
		intent.putExtras(bundle);
		intent.addFlags(flag);
		// Uses the type value as request code, and FLAG_CANCEL_CURRENT replaces any earlier
		// PendingIntent of that type, so tapping opens TuisongAct with the newest bean's extras.
		PendingIntent open = PendingIntent.getActivity(context.getApplicationContext(), fromWhere, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		// 获取消息管理
		nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

		// 同一类型的消息在3秒内只响铃振动一次
		long time_curr = System.currentTimeMillis();
		Object o = time.get(fromWhere);
		int defaults = 0;
		if(o!=null)
		{
			long temTime = (Long)o;
			// For example, a previous alert at 10000 ms and now 12500 ms gives 2500, so the
			// notification is silent. The stored time stays 10000, so a message at 13001 rings
			// again.
			if(time_curr - temTime>3*1000)
			{
				time.put(fromWhere, time_curr);
				defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
			}
		}
		else
		{
			time.put(fromWhere, time_curr);
			defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
		}
		
		Notification n = null;
		// Picks the construction path by API level: the legacy constructor below 11,
		// Builder.getNotification from 11 to 15, and Builder.build from 16 on.
		if(Build.VERSION.SDK_INT<11) 
		{
			n = getNotificationSDK9(msg, open, defaults);
		}
		else if(Build.VERSION.SDK_INT>=11&&Build.VERSION.SDK_INT<16)
		{
			n = getNotificationSDK11(msg, open, defaults);
		}
		else
		{
			n = getNotificationSDK16(msg, open, defaults);
		}
				
		// The id equals the type value, so each type keeps at most one visible notification.
		nm.notify(fromWhere, n);
	}
	
	@TargetApi(11)
	private Notification getNotificationSDK11(String msg,PendingIntent open,int defaults)
	{
		Notification.Builder builder = new Notification.Builder(context)
        .setAutoCancel(true)
        .setContentTitle("Viogoal")
        .setContentText(msg)
        .setContentIntent(open)
        .setSmallIcon(R.drawable.ic_launcher)
        .setWhen(System.currentTimeMillis())
        .setOngoing(false)
        .setDefaults(defaults);
		return builder.getNotification();
	}
	
	@TargetApi(16)
	private Notification getNotificationSDK16(String msg,PendingIntent open,int defaults)
	{
		Notification.Builder builder = new Notification.Builder(context)
		.setAutoCancel(true)
	    .setContentTitle("Viogoal")
	    .setContentText(msg)
	    .setContentIntent(open)
	    .setSmallIcon(R.drawable.ic_launcher)
	    .setWhen(System.currentTimeMillis())
	    .setOngoing(false)
	    .setDefaults(defaults);
		return builder.build();
	}
	
	private Notification getNotificationSDK9(String msg,PendingIntent pendingIntent,int defaults)
	{
		Notification n = new Notification(R.drawable.ic_launcher,"Viogoal",System.currentTimeMillis());
	    n.flags=Notification.FLAG_AUTO_CANCEL;
		n.defaults = defaults;
		n.setLatestEventInfo(context, "Viogoal", msg, pendingIntent);
		return n;
	}
}
