/*
 * Describes one day of attendance as the nested dataList type, holding separate sign-in and
 * sign-out status codes, times and addresses, all numbers typed as double.
 */
package com.rich.vgo.Data;

import com.rich.vgo.parent.ParentData;

/**
 * 考勤查询（work/sign/find.go）
 */
public class SignFindInfo extends ParentData
{
    /** 一天的签到签退情况 */
    public static class dataList
    {
        public double signDate;
        public double signUpStatus;      //0未签到 1签到 2迟到 3缺勤
        public double signUpTime;
        public String signUpAddress;
        public double signDownStatus;    //0未签退 1签退 2早退
        public double signDownTime;
        public String signDownAddress;
    }
}
