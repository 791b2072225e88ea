/*
 * Data holder for one project: its name and numeric id.
 */
package com.rq.vgo.yuxiao.fangguang.Data;

import com.rich.vgo.parent.ParentData;

public class ProjectInfoFang extends ParentData {
	public String pName;
	public double pId;

}
