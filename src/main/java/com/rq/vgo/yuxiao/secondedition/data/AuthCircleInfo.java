/*
 * Plain data holder for a circle certification record, covering the target company, requesting
 * company, checker and creator details, and times, status and content, with numeric values held as
 * double.
 */
package com.rq.vgo.yuxiao.secondedition.data;

import com.rich.vgo.parent.ParentData;

public class AuthCircleInfo extends ParentData {
    public double id;
    public double comId;
    public String comName;
    public String comLogo;
    public double checkUserId;
    public String checkUserName;
    public double checkLoginId;
    public String checkRemark;
    public double checkTime;
    public double requestComId;
    public String requestComName;
    public String requestComLogo;
    public double createUserId;
    public String createUserName;
    public double createLoginId;
    public double createTime;
    public double attestStatus;
    public String attestContent;
}
