/*
 * Data holder for a company's request to join a member circle, covering the requester, circle,
 * status, content and creator details, plus a boolean isCheck next to the double-valued fields.
 */
package com.rq.vgo.yuxiao.secondedition.data;

import com.rich.vgo.parent.ParentData;

public class CircleMemberInfo extends ParentData {
    public double id;
    public double requestComId;
    public String requestComName;
    public String requestComLogo;
    public double circleId;
    public String circleName;
    public double hordeAttestId;
    public double checkTime;
    public double attestStatus;
    public String attestContent;
    public double createUserId;
    public String createUserName;
    public double createLoginId;
    public double createTime;
    public boolean isCheck;
    public double isCreate;
}
