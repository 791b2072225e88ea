/*
 * Data holder for a member circle, its owning company, the creator and the current user's relation
 * to it, filled from a server reply.
 */
package com.rq.vgo.yuxiao.secondedition.data;

import com.rich.vgo.parent.ParentData;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;

import java.util.HashMap;

public class CircleInfo extends ParentData {
    public double id;
    public double comId;
    public String comName;//名字
    public String comLogo;
    public String accountNumber;//号码编号
    public String accountName;//姓名
    public String accountUnit;//单位
    public String circleName;//会员圈名字
    public String circleImageLogo;//圈子logo
    public String circleRemark;//圈子描述
    public double createUserId;//创建人ID
    public String createUserName;//创建人名字
    public double createLoginId;//创建人公司ID
    public double createTime;//创建时间
    public double statisticsMember;//统计成员
    public double isHave;//-1：圈子已被创建，0没有圈子，可以创建，，大于1代表当前用户是这个圈子会员
    public double isCreate;//0：不是创建人，1是创建人
    public double memberCreateUserId;//成员创建人ID

    /**
     * Passes the reply's result map to Common.initFieldByHashMap to set this object's fields. The
     * parent implementation is not called, so this fully replaces it.
     */
    @Override
    public void initWithJsonResult(JsonResult jsonResult) {
        HashMap<String,Object> hashMap= jsonResult.getResult();
        Common.initFieldByHashMap(this,hashMap);
    }
}
