/*
 * A background service that polls a server for state info on a repeating timer, using a 30-second
 * interval while the app's current activity is on top and a 3-minute interval otherwise. onCreate
 * starts the in-app timer, and each tick checks Common.isTopActivity(ParentActivity.currAct). When
 * that state flips, the tick cancels its own timer, starts the other one and then still sends its
 * request. Each start method first calls StopTimer, so once a start method returns only the timer
 * it just made is scheduled. sendNotify posts status-bar notifications under ids 1 to 3, which
 * onDestroy cancels, and the screen on/off receiver is registered in onStart and released in
 * onDestroy.
 */
package com.rich.vgo.tool;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.rich.vgo.App;
import com.rich.vgo.Data.Datas;
import com.rich.vgo.Data.StateInfo;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.tool.reciver.ScreenReciver;
import com.rich.vgo.wangzhi.NormalFragmentAct;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 获取新消息服务
 */
@Deprecated
public class GetNewMsgService extends Service {
    /**
     * Each timer and task field is set back to null whenever StopTimer or a switching tick cancels
     * it, so a null here means that timer is not running.
     */
    private Timer timerInApp;
    private Timer timerOutApp;
    private TimerTask timerTaskInApp;
    private TimerTask timerTaskOutApp;
    public static final String ACTION = "getmsg";
    // 延迟时间, 间隔时间, milliseconds
    private long DelayTime = 0;
    private long EveryTimeInApp = 30 * 1000;
    private long EveryTimeOutApp = 3 * 60 * 1000;
    /**
     * When Time is 0, getStateInfoFromServer falls back to the user's last login time instead.
     */
    int Time = 0;
    NotificationManager nm;
private KitchenTimerBinder myBinder=new KitchenTimerBinder();
    /**
     * Holds the most recent instance set in onStart or onBind, so other code can reach the running
     * service.
     */
    public static GetNewMsgService getNewMsgService;
/**
 * Rewritten on every tick from the top-activity check; it decides which timer should be running.
 */
boolean IsInApp=true; 
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // A failure to register is only logged, and onStart still goes on to publish the instance.
        try {
            registerScreenListener();
        } catch (Exception e) {
        	LogTool.ex(e);
        }
getNewMsgService=this;
    }

    StateInfo stateInfo = new StateInfo();

    @Override
    public IBinder onBind(Intent intent) {
    	getNewMsgService=this;
    	return new KitchenTimerBinder();	
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            unregisterScreenListener();
            StopTimer();
            // Ids 1, 2 and 3 are the FromWhere values that sendNotify posts under.
            nm.cancel(1);
            nm.cancel(2);
            nm.cancel(3);
        } catch (Exception e) {
        	LogTool.ex(e);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // onCreate runs on the main thread, so this installs the app-wide handler there; any
            // exception thrown by schedule is swallowed by the empty catch.
            Thread.currentThread().setUncaughtExceptionHandler(App.uncaughtExceptionHandler);
            schedule();
        } catch (Exception ex) {
        }
    }

    public void schedule() {
        if (timerInApp != null)
            timerInApp.cancel();
        StartTimerInApp();
    }

    public void StartTimerInApp() {
        StopTimer();
        timerInApp = new Timer();
        timerTaskInApp = new TimerTask() {
            public void run() {
            // Runs on the Timer's own background thread, not the main thread.
            IsInApp=Common.isTopActivity(ParentActivity.currAct);
if(!IsInApp)
{
if(timerInApp!=null)
{
	timerInApp.cancel();
	timerInApp=null;
	Log.i("Timer","timer InApp Stoped");
}
	StartTimerOutApp();	
}
getStateInfoFromServer();
            }
        };
        timerInApp.schedule(timerTaskInApp, DelayTime, EveryTimeInApp);
        Log.i("Timer","StartTimerInApp");
    }

    public void getStateInfoFromServer() {
        try {
            // Time argument: Time if it is nonzero, else the last login if that is nonzero, else
            // the current Unix seconds (for example, 5,000,500 ms becomes 5000). The handler is
            // passed to receive the reply.
            WebTool.getIntance().info_stateInfo(Time == 0 ? (Datas.getUserinfo().getLastLogin() == 0 ? (int) (System.currentTimeMillis() / 1000) : Datas.getUserinfo().getLastLogin()) : Time, handler);
        } catch (Exception e) {
        	LogTool.ex(e);
        }

    }
    
public void StartTimerOutApp()
{
	StopTimer(); 
	 timerOutApp = new Timer();
	timerTaskOutApp=new TimerTask() {
		public void run() {	
	IsInApp=Common.isTopActivity(ParentActivity.currAct);

	if(IsInApp)
	{
if(timerOutApp!=null)
{
	timerOutApp.cancel();
	timerOutApp=null;
	Log.i("Timer","timer OutApp Stoped");
	
}
		StartTimerInApp();
	}
	getStateInfoFromServer();
		}
		
	};
	
	timerOutApp.schedule(timerTaskOutApp, DelayTime, EveryTimeOutApp);
	Log.i("Timer","StartTimerOutApp");
}
    String key;
    int value;
/**
 * Created on the thread that constructs the service; handleMessage adds nothing beyond the base
 * class.
 */
Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    public void pauseService() {

        Log.i("Timer","stoped------");
        StopTimer();
    }

    public void resumeServie() {
        Log.i("Timer","started-----");
        // Always restarts at the 3-minute pace; if the app is on top, the first tick, which runs
        // at once, switches back to the 30-second timer.
        StartTimerOutApp();
    }
    /**
     * The null checks let this run when nothing is scheduled; the tasks are cancelled as well as
     * their timers.
     */
    public void StopTimer()
    {
    	if(timerOutApp!=null)
    	{
    		timerOutApp.cancel();
    		timerOutApp=null;
    	}
    	if(timerInApp!=null)
    	{
    		timerInApp.cancel();
    		timerInApp=null;
    	}
    	if(timerTaskOutApp!=null)
    	{
    		timerTaskOutApp.cancel();
    		timerTaskOutApp=null;
    	}
    	if(timerTaskInApp!=null)
    	{
    		timerTaskInApp.cancel();
    		timerTaskInApp=null;
    	}
    	Log.i("Timer","stoped");
    }

    /**
     * Serves as both the notification id and the PendingIntent request code, and keeps its last
     * value between calls.
     */
    int FromWhere = 0;


    /**
     * Only the keys sharezone, message and task map to 1, 2 and 3. For example, key task with
     * value 4 gives the text 接到4个新任务; and id 3. Any other key leaves msg empty, puts no fromWhere
     * extra, and reuses the previous FromWhere.
     */
    public void sendNotify(String key, int value) {
        String msg = "";
        Intent intent = new Intent(getApplicationContext(), NormalFragmentAct.class);
        // 用bundle 来保存数据
        Bundle bundle = new Bundle();
        if (key.equals("sharezone")) {
            FromWhere = 1;
            // 开始写内容
            msg += "收到" + value + "条新分享;";
            bundle.putInt("fromWhere", FromWhere);
        } else if (key.equals("message")) {
            FromWhere = 2;
            msg += "收到" + value + "条新信息;";
            bundle.putInt("fromWhere", FromWhere);
        } else if (key.equals("task")) {
            msg += "接到" + value + "个新任务;";
            FromWhere = 3;
            bundle.putInt("fromWhere", FromWhere);
        }

        intent.putExtras(bundle);

        nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // 创建一个notification
        Notification n = new Notification(R.drawable.ic_launcher, "VGO", System.currentTimeMillis());
        // 设置一些参数
        // 点击状态栏时 自动消失
        n.flags = Notification.FLAG_AUTO_CANCEL;
        // 状态栏收到信息后的提示
        n.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND;
        // A different request code per kind keeps the three PendingIntents apart;
        // FLAG_UPDATE_CURRENT replaces the extras of an existing one with the same code.
        PendingIntent pi = PendingIntent.getActivity(getApplicationContext(), FromWhere, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        n.setLatestEventInfo(this, "VGO", msg, pi);
        // Reusing the id replaces the earlier notification of the same kind instead of stacking a
        // new one.
        nm.notify(FromWhere, n);

    }

    /**
     * The receiver is given this service so it can call back into it.
     */
    ScreenReciver screenReciver = new ScreenReciver(this);

    public void registerScreenListener() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenReciver, intentFilter);
    }

    public void unregisterScreenListener() {
        unregisterReceiver(screenReciver);
    }
    /**
     * Lets bound clients get the running service instance through getService.
     */
    class KitchenTimerBinder extends Binder{
    	
    	GetNewMsgService getService()	{		
    		return GetNewMsgService.this;	
    	}

    	
    	
    }

   
}
