package com.rich.vgo.tool;

import android.os.Handler;
import android.text.TextUtils;
import java.util.HashMap;

/**
 * Request builders that collect parameters into a map and send them to the server.
 */
public class WebTool {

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
			parms.put("noSreceiveComIdelf", receiveComId);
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
		HashMap<String, Object> parms = new HashMap<String, Object>();
		parms.put("demandId", demandId);
		parms.put("replyContent", replyContent);

		String url = Common.Server_Interface_url + "busi/demandReply/insert.go";


		return getStringFromUrlInThread(handler, url, parms);
	}

	public int buzi_demandReplyFind(int demandId, int pageNum, int pageSize, Handler handler)
	{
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
		HashMap<String, Object> parms = new HashMap<String, Object>();

		String url = Common.Php_url + Common.LogBg_url;

		return getStringFromUrlInThreadStr(handler, url, parms);
	}

	/*
	 * 发送验证电子邮件
	 */
	public int user_sendEmail(String account, Handler handler)
	{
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

}
