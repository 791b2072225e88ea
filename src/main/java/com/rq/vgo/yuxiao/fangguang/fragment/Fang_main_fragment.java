/*
 * Test screen for the property-management service. Buttons send WebToolFang requests, and the
 * responses are shown as raw text. The button with id btn fetches user 3's info, which the handler
 * parses into userInfoFang; btn2 and btn3 do nothing until that has arrived, since both use the
 * first project's id. iv1 and iv2 capture photos into file1 and file2, which btn4 uploads with a
 * visit record. Each request returns an id stored in a field, and the handler routes replies by
 * matching msg.what against those ids.
 */
package com.rq.vgo.yuxiao.fangguang.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rich.vgo.Data.Datas;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.TakePhoto;
import com.rich.vgo.tool.WebToolFang;
import com.rq.vgo.yuxiao.fangguang.Data.UserInfoFang;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class Fang_main_fragment extends ParentFragment {

	ImageView iv1, iv2;
	TakePhoto takePhoto;
	UserInfoFang userInfoFang;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// parent is inherited from ParentFragment. initViews runs before initUiData.
		parent = inflater.inflate(R.layout.fragment_fang_main, container, false);
		initViews();
		initUiData();
		return parent;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void initViews() {
		super.initViews();
		setTitle("房产管理");
		setLeftBtn_daohang();
		// The base URL is read from the system property vgo.fang, with a built-in fallback. It is
		// stored in the static WebToolFang.url, so every request after this one uses it.
		WebToolFang.url = System.getProperty("vgo.fang", "http://192.168.1.124:8080/senyu");
		text.setText(Datas.getUserinfo().getExtaddress());

	}

	@Override
	public void initUiData() {
		super.initUiData();
	}

	TextView text;
	Button btn,btn2,btn3,btn4;
	
	File file1,file2;
	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
		switch (v.getId()) {
		case R.id.iv1:
			takePhoto(iv1);
			break;
		case R.id.iv2:
			takePhoto(iv2);
			break;
		case R.id.btn:
			// The returned id lets the handler recognise the reply that fills userInfoFang.
			info = WebToolFang.getIntance().get_user_info(3, handler);
			break;
		case R.id.btn2:
			// This stops here unless user info with at least one project has been received. The
			// first project's double id is converted to int for the request.
			if (userInfoFang == null || userInfoFang.projDatas == null || userInfoFang.projDatas.isEmpty())
				break;
			int pid= Common.doubleToInt(userInfoFang.projDatas.get(0).pId);
			client = WebToolFang.getIntance().get_client_list(3, pid,1,10, handler);
			break;
		case R.id.btn3:
			if (userInfoFang == null || userInfoFang.projDatas == null || userInfoFang.projDatas.isEmpty())
				break;
			int pid2= Common.doubleToInt(userInfoFang.projDatas.get(0).pId);
			List<String>wills=new ArrayList<String>();
			wills.add("大四房");
			wills.add("大羊坊");
			// The best and visit times are both "now", and the end time is the same moment one day
			// later via Calendar.
			String bestTime=Common.getFormatTime(System.currentTimeMillis());
			String visitTime=Common.getFormatTime(System.currentTimeMillis());
			Calendar  calendar=Calendar.getInstance();
			calendar.add(Calendar.DAY_OF_MONTH, 1);
			String endTime=Common.getFormatTime(calendar.getTimeInMillis());
			set_client_info = WebToolFang.getIntance().set_client_info(  pid2,
			 0,  "新增测试客户32",  1,
			  0,"13800138000",bestTime,"广告",visitTime,endTime,
			  "了解", wills, handler);
			break;
		case R.id.btn4:
			// Both slots are added as they are, including null where no photo has been saved yet.
			ArrayList<File> files=new ArrayList<File>();
			files.add(file1);
			files.add(file2);
			set_visit_info = WebToolFang.getIntance().set_visit_info(3, 7, Common.getFormatTime(System.currentTimeMillis()), "123",files, handler);
			break;
		default:
			break;
		}
	}

	public void takePhoto(ImageView imageViewer) {
		// Remembers which ImageView started the capture, so onSavePhoto knows whether to fill
		// file1 or file2.
		iv = imageViewer;
		takePhoto = new TakePhoto(Fang_main_fragment.this, imageViewer,
				onSaveListener);
		takePhoto.crop = false;
		takePhoto.showChooseTouXiangDialog(getActivity());
	}

	ImageView iv;
	TakePhoto.OnSaveListener onSaveListener = new TakePhoto.OnSaveListener() {

		@Override
		public void onSavePhoto(File file) {
			// A null or zero-length file is ignored, and the slot keeps its previous file.
			if (file != null && file.length() > 0) {
				if (iv == iv1) {
					file1=file;
				} else if (iv == iv2) {
					file2=file;
				}
			}
		}
	};
	int set_client_info,set_visit_info;
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// takePhoto is only set once a capture has been started. Any exception thrown here is
		// logged, and the super call is skipped.
		try {
			takePhoto.onActivityResult(requestCode, resultCode, data);
			super.onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
			LogTool.ex(e);
		}
	}

	/**
	 * These request ids are compared with msg.what in the order the handler checks them, and the
	 * first match wins.
	 */
	int info=0;
	int client;
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (info == msg.what) {
				JsonResult jsonResult = (JsonResult) msg.obj;
				// On success the body map becomes userInfoFang, and the raw result is shown.
				if (WebToolFang.checkRecState(jsonResult)) {
					HashMap< String, Object> body = WebToolFang.getBody(jsonResult);
					userInfoFang = UserInfoFang.getInstanceByJson(body);
					text.setText(jsonResult.toString());
				}
			}else if (client == msg.what) {
				JsonResult jsonResult = (JsonResult) msg.obj;
				if (WebToolFang.checkRecState(jsonResult)) {
					
					text.setText(jsonResult.toString());
				}
			}else if (set_client_info==msg.what) {
				JsonResult jsonResult = (JsonResult) msg.obj;
				if (WebToolFang.checkRecState(jsonResult)) {
					
					text.setText(jsonResult.toString());
				}
			}else if (set_visit_info==msg.what) {
				JsonResult jsonResult = (JsonResult) msg.obj;
				if (WebToolFang.checkRecState(jsonResult)) {
					
					text.setText(jsonResult.toString());
				}
			}
			
		};
	};
}
