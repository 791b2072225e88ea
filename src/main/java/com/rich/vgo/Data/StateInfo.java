package com.rich.vgo.Data;

import com.rich.vgo.parent.ParentData;

/**
 * 新消息状态（info/statInfo.go）
 */
public class StateInfo extends ParentData
{
}
