/*
 * Logs the action of each broadcast this receiver gets, then has Common start the notification
 * service.
 */
package com.rich.vgo.tool.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.LogTool;

/***
 * 开机自动启动通知服务
 */

public class BootReciver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    LogTool.s("手机开启了" + intent.getAction());
    Common.startTongZhiService();
  }
}
