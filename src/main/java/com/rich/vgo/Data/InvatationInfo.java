/*
 * Holds one invitation or application record: company, invite and application ids, their times,
 * and the result values. The id getters round the stored double to an int with DecimalFormat("0"),
 * while times and results are returned unchanged as doubles. The parent's initWithJsonResult is
 * not overridden here.
 */
package com.rich.vgo.Data;

import com.rich.vgo.parent.ParentData;

import java.text.DecimalFormat;

public class InvatationInfo extends ParentData {
    /**
     * invType is the only numeric field stored as an int; all the others are doubles.
     */
    int invType;
    double inviteId;
    double comId;
    String comName;
    double invTime;
    double invResult;
    String result;
    double appId;
    double appTime;
    double appResult;


    public int getInvType() {
        return invType;
    }

    public void setInvType(int invType) {
        this.invType = invType;
    }

    public int getInviteId() {
        // Uses half-even rounding before parseInt: 101.0 gives 101 and 100.5 gives 100. A value
        // outside the int range throws NumberFormatException.
        return Integer.parseInt(new DecimalFormat("0").format(inviteId));
    }

    public void setInviteId(double inviteId) {
        this.inviteId = inviteId;
    }

    public int getComId() {
        return Integer.parseInt(new DecimalFormat("0").format(comId));
    }

    public void setComId(double comId) {
        this.comId = comId;
    }

    public String getComName() {
        return comName;
    }

    public void setComName(String comName) {
        this.comName = comName;
    }

    public double getInvTime() {
        return invTime;
    }

    public void setInvTime(double invTime) {
        this.invTime = invTime;
    }

    public double getInvResult() {
        return invResult;
    }

    public void setInvResult(double invResult) {
        this.invResult = invResult;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getAppId() {
        // Rounds appId the same way as getInviteId.
        return Integer.parseInt(new DecimalFormat("0").format(appId));
    }

    public void setAppId(double appId) {
        this.appId = appId;
    }

    public double getAppTime() {
        return appTime;
    }

    public void setAppTime(double appTime) {
        this.appTime = appTime;
    }

    public double getAppResult() {
        return appResult;
    }

    public void setAppResult(double appResult) {
        this.appResult = appResult;
    }
}
