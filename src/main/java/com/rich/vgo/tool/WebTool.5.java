package com.rich.vgo.tool;
import android.os.Handler;
import java.util.ArrayList;
import java.util.HashMap;

public class WebTool {
	
	
	//管理员拒绝申请加入企业
	public int company_refuseJoinApp(int appId,Handler handler){
		HashMap <String,Object> parms = new HashMap<String, Object>();
		parms.put("appId", appId);
		String url=Common.Server_Interface_url+"company/refuseJoinApp.go";
		return getStringFromUrlInThread(handler, url, parms);
	}
	//管理员同意申请加入企业
		public int company_acceptJoinApp(int appId,Handler handler){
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
		
		String url=Common.Server_Interface_url+"company/countJoinApp.go";
		return getStringFromUrlInThread(handler, url, null);
	}
	//用户退出企业:无参数 直接请求 /user/exitCom.go
	public int user_exitCom(Handler handler){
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
		HashMap <String,Object> parms = new HashMap<String, Object>();
		parms.put("inviteId", inviteId);
		String url=Common.Server_Interface_url+"company/refuseInv.go";
		return getStringFromUrlInThread(handler, url, parms);
		
	}
	//应邀加入
	public int company_acceptInv(int inviteId,Handler handler){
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
		
		HashMap <String,Object> parms = new HashMap<String, Object>();
		parms.put("appId", appId);
		String url=Common.Server_Interface_url+"company/cancelJoinApp.go";
		return getStringFromUrlInThread(handler, url, parms);
		
		
	}
		//对部门的取增删改查 	CRUD Create Read Update Delete
	public int department_queryDepart(Handler handler){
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
		HashMap <String,Object> parms = new HashMap<String, Object>();
		parms.put("userId", userId);
		String url=Common.Server_Interface_url+"department/delContact.go";
		return getStringFromUrlInThread(handler, url, parms);
	}
	public int department_deleteDepartUser(int departId,int userId,Handler handler){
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
		HashMap <String,Object> parms = new HashMap<String, Object>();
		parms.put("noticeId", noticeId);
		parms.put("comId", comId);
		parms.put("content", content);
		String url=Common.Server_Interface_url+"company/repNotice.go";
		return getStringFromUrlInThread(handler, url, parms);
	}
	//是否是超级管理员
	public int company_isSuperAdmin(Handler handler){
		
		String url=Common.Server_Interface_url+"company/isSuperAdmin.go";
		return getStringFromUrlInThread(handler, url, null);
	}
	//是否是企业管理员
	public int company_isComAdmin(Handler handler){
		String url=Common.Server_Interface_url+"company/isComAdmin.go";
		return getStringFromUrlInThread(handler, url, null);
	}
	//获取通知回复 /company/queryNoticeRep.go
	/*noticeId int 通告Id
	 * */
	public int company_queryNoticeRep(int noticeId,Handler handler){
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
		if(isOpen>=0)parms.put("isOpen", isOpen==0?false:true);
		if(progress!=null&&progress.length()>0)parms.put("progress", progress);
		if(sign!=null&&sign.length()>0)parms.put("sign", sign);
		if(admin>0)parms.put("admin", admin);
		if(taskAdmin!=null)parms.put("taskAdmin", taskAdmin);
		
		String url=Common.Server_Interface_url+(taskId>-1?"task/updateTask.go":"task/createTask.go");
		return getStringFromUrlInThread(handler, url, parms);
	}
	public int task_updateTask(int taskId,String taskName,int taskLv1,int startTime,int endTime,int upTask
			,String taskValue,String remark,ArrayList<Integer> members,
			int isOpen,String progress,
			String sign,int admin,Handler handler){ 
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
		HashMap <String,Object> parms = new HashMap<String, Object>();
		
		
		if(taskLv1>0)parms.put("taskLv1", taskLv1);
		if(taskName!=null&&taskName.length()>0)parms.put("taskName", taskName);
		if(startTime>0)parms.put("startTime", startTime);
		if(endTime>0)parms.put("endTime", endTime);
		if(taskAdmin>0)parms.put("taskAdmin", taskAdmin);
		
		if(pageNum>0)parms.put("pageNum", pageNum);
		if(pageSize>0)parms.put("pageSize", pageSize);
		
		if(queryType!=null&&queryType.value>0)parms.put("queryType", queryType.value);
		if(state!=null&&state.value>0)parms.put("state", state.value);
		String url=Common.Server_Interface_url+"task/queryMyTask.go";
		return getStringFromUrlInThread(handler, url, parms);
	}
	//任务进度表
	public int task_queryMyTask(int startTime,int endTime,Handler handler){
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
		HashMap <String,Object> parms = new HashMap<String, Object>();
		parms.put("pageNum", pageNum);
		parms.put("pageSize", pageSize);
		String url=Common.Server_Interface_url+"task/querySendTaskLog.go";
		return getStringFromUrlInThread(handler, url, parms);
		
	}
	//task/queryDefaultRecv.go无参数 ，返回 {"recvUsers":1234}
	public int task_queryDefaultRecv(Handler handler){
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
		
		HashMap <String,Object> parms = new HashMap<String, Object>();
		String url=Common.Server_Interface_url+"task/genContent.go";
		return getStringFromUrlInThread(handler, url, parms);
	}
	
	//查询子任务：/task/querySubTask.go
	/*
	 *upTask int //父任务
	 */
	public int task_querySubTask(int upTask,Handler handler){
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
	
}
