/*
 * Runs a background Android service that holds a long-lived socket to the push server and feeds
 * incoming messages into local storage and a message handler. A worker thread loops over
 * connnectToServer: each pass first downloads admins, managers and unread messages over HTTP and
 * stores them, then opens the socket, sends a JSON login frame, starts a heartbeat thread and
 * reads length-prefixed JSON frames until the connection ends. After each pass the worker sleeps
 * and retries until onDestroy sets destroyed; the static socket and instance let stopListener and
 * startListener reach it from outside.
 */
package com.rich.vgo.tool.tuisong;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.rich.vgo.Data.Admins;
import com.rich.vgo.Data.Datas;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.tool.reciver.ScreenReciver;
import com.rq.vgo.yuxiao.secondedition.data.QiyeManager;
import com.rq.vgo.yuxiao.secondedition.data.QiyeManagersInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TuiSongListener extends Service {
	static TuiSongListener tuiSongListener;
	private final String url = Common.Server_Interface_url
			+ "work/message/find.go", managerurl=Common.Server_Interface_url
			+ "user/manager/findByGroup.go",adminurl=Common.Server_Interface_url
			+ "company/getAdmins.go";
	/**
	 * Delay between connection passes: 180 * 1000 ms, three minutes.
	 */
	static long sleep = 180 * 1000;
	public static PendingIntent pendingIntent = null;
	/**
	 * Held statically so stopListener can close it; closing it makes the blocked read in
	 * connnectToServer throw, which ends that pass.
	 */
	static Socket socket;
	public static void stopListener() {
		if (socket != null) {
			try {
				socket.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Only a session text starting with JSESSIONID and containing '=' wakes the worker, and only
	 * once onStartCommand or onStart has stored an instance.
	 */
	public static void startListener(String session) {

		if (session == null || session.length() <= 0) {
			Datas.getUserinfo();
		} else {
			if (session.startsWith("JSESSIONID") && session.contains("=")) {
				if (tuiSongListener != null) {
					LogTool.s("收到新的session , 准备启动推送监听");
					tuiSongListener.startListener();
				}
			}
		}
	}

	public void pauseListener() {

	}

	public void connnectToServer() {

	
		try {
			String threadName=Thread.currentThread().getName();
			int lid=Datas.getUserinfo().getLoginId();
			int comId = Datas.getUserinfo().getComId();

			// Without a positive login id and company id the pass ends before any network call,
			// and the worker goes back to its sleep.
			if (lid <= 0 || comId <= 0) {
				return;
			}
			
			LogTool.s("comId:"+comId+" 开始获取管理员");
			try {
			
			
			HashMap<String, Object> map=new HashMap<String, Object>();
			map.put("comId",comId);
			List<QiyeManager> qiyeManagers=new ArrayList<QiyeManager>();
			
			String result = WebTool.getIntance().getStringFromUrl(adminurl, map);
			JsonResult jsonResult = JsonResult
					.getInstance(result);
			// A non-zero status from any of the three HTTP calls ends the pass without opening the
			// socket.
			if (jsonResult.getStatus() != 0){
				return;
			}
			
			Admins admins = new Admins();
			admins.initWithJsonResult(jsonResult);
			
			for(Admins.InnerData innerData:admins.Datas)
			{
				QiyeManager qiyeManager=new QiyeManager();
				qiyeManager.loginId=innerData.getLoginId();
				qiyeManager.userId=innerData.getUserId();
				qiyeManager.head=innerData.getHead();
				qiyeManager.nickname=innerData.getUsername();
				
				// Super admins get managerId 1 and the label 超级管理员, other admins 2 and 管理员.
				qiyeManager.managerId=innerData.getIsSuperAdmin()==1?1:2;
				qiyeManager.managerName=(innerData.getIsSuperAdmin()==1?"超级管理员":"管理员");
				qiyeManagers.add(qiyeManager);
			}
			Datas.setAdmins(admins);
			
			result = WebTool.getIntance().getStringFromUrl(managerurl, map);
			jsonResult = JsonResult
					.getInstance(result);
			if (jsonResult.getStatus() != 0){
				return;
			}
			
			ArrayList<QiyeManager> managers=new ArrayList<QiyeManager>();
					Common.initFieldByHashMaps(managers, QiyeManager.class,
					jsonResult.getDataList());
					// Admins come first in the combined list, followed by the managers from the
					// second call; the combined list goes to Datas and to the local database under
					// comId.
					qiyeManagers.addAll(managers);
					QiyeManagersInfo managersInfo=new QiyeManagersInfo();
					managersInfo.datas=(ArrayList<QiyeManager>) qiyeManagers;
			Datas.setQiyeManager(managersInfo);
			TuisongDBManager.getInstance().setManagers(qiyeManagers,comId);			
		
			map.clear();
			// Requests the unread messages (isRead 0) with noPage 1, then stores them in the
			// database under the login id.
			map.put("noPage", 1);
			map.put("isRead", 0);
			
			
			result = WebTool.getIntance().getStringFromUrl(url, map);
			jsonResult = JsonResult.getInstance(result);
			if (jsonResult.getStatus() != 0) {
				return;
			}
			List<TuisongBean> statList=new ArrayList<TuisongBean>();
			Common.initFieldByHashMaps((ArrayList<TuisongBean>) statList, TuisongBean.class,
					jsonResult.getDataList());
			
			TuisongDBManager.getInstance().addMessages(statList,lid);
			
			TuiSongCache.resetTuisongDatatore();
		} catch (Exception e) {
			LogTool.ex(e);
			return;
		}
			 
			socket = new Socket(Common.tuiSongHost, Common.tuiSongPort);
			socket.setKeepAlive(true);
			InputStream is = socket.getInputStream();
			final OutputStream ops = socket.getOutputStream();

			JSONObject jObj = new JSONObject();
			jObj.put("loginId", lid);
			if (TextUtils.isEmpty(Common.UUID)) {
				Common.UUID = Common.getUniqueId();
			}
			jObj.put("deviceUuid", Common.UUID);
			String sobj = jObj.toJSONString();

			// The login frame is bare UTF-8 JSON with loginId and deviceUuid, e.g.
			// {"loginId":12,...}, sent without a length prefix.
			ops.write(sobj.getBytes("UTF-8"));

			ops.flush();
			LogTool.s(threadName + "连接推送服务器成功");

			// 开个线程，让心跳跑
			Thread heart_thread = new Thread() {
				@Override
				public void run() {
					super.run();
					try {
						while (true) {
							Thread.sleep(60 * 1000);
							LogTool.s("心跳包：送给服务器一个");
							// OutputStream.write(int) sends the low byte, so each beat is one 0xFF
							// byte. The thread ends only when a write fails; closing the socket's
							// output stream also closes the socket, which makes the reading loop
							// throw.
							ops.write(-1);
						}
					} catch (Exception e) {
						try {
							ops.close();
						} catch (Exception e2) {
							LogTool.ex(e2);
						}
						LogTool.ex(e);
						LogTool.s("服务器泡妹子去了， 心跳包发不出去");
					}
				}
			};

			heart_thread.start();

			byte[] data_len = new byte[4];
			// 一直读数据
			while (true) {

				int got = 0;
				long len = 0;
				// Collects exactly four header bytes, since one read may return fewer; len is -1
				// when the stream ends first.
				while (got < 4 && (len = is.read(data_len, got, 4 - got)) != -1) {
					got += len;
				}
				// 相当于判断输入流已经被close了.
				// 服务器主动断开我的链接 ，服务器重启什么的，直接跳出循环，重新建立连接
				if (len == -1) {
					LogTool.s(threadName + "推送服务器主动断开了我的连接");
					break;
				}
				// The header is a big-endian length: bytes 00 00 01 2C give
				// ((0*256+0)*256+1)*256+44 = 300.
				int t = data_len[0];
				t = t << 8;
				t +=(data_len[1] & 0xff);
				t = t << 8;
				t +=(data_len[2] & 0xff);
				t = t << 8;
				t += (data_len[3] & 0xff);
				// A header of zero or less has no body, so reading resumes at the next header.
				if (t <= 0) {
					continue;
				}
				// t为此次发过来的数据长度
				byte[] buffer = new byte[1024];

				ByteArrayOutputStream bos = new ByteArrayOutputStream();

				int length = 0;
				while (t > 0) {
					// Reads the body in chunks of at most 1024 bytes; a 2500-byte body takes reads
					// of 1024, 1024 and 452 when each read fills its request.
					length = t - 1024 > 0 ? 1024 : t;
					int m = is.read(buffer, 0, length); // 每次读取(向缓冲区写入)长度为m的数据
					bos.write(buffer, 0, m);
					if (m >= 0)
						t = t - m;
				}

				// 好了，读到了字符串了
				byte[] temp = bos.toByteArray();
				// 转换成字符串
				String jsonString = new String(temp, "UTF-8");
				
				TuisongBean tuiSongMsg = new TuisongBean();
				JsonResult jsonresult = JsonResult.getInstance(jsonString);
				tuiSongMsg.initWithJsonResult(jsonresult);
				// A message type other than 990 is cached for this login and, unless isStatistics
				// is set, handed to resultContro; errors from the handler are ignored, and a 500
				// ms pause follows each message.
				if (tuiSongMsg.getMsgType() != 990) {
					LogTool.s("收到statlist:"+ tuiSongMsg.statList.size());
					
					TuiSongCache.getIntentce().setCacheMsg(lid, tuiSongMsg.statList);
					// 处理结果
					try {
						if(!tuiSongMsg.isStatistics)
						resultContro.reviceMsg(tuiSongMsg);
					} catch (Exception e) {
					}
					try {
						Thread.sleep(500);
					} catch (Exception e) {
					}

					LogTool.s(threadName + "msgType=" + tuiSongMsg.msgType
							+ "  msgId=" + 0
							+ "   此条消息已经读完， 准备读取下一条");

				} else {
					// Type 990 shows a toast, logs the user out and leaves the read loop, after
					// which the finally block closes the socket.
					LogTool.ex(new Throwable("因为推送msgType为990退出账号"));
					ParentActivity.showToastDelay("对不起，您的账号已在其他设备上登录", 3000, 1000);
					Common.loginOut(null, true);
					LogTool.s(threadName + "推送服务器主动断开了我的连接");
					break;
				}
			}

		} catch (Exception e) {
			LogTool.s("连接出了异常， 可能是服务器不能连接，或者自己没网络");
			LogTool.ex(e);
		} finally {
			try {
				// Runs on every exit from the pass, early returns included, so the socket is
				// closed before the worker sleeps.
				socket.close();
			} catch (Exception e) {
				LogTool.ex(e);
			}
		}

	}

	TuiSongMsgContro resultContro = new TuiSongMsgContro(this);

	Thread tuisong_thread;

	volatile boolean destroyed;

	Runnable tuisong_run = new Runnable() {

		@Override
		public void run() {
			// destroyed is checked only between passes, so after onDestroy the loop ends once the
			// current pass returns and its sleep finishes or is interrupted.
			while(!destroyed){
			try {
				LogTool.s("开始连接服务器了");
				connnectToServer();
			} catch (Exception e) {
				LogTool.ex(e);
			}
			LogTool.s("连接出了问题， 我要睡会会再去连服务器");
			// 清除中断标记，避免下面的睡眠立即被打断
			Thread.interrupted();
			try {
				Thread.sleep(sleep);
			} catch (InterruptedException e) {
				LogTool.ex(e);
				LogTool.s("推送睡觉被吵醒了， 又要去连服务器。。。");
			}
		}
		}
	};

	/**
	 * Interrupting the worker ends its sleep early so it reconnects at once; an interrupt that
	 * arrives during a pass is cleared by Thread.interrupted() before the next sleep.
	 */
	public synchronized void startListener() {
		if (tuisong_thread != null)
			tuisong_thread.interrupt();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	ScreenReciver screenReciver = new ScreenReciver();

	public void registerScreenListener() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(screenReciver, filter);

	}

	/*
	 * 注销屏幕亮屏、灭屏监听
	 */
	public void unregisterScreenListener() {
		unregisterReceiver(screenReciver);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		registerScreenListener();
		LogTool.s("推送service-create");
		startThread();
	}

	public void startThread() {
		tuisong_thread = new Thread(tuisong_run);
		tuisong_thread.start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogTool.s("推送service-onDestroy");
		unregisterScreenListener();
		// destroyed is set before the interrupt and the socket close, so the worker sees it when
		// its current pass and sleep end.
		destroyed = true;
		if (tuisong_thread != null)
			tuisong_thread.interrupt();
		stopListener();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogTool.s("推送service-onStartCommand");
		tuiSongListener = this;
		startListener(WebTool.getIntance().getSession());
		// START_STICKY asks Android to recreate the service after it is killed; each start stores
		// this instance and tries to wake the worker with the current session.
		return START_STICKY;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		LogTool.s("推送service-onstart");
		tuiSongListener = this;
		startListener(WebTool.getIntance().getSession());
	}
}
