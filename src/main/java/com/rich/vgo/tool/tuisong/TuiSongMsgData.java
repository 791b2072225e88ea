/*
 * Lists the push message categories, each with the server's numeric code and the Chinese display
 * name that goes into the notification text. A static block indexes every constant by its code.
 * getTuiSongMsgTypeByValue then looks a code up and returns null for an unknown one, and
 * getAllType returns all known codes. Codes are sparse and not in declaration order (41 is
 * declared after 45).
 */
package com.rich.vgo.tool.tuisong;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum TuiSongMsgData {
	Report(1,"收到日志"),Share(2,"新的分享"),
	DocUpload(3,"文档上传"),DocModify(4,"文档更新"),
	ManagerAdd(5,"管理员设置-添加"), ManagerRemove(6,"管理员设置-移除"),
	QiyeNotify(10,"企业-行政通知"), QiyeJoin(11,"企业-加入申请"),  QiyeAttestJoin(12,"企业-认证申请"),
	QiyeAttestResult(13,"企业-认证申请结果"),
	TaskNew(20,"收到新任务"),TaskComplete(21,"任务完成"), 
	TaskTalk(22,"任务讨论"),
	TaskTalkReply(23,"任务讨论回复"),
	
	CrmAddNewQiyeKehu(300,"添加新的企业客户"), CrmModifyQiyeKehu(301,"更新企业客户信息"), 
	CrmAddQiyeDongTai(302,"企业客户动态"), CrmReplyQiyeDongtai(303,"企业客户动态评论"),CrmModifyContacts(304,"更新相关联系人"),
	CrmAddGerenKehu(310,"添加新的个人客户"),CrmModifyGerenKehu(311,"更新个人客户信息"),
	CrmAddGerenDongTai(312,"个人客户动态"), CrmReplyGerenDongtai(313,"个人客户动态评论"),
	CrmAddServiceKehu(320,"添加新的服务商"),CrmModifyServiceKehu(321,"更新服务商信息"),
	CrmAddServiceDongTai(322,"服务商动态"), CrmReplyServiceDongtai(323,"服务商动态评论"),
	
	
	Qixin(40,"V聊"),QixinDel(42,"对话已经删除"),QixinQuit(43,"有人退出对话"),QixinKickOther(44,"有人被管理员删除"),QixinKickYou(45,"你被删除"),ProductConsult(41,"产品咨询信息"),
	
	ApprovalNew(50,"新审批"), ApprovalCC(51,"审批抄送"), ApprovalTrans(52,"审批中转"),ApprovalResult(53,"审批结果"),
	
	ActivityNew(60,"活动邀请"), ActivityReply(61,"活动邀请回复"),
	
	CircleJoinApply(70,"申请加入会员圈"),CircleJoinResult(71,"会员圈申请结果"),
	CircleRemove(72,"会员企业移除"), CircleDismiss(73,"会员圈被解散"),
	CircleInvite(74,"会员圈邀请"), CircleInviteResult(75,"会员圈邀请结果"),
	
	SpecialJoin(80,"加入专委会"),SpecialRemove(81,"企业人员被移除"),
	SpecailDismiss(82,"专委会解散"),SpecialTalk(83,"专委会讨论"),
	
	HordeInvite(90,"加入会员圈部落"),HordeMemberRemove(91,"部落人员被移除"),
	HordeDismiss(92,"部落解散"),HordeDiscuss(93,"部落讨论"),
	/**
	 * Code 999999 is in the map like every other code, so looking it up returns none, whose name
	 * is empty.
	 */
	none(999999,"");

	public int typeValue = 0;
	public String name;
	/**
	 * Filled in the static block below, after all constants exist; if two constants shared a code,
	 * the later one would overwrite the earlier.
	 */
	static HashMap<Integer,TuiSongMsgData> tuiSongMsgTypeHashMap = new HashMap<Integer, TuiSongMsgData>();
	static{
		TuiSongMsgData[] datas = TuiSongMsgData.values();
		for(TuiSongMsgData tuiSongMsgType:datas)
		{
			tuiSongMsgTypeHashMap.put(tuiSongMsgType.typeValue, tuiSongMsgType);
		}
	}
	
	TuiSongMsgData(int value,String name)
	{
		this.typeValue = value;
		this.name = name;
	}

	public static TuiSongMsgData getTuiSongMsgTypeByValue(int v)
	{
		return tuiSongMsgTypeHashMap!=null?tuiSongMsgTypeHashMap.get(v):null;
	}
	
	public static List<Integer> getAllType()
	{
		List<Integer> list = new ArrayList<Integer>();
		// The order follows HashMap iteration, not declaration or numeric order.
		for(Map.Entry<Integer, TuiSongMsgData> entry:tuiSongMsgTypeHashMap.entrySet())
		{
			list.add(entry.getKey());
		}
		return list;
	}
}
