/*
 * Sends commands to an HTTP server as POST requests and returns the replies as strings, or hands
 * them to an Android Handler when they run in the background. Each request body is a JSON
 * envelope. Its header comes from the static NetConnentInfo fields and its body from the caller's
 * parameter map. The target address is built from the static base url, a servlet name chosen by
 * the command number, and a cmd query. Background calls go through ThreadManager, get a what id
 * from one shared atomic counter, and deliver their result through Common.sendMsg. setUrl must run
 * before getBindStr, and NetConnentInfo.init before headers are built, or those values are null.
 */
package com.rich.vgo.tool;

import android.os.Build;
import android.os.Handler;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebToolFang {
	private static WebToolFang webTool;
	/**
	 * Shared by every background call, so each request gets a distinct message id across threads,
	 * even when several run at once. The seed is the current time modulo 100000000, so the first
	 * id is below that bound.
	 */
	private static final AtomicInteger whatSeq = new AtomicInteger(
			(int) (System.currentTimeMillis() % 100000000L));
	
	/**
	 * Its fields serve only as the target that Common.initFieldByHashMap fills in checkRecState.
	 */
	public static class MessageHeader {

		public byte cplamform;
		public String cpversion;
		public String softwareid;
		public String protocolver;
		public double recstate;
		public String ua;
		public byte encrypted;
		public String session;
		
		private MessageHeader(){}
		
		/**
		 * Returns a plain JSONObject, not a MessageHeader. It copies seven NetConnentInfo fields
		 * and leaves out session. A field that is still null, such as cpversion before init, is
		 * dropped, because org.json removes a key that is put with a null value.
		 */
		public static JSONObject getInstance(){
			JSONObject temp = new JSONObject();
			try {
				temp.put("cplamform", NetConnentInfo.cplamform);
				temp.put("cpversion", NetConnentInfo.cpversion);
				temp.put("softwareid", NetConnentInfo.softwareid);
				temp.put("protocolver", NetConnentInfo.protocolver);
				temp.put("ua", NetConnentInfo.ua);
				temp.put("encrypted", NetConnentInfo.encrypted);
				temp.put("recstate", NetConnentInfo.recstate);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return temp;
		}
	}
	
	public static class NetConnentInfo {

		public static byte cplamform = 1;
		public static String cpversion;
		public static String softwareid = android.os.Build.SERIAL;
		public static String protocolver = "v1";
		public static String ua = android.os.Build.MODEL;
		public static String session;
		public static byte encrypted = 0;
		public static int recstate = 0;
		/**
		 * cpversion is the only field with no initializer, so it stays null until this runs.
		 */
		public static void init() {
			cpversion = Common.getAndroidVersionCode() + "";
		}
	}

	public static WebToolFang getIntance(){
        if(webTool==null){
            synchronized (WebTool.class) {
                if (webTool == null) {
                	webTool = new WebToolFang();
                }
            }
        }
        return webTool;
	}
	
	/**
	 * Returns true only when messageHeader is a HashMap whose recstate maps to 0. recstate is
	 * preset to -1, so a header that has no recstate key counts as failure rather than matching
	 * the default 0. Anything thrown, including a null result, also gives false.
	 */
	public static boolean checkRecState(JsonResult reslut) {
		boolean returns = false;
		try {
			Object header = reslut.get("messageHeader");
			if (header instanceof java.util.HashMap) {
				MessageHeader hea = new MessageHeader();
				hea.recstate = -1;
				Common.initFieldByHashMap(hea, (java.util.HashMap) header);
				if (hea.recstate == 0)
					returns = true;
			}
		} catch (Throwable e) {

		}
		return returns;
	}
	
	/**
	 * Returns null when the lookup throws or messageBody is missing. A value that is not a HashMap
	 * makes the cast throw, which is caught, so null is returned then too.
	 */
	public static HashMap<String, Object> getBody(
			JsonResult result) {
		HashMap<String, Object> map = null;
		try {
			map = (HashMap<String, Object>) result.get("messageBody");
		} catch (Throwable e) {

		}
		return map;
	}
	
	/**
	 * 在线程中发起一次POST请求，结果以JsonResult发送给handler
	 * @param handler
	 * @param url
	 * @param parms
	 * @return 消息的what值
	 */
	public static int getStringFromUrlInThread(final Handler handler,
			final String url, final HashMap<String, Object> parms) {//begin function getStringFromUrlInThread

		LogTool.s("ready:请求网页:   " + url);
		// The id is taken and returned before the request finishes, so the caller can match the
		// later Handler message by its what value.
		final int what = whatSeq.incrementAndGet();
		final Handler handler_ = handler;

		ThreadManager.execute(new Runnable() {
			JsonResult jsonResult = null;

			@Override
			public void run() {
				try {
					jsonResult = JsonResult.getInstance(getStringFromUrl(url, parms));
					WebTool.Test.ceshi(what, jsonResult);
				} catch (Exception e) {
				}//end try
				finally {
					// The send sits in finally, so the handler gets a message even when the
					// request or parsing throws. In that case the message carries a null result.
					Common.sendMsg(handler_, jsonResult, what);
				}//end finally
			}//end run

		});//end new

		return what;

	}//end function getStringFromUrlInThread

	
	public static String url;
	public static String CustomerServlet = "CustomerServlet";
	public static String HouseServlet = "HouseServlet";

	/**
	 * 1111 is a customer command even though it sits apart from the 1102 to 1106 run.
	 */
	public static int[] customerCmd = new int[] { 1102, 1103, 1104, 1105, 1106,
			1111};

	public static int[] houseCmd = new int[] { 1107, 1108, 1109, 1110 };

	/**
	 * Checks the customer table first, then the house table. For example, 1107 gives HouseServlet,
	 * 1111 gives CustomerServlet, and any unlisted number gives an empty string.
	 */
	public static String getServletByCmd(int c) {
		for (int i = 0; i < customerCmd.length; i++) {
			if (c == customerCmd[i])
				return CustomerServlet;
		}//end for i < customerCmd.length
		for (int i = 0; i < houseCmd.length; i++) {
			if (c == houseCmd[i])
				return HouseServlet;
		}//end for i < houseCmd.length
		return "";

	}//end function getServletByCmd

	/**
	 * With base B and command 1104 the result is B/CustomerServlet?cmd=1104. An unlisted command
	 * gives B/?cmd=N.
	 */
	public static String getBindStr(int c) {
		return url + "/" + getServletByCmd(c) + "?cmd=" + c;
	}//end function getBindStr

	public static void setUrl(String s) {
		url = s;

	}//end setUrl

	/**
	 * The comparison ignores case, so PNG and Jpeg both match. A null or unknown extension falls
	 * back to application/octet-stream.
	 */
	public static String mapMimeType(String type) {
		String returns = "application/octet-stream";
		if ("png".equalsIgnoreCase(type)) {
			returns = "image/png";
		} else if ("jpg".equalsIgnoreCase(type)
				|| "jpeg".equalsIgnoreCase(type)) {
			returns = "image/jpeg";
		}//end else if
		return returns;

	}//end mapMimeType()

	/** @param isUploadFile 是否上传文件 */
	public static String getJsonString(Map<String, Object> parms,
			boolean isUploadFile) {//begin function getJsonString
		JSONObject tempAll = new JSONObject();
		JSONObject tempBody = new JSONObject();
		JSONObject tempHeader = MessageHeader.getInstance();
		String tempStr = "";
		try {
			if (parms != null) {
				Iterator<Map.Entry<String, Object>> iterator = parms.entrySet()
						.iterator();// 先将参数添加进去
				while (iterator.hasNext()) {
					Map.Entry<String, Object> entry = iterator.next();
					// List values become JSONArrays, as set_client_info uses for willList. Other
					// values are put as they are, and a null value drops its key.
					if (entry.getValue() instanceof List) {
						List list = (List) entry.getValue();
						JSONArray ja = new JSONArray();
						for (Object obj : list) {
							ja.put(obj);
						}//end for
						tempBody.put(entry.getKey(), ja);
					} else {
						tempBody.put(entry.getKey(), entry.getValue());
					}//end else
				}//end while
			}//end if parms != null
			tempAll.put("messageHeader", tempHeader);
			tempAll.put("messageBody", tempBody);

			// The multipart upload sends this text as the content of a part named json, so it gets
			// no prefix. A plain POST sends it as a json= form field. For example, userId 5
			// becomes json=[{"messageHeader":{...},"messageBody":{"userId":5}}]. If anything
			// throws, an empty string is returned.
			if (isUploadFile) {
				tempStr = "[" + tempAll.toString() + "]";
			} else {
				tempStr = "json=" + "[" + tempAll.toString() + "]";
			}//end else
		} catch (Throwable e) {

		}
		return tempStr;

	}//end function getJsonString

	/**
	 * POST方式请求网页
	 * 
	 * @param urlString
	 * @return
	 */
	public static String getStringFromUrl(String urlString,
			Map<String, Object> parms) {//begin function getStringFromUrl
		StringBuffer result = new StringBuffer();
		BufferedReader br = null;
		String resultString = "";
		try {// 链接服务并提交数据

			URL url = new URL(urlString);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "close");
			conn.setDoInput(true);
			conn.setDoOutput(true);
			// The body is written before getResponseCode, and that call is what makes the exchange
			// happen.
			conn.getOutputStream().write(getJsonString(parms, false).getBytes("UTF-8"));
			int responseCode = conn.getResponseCode();
			String tem = "";
			// For a non-200 status the error stream is read instead, so the server's error text is
			// returned as though it were data. Lines are joined with no separators.
			if (responseCode == HttpURLConnection.HTTP_OK) {// 如果请求成功
				br = new BufferedReader(new InputStreamReader(conn
						.getInputStream()));

				while ((tem = br.readLine()) != null) {// 读取响应数据
					result.append(tem);
				}//end while((tem = br.readLine()) != null)

			} else {// 如果请求失败
				br = new BufferedReader(new InputStreamReader(conn
						.getErrorStream()));

				while ((tem = br.readLine()) != null) {// 读取响应数据
					result.append(tem);
				}//end while(tem = br.readLine()) != null

			}//end else
			resultString = new String(result.toString().getBytes(), "utf-8");// 将字节流以UTF-8编码进行解码
		} catch (Exception e) {
			LogTool.s(e);
			LogTool.p("未获取到数据,请检查网络状态");
		}//end try
		LogTool.s("url: " + urlString);
		LogTool.s("result: " + resultString);
		return resultString;
	}//end function getStringFromUrl

	/**
	 * 在线程中发起一次POST请求，结果以String发送给handler
	 * @param handler
	 * @param url
	 * @param parms
	 * @return 消息的what值
	 */
	public static int getStringFromUrlInThreadStr(final Handler handler,
			final String url, final Map<String, Object> parms) {//begin function getStringFromUrlInThreadStr

		LogTool.s("ready:请求网页:   " + url);
		final Handler handler_ = handler;
		final int what = whatSeq.incrementAndGet();

		ThreadManager.execute(new Runnable() {
			String result = "";

			@Override
			public void run() {
				try {
					// result starts as an empty string, so a failed request still sends an empty
					// string to the handler.
					result = getStringFromUrl(url, parms);

				} catch (Exception e) {
				}//end try
				finally {
					Common.sendMsg(handler_, result, what);
				}//end finally
			}//end  run()

		});//end new

		return what;

	}//end function getStringFromUrlInThreadStr

	/**向服务器传递文件*/
	public int uploadAttachListToServer(final String urlPath, 
			final HashMap<String, Object> localHashMap,
			final WebTool.Type_FuJian attachType, final ArrayList<File> fileValue,
			final Handler handler) {

		final int what = whatSeq.incrementAndGet();
		ThreadManager.execute(new Runnable() {
			
			@Override
			public void run() {//begin run()
				try {
					// Adds attachType to the caller's own map, so the change is visible after the
					// call. If any step throws, the error is only logged and no message reaches
					// the handler.
					localHashMap.put("attachType", attachType.value);

					String jsonStr_ = upLoadFileList(urlPath, localHashMap,
							fileValue, "attach");
					JsonResult jsonResult = JsonResult.getInstance(jsonStr_);
					Common.sendMsg(handler, jsonResult, what);
				} catch (Exception e) {
					LogTool.ex(e);
				}//end catch () 
			}//end run()
		});//end new

		return what;

	}//end function uploadAttachListToServer
	
	/**发送文件*/
	private static String upLoadFileList(String urlString,
			HashMap<String, Object> parms, 
			ArrayList<File> filelist, String param_fileName) {//begin function upLoadFileList
		URL url;
		StringBuffer result = new StringBuffer();
		BufferedReader br = null;
		String resultString = "";
		try {// 链接服务并提交数据
			// A null map is replaced here, so the json part is always written and the check at 379
			// always passes.
			if (parms == null) {
				parms = new HashMap<String, Object>();
			}//end if
			url = new URL(urlString);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();

			conn.setReadTimeout((10000));
			conn.setRequestMethod("POST");
			conn.setDoInput(true);
			conn.setDoOutput(true);

			String towHyphens = "--";
			// The boundary set in the Content-Type header must match the one written between
			// parts, which is why both use this one variable.
			String boundry = "*****";
			String end = "\r\n";
			conn.setRequestProperty("Charset", "utf-8");
			conn.setRequestProperty("Connection", "keep-alive");
			conn.setRequestProperty("User-Agent",
					"Mozilla/5.0 (Windows; U; Windows NT 6.1; zh-CN; rv:1.9.2.6)");
			conn.setRequestProperty("Content-Type",
					"multipart/form-data; boundary=" + boundry);

			DataOutputStream ds = new DataOutputStream(conn.getOutputStream());

			if (parms != null) {
				ds.writeBytes(towHyphens + boundry + end);
				ds.writeBytes("Content-Disposition: form-data; name=\"json\""
						+ end + end);
				ds
						.write((getJsonString(parms, true) + end)
								.getBytes());
			}//end if parms != null

			// A null filelist throws here and ends in an empty result. An empty list sends only
			// the json part and the closing boundary.
			for (int i = 0; i < filelist.size(); i++) {
				File file = filelist.get(i);
				ds.writeBytes(end + towHyphens + boundry + end);
				// The part's Content-Type comes from the file extension through mapMimeType. Every
				// file goes under the same field name, param_fileName.
				String fileType = WebToolFang.mapMimeType(Common.getExtensionName(file.getAbsolutePath()));
				ds.writeBytes("Content-Disposition: form-data; name=\""+param_fileName+"\"; filename=\""
								+ file.getName() + "\"" + end
								+ "Content-Type:"+fileType
								+ end + end);
				byte[] b = new byte[1024];

				int count = -1;
				FileInputStream fileInputStream = new FileInputStream(file);
				int all = 0;
				LogTool.s("上传文件"+file.getAbsolutePath()+" size:"+file.length());
				while ((count = fileInputStream.read(b)) > 0) {
					ds.write(b, 0, count);
					all += count;
				}//end while((count = fileInputStream.read(b)) > 0)
				fileInputStream.close();
			}//end for int i < 

			// The closing boundary carries a trailing pair of hyphens, which marks the end of the
			// multipart body.
			ds.writeBytes(end + towHyphens + boundry + towHyphens + end);
			ds.flush();
			ds.close();
			// The response is read through getInputStream alone. For a 4xx or 5xx status
			// HttpURLConnection throws there, so those replies come back as an empty string.
			br = new BufferedReader(
					new InputStreamReader(conn.getInputStream()));

			String line;
			while ((line = br.readLine()) != null) {
				result.append(line);
			}//end while((line = br.readLine()) != null)
			resultString = new String(result.toString().getBytes(), "utf-8");// 将字节流以UTF-8编码进行解码

			br.close();
		} catch (Exception e) {
			System.out.println(e);
		}//end catch(Exception e)
		LogTool.s(resultString);
		return resultString;
	}//end function upLoadFileList
	
	/**
	 * 得到用户信息
	 * @param userId  	用户ID
	 * @param handler
	 * @return 消息的what值
	 */
	public int get_user_info(int userId, Handler handler){
		HashMap<String, Object> parms = new HashMap<String, Object>();
		// Command 1102 goes to CustomerServlet, and the reply arrives at the handler as a
		// JsonResult.
		parms.put("userId", userId);
		return getStringFromUrlInThread(handler,
				WebToolFang.getBindStr(1102), parms);
	}
	/**
	 * 获得客户列表
	 * @param userId			用户Id
	 * @param pid				pId
	 * @param page				页码
	 * @param pageRow			每页行数
	 * @return 消息的what值
	 */
	public int get_client_list(int userId, int pid, int page, int pageRow, Handler handler){
		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.put("userId", userId);
		parms.put("pId", pid);
		parms.put("page",page);
		parms.put("pageRow",pageRow);
		return getStringFromUrlInThread(handler,
				WebToolFang.getBindStr(1103), parms);
	}
	/**
	 * 得到客户的拜访信息列表
	 * @param customerId	客户Id
	 * @return 消息的what值
	 */
	public int get_client_visit_list(int customerId,Handler handler){
		HashMap<String, Object> parms = new HashMap<String, Object>();
		// The customer id is sent under the key pId, not customerId.
		parms.put("pId", customerId);
		return getStringFromUrlInThread(handler,
				WebToolFang.getBindStr(1104), parms);
	}
	
	/**
	 * 修改客户信息
	 * @param pid					pId
	 * @param fId					fId
	 * @param fName					客户名称
	 * @param fLevel				客户级别
	 * @param fType					家庭类型
	 * @param phone					客户电话
	 * @param BestTime				客户最佳拜访时间
	 * @param visitWay				拜访方式
	 * @param visitTime				拜访时间
	 * @param endTIme				结束时间
	 * @param stage					阶段
	 * @param wills					意向列表，可为null
	 * @return 消息的what值
	 */
	public int set_client_info(int pid,int fId,String fName,int fLevel,int fType,String phone,
			String BestTime,String visitWay,String visitTime,
			String endTIme,String stage,List<String>wills,Handler handler){
		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.put("pId", pid);
		parms.put("fId", fId);
		parms.put("fName", fName);
		parms.put("fLevel", fLevel);
		parms.put("fType", fType);
		parms.put("phone", phone);
		parms.put("BestTime", BestTime);
		parms.put("visitWay", visitWay);
		parms.put("visitTime", visitTime);
		parms.put("endTIme", endTIme);
		parms.put("stage", stage);
		
		// A null list leaves willList out of the body entirely rather than sending an empty array.
		if(wills!=null){
			parms.put("willList", wills);
		}//end if
		return getStringFromUrlInThread(handler,
				WebToolFang.getBindStr(1105), parms);
		
	}
	
	/**
	 * 用户添加家访记录
	 * @param userId				用户Id
	 * @param customerId			客户Id
	 * @param visitTime				拜访时间
	 * @param note					拜访情况
	 * @param attachList			附件
	 * @return 消息的what值
	 */
	public int set_visit_info(final int userId,final int customerId,final String visitTime,final String note,ArrayList<File> attachList,Handler handler){
		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.put("userId", userId);
		parms.put("fId", customerId);
		parms.put("visitTime", visitTime);
		parms.put("note", note);
		// Command 1106 goes through the multipart path. The four fields become the json part and
		// each file in attachList becomes its own attach part.
		return uploadAttachListToServer(WebToolFang.getBindStr(1106),
				parms, WebTool.Type_FuJian.zuji, attachList, handler);
	}
	/**
	 * 记录家访结果
	 * @param userId			用户Id
	 * @param visiteId			拜访Id
	 * @param note				结果
	 * @return 消息的what值
	 */
	public int set_visit_res(int userId, int visiteId,String note, Handler handler) {
		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.put("userId", userId);
		// The key visiteId is spelled as the server reads it, and command 1111 goes to
		// CustomerServlet.
		parms.put("visiteId",visiteId);
		parms.put("note", note);
		return getStringFromUrlInThread(handler,
				WebToolFang.getBindStr(1111), parms);
	}
}//end class WebToolFang
