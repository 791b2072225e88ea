/*
 * Builds and sends this app's server requests. Most public methods fill a parameter map, often
 * leaving out arguments that hold a sentinel such as -1, 0 or an empty string. They then hand the
 * map and an endpoint path under Common.Server_Interface_url to getStringFromUrlInThread or
 * getStringFromUrlInThreadStr, or, when a file is attached, to upLoadFile inside a ThreadManager
 * task. Each of these request methods returns an int drawn from the shared atomic counter whats,
 * and the worker later passes the reply to Common.sendMsg under that same int, so callers match
 * replies by it. getStringFromUrl adds device fields through addHeader, form-encodes the map,
 * posts it, and copies any Set-Cookie value into the session field that later requests send back
 * as Cookie. The one instance comes from getIntance, which loads session from SPHelper storage;
 * setSession writes it back when it changes.
 */
package com.rich.vgo.tool;

import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;
import com.rich.vgo.App;
import com.rich.vgo.Data.Datas;
import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.yuxiao.kehu.fragment.KeHuTag;
import com.rich.vgo.yuxiao.kehu.fragment.Reporter;
import com.rich.vgo.yuxiao.kehu.fragment.SalerTeam;
import com.rq.vgo.yuxiao.secondedition.data.HandlerHelper;
import com.rq.vgo.yuxiao.secondedition.data.HordeCompany;
import com.rq.vgo.yuxiao.secondedition.data.RecvUser;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the session cookie that the connections send, plus one method per server endpoint. The
 * request methods pass the POST to ThreadManager and return an id at once rather than waiting for
 * the reply. loadFile and saveFile instead run on the caller's thread.
 */
public class WebTool {

	/**
	 * Built once at class load from MANUFACTURER and MODEL joined by an underscore, so a maker
	 * "Acme" with model "X1" gives "Acme_X1". addHeader sends it under deviceName with every
	 * request whose parameter map is non-null.
	 */
	final static String deviceName = Build.MANUFACTURER + "_" + Build.MODEL;

	/**
	 * Holds only the name=value part of the last Set-Cookie header, e.g. "sid=abc" taken from
	 * "sid=abc; Path=/". getStringFromUrl and both upload helpers send it as the Cookie header
	 * whenever it is non-empty; an empty string means no cookie goes out.
	 */
	public String session = "";
	

	/**
	 * Created lazily by getIntance and reused afterwards, so every caller works with the same
	 * session field.
	 */
	private static WebTool webTool;

	/**
	 * Only creates a HandlerHelper and adds one Fire to it under the key "managers"; the method
	 * itself starts no request. OnFire issues the request and returns its id, and onResult loads
	 * the reply into Datas.getQiyeManager().
	 */
	public void getQiyeManagers(final int comId){
		HandlerHelper helper = new HandlerHelper();
		helper.addFire("managers", new HandlerHelper.Fire() {
			@Override
			public void onResult(JsonResult r) {
				Datas.getQiyeManager().initWithJsonResult(r);
			}
			@Override
			public int OnFire(Handler handler) {
				// Passing -1 as managerId makes user_managerFindGroup leave that key out, because
				// it sends managerId only when it is >= 0. The request therefore filters by comId
				// alone.
				return WebTool.getIntance().user_managerFindGroup(-1, comId, handler);
			}
		});
	}
	
	/**
	 * Follows the same pattern as getQiyeManagers under the key "admis". OnFire posts
	 * company_getAdmins for comId, and onResult loads the reply into Datas.getAdmins().
	 */
	public void getAdmins(final int comId){
		HandlerHelper helper = new HandlerHelper();
		helper.addFire("admis", new HandlerHelper.Fire() {
			@Override
			public void onResult(JsonResult r) {
				Datas.getAdmins().initWithJsonResult(r);
			}
			@Override
			public int OnFire(Handler handler) {
				return WebTool.getIntance().company_getAdmins(comId, handler);
			}
		});
	}
	
	
	/**
	 * circleId goes out only when positive. url is always put into the map, but getStringFromUrl
	 * drops entries whose value is null, so a null url simply leaves that field out of the body.
	 */
	public int company_qrcode(int circleId,String url,Handler handler){
		HashMap<String, Object> parms = new HashMap<String, Object>();
		if(circleId>0)
		parms.put("circleId", circleId);
		
		parms.put("url", url);
		String sendurl = Common.Server_Interface_url + "company/qrcode.go";
		return getStringFromUrlInThread(handler, sendurl, parms);
	}
	
	/**
	 * Each scalar field is sent only when set: hordeId must be positive and each text must be
	 * non-empty. The server therefore receives only the fields the caller supplied, plus the
	 * device fields added at send time.
	 */
	public int buzi_hordeUpdate(int hordeId ,String hordeName,String hordeRemark,String hordeImageBack ,List<HordeCompany> companies, Handler handler){
		HashMap<String, Object> parms = new HashMap<String, Object>();
	if(hordeId>0)
		parms.put("hordeId", hordeId);
	if(!TextUtils.isEmpty(hordeName))
		parms.put("hordeName", hordeName);
	if(!TextUtils.isEmpty(hordeRemark))
		parms.put("hordeRemark", hordeRemark);
	if(!TextUtils.isEmpty(hordeImageBack))
		parms.put("hordeImageBack", hordeImageBack);
	// The companies are encoded in advance into a StringBuffer stored under the reserved key
	// "stringBuffer". getStringFromUrl takes that buffer out of the map and uses it as the start
	// of the body, which lets the key "company" repeat once per item; two items give
	// "company=A&company=B&". A null list adds nothing, and an empty list adds an empty buffer.
	if(companies!=null){
		StringBuffer sb = new StringBuffer();
		parms.put("stringBuffer",sb);
		for(HordeCompany item:companies){
			try {
				sb.append("company");
				sb.append("=");
				// Each getString value is URL-encoded once here, and the buffer is later appended
				// as it stands, so it must not be encoded again. Every Java platform must support
				// UTF-8, so the catch is not expected to run.
				sb.append(URLEncoder.encode(item.getString(), "utf-8"));
				sb.append("&");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}
	String url = Common.Server_Interface_url + "busi/horde/update.go";
	return getStringFromUrlInThread(handler, url, parms);
	}
	
	/**
	 * Uses the same pre-encoded buffer scheme as buzi_hordeUpdate, but repeats the key hordeMember
	 * once per RecvUser. hordeId is left out when it is 0 or negative.
	 */
	public int buzi_hordeMemberInsert(int hordeId , List<RecvUser> members, Handler handler){
		HashMap<String, Object> parms = new HashMap<String, Object>();
	if(hordeId>0)
		parms.put("hordeId", hordeId);
	if(members!=null){
		StringBuffer sb = new StringBuffer();
		parms.put("stringBuffer",sb);
		for(RecvUser item:members){
			try {
				sb.append("hordeMember");
				sb.append("=");
				sb.append(URLEncoder.encode(item.getString(), "utf-8"));
				sb.append("&");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}
	String url = Common.Server_Interface_url + "busi/hordeMember/insert.go";
	return getStringFromUrlInThread(handler, url, parms);
	}
	
	/**
	 * With memberId 0 or negative the request carries only the device fields from addHeader.
	 */
	public int buzi_hordeMemberDelete(int memberId , Handler handler){
		HashMap<String, Object> parms = new HashMap<String, Object>();
	if(memberId>0)
		parms.put("memberId", memberId);
	String url = Common.Server_Interface_url + "busi/hordeMember/delete.go";
	return getStringFromUrlInThread(handler, url, parms);
	}
	
	
	/**
	 * Insert counterpart of buzi_hordeUpdate, with the same optional fields and repeated "company"
	 * pairs. It is keyed by circleId instead of hordeId and posts to the insert path.
	 */
	public int buzi_hordeInsert(int circleId ,String hordeName,String hordeRemark,String hordeImageBack ,List<HordeCompany> companies, Handler handler){
		HashMap<String, Object> parms = new HashMap<String, Object>();
	if(circleId>0)
		parms.put("circleId", circleId);
	if(!TextUtils.isEmpty(hordeName))
		parms.put("hordeName", hordeName);
	if(!TextUtils.isEmpty(hordeRemark))
		parms.put("hordeRemark", hordeRemark);
	if(!TextUtils.isEmpty(hordeImageBack))
		parms.put("hordeImageBack", hordeImageBack);
	if(companies!=null){
		
		StringBuffer sb = new StringBuffer();
		parms.put("stringBuffer",sb);
		for(HordeCompany item:companies){
			try {
				sb.append("company");
				sb.append("=");
				sb.append(URLEncoder.encode(item.getString(), "utf-8"));
				sb.append("&");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}
	String url = Common.Server_Interface_url + "busi/horde/insert.go";
	return getStringFromUrlInThread(handler, url, parms);
	}
	
	/**
	 * Each id is sent only when positive, and attestContent only when non-empty. Any combination
	 * is posted, including one with none of them.
	 */
	public int busi_hordeAttestInsert(int circleId ,int hordeId,String attestContent , Handler handler){
		HashMap<String, Object> parms = new HashMap<String, Object>();
	if(circleId>0)
		parms.put("circleId", circleId);
	if(hordeId>0)
		parms.put("hordeId", hordeId);
	if(!TextUtils.isEmpty(attestContent))
		parms.put("attestContent", attestContent);
	String url = Common.Server_Interface_url + "busi/hordeAttest/insert.go";
	return getStringFromUrlInThread(handler, url, parms);
	}
	
	/**
	 * A hordeId of 0 or less sends no id at all, so the endpoint receives only the device fields.
	 */
	public int busi_hordeFindById(int hordeId, Handler handler){
		HashMap<String, Object> parms = new HashMap<String, Object>();
	if(hordeId>0)
		parms.put("hordeId", hordeId);
	String url = Common.Server_Interface_url + "busi/horde/findById.go";
	return getStringFromUrlInThread(handler, url, parms);
	}
	
	/**
	 * Same omission rule as busi_hordeFindById, but posts to the delete path.
	 */
	public int busi_hordeDelete(int hordeId, Handler handler){
		HashMap<String, Object> parms = new HashMap<String, Object>();
	if(hordeId>0)
		parms.put("hordeId", hordeId);
	String url = Common.Server_Interface_url + "busi/horde/delete.go";
	return getStringFromUrlInThread(handler, url, parms);
	}
	
	/**
	 * checkResult is tested with >= 0, so 0 counts as a real result and is sent, while -1 leaves
	 * it out. attestId must still be positive to be included.
	 */
	public int busi_hordeAttestCheck(int attestId ,int checkResult,String checkRemark, Handler handler){
		HashMap<String, Object> parms = new HashMap<String, Object>();
	if(attestId>0)
		parms.put("attestId", attestId);
	if(!TextUtils.isEmpty(checkRemark))
		parms.put("checkRemark", checkRemark);
	if(checkResult>=0)
		parms.put("checkResult", checkResult);
	String url = Common.Server_Interface_url + "busi/hordeAttest/check.go";
	return getStringFromUrlInThread(handler, url, parms);
	}
	
	/**
	 * attestId is sent only when positive.
	 */
	public int busi_hordeAttestDelete(int attestId, Handler handler){
		HashMap<String, Object> parms = new HashMap<String, Object>();
	if(attestId>0)
		parms.put("attestId", attestId);
	String url = Common.Server_Interface_url + "busi/hordeAttest/delete.go";
	return getStringFromUrlInThread(handler, url, parms);
	}
	
	/**
	 * Sends either a text post or a file post. hordeId uses >= 0, so 0 is sent. Without a file,
	 * discussContent goes through the normal form request. With a file, the post becomes a
	 * multipart upload on a worker thread: discussContent is not sent, the file part is named by
	 * contentKey, and msgTime is added only when time > 0.
	 */
	public int buzi_hordeDiscussInsert(final int hordeId ,String discussContent,int discussContentType,String contentKey,final File file,final long time,final Handler handler){
		final HashMap<String, Object> parms = new HashMap<String, Object>();
		final String url = Common.Server_Interface_url + "busi/hordeDiscuss/insert.go";
	if(hordeId>=0)
		parms.put("hordeId", hordeId);
	if (discussContentType>= 0)
			parms.put("discussContentType", discussContentType);
	int what;
	if (file == null) {
		if(discussContent!=null)
			parms.put("discussContent", discussContent);
		what= getStringFromUrlInThread(handler, url, parms);
	} else {
		// uploads run on a worker thread; the result is posted to the handler with this id
		what = whats.incrementAndGet();
		// Copies the id into a final local so the Runnable can capture it. The same number is
		// returned to the caller and later passed with the reply.
		final int msgId = what;
		ThreadManager.execute(new Runnable() {
			
			@Override
			public void run() {
				try {
					// msgTime is put into the map on the worker thread after the method has
					// returned, so only the file branch ever carries it.
					if (time > 0)
					parms.put("msgTime", time);
					// upLoadFile returns "" when anything fails. The raw String, not a JsonResult,
					// is what reaches Common.sendMsg, so the handler receives a String for this
					// id.
					String result = WebTool.this.upLoadFile(url, parms, file, contentKey);
					Common.sendMsg(handler, result, msgId);
				} catch (Exception e) {
					LogTool.ex(e);
				}
			}
		});
		
	}
	return what;
	}
	
	/**
	 * The page fields here need > 0, so 0 is left out. Several find methods further down accept 0
	 * instead.
	 */
	public int busi_hordeDiscusstFind(int hordeId,int pageNum,int pageSize, Handler handler){
		HashMap<String, Object> parms = new HashMap<String, Object>();
	if(hordeId>0)
		parms.put("hordeId", hordeId);
	if(pageNum>0)
	parms.put("pageNum", pageNum);
	if(pageSize>0)
	parms.put("pageSize", pageSize);
	
	String url = Common.Server_Interface_url + "busi/hordeDiscuss/find.go";
	return getStringFromUrlInThread(handler, url, parms);
	}
	
	/**
	 * requestComName is sent under the key hordeName, not under requestComName. The ids and page
	 * fields each need a positive value.
	 */
	public int busi_hordeAttestFind(int hordeId, String requestComName ,int pageNum,int pageSize, Handler handler){
		HashMap<String, Object> parms = new HashMap<String, Object>();
	if(hordeId>0)
		parms.put("hordeId", hordeId);
	if(!TextUtils.isEmpty(requestComName))
	parms.put("hordeName", requestComName);
	if(pageNum>0)
	parms.put("pageNum", pageNum);
	if(pageSize>0)
	parms.put("pageSize", pageSize);
	String url = Common.Server_Interface_url + "busi/hordeAttest/find.go";
	return getStringFromUrlInThread(handler, url, parms);
	}
	
	/**
	 * circleId, aboutComId, pageNum and pageSize are each sent only when positive, so 0 and -1
	 * both leave them out. hordeName needs to be non-empty.
	 */
	public int busi_hordeFind(int circleId,int aboutComId, String hordeName ,int pageNum,int pageSize, Handler handler){
		HashMap<String, Object> parms = new HashMap<String, Object>();
	if(circleId>0)
		parms.put("circleId", circleId);
	if(aboutComId>0)
		parms.put("aboutComId", aboutComId);
	if(!TextUtils.isEmpty(hordeName))
	parms.put("hordeName", hordeName);
	if(pageNum>0)
	parms.put("pageNum", pageNum);
	if(pageSize>0)
	parms.put("pageSize", pageSize);
	String url = Common.Server_Interface_url + "busi/horde/find.go";
	return getStringFromUrlInThread(handler, url, parms);
	}
	
	/**
	 * talkId is sent only when positive.
	 */
	public int work_talkDelete(int talkId, Handler handler){
		HashMap<String, Object> parms = new HashMap<String, Object>();
	if(talkId>0)
		parms.put("talkId", talkId);
	String url = Common.Server_Interface_url + "work/talk/delete.go";
	return getStringFromUrlInThread(handler, url, parms);
	}
	
	/**
	 * title is always put into the map, so an empty title goes out as an empty value; only a null
	 * title is dropped at send time.
	 */
	public int work_talkUpdateTitle(int talkId,String title,Handler handler){
		HashMap<String, Object> parms = new HashMap<String, Object>();
	if(talkId>0)
		parms.put("talkId", talkId);
	parms.put("title", title);
	String url = Common.Server_Interface_url + "work/talk/updateTitle.go";
	return getStringFromUrlInThread(handler, url, parms);
	}
	
	/**
	 * checkResult 0 is sent because the test is >= 0. attestId needs to be positive.
	 */
	public int busi_circleInviteCheck(int attestId ,int checkResult, Handler handler){
		HashMap<String, Object> parms = new HashMap<String, Object>();
	if(attestId>0)
		parms.put("attestId", attestId);
	if(checkResult>=0)
		parms.put("checkResult", checkResult);
	String url = Common.Server_Interface_url + "busi/circle/inviteCheck.go";
	return getStringFromUrlInThread(handler, url, parms);
	}
	
	/**
	 * Both ids are optional and are sent only when positive.
	 */
	public int busi_circleAttestDelete(int circleId ,int attestId, Handler handler){
		HashMap<String, Object> parms = new HashMap<String, Object>();
	if(circleId>0)
		parms.put("circleId", circleId);
	if(attestId>0)
		parms.put("attestId", attestId);
	String url = Common.Server_Interface_url + "busi/circle/attestDelete.go";
	return getStringFromUrlInThread(handler, url, parms);
	}
	
	/**
	 * requestComName is left out when null or empty, and the ids when not positive.
	 */
	public int busi_circleInviteInsert(int circleId , int requestComId , String requestComName, Handler handler){
		HashMap<String, Object> parms = new HashMap<String, Object>();
	if(circleId>0)
		parms.put("circleId", circleId);
	if(requestComId>0)
		parms.put("requestComId", requestComId);
	if(!TextUtils.isEmpty(requestComName))
	parms.put("requestComName", requestComName);
	String url = Common.Server_Interface_url + "busi/circle/inviteInsert.go";
	return getStringFromUrlInThread(handler, url, parms);
	}
	
	/**
	 * comId and requestComId need > 0, but pageNum and pageSize use >= 0, so page 0 and size 0 are
	 * sent.
	 */
	public int busi_circleInviteFind(int comId , int requestComId ,int pageNum,int pageSize, Handler handler){
		HashMap<String, Object> parms = new HashMap<String, Object>();
	if(comId>0)
		parms.put("comId", comId);
	if(requestComId>0)
		parms.put("requestComId", requestComId);
	if(pageNum>=0)
	parms.put("pageNum", pageNum);
	if(pageSize>=0)
	parms.put("pageSize", pageSize);
	String url = Common.Server_Interface_url + "busi/circle/inviteFind.go";
	return getStringFromUrlInThread(handler, url, parms);
	}
	
	/**
	 * msgType uses >= 0, linkId needs > 0, and messageId must be non-empty. Passing -1, 0 and ""
	 * sends only the device fields.
	 */
	public int work_setRead(int msgType,String messageId, int linkId ,Handler handler){
		HashMap<String, Object> parms = new HashMap<String, Object>();
	if(msgType>=0)
		parms.put("msgType", msgType);
	if(linkId>0)
		parms.put("linkId", linkId);
	if(!TextUtils.isEmpty(messageId))
	parms.put("messageId", messageId);
	String url = Common.Server_Interface_url + "work/message/setRead.go";
	return getStringFromUrlInThread(handler, url, parms);
	}
	
	/**
	 * -1 leaves out every filter here. isRead, msgType, pageNum, pageSize and noPage use >= 0, so
	 * 0 is sent, while recvUserId needs > 0.
	 */
	public int work_dongtaiMessageFind(int recvUserId,int isRead,int msgType,int noPage,int pageNum,int pageSize, Handler handler){
		HashMap<String, Object> parms = new HashMap<String, Object>();
	if(recvUserId>0)
		parms.put("recvUserId", recvUserId);
	if(isRead>=0)
		parms.put("isRead", isRead);
	if(msgType>=0)
		parms.put("msgType", msgType);
	if(pageNum>=0)
	parms.put("pageNum", pageNum);
	if(pageSize>=0)
	parms.put("pageSize", pageSize);
	if(noPage >= 0)
		parms.put("noPage", noPage);
	String url = Common.Server_Interface_url + "work/message/find.go";
	return getStringFromUrlInThread(handler, url, parms);
	}
	
	/**
	 * talkId uses >= 0. Each RecvUser becomes a pre-encoded recvUser pair in the stringBuffer
	 * entry, in list order.
	 */
	public int work_talkMemberInsert(int talkId ,List<RecvUser> users ,Handler handler){
		HashMap<String, Object> parms = new HashMap<String, Object>();
	if(talkId>=0)
		parms.put("talkId", talkId);
	if(users!=null){
		StringBuffer sb = new StringBuffer();
		parms.put("stringBuffer",sb);
		for(RecvUser item:users){
			try {
				sb.append("recvUser");
				sb.append("=");
				sb.append(URLEncoder.encode(item.getString(), "utf-8"));
				sb.append("&");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}
	String url = Common.Server_Interface_url + "work/talk/memberInsert.go";
	return getStringFromUrlInThread(handler, url, parms);
	}
	
	/**
	 * Both ids are sent only when positive.
	 */
	public int work_talkMemberDelete(int talkId ,int memberId ,Handler handler){
		HashMap<String, Object> parms = new HashMap<String, Object>();
	if(talkId>0)
		parms.put("talkId", talkId);
	if(memberId>0)
		parms.put("memberId", memberId);
	String url = Common.Server_Interface_url + "work/talk/memberDelete.go";
	return getStringFromUrlInThread(handler, url, parms);
	}
	
	
	/**
	 * Encodes users exactly as work_talkMemberInsert does but posts to the memberUpdate path.
	 */
	public int work_talkMemberUpdate(int talkId ,List<RecvUser> users ,Handler handler){
		HashMap<String, Object> parms = new HashMap<String, Object>();
	if(talkId>=0)
		parms.put("talkId", talkId);
	if(users!=null){
		StringBuffer sb = new StringBuffer();
		parms.put("stringBuffer",sb);
		for(RecvUser item:users){
			try {
				sb.append("recvUser");
				sb.append("=");
				sb.append(URLEncoder.encode(item.getString(), "utf-8"));
				sb.append("&");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}
	String url = Common.Server_Interface_url + "work/talk/memberUpdate.go";
	return getStringFromUrlInThread(handler, url, parms);
	}
		
	/**
	 * This path starts with a slash, unlike most paths in this file. specialId, pageSize and
	 * pageNum use >= 0.
	 */
	public int buzi_specialDiscussFind(int specialId,int pageNum,int pageSize ,Handler handler){
		HashMap<String, Object> parms = new HashMap<String, Object>();
	if(specialId>=0)
		parms.put("specialId", specialId);
	if(pageSize>=0)
	parms.put("pageSize", pageSize);
	if(pageNum>=0)
	parms.put("pageNum", pageNum);
	String url = Common.Server_Interface_url + "/busi/specialDiscuss/find.go";
	return getStringFromUrlInThread(handler, url, parms);
	}
	
	/**
	 * talkId 0 and page 0 are sent, because every check here is >= 0.
	 */
	public int work_messageFind(int talkId,int pageNum,int pageSize ,Handler handler){
		HashMap<String, Object> parms = new HashMap<String, Object>();
	if(talkId>=0)
		parms.put("talkId", talkId);
	if(pageSize>=0)
	parms.put("pageSize", pageSize);
	if(pageNum>=0)
	parms.put("pageNum", pageNum);
	String url = Common.Server_Interface_url + "work/talk/messageFind.go";
	return getStringFromUrlInThread(handler, url, parms);
	}
	
	/**
	 * Only the text branch attaches the recvUser pairs and msgContent. When a file is given, the
	 * multipart upload carries talkId, msgType, productId, productName and msgTime, plus the file
	 * part named by contentKey; the users list is not sent.
	 */
	public int work_messageSend(int talkId,List<RecvUser> users, String msgContent, int msgType, int productId, String productName, String contentKey,final File file, final long time,Handler handler){
		final HashMap<String, Object> parms = new HashMap<String, Object>();
		final String url = Common.Server_Interface_url + "work/talk/messageSend.go";
	if(talkId>=0)
		parms.put("talkId", talkId);
	if(msgType>=0)
		parms.put("msgType", msgType);
	// productId uses >= 0, so callers pass -1 to leave it out and 0 to send it.
	if(productId>=0)
	parms.put("productId", productId);
	if(!TextUtils.isEmpty(productName))
	parms.put("productName", productName);
	int what;
	if (file == null) {
		if(users!=null){
			StringBuffer sb = new StringBuffer();
			parms.put("stringBuffer",sb);
			for(RecvUser item:users){
				try {
					sb.append("recvUser");
					sb.append("=");
					sb.append(URLEncoder.encode(item.getString(), "utf-8"));
					sb.append("&");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		if(msgContent!=null)
			parms.put("msgContent", msgContent);
		what= getStringFromUrlInThread(handler, url, parms);
	} else {
		// uploads run on a worker thread; the result is posted to the handler with this id
		what = whats.incrementAndGet();
		final int msgId = what;
		ThreadManager.execute(new Runnable() {
			
			@Override
			public void run() {
				try {
					// msgTime is added only for the file upload and only when time is positive.
					if (time > 0)
					parms.put("msgTime", time);
					// As in the other file branches, the handler receives the reply as a raw
					// String.
					String result = WebTool.this.upLoadFile(url, parms, file, contentKey);
					Common.sendMsg(handler, result, msgId);
				} catch (Exception e) {
					LogTool.ex(e);
				}
			}
		});
		
	}
	return what;
	}
	
	/**
	 * Follows the same two-branch scheme as buzi_hordeDiscussInsert. specialId and msgType use >=
	 * 0, and with a file the discussContent text is not sent.
	 */
	public int buzi_specialDiscussInsert(int specialId,String discussContent, int msgType, String contentKey,final File file, final long time,Handler handler){
		final HashMap<String, Object> parms = new HashMap<String, Object>();
		final String url = Common.Server_Interface_url + "busi/specialDiscuss/insert.go";
	if(specialId>=0)
		parms.put("specialId", specialId);
	if(msgType>=0)
		parms.put("msgType", msgType);
	int what;
	if (file == null) {
		if(discussContent!=null)
			parms.put("discussContent", discussContent);
		what= getStringFromUrlInThread(handler, url, parms);
	} else {
		// uploads run on a worker thread; the result is posted to the handler with this id
		what = whats.incrementAndGet();
		final int msgId = what;
		ThreadManager.execute(new Runnable() {
			
			@Override
			public void run() {
				try {
					if (time > 0)
					parms.put("msgTime", time);
					// The file part is named by contentKey, and the reply is posted to the handler
					// as a plain String.
					String result = WebTool.this.upLoadFile(url, parms, file, contentKey);
					Common.sendMsg(handler, result, msgId);
				} catch (Exception e) {
					LogTool.ex(e);
				}
			}
		});
		
	}
	return what;
	}
	
/**
 * Request builders that collect parameters into a map and send them to the server.
 */

	/**
	 * 审核公司资质认证
	 * @param attestId 公司资质认证id
	 * @param checkResult 审核结果
	 * @param checkRemark 留言
	 * @param handler handler
	 * @return UUID 线程id
	 */
	public int buzi_circleAttestCheck(int attestId, int checkResult, String checkRemark, Handler handler) {
		HashMap<String, Object> parms = new HashMap<String, Object>();
		// attestId is tested with >= 0, so id 0 is sent. checkResult follows the same rule, and
		// checkRemark is sent only when non-empty.
		if (attestId >= 0) {
			parms.put("attestId", attestId);
		}
		if (checkResult >= 0) {
			parms.put("checkResult", checkResult);
		}

		if (!TextUtils.isEmpty(checkRemark)) {
			parms.put("checkRemark", checkRemark);
		}

		String url = Common.Server_Interface_url + "busi/circle/attestCheck.go";

		return getStringFromUrlInThread(handler, url, parms);
	}

	/**
	 * 发起公司资质认证
	 * @param circleId 圈子id
	 * @param comId 公司id
	 * @param comName 公司名称
	 * @param attestContent 认证内容
	 * @param handler handler
	 * @return UUID 线程id
	 */
	public int buzi_circleAttestInSert(int circleId, int comId, String comName, String attestContent, Handler handler) {
		HashMap<String, Object> parms = new HashMap<String, Object>();
		// circleId uses >= 0 while comId needs > 0, so circleId 0 is sent but comId 0 is not.
		if (circleId >= 0) {
			parms.put("circleId", circleId);
		}
		if (comId > 0) {
			parms.put("comId", comId);
		}

		if (!TextUtils.isEmpty(comName)) {
			parms.put("comName", comName);
		}
		if (!TextUtils.isEmpty(attestContent)) {
			parms.put("attestContent", attestContent);
		}

		String url = Common.Server_Interface_url + "busi/circle/attestInsert.go";

		return getStringFromUrlInThread(handler, url, parms);
	}

	/**
	 * 获取圈子的公司资质寻找记录
	 *
	 * @param circleId 圈子id
	 * @param hordeId
	 * @param attestStatus -1为所有的状态
	 * @param requestComId 请求公司id
	 * @param requestComName 请求公司name
	 * @param aboutComId 相关公司id
	 * @param comId 受邀者id
	 * @param pageNum 页码
	 * @param pageSize 每页个数
	 * @param handler Handler
	 *
	 * @return UUID
	 */
	public int buzi_circleAttestFind(int circleId, int hordeId, int attestStatus, int requestComId, String requestComName, int aboutComId ,int comId, int pageNum, int pageSize, Handler handler)
	{
		// The filters use different sentinels: most are dropped only when negative, comId needs >
		// 0, and requestComName must be non-empty. Passing -1 for every number except circleId 3
		// sends circleId=3 plus the device fields.
		HashMap<String, Object> parms = new HashMap<String, Object>();

		if(circleId >= 0)
		{
			parms.put("circleId", circleId);
		}
		if(hordeId >= 0)
		{
			parms.put("hordeId", hordeId);
		}
		if(pageNum >= 0)
		{
			parms.put("pageNum", pageNum);
		}

		if(pageSize >= 0)
		{
			parms.put("pageSize", pageSize);
		}

		if(attestStatus >= 0)
		{
			parms.put("attestStatus", attestStatus);
		}
		if(requestComId >= 0)
		{
			parms.put("requestComId", requestComId);
		}

		if(aboutComId >= 0)
		{
			parms.put("aboutComId", aboutComId);
		}
		if(comId > 0)
		{
			parms.put("comId", comId);
		}

		if(!TextUtils.isEmpty(requestComName) ) {
			parms.put("requestComName", requestComName);
		}

		String url = Common.Server_Interface_url + "busi/circle/attestFind.go";

		return getStringFromUrlInThread(handler, url, parms);
	}

	/**
	 * 查找talk信息
	 * @param id id
	 * @param pageNum page
	 * @param pageSize pageSize
	 * @param noPage 是否分页
	 * @param handler handler
	 * @return UUID 线程id
	 */
	public int work_talkFind(int id, int pageNum, int pageSize, int noPage, Handler handler)
	{
		// id, pageNum, pageSize and noPage are each dropped only when negative.
		HashMap<String, Object> parms = new HashMap<String, Object>();
		if(id >= 0)
		{
			parms.put("id", id);
		}
		if(pageNum >= 0)
		{
			parms.put("pageNum", pageNum);
		}

		if(pageSize >= 0)
		{
			parms.put("pageSize", pageSize);
		}

		if(noPage >= 0)
		{
			parms.put("noPage", noPage);
		}

		String url = Common.Server_Interface_url + "work/talk/find.go";

		return getStringFromUrlInThread(handler, url, parms);
	}

	/*
	 * 查询认证分组
	 */
	public int buzi_attestGroupFind(String groupName, int pageNum, int pageSize, int noPage, Handler handler)
	{
		// groupName is left out when null or empty, and the three numbers only when negative.
		HashMap<String, Object> parms = new HashMap<String, Object>();

		if(!TextUtils.isEmpty(groupName))
		{
			parms.put("groupName", groupName);
		}
		if(pageNum >= 0)
		{
			parms.put("pageNum", pageNum);
		}

		if(pageSize >= 0)
		{
			parms.put("pageSize", pageSize);
		}

		if(noPage >= 0)
		{
			parms.put("noPage", noPage);
		}

		String url = Common.Server_Interface_url + "busi/attestGroup/find.go";

		return getStringFromUrlInThread(handler, url, parms);
	}

	/*
	 * 删除请求的资质认证
	 */
	public int buzi_attesDelete(int attestId, Handler handler)
	{
		// attestId is always sent, including 0 or a negative value.
		HashMap<String, Object> parms = new HashMap<String, Object>();

		parms.put("attestId", attestId);

		String url = Common.Server_Interface_url + "busi/attest/delete.go";

		return getStringFromUrlInThread(handler, url, parms);
	}
	/*
	 * 审核请求的资质认证
	 */
	public int buzi_attestCheck(int attestId, int checkResult, int groupId, String checkRemark, Handler handler)
	{
		// attestId and checkResult are always sent. groupId is sent when >= 0 and checkRemark when
		// non-empty.
		HashMap<String, Object> parms = new HashMap<String, Object>();

		parms.put("attestId", attestId);
		parms.put("checkResult", checkResult);
		if(groupId >= 0)
		{
			parms.put("groupId", groupId);
		}
		if(!TextUtils.isEmpty(checkRemark))
		{
			parms.put("checkRemark", checkRemark);
		}

		String url = Common.Server_Interface_url + "busi/attest/check.go";

		return getStringFromUrlInThread(handler, url, parms);
	}

	/*
	 * 预约公司商务合作
	 */
	public int buzi_attestInsert(int comId, String comName, String attestContent, Handler handler)
	{
		// All three fields are always put into the map; a null comName or attestContent is dropped
		// at send time.
		HashMap<String, Object> parms = new HashMap<String, Object>();

		parms.put("comId", comId);
		parms.put("comName", comName);
		parms.put("attestContent", attestContent);
		String url = Common.Server_Interface_url + "busi/attest/insert.go";

		return getStringFromUrlInThread(handler, url, parms);
	}

	/*
	 * 获取公司商务合作信息
	 */
	public int buzi_attestFind(int attestStatus, int comId, int requestComId, String requestComName, int pageNum, int pageSize, int noPage, Handler handler)
	{
		// comId and requestComId use >= 0, so 0 acts as a real filter value here; only negatives
		// are left out.
		HashMap<String, Object> parms = new HashMap<String, Object>();

		if(attestStatus >= 0)
		{
			parms.put("attestStatus", attestStatus);
		}
		if(noPage >= 0)
		{
			parms.put("noPage", noPage);
		}
		if(comId >= 0)
		{
			parms.put("comId", comId);
		}
		if(requestComId >= 0)
		{
			parms.put("requestComId", requestComId);
		}
		if(!TextUtils.isEmpty(requestComName) )
		{
			parms.put("requestComName", requestComName);
		}
		if(pageNum >= 0)
		{
			parms.put("pageNum", pageNum);
		}

		if(pageSize >= 0)
		{
			parms.put("pageSize", pageSize);
		}

		String url = Common.Server_Interface_url + "busi/attest/find.go";

		return getStringFromUrlInThread(handler, url, parms);
	}

	/*
	 * 按分组获取圈子
	 */
	public int buzi_circleFindGroup(String circleName, int aboutComId, String aboutComName, int isCreate, int pageNum, int pageSize, int noPage, Handler handler)
	{
		// The numbers are dropped only when negative, and the two names when null or empty.
		HashMap<String, Object> parms = new HashMap<String, Object>();

		if(pageNum >= 0)
		{
			parms.put("pageNum", pageNum);
		}

		if(pageSize >= 0)
		{
			parms.put("pageSize", pageSize);
		}

		if(aboutComId >= 0)
		{
			parms.put("aboutComId", aboutComId);
		}
		if(!TextUtils.isEmpty(aboutComName) )
		{
			parms.put("aboutComName", aboutComName);
		}
		if(!TextUtils.isEmpty(circleName) )
		{
			parms.put("circleName", circleName);
		}

		if(isCreate >= 0)
		{
			parms.put("isCreate", isCreate);
		}

		if(noPage >= 0)
		{
			parms.put("noPage", noPage);
		}

		String url = Common.Server_Interface_url + "busi/circle/findByGroup.go";


		return getStringFromUrlInThread(handler, url, parms);
	}

	/**
	 * 查询活动
	 */
	public int buzi_activityFind(int circleId, int receiveComId, int comId, int nullReceiveComId, int activityStatus, int attestStatus, int specialId, String activityTitle, int pageNum, int pageSize, Handler handler)
	{
		// Ten optional filters: every number is sent when >= 0, and activityTitle when non-empty.
		// Passing -1 everywhere except pageNum 1 and pageSize 20 sends just those two fields plus
		// the device fields.
		HashMap<String, Object> parms = new HashMap<String, Object>();

		if(circleId >= 0)
		{
			parms.put("circleId", circleId);
		}

		if(pageNum >= 0)
		{
			parms.put("pageNum", pageNum);
		}

		if(pageSize >= 0)
		{
			parms.put("pageSize", pageSize);
		}

		if(receiveComId >= 0)
		{
			parms.put("receiveComId", receiveComId);
		}

		if(comId >= 0)
		{
			parms.put("comId", comId);
		}

		if(nullReceiveComId >= 0)
		{
			parms.put("nullReceiveComId", nullReceiveComId);
		}

		if(activityStatus >= 0)
		{
			parms.put("activityStatus", activityStatus);
		}

		if(attestStatus >= 0)
		{
			parms.put("attestStatus", attestStatus);
		}

		if(specialId >= 0)
		{
			parms.put("specialId", specialId);
		}

		if(!TextUtils.isEmpty(activityTitle))
		{
			parms.put("activityTitle", activityTitle);
		}

		String url = Common.Server_Interface_url + "busi/activity/find.go";

		return getStringFromUrlInThread(handler, url, parms);
	}

	/*
	 * 获取圈子列表
	 */
	public int buzi_circleFind(String circleName, int noSelf, int requestComId, int aboutComId, String aboutComName, int isCreate, int pageNum, int pageSize, Handler handler)
	{
		// noSelf, requestComId, aboutComId and isCreate use >= 0, and the two names need to be
		// non-empty.
		HashMap<String, Object> parms = new HashMap<String, Object>();

		if(pageNum >= 0)
		{
			parms.put("pageNum", pageNum);
		}

		if(pageSize >= 0)
		{
			parms.put("pageSize", pageSize);
		}

		if(noSelf >= 0)
		{
			parms.put("noSelf", noSelf);
		}
		if(requestComId >= 0)
		{
			parms.put("requestComId", requestComId);
		}
		if(aboutComId >= 0)
		{
			parms.put("aboutComId", aboutComId);
		}
		if(!TextUtils.isEmpty(aboutComName) )
		{
			parms.put("aboutComName", aboutComName);
		}
		if(!TextUtils.isEmpty(circleName) )
		{
			parms.put("circleName", circleName);
		}

		if(isCreate >= 0)
		{
			parms.put("isCreate", isCreate);
		}

		String url = Common.Server_Interface_url + "busi/circle/find.go";

		return getStringFromUrlInThread(handler, url, parms);
	}

	/*
	 * 获取圈子专题组
	 */
	public int buzi_specialFind(int circleId, int specialId, String specialName, int pageNum, int pageSize, Handler handler) {
		// circleId and specialId use >= 0, and specialName must be non-empty.
		HashMap<String, Object> parms = new HashMap<String, Object>();
		if(circleId >= 0) {
			parms.put("circleId", circleId);
		}
		if(specialId >= 0) {
			parms.put("specialId", specialId);
		}
		if(!TextUtils.isEmpty(specialName)) {
			parms.put("specialName", specialName);
		}
		if(pageNum >= 0)
		{
			parms.put("pageNum", pageNum);
		}

		if(pageSize >= 0)
		{
			parms.put("pageSize", pageSize);
		}

		String url = Common.Server_Interface_url + "busi/special/find.go";

		return getStringFromUrlInThread(handler, url, parms);
	}

	/*
	 * 获取圈子数据
	 */
	public int buzi_circleFindById(int circleId, int noSelf, Handler handler)
	{
		// Both values are sent when >= 0.
		HashMap<String, Object> parms = new HashMap<String, Object>();
		if(circleId >= 0)
		{
			parms.put("circleId", circleId);
		}
		if(noSelf >= 0)
		{
			parms.put("noSelf", noSelf);
		}

		String url = Common.Server_Interface_url + "busi/circle/findById.go";

		return getStringFromUrlInThread(handler, url, parms);
	}

	/***
	 * 获取产品类型数据
	 */
	public int buzi_productTypeFind(int pageNum, int pageSize, int comId, int noPage, Handler handler)
	{
		// Each number is dropped only when negative.
		HashMap<String, Object> parms = new HashMap<String, Object>();

		if(pageNum >= 0)
		{
			parms.put("pageNum", pageNum);
		}

		if(pageSize >= 0)
		{
			parms.put("pageSize", pageSize);
		}

		if(comId >= 0)
		{
			parms.put("comId", comId);
		}
		if(noPage >= 0)
		{
			parms.put("noPage", noPage);
		}

		String url = Common.Server_Interface_url + "busi/productType/find.go";

		return getStringFromUrlInThread(handler, url, parms);
	}

	/*
	 * 提交Demand回复
	 */
	public int buzi_demandReplyInsert(int demandId, String replyContent, Handler handler)
	{
		// demandId and replyContent are always put into the map; a null reply is dropped at send
		// time.
		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.put("demandId", demandId);
		parms.put("replyContent", replyContent);

		String url = Common.Server_Interface_url + "busi/demandReply/insert.go";


		return getStringFromUrlInThread(handler, url, parms);
	}

	public int buzi_demandReplyFind(int demandId, int pageNum, int pageSize, Handler handler)
	{
		// demandId is always sent, but the page fields only when positive.
		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.put("demandId", demandId);

		if (pageNum > 0) {
			parms.put("pageNum", pageNum);
		}
		if (pageSize > 0) {
			parms.put("pageSize", pageSize);
		}
		String url = Common.Server_Interface_url + "busi/demandReply/find.go";


		return getStringFromUrlInThread(handler, url, parms);
	}

	/*
	 * 获取产品数据
	 */
	public int buzi_productFindByid(int productId, Handler handler)
	{
		// productId is always sent.
		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.put("productId", productId);

		String url = Common.Server_Interface_url + "busi/product/findById.go";

		return getStringFromUrlInThread(handler, url, parms);
	}

	/*
	 * 获取Special详细数据
	 */
	public int buzi_specialFindByid(int specialId, Handler handler)
	{
		// specialId is always sent.
		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.put("specialId", specialId);

		String url = Common.Server_Interface_url + "busi/special/findById.go";

		return getStringFromUrlInThread(handler, url, parms);
	}

	/*
	 * 获取Demand详细数据
	 */
	public int buzi_demandFindByid(int demandId, Handler handler)
	{
		// demandId is always sent.
		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.put("demandId", demandId);

		String url = Common.Server_Interface_url + "busi/demand/findById.go";

		return getStringFromUrlInThread(handler, url, parms);
	}

	/*
	 * 获取管理分组列表
	 */
	public int user_managerFindGroup(int managerId, int comId, Handler handler)
	{
		// managerId and comId are sent when >= 0. getQiyeManagers passes -1 so that only comId
		// goes out.
		HashMap<String, Object> parms = new HashMap<String, Object>();
		if(managerId >= 0)
		{
			parms.put("managerId", managerId);
		}

		if(comId >= 0)
		{
			parms.put("comId", comId);
		}
		String url = Common.Server_Interface_url + "user/manager/findByGroup.go";

		return getStringFromUrlInThread(handler, url, parms);
	}

	/*
	 * 获取共享的信息（可传入已有参数）
	 */
	public int buzi_shareFind(int linkType, int shareRange, int comId, String searchValue, int pageNum, int pageSize, HashMap<String, Object> ps, Handler handler)
	{
		// When ps is given, that map itself is filled and sent. The caller's map therefore gains
		// these keys, and at send time also the device fields from addHeader, and it keeps them
		// after the call.
		HashMap<String, Object> parms = null;
		if (ps == null) {
			parms = new HashMap<String, Object>();
		} else {
			parms = ps;
		}
		if(linkType >= 0)
		{
			parms.put("linkType", linkType);
		}
		if(shareRange >= 0)
		{
			parms.put("shareRange", shareRange);
		}
		if(!TextUtils.isEmpty(searchValue))
		{
			parms.put("searchValue", searchValue);
		}

		if(comId >= 0)
		{
			parms.put("comId", comId);
		}
		// pageNum and pageSize are sent unconditionally in all three overloads, even as 0 or -1.
		parms.put("pageNum", pageNum);
		parms.put("pageSize", pageSize);
		String url = Common.Server_Interface_url + "busi/share/find.go";

		return getStringFromUrlInThread(handler, url, parms);
	}

	/*
	 * 获取共享的信息
	 */
	public int buzi_shareFind(int linkType, int shareRange, int comId, int specialId, String searchValue, int pageNum, int pageSize, Handler handler)
	{
		// Adds a specialId filter, sent when >= 0, on top of the same fields as the other
		// overloads.
		HashMap<String, Object> parms = new HashMap<String, Object>();
		if(linkType >= 0)
		{
			parms.put("linkType", linkType);
		}
		if(shareRange >= 0)
		{
			parms.put("shareRange", shareRange);
		}
		if(!TextUtils.isEmpty(searchValue))
		{
			parms.put("searchValue", searchValue);
		}
		if(specialId >= 0)
		{
			parms.put("specialId", specialId);
		}
		if(comId >= 0)
		{
			parms.put("comId", comId);
		}
		parms.put("pageNum", pageNum);
		parms.put("pageSize", pageSize);
		String url = Common.Server_Interface_url + "busi/share/find.go";

		return getStringFromUrlInThread(handler, url, parms);
	}

	/*
	 * 获取共享的信息
	 */
	public int buzi_shareFind(int linkType, int shareRange, int comId, String searchValue, int pageNum, int pageSize, Handler handler)
	{
		// Plain overload that always uses a new map.
		HashMap<String, Object> parms = new HashMap<String, Object>();
		if(linkType >= 0)
		{
			parms.put("linkType", linkType);
		}
		if(shareRange >= 0)
		{
			parms.put("shareRange", shareRange);
		}
		if(!TextUtils.isEmpty(searchValue))
		{
			parms.put("searchValue", searchValue);
		}
		if(comId >= 0)
		{
			parms.put("comId", comId);
		}
		parms.put("pageNum", pageNum);
		parms.put("pageSize", pageSize);
		String url = Common.Server_Interface_url + "busi/share/find.go";

		return getStringFromUrlInThread(handler, url, parms);
	}
	/*
	 * 找回密码
	 */
	public int user_findPwd(String account, Handler handler)
	{
		// account is always put; a null value is dropped at send time.
		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.put("account", account);

		String url = Common.Server_Interface_url + "user/findPwd.go";

		return getStringFromUrlInThread(handler, url, parms);
	}

	/*
	 * 注册
	 */
	public int user_register(String nickname, String account, String pwd, int sex, String euid, String orgin, Handler handler)
	{
		// pwd.length() is called directly, so pwd must be non-null. An empty pwd leaves the field
		// out, and a non-empty one is sent as Common.md5(pwd). euid and origin are sent together
		// only when both are non-empty; the parameter orgin goes out under the key origin.
		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.put("account", account);
		parms.put("sex", sex);
		if(pwd.length() > 0)
		{
			parms.put("pwd", Common.md5(pwd));
		}
		parms.put("nickname", nickname);
		if(!TextUtils.isEmpty(euid) && !TextUtils.isEmpty(orgin))
		{
			parms.put("euid", euid);
			parms.put("origin", orgin);
		}

		String url = Common.Server_Interface_url + "user/register.go";

		return getStringFromUrlInThread(handler, url, parms);
	}

	/*
	 * 登陆
	 */
	public int user_login(String account, String pwd, String euid, String origin, String name, Handler handler)
	{
		// pwd is always hashed with Common.md5 before sending. origin is sent whenever euid is
		// non-empty, even if origin itself is empty.
		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.put("account", account);
		parms.put("name", name);
		parms.put("pwd", Common.md5(pwd));

		if(!TextUtils.isEmpty(euid))
		{
			parms.put("euid", euid);
			parms.put("origin", origin);
		}

		String url = Common.Server_Interface_url + "user/login.go";

		return getStringFromUrlInThread(handler, url, parms);
	}

	/*
	 * 登陆背景
	 * */
	public int pic_login(Handler handler){
		// Uses getStringFromUrlInThreadStr, so the reply reaches the handler as a plain String and
		// is not checked for status 990 or 1. The map is empty but non-null, so it still gets the
		// device fields.
		HashMap<String, Object> parms = new HashMap<String, Object>();

		String url = Common.Php_url + Common.LogBg_url;

		return getStringFromUrlInThreadStr(handler, url, parms);
	}

	/*
	 * 发送验证电子邮件
	 */
	public int user_sendEmail(String account, Handler handler)
	{
		// account is always put.
		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.put("account", account);

		String url = Common.Server_Interface_url + "user/sendEmail.go";

		return getStringFromUrlInThread(handler, url, parms);
	}

	/*
	 * 第三方登陆
	 */
	public int user_expandLogin(String euid, String origin, Handler handler)
	{
		// euid and origin are always put; null values are dropped at send time.
		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.put("euid", euid);
		parms.put("origin", origin);

		String url = Common.Server_Interface_url + "user/expandLogin.go";

		return getStringFromUrlInThread(handler, url, parms);
	}

	/*
	 * 验证电子邮件
	 */
	public int user_validEmail(String account, String code, Handler handler)
	{
		// The code parameter is sent under the key verifyCode.
		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.put("verifyCode", code);
		parms.put("account", account);

		String url = Common.Server_Interface_url + "user/validEmail.go";

		return getStringFromUrlInThread(handler, url, parms);
	}

	/*
	 * 修改个人基本信息
	 */
	public int user_modifyUserInfo(Handler handler, String nickName, String realName, int sex, String contryCode, String provinceCode, String cityCode, String sign)
	{
		// A null argument leaves its field out, and sex uses -1 for the same purpose. contryCode
		// is sent under the key countryCode.
		HashMap<String, Object> parms = new HashMap<String, Object>();
		if(nickName != null)
		{
			parms.put("nickname", nickName);
		}

		if(realName != null)
		{
			parms.put("realName", realName);
		}

		if(contryCode != null)
		{
			parms.put("countryCode", contryCode);
		}

		if(sex != -1)
		{
			parms.put("sex", sex);
		}

		if(provinceCode != null)
		{
			parms.put("provinceCode", provinceCode);
		}

		if(cityCode != null)
		{
			parms.put("cityCode", cityCode);
		}

		if(sign != null)
		{
			parms.put("sign", sign);
		}

		String url = Common.Server_Interface_url + "user/modifyUserInfo.go";

		return getStringFromUrlInThread(handler, url, parms);
	}

	/*
	 * 用户信息查询
	 */
	public int user_queryUser(int pageNum, int pageSize, String account, String name, Handler handler)
	{
		// An empty account means search by name; any other account is sent and name is left out.
		// account must be non-null because equals is called on it. pageNum and pageSize are always
		// sent.
		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.put("pageNum", pageNum);
		parms.put("pageSize", pageSize);

		if(account.equals(""))
		{
			parms.put("name", name);
		}
		else
		{
			parms.put("account", account);
		}

		String url = Common.Server_Interface_url + "user/queryUser.go";

		return getStringFromUrlInThread(handler, url, parms);
	}

	/*
	 * 修改个人联系信息
	 */
	public int user_modifyContactInfo(String phone, String cellPhone, String qq, String address, Handler handler)
	{
		// A null argument leaves its field out, and cellPhone is sent under the key cellphone.
		HashMap<String, Object> parms = new HashMap<String, Object>();
		if(phone != null)
		{
			parms.put("phone", phone);
		}

		if(cellPhone != null)
		{
			parms.put("cellphone", cellPhone);
		}

		if(qq != null)
		{
			parms.put("qq", qq);
		}

		if(address != null)
		{
			parms.put("address", address);
		}

		String url = Common.Server_Interface_url + "user/modifyContactInfo.go";

		return getStringFromUrlInThread(handler, url, parms);
	}

	/**
	 * share is compared with "" directly, so it must be non-null; an empty share is left out. The
	 * long times are sent as their decimal text.
	 */
	public int user_insertSchedule(String title,long startTime,long endTime,String remark,String share,Handler handler){
		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.put("title",title);
		parms.put("startTime",startTime);
		parms.put("endTime",endTime);
		parms.put("remark",remark);
		if (!share.equals("")){
			parms.put("share",share);
		}
		String url = Common.Server_Interface_url+"user/insertSchedule.go";
		return getStringFromUrlInThread(handler,url,parms);
	}


	/**
	 * share is left out only when null here, so an empty string is sent as an empty value, unlike
	 * user_insertSchedule.
	 */
	public int user_updateSchedule(int id, String title, long start,
			long endTime, String remark, String share, Handler handler) {
		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.put("title", title);
		parms.put("id", id);
		parms.put("startTime", start);
		parms.put("endTime", endTime);
		parms.put("remark", remark);
		if (share != null) {
			parms.put("share", share);
		}
		String url = Common.Server_Interface_url + "user/updateSchedule.go";
		return getStringFromUrlInThread(handler, url, parms);
	}

	public int user_deleteSchedule(int id, Handler handler) {
		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.put("id", id);
		String url = Common.Server_Interface_url + "user/deleteSchedule.go";
		return getStringFromUrlInThread(handler, url, parms);
	}

	/**
	 * -1 leaves the filter out; any other value is sent under the key userId.
	 */
	public int user_querySchedule(int devUserId, Handler handler) {
		HashMap<String, Object> parms = new HashMap<String, Object>();
		if (devUserId != -1) {
			parms.put("userId", devUserId);
		}
		String url = Common.Server_Interface_url + "user/querySchedule.go";
		return getStringFromUrlInThread(handler, url, parms);
	}

	/**
	 * id is always sent.
	 */
	public int getScheduleDetail(int id, Handler handler) {
		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.put("id", id);
		String url = Common.Server_Interface_url + "user/getSchedule.go";
		return getStringFromUrlInThread(handler, url, parms);
	}

	/**
	 * Passes null instead of a map, so getStringFromUrl sends an empty body with no device fields.
	 */
	public int user_queryShareSchedule(Handler handler) {
		String url = Common.Server_Interface_url + "user/queryShareSchedule.go";
		return getStringFromUrlInThread(handler, url, null);
	}

	/**
	 * The id is sent under the key userId.
	 */
	public int user_getContactInfo(int id, Handler handler) {
		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.put("userId", id);
		String url = Common.Server_Interface_url + "user/getContactInfo.go";
		return getStringFromUrlInThread(handler, url, parms);
	}

	/**
	 * Uploads the file as the multipart part "head" with only the device fields from addHeader as
	 * text fields. The reply is parsed into a JsonResult before Common.sendMsg, unlike
	 * company_updateLogo, which posts the raw String.
	 */
	public int user_modifyUserHead(final File file,
			final Handler handler) {

		// The id is drawn before the task starts so it can be returned while the upload is still
		// running.
		final int what = whats.incrementAndGet();
		ThreadManager.execute(new Runnable() {
			@Override
			public void run() {

				try {
					String urlString = Common.Server_Interface_url
							+ "user/modifyUserHead.go";
					String s = upLoadFile(urlString, null, file, "head");
					JsonResult jsonResult = JsonResult.getInstance(s);
					Common.sendMsg(handler, jsonResult, what);
				} catch (Exception e) {
					LogTool.ex(e);
				}
			}
		});
		return what;

	}

	/** 同一毫秒内发出的请求也各有各的 what */
	static final java.util.concurrent.atomic.AtomicInteger whats = new java.util.concurrent.atomic.AtomicInteger((int) (System.currentTimeMillis() % 100000000));

	/**
	 * Draws the next id from whats, returns it at once, and does the POST on a ThreadManager
	 * worker; the handler later receives a JsonResult built from the reply under that id. Ids rise
	 * by one per call across all methods that draw from whats, so if the counter holds 42, the
	 * next two calls return 43 and 44.
	 */
	public int getStringFromUrlInThread(
			final Handler handler,
			final String url, final HashMap<String, Object> parms) {
		LogTool.s("ready:" + "请求网页:   " + url);
		
		final int what = whats.incrementAndGet();
		ThreadManager.execute(new Runnable() {
			@Override
			public void run() {
				JsonResult jsonResult = null;
				try {
					// getStringFromUrl catches its own errors and returns "" on failure, so an
					// exception here can only come from JsonResult.getInstance, and jsonResult
					// then stays null.
					jsonResult = JsonResult.getInstance(getStringFromUrl(url,
							parms));
					// Test.ceshi has an empty body in this class, so this call does not affect the
					// reply.
					Test.ceshi(what, jsonResult);
					// This return still runs the finally block, so the message is sent and the
					// status checks run on both the normal path and the exception path.
					return;
				} catch (Exception e) {
					// the (possibly null) result is still delivered below
				} finally {
					// The result is delivered before its status is examined, so the handler sees
					// the reply even for status 990 or 1. A null jsonResult is passed on as it is.
					Common.sendMsg(handler, jsonResult, what);
					try {
						// With a null jsonResult this call throws, and the inner catch logs the
						// error, so no status handling runs for that reply.
						int status = jsonResult.getStatus();
						// Status 990 logs the url, shows a delayed toast and calls
						// Common.loginOut(null, true), whichever endpoint returned it.
						if (status == 990) {
							LogTool.ex(new Throwable("因为协议"+ url + "返回为990退出账号"));
							ParentActivity
									.showToastDelay("对不起，您的账号已在其他设备上登录", 3000, 1000);
							Common.loginOut(null, true);
						}else if(status==1){
							String login = Common.Server_Interface_url + "user/login.go";
							if (!login.equalsIgnoreCase(url)) {
								LogTool.ex(new Throwable("因为协议"+ url + "返回为1登录超时"));
								Toast.makeText(App.getApp(), "长时间在后台未操作，请返回重新登录", 3500).show();
							}
						}

					} catch (Exception e) {
						LogTool.ex(e);
					}
				}
			}
		});
		return what;

	}

	/**
	 * Uses the same id and worker scheme as getStringFromUrlInThread, but passes the raw String to
	 * Common.sendMsg and makes no status checks. It takes any Map, which is why the TreeMap-based
	 * customer methods call it.
	 */
	public int getStringFromUrlInThreadStr(final Handler handler,
			final String url, final Map<String, Object> parms) {
		LogTool.s("ready:" + "请求网页:   " + url);
		final int what = whats.incrementAndGet();
		ThreadManager.execute(new Runnable() {

			@Override
			public void run() {
				// Starts as "" so the finally block always has a value to send.
				String result = "";
				try {
					result = getStringFromUrl(url, parms);
				} catch (Exception e) {
					// The early return does not skip finally, so "" is still sent under the id
					// when the call throws.
					return;
				} finally {
					Common.sendMsg(handler, result, what);
				}
			}
		});

		return what;
	}


	/**
	 * Saves to SPHelper under "info"/"session" unless the new value is non-empty and equal to the
	 * current one, ignoring case. An unchanged cookie is therefore not rewritten, while an empty
	 * or null value is handed to saveStr every time. The field itself is updated in all cases.
	 */
	public void setSession(String newsession) {
		boolean f = true;;
		if (!TextUtils.isEmpty(newsession)&& newsession.equalsIgnoreCase(session)) {
			f = false;
		}
		if (f) {
			SPHelper.saveStr("info", "session", newsession);
			LogTool.s("保存session到本地");
		}
		this.session = newsession;
	}

	/**
	 * Runs on the calling thread. It builds a key=value& body from parms, posts it, stores any new
	 * cookie, and returns the response text. Every exception is caught and logged, so a failure
	 * shows up only as an empty return value.
	 */
	public String getStringFromUrl(String urlString,
			Map<String, Object> parms) {

		StringBuffer result = new StringBuffer();
		String resultString = "";
		StringBuffer parmString = null;
		try {
			if (parms != null) {
				// addHeader writes the device fields into the caller's map, so a map reused across
				// calls keeps them; they are encoded along with the other entries.
				addHeader(parms);
				
				// The reserved "stringBuffer" entry holds pairs that are already encoded. It
				// becomes the start of the body and is removed from the map so its text is not
				// encoded again as a field of its own; the removal also changes the caller's map.
				Object sb = parms.get("stringBuffer");
				if (sb instanceof StringBuffer) {
					parmString = (StringBuffer) sb;
					parms.remove("stringBuffer");
				}else {
					parmString = new StringBuffer();
				}
				
				Iterator<Map.Entry<String, Object>> iterator = parms.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry<String, Object> entry = iterator.next();
					// Null values are dropped here, which is why the request methods can put
					// optional strings without checking them first.
					if (entry.getValue() == null) {
						continue;
					}
					String key = entry.getKey().toString();
					// A List becomes one pair per element under the same key, so userIds [3, 7]
					// gives "userIds=3&userIds=7&". An empty list adds nothing.
					if (entry.getValue() instanceof List) {
						List temlist=(List) entry.getValue();
						for (Object obj : temlist) {
							parmString.append(key).append("=")
							.append(URLEncoder.encode(obj.toString(),"utf-8")).append("&");
						}
						continue;
					}
					// Every other value is sent through toString, so Integer 5 gives "5", Boolean
					// true gives "true" and Double 2.5 gives "2.5".
					String str = entry.getValue().toString();

					// Each pair appended here ends with "&", so a non-empty body built here ends
					// with an ampersand, e.g. "a=1&b=2&".
					parmString.append(key).append("=")
							.append(URLEncoder.encode(str,"utf-8")).append("&");
				}

			}else {
				// With a null map the body stays empty and no device fields are added.
				parmString = new StringBuffer();
			}

			URL url = new URL(urlString);

			// Resolves Common.host before connecting. If the name cannot be resolved, the
			// UnknownHostException jumps to the catch and the method returns "" without sending
			// anything.
			InetAddress.getByName(Common.host);

			HttpURLConnection conn = (HttpURLConnection) url.openConnection();

			conn.setRequestMethod("POST");

			// Requests a connection that closes after this exchange; the upload helpers ask for
			// keep-alive instead.
			conn.setRequestProperty("Connection", "close");

			conn.setDoInput(true);
			conn.setDoOutput(true);
			// The stored cookie is attached only when it is non-empty.
			if (session != null && session.length() > 0) {
				conn.setRequestProperty("Cookie", session);
			} 

			conn.getOutputStream().write(
					parmString.toString().getBytes("UTF-8"));
			// Reading a response header makes the connection send the request and wait for the
			// reply, so the body must already be fully written at this point.
			String session_value = conn.getHeaderField("Set-Cookie");
			
			
			if (session_value != null) {
				// Replies from Common.downNewUrl never replace the session. For any other url,
				// only the part of the header before the first ";" is kept.
				if ( !Common.downNewUrl.equals(urlString)) {
					setSession(session_value.split(";")[0]);
				}
				
			}
			BufferedReader br = null;
			// A non-200 status still yields text: the error stream is read instead, so the caller
			// gets the server's error body rather than an empty string.
			if(conn.getResponseCode()==200){
				br = new BufferedReader(
						new InputStreamReader(conn.getInputStream()));
			}else{
				br = new BufferedReader(
						new InputStreamReader(conn.getErrorStream()));
			}
			String tem = "";
			// readLine drops line breaks, so a reply of "{" and "}" on two lines becomes "{}".
			while ((tem = br.readLine()) != null) {
				result.append(tem);
			}

			// 编码转换
			resultString = new String(result.toString().getBytes(), "utf-8");

		} catch (Exception e) {
			LogTool.s(e);
			LogTool.p("未获取到数据,请检查网络状态");
		}
		// These logs run on failure as well, where the result is "".
		LogTool.s("url: " + urlString);
		LogTool.s("parms: ?" + parmString);
		LogTool.s("result: " + resultString);
		return resultString;
	}

	

	/**
	 * Copies the content at the URL into filePath in 1 KB chunks on the calling thread.
	 * createNewFile leaves an existing file in place, and the FileOutputStream then overwrites it
	 * from the start. Errors are logged and not rethrown.
	 */
	public static void saveFile(String urlString, String filePath) {
		try {
			URL url = new URL(urlString);
			InputStream inputStream = url.openConnection().getInputStream();
			File file = new File(filePath);
			file.createNewFile();

			FileOutputStream fos = new FileOutputStream(file);
			byte[] temByte = new byte[1024];
			int count;
			while ((count = inputStream.read(temByte)) > 0) {
				fos.write(temByte, 0, count);
			}
			fos.close();
		} catch (Exception e) {
			LogTool.s(e);
		}
	}

	/**
	 * Sends each file in its own multipart POST to the same URL and repeats every parms field in
	 * each. Only the reply to the first file is kept, and an empty list sends nothing and returns
	 * "".
	 */
	private String upLoadFileList(String urlString,
			HashMap<String, Object> parms, ArrayList<File> filelist,
			String param_fileName) {
		StringBuffer result = new StringBuffer();
		String resultString = "";
		try {
			// A null map is replaced by an empty one so that addHeader still adds the device
			// fields; the null check further down therefore always passes.
			if (parms == null) {
				parms = new HashMap<String, Object>();
			}
			URL url = new URL(urlString);
			for (int i = 0; i < filelist.size(); i++) {
				File file = filelist.get(i);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				// Each connection gets a 10-second read timeout; no connect timeout is set.
				conn.setReadTimeout(10 * 1000);
				conn.setRequestMethod("POST");
				conn.setDoInput(true);
				conn.setDoOutput(true);

				// Uses the fixed boundary "*****". Each text part is "--*****", CRLF, a
				// Content-Disposition line naming the field, a blank line, then the value followed
				// by CRLF.
				String towHyphens = "--";
				String boundry = "*****";
				String end = "\r\n";
				// 防止一句话乱码
				conn.setRequestProperty("Charset", "utf-8");
				conn.setRequestProperty("Connection", "keep-alive");
				conn.setRequestProperty("Content-Type",
						"multipart/form-data; boundary=" + boundry);

				// The same session cookie is sent with every file's connection.
				if (session != null && session.length() > 0) {
					conn.setRequestProperty("Cookie", session);
				}
				DataOutputStream ds = new DataOutputStream(
						conn.getOutputStream());

				// addHeader runs once per file and puts the same device keys again, so every
				// upload carries identical text fields.
				if (parms != null) {
					// 添加请求头信息
					addHeader(parms);
					 Iterator<Map.Entry<String, Object>> iterator = parms.entrySet().iterator();
					 while (iterator.hasNext()) {
						Map.Entry<String, Object> entry = iterator.next();
						Object value = entry.getValue();
						if (value == null) {
							continue;
						}
						String key = entry.getKey().toString();

						
						
						// A List value becomes one text part per element, all with the same field
						// name.
						if(value instanceof List){
							List templist=(List) entry.getValue();
							Iterator iterator2 = templist.iterator();
							while(iterator2.hasNext()){
								value = iterator2.next();
								ds.writeBytes(towHyphens + boundry + end);
								ds.writeBytes("Content-Disposition: form-data; name=\""
										+ key + "\"" + end + end);
								ds.write((value.toString() + end).getBytes());
							}
							
						}else{
							ds.writeBytes(towHyphens + boundry + end);
							ds.writeBytes("Content-Disposition: form-data; name=\""
									+ key + "\"" + end + end);
							ds.write((value + end).getBytes());
						
						}
					}
				}
				// The file part carries only a Content-Disposition line with the field name and
				// the file name, with no Content-Type, and is followed directly by the raw bytes.
				ds.writeBytes(towHyphens + boundry + end);
				// 文件表单格式
				ds.writeBytes("Content-Disposition: form-data; name=\""
						+ param_fileName + "\"; filename=\"" + file.getName()
						+ "\"" + end + end);
				byte[] b = new byte[1024];
				FileInputStream fileInputStream = new FileInputStream(file);
				LogTool.s("上传文件" + file.getAbsolutePath() + " size:"
						+ file.length());
				int allCount = 0;
				while (true) {
					int count = fileInputStream.read(b);
					// read returns -1 at end of file, which ends the copy loop.
					if (count <= 0) {
						break;
					}
					allCount = allCount + count;
					ds.write(b, 0, count);
				}
				// 此处没有写报头，终止符是结尾
				ds.writeBytes(end + towHyphens + boundry + towHyphens + end);
				ds.flush();

				// The cookie goes straight into session without setSession, so a cookie set during
				// an upload is not written to SPHelper storage.
				String session_value = conn.getHeaderField("Set-Cookie");
				if (session_value != null)
					session = session_value.split(";")[0];
				BufferedReader br = new BufferedReader(new InputStreamReader(
						conn.getInputStream()));
				String tem = "";
				// Lines from the second and later replies are read to drain the stream but are not
				// kept.
				while ((tem = br.readLine()) != null) {
					if (i == 0) // 第一个附件的回复: 各附件的 id 由它依次加一
						result.append(tem);
				}
			}

			// 编码转换
			resultString = new String(result.toString().getBytes(), "utf-8");

		} catch (Exception e) {
			// Prints the error to standard output, and the method then returns whatever
			// resultString holds, which is "" unless the last step completed.
			System.out.println(e);

		}
		LogTool.s(resultString);
		return resultString;
	}

	/**
	 * Single-file version of upLoadFileList: one multipart POST with each non-null parms entry as
	 * a text part, then the file under param_fileName. It returns the reply text, or "" on any
	 * error. It runs on the calling thread, and every caller in this class invokes it from a
	 * ThreadManager task.
	 */
	private String upLoadFile(String urlString,
			HashMap<String, Object> parms, File file,
			String param_fileName) {
		StringBuffer result = new StringBuffer();
		String resultString = "";
		try {
			// A null map becomes an empty one so the device fields are still sent.
			if (parms == null) {
				parms = new HashMap<String, Object>();
			}
			URL url = new URL(urlString);
			HttpURLConnection conn = (HttpURLConnection) url
					.openConnection();
			// Read timeout of 10 seconds; a slower reply throws, is caught, and yields "".
			conn.setReadTimeout(10 * 1000);
			conn.setRequestMethod("POST");
			conn.setDoInput(true);
			conn.setDoOutput(true);

			String towHyphens = "--";
			String boundry = "*****";
			String end = "\r\n";
			// 防止一句话乱码
			conn.setRequestProperty("Charset", "utf-8");
			conn.setRequestProperty("Connection", "keep-alive");
			conn.setRequestProperty("Content-Type",
					"multipart/form-data; boundary=" + boundry);

			// The session cookie is attached when present.
			if (session != null && session.length() > 0) {
				conn.setRequestProperty("Cookie", session);
			}
			DataOutputStream ds = new DataOutputStream(
					conn.getOutputStream());

			if (parms != null) {
				// 添加请求头信息
				addHeader(parms);
				 Iterator<Map.Entry<String, Object>> iterator = parms.entrySet().iterator();
				 while (iterator.hasNext()) {
					Map.Entry<String, Object> entry = iterator.next();
					Object value = entry.getValue();
					if (value == null) {
						continue;
					}
					String key = entry.getKey().toString();

					
					
					// Each List element becomes a separate text part under the same name.
					if(value instanceof List){
						List templist=(List) entry.getValue();
						Iterator iterator2 = templist.iterator();
						while(iterator2.hasNext()){
							value = iterator2.next();
							ds.writeBytes(towHyphens + boundry + end);
							ds.writeBytes("Content-Disposition: form-data; name=\""
									+ key + "\"" + end + end);
							ds.write((value.toString() + end).getBytes());
						}
						
					}else{
						ds.writeBytes(towHyphens + boundry + end);
						ds.writeBytes("Content-Disposition: form-data; name=\""
								+ key + "\"" + end + end);
						// Non-list values go through string concatenation, so Integer 3 becomes
						// "3" and a Double keeps its decimal form.
						ds.write((value + end).getBytes());
					
					}
				}
			}
			ds.writeBytes(towHyphens + boundry + end);
			// 文件表单格式
			ds.writeBytes("Content-Disposition: form-data; name=\""
					+ param_fileName + "\"; filename=\"" + file.getName()
					+ "\"" + end + end);
			byte[] b = new byte[1024];
			FileInputStream fileInputStream = new FileInputStream(file);
			LogTool.s("上传文件" + file.getAbsolutePath() + " size:"
					+ file.length());
			int allCount = 0;
			while (true) {
				int count = fileInputStream.read(b);
				if (count <= 0) {
					break;
				}
				allCount = allCount + count;
				ds.write(b, 0, count);
			}
			// 此处没有写报头，终止符是结尾
			ds.writeBytes(end + towHyphens + boundry + towHyphens + end);
			// Flushing here makes sure every byte is written before the response header is read.
			ds.flush();

			// Updates session in memory only; the value is not saved through setSession.
			String session_value = conn.getHeaderField("Set-Cookie");
			if (session_value != null)
				session = session_value.split(";")[0];
			BufferedReader br = new BufferedReader(new InputStreamReader(
					conn.getInputStream()));
			String tem = "";
			// Reply lines are joined without separators.
			while ((tem = br.readLine()) != null) {
				result.append(tem);
			}

			// 编码转换
			resultString = new String(result.toString().getBytes(), "utf-8");

		} catch (Exception e) {
			System.out.println(e);

		}
		LogTool.s(resultString);
		return resultString;
	}

	/**
	 * Static hook class: getStringFromUrlInThread calls ceshi for every parsed reply, and main
	 * sends two sample customer requests.
	 */
	static class Test {
		static int id_user_findPwd = 0;
		static int id_userinfo = 0;

		/**
		 * Receives each request id with its parsed reply; the body is empty, so it changes
		 * nothing.
		 */
		public static void ceshi(int what, JsonResult reader) {
		}

		static int id_user_addgroup;

		/**
		 * Gets the singleton, waits 500 ms, then sends KeHu_cusComDetail for cid 9 and
		 * KeHu_queryCusCom for page 1 with size 100, both with a null handler.
		 */
		public static void main(String[] args) {
			try {
				WebTool wb = WebTool.getIntance();
			
			
				Thread.sleep(500);
				
				List<Integer> upholdUser=new ArrayList<Integer>();
				upholdUser.add(12);
				upholdUser.add(24);
				List<Integer> reportUser=new ArrayList<Integer>();
				reportUser.add(33);
				reportUser.add(24);
				wb.KeHu_cusComDetail(9, null);;
				wb.KeHu_queryCusCom(1,100, null);;
				
				
			} catch (Exception e) {
				LogTool.s(e);
			}

		}

	}

	/**
	 * value_ is what care_insertCareInfo sends as careType, as text: geren gives "1" and qiye
	 * gives "2".
	 */
	public static enum CareType {
		geren(1), qiye(2);

		int value_;

		private CareType(int value) {
			value_ = value;
		}
	}

	/*
	 * 按id查找用户
	 */
	public int user_getUserInfo(int userId, Handler handler) {
		// userId is sent only when positive; otherwise the request carries only the device fields.
		HashMap<String, Object> parms = new HashMap<String, Object>();
		if (userId > 0) {
			parms.put("userId", userId);
		}
		String url = Common.Server_Interface_url + "user/getUserInfo.go";
		return getStringFromUrlInThread(handler, url, parms);
	}

	/*
	 * 用户重置密码
	 */
	public int user_resetPwd(String account, String newPwd, String verifyCode,
			Handler handler) {
		// newPwd is hashed with Common.md5 before sending, as in user_login.
		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.put("account", account);

		parms.put("pwd", Common.md5(newPwd));
		parms.put("verifyCode", verifyCode);
		String url = Common.Server_Interface_url + "user/resetPwd.go";
		return getStringFromUrlInThread(handler, url, parms);
	}

	/*
	 * 添加好友分组
	 */
	public int user_addFriendGroup(final String groupName, Handler handler) {

		// groupName is always put; null is dropped at send time.
		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.put("groupName", groupName);
		String url = Common.Server_Interface_url + "friendGroup/addFriendGroup.go";
		return getStringFromUrlInThread(handler, url, parms);

	}
	
	/*
	 * 删除好友分组
	 */
	public int user_delGroup(final int groupId,final Handler handler){
		
		HashMap<String, Object> parms = new HashMap<String, Object>();
		// groupId is sent as a String. Its encoded text "12" is the same as an Integer 12 would
		// give, so the body does not change.
		parms.put("groupId", groupId+"");
		String url = Common.Server_Interface_url + "friendGroup/delGroup.go";
		return getStringFromUrlInThread(handler, url, parms);
	}

	/*
	 * 添加好友
	 */
	public int user_addFriend(final int groupId, final int friendId,
			String remark, Handler handler) {

		HashMap<String, Object> parms = new HashMap<String, Object>();
		// Both ids are converted to Strings; remark is always put.
		parms.put("groupId", groupId+"");
		parms.put("friendId", friendId+"");
		parms.put("remark", remark);
		String url = Common.Server_Interface_url + "friend/addFriend.go";
		return getStringFromUrlInThread(handler, url, parms);
	}
	
	/*
	 * 删除好友
	 */
	public int user_delFriend(final int friendId, final Handler handler) {
		// friendId is always sent.
		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.put("friendId", friendId);
		String url = Common.Server_Interface_url + "friend/deleteFriend.go";
		return getStringFromUrlInThread(handler, url, parms);
	}
	/*
	 * 修改好友所在分组
	 */
	public int user_movFriend(final int friendId, final int groupId,
			Handler handler) {

		// Both ids are sent as Integers.
		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.put("friendId", friendId);
		parms.put("groupId", groupId);
		String url = Common.Server_Interface_url + "friend/movFriend.go";
		return getStringFromUrlInThread(handler, url, parms);
	}

	/*
	 * 更改密码
	 */
	public int modifyPwd(String account, String oldPwd, String pwd,
			Handler handler) {

		// oldPwd and pwd are put as given, with no Common.md5 call, unlike user_login and
		// user_resetPwd; the caller decides whether they arrive already hashed.
		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.put("account", account);
		parms.put("oldPwd", oldPwd);
		parms.put("pwd", pwd);
		String url = Common.Server_Interface_url + "user/modifyPwd.go";
		return getStringFromUrlInThread(handler, url, parms);
	}
	/*
	 * 意见反馈
	 */
	public int feedback(String linkWay,String content ,final Handler handler) {

		// linkWay and content are always put.
		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.put("linkWay",linkWay );
		parms.put("content", content);
		String url = Common.Server_Interface_url + "feedback.go";

		return getStringFromUrlInThread(handler, url, parms);
	}

	/*
	 * 取消任务负责人变更
	 */
	public int task_cancelChangeAdmin(int taskId, Handler handler) {
		// taskId is always sent.
		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.put("taskId", taskId);
		String url = Common.Server_Interface_url
				+ "task/cancelChangeAdmin.go";
		return getStringFromUrlInThread(handler, url, parms);
	}

	/*
	 * 关注某人
	 */
	public int care_insertCareInfo(int caredId, CareType careType,
			Handler handler) {

		// careType.value_ is turned into text, so qiye sends careType=2.
		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.put("caredId", caredId);
		parms.put("careType", careType.value_ + "");
		String url = Common.Server_Interface_url + "care/insertCareInfo.go";

		return getStringFromUrlInThread(handler, url, parms);
	}

	/*
	 * 某人关注的人
	 */
	public int care_getMeCare(int userId, final int pageNum,
			final int pageSize, final Handler handler) {
		// userId, pageNum and pageSize are always sent.
		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.put("userId", userId);
		parms.put("pageNum", pageNum);
		parms.put("pageSize", pageSize);
		String url = Common.Server_Interface_url + "care/getMeCare.go";

		return getStringFromUrlInThread(handler, url, parms);
	}

	/*
	 * 关注某人的人
	 */
	public int care_getCareMe(int userId, int pageNum, int pageSize,
			Handler handler) {
		// userId and both page fields are always sent.
		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.put("userId", userId);
		parms.put("pageNum", pageNum);
		parms.put("pageSize", pageSize);
		String url = Common.Server_Interface_url + "care/getCareMe.go";
		return getStringFromUrlInThread(handler, url, parms);
	}

	/*
	 * 取消关注某人
	 */
	public int care_cancelCare(final int caredId, final Handler handler) {
		// caredId is always sent.
		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.put("caredId", caredId);
		String url = Common.Server_Interface_url + "care/cancelCare.go";
		return getStringFromUrlInThread(handler, url, parms);
	}

	/*
	 * 查询访问记录
	 */
	public int access_getAccessLog(final int userId, final int pageNum,
			final int pageSize, final Handler handler) {
		// All three values are always sent.
		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.put("userId", userId);
		parms.put("pageNum", pageNum);
		parms.put("pageSize", pageSize);
		String url = Common.Server_Interface_url + "access/getAccessLog.go";
		return getStringFromUrlInThread(handler, url, parms);

	}

	/*
	 * 添加访问记录
	 */
	public int access_insertAccessLog(final int accessedUser,
			final Handler handler) {
		// accessedUser is always sent.
		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.put("accessedUser", accessedUser);
		String url = Common.Server_Interface_url + "access/insertAccessLog.go";
		return getStringFromUrlInThread(handler, url, parms);
	}

	/*
	 * 获取足迹信息
	 */
	public int spoorInfo_getSpoorInfo(int pageNum, int pageSize, int objId,
			Handler handler) {
		// Posts the same endpoint as the six-argument overload but without startTime and endTime.
		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.put("objId", objId);
		parms.put("pageNum", pageNum);
		parms.put("pageSize", pageSize);
		String url = Common.Server_Interface_url + "spoorInfo/getSpoorInfo.go";
		return getStringFromUrlInThread(handler, url, parms);
	}

	/*
	 * 关注的人分页
	 */
	public int info_queryCareSpoorByPage(int userid, final int pageNum,
			final int pageSize, final Handler handler) {
		// -1 leaves each field out. The user key is spelled "userid" in lower case here.
		HashMap<String, Object> parms = new HashMap<String, Object>();
		if (userid != -1) {
			parms.put("userid", userid);
		}
		if (pageNum != -1) {
			parms.put("pageNum", pageNum);
		}
		if (pageSize != -1) {
			parms.put("pageSize", pageSize);
		}
		String url = Common.Server_Interface_url + "spoorInfo/queryCareSpoor.go";
		return getStringFromUrlInThread(handler, url, parms);
	}

	/*
	 * 关注的人上下刷新
	 */
	public int info_queryCareSpoor(int objId, int firstId, int lastId,
			Handler handler) {
		// Uses the same endpoint as info_queryCareSpoorByPage but filters by objId, firstId and
		// lastId, each left out at -1.
		HashMap<String, Object> parms = new HashMap<String, Object>();
		if (objId != -1) {
			parms.put("objId", objId);
		}
		if (firstId != -1) {
			parms.put("firstId", firstId);
		}
		if (lastId != -1) {
			parms.put("lastId", lastId);
		}
		String url = Common.Server_Interface_url + "spoorInfo/queryCareSpoor.go";
		return getStringFromUrlInThread(handler, url, parms);
	}

	/*
	 * 发表评论
	 */
	public int sendSpoorComment(String comment, int uid, int spoorId,
			final int parentId, int targetUser, Handler handler) {
		// op is fixed to "add"; every other field is always sent.
		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.put("op", "add");
		parms.put("uid", uid);
		parms.put("content", comment);
		parms.put("spoorId", spoorId);
		parms.put("parentId", parentId);
		parms.put("targetUser", targetUser);

		String url = Common.Server_Interface_url
				+ "spoorInfo/spoorComments.go";
		return getStringFromUrlInThread(handler, url, parms);
	}

	/*
	 * 点赞或取消点赞
	 */
	public int spoorLikeOp(boolean isLike, int uid, int spoorId, int likeId,
			Handler handler) {
		// isLike is the current state: true sends op=unlike and false sends op=like, so the call
		// toggles the like.
		HashMap<String, Object> parms = new HashMap<String, Object>();

		if (isLike) {
			parms.put("op", "unlike");
		} else {
			parms.put("op", "like");
		}
		parms.put("uid", uid);
		parms.put("spoorId", spoorId);
		parms.put("likeId", likeId);

		String url = Common.Server_Interface_url + "spoorInfo/spoorLiked.go";
		return getStringFromUrlInThread(handler, url, parms);
	}

	// 获取统计信息
	public int info_stateInfo(int time, final Handler handler) {
		// time is an int sent as its decimal text.
		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.put("time", time);
		String url = Common.Server_Interface_url + "info/statInfo.go";
		return getStringFromUrlInThread(handler, url, parms);
	}

	// 删除足迹
	public int spoorInfo_deleteSpoor(int spoorId, Handler handler) {
		// spoorId is always sent.
		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.put("spoorId", spoorId);
		String url = Common.Server_Interface_url + "spoorInfo/deleteSpoor.go";
		return getStringFromUrlInThread(handler, url, parms);
	}

	// 获取我的任务
	public int task_getMyTask(int pageNum, int pageSize, Handler handler) {
		// Delegates to getListByNumAndSize, which always sends both page values.
		String urlLocation = "task/getMyTask.go";
		return getListByNumAndSize(pageNum, pageSize, urlLocation, handler);
	}

	// 获取任务评论数
	public int task_countTaskChat(int taskId, Handler handler) {
		// taskId is always sent.
		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.put("taskId", taskId);
		String url = Common.Server_Interface_url
				+ "task/countTaskChat.go";
		return getStringFromUrlInThread(handler, url, parms);
	}

	/*
	 * 获取任务日报列表
	 */
	public int taskLog_getSentLog(int pageNum, int pageSize, Handler handler) {
		// Same page helper as task_getMyTask, posting to a different path.
		String urlLocation = "taskLog/getSentLog.go";
		return getListByNumAndSize(pageNum, pageSize, urlLocation, handler);

	}

	/*
	 * 查询工作日报
	 */

	public int task_getTaskLog(int whatDay, int userId, Handler handler) {
		// whatDay and userId are each sent only when positive.
		String urlLocation = "task/getTaskLog.go";
		String url = Common.Server_Interface_url + urlLocation;

		HashMap<String, Object> parms = new HashMap<String, Object>();
		if (whatDay > 0) {
			parms.put("whatDay", whatDay);
		}
		if (userId > 0) {
			parms.put("userId", userId);
		}
		return getStringFromUrlInThread(handler, url, parms);
	}

	/**
	 * Shared page helper: pageNum and pageSize go out as Strings and are always sent. urlLocation
	 * is appended to Common.Server_Interface_url without a leading slash.
	 */
	private int getListByNumAndSize(int pageNum, int pageSize,
			String urlLocation, Handler handler) {
		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.put("pageNum", pageNum + "");
		parms.put("pageSize", pageSize + "");
		String url = Common.Server_Interface_url + urlLocation;
		return getStringFromUrlInThread(handler, url, parms);
	}

	/*
	 * 查询历史消息
	 */

	public int personalMsg_queryMsg(int talkUser, Handler handler) {
		// talkUser is sent as text.
		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.put("talkUser", talkUser + "");
		String url = Common.Server_Interface_url
				+ "personalMsg/queryMsg.go";
		return getStringFromUrlInThread(handler, url, parms);
	}

	/*
	 * 发送消息
	 */
	public int personalMsg_sendMsg(int recvUser, String content, Handler handler) {
		// content + "" turns a null content into the text "null" instead of leaving the field out.
		HashMap<String, Object> parms = new HashMap<String, Object>();

		parms.put("recvUser", recvUser + "");
		parms.put("content", content + "");

		String url = Common.Server_Interface_url
				+ "personalMsg/sendMsg.go";
		return getStringFromUrlInThread(handler, url, parms);
	}

	/*
	 * 查询聊天记录
	 */
	public int personalMsg_queryTalk(Handler handler) {
		// The empty map still gets the device fields.
		HashMap<String, Object> parms = new HashMap<String, Object>();

		String url = Common.Server_Interface_url
				+ "personalMsg/queryTalk.go";
		return getStringFromUrlInThread(handler, url, parms);
	}

	public int company_createComApp(String verifycode, String contact,
			String phone, String psd, String comName, String linkWay,
			String email, String postCode, String address, String fax,
			String cert, int industry, Handler handler) {
		// All twelve fields are always put; psd is sent under the key pword without hashing, and
		// null values are dropped at send time.
		HashMap<String, Object> parms = new HashMap<String, Object>();

		parms.put("comName", comName);
		parms.put("industry", industry);
		parms.put("linkWay", linkWay);
		parms.put("verifycode", verifycode);
		parms.put("contact", contact);
		parms.put("phone", phone);
		parms.put("pword", psd);
		parms.put("email", email);
		parms.put("postCode", postCode);
		parms.put("address", address);
		parms.put("fax", fax);
		parms.put("cert", cert);

		String url = Common.Server_Interface_url
				+ "company/createComApp.go";
		return getStringFromUrlInThread(handler, url, parms);
	}

	/*
	 * 验证码
	 */
	public int company_verifycode(final String phone, Handler handler) {
		// This path starts with a slash, unlike its neighbours.
		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.put("phone", phone);
		String url = Common.Server_Interface_url + "/company/verifycode.go";
		return getStringFromUrlInThread(handler, url, parms);
	}

	/*
	 * 查看申请状态
	 */
	public int company_getAppState(final int appId, Handler handler) {
		// appId is always sent.
		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.put("appId", appId);
		String url = Common.Server_Interface_url
				+ "company/getAppState.go";
		return getStringFromUrlInThread(handler, url, parms);
	}

	/*
	 * 同意
	 */

	public int company_PassApp(final int appId, Handler handler) {
		// appId is always sent.
		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.put("appId", appId);
		String url = Common.Server_Interface_url
				+ "company/passApp.go";
		return getStringFromUrlInThread(handler, url, parms);
	}

	/*
	 * 拒绝
	 */
	public int company_refuseApp(final int appId, Handler handler) {
		// appId is always sent.
		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.put("appId", appId);
		String url = Common.Server_Interface_url
				+ "company/refuseApp.go";
		return getStringFromUrlInThread(handler, url, parms);
	}

	/*
	 * 查询自己创建企業进度
	 */
	public int company_queryMyCreateApp(int appId, Handler handler) {
		// appId is always sent.
		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.put("appId", appId);
		String url = Common.Server_Interface_url
				+ "company/queryMyCreateApp.go";

		return getStringFromUrlInThread(handler, url, parms);
	}

	/*
	 * 设置管理员
	 */
	public int company_setAdmin(final String admins, Handler handler) {
		// admins is one String; com_setAdmin posts the same path but sends a list as repeated
		// pairs.
		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.put("admins", admins);
		String url = Common.Server_Interface_url + "company/setAdmin.go";
		return getStringFromUrlInThread(handler, url, parms);
	}

	/*
	 * 获取管理员列表
	 */
	public int company_getAdmins(int comId, Handler handler) {
		// comId is always sent.
		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.put("comId", comId);
		String url = Common.Server_Interface_url + "company/getAdmins.go";
		return getStringFromUrlInThread(handler, url, parms);
	}

	/*
	 * 变更超级管理员
	 */

	public int company_changeSuperAdmin(final int userId, Handler handler) {
		// userId is always sent.
		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.put("userId", userId);
		String url = Common.Server_Interface_url
				+ "company/changeSuperAdmin.go";
		return getStringFromUrlInThread(handler, url, parms);
	}

	/*
	 * 获取公司信息
	 */

	public int company_getComInfo(Handler handler) {

		// Same path as the comId overload but sends no comId.
		HashMap<String, Object> parms = new HashMap<String, Object >();
		String url = Common.Server_Interface_url + "company/getComInfo.go";

		return getStringFromUrlInThread(handler, url, parms);
	}
	
	
	/*
	 * 通过公司id获取公司信息
	 */

	public int company_getComInfo(int comId, Handler handler) {

		// comId is always sent.
		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.put("comId", comId);
		String url = Common.Server_Interface_url + "company/getComInfo.go";

		return getStringFromUrlInThread(handler, url, parms);
	}
	
	/*
	 * 切换企业
	 */
	public int company_changeCom(int userId,Handler handler){
		// Posts user/changeCompany.go with userId.
		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.put("userId", userId);
		String url = Common.Server_Interface_url + "user/changeCompany.go";
		
		return getStringFromUrlInThread(handler, url, parms);		
	}

	/**
	 * Delegates with a null email, which the full overload leaves out.
	 */
	public int company_updateCompany(String psd, String comName, String phone,
			String postCode, String address, int industry, Handler handler) {
		return company_updateCompany(psd, comName, phone, postCode, address,
				industry, null, handler);
	}

	public int company_updateCompany(String psd, String comName, String phone,
			String postCode, String address, int industry, String email,
			Handler handler) {

		// Each text field is sent only when non-empty, and industry only when positive, so only
		// the supplied fields are posted. psd is sent as pword without hashing.
		HashMap<String, Object> parms = new HashMap<String, Object>();
		if (!TextUtils.isEmpty(postCode)) {
			parms.put("postCode", postCode);
		}
		if (!TextUtils.isEmpty(phone)) {
			parms.put("phone", phone);
		}
		if (!TextUtils.isEmpty(address)) {
			parms.put("address", address);
		}
		if (!TextUtils.isEmpty(comName)) {
			parms.put("comName", comName);
		}
		if (!TextUtils.isEmpty(psd)) {
			parms.put("pword", psd);
		}
		if (industry > 0) {
			parms.put("industry", industry);
		}
		if (!TextUtils.isEmpty(email)) {
			parms.put("email", email);
		}

		String url = Common.Server_Interface_url + "company/updateCompany.go";

		return getStringFromUrlInThread(handler, url, parms);
	}

	/*
	 * 更新logo
	 */
	public int company_updateLogo(final File file, final Handler handler) {
		// Uploads the file as the part "logo" with only the device fields; the handler receives
		// the raw String reply.
		final int what = whats.incrementAndGet();

		ThreadManager.execute(new Runnable() {
			@Override
			public void run() {
				try {
					String urlString = Common.Server_Interface_url
							+ "company/updateLogo.go";
					String s = upLoadFile(urlString, null, file, "logo");
					Common.sendMsg(handler, s, what);
				} catch (Exception e) {
					LogTool.ex(e);
				}
			}
		});
		return what;
	}

	/*
	 * 查询公司
	 */
	public int company_queryCompany(int pageNum, int pageSize, String comName,
			Handler handler) {
		// Delegates with circleId 0, which the full overload leaves out.
		return company_queryCompany(pageNum, pageSize, comName, 0, handler);
	}

	public int company_queryCompany(int pageNum, int pageSize, String comName,
			int circleId, Handler handler) {
		// comName is always put; circleId is added only when positive.
		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.put("pageNum", pageNum);
		parms.put("pageSize", pageSize);
		parms.put("comName", comName);
		if (circleId > 0) {
			parms.put("circleId", circleId);
		}
		String url = Common.Server_Interface_url
				+ "company/queryCompany.go";
		return getStringFromUrlInThread(handler, url, parms);
	}

	public int company_viewMain(int comId, int pageCount, int total,
			Handler handler) {
		// All three values are always sent.
		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.put("comId", comId);
		parms.put("pageCount", pageCount);
		parms.put("total", total);
		String url = Common.Server_Interface_url + "company/viewMain.go";
		return getStringFromUrlInThread(handler, url, parms);
	}

	/*
	 * 加入公司申请
	 */
	public int company_joinApp(int comId, String remark, Handler handler) {
		// comId and remark are always put.
		HashMap<String, Object> parms = new HashMap<String, Object>();

		parms.put("comId", comId);
		parms.put("remark", remark);
		String url = Common.Server_Interface_url + "company/joinApp.go";
		return getStringFromUrlInThread(handler, url, parms);
	}

	/*
	 * 查询我的加入申请
	 */
	public int company_queryMeJoinApp(int pageNum, int pageSize, int appResult,
			Handler handler) {
		// appResult and both page values are always sent.
		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.put("pageNum", pageNum);
		parms.put("pageSize", pageSize);
		parms.put("appResult", appResult);
		String url = Common.Server_Interface_url
				+ "company/queryMeJoinApp.go";
		return getStringFromUrlInThread(handler, url, parms);
	}

	/*
	 * 查询加入申请
	 */
	public int company_queryJoinApp(int pageNum, int pageSize, int appResult,
			Handler handler) {
		// Same fields as company_queryMeJoinApp, sent to queryJoinApp.go.
		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.put("pageNum", pageNum);
		parms.put("pageSize", pageSize);
		parms.put("appResult", appResult);
		String url = Common.Server_Interface_url + "company/queryJoinApp.go";
		return getStringFromUrlInThread(handler, url, parms);
	}

	/*
	 * 添加足迹
	 */
	public int spoorInfo_addSpoor(String content, String sign, Handler handler) {
		// "".equals(sign) is false for null, so a null sign is put and then dropped at send time;
		// an empty sign is left out here.
		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.put("content", content);
		if (!"".equals(sign)) {
			parms.put("sign", sign);
		}
		String url = Common.Server_Interface_url + "spoorInfo/addSpoor.go";
		return getStringFromUrlInThread(handler, url, parms);
	}

	/*
	 * 获取足迹列表
	 */
	public int spoorInfo_getSpoorInfo(int startTime, int endTime, int pageNum,
			int pageSize, int objId, Handler handler) {
		// All five ints are always sent, including 0 times.
		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.put("startTime", startTime);
		parms.put("endTime", endTime);
		parms.put("pageNum", pageNum);
		parms.put("pageSize", pageSize);
		parms.put("objId", objId);

		String url = Common.Server_Interface_url + "spoorInfo/getSpoorInfo.go";
		return getStringFromUrlInThread(handler, url, parms);
	}
	
	/*
	 * 查询企业足迹
	 */
	
	public int spoorInfo_getComSpoor(int startTime,int endTime,int pageNum,int pageSize,int objId,Handler handler){
		// Same fields as the six-argument spoorInfo_getSpoorInfo but posts getComSpoor.go.
		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.put("startTime",startTime);
		parms.put("endTime",endTime);
		parms.put("pageNum", pageNum);
		parms.put("pageSize", pageSize);
		parms.put("objId", objId);
		String url = Common.Server_Interface_url + "spoorInfo/getComSpoor.go";
		
		return getStringFromUrlInThread(handler, url, parms);
	}

	
	
	//管理员拒绝申请加入企业
	public int company_refuseJoinApp(int appId,Handler handler){
		// appId is always sent.
		HashMap <String,Object> parms = new HashMap<String, Object>();
		parms.put("appId", appId);
		String url=Common.Server_Interface_url+"company/refuseJoinApp.go";
		return getStringFromUrlInThread(handler, url, parms);
	}
	//管理员同意申请加入企业
		public int company_acceptJoinApp(int appId,Handler handler){
			// appId is always sent.
			HashMap <String,Object> parms = new HashMap<String, Object>();
			parms.put("appId", appId);
			String url=Common.Server_Interface_url+"company/acceptJoinApp.go";
			return getStringFromUrlInThread(handler, url, parms);
		}
	//邀请同事加入企业
	/*
	 * userIds int
		同事id
	 * */
	public int company_invJoin(int userId,Handler handler){
		// A single id is sent under the plural key userIds.
		HashMap <String,Object> parms = new HashMap<String, Object>();
		parms.put("userIds", userId);
		String url=Common.Server_Interface_url+"company/invJoin.go";
		return getStringFromUrlInThread(handler, url, parms);
	}
	//查询企业足迹:
	/*
	 * 参数： pageNum int //页面号 从1开始
		pageSize int //页面大小
		objId int //对象ID -1 查询所有
	 * */
	public int company_getComSpoor(int pageNum,int pageSize,int objId,Handler handler){
		// objId -1 leaves it out; the page values are always sent.
		HashMap <String,Object> parms = new HashMap<String, Object>();
		parms.put("pageNum", pageNum);
		parms.put("pageSize", pageSize);
		if(objId!=-1)parms.put("objId", objId);
		String url=Common.Server_Interface_url+"spoorInfo/getComSpoor.go";
		return getStringFromUrlInThread(handler, url, parms);
	}
	//查询未处理的申请处理企业申请：
	/*
	 *  无参数，
	 *  返回参数: {"count":0} count:总数
	 * */
	public int company_countJoinApp(Handler handler){
		
		// Passes a null map, so the body is empty and no device fields are added.
		String url=Common.Server_Interface_url+"company/countJoinApp.go";
		return getStringFromUrlInThread(handler, url, null);
	}
	//用户退出企业:无参数 直接请求 /user/exitCom.go
	public int user_exitCom(Handler handler){
		// Passes a null map, so no device fields are sent.
		String url=Common.Server_Interface_url+"user/exitCom.go";
		return getStringFromUrlInThread(handler, url, null);
	}
	//查询邀请我加入企业：
	/*
	 * 	参数： pageNum int //页面号
		pageSize int //页面数量
		result int //处理结果
		返回参数： [] 数组 
		[i].id int //邀请ID
	[i].comId int //企业ID
	[i].invTime long //邀请时间
	[i].invUser string //邀请用户
	[i].result int //申请状态

	 * */
	public int company_queryInviteMe(int pageNum,int pageSize,int result,Handler handler){
		// All three values are always sent.
		HashMap <String,Object> parms = new HashMap<String, Object>();
		parms.put("pageNum", pageNum);
		parms.put("pageSize", pageSize);
		parms.put("result", result);
		String url=Common.Server_Interface_url+"company/queryInviteMe.go";
		return getStringFromUrlInThread(handler, url, parms);
	}
	//查询企业的待处理邀请
	/*
	 *  参数： pageNum int //页面号
		pageSize int //页面数量
		result int //处理结果
		返回参数： [] 数组 
		[i].id int //邀请ID
		[i].comId int //企业ID
		[i].invTime long//邀请时间
		[i].invUser string //邀请用户
		[i].result int //申请状态
	 * */
	public int company_queryComInvite(int pageNum,int pageSize,int result,Handler handler){
		// Same fields as company_queryInviteMe on the company-side path.
		HashMap <String,Object> parms = new HashMap<String, Object>();
		parms.put("pageNum", pageNum);
		parms.put("pageSize", pageSize);
		parms.put("result", result);
		String url=Common.Server_Interface_url+"company/queryComInvite.go";
		return getStringFromUrlInThread(handler, url, parms);
	}
	/*
	 *  拒绝邀请：
		接口：
		/company/refuseInv.go
		参数：inviteId int 邀请Id
		返回：
		操作结果：{"errorCode":2,"msg":"参数错误"}
	 * */
	public int company_refuseInv(int inviteId,Handler handler){
		// inviteId is always sent.
		HashMap <String,Object> parms = new HashMap<String, Object>();
		parms.put("inviteId", inviteId);
		String url=Common.Server_Interface_url+"company/refuseInv.go";
		return getStringFromUrlInThread(handler, url, parms);
		
	}
	//应邀加入
	public int company_acceptInv(int inviteId,Handler handler){
		// inviteId is always sent.
		HashMap <String,Object> parms = new HashMap<String, Object>();
		parms.put("inviteId", inviteId);
		String url=Common.Server_Interface_url+"company/acceptInv.go";
		return getStringFromUrlInThread(handler, url, parms);
		
	}
	//取消加入企业申请：
	/*
	 *  取消加入企业申请：
		接口：
		/company/cancelJoinApp.go
		参数：appId int 申请ID
		返回：
		操作结果：{"errorCode":0,"msg":""}
	 * */
	public int company_cancelJoinApp(int appId,Handler handler){
		
		// appId is always sent.
		HashMap <String,Object> parms = new HashMap<String, Object>();
		parms.put("appId", appId);
		String url=Common.Server_Interface_url+"company/cancelJoinApp.go";
		return getStringFromUrlInThread(handler, url, parms);
		
		
	}
		//对部门的取增删改查 	CRUD Create Read Update Delete
	public int department_queryDepart(Handler handler){
		// The empty map still gets the device fields.
		HashMap <String,Object> parms = new HashMap<String, Object>();
		String url=Common.Server_Interface_url+"department/queryDepart.go";
		return getStringFromUrlInThread(handler, url, parms);
	}
	//新建部门。参数如下：
	/*	{
		"pDepart":-1,//父部门ID，如果是主部门，则父部门为 -1
		"departName":"主部门",//部门名称
		"departAdmin":11924,//部门管理员，默认为管理员 如果指定了部门负责人，则传值
		"remark":"主部门小哥",//部门备注
		"userIds":[]//部门成员
		}

		返回 {"errorCode":0,"msg":"","departId":10}
		成功 ：errorCode = 0 msg=""
		失败 ：errorCode = 1 msg = "出错信息"

	 * */
	public int department_createDepart(String departName,int departAdmin,int pDepart,String remark,ArrayList<Integer> userIds,Handler handler){
		// departAdmin 0 is left out. userIds expands to one userIds pair per element; a null list
		// is dropped and an empty one adds nothing.
		HashMap <String,Object> parms = new HashMap<String, Object>();
		parms.put("departName", departName);
		if(departAdmin!=0)
		parms.put("departAdmin", departAdmin);
		parms.put("pDepart", pDepart);
		parms.put("userIds", userIds);
		parms.put("remark", remark);
		String url=Common.Server_Interface_url+"department/createDepart.go";
		return getStringFromUrlInThread(handler, url, parms);
	}
	// 修改部门。参数如下：
	/*
	 * 	{"departName":"主部门",//部门名称
	"departAdmin":11924,//部门管理员，默认为管理员 如果指定了部门负责人，则传值
	"departId":2,//部门ID
		"upDepart":-1,//父部门ID
		"remark":"",//部门备注
		}

		返回 {"errorCode":0,"msg":"","departId":10}
		成功 ：errorCode = 0 msg=""
		失败 ：errorCode = 1 msg = "出错信息"
	 * */
	public int department_modifyDepart(int departId,String departName,int departAdmin,int upDepart,String remark,Handler handler){
		// Every field is always put, including departAdmin 0.
		HashMap <String,Object> parms = new HashMap<String, Object>();
		parms.put("departName", departName);
		parms.put("departAdmin", departAdmin);
		parms.put("departId", departId);
		parms.put("upDepart", upDepart);
		parms.put("remark", remark);
		String url=Common.Server_Interface_url+"department/modifyDepart.go";
		return getStringFromUrlInThread(handler, url, parms);
	}
	// 删除部门。参数如下：
	/*
	 * 	"departId":2,//部门ID


		返回 {"errorCode":0,"msg":"","departId":10}
		成功 ：errorCode = 0 msg=""
		失败 ：errorCode = 1 msg = "出错信息"
	 * */
	public int department_delDepart(int departId,Handler handler){
		// departId is always sent.
		HashMap <String,Object> parms = new HashMap<String, Object>();
		parms.put("departId", departId);
		String url=Common.Server_Interface_url+"department/delDepart.go";
		return getStringFromUrlInThread(handler, url, parms);
	}
	// 添加部门成员。参数如下：
	/*
	 * 
	 	"departId":2,//部门ID
		"userIds":[123,234,345]//成员列表

		返回 {"errorCode":0,"msg":"","departId":10}
		成功 ：errorCode = 0 msg=""
		失败 ：errorCode = 1 msg = "出错信息"
	 * */
	public int department_addUser(int departId,ArrayList<Integer> userIds,Handler handler){
		// userIds expands into repeated userIds pairs.
		HashMap <String,Object> parms = new HashMap<String, Object>();
		parms.put("departId", departId);
		parms.put("userIds", userIds);
		String url=Common.Server_Interface_url+"department/addUser.go";
		return getStringFromUrlInThread(handler, url, parms);
		
	}
	// 转移部门。参数如下：
	/*
	 * 	"departId":2,//部门ID
		"userIds":[123,234,345]//成员列表

		返回 {"errorCode":0,"msg":"","departId":10}
		成功 ：errorCode = 0 msg=""
		失败 ：errorCode = 1 msg = "出错信息"
	 * */
	public int department_changeDepart(int departId,ArrayList<Integer> userIds,Handler handler){
		// Same encoding as department_addUser on the changeDepart path.
		HashMap <String,Object> parms = new HashMap<String, Object>();
		parms.put("departId", departId);
		parms.put("userIds", userIds);
		String url=Common.Server_Interface_url+"department/changeDepart.go";
		return getStringFromUrlInThread(handler, url, parms);
		
	}
	// 查找某个部门的成员。参数如下：
	/*
	 * 	"pageNum":1,//页码 从1开始
	 	"pageSize":20,//页面大小
		"departId":2,//部门ID -1 查询所有
		
		

		返回 
		{ "account": "", "departId": -1, "departName": "Company" 
		"msg": "" ,
		"userId": 123456, 
		"userRole": 1 ,
		"userName":""}",
		 "userRealName": "", //用户实名
		  "visit": -1 }

		成功 ：errorCode = 0 msg=""
		失败 ：errorCode = 1 msg = "出错信息"
	 * */
	public int department_getContact(int pageNum,int pageSize,int departId,
			Handler handler){
		// departId -1 leaves it out, while the page values are always sent.
		HashMap <String,Object> parms = new HashMap<String, Object>();
		if(departId!=-1)    parms.put("departId", departId);
		parms.put("pageNum", pageNum);
		parms.put("pageSize", pageSize);

		String url=Common.Server_Interface_url+"department/getContact.go";
		return getStringFromUrlInThread(handler, url, parms);
	}
	// 删除成员。参数如下：
	/*
	 * 	"userId":11124132//用户ID

		返回 
		{
		"errorCode":0//成功
		"msg":"失败" //失败 1  msg 错误信息 
		}
		
		成功 ：errorCode = 0 msg=""
		失败 ：errorCode = 1 msg = "出错信息"
	 * */
	public int department_delContact(int userId,Handler handler){
		// userId is always sent.
		HashMap <String,Object> parms = new HashMap<String, Object>();
		parms.put("userId", userId);
		String url=Common.Server_Interface_url+"department/delContact.go";
		return getStringFromUrlInThread(handler, url, parms);
	}
	public int department_deleteDepartUser(int departId,int userId,Handler handler){
		// Both ids are always sent.
		HashMap <String,Object> parms = new HashMap<String, Object>();
		parms.put("departId", departId);
		parms.put("userId", userId);
		String url=Common.Server_Interface_url+"department/deleteDepartUser.go";
		return getStringFromUrlInThread(handler, url, parms);
	}
	//发布公告:
	/*
	 * content string //通告内容
		title string //通告标题

	 * */
	public int company_pubNotice(String title,String content,Handler handler){
		// content and title are always put.
		HashMap <String,Object> parms = new HashMap<String, Object>();
		parms.put("content", content);
		parms.put("title", title);
		String url=Common.Server_Interface_url+"company/pubNotice.go";
		return getStringFromUrlInThread(handler, url, parms);
	}
	//查询公告
	/*
	 * comId int //公司ID
		pageNum int //页面号  1开始
		pageSize int //页面数量
	 * */
	public int company_queryNotice(int comId,Handler handler,int pageNum,int pageSize){
		// The handler is the second parameter here, before the page values.
		HashMap <String,Object> parms = new HashMap<String, Object>();
		parms.put("comId", comId);
		parms.put("pageNum", pageNum);
		parms.put("pageSize", pageSize);
		String url=Common.Server_Interface_url+"company/queryNotice.go";
		return getStringFromUrlInThread(handler, url, parms);
	}
	//回复公告 /company/repNotice.go
	/*noticeId int 通告ID
		comId   string 公司ID
		content string 内容
	 * */
	public int compoany_repNotice(int noticeId,String comId,String content,Handler handler){
		// comId is a String in this method and is sent as it is.
		HashMap <String,Object> parms = new HashMap<String, Object>();
		parms.put("noticeId", noticeId);
		parms.put("comId", comId);
		parms.put("content", content);
		String url=Common.Server_Interface_url+"company/repNotice.go";
		return getStringFromUrlInThread(handler, url, parms);
	}
	//是否是超级管理员
	public int company_isSuperAdmin(Handler handler){
		
		// Passes a null map, so no device fields are sent.
		String url=Common.Server_Interface_url+"company/isSuperAdmin.go";
		return getStringFromUrlInThread(handler, url, null);
	}
	//是否是企业管理员
	public int company_isComAdmin(Handler handler){
		// Passes a null map, so no device fields are sent.
		String url=Common.Server_Interface_url+"company/isComAdmin.go";
		return getStringFromUrlInThread(handler, url, null);
	}
	//获取通知回复 /company/queryNoticeRep.go
	/*noticeId int 通告Id
	 * */
	public int company_queryNoticeRep(int noticeId,Handler handler){
		// noticeId is always sent.
		HashMap <String,Object> parms = new HashMap<String, Object>();
		parms.put("noticeId", noticeId);
		String url=Common.Server_Interface_url+"company/queryNoticeRep.go";
		return getStringFromUrlInThread(handler, url, parms);
		
		
	}
	//任务模块
	//创建或修改任务，taskId大于-1时为修改
	/*taskName string //任务名称
		taskLvl int //任务等级
		startTime long //开始时间
		endTime long //结束时间
		upTask int //父任务
		taskValue string //任务描述
		remark string 备注
		members []int //参与人员
		isOpen bool //是否公开
		progress string //进度
		admin int //负责人
	 * */
	public int task_updateTask(int taskId,String taskName,int taskLv1,int startTime,int endTime,int upTask
			,String taskValue,String remark,ArrayList<Integer> members,
			int isOpen,String progress,
			String sign,ArrayList<Integer> taskAdmin,int admin,Handler handler){
		// taskLv1 goes out under the key taskLvl. upTask is sent when > -1 and admin when
		// positive. The two lists expand into repeated pairs, and a null list is dropped.
		HashMap <String,Object> parms = new HashMap<String, Object>();
		if(taskName!=null&&taskName.length()>0)parms.put("taskName", taskName);
		if(taskLv1>0)parms.put("taskLvl", taskLv1);
		if(startTime>0)parms.put("startTime", startTime);
		if(endTime>0)parms.put("endTime", endTime);
		if(taskId>0)parms.put("taskId", taskId);
		if(upTask>-1)parms.put("upTask", upTask);
		if(remark!=null&&remark.length()>0)parms.put("remark", remark);
		if(taskValue!=null&&taskValue.length()>0)parms.put("taskValue", taskValue);
		if(members!=null)parms.put("members", members);
		// isOpen 0 sends "false", any positive value sends "true", and a negative value leaves the
		// key out.
		if(isOpen>=0)parms.put("isOpen", isOpen==0?false:true);
		if(progress!=null&&progress.length()>0)parms.put("progress", progress);
		if(sign!=null&&sign.length()>0)parms.put("sign", sign);
		if(admin>0)parms.put("admin", admin);
		if(taskAdmin!=null)parms.put("taskAdmin", taskAdmin);
		
		// taskId > -1 selects task/updateTask.go and -1 selects task/createTask.go, so taskId 57
		// updates task 57 while -1 creates a new task.
		String url=Common.Server_Interface_url+(taskId>-1?"task/updateTask.go":"task/createTask.go");
		return getStringFromUrlInThread(handler, url, parms);
	}
	public int task_updateTask(int taskId,String taskName,int taskLv1,int startTime,int endTime,int upTask
			,String taskValue,String remark,ArrayList<Integer> members,
			int isOpen,String progress,
			String sign,int admin,Handler handler){ 
		// Delegates with a null taskAdmin, so no taskAdmin pairs are sent.
		return   task_updateTask(taskId, taskName, taskLv1, startTime, endTime, upTask
				, taskValue, remark, members,
				isOpen, progress,
				sign, null, admin, handler);
	}
	//获取我参与的任务，修改或删除任务获得taskId:
	/*
	 * 参数： queryType int  1:我参与的 2:我创建的[不用发]
		state int 1:未完成 2:已完成
		startTime long
		endTime long
		taskLvl int //任务等级
		pageNum int 页面号
		pageSize int 页面大小
	 * */
	public int task_queryMyTask(int taskLv1,int startTime,int endTime,int taskAdmin,
			String taskName,int pageNum,int pageSize,QueryTypeAndState queryType,QueryTypeAndState state,
			Handler handler){
		// Each filter is sent only when positive or non-empty.
		HashMap <String,Object> parms = new HashMap<String, Object>();
		
		
		if(taskLv1>0)parms.put("taskLvl", taskLv1);
		if(taskName!=null&&taskName.length()>0)parms.put("taskName", taskName);
		if(startTime>0)parms.put("startTime", startTime);
		if(endTime>0)parms.put("endTime", endTime);
		if(taskAdmin>0)parms.put("taskAdmin", taskAdmin);
		
		if(pageNum>0)parms.put("pageNum", pageNum);
		if(pageSize>0)parms.put("pageSize", pageSize);
		
		// Only the numeric value of queryType and state is sent, and a null constant leaves the
		// key out. The two groups reuse the same numbers, so queryType_wofabu and
		// state_jinxingzhong both send 2.
		if(queryType!=null&&queryType.value>0)parms.put("queryType", queryType.value);
		if(state!=null&&state.value>0)parms.put("state", state.value);
		String url=Common.Server_Interface_url+"task/queryMyTask.go";
		return getStringFromUrlInThread(handler, url, parms);
	}
	//任务进度表
	public int task_queryMyTask(int startTime,int endTime,Handler handler){
		// This overload posts task/queryTaskSchedule.go, with each time sent only when positive.
		HashMap <String,Object> parms = new HashMap<String, Object>();
		if(startTime>0)parms.put("startTime", startTime);
		if(endTime>0)parms.put("endTime", endTime);
		
		String url=Common.Server_Interface_url+"task/queryTaskSchedule.go";
		return getStringFromUrlInThread(handler, url, parms);
	}
	/*
	 *  /task/setDefaultRecv.go
	sendTime //日志发送时间
	recvUsers //默认接收人Id 数组
	 * */
	public int task_setDefaultRecv(long sendTime,ArrayList<Integer> recvUsers,Handler handler){
		// recvUsers expands into repeated recvUsers pairs; sendTime is a long sent as text.
		HashMap <String,Object> parms = new HashMap<String, Object>();
		parms.put("sendTime", sendTime);
		parms.put("recvUsers", recvUsers);
		String url=Common.Server_Interface_url+"task/setDefaultRecv.go";
		return getStringFromUrlInThread(handler, url, parms);
	}
	// /task/querySendTaskLog.go
	
	/*
	 *  pageNum 页面号
	    pageSize 页面数量
	 * */
	public int task_querySendTaskLog(int pageNum,int pageSize,Handler handler){
		// Both page values are always sent.
		HashMap <String,Object> parms = new HashMap<String, Object>();
		parms.put("pageNum", pageNum);
		parms.put("pageSize", pageSize);
		String url=Common.Server_Interface_url+"task/querySendTaskLog.go";
		return getStringFromUrlInThread(handler, url, parms);
		
	}
	//task/queryDefaultRecv.go无参数 ，返回 {"recvUsers":1234}
	public int task_queryDefaultRecv(Handler handler){
		// The empty map gets only the device fields.
		HashMap <String,Object> parms = new HashMap<String, Object>();
		String url=Common.Server_Interface_url+"task/queryDefaultRecv.go";
		return getStringFromUrlInThread(handler, url, parms);
	}
	//查询接收日志：/task/queryRecvTaskLog.go
	/*
	 * 	pageNum 页面号
	    pageSize int 页面数量
	    startDate long 开始时间
	    endDate long 结果时间
	 * */
	public int task_queryRecvTaskLog(int pageNum,int pageSize,long startDate,long endDate,
			Handler handler){
		// All four values are always sent.
		HashMap <String,Object> parms = new HashMap<String, Object>();
		parms.put("pageNum", pageNum);
		parms.put("pageSize", pageSize);
		parms.put("startDate", startDate);
		parms.put("endDate",endDate);
		String url=Common.Server_Interface_url+"task/queryRecvTaskLog.go";
		return getStringFromUrlInThread(handler, url, parms);
	}
	//KeHu_CustomerActivity 客服模块
	/*
	 * 增加客户 add customer
	 * */
	public int KeHu_addCus(String cusName,String address,ArrayList<Integer> userIds,int admin,Handler handler){
		// userIds.size() is called directly, so the list must be non-null; an empty list is left
		// out. admin -1 is left out.
		HashMap <String,Object> parms = new HashMap<String, Object>();
		parms.put("cusName", cusName);
		if(admin!=-1)parms.put("admin", admin);
		parms.put("address", address);
		if(userIds.size()>0)parms.put("userIds", userIds);
		String url=Common.Server_Interface_url+"cus/addCus.go";
		return getStringFromUrlInThread(handler, url, parms);
		
	}
	//查询服务日志：/cus/queryServiceLog.go
	/*
	 * 	pageNum 页面号
	    pageSize int 页面数量
		serviceId 客户Id
	 * */
	public int cus_queryServiceLog(int pageNum,int pageSize ,int serviceId,Handler handler ){
		// All three values are always sent.
		HashMap <String,Object> parms = new HashMap<String, Object>();
		parms.put("pageNum", pageNum);
		parms.put("pageSize", pageSize);
		parms.put("serviceId", serviceId);
		String url=Common.Server_Interface_url+"cus/queryServiceLog.go";
		return getStringFromUrlInThread(handler, url, parms);
	}
	//保存日志
	/* 
	 * 	//保存日志或发送日志
		recvUser []int //接收人列表


		remark string //内容

		logId int //要修改的任务Id如果为新建该值为-1 不填

		isSend bool //true 代表是发送 false 是保存任务日志
	 * */
	
	public int task_saveUpdateSendTaskLog(ArrayList<Integer> recvUser,String remark,
			int logId,boolean isSend, Handler handler){
		// isSend goes out as "true" or "false", and logId only when positive; recvUser expands
		// into repeated pairs.
		HashMap <String,Object> parms = new HashMap<String, Object>();
		parms.put("remark", remark);
		parms.put("recvUser", recvUser);
		if(logId>0)parms.put("logId", logId);
		parms.put("isSend", isSend);
		String url=Common.Server_Interface_url+"task/saveUpdateSendTaskLog.go";
		return getStringFromUrlInThread(handler, url, parms);
	}
	//客户服务:addservice 
	/*
	 * 	无权限 参数：
		comName string 公司名称
		linkman string 联系人
		cellphone string 联系人手机
		phone string 公司电话
		address  string 地址
		service  string 服务项目

		有权限 参数：
		返回：errorCode = 0  成功 errorCode = 1失败,msg 错误信息
	 * */
	public int KeHu_addService( String comName, String linkman, String phone, String cellphone, 
			String service,String address,
			Handler handler ){
		// All six strings are always put; nulls are dropped at send time.
		HashMap <String,Object> parms = new HashMap<String, Object>();
		parms.put("comName", comName);
		parms.put("linkman", linkman);
		parms.put("service", service);
		parms.put("address", address);
		parms.put("cellphone", cellphone);
		parms.put("phone", phone);
		String url=Common.Server_Interface_url+"cus/addService.go";
		return getStringFromUrlInThread(handler, url, parms);
		
		
	}
	//queryService
	/*
	 * 
	 * 无权限 参数
		pageNum int 页面号
		pageSize int 页面大小
		有权限 参数：
		pageNum int 页面号
		pageSize int 页面大小
		userId int 工作人员Id
		返回：
		errorCode = 0  成功 errorCode = 1失败,msg 错误信息
		[i].id int 服务Id
		[i].comName string 公司名称
		[i].linkman string 联系人
		[i].cellphone string 联系人手机
		[i].phone string 公司电话
		[i].address string 地址
		[i].service string 服务项目
		[i].freshTime string 时间 yyyy-MM-dd
		[i].userName string 工作人员
	 * */
	public int KeHu_queryService(int pageSize,int pageNum,Handler handler ){
		
		// The parameters arrive as pageSize then pageNum, the reverse of most page methods here.
		HashMap <String,Object> parms = new HashMap<String, Object>();
		parms.put("pageSize",pageSize);
		parms.put("pageNum",pageNum);
		String url=Common.Server_Interface_url+"cus/queryService.go";
		return getStringFromUrlInThread(handler, url, parms);
	}
	//取客户
	/*
	 * 无权限 参数
		pageNum int 页面号
		pageSize int 页面大小
		有权限 参数：
		pageNum int 页面号
		pageSize int 页面大小
		userId int 工作人员Id
	 * 
	 * */
	public int KeHu_queryCus(int pageNum,int pageSize,int userId,int valueOrder,Handler handler ){
		// userId -1 leaves it out; valueOrder and both page values are always sent.
		HashMap <String,Object> parms = new HashMap<String, Object>();
		if(userId!=-1)parms.put("userId", userId);
		parms.put("valueOrder", valueOrder);
		parms.put("pageNum", pageNum);
		parms.put("pageSize", pageSize);
		String url=Common.Server_Interface_url+"cus/queryCus.go";
		return getStringFromUrlInThread(handler, url, parms);
	}
	//更新客户	/cus/updateCus.go
	/*
	 *  	cusName string //客户名称
			cid int 客户Id
			admin int 管理人
			adminName string 负责人名字  传入才修改
			address string  地址
			userIds []int 工作人员Id [] 传入 才修改
			返回 errorCode = 0  成功 errorCode = 1失败,msg 错误信息

	 * */

	public int KeHu_updateCus(String cusName,int admin,int cid,String adminName,
			String address,ArrayList<Integer> userIds,Handler handler){
		// adminName and userIds must be non-null because length() and size() are called on them.
		// An empty adminName and an empty list are left out, as is admin -1.
		HashMap <String,Object> parms = new HashMap<String, Object>();
		parms.put("cusName", cusName);
		if(adminName.length()>0)parms.put("adminName", adminName);
		parms.put("cid", cid);
		if(admin!=-1)parms.put("admin", admin);
		parms.put("address", address);

		if(userIds.size()>0)parms.put("userIds", userIds);
		String url=Common.Server_Interface_url+"cus/updateCus.go";
		return getStringFromUrlInThread(handler, url, parms);
		
	}
	/*
	 * {
		venderLxr: []// 联系人列表

		vendorName:string// 客户名称}
		user: string// 负责人名字
	 * 
	 * */
	//genContent 主页获取的公告
	public int task_genContent(Handler handler){
		
		// The empty map gets only the device fields.
		HashMap <String,Object> parms = new HashMap<String, Object>();
		String url=Common.Server_Interface_url+"task/genContent.go";
		return getStringFromUrlInThread(handler, url, parms);
	}
	
	//查询子任务：/task/querySubTask.go
	/*
	 *upTask int //父任务
	 */
	public int task_querySubTask(int upTask,Handler handler){
		// upTask is always sent.
		HashMap <String,Object> parms = new HashMap<String, Object>();
		parms.put("upTask", upTask);
		String url=Common.Server_Interface_url+"task/querySubTask.go";
		return getStringFromUrlInThread(handler, url, parms);
	}
	//查看日志：/task/viewTaskLog.go
	/*
	 *logId int 日志Id
	 *[i].taskName string 任务名称 
	 *[i].taskId int taskId
	 *[i].nodeTime int nodeTime
	 *[i].taskStatus long 1:未开始 2:进行中 3:已完成 4:逾期完成 5:已逾期 6:失败
	 *[i].nodeName string 节点名称
	 *[i].operator string 节点操作人
	 *[i].isOwner string 0:节点不是我 1:节点是我
	 */
	public int task_viewTaskLog(int logId,Handler handler){
		// logId is always sent.
		HashMap <String,Object> parms = new HashMap<String, Object>();
		parms.put("logId", logId);
		String url=Common.Server_Interface_url+"task/viewTaskLog.go";
		return getStringFromUrlInThread(handler, url, parms);
	}
	
	//新建节点:
	/*
	 *taskId int 任务Id
	 *nodeName string 名称
	 *nodeTime long 时间
	 */
	public int task_addTaskNode(int taskId,String nodeName,long nodeTime,Handler handler){
		// nodeTime is a long sent as its decimal text.
		HashMap <String,Object> parms = new HashMap<String, Object>();
		parms.put("taskId", taskId);
		parms.put("nodeName", nodeName);
		parms.put("nodeTime", nodeTime);
		String url=Common.Server_Interface_url+"task/addTaskNode.go";
		return getStringFromUrlInThread(handler, url, parms);
		
	}
	//KeHu_AddLink
	/*
	 * 联系人：
		新建联系人
		/cus/addLinkman.go
		name string// 联系人名字
		sex int // 性别，0为男、1为女
		phone string // 电话
		title string // 职位
		cellphone string// 联系方式
		address  string //地址
		cid int  //客户Id 可空
		qq string// qq
		birthday string// 生日
		userIds [] // 相关人员数组
	 */
	
	public int KeHu_AddLinkMan(String name,int sex,String phone,String cellphone,String address,String title,
			String qq,String birthday,int cid,ArrayList<Integer> userIds,Handler handler){
		// Every field is always put, and userIds expands into repeated pairs.
		HashMap <String,Object> parms = new HashMap<String, Object>();
		parms.put("name", name);
		parms.put("sex", sex);
		parms.put("title", title);
		parms.put("phone", phone);
		parms.put("cellphone", cellphone);
		parms.put("address", address);
		parms.put("cid", cid);
		parms.put("qq", qq);
		parms.put("birthday", birthday);
		parms.put("userIds", userIds);
		String url=Common.Server_Interface_url+"cus/addLinkman.go";
		return getStringFromUrlInThread(handler, url, parms);
	}
	
	//更新联系人 KeHu_AddLink
	/*
	 * /cus/updateLinkman.go
		name  string// 联系人名字
		sex int // 性别，0为男、1为女
		phone string // 电话
		cellphone string// 联系方式
		address string // 地址
		lid int //联系人id
		qq string// qq
		birthday string// 生日
		title string // 职位
		userIds [] // 相关人员数组
		返回errorCode = 0  成功 errorCode = 1失败,msg 错误信息
	 */
	public int KeHu_updateLinkman(String name,String title,int sex,String phone,String cellphone,String address,int lid,
			ArrayList<Integer> userIds,String qq,String birthday,Handler handler){
		// All fields are always put, and userIds expands into repeated pairs.
		HashMap <String,Object> parms = new HashMap<String, Object>();
		parms.put("name", name);
		parms.put("sex", sex);
		parms.put("phone", phone);
		parms.put("title", title);
		parms.put("cellphone", cellphone);
		parms.put("address", address);
		parms.put("lid", lid);
		parms.put("userIds", userIds);
		parms.put("qq", qq);
		parms.put("birthday",birthday);
		String url=Common.Server_Interface_url+"cus/updateLinkman.go";
		return getStringFromUrlInThread(handler, url, parms);
	} 
	//更新客户服务
	/*
	 * id 服务Id
		comName string 公司名称
		linkman string 联系人姓名
		cellphone string 联系人电话
		address string 地址
		phone string 手机
		service string 服务项目
	 * */
     public int KeHu_updateService(int id,String comName,String linkman,String cellphone,String address,String phone,String service,Handler handler){
    	 // Each of the six strings must be non-null because length() is called on it; empty ones
    	 // are left out, and id is always sent.
    	 HashMap <String,Object> parms = new HashMap<String, Object>();
    	 parms.put("id", id);
    	 if(comName.length()>0){
    		 parms.put("comName", comName);
     	
    	 }
    	  
    	 if(linkman.length()>0){
    		 parms.put("linkman", linkman);
     	
    	 }
    	 if(service.length()>0){
    		 parms.put("service", service);
     	
       	 }
    	 if(address.length()>0){
    		 parms.put("address", address);
     	
       	 }	
    	 if(cellphone.length()>0){
    		 parms.put("cellphone", cellphone);
        	 
       	 }
    	 if(phone.length()>0){
    		 parms.put("phone", phone);
        	 
       	 } 
    	 String url=Common.Server_Interface_url+"cus/updateService.go";
 		return getStringFromUrlInThread(handler, url, parms);
     }
	

    /**
     * 用于上传附件的 类型
     */
    public enum Type_FuJian {
        sixin(1), // 私信
        renwu(2), // 任务
        renwutaolun(3), // 任务讨论
        zuji(4), // 足迹
        xingzhengtongzhi(5), // 行政通知
        kehudynamic(6); // 客户动态

        /**
         * This is what attachUpload and the upload-to-server methods send as attachType; the
         * constructor always replaces the initial 1.
         */
        public int value = 1;

        private Type_FuJian(int i) {
            this.value = i;
        }
    }

    /**
     * cid is always sent.
     */
    public int KeHu_QueryLinkMan(int cid, Handler handler) {
        HashMap<String, Object> parms = new HashMap<String, Object>();

        parms.put("cid", cid);

        String url = Common.Server_Interface_url + "cus/queryLinkman.go";

        return this.getStringFromUrlInThread(handler, url, parms);

    }

    /**
     * 客户详情
     *
     * @param id
     * @param handler
     * @return
     */
    public int KeHu_CusDetail(int id, Handler handler) {
        // The id is sent under the key cid.
        HashMap<String, Object> parms = new HashMap<String, Object>();

        parms.put("cid", id);

        String url = Common.Server_Interface_url + "cus/cusDetail.go";

        return this.getStringFromUrlInThread(handler, url, parms);
    }

    /**
     * 联系人详情
     *
     * @param id
     * @param handler
     * @return
     */
    public int KeHu_ViewLinkman(int id, Handler handler) {
        // The id is sent under the key lid.
        HashMap<String, Object> parms = new HashMap<String, Object>();

        parms.put("lid", id);

        String url = Common.Server_Interface_url + "cus/viewLinkman.go";

        return this.getStringFromUrlInThread(handler, url, parms);
    }

    /**
     * Sends the same request as KeHu_ViewLinkman.
     */
    public int KeHu_viewLinkman(int id, Handler handler) {
        HashMap<String, Object> parms = new HashMap<String, Object>();

        parms.put("lid", id);

        String url = Common.Server_Interface_url + "cus/viewLinkman.go";

        return this.getStringFromUrlInThread(handler, url, parms);
    }

    /**
     * @param rid         最近接触ID
     * @param content     回复内容
     * @note 回复最近接触
     */
    public int cus_replyRecent(int rid, String content, Handler handler) {
        // rid and content are always put.
        HashMap<String, Object> parms = new HashMap<String, Object>();

        parms.put("rid", rid);
        parms.put("content", content);

        String url = Common.Server_Interface_url + "cus/replyRecent.go";

        return this.getStringFromUrlInThread(handler, url, parms);
    }

    /**
     * 添加一个合同
     *
     * @param lid       联系人ID
     * @param orderNo   合同编号
     * @param orderName 合同名称
     * @param amount    合同总金额
     * @param payed     合同已付金额
     * @param notPay    合同未付金额
     * @param remark    合同描述
     * @param handler
     * @return
     */
    public int KeHu_AddOrder(int lid, String orderNo, String orderName, double amount, double payed, double notPay,
                             String remark, Handler handler) {
        // The doubles go through Double.toString, so 1500 is sent as "1500.0".
        HashMap<String, Object> parms = new HashMap<String, Object>();

        parms.put("lid", lid);
        parms.put("orderNo", orderNo);
        parms.put("orderName", orderName);
        parms.put("amount", amount);
        parms.put("payed", payed);
        parms.put("notPay", notPay);
        parms.put("remark", remark);

        String url = Common.Server_Interface_url + "cus/addOrder.go";
        return this.getStringFromUrlInThread(handler, url, parms);
    }

    /**
     * Both page values are always sent.
     */
    public int memorandum_queryMemo(int pageNum, int pageSize, Handler handler) {
        HashMap<String, Object> parms = new HashMap<String, Object>();

        parms.put("pageNum", pageNum);
        parms.put("pageSize", pageSize);

        String url = Common.Server_Interface_url + "memo/queryMemo.go";

        return this.getStringFromUrlInThread(handler, url, parms);
    }

    /**
     * 同步备忘录
     *
     * @param content
     * @param file
     * @param handler
     * @return
     */
    public int memo_synMemo(final String content, final File file, final Handler handler) {
        // Both branches deliver a JsonResult. The file branch uploads the file under the part name
        // "file", with memo as a text field.
        int what;

        if (file != null) {
            what = whats.incrementAndGet();

            final int what2 = what;
            ThreadManager.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        String url = Common.Server_Interface_url + "memo/synMemo.go";

                        HashMap<String, Object> parms = new HashMap<String, Object>();
                        parms.put("memo", content);

                        String response = upLoadFile(url, parms, file, "file");

                        JsonResult jres = JsonResult.getInstance(response);
                        Common.sendMsg(handler, jres, what2);
                    } catch (Exception e) {
                        LogTool.ex(e);
                    }
                }
            });

        } else {
            HashMap<String, Object> parms = new HashMap<String, Object>();

            parms.put("memo", content);

            String url = Common.Server_Interface_url + "memo/synMemo.go";

            what = this.getStringFromUrlInThread(handler, url, parms);

        }

        return what;
    }

    /**
     * 察看订单详情
     *
     * @param orderId
     * @param handler
     * @return
     */
    public int KeHu_viewOrder(int orderId, Handler handler) {
        // The id is sent under the key OrderId, with a capital O.
        HashMap<String, Object> parms = new HashMap<String, Object>();
        parms.put("OrderId", orderId);
        return this.getStringFromUrlInThread(handler, Common.Server_Interface_url + "cus/viewOrder.go", parms);
    }

    /**
     * 查询合同列表
     *
     * @param pageNum
     * @param pageSize
     * @param lid      联系人Id, 当等于-1时为不按联系人查询
     * @param cid      客户Id, 当等于-1时为不按客户查询
     * @param handler
     * @return
     */
    public int KeHu_QueryOrder(int pageNum, int pageSize, int lid, int cid, Handler handler) {
        // lid and cid are each left out at -1, and both can be sent together.
        HashMap<String, Object> parms = new HashMap<String, Object>();

        parms.put("pageNum", pageNum);
        parms.put("pageSize", pageSize);

        if (lid != -1)
            parms.put("lid", lid);// 如果lid不为-1，表示是人
        if (cid != -1)
            parms.put("cid", cid);// 如果cid不为-1，表示是客户

        String url = Common.Server_Interface_url + "cus/queryOrder.go";

        return this.getStringFromUrlInThread(handler, url, parms);
    }

    /**
     * 按合同查询历史变更记录
     *
     * @param pageNum
     * @param pageSize
     * @param orderId
     */
    public int KeHu_QueryOrderModify(int pageNum, int pageSize, int orderId, Handler handler) {
        // All three values are always sent.
        HashMap<String, Object> parms = new HashMap<String, Object>();

        parms.put("pageNum", pageNum);
        parms.put("pageSize", pageSize);
        parms.put("orderId", orderId);

        String url = Common.Server_Interface_url + "cus/queryOrderLog.go";

        return this.getStringFromUrlInThread(handler, url, parms);
    }

    /**
     * 更新合同
     */
    public int KeHu_updateOrder(
            int orderId,
            String orderNo,
            String orderName,
            double amount,
            double payed,
            double notPay,
            String remark, Handler handler) {
        // orderNo, orderName and remark must be non-null because length() is called on them. The
        // doubles use -1 to leave the field out.
        HashMap<String, Object> parms = new HashMap<String, Object>();

        parms.put("orderId", orderId);
        if (orderNo.length() > 0)
            parms.put("orderNo", orderNo);
        if (orderName.length() > 1)
            parms.put("orderName", orderName);
        if (amount != -1)
            parms.put("amount", amount);
        if (payed != -1)
            parms.put("payed", payed);
        if (notPay != -1)
            parms.put("notPay", notPay);
        if (remark.length() > 1)
            parms.put("remark", remark);

        String url = Common.Server_Interface_url + "cus/updateOrder.go";

        return this.getStringFromUrlInThread(handler, url, parms);

    }

    /**
     * 合同统计
     *
     * @param cid     lid二选一(其他赋值-1)
     * @param lid     cid二选一(其他赋值-1)
     * @param handler
     * @return
     */
    public int KeHu_statOrder(int cid, int lid, Handler handler) {
        // Each id is left out at -1.
        HashMap<String, Object> parms = new HashMap<String, Object>();

        if (cid != -1)
            parms.put("cid", cid);
        if (lid != -1)
            parms.put("lid", lid);

        String url = Common.Server_Interface_url + "cus/statOrder.go";

        return this.getStringFromUrlInThread(handler, url, parms);
    }

    /**
     * 添加最近接触
     */
    public int KeHu_addRecent(int lid, String content, String local, Handler handler) {
        // local must be non-null, and an empty local is left out.
        HashMap<String, Object> parms = new HashMap<String, Object>();

        parms.put("lid", lid);
        if (!local.equals(""))
            parms.put("local", local);
        parms.put("content", content);

        String url = Common.Server_Interface_url + "cus/addRecent.go";

        return this.getStringFromUrlInThread(handler, url, parms);
    }

    /**
     * 查询最近接触
     *
     * @param from
     * @param PageNum
     * @param PageSize
     * @param id       cid or lid
     * @param handler
     * @return
     */
    public int KeHu_queryRecent(int from, int PageNum, int PageSize, int id, Handler handler) {
        // from == 1 sends id as cid, and any other value sends it as lid. The page keys are
        // capitalised here as PageNum and PageSize.
        HashMap<String, Object> parms = new HashMap<String, Object>();

        if (from == 1)
            parms.put("cid", id);
        else
            parms.put("lid", id);
        parms.put("PageNum", PageNum);
        parms.put("PageSize", PageSize);
        String url = Common.Server_Interface_url + "cus/queryRecent.go";
        return this.getStringFromUrlInThread(handler, url, parms);
    }

    /**
     * 取消管理员
     *
     * @param userId  变更的UID
     * @param handler
     * @return
     */
    public int company_deleteAdminByUserId(int userId, Handler handler) {
        // userId is always sent.
        HashMap<String, Object> parms = new HashMap<String, Object>();
        parms.put("userId", userId);
        String url = Common.Server_Interface_url + "company/deleteAdminByUserId.go";
        return this.getStringFromUrlInThread(handler, url, parms);
    }

    /**
     * pageSize is a String here. Its encoded text matches the int overload, so both send the same
     * body for the same number.
     */
    public int company_queryComInvite(int pageNum, String pageSize, int result, Handler handler) {
        HashMap<String, Object> parms = new HashMap<String, Object>();

        parms.put("pageNum", pageNum);//页码
        parms.put("pageSize", pageSize);//分页大小
        parms.put("result", result);

        String url = Common.Server_Interface_url + "company/queryComInvite.go";//接口
        return this.getStringFromUrlInThread(handler, url, parms);

    }

    /**
     * 取消邀请
     *
     * @param inviteId
     * @param handler
     * @return
     */
    public int company_cancelInv(int inviteId, Handler handler) {
        // inviteId is always sent.
        HashMap<String, Object> parms = new HashMap<String, Object>();
        parms.put("inviteId", inviteId);
        String url = Common.Server_Interface_url + "company/cancelInv.go";
        return this.getStringFromUrlInThread(handler, url, parms);
    }

    /**
     * 获取任务流程
     *
     * @param taskId
     * @param handler
     */
    public int task_queryTaskNode(int taskId, Handler handler) {
        // taskId is always sent.
        HashMap<String, Object> parms = new HashMap<String, Object>();
        parms.put("taskId", taskId);
        String url = Common.Server_Interface_url + "task/queryTaskNode.go";
        return this.getStringFromUrlInThread(handler, url, parms);
    }

    /**
     * 任务详情
     */
    public int task_taskDetail(int taskId, Handler handler) {
        // taskId is always sent.
        HashMap<String, Object> parms = new HashMap<String, Object>();
        parms.put("taskId", taskId);
        String url = Common.Server_Interface_url + "task/taskDetail.go";
        return this.getStringFromUrlInThread(handler, url, parms);
    }

    /**
     * taskId is always sent.
     */
    public int task_completeTask(int taskId, Handler handler) {
        HashMap<String, Object> parms = new HashMap<String, Object>();
        parms.put("taskId", taskId);
        String url = Common.Server_Interface_url + "task/completeTask.go";
        return this.getStringFromUrlInThread(handler, url, parms);
    }

    /**
     * member
     * 接受任务接口
     *
     * @param isWoFuZe
     * @param taskId
     * @param handler
     * @return
     */
    public int task_memAccpetTask(boolean isWoFuZe, int taskId, Handler handler) {
        // Sends only taskId to task/accpetTask.go.
        HashMap<String, Object> parms = new HashMap<String, Object>();
        parms.put("taskId", taskId);
        String iface = "task/accpetTask.go";
        String url = Common.Server_Interface_url + iface;
        return this.getStringFromUrlInThread(handler, url, parms);
    }

    /**
     * member
     * 拒绝任务接口
     *
     * @param isWoFuZe
     * @param taskId
     * @param handler
     * @return
     */
    public int task_memRefuseTask(boolean isWoFuZe, int taskId, String content, Handler handler) {
        // taskId and content are always put.
        HashMap<String, Object> parms = new HashMap<String, Object>();
        parms.put("taskId", taskId);
        parms.put("content", content);
        String iface = "task/refuseTask.go";
        String url = Common.Server_Interface_url + iface;
        return this.getStringFromUrlInThread(handler, url, parms);
    }

    /**
     * member 设置任务人员
     *
     * @param taskId
     * @param userIds
     * @param handler
     * @return
     */
    public int task_setMember(int taskId,
                              ArrayList<Integer> userIds,
                              Handler handler) {
        // userIds expands into repeated userIds pairs.
        HashMap<String, Object> parms = new HashMap<String, Object>();
        parms.put("taskId", taskId);
        parms.put("userIds", userIds);
        String iface = "task/setMember.go";
        String url = Common.Server_Interface_url + iface;
        return this.getStringFromUrlInThread(handler, url, parms);
    }

    /**
     * 查询文档列表
     *
     * @param pageNum
     * @param pageSize
     * @param departId -1为公司所有部门
     * @param handler
     * @return
     */
    public int Doc_QueryDoc(int pageNum, int pageSize, int departId, Handler handler) {
        // departId -1 leaves it out.
        HashMap<String, Object> parms = new HashMap<String, Object>();

        parms.put("pageNum", pageNum);
        parms.put("pageSize", pageSize);
        if (departId != -1)
            parms.put("departId", departId);
        String url = Common.Server_Interface_url + "doc/queryDoc.go";
        return this.getStringFromUrlInThread(handler, url, parms);
    }

    /**
     * 查询文档版本信息
     *
     * @param docId
     * @param handler
     * @return
     */
    public int Doc_QueryVersion(int docId, Handler handler) {
        // docId is always sent.
        HashMap<String, Object> parms = new HashMap<String, Object>();
        parms.put("docId", docId);
        String url = Common.Server_Interface_url + "doc/queryVersion.go";
        return this.getStringFromUrlInThread(handler, url, parms);
    }

    /**
     * 转移主负责人
     */
    public int task_changeAdmin(int taskId, int userId, Handler handler) {
        // Both ids are always sent.
        HashMap<String, Object> parms = new HashMap<String, Object>();
        parms.put("taskId", taskId);
        parms.put("userId", userId);
        String iface = "task/changeAdmin.go";
        String url = Common.Server_Interface_url + iface;
        return this.getStringFromUrlInThread(handler, url, parms);
    }

    /**
     * 设置管理员
     *
     * @param admins
     * @param handler
     * @return
     */
    public int com_setAdmin(ArrayList<Integer> admins, Handler handler) {
        // admins expands into repeated admins pairs, unlike the single String sent by
        // company_setAdmin.
        HashMap<String, Object> parms = new HashMap<String, Object>();
        parms.put("admins", admins);
        String url = Common.Server_Interface_url + "company/setAdmin.go";
        return this.getStringFromUrlInThread(handler, url, parms);
    }

    /***
     * 查询非好友的与自己有过对话的人员关系
     *
     * @param handler
     * @return
     */
    public int info_queryDialogue(Handler handler) {
        // The empty map gets only the device fields.
        HashMap<String, Object> parms = new HashMap<String, Object>();
        String url = Common.Server_Interface_url + "info/queryDialogue.go";
        return this.getStringFromUrlInThread(handler, url, parms);
    }

    /**
     * 附件上传
     */

    public int attachUpload(final File file,
                            final Type_FuJian attachType,
                            final String sign,
                            final Handler handler) {
        // This path starts with a slash, unlike uploadAttachToServer. The file goes up as the part
        // "attach" with attachType and sign as text fields, and the handler receives the raw
        // String reply.
        int what = whats.incrementAndGet();
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = Common.Server_Interface_url + "/attachUpload.go";

                    HashMap<String, Object> parms = new HashMap<String, Object>();
                    parms.put("attachType", attachType.value);
                    parms.put("sign", sign);

                    String response = upLoadFile(url, parms, file, "attach");

                    Common.sendMsg(handler, response, what);
                } catch (Exception e) {
                    LogTool.ex(e);
                }
            }
        });

        return what;
    }

    /**
     * 发送私信
     */
    public int sendMsgToServer(final String url,
                               final String recvUserKey,
                               final ArrayList<Integer> recvUserValue,
                               final String contentKey,
                               final String contentValue,
                               final String fileKey,
                               final File fileValue,
                               final long time,
                               final Handler handler) {
        // url is a path relative to Common.Server_Interface_url. The text branch sends the
        // recipient list and the content. The file branch sends the recipient list, "time" when
        // positive, and the file under fileKey; contentValue is not sent in that branch.
        int what;
        if (fileValue == null) {
            HashMap<String, Object> parms = new HashMap<String, Object>();

            parms.put(recvUserKey, recvUserValue);
            parms.put(contentKey, contentValue);
            String url2 = Common.Server_Interface_url + url;

            what = this.getStringFromUrlInThread(handler, url2, parms);
        } else {
            what = whats.incrementAndGet();

            final int sendId = what;
            ThreadManager.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        String url2 = Common.Server_Interface_url + url;

                        HashMap<String, Object> parms = new HashMap<String, Object>();
                        parms.put(recvUserKey, recvUserValue);
                        if (time > 0)
                            parms.put("time", time);
                        String response = upLoadFile(url2, parms, fileValue, fileKey);
                        Common.sendMsg(handler, response, sendId);

                    } catch (Exception e) {
                        LogTool.ex(e);
                    }
                }
            });
        }
        return what;
    }

    /**
     * attach
     * 上传一个附件到服务器
     *
     * @param sign       目标标识
     * @param attachType 附件类型
     * @param fileValue  文件
     * @param handler
     * @return
     */
    public int uploadAttachToServer(final String sign,
                                    final Type_FuJian attachType,
                                    final File fileValue,
                                    final Handler handler) {
        // Uploads one file as the part "attach" and hands a parsed JsonResult to the handler.
        final int what = whats.incrementAndGet();

        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                try {

                    String url = Common.Server_Interface_url + "attachUpload.go";

                    HashMap<String, Object> parms = new HashMap<String, Object>();
                    parms.put("sign", sign);
                    parms.put("attachType", attachType.value);

                    String response = upLoadFile(url, parms, fileValue, "attach");

                    JsonResult jres = JsonResult.getInstance(response);

                    Common.sendMsg(handler, jres, what);
                } catch (Exception e) {
                    LogTool.ex(e);
                }
            }
        });

        return what;
    }

    /**
     * attach
     * 上传多个附件到服务器
     *
     * @param sign       目标标识
     * @param attachType 附件类型
     * @param fileValue  文件列表
     * @param handler
     * @return
     */
    public int uploadAttachListToServer(final String sign,
                                        final Type_FuJian attachType,
                                        final ArrayList<File> fileValue,
                                        final Handler handler) {
        // Sends each file through upLoadFileList, so the JsonResult the handler receives is built
        // only from the reply to the first file.
        final int what = whats.incrementAndGet();

        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                try {

                    String url = Common.Server_Interface_url + "attachUpload.go";

                    HashMap<String, Object> parms = new HashMap<String, Object>();
                    parms.put("sign", sign);
                    parms.put("attachType", attachType.value);

                    String response = upLoadFileList(url, parms, fileValue, "attach");

                    JsonResult jres = JsonResult.getInstance(response);

                    Common.sendMsg(handler, jres, what);
                } catch (Exception e) {
                    LogTool.ex(e);
                }
            }
        });

        return what;
    }

    /**
     * 获取私信
     *
     * @param pageNum
     * @param pageSize
     * @param firstId
     * @param lastId
     * @param talkUser
     * @param handler
     * @return
     */
    public int info_queryMsg(int pageNum, int pageSize, int firstId, int lastId, int talkUser, Handler handler) {
        // firstId and lastId are each sent only when positive.
        HashMap<String, Object> parms = new HashMap<String, Object>();
        parms.put("pageNum", pageNum);
        parms.put("pageSize", pageSize);
        parms.put("talkUser", talkUser);
        if (firstId > 0) {
            parms.put("firstId", firstId);
        }
        if (lastId > 0) {
            parms.put("lastId", lastId);
        }
        String url = Common.Server_Interface_url + "info/queryMsg.go";
        return getStringFromUrlInThread(handler, url, parms);
    }


    /**
     * 删除私信
     *
     * @param msgId
     * @param handler
     * @return
     */
    public int info_delMsg(int msgId, Handler handler) {
        // msgId is always sent.
        HashMap<String, Object> parms = new HashMap<String, Object>();
        parms.put("msgId", msgId);
        String url = Common.Server_Interface_url + "info/delMsg.go";
        return getStringFromUrlInThread(handler, url, parms);
    }

    /**
     * 根据任务ID查询任务讨论
     *
     * @param pageNum
     * @param pageSize
     * @param taskId
     * @param firstId
     * @param lastId
     * @param handler
     * @return
     */
    public int task_queryTaskChat(int pageNum, int pageSize, int taskId, int firstId, int lastId, Handler handler) {
        // firstId and lastId are sent only when positive; the rest always.
        HashMap<String, Object> parms = new HashMap<String, Object>();
        parms.put("pageNum", pageNum);
        parms.put("pageSize", pageSize);
        parms.put("taskId", taskId);
        if (firstId > 0)
            parms.put("firstId", firstId);
        if (lastId > 0)
            parms.put("lastId", lastId);
        String url = Common.Server_Interface_url + "task/queryTaskChat.go";
        return this.getStringFromUrlInThread(handler, url, parms);
    }

    /**
     * 加载图片
     *
     * @param urlSrc
     * @param cacheDir
     * @return
     */
    public String loadFile(String urlSrc, final String cacheDir) {
        // Runs on the caller's thread. An exception from ImageHelper.loadFile is logged, and "" is
        // returned.
        String path = "";
        try {
            path = ImageHelper.loadFile(urlSrc, cacheDir);
        } catch (Exception e) {
            LogTool.ex(e);
        }
        return path;
    }

    public int task_queryTaskDeal(int pageNum, int pageSize, Handler handler) {
        // Both page values are always sent.
        HashMap<String, Object> parms = new HashMap<String, Object>();
        parms.put("pageNum", pageNum);
        parms.put("pageSize", pageSize);

        String url = Common.Server_Interface_url + "task/queryTaskDeal.go";
        return this.getStringFromUrlInThread(handler, url, parms);
    }

    /**
     * 查询任务子任务个数
     *
     * @param taskId
     * @param handler
     * @return
     */
    public int task_countTaskDealCount(int taskId, Handler handler) {
        // taskId is always sent.
        HashMap<String, Object> parms = new HashMap<String, Object>();
        parms.put("taskId", taskId);
        String url = Common.Server_Interface_url + "task/countTaskDeal.go";
        return this.getStringFromUrlInThread(handler, url, parms);
    }

    public int KeHu_Add_Cus(
            String cusName,
            int cusLv1,
            String phone,
            String fax,
            String email,
            String site,
            String summary,
            String remark,
            String address,
            int industry,
            int validTime,
            List<Integer> upholdUser,
            List<Integer> reportUser,
            Handler handler
    ) {
        // cusLv1 is sent as cusLvl. The two lists expand into repeated pairs, and null values are
        // dropped at send time.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("cusName", cusName);
        map.put("cusLvl", cusLv1);
        map.put("phone", phone);
        map.put("fax", fax);
        map.put("email", email);
        map.put("site", site);
        map.put("summary", summary);
        map.put("remark", remark);
        map.put("address", address);
        map.put("industry", industry);
        map.put("validTime", validTime);
        map.put("upholdUser", upholdUser);
        map.put("reportUser", reportUser);
        String url = Common.Server_Interface_url + "cus/addCusCom.go";

        return getStringFromUrlInThread(handler, url, map);
    }

    /**
     * Uses the String variant, so the handler gets the raw reply with no status checks.
     */
    public int KeHu_cusComDetail(int cid, Handler handler) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("cid", cid);

        String url = Common.Server_Interface_url + "cus/cusComDetail.go";

        return getStringFromUrlInThreadStr(handler, url, map);
    }

    /**
     * Both page values are always sent.
     */
    public int KeHu_queryCusCom(int pageNum, int pageSize, Handler handler) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);

        String url = Common.Server_Interface_url + "cus/queryCusCom.go";

        return getStringFromUrlInThread(handler, url, map);
    }

    /**
     * 添加联系人
     *
     * @param cusName
     * @param cusLvl
     * @param sex
     * @param phone
     * @param fax
     * @param email
     * @param birthday
     * @param QQ
     * @param favorite
     * @param summary
     * @param remark
     * @param speRemark
     * @param address
     * @param upholdUser 维护人UID列表
     * @param reportUser 上报关系列表
     * @param handler
     * @return
     */
    public int KeHu_Cus_addCusPerson(
            String cusName,
            int cusLvl,
            int sex,
            String phone,
            String fax,
            String email,
            String birthday,
            String QQ,
            String favorite,
            String summary,
            String remark,
            String speRemark,
            String address,
            int validTime,
            List<Integer> upholdUser,
            List<Integer> reportUser,
            Handler handler) {

        // All fields are always put, and the two lists expand into repeated pairs.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("cusName", cusName);
        map.put("sex", sex);
        map.put("cusLvl", cusLvl);
        map.put("phone", phone);
        map.put("fax", fax);
        map.put("email", email);
        map.put("birthday", birthday);
        map.put("QQ", QQ);
        map.put("favorite", favorite);
        map.put("summary", summary);
        map.put("remark", remark);
        map.put("speRemark", speRemark);
        map.put("address", address);
        map.put("validTime", validTime);
        map.put("upholdUser", upholdUser);
        map.put("reportUser", reportUser);
        String url = Common.Server_Interface_url + "cus/addCusPerson.go";

        return getStringFromUrlInThread(handler, url, map);
    }

    /**
     * 设置上报
     *
     * @param userId 设置的下属ID
     * @param list 设置的上级ID
     * @param handler
     * @return
     */
    public int KeHu_setSuperior(int userId, List<Reporter> list, Handler handler) {
        // Packs operation, userId and the superiors array into one JSON object, sent as the single
        // form field json.
        JSONObject temp = new JSONObject();
        HashMap<String, Object> map = new HashMap<String, Object>();

        try {
            temp.put("operation", "add");
            temp.put("userId", userId);
            JSONArray ja = new JSONArray();
            for (Reporter reporter : list)
                ja.put((int) reporter.user_id);
            temp.put("superiors", ja);
        } catch (Exception e) {
        }

        // If any put in the try throws, the empty catch keeps the fields set so far, and that
        // partial JSON is still sent.
        map.put("json", temp.toString());
        String url = Common.Server_Interface_url + "cus/setSuperior.go";
        return getStringFromUrlInThread(handler, url, map);
    }

/*
 * Request builders for customer (KeHu) endpoints. Each method packs its arguments into JSON or a
 * parameter map and sends it through getStringFromUrlInThread or getStringFromUrlInThreadStr.
 */
    public int KeHu_delSuperior(int userId, int superId, Handler handler) {
        // Sends operation "del" with one superior id to the same path as KeHu_setSuperior.
        JSONObject temp = new JSONObject();
        HashMap<String, Object> map = new HashMap();
        try {
            temp.put("operation", "del");
            temp.put("userId", userId);
            temp.put("superior", superId);
        } catch (Exception e) {
        }
        map.put("json", temp.toString());
        return getStringFromUrlInThread(handler, Common.Server_Interface_url+"cus/setSuperior.go", map);
    }

    /**
     * recursive goes into the JSON as a boolean.
     */
    public int KeHu_getSuperiors(int userId, boolean recursive, Handler handler) {
        JSONObject temp = new JSONObject();
        HashMap<String, Object> map = new HashMap();
        try {
            temp.put("userId", userId);
            temp.put("recursive", recursive);
        } catch (Exception e) {
        }
        map.put("json", temp.toString());
        return getStringFromUrlInThread(handler, Common.Server_Interface_url+"cus/getSuperiors.go", map);
    }

    /**
     * Same JSON shape as KeHu_getSuperiors, posted to getSubordinates.go.
     */
    public int KeHu_getSubordinates(int userId, boolean recursive, Handler handler) {
        JSONObject temp = new JSONObject();
        HashMap<String, Object> map = new HashMap();
        try {
            temp.put("userId", userId);
            temp.put("recursive", recursive);
        } catch (Exception e) {
        }
        map.put("json", temp.toString());
        return getStringFromUrlInThread(handler, Common.Server_Interface_url+"cus/getSubordinates.go", map);
    }

    /**
     * The empty map gets only the device fields.
     */
    public int KeHu_isInTeam(Handler handler) {
        HashMap<String, Object> map = new HashMap();
        return getStringFromUrlInThread(handler, Common.Server_Interface_url+"cus/isInTeam.go", map);
    }

    /**
     * The JSON carries only operation "query".
     */
    public int KeHu_getSalingTeam(Handler handler) {
        JSONObject temp = new JSONObject();
        HashMap<String, Object> map = new HashMap();
        try {
            temp.put("operation", "query");
        } catch (Exception e) {
        }
        map.put("json", temp.toString());
        return getStringFromUrlInThread(handler, Common.Server_Interface_url+"cus/salingTeam.go", map);
    }

    /**
     * all is sent as the text "yes", not as a boolean.
     */
    public int KeHu_queryKehuTag(Handler handler) {
        JSONObject temp = new JSONObject();
        HashMap<String, Object> map = new HashMap();
        try {
            temp.put("operation", "query");
            temp.put("all", "yes");
        } catch (Exception e) {
        }
        map.put("json", temp.toString());
        return getStringFromUrlInThread(handler, Common.Server_Interface_url+"cus/tags.go", map);
    }

    /**
     * Builds a tags array holding one object, with kidId as its tagValue.
     */
    public int KeHu_bindSingleKehuTag(int tagId, int kidId, int targetId, String type, Handler handler) {
        JSONObject temp = new JSONObject();
        HashMap<String, Object> map = new HashMap();
        try {
            temp.put("targetId", targetId);
            temp.put("targetType", type);
            JSONArray ja = new JSONArray();
            JSONObject o = new JSONObject();
            o.put("tagId", tagId);
            o.put("tagValue", kidId);
            ja.put(o);
            temp.put("tags", ja);
        } catch (Exception e) {
        }
        map.put("json", temp.toString());
        return getStringFromUrlInThread(handler, Common.Server_Interface_url+"cus/bindTag.go", map);
    }

    /**
     * Sends one tagId with its target.
     */
    public int KeHu_unbindSingleKehuTag(int tagId, int targetId, String type, Handler handler) {
        JSONObject temp = new JSONObject();
        HashMap<String, Object> map = new HashMap();
        try {
            temp.put("tagId", tagId);
            temp.put("targetId", targetId);
            temp.put("targetType", type);
        } catch (Exception e) {
        }
        map.put("json", temp.toString());
        return getStringFromUrlInThread(handler, Common.Server_Interface_url+"cus/unbindTag.go", map);
    }

    /**
     * Sends the target id and type only.
     */
    public int KeHu_querySingleKehuTag(int id, String type, Handler handler) {
        JSONObject temp = new JSONObject();
        HashMap<String, Object> map = new HashMap();
        try {
            temp.put("targetId", id);
            temp.put("targetType", type);
        } catch (Exception e) {
        }
        map.put("json", temp.toString());
        return getStringFromUrlInThread(handler, Common.Server_Interface_url+"cus/getBoundTags.go", map);
    }

    /**
     * Each tag becomes one object in the tags array; every tag is rebound in a single request.
     */
    public int KeHu_bindKehuTag(int clientId, String type, List<KeHuTag> tags, Handler handler) {
        JSONObject temp = new JSONObject();
        HashMap<String, Object> map = new HashMap();
        try {
            // DecimalFormat("0") writes the number without grouping, so 12345 becomes "12345".
            // targetId is sent as text, while the tag numbers are parsed back into ints.
            temp.put("targetId", new DecimalFormat("0").format(clientId));
            temp.put("targetType", type);
            JSONArray ja = new JSONArray();
            for (KeHuTag tag : tags) {
                JSONObject o = new JSONObject();
                o.put("tagId", Integer.parseInt(new DecimalFormat("0").format(tag.parentId)));
                o.put("tagValue", Integer.parseInt(new DecimalFormat("0").format(tag.id)));
                ja.put(o);
            }
            temp.put("tags", ja);
        } catch (Exception e) {
        }
        map.put("json", temp.toString());
        return getStringFromUrlInThread(handler, Common.Server_Interface_url+"cus/bindTag.go", map);
    }

    /**
     * allClients is always false here.
     */
    public int getSubordinatesClients(int pageNumber, int pageSize, boolean isSelfOnly, String targetType, Handler handler) {
        JSONObject temp = new JSONObject();
        HashMap<String, Object> map = new HashMap();
        try {
            temp.put("allClients", false);
            temp.put("targetType", targetType);
            temp.put("selfOnly", isSelfOnly);
            temp.put("pageNumber", pageNumber);
            temp.put("pageSize", pageSize);
        } catch (Exception e) {
        }
        map.put("json", temp.toString());
        return getStringFromUrlInThread(handler, Common.Server_Interface_url+"cus/getSubordinatesClients.go", map);
    }

    /**
     * Tags become an array of tagId and tagValue objects; a null tag list sends an empty array.
     */
    public int searchEnterpriseClients(int pageNumber, int pageSize, String clientName, String orderBy, String orderType, boolean isAll, boolean isSelfOnly, List<KeHuTag> tags, List<SalerTeam.Saler> salers, Handler handler) {
        JSONObject temp = new JSONObject();
        HashMap<String, Object> map = new HashMap();
        try {
            temp.put("clientName", clientName);
            temp.put("orderBy", orderBy);
            temp.put("orderType", orderType);
            temp.put("selfOnly", isSelfOnly);
            temp.put("pageNumber", pageNumber);
            temp.put("pageSize", pageSize);
            JSONArray ja = new JSONArray();
            if (tags != null) {
                for (KeHuTag tag : tags) {
                    JSONObject o = new JSONObject();
                    o.put("tagId", Integer.parseInt(new DecimalFormat("0").format(tag.parentId)));
                    o.put("tagValue", Integer.parseInt(new DecimalFormat("0").format(tag.id)));
                    ja.put(o);
                }
            }
            temp.put("tags", ja);
            JSONArray ja2 = new JSONArray();
            // With no salers, allClients follows isAll and findAll is the opposite of isSelfOnly,
            // so isAll true and isSelfOnly false give allClients true and findAll true. With
            // salers, their memberIds are listed and both flags are false.
            if (salers == null || salers.size() <= 0) {
                temp.put("allClients", isAll);
                temp.put("findAll", !isSelfOnly);
            } else {
                for (SalerTeam.Saler saler : salers) {
                    ja2.put((int) saler.memberId);
                }
                temp.put("allClients", false);
                temp.put("findAll", false);
            }
            temp.put("salers", ja2);
        } catch (Exception e) {
        }
        map.put("json", temp.toString());
        return getStringFromUrlInThread(handler, Common.Server_Interface_url+"cus/searchEnterpriseClients.go", map);
    }

    /**
     * Same JSON as searchEnterpriseClients, posted to searchPersonClients.go.
     */
    public int searchPersonClients(int pageNumber, int pageSize, String clientName, String orderBy, String orderType, boolean isAll, boolean isSelfOnly, List<KeHuTag> tags, List<SalerTeam.Saler> salers, Handler handler) {
        JSONObject temp = new JSONObject();
        HashMap<String, Object> map = new HashMap();
        try {
            temp.put("clientName", clientName);
            temp.put("orderBy", orderBy);
            temp.put("orderType", orderType);
            temp.put("selfOnly", isSelfOnly);
            temp.put("pageNumber", pageNumber);
            temp.put("pageSize", pageSize);
            JSONArray ja = new JSONArray();
            if (tags != null) {
                for (KeHuTag tag : tags) {
                    JSONObject o = new JSONObject();
                    o.put("tagId", Integer.parseInt(new DecimalFormat("0").format(tag.parentId)));
                    o.put("tagValue", Integer.parseInt(new DecimalFormat("0").format(tag.id)));
                    ja.put(o);
                }
            }
            temp.put("tags", ja);
            JSONArray ja2 = new JSONArray();
            // The same choice between saler-based and flag-based search as in the enterprise
            // search.
            if (salers == null || salers.size() <= 0) {
                temp.put("allClients", isAll);
                temp.put("findAll", !isSelfOnly);
            } else {
                for (SalerTeam.Saler saler : salers) {
                    ja2.put((int) saler.memberId);
                }
                temp.put("allClients", false);
                temp.put("findAll", false);
            }
            temp.put("salers", ja2);
        } catch (Exception e) {
        }
        map.put("json", temp.toString());
        return getStringFromUrlInThread(handler, Common.Server_Interface_url+"cus/searchPersonClients.go", map);
    }

    /**
     * Both page values are always sent.
     */
    public int KeHu_queryCusPerson(int pageNum, int pageSize, Handler handler) {
        HashMap<String, Object> map = new HashMap();
        map.put("pageNum", Integer.valueOf(pageNum));
        map.put("pageSize", Integer.valueOf(pageSize));
        return getStringFromUrlInThread(handler, Common.Server_Interface_url+"cus/queryCusPerson.go", map);
    }

    /**
     * cid is always sent.
     */
    public int KeHu_cusPersonDetail(int cid, Handler handler) {
        HashMap<String, Object> map = new HashMap();
        map.put("cid", Integer.valueOf(cid));
        return getStringFromUrlInThread(handler, Common.Server_Interface_url+"cus/cusPersonDetail.go", map);
    }

    /**
     * All fields are always put; the lists expand into repeated pairs.
     */
    public int KeHu_Cus_addCusService(String cusName, int cusLvl, String phone, String fax, String email, String site, String summary, String remark, String address, int validTime, List<Integer> upholdUser, List<Integer> reportUser, Handler paramHandler) {
        HashMap<String, Object> map = new HashMap();
        map.put("cusName", cusName);
        map.put("cusLvl", Integer.valueOf(cusLvl));
        map.put("phone", phone);
        map.put("fax", fax);
        map.put("email", email);
        map.put("summary", summary);
        map.put("remark", remark);
        map.put("site", site);
        map.put("address", address);
        map.put("validTime", Integer.valueOf(validTime));
        map.put("upholdUser", upholdUser);
        map.put("reportUser", reportUser);
        return getStringFromUrlInThread(paramHandler, Common.Server_Interface_url+"cus/addCusService.go", map);
    }

    /**
     * Both page values are always sent.
     */
    public int KeHu_queryCusService(int pageNum, int pageSize, Handler handler) {
        HashMap<String, Object> map = new HashMap();
        map.put("pageNum", Integer.valueOf(pageNum));
        map.put("pageSize", Integer.valueOf(pageSize));
        return getStringFromUrlInThread(handler, Common.Server_Interface_url+"cus/queryCusService.go", map);
    }

    /**
     * Uses the String variant for a raw reply.
     */
    public int KeHu_cusServiceDetail(int cid, Handler handler) {
        HashMap<String, Object> map = new HashMap();
        map.put("cid", Integer.valueOf(cid));
        return getStringFromUrlInThreadStr(handler, Common.Server_Interface_url+"cus/cusServiceDetail.go", map);
    }

    public int KeHu_updateCusService(int cid, String cusName, int cusLvl, String phone, String fax, String email, String site, String summary, String remark, String address, ArrayList<Integer> upholdUser, ArrayList<Integer> reportUser, Handler handler) {
        // A raw TreeMap iterates in key order, so the body lists fields alphabetically, with the
        // device fields mixed in. cusLvl is sent only when positive.
        TreeMap parmas = new TreeMap();
        parmas.put("cid", Integer.valueOf(cid));
        parmas.put("cusName", cusName);
        if (cusLvl > 0) {
            parmas.put("cusLvl", Integer.valueOf(cusLvl));
        }
        parmas.put("phone", phone);
        parmas.put("fax", fax);
        parmas.put("email", email);
        parmas.put("site", site);
        parmas.put("summary", summary);
        parmas.put("remark", remark);
        parmas.put("address", address);
        parmas.put("upholdUser", upholdUser);
        parmas.put("reportUser", reportUser);
        return getStringFromUrlInThreadStr(handler, Common.Server_Interface_url+"cus/updateCusService.go", parmas);
    }

    /**
     * debt is sent under the key notPay.
     */
    public int KeHu_addOrder(int cusId, int cusType, String orderName, int state, String pact, double payed, double amount, double debt, String remark, Handler handler) {
        HashMap<String, Object> map = new HashMap();
        map.put("cid", Integer.valueOf(cusId));
        map.put("cusType", Integer.valueOf(cusType));
        map.put("orderName", orderName);
        map.put("state", Integer.valueOf(state));
        map.put("pact", pact);
        map.put("payed", Double.valueOf(payed));
        map.put("amount", Double.valueOf(amount));
        map.put("notPay", Double.valueOf(debt));
        map.put("remark", remark);
        return getStringFromUrlInThread(handler, Common.Server_Interface_url+"cus/addOrder.go", map);
    }

    /**
     * createUser.size() is called directly, so the list must be non-null; an empty list is left
     * out. The other filters need positive values.
     */
    public int KeHu_queryOrder(int cusId, int cusType, int startTime, int endTime, int state, ArrayList<Integer> createUser, int pageNum, int pageSize, Handler handler) {
        HashMap<String, Object> map = new HashMap();
        if (cusId > 0) {
            map.put("cid", Integer.valueOf(cusId));
        }
        if (cusType > 0) {
            map.put("cusType", Integer.valueOf(cusType));
        }
        if (state > 0) {
            map.put("state", Integer.valueOf(state));
        }
        if (startTime > 0) {
            map.put("startTime", Integer.valueOf(startTime));
        }
        if (endTime > 0) {
            map.put("endTime", Integer.valueOf(endTime));
        }
        if (createUser.size() > 0) {
            map.put("createUser", createUser);
        }
        map.put("pageNum", Integer.valueOf(pageNum));
        map.put("pageSize", Integer.valueOf(pageSize));
        return getStringFromUrlInThreadStr(handler, Common.Server_Interface_url+"cus/queryOrder.go", map);
    }

    /**
     * oid is always sent.
     */
    public int KeHu_Order_Detail(int oid, Handler handler) {
        HashMap<String, Object> map = new HashMap();
        map.put("oid", Integer.valueOf(oid));
        return getStringFromUrlInThreadStr(handler, Common.Server_Interface_url+"cus/orderDetail.go", map);
    }

    /**
     * The amounts are sent only when above 0.0; state and pact are always sent.
     */
    public int KeHu_updateOrder(int oid, int state, String pact, double amount, double payed, double notPay, String remark, Handler handler) {
        HashMap<String, Object> map = new HashMap();
        map.put("oid", Integer.valueOf(oid));
        map.put("state", Integer.valueOf(state));
        map.put("pact", pact);
        if (amount > 0.0) {
            map.put("amount", Double.valueOf(amount));
        }
        if (payed > 0.0) {
            map.put("payed", Double.valueOf(payed));
        }
        if (notPay > 0.0) {
            map.put("notPay", Double.valueOf(notPay));
        }
        if (remark != null) {
            map.put("remark", remark);
        }
        return getStringFromUrlInThread(handler, Common.Server_Interface_url+"cus/updateOrder.go", map);
    }

    /**
     * oid is always sent.
     */
    public int KeHu_Order_queryOrderLog(int oid, Handler handler) {
        HashMap<String, Object> map = new HashMap();
        map.put("oid", Integer.valueOf(oid));
        return getStringFromUrlInThreadStr(handler, Common.Server_Interface_url+"cus/queryOrderLog.go", map);
    }

    /**
     * The list is sent under the key userId as repeated pairs.
     */
    public int KeHu_delUphold(int cid, int type, ArrayList<Integer> upholdUser, Handler handler) {
        TreeMap parmas = new TreeMap();
        parmas.put("cid", Integer.valueOf(cid));
        parmas.put("userId", upholdUser);
        parmas.put("type", Integer.valueOf(type));
        return getStringFromUrlInThreadStr(handler, Common.Server_Interface_url+"cus/delUphold.go", parmas);
    }

    /**
     * Same shape as KeHu_delUphold on the delReport path.
     */
    public int KeHu_delReport(int cid, int type, ArrayList<Integer> reportUser, Handler handler) {
        TreeMap parmas = new TreeMap();
        parmas.put("cid", Integer.valueOf(cid));
        parmas.put("userId", reportUser);
        parmas.put("type", Integer.valueOf(type));
        return getStringFromUrlInThreadStr(handler, Common.Server_Interface_url+"cus/delReport.go", parmas);
    }

    /**
     * sex is sent as "true" or "false".
     */
    public int KeHu_cus_addLinkman(String name, String depart, String title, String phone, String cellphone, String fax, String email, String birthday, String qq, String favorite, String remark, String speRemark, String address, boolean sex, int cid, Handler handler) {
        TreeMap parmas = new TreeMap();
        parmas.put("cid", Integer.valueOf(cid));
        parmas.put("name", name);
        parmas.put("depart", depart);
        parmas.put("title", title);
        parmas.put("phone", phone);
        parmas.put("fax", fax);
        parmas.put("email", email);
        parmas.put("birthday", birthday);
        parmas.put("sex", Boolean.valueOf(sex));
        parmas.put("qq", qq);
        parmas.put("favorite", favorite);
        parmas.put("remark", remark);
        parmas.put("speRemark", speRemark);
        parmas.put("address", address);
        parmas.put("cellphone", cellphone);
        return getStringFromUrlInThreadStr(handler, Common.Server_Interface_url+"cus/addLinkman.go", parmas);
    }

    /**
     * All three values are always sent.
     */
    public int KeHu_cus_queryLinkman(int cid, int pageNum, int pageSize, Handler handler) {
        TreeMap parmas = new TreeMap();
        parmas.put("cid", Integer.valueOf(cid));
        parmas.put("pageNum", Integer.valueOf(pageNum));
        parmas.put("pageSize", Integer.valueOf(pageSize));
        return getStringFromUrlInThreadStr(handler, Common.Server_Interface_url+"cus/queryLinkman.go", parmas);
    }

    /**
     * The cid argument is sent under the key lid.
     */
    public int KeHu_cus_linkmanDetail(int cid, Handler handler) {
        TreeMap parmas = new TreeMap();
        parmas.put("lid", Integer.valueOf(cid));
        return getStringFromUrlInThreadStr(handler, Common.Server_Interface_url+"cus/linkmanDetail.go", parmas);
    }

    /**
     * job, tel, mail, birth and mobile go out as title, phone, email, birthday and cellphone. A
     * null sex is dropped at send time.
     */
    public int KeHu_cus_updateLinkman(int id, String name, String depart, String job, String tel, String fax, String mail, String birth, Boolean sex, String qq, String favorite, String remak, String speRemark, String address, String mobile, Handler handler) {
        TreeMap parmas = new TreeMap();
        parmas.put("lid", Integer.valueOf(id));
        parmas.put("name", name);
        parmas.put("depart", depart);
        parmas.put("title", job);
        parmas.put("phone", tel);
        parmas.put("fax", fax);
        parmas.put("email", mail);
        parmas.put("birthday", birth);
        parmas.put("sex", sex);
        parmas.put("qq", qq);
        parmas.put("favorite", favorite);
        parmas.put("remark", remak);
        parmas.put("speRemark", speRemark);
        parmas.put("address", address);
        parmas.put("cellphone", mobile);
        return getStringFromUrlInThreadStr(handler, Common.Server_Interface_url+"cus/updateLinkman.go", parmas);
    }

    /**
     * sex 1 sends true and 0 sends false; any other value leaves it out. cusLvl is sent only when
     * positive.
     */
    public int KeHu_cus_updateCusPerson(int cid, String cusName, int cusLvl, String phone, String cellPhone, String fax, String email, String birthday, int sex, String qq, String favorite, String summary, String remark, String speRemark, String address, ArrayList<Integer> upholdUser, ArrayList<Integer> reportUser, Handler handler) {
        TreeMap map = new TreeMap();
        map.put("cid", Integer.valueOf(cid));
        map.put("cusName", cusName);
        if (cusLvl > 0) {
            map.put("cusLvl", Integer.valueOf(cusLvl));
        }
        map.put("cellphone", cellPhone);
        map.put("phone", phone);
        map.put("fax", fax);
        map.put("email", email);
        map.put("birthday", birthday);
        if (sex == 1) {
            map.put("sex", Boolean.valueOf(true));
        } else if (sex == 0) {
            map.put("sex", Boolean.valueOf(false));
        }
        map.put("qq", qq);
        map.put("favorite", favorite);
        map.put("summary", summary);
        map.put("remark", remark);
        map.put("speRemark", speRemark);
        map.put("address", address);
        map.put("upholdUser", upholdUser);
        map.put("reportUser", reportUser);
        return getStringFromUrlInThreadStr(handler, Common.Server_Interface_url+"cus/updateCusPerson.go", map);
    }

    /**
     * Same shape as KeHu_updateCusService, posted to updateCusCom.go.
     */
    public int KeHu_updateCusCom(int cid, String cusName, int cusLvl, String phone, String fax, String email, String site, String summary, String remark, String address, ArrayList<Integer> upholdUser, ArrayList<Integer> reportUser, Handler handler) {
        TreeMap parmas = new TreeMap();
        parmas.put("cid", Integer.valueOf(cid));
        parmas.put("cusName", cusName);
        if (cusLvl > 0) {
            parmas.put("cusLvl", Integer.valueOf(cusLvl));
        }
        parmas.put("phone", phone);
        parmas.put("fax", fax);
        parmas.put("email", email);
        parmas.put("site", site);
        parmas.put("summary", summary);
        parmas.put("remark", remark);
        parmas.put("address", address);
        parmas.put("upholdUser", upholdUser);
        parmas.put("reportUser", reportUser);
        return getStringFromUrlInThreadStr(handler, Common.Server_Interface_url+"cus/updateCusCom.go", parmas);
    }

    /**
     * cusType is sent under the key type.
     */
    public int KeHu_addFamily(int pid, String name, String relation, String birthday, String favorite, String phone, int cusType, Handler handler) {
        TreeMap map = new TreeMap();
        map.put("pid", Integer.valueOf(pid));
        map.put("name", name);
        map.put("relation", relation);
        map.put("birthday", birthday);
        map.put("favorite", favorite);
        map.put("phone", phone);
        map.put("type", Integer.valueOf(cusType));
        return getStringFromUrlInThreadStr(handler, Common.Server_Interface_url+"cus/addFamily.go", map);
    }



    /**
     * pid and type are always sent.
     */
    public int KeHu_queryFamily(int pid, int type, Handler handler) {
        TreeMap map = new TreeMap();
        map.put("pid", pid);
        map.put("type", type);
        return getStringFromUrlInThreadStr(handler, Common.Server_Interface_url + "cus/queryFamily.go", map);
    }

    /**
     * id is always sent.
     */
    public int KeHu_delFamily(int id, Handler handler) {
        TreeMap map = new TreeMap();
        map.put("id", id);
        return getStringFromUrlInThreadStr(handler, Common.Server_Interface_url + "cus/delFamily.go", map);
    }


    /**
     * 增加客户动态
     *
     * @return
     */
    public int KeHu_addRecent(int cid, int cusType, int lid, String linkman, int orderId, String orderName, File audioFile, int time, String content, String local, String sign, Handler handler) {
        // linkman and orderName must be non-null because length() is called on them; lid and
        // orderId need to be positive.
        HashMap map = new HashMap<>();
        map.put("cid", cid);
        map.put("cusType", cusType);
        if (lid > 0) {
            map.put("linkId", lid);
        }
        if (linkman.length() > 0) {
            map.put("linkman", linkman);
        }
        if (orderId > 0) {
            map.put("orderId", orderId);
        }
        if (orderName.length() > 0) {
            map.put("orderName", orderName);
        }
        // When audioFile is null this entry is dropped at send time, like any null value.
        map.put("audioFile", audioFile);
        map.put("time", time);
        map.put("content", content);
        map.put("local", local);
        map.put("sign", sign);
        final Handler handler_ = handler;
        final String url = Common.Server_Interface_url + "cus/addRecent.go";
        int jieguo_what = 0;
        // With a file, the request is uploaded on a worker under the part name "audioFile", and
        // the reply is parsed into a JsonResult.
        if (audioFile != null) {
            int what = whats.incrementAndGet();
            jieguo_what = what;
            final int what_ = what;
            final HashMap map_ = map;
            final File audioFile_ = audioFile;
            ThreadManager.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        String str2 = upLoadFile(url, map_, audioFile_, "audioFile");
                        JsonResult jsonResult = JsonResult.getInstance(str2);
                        Common.sendMsg(handler_, jsonResult, what_);
                    } catch (Exception e) {
                        LogTool.ex(e);
                    }
                }
            });
        } else {
            // Without a file, the same map goes through the normal form request.
            jieguo_what = getStringFromUrlInThread(handler, url, map);
        }
        return jieguo_what;
    }

    /**
     * 查看客户动态
     *
     * @return
     */
    public int cus_recentDetail(int rid, Handler handler) {
        // rid is always sent.
        TreeMap map = new TreeMap();
        map.put("rid", rid);
        return getStringFromUrlInThreadStr(handler, Common.Server_Interface_url + "cus/recentDetail.go", map);
    }

    /**
     * 查询客户动态
     *
     * @return
     */
    public int KeHu_queryRecent(int pageNum, int pageSize, int cid, int cusType, int
            lid, int oid, int startTime, int endTime, ArrayList<Integer> pubUser, Handler handler) {
        // Each filter needs a positive value. A null pubUser is dropped, and a list expands into
        // repeated pairs.
        TreeMap map = new TreeMap();
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        if (cid > 0) {
            map.put("cid", cid);
        }
        if (cusType > 0) {
            map.put("cusType", cusType);
        }
        if (lid > 0) {
            map.put("lid", lid);
        }
        if (oid > 0) {
            map.put("oid", oid);
        }
        if (startTime > 0) {
            map.put("startTime", startTime);
        }
        if (endTime > 0) {
            map.put("endTime", endTime);
        }
        map.put("pubUser", pubUser);
        return getStringFromUrlInThreadStr(handler, Common.Server_Interface_url + "cus/queryRecent.go", map);
    }

    /**
     * 回复客户动态
     *
     * @param rid
     * @param content
     * @param handler
     * @return
     */
    public int KeHu_replyRecent(int rid, String content, Handler handler) {
        // rid and content are always put.
        TreeMap map = new TreeMap();
        map.put("rid", rid);
        map.put("content", content);
        return getStringFromUrlInThreadStr(handler, Common.Server_Interface_url + "cus/replyRecent.go", map);
    }

    /**
     * 每个状态订单数量
     *
     * @return
     */
    public int Cus_StateOrder(int pageNum, int pageSize, int startTime, int endTime, int state, ArrayList<Integer> createUser, int desc, Handler handler) {
        // desc is always sent; a null createUser list is left out.
        TreeMap map = new TreeMap();
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        if (startTime > 0) {
            map.put("startTime", startTime);
        }
        if (endTime > 0) {
            map.put("endTime", endTime);
        }
        if (state > 0) {
            map.put("state", state);
        }
        if (createUser != null) {
            map.put("createUser", createUser);
        }
        map.put("desc", desc);
        return getStringFromUrlInThreadStr(handler, Common.Server_Interface_url + "cus/statOrder.go", map);
    }

    /**
     * 查询销售员客户
     *
     * @param userId
     * @param handler
     * @return
     */
    public int Cus_querySalerCus(int userId, Handler handler) {
        // userId is sent under the key uid.
        HashMap map = new HashMap();
        map.put("uid", userId);
        return getStringFromUrlInThread(handler, Common.Server_Interface_url + "cus/querySalerCus.go", map);
    }

    /**
     * 销售员统计
     *
     * @param firstId
     * @param lastId
     * @param handler
     * @return
     */
    public int Cus_salerStat(int firstId, int lastId, Handler handler) {
        // firstId and lastId are each sent only when positive.
        TreeMap map = new TreeMap();
        if (firstId > 0) {
            map.put("firstId", firstId);
        }
        if (lastId > 0) {
            map.put("lastId", lastId);
        }
        return getStringFromUrlInThreadStr(handler, Common.Server_Interface_url + "cus/salerStat.go", map);
    }

    /**
     * 动态评论列表
     *
     * @param rid
     * @param pageSize
     * @param firstId
     * @param lastId
     * @param handler
     * @return
     */
    public int KeHu_queryReply(int rid, int pageSize, int firstId, int lastId, Handler handler) {
        // firstId and lastId are always sent, even as 0.
        TreeMap map = new TreeMap();
        map.put("rid", rid);
        map.put("pageSize", pageSize);
        map.put("firstId", firstId);
        map.put("lastId", lastId);
        return getStringFromUrlInThreadStr(handler, Common.Server_Interface_url + "cus/queryReply.go", map);
    }

    /**
     * 通过邮箱邀请用户
     *
     * @param comId
     * @param email
     * @param handler
     * @return
     */
    public int User_InviteWithMail(int comId, String email, Handler handler) {
        // comId is sent under the key eid.
        HashMap map = new HashMap();
        map.put("eid", comId);
        map.put("targetEmail", email);
        return getStringFromUrlInThread(handler, Common.Server_Interface_url + "user/inviteWithMail.go", map);
    }

    /**
     * 通过关键字查询公司信息
     *
     * @param loginId
     * @param comName 为空时不传
     * @param handler
     * @return
     */
    public int User_GetUserCom(int loginId, String comName, Handler handler) {
        // comName is sent only when non-empty.
        HashMap map = new HashMap();
        map.put("loginId", loginId);
        if (!TextUtils.isEmpty(comName)) {
            map.put("comName", comName);
        }
        return getStringFromUrlInThread(handler, Common.Server_Interface_url + "user/getUserCom.go", map);
    }

    /**
     * 选择公司
     *
     * @param comId
     * @param userId
     * @param handler
     * @return
     */
    public int User_selectCom(int comId, int userId, Handler handler) {
        // Sends only comId.
        HashMap map = new HashMap();
        map.put("comId", comId);
        return getStringFromUrlInThread(handler, Common.Server_Interface_url + "user/selectCom.go", map);
    }

    /**
     * 创建一个审批
     *
     * @param targetLoginId
     * @param targetUserId
     * @param targetUserName
     * @param targetUserHead
     * @param verifyTitle
     * @param verifyType
     * @param verifyContent
     * @return
     */
    public int Verify_insert(int targetLoginId, int targetUserId, String targetUserName, String targetUserHead, String verifyTitle, int verifyType, String verifyContent, ArrayList<Integer> attach, ArrayList<String> verifyCopy, Handler handler) {
        // targetUserHead is always present: an empty value is sent as "". attach and verifyCopy
        // expand into repeated pairs when non-null.
        HashMap hashMap = new HashMap();
        hashMap.put("targetLoginId", targetLoginId);
        hashMap.put("targetUserId", targetUserId);
        if (!TextUtils.isEmpty(targetUserName)) {
            hashMap.put("targetUserName", targetUserName);
        }
        if (!TextUtils.isEmpty(targetUserHead)) {
            hashMap.put("targetUserHead", targetUserHead);
        } else {
            hashMap.put("targetUserHead", "");
        }
        hashMap.put("verifyTitle", verifyTitle);
        hashMap.put("verifyType", verifyType);
        hashMap.put("verifyContent", verifyContent);
        if (attach != null) {
            hashMap.put("attach", attach);
        }
        if (verifyCopy != null) {
            hashMap.put("verifyCopy", verifyCopy);
        }
        return getStringFromUrlInThread(handler, Common.Server_Interface_url + "work/verify/insert.go", hashMap);
    }

    /**
     * 查询审批
     *
     * @param targetUserId
     * @param createUserId
     * @param verifyStatus -1查询全部
     * @param pageNum
     * @param pageSize
     * @param handler
     * @return
     */
    public int Verify_find(int targetUserId, int createUserId, int verifyStatus, int pageNum, int pageSize, Handler handler) {
        HashMap hashMap = new HashMap();
        if (targetUserId > 0) {
            hashMap.put("targetUserId", targetUserId);
        }
        if (createUserId > 0) {
            hashMap.put("createUserId", createUserId);
        }
        if (verifyStatus >= 0) {
            hashMap.put("verifyStatus", verifyStatus);
        }
        hashMap.put("pageNum", pageNum);
        hashMap.put("pageSize", pageSize);
        return getStringFromUrlInThread(handler, Common.Server_Interface_url + "work/verify/find.go", hashMap);
    }

    /**
     * 查询单个审批
     *
     * @param verifyId
     * @param handler
     * @return
     */
    public int Verify_findById(int verifyId, Handler handler) {
        HashMap hashMap = new HashMap();
        hashMap.put("verifyId", verifyId);
        return getStringFromUrlInThread(handler, Common.Server_Interface_url + "work/verify/findById.go", hashMap);
    }

    /**
     * 修改审批
     *
     * @param verifyId
     * @param checkResult
     * @param checkRemark
     * @param targetLoginId
     * @param targetUserId
     * @param targetUserName
     * @param targetUserHead
     * @param verifyCopy
     * @param handler
     * @return
     */
    public int Verify_update(int verifyId, int checkResult, String checkRemark, int targetLoginId, int targetUserId, String targetUserName, String targetUserHead, List<RecvUser> verifyCopy, Handler handler) {
        // verifyCopy entries are encoded in advance into the stringBuffer entry as repeated
        // verifyCopy pairs.
        HashMap hashMap = new HashMap();
        hashMap.put("verifyId", verifyId);
        hashMap.put("checkResult", checkResult);
        hashMap.put("checkRemark", checkRemark);
        if (targetLoginId > 0) {
            hashMap.put("targetLoginId", targetLoginId);
        }
        if (targetUserId > 0) {
            hashMap.put("targetUserId", targetUserId);
        }
        if (!TextUtils.isEmpty(targetUserName)) {
            hashMap.put("targetUserName", targetUserName);
        }
        if (!TextUtils.isEmpty(targetUserHead)) {
            hashMap.put("targetUserHead", targetUserHead);
        }
        if (verifyCopy != null) {
            StringBuffer stringBuffer = new StringBuffer();
            hashMap.put("stringBuffer", stringBuffer);
            for (RecvUser recv : verifyCopy) {
                try {
                    stringBuffer.append("verifyCopy");
                    stringBuffer.append("=");
                    stringBuffer.append(URLEncoder.encode(recv.getString(), "utf-8"));
                    stringBuffer.append("&");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
        }
        return getStringFromUrlInThread(handler, Common.Server_Interface_url + "work/verify/update.go", hashMap);
    }

    /**
     * 员工刷卡
     *
     * @param longitude
     * @param latitude
     * @param address
     * @param handler
     * @return
     */
    public int Sign_up(Double longitude, Double latitude, String address, Handler handler) {
        // The Doubles go out as text, and a null one is dropped at send time.
        HashMap hashMap = new HashMap();
        hashMap.put("longitude", longitude);
        hashMap.put("latitude", latitude);
        hashMap.put("address", address);
        return getStringFromUrlInThread(handler, Common.Server_Interface_url + "work/sign/up.go", hashMap);
    }

    /**
     * 员工刷卡下班
     *
     * @param longitude
     * @param latitude
     * @param address
     * @param handler
     * @return
     */
    public int Sign_down(Double longitude, Double latitude, String address, Handler handler) {
        // Same fields as Sign_up, posted to the sign-down path.
        HashMap hashMap = new HashMap();
        hashMap.put("longitude", longitude);
        hashMap.put("latitude", latitude);
        hashMap.put("address", address);
        return getStringFromUrlInThread(handler, Common.Server_Interface_url + "work/sign/down.go", hashMap);
    }

    /**
     * 查询签到数据
     *
     * @param signUpStatus
     * @param signDownStatus
     * @param signUserId
     * @param signUserName
     * @param timeStart
     * @param timeEnd
     * @param pageNum
     * @param pageSize
     * @param handler
     * @return
     */
    public int Sign_find(int signUpStatus, int signDownStatus, int signUserId, String signUserName, long timeStart, long timeEnd, int pageNum, int pageSize, Handler handler) {
        // timeEnd 0 is left out, while timeStart and signUserId are always sent.
        HashMap hashMap = new HashMap();
        if (signUpStatus < 0) {
            hashMap.put("signUpStatus", signUpStatus);
        }
        if (signDownStatus < 0) {
            hashMap.put("signDownStatus", signDownStatus);
        }
        hashMap.put("signUserId", signUserId);
        if (!TextUtils.isEmpty(signUserName)) {
            hashMap.put("signUserName", signUserName);
        }
        hashMap.put("timeStart", timeStart);
        if (timeEnd != 0) {
            hashMap.put("timeEnd", timeEnd);
        }
        hashMap.put("pageNum", pageNum);
        hashMap.put("pageSize", pageSize);
        return getStringFromUrlInThread(handler, Common.Server_Interface_url + "work/sign/find.go", hashMap);
    }

    /**
     * 活动认证对象列表
     *
     * @param attestId
     * @param pageNum
     * @param pageSize
     * @param handler
     * @return
     */
    public int ActivityAttest_findById(int attestId, int pageNum, int pageSize, Handler handler) {
        // All three values are always sent.
        HashMap hashMap = new HashMap();
        hashMap.put("attestId", attestId);
        hashMap.put("pageNum", pageNum);
        hashMap.put("pageSize", pageSize);
        return getStringFromUrlInThread(handler, Common.Server_Interface_url + "/busi/activityAttest/findById.go", hashMap);
    }

    /**
     * 评论活动
     *
     * @param attestId
     * @param replyResult
     * @param replyRemark
     * @param activityContact
     * @param handler
     * @return
     */
    public int ActivityAttest_update(int attestId, int replyResult, String replyRemark, ArrayList<String> activityContact, Handler handler) {
        // activityContact expands into repeated pairs, and a null list is dropped.
        HashMap hashMap = new HashMap();
        hashMap.put("attestId", attestId);
        hashMap.put("replyResult", replyResult);
        if (!TextUtils.isEmpty(replyRemark)) {
            hashMap.put("replyRemark", replyRemark);
        }
        hashMap.put("activityContact", activityContact);
        return getStringFromUrlInThread(handler, Common.Server_Interface_url + "/busi/activityAttest/update.go", hashMap);
    }

    /**
     * 查询活动关联对象
     * 评论对象
     *
     * @param receiveComId
     * @param activityTitle
     * @param attestStatus
     * @param pageNum
     * @param pageSize
     * @param handler
     * @return
     */
    public int ActivityAttest_findForActivity(int receiveComId, String activityTitle, int attestStatus, int pageNum, int pageSize, Handler handler) {
        // receiveComId is always sent; attestStatus only when >= 0.
        HashMap hashMap = new HashMap();
        hashMap.put("receiveComId", receiveComId);
        if (!TextUtils.isEmpty(activityTitle)) {
            hashMap.put("activityTitle", activityTitle);
        }
        if (attestStatus >= 0) {
            hashMap.put("attestStatus", attestStatus);
        }
        hashMap.put("pageNum", pageNum);
        hashMap.put("pageSize", pageSize);
        return getStringFromUrlInThread(handler, Common.Server_Interface_url + "/busi/activityAttest/findForActivity.go", hashMap);
    }

    /**
     * 搜索活动关联的对象
     * 活动对象
     *
     * @param activityId
     * @param attestStatus
     * @param comName
     * @param pageNum
     * @param pageSize
     * @param handler
     * @return
     */
    public int ActivityAttest_find(int activityId, int attestStatus, String comName, int pageNum, int pageSize, Handler handler) {
        // attestStatus is sent only when it is 0 or 1.
        HashMap hashMap = new HashMap();
        hashMap.put("activityId", activityId);
        if (attestStatus == 0 || attestStatus == 1) {
            hashMap.put("attestStatus", attestStatus);
        }
        hashMap.put("comName", comName);
        hashMap.put("pageNum", pageNum);
        hashMap.put("pageSize", pageSize);
        return getStringFromUrlInThread(handler, Common.Server_Interface_url + "/busi/activityAttest/find.go", hashMap);
    }

    /**
     * @param receiveComId    id=0 只查看自己公司的活动，本公司发出的，本公司收到的 id>0=查看本公司 和 自己公司的活动，
     * @param comId           0 查看所有公司的活动，id>0=查看本公司 和 自己公司的活动，
     * @param nullReceiveComId 查询receiveComId为null的活动（就是查看我的活动）
     * @param activityTitle   查找活动标题
     * @param activityStatus  0 全部，1进行中，2已结束
     * @param attestStatus    1待沟通，2已申请
     * @param specialId       专场id，0所有活动，其他的特定专场
     * @param circleId        圈子id,0所有活动，或者指定的圈子活动
     * @param pageNum         当前页
     * @param pageSize        每页大小
     * @param handler
     * @return
     */
    public int Activity_find(int receiveComId, int comId, int nullReceiveComId, String activityTitle, int activityStatus, int attestStatus, int specialId, int circleId, int pageNum, int pageSize, Handler handler) {
        // Posts the same path as ActivityAttest_findForActivity. nullReceiveComId is always sent,
        // and the other numbers only when >= 0.
        HashMap hashMap = new HashMap();
        if (receiveComId >= 0) {
            hashMap.put("receiveComId", receiveComId);
        }
        if (comId >= 0) {
            hashMap.put("comId", comId);
        }
        hashMap.put("nullReceiveComId", nullReceiveComId);
        if (!TextUtils.isEmpty(activityTitle)) {
            hashMap.put("activityTitle", activityTitle);
        }
        if (activityStatus >= 0) {
            hashMap.put("activityStatus", activityStatus);
        }
        if (attestStatus >= 0) {
            hashMap.put("attestStatus", attestStatus);
        }
        if (specialId >= 0) {
            hashMap.put("specialId", specialId);
        }
        if (circleId >= 0) {
            hashMap.put("circleId", circleId);
        }
        hashMap.put("pageNum", pageNum);
        hashMap.put("pageSize", pageSize);
        return getStringFromUrlInThread(handler, Common.Server_Interface_url + "/busi/activityAttest/findForActivity.go", hashMap);
    }

    /**
     * 活动详情
     *
     * @param activityId
     * @param handler
     * @return
     */
    public int Activity_findById(int activityId, Handler handler) {
        // activityId is always sent.
        HashMap hashMap = new HashMap();
        hashMap.put("activityId", activityId);
        return getStringFromUrlInThread(handler, Common.Server_Interface_url + "/busi/activity/findById.go", hashMap);
    }

    public int user_logout(Handler handler) {
        // Sends only the device fields; this method does not change the session field.
        HashMap hashMap = new HashMap();
        return getStringFromUrlInThread(handler, Common.Server_Interface_url + "user/logout.go", hashMap);
    }

    enum a {a, b}



    /**
     * 任务的查询类型和状态
     */
    public static enum QueryTypeAndState implements Serializable {
        queryType_quanbu(1, "全部"),
        queryType_wofabu(2, "我发布"),
        queryType_wofuze(3, "我负责"),
        queryType_wocanyu(4, "我参与"),
        queryType_jujueyijiao(5, "拒绝和移交"),
        queryType_zhurenwu(6, "主任务"),
        state_weichuli(1, "新任务"),
        state_jinxingzhong(2, "进行中"),
        state_wancheng(3, "已完成"),
        state_quanbu(4, "移交"),
        state_weizhi(99, "未知");
        /**
         * value is the number sent to the server, and name is the label that toString shows.
         */
        public int value = 1;
        public String name = "";

        QueryTypeAndState(int value, String name) {
            this.value = value;
            this.name = name;
        }


        /**
         * Maps a server state number to a local constant: 1, 2 and 3 give their own states, and
         * any other number, such as 4 or 99, falls back to state_jinxingzhong.
         */
        public static QueryTypeAndState serverStateToLocal(int stateInt) {
            QueryTypeAndState state = null;
            if (stateInt == state_weichuli.value) {
                state = state_weichuli;
            } else if (stateInt == state_jinxingzhong.value) {
                state = state_jinxingzhong;
            } else if (stateInt == state_wancheng.value) {
                state = state_wancheng;
            } else {
                state = state_jinxingzhong;
            }
            return state;
        }

        /**
         * Returns the label, so a list of these constants shows their names.
         */
        @Override
        public String toString() {
            return name;
        }
    }




    /**
     * Double-checked creation: the lock is taken only while the instance is still null. The new
     * instance then loads its session from SPHelper before it is returned.
     */
    public static WebTool getIntance() {
        if (webTool == null) {
            synchronized (WebTool.class) {
                if (webTool == null) {
                    webTool = new WebTool();
                    webTool.session = SPHelper.loadStr("info", "session");
                    LogTool.s("本地读取到session");
                }
            }
        }
        return webTool;
    }

    /**
     * Reloads the session from SPHelper whenever the field is empty.
     */
    public String getSession() {
        if (TextUtils.isEmpty(session)) {
            session = SPHelper.loadStr("info", "session");
        }
        return session;
    }

    /**
     * Adds five device fields to any non-null map, each as a String; getStringFromUrl and the
     * upload helpers call it before encoding.
     */
    public static void addHeader(Map map) {
        if (map != null) {
            // Screen size is read only when either stored value is 0, and the id only when it is
            // null, so both are computed once and then reused.
            if (Common.SCREENW == 0 || Common.SCREENH == 0) {
                Common.SCREENW = Common.screenW();
                Common.SCREENH = Common.screenH();
            }
            if (Common.UUID == null) {
                Common.UUID = Common.getUniqueId();
            }
            map.put("deviceWidth", "" + Common.SCREENW);
            map.put("deviceHeight", "" + Common.SCREENH);
            map.put("deviceName", deviceName);
            //设备类型
            map.put("deviceSystem", "Android");
            map.put("deviceUuid", Common.UUID);
        }
    }
}
