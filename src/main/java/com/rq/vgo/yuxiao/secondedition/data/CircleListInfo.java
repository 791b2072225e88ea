/*
 * Holds a circle group's id and name with its circles, both as raw result maps in groupList and as
 * CircleInfo objects in groups; both lists start empty.
 */
package com.rq.vgo.yuxiao.secondedition.data;

import com.rich.vgo.parent.ParentData;

import java.util.ArrayList;
import java.util.HashMap;

public class CircleListInfo extends ParentData {
    public ArrayList<HashMap<String,Object>> groupList=new ArrayList<>();
    public ArrayList<CircleInfo> groups=new ArrayList<>();
    public double groupId;
    public String groupName;
}
