/*
 * Data holder for a circle activity, covering its title, summary, time span, status, company and
 * three counters. Getters and setters exist for id, title, summary, creation time, status and the
 * three counters. startTime, endTime, comName and comLogo have no accessors and are reached only
 * through their public fields. Because every field is public, accessor calls and direct field
 * writes act on the same values.
 */
package com.rq.vgo.yuxiao.secondedition.data;

import com.rich.vgo.parent.ParentData;

public class CiricleActivityInfo extends ParentData {

    public double id;
    public String activityTitle;
    public String activitySummary;
    /**
     * No accessor exists for this field or endTime; read or write them directly.
     */
    public double startTime;
    public double endTime;
    public double createTime;
    public double activityStatus;
    /**
     * comName and comLogo also lack accessors.
     */
    public String comName;
    public String comLogo;
    public double statisticsMember;
    public double statisticsCompany;
    public double statisticsReply;

    public double getId() {
        return id;
    }

    public void setId(double id) {
        this.id = id;
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }

    public String getActivitySummary() {
        return activitySummary;
    }

    public void setActivitySummary(String activitySummary) {
        this.activitySummary = activitySummary;
    }

    public double getCreateTime() {
        return createTime;
    }

    public void setCreateTime(double createTime) {
        this.createTime = createTime;
    }

    public double getActivityStatus() {
        return activityStatus;
    }

    public void setActivityStatus(double activityStatus) {
        this.activityStatus = activityStatus;
    }

    public double getStatisticsMember() {
        return statisticsMember;
    }

    public void setStatisticsMember(double statisticsMember) {
        this.statisticsMember = statisticsMember;
    }

    public double getStatisticsCompany() {
        return statisticsCompany;
    }

    public void setStatisticsCompany(double statisticsCompany) {
        this.statisticsCompany = statisticsCompany;
    }

    public double getStatisticsReply() {
        return statisticsReply;
    }

    public void setStatisticsReply(double statisticsReply) {
        this.statisticsReply = statisticsReply;
    }
}
