/*
 * Data holder for a company's certification request to a horde within a member circle, covering
 * requester, target company, reviewer and creator details; numeric ids, times and status are held
 * as double.
 */
package com.rq.vgo.yuxiao.secondedition.data;

import com.rich.vgo.parent.ParentData;

public class HordeAttestInfo extends ParentData {
    public double id;
    public double requestComId;     //	申请公司
    public String requestComName;	//申请公司
    public String requestComLogo;	//申请公司logo
    public double circleId;     //会员圈
    public double hordeId;
    public double comId;
    public String comName;
    public double checkUserId;  //审核用户id
    public String checkUserName;//审核用户名
    public double checkLoginId;	//审核用户公司ID
    public String checkRemark;  //审核内容
    public double checkTime;    //审核时间
    public double createUserId; //创建人id
    public String createUserName;   //创建人名称
    public double createLoginId;	//创建用户公司id
    public double createTime;		//创建时间
    public double attestStatus;		//认证状态	0待审核，1拒绝，2初始化，3通过
    public String attestContent;


}
