/*
 * Shows the document center: a list filled through Ada_Message and a row of five notice tabs that
 * share the screen width equally. onCreate sets the layout before initViews so the view lookups
 * can find their widgets, then builds the rows with getListItems and attaches the adapter to the
 * list view.
 */
package com.rich.vgo.login;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.rich.vgo.R;
import com.rich.vgo.adapter.Ada_Message;
import com.rich.vgo.parent.ParentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DocCenterAct extends ParentActivity {
	private ListView lv_doc;
	TextView admin_notice, compan_notice, dep_notice, person_notice, proj_notice;
	private List<Map<String, Object>> listItems;// 存放列表项数据
	private Ada_Message listViewAdapter;// 适配器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_doc);
		initViews();
		// The rows must exist before the adapter is built, since the adapter is handed this same
		// list object.
		listItems = getListItems();// 获得数据源
		listViewAdapter = new Ada_Message(DocCenterAct.this, listItems);// 创建适配器,this为上下文

		lv_doc.setAdapter(listViewAdapter);
	}

	@Override
	public void initViews() {
		super.initViews();
		lv_doc = (ListView) findViewById(R.id.lv_doc);

		/** 导航 */
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Each tab gets a fifth of the display width, e.g. 216 pixels on a 1080-pixel-wide screen;
		// integer division drops any remainder.
		int intDw = wm.getDefaultDisplay().getWidth() / 5;
		admin_notice.setWidth(intDw);// 行政通知
		compan_notice.setWidth(intDw);// 公司通知
		dep_notice.setWidth(intDw);// 部门通知
		person_notice.setWidth(intDw);// 个人通知
		proj_notice.setWidth(intDw);// 项目通知

	}

	@Override
	public void initListener() {
		super.initListener();

	}

	@Override
	public void initUiData() {
		super.initUiData();

	}

	@Override
	public void OnClick_my(View v) {
		super.OnClick_my(v);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Builds three identical rows from fixed strings; each row is a map keyed date, title, item,
	 * from, type and time.
	 */
	private List<Map<String, Object>> getListItems() {
		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < 3; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("date", "5月7日");
			map.put("title", "协作平台业务流程说明书");
			map.put("item", "更新时间：2013 - 01 - 01    16:44");
			map.put("from", "上传人：张三");
			map.put("type", "有更新");
			map.put("time", "15:30");
			listItems.add(map);
		}
		return listItems;
	}

	class ClickEvent implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {

		}

	}

}
