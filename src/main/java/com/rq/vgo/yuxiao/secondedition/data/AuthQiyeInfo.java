/*
 * Data holder for a company certification request within a group, covering the requester's
 * identity, content, status and creation time, with numbers held as double.
 */
package com.rq.vgo.yuxiao.secondedition.data;

import com.rich.vgo.parent.ParentData;

public class AuthQiyeInfo extends ParentData {
    public double id;
    public double groupId;
    public String groupName;
    public double requestComId;
    public String requestComName;
    public String requestComLogo;
    public String attestContent;
    public double attestStatus;
    public double createTime;
}
