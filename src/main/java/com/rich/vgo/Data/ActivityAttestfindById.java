/*
 * Holds one attestation reply fetched by id: the replying and receiving companies, reply details
 * and the reply's contacts.
 */
package com.rich.vgo.Data;

import com.rich.vgo.parent.ParentData;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivityAttestfindById extends ParentData
{
    public double id;
    public double comId;
    public double replyNumber;
    public double receiveComId;
    public double attestStatus;
    public double replyUserId;
    public String comName;
    public double replyLoginId;
    public String replyUserName;
    public double replyTime;
    public String receiveComLogo;

    public String receiveComName;    //收到的反馈企业
    public String replyRemark;
    /**
     * Contacts arrive as raw maps. list is a separate typed list of activityContact entries and
     * starts empty.
     */
    public ArrayList<HashMap<String,Object>>  activityContact;
    public ArrayList<activityContact> list = new ArrayList<>();
    public static class activityContact
    {
        public double contactUserId;
        public double contactLoginId;
        public String contactPhone;
        public String contactUserHead;
        public String contactUserName;
    }

}
