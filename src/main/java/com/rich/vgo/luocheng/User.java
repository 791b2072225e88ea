/*
 * Holds app-wide mutable state that screens share by writing to and reading from one of two enum
 * constants instead of passing values between screens. For example, Agree_Refuse_Fragment reads
 * its mode, default copy-recipient text and target receiver from User.temp, and the original copy
 * recipients from User.myself. Every field starts at the Java default (0 or null) and keeps its
 * value until it is overwritten. Nothing is cleared automatically, so a value written on one
 * screen is still visible on any later screen.
 */
package com.rich.vgo.luocheng;

import com.rich.vgo.Data.ShenPiFindByIdInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;

//消息列表 数据
public enum User {


	/**
	 * These are the only two instances. Each has its own copy of every field below, so a value set
	 * on temp is not seen through myself.
	 */
	myself, temp;


	//==== 驳回 ====
	public void setCopyStr(ArrayList<String> arrayList) {
		// Stores the caller's list reference, so later changes the caller makes to that list show
		// through getCopyStr.
		copyStr = arrayList;
	}
	ArrayList<String> copyStr;
	public ArrayList<String> getCopyStr() {
		return copyStr;
	}

	//==== 原 抄送人 ====
	public ArrayList<ShenPiFindByIdInfo.verifyCopy> copyList;

	//==== 转上一级 同意驳回 ====
	public void setHead(String head) {
		this.head = head;
	}
	String head;
	public String getHead() {
		return head;
	}

	/**
	 * Written by Agree_Refuse_Fragment when a receiver is picked, and read back when the result is
	 * sent.
	 */
	int targetLoginId;
	public void setTargetLoginId(int targetLoginId) {
		this.targetLoginId = targetLoginId;
	}
	public int getTargetLoginId() {
		// Formats the int with pattern "0" and parses it back, which returns the stored value
		// unchanged (17 becomes "17", then 17). The other getters that use this pattern behave the
		// same way.
		return Integer.parseInt(new DecimalFormat("0").format(targetLoginId));
	}

	int targetUserId;
	public void setTargetUserId(int targetUserId) {
		this.targetUserId = targetUserId;
	}
	public int getTargetUserId() {
		return Integer.parseInt(new DecimalFormat("0").format(targetUserId));
	}

	//===== 驳回等 共用
	public void setChaosongren(String chaosongren) {
		this.chaosongren = chaosongren;
	}
	String chaosongren;
	public String getChaosongren() {
		return chaosongren;
	}

	public void setTagerName(String tagerName) {
		this.tagerName = tagerName;
	}
	String tagerName;
	public String getTagerName() {
		return tagerName;
	}


	public void setHuifu_phone(String huifu_phone) {
		this.huifu_phone = huifu_phone;
	}
	String huifu_phone;
	public String getHuifu_phone() {
		return huifu_phone;
	}

	//==== 回复 ======
	public void setHuodong_pos(int huodong_pos) {
		this.huodong_pos = huodong_pos;
	}
	int huodong_pos;
	public int getHuodong_pos() {
		return huodong_pos;
	}

	public void setHuodong_receiveComId(int huodong_receiveComId) {
		this.huodong_receiveComId = huodong_receiveComId;
	}
	int huodong_receiveComId;
	public int getHuodong_receiveComId() {
		return Integer.parseInt(new DecimalFormat("0").format(huodong_receiveComId));
	}

	public void setHuodong_comId(int huodong_comId) {
		this.huodong_comId = huodong_comId;
	}
	int huodong_comId;
	public int getHuodong_comId() {
		return Integer.parseInt(new DecimalFormat("0").format(huodong_comId));
	}


	//=== 回复数 ====
	public void setHuodong_statisticsReply(int huodong_statisticsReply) {
		this.huodong_statisticsReply = huodong_statisticsReply;
	}
	int huodong_statisticsReply;
	public int getHuodong_statisticsReply() {
		return Integer.parseInt(new DecimalFormat("0").format(huodong_statisticsReply));
	}

	//=== 参加人数 ===
	public void setHuodong_statisticsMember(int huodong_statisticsMember) {
		this.huodong_statisticsMember = huodong_statisticsMember;
	}
	int huodong_statisticsMember;
	public int getHuodong_statisticsMember() {
		return Integer.parseInt(new DecimalFormat("0").format(huodong_statisticsMember));
	}


	//=== 回复人姓名 ====
	public void setHuodong_name(String huodong_name) {
		this.huodong_name = huodong_name;
	}
	public void setHuodong_phone(String huodong_phone) {
		this.huodong_phone = huodong_phone;
	}
	String huodong_name;
	String huodong_phone;
	public String getHuodong_name() {
		return huodong_name;
	}
	public String getHuodong_phone() {
		return huodong_phone;
	}

	public void setHuodong_activityId(int huodong_activityId) {
		this.huodong_activityId = huodong_activityId;
	}
	int huodong_activityId;
	public int getHuodong_activityId() {
		return Integer.parseInt(new DecimalFormat("0").format(huodong_activityId));
	}
	public int huodong_id;
	public String titleStr;

	//=== 界面上的 查询 日期 标题 ====
	public String uid;
	public void setHuodong_title(String huodong_title) {
		this.huodong_title = huodong_title;
	}
	String huodong_title;
	public String getHuodong_title() {
		return huodong_title;
	}


	int days;
	public void setDays(int days) {
		this.days = days;
	}
	public int getDays() {
		return Integer.parseInt(new DecimalFormat("0").format(days));
	}

	//=== 标签  ====
	int tempId;
	public void setTempId(int tempId) {
		this.tempId = tempId;
	}
	/**
	 * Unlike most numeric getters here, this one returns the field directly without the format
	 * round trip.
	 */
	public int getTempId() {
		return tempId;
	}


	//====== 地点 =====
	public void setLocal(String local) {
		this.local = local;
	}
	String local;
	public String getLocal() {
		return local;
	}

	//===== 时间 =========
	String date;


	public String getDate() {
		return date;
	}


	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * Agree_Refuse_Fragment treats 1 as agree and 3 as reject. Other values leave its title button
	 * unset.
	 */
	int status;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
