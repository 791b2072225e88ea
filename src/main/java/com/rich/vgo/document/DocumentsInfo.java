/*
 * Turns a JsonResult into typed document records. initWithJsonResult first lets the parent class
 * read its part of the result. It then empties Datas, takes the result's row list, and for each
 * row HashMap fills a new InnerData through Common.initFieldByHashMap and appends it. Each call
 * replaces the previous records instead of adding to them.
 */
package com.rich.vgo.document;

import com.rich.vgo.parent.ParentData;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class DocumentsInfo   extends ParentData {
	 ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String,Object>>();
	 public  ArrayList<InnerData> Datas=new ArrayList<DocumentsInfo.InnerData>();

	 
	   public void initWithJsonResult(JsonResult jr ){
		   super.initWithJsonResult(jr);
		   Datas.clear();
		   dataList.clear();
		dataList =jr.getDataList();
		for(int i=0;i<dataList.size();i++)
		{HashMap<String, Object> temMap=dataList.get(i);
		InnerData innerData=new InnerData();
		Common.initFieldByHashMap(innerData, temMap);
		Datas.add(innerData);
		}  
	  }
	 
	 
	/**
	 * One document row. It is an inner (non-static) class, so every instance belongs to an
	 * enclosing DocumentsInfo. Its fields are filled from a row map rather than through the
	 * setters alone.
	 */
	public class InnerData{
	 
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	String path;
	double docId;
	String docName;
	int    size;
	String createName;
	float newVer;
	int createTime;
	int userId;
	String  username ;
	double upTime;
	int downCount;
	/**
	 * The id is stored as a double and turned into an int by formatting it with pattern "0" and
	 * parsing the text. For example, 42.0 becomes "42" and then 42. DecimalFormat rounds
	 * half-even, so 2.5 gives 2. A value outside the int range makes parseInt throw
	 * NumberFormatException.
	 */
	public int getDocId() {
		DecimalFormat    df   =new   DecimalFormat( "0" );  
		
		return Integer.parseInt(df.format(docId));
	}
	public void setDocId(double docId) {
		this.docId = docId;
	}
	/**
	 * The name shown is docName with whatever Common.getExtensionName derives from path appended,
	 * so path must be set for the name to be complete.
	 */
	public String getDocName() {
		return docName+Common.getExtensionName(path);
	}
	public void setDocName(String docName) {
		this.docName = docName;
	}
	public int getSize() {
		return size;
	}
	public void setSize(int size) {
		this.size = size;
	}
	public String getCreateName() {
		return createName;
	}
	public void setCreateName(String createName) {
		this.createName = createName;
	}
	public float getNewVer() {
		return newVer;
	}
	public void setNewVer(float newVer) {
		this.newVer = newVer;
	}
	public int getCreateTime() {
		return createTime;
	}
	public void setCreateTime(int createTime) {
		this.createTime = createTime;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	
	public String  getUserName() {
		return username;
	}
	public void setUserName(String UserName) {
		this.username = UserName;
	}
	public double getUpTime() {
		return upTime;
	}
	public void setUpTime(double UpTime) {
		this.upTime = UpTime;
	}
	public int getDownCount() {
		return downCount;
	}
	public void setDownCount(int downCount) {
		this.downCount = downCount;
	}
	
	}	 
	 
}
