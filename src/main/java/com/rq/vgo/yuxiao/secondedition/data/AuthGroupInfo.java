/*
 * Data holder for a certification group, with its id, name and remark.
 */
package com.rq.vgo.yuxiao.secondedition.data;

import com.rich.vgo.parent.ParentData;

public class AuthGroupInfo extends ParentData {
    public double id;
    public String groupName;
    public String groupRemark;
}
