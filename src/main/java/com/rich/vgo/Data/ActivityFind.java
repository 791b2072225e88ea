/*
 * Plain data record for one activity in a listing: company, title, summary, unread count, times
 * and statistics, with every number held as a double.
 */
package com.rich.vgo.Data;

import com.rich.vgo.parent.ParentData;

public class ActivityFind extends ParentData
{
    public double statisticsCompany;
    public double activityStatus;
    public double id;
    public String comName;
    public double notReadNum;
    public String comLogo;
    public String activityTitle;
    public double activitySignEnd;
    public double activityId;
    public String activitySummary;
    public double createTime;
    public double endTime;
    public double startTime;
    public double statisticsMember;
    public double statisticsReply;

}
