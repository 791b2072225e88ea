package com.rich.vgo.tool;

import android.os.Handler;
import android.text.TextUtils;
import java.io.File;
import java.util.HashMap;

public class WebTool {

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
		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.put("time", time);
		String url = Common.Server_Interface_url + "info/statInfo.go";
		return getStringFromUrlInThread(handler, url, parms);
	}

	// 删除足迹
	public int spoorInfo_deleteSpoor(int spoorId, Handler handler) {
		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.put("spoorId", spoorId);
		String url = Common.Server_Interface_url + "spoorInfo/deleteSpoor.go";
		return getStringFromUrlInThread(handler, url, parms);
	}

	// 获取我的任务
	public int task_getMyTask(int pageNum, int pageSize, Handler handler) {
		String urlLocation = "task/getMyTask.go";
		return getListByNumAndSize(pageNum, pageSize, urlLocation, handler);
	}

	// 获取任务评论数
	public int task_countTaskChat(int taskId, Handler handler) {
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
		String urlLocation = "taskLog/getSentLog.go";
		return getListByNumAndSize(pageNum, pageSize, urlLocation, handler);

	}

	/*
	 * 查询工作日报
	 */

	public int task_getTaskLog(int whatDay, int userId, Handler handler) {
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
		HashMap<String, Object> parms = new HashMap<String, Object>();

		String url = Common.Server_Interface_url
				+ "personalMsg/queryTalk.go";
		return getStringFromUrlInThread(handler, url, parms);
	}

	public int company_createComApp(String verifycode, String contact,
			String phone, String psd, String comName, String linkWay,
			String email, String postCode, String address, String fax,
			String cert, int industry, Handler handler) {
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
		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.put("phone", phone);
		String url = Common.Server_Interface_url + "/company/verifycode.go";
		return getStringFromUrlInThread(handler, url, parms);
	}

	/*
	 * 查看申请状态
	 */
	public int company_getAppState(final int appId, Handler handler) {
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
		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.put("admins", admins);
		String url = Common.Server_Interface_url + "company/setAdmin.go";
		return getStringFromUrlInThread(handler, url, parms);
	}

	/*
	 * 获取管理员列表
	 */
	public int company_getAdmins(int comId, Handler handler) {
		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.put("comId", comId);
		String url = Common.Server_Interface_url + "company/getAdmins.go";
		return getStringFromUrlInThread(handler, url, parms);
	}

	/*
	 * 变更超级管理员
	 */

	public int company_changeSuperAdmin(final int userId, Handler handler) {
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

		HashMap<String, Object> parms = new HashMap<String, Object >();
		String url = Common.Server_Interface_url + "company/getComInfo.go";

		return getStringFromUrlInThread(handler, url, parms);
	}
	
	
	/*
	 * 通过公司id获取公司信息
	 */

	public int company_getComInfo(int comId, Handler handler) {

		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.put("comId", comId);
		String url = Common.Server_Interface_url + "company/getComInfo.go";

		return getStringFromUrlInThread(handler, url, parms);
	}
	
	/*
	 * 切换企业
	 */
	public int company_changeCom(int userId,Handler handler){
		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.put("userId", userId);
		String url = Common.Server_Interface_url + "user/changeCompany.go";
		
		return getStringFromUrlInThread(handler, url, parms);		
	}

	public int company_updateCompany(String psd, String comName, String phone,
			String postCode, String address, int industry, Handler handler) {
		return company_updateCompany(psd, comName, phone, postCode, address,
				industry, null, handler);
	}

	public int company_updateCompany(String psd, String comName, String phone,
			String postCode, String address, int industry, String email,
			Handler handler) {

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
		final int what = (int) (System.currentTimeMillis() % (100000000));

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
		return company_queryCompany(pageNum, pageSize, comName, 0, handler);
	}

	public int company_queryCompany(int pageNum, int pageSize, String comName,
			int circleId, Handler handler) {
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
		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.put("startTime",startTime);
		parms.put("endTime",endTime);
		parms.put("pageNum", pageNum);
		parms.put("pageSize", pageSize);
		parms.put("objId", objId);
		String url = Common.Server_Interface_url + "spoorInfo/getComSpoor.go";
		
		return getStringFromUrlInThread(handler, url, parms);
	}

}
