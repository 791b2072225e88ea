/*
 * Pauses the message-polling service when the screen turns off and resumes it when the screen
 * turns on. Built with the no-argument constructor, service stays null and the receiver only logs.
 */
package com.rich.vgo.tool.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rich.vgo.tool.GetNewMsgService;
import com.rich.vgo.tool.LogTool;

/**
 * 屏幕亮屏、灭屏监听：灭屏时暂停消息轮询，亮屏时恢复
 */
public class ScreenReciver extends BroadcastReceiver {
	GetNewMsgService service;

	public ScreenReciver() {
	}

	public ScreenReciver(GetNewMsgService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Any other broadcast action is ignored.
		if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			LogTool.s("灭屏");
			if (service != null) {
				service.pauseService();
			}
		} else if (Intent.ACTION_SCREEN_ON.equals(action)) {
			LogTool.s("亮屏");
			if (service != null) {
				service.resumeServie();
			}
		}
	}
}
