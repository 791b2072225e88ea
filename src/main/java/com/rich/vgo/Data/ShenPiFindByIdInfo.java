/*
 * Holds an approval's content, receiver ids and status as public fields, plus public nested shapes
 * for copy recipients, attachments and approval records; none of these types has any methods.
 */
package com.rich.vgo.Data;

import com.rich.vgo.parent.ParentData;

/**
 * 审批详情（work/verify/findById.go），抄送人、附件、审批记录各是一个列表
 */
public class ShenPiFindByIdInfo extends ParentData
{
    public String verifyContent;
    public double targetLoginId;         //接收人
    public double targetUserId;
    public double verifyStatus;          //0审核中 1通过 2拒绝 3、4转上一级

    /** 抄送人 */
    public static class verifyCopy
    {
        public String copyUserHead;
        public String copyUserName;
        public double copyLoginId;
        public double copyUserId;
    }

    /** 附件 */
    public static class attach
    {
        public String url;
    }

    /** 审批记录 */
    public static class verifyRecord
    {
        public String checkUserName;
        public double checkTime;
        public String checkRemark;
        public double checkStatus;       //1同意且终审 2拒绝且终审 3同意且转上一级 4拒绝且转上一级
    }
}
