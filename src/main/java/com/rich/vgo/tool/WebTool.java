package com.rich.vgo.tool;

import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import com.rich.vgo.Data.Datas;
import com.rq.vgo.yuxiao.secondedition.data.HandlerHelper;
import com.rq.vgo.yuxiao.secondedition.data.HordeCompany;
import com.rq.vgo.yuxiao.secondedition.data.RecvUser;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

public class WebTool {

	final static String deviceName = Build.MANUFACTURER + "_" + Build.MODEL;

	public String session = "";
	

	private static WebTool webTool;

	public void getQiyeManagers(final int comId){
		HandlerHelper helper = new HandlerHelper();
		helper.addFire("managers", new HandlerHelper.Fire() {
			@Override
			public void onResult(JsonResult r) {
				Datas.getQiyeManager().initWithJsonResult(r);
			}
			@Override
			public int OnFire(Handler handler) {
				return WebTool.getIntance().user_managerFindGroup(-1, comId, handler);
			}
		});
	}
	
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
	
	
	public int company_qrcode(int circleId,String url,Handler handler){
		HashMap<String, Object> parms = new HashMap<String, Object>();
		if(circleId>0)
		parms.put("circleId", circleId);
		
		parms.put("url", url);
		String sendurl = Common.Server_Interface_url + "company/qrcode.go";
		return getStringFromUrlInThread(handler, sendurl, parms);
	}
	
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
	String url = Common.Server_Interface_url + "busi/horde/update.go";
	return getStringFromUrlInThread(handler, url, parms);
	}
	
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
	
	public int buzi_hordeMemberDelete(int memberId , Handler handler){
		HashMap<String, Object> parms = new HashMap<String, Object>();
	if(memberId>0)
		parms.put("memberId", memberId);
	String url = Common.Server_Interface_url + "busi/hordeMember/delete.go";
	return getStringFromUrlInThread(handler, url, parms);
	}
	
	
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
	
	public int busi_hordeFindById(int hordeId, Handler handler){
		HashMap<String, Object> parms = new HashMap<String, Object>();
	if(hordeId>0)
		parms.put("hordeId", hordeId);
	String url = Common.Server_Interface_url + "busi/horde/findById.go";
	return getStringFromUrlInThread(handler, url, parms);
	}
	
	public int busi_hordeDelete(int hordeId, Handler handler){
		HashMap<String, Object> parms = new HashMap<String, Object>();
	if(hordeId>0)
		parms.put("hordeId", hordeId);
	String url = Common.Server_Interface_url + "busi/horde/delete.go";
	return getStringFromUrlInThread(handler, url, parms);
	}
	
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
	
	public int busi_hordeAttestDelete(int attestId, Handler handler){
		HashMap<String, Object> parms = new HashMap<String, Object>();
	if(attestId>0)
		parms.put("attestId", attestId);
	String url = Common.Server_Interface_url + "busi/hordeAttest/delete.go";
	return getStringFromUrlInThread(handler, url, parms);
	}
	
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
		what = (int) (System.currentTimeMillis() % 100000000);
		final int msgId = what;
		ThreadManager.execute(new Runnable() {
			
			@Override
			public void run() {
				try {
					if (time > 0)
					parms.put("msgTime", time);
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
	
	public int work_talkDelete(int talkId, Handler handler){
		HashMap<String, Object> parms = new HashMap<String, Object>();
	if(talkId>0)
		parms.put("talkId", talkId);
	String url = Common.Server_Interface_url + "work/talk/delete.go";
	return getStringFromUrlInThread(handler, url, parms);
	}
	
	public int work_talkUpdateTitle(int talkId,String title,Handler handler){
		HashMap<String, Object> parms = new HashMap<String, Object>();
	if(talkId>0)
		parms.put("talkId", talkId);
	parms.put("title", title);
	String url = Common.Server_Interface_url + "work/talk/updateTitle.go";
	return getStringFromUrlInThread(handler, url, parms);
	}
	
	public int busi_circleInviteCheck(int attestId ,int checkResult, Handler handler){
		HashMap<String, Object> parms = new HashMap<String, Object>();
	if(attestId>0)
		parms.put("attestId", attestId);
	if(checkResult>=0)
		parms.put("checkResult", checkResult);
	String url = Common.Server_Interface_url + "busi/circle/inviteCheck.go";
	return getStringFromUrlInThread(handler, url, parms);
	}
	
	public int busi_circleAttestDelete(int circleId ,int attestId, Handler handler){
		HashMap<String, Object> parms = new HashMap<String, Object>();
	if(circleId>0)
		parms.put("circleId", circleId);
	if(attestId>0)
		parms.put("attestId", attestId);
	String url = Common.Server_Interface_url + "busi/circle/attestDelete.go";
	return getStringFromUrlInThread(handler, url, parms);
	}
	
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
	
	public int work_talkMemberDelete(int talkId ,int memberId ,Handler handler){
		HashMap<String, Object> parms = new HashMap<String, Object>();
	if(talkId>0)
		parms.put("talkId", talkId);
	if(memberId>0)
		parms.put("memberId", memberId);
	String url = Common.Server_Interface_url + "work/talk/memberDelete.go";
	return getStringFromUrlInThread(handler, url, parms);
	}
	
	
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
	
	public int work_messageSend(int talkId,List<RecvUser> users, String msgContent, int msgType, int productId, String productName, String contentKey,final File file, final long time,Handler handler){
		final HashMap<String, Object> parms = new HashMap<String, Object>();
		final String url = Common.Server_Interface_url + "work/talk/messageSend.go";
	if(talkId>=0)
		parms.put("talkId", talkId);
	if(msgType>=0)
		parms.put("msgType", msgType);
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
		what = (int) (System.currentTimeMillis() % 100000000);
		final int msgId = what;
		ThreadManager.execute(new Runnable() {
			
			@Override
			public void run() {
				try {
					if (time > 0)
					parms.put("msgTime", time);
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
		what = (int) (System.currentTimeMillis() % 100000000);
		final int msgId = what;
		ThreadManager.execute(new Runnable() {
			
			@Override
			public void run() {
				try {
					if (time > 0)
					parms.put("msgTime", time);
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
	
}
