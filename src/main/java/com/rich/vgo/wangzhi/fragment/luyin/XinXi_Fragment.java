/*
 * A deprecated screen listing the user's conversations. Each onResume reloads the list through
 * WebTool; the response handler parses it into QueryDialogueInfo and turns each conversation into
 * a map for Ada_xinxi. Tapping a row opens that conversation, and the right title button opens the
 * new-conversation screen.
 */
package com.rich.vgo.wangzhi.fragment.luyin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rich.vgo.Data.Type;
import com.rich.vgo.Data.UserInfo;
import com.rich.vgo.Data.xinxi.QueryDialogueInfo;
import com.rich.vgo.R;
import com.rich.vgo.parent.ParentFragment;
import com.rich.vgo.tool.ActSkip;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.wangzhi.adapter.xinxi.Ada_xinxi;
import com.rq.vgo.yuxiao.secondedition.qixin.BiaoQing;

import java.util.ArrayList;
import java.util.HashMap;

@Deprecated
public class XinXi_Fragment extends ParentFragment {

	ListView listView;
	Ada_xinxi adapter;
	
	QueryDialogueInfo queryDialogueInfo; 
	
	@Override
	public void initUiData() {
		super.initUiData();
		WebTool.getIntance().info_queryDialogue(new Handler(){

			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				ArrayList<HashMap<String, Object>> map_s;
				try {
					JsonResult jsonResult = (JsonResult) msg.obj;
					queryDialogueInfo = new QueryDialogueInfo();
					queryDialogueInfo.initWithJsonResult(jsonResult);
					
					
					map_s = new ArrayList<>();
					
					// The map keys mirror the view field names in Ada_XinXi's Holder; "talkUser"
					// carries the raw item so the click handler can recover it.
					for (QueryDialogueInfo.InnerData innerData : queryDialogueInfo.datas) {
						HashMap<String, Object> map = new HashMap<>();
						map.put("tv_content",  BiaoQing.getIntance().getSpanString(innerData.getContent(), true));
						map.put("talkUser",  innerData);
						map.put("tv_mingcheng",  innerData.getOtherName());
						map.put("img_touxiang", UserInfo.getHead_Type(innerData.getOtherHead(), Type.touxiang_da));
						map.put("tv_time", Common.Time_LongToString(innerData.getTime()));
						map.put("tv_count", innerData.getCount());
						map_s.add(map);
					}
				} catch (Exception e) {
					LogTool.ex(e);
					// A parse failure leaves the previous list and adapter untouched.
					return;
				}
					
					
				// The adapter and click handler are attached on the first response, or again if
				// the list has lost its adapter; later responses only replace the data.
				if(adapter == null || listView.getAdapter() == null){
					adapter = new Ada_xinxi(getActivity());
					listView.setAdapter(adapter);
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							try {
								QueryDialogueInfo.InnerData innerData = (QueryDialogueInfo.InnerData) adapter.getItem(position).get("talkUser");
								XinXi_wodeduihuaFragment.BackData backData = new XinXi_wodeduihuaFragment.BackData();
								backData.talkUser = innerData;
								// Passes the clicked conversation inside BackData to the
								// conversation screen.
								new ActSkip().go_XinXi_wodeduihuaFragment(getActivity() , XinXi_wodeduihuaFragment.getIntent_(backData));
								
							} catch (Exception e) {
								LogTool.ex(e);
							}
						}
					});
				}
				adapter.setData(map_s, R.layout.item_xinxi);
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void OnClick_my(View v) {
		if(v.equals(btn_title_right)){
			new ActSkip().go_XinXi_xinduihuaFragment(getActivity(), null);
		}
	}
	
	@Override
	public void initViews() {
		super.initViews();
		setTitle("信息");
		setLeftBtn_daohang();
		setRightBtnResouse(R.drawable.add_taclk_an);
		setRigthBtnText("新建");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parent = inflater.inflate(R.layout.fragment_xinxi, container, false);
		initViews();
		return parent;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, so the list refreshes after returning from a conversation.
		initUiData();
	}

}
