package com.rich.vgo.Data;

import com.rich.vgo.parent.ParentData;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 审批列表的一项（work/verify/find.go 的 dataList）
 */
public class ShenPiFindInfo extends ParentData
{
    public double id;
    public String verifyTitle;           //审批标题
    public double verifyType;            //审批类型 0行政 1业务 2报账 3请款
    public String verifyContent;         //审批内容
    public double verifyStatus;          //审批状态 0审核中 1通过 2拒绝
    public String targetUserName;        //接收人
    public String createUserName;        //发起人
    public String createUserHead;
    public double createTime;
    public ArrayList<HashMap<String, Object>> verifyCopy;        //抄送人（原始数据）
    public ArrayList<verifyCopy> list = new ArrayList<>();       //抄送人

    public static class verifyCopy
    {
        public String copyUserName;
    }
}
