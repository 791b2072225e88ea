/*
 * Keeps push message strings in memory, nested first by the logged-in user's id and then by
 * message type value, and persists the whole nested map through Common after each change. One
 * shared instance is built lazily by getIntentce, which loads the saved map or starts empty.
 * Callers add or clear lists by type and read counts, and registered listeners hear of additions
 * on the UI thread through App's handler.
 */
package com.rich.vgo.tool.tuisong;

import com.rich.vgo.App;
import com.rich.vgo.Data.Datas;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.LogTool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TuiSongDatatore implements Serializable{
	/**
	 * Listeners called by notifyDataChanged; addListener keeps each listener at most once.
	 */
	private ArrayList<DataChagedListener> listeners=new ArrayList<DataChagedListener>();
	HashMap<String, HashMap<String,List<String>>> msgMap;//保存本地消息msgMap.get("userid").get("msgtypevalue").get(消息列表)
	public static interface DataChagedListener {
		public void update(TuiSongMsgType msgType);
	}

	static TuiSongDatatore tuiSongDatatore;
	private  TuiSongDatatore() {

	}

	public static TuiSongDatatore getIntentce() {
		if(tuiSongDatatore !=null)
			return tuiSongDatatore;
			else{
				tuiSongDatatore=new TuiSongDatatore();
				Object obj=Common.readObjFromLocal(TuiSongDatatore.class.toString());
				if(obj!=null&&obj instanceof Map){
				tuiSongDatatore.msgMap=(HashMap<String, HashMap<String,List<String>>>) obj;
				}else{
					tuiSongDatatore.msgMap=new HashMap<String, HashMap<String,List<String>>>();
				}
				return tuiSongDatatore;
			}
	}
	public static void save(){
		try {
			Common.saveObjToLocal(tuiSongDatatore.msgMap, TuiSongDatatore.class.toString());
		} catch (Exception e) {
			LogTool.ex(e);
		}
		
	}
	/**
	 * Empties the in-memory map, drops the instance, then rebuilds one from what is stored
	 * locally.
	 */
	public static void resetTuisongDatatore(){
		if(tuiSongDatatore!=null)
		tuiSongDatatore.msgMap.clear();
		tuiSongDatatore = null;
		getIntentce();
	}
	/**
	 * Appends content to the current user's list for this type, saves the whole map, then queues
	 * the listener callbacks on the UI thread.
	 */
	public void addNewMsg(TuiSongMsgType TuiSongMsgType,String content) {
		
		//先根据中消息类型为key在map中找出消息内容的list
		List<String> msgContentList =getMsgContentList(TuiSongMsgType);
		//将消息内容添加到msgContentList中
		msgContentList.add(content);
		save();
		//通知数量监听器
		TuiSongDatatore.getIntentce().notifyDataChanged(TuiSongMsgType);
	}

	/**
	 * Empties the list in place, so the entry for this type stays in the map with size 0.
	 */
	public void removeMsgByType(TuiSongMsgType tuiSongMsgType){
		List<String> msgContentList =getMsgContentList(tuiSongMsgType);
		msgContentList.clear();
		save();
	}
	public int getCountByType(TuiSongMsgType tuiSongMsgType) {
		List<String> msgContentList =getMsgContentList(tuiSongMsgType);
		
		return msgContentList.size();
	}

	public void notifyDataChanged(final TuiSongMsgType TuiSongMsgType) {

		App.getApp().ui_handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					LogTool.s("你有新的消息:　监听器大小"+TuiSongDatatore.this.listeners.size());
					// Listeners run one by one on the UI thread; an exception from one is logged
					// and stops the rest for this notification.
					if(TuiSongDatatore.this.listeners!=null&&TuiSongDatatore.this.listeners.size()>0){	
						for (DataChagedListener listener:TuiSongDatatore.this.listeners) {
							listener.update(TuiSongMsgType);
						}
					}
				} catch (Exception e) {
					LogTool.ex(e);
				}
			}
		});
	}

	public void addListener(DataChagedListener listener) {
		try {
			// The listener is called at once with TuiSongMsgType.none, also when it was already
			// registered; only after that is it added if absent.
			if(listener!=null)
				listener.update(TuiSongMsgType.none);
			if (!listeners.contains(listener)) {
				LogTool.s("addListener");
				listeners.add(listener);
			}
		} catch (Exception e) {
			LogTool.ex(e);
		}

	}

	public void removeListener(DataChagedListener listener) {
		try {
			LogTool.s("removeListener");
			if (listeners.contains(listener)) {
				listeners.remove(listener);
			}
		} catch (Exception e) {
			LogTool.ex(e);
		}

	}

	/**
	 * 根据推送消息类型获得消息列表
	 * @param TuiSongMsgType
	 * @return
	 */
	public List<String> getMsgContentList(TuiSongMsgType TuiSongMsgType) {

		// Types are keyed by the string form of typeValue, e.g. typeValue 3 gives key "3"; a
		// missing list is created as a synchronized ArrayList and stored, so later calls return
		// that same list.
		Object obj =getMsgMap().get(""+ TuiSongMsgType.typeValue);
		List<String> msgContentList;
		if (obj!=null&&obj instanceof List) {
			msgContentList=(List<String>) obj;
		} else {
			msgContentList=Collections.synchronizedList(new ArrayList<String>());
			getMsgMap().put(""+ TuiSongMsgType.typeValue, msgContentList);
		}
		
		return msgContentList;
	}
	
	/**
	 * 根据userid获得map(消息类型，消息列表)
	 * @return
	 */
	public Map<String,List<String>> getMsgMap() {
		// The user id is read from Datas on each call, so after a user switch the store returns
		// that user's map, created empty if new.
		int userId=Datas.getUserinfo().getUserId();
		if(msgMap==null)
		{	
			msgMap = new HashMap<String, HashMap<String,List<String>>>();
			
		}
		
		
		HashMap<String,List<String>> map=msgMap.get(""+userId);
		
		if (map==null) {
			
			map=new HashMap<String,List<String>>();
			msgMap.put(""+userId, map);
		} 
			return map;
	}
}
