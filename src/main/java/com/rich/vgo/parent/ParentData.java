/*
 * Base for serializable server-reply models, holding status and message. initWithJsonResult fills
 * a subclass's fields from the reply's result map through Common.initFieldByHashMap.
 */
package com.rich.vgo.parent;

import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;

import java.io.Serializable;

/**
 * 数据类的父类: 服务器返回的 status / message, 按字段名从 result 里取值
 */
public class ParentData implements Serializable {

	int status;
	String message;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void initWithJsonResult(JsonResult jsonResult) {
		Common.initFieldByHashMap(this, jsonResult.getResult());
	}
}
