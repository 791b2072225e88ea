/*
 * Holds one activity-attestation record as parsed data, with nested types for reply entries,
 * contacts, receiving companies and attachments.
 */
package com.rich.vgo.Data;

import com.rich.vgo.parent.ParentData;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivityAttestFind extends ParentData
{
    /**
     * Every numeric field, ids and times included, is a double, so integer use needs a cast or
     * rounding.
     */
    public double recordCount;
    public double id;
    public double activitySignEnd;
    public double comId;
    public double createUserId;
    public String comName;
    public double countMember;           //参与会员数
    public double createTime;            //发布时间
    public double createLoginId;         //创建者ID
    public String createUserName;
    public String comLogo;
    public String activityRemark;        //备注
    public String activityTitle;         //活动标题
    public String activitySummary;       //活动简述
    public double activityTimeStart;     //活动开始时间
    public double activityTimeEnd;       //活动结束时间
    public String activityAddress;
    public double statisticsMember;      //申报会员
    public double statisticsCompany;     //申报企业
    public double statisticsReply;       //回复总数
    public double countReplyCompany;     //回复企业数

    /**
     * One reply entry. activityContact keeps contacts as raw key/value maps, while list is a typed
     * list of activityContact objects that starts empty.
     */
    public static class dataList
    {
        public double id;
        public double replyNumber;
        public String replyRemark;
        public String comName;
        public ArrayList<HashMap<String, Object>> activityContact;
        public double comId;
        public double attestStatus;
        public double receiveComId;
        public double replyTime;
        public String receiveComLogo;
        public String receiveComName;
        public ArrayList<activityContact> list = new ArrayList<>();
    }

    /**
     * Typed form of one reply contact, linked to its attestation by attestId.
     */
    public static class activityContact
    {
        public double attestId;
        public double contactLoginId;
        public String contactPhone;
        public String contactUserHead;
        public double contactUserId;
        public String contactUserName;
        public double id;
    }

    /**
     * A receiving company with its activity and attestation status codes, held as doubles.
     */
    public static class inReceive
    {
        public double id;
        public double receiveComId;
        public double activityStatus;
        public String comName;
        public String receiveComLogo;
        public double attestStatus;
        public String receiveComName;
    }

    /**
     * An attachment tied to a record through linkId, with its url and size.
     */
    public static class activityAttach
    {
        public double attachId;
        public double linkId;
        public String url;
        public double size;
    }
}
