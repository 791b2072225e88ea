/*
 * Parses invitation records from a JsonResult's data list, creating one InnerData per map through
 * Common.initFieldByHashMap, in list order. The getters round the double ids and results to int.
 */
package com.rich.vgo.Data;

import com.rich.vgo.parent.ParentData;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class ComInvInfo extends ParentData
{
    public ArrayList<HashMap<String, Object>> dataList = new ArrayList<>();
    int recordCount;
    int pageCount;
    public ArrayList<InnerData> Datas = new ArrayList<>();
    @Override
    public void initWithJsonResult(JsonResult jsonResult)
    {
        // Both lists are cleared before reassignment, so repeated parses do not accumulate old
        // entries.
        dataList.clear();
        Datas.clear();
        dataList = jsonResult.getDataList();
        for(int i=0;i<dataList.size();i++)
        {
            HashMap<String,Object> temMap = dataList.get(i);
            ComInvInfo.InnerData innerData = new InnerData();
            Common.initFieldByHashMap(innerData,temMap);
            Datas.add(innerData);
        }
    }
    public static class InnerData
    {
        double inviteId;
        String username;
        String head;
        double invTime;
        double invResult;

        public String getUsername()
        {
            return username;
        }

        public void setUsername(String username)
        {
            this.username = username;
        }

        /**
         * Rounds half-even via DecimalFormat("0"), e.g. 12.0 gives 12. Values beyond int range
         * make parseInt throw.
         */
        public int getInviteId()
        {
            return Integer.parseInt(new DecimalFormat("0").format(inviteId));
        }

        public void setInviteId(double inviteId)
        {
            this.inviteId = inviteId;
        }

        public String getHead()
        {
            return head;
        }

        public void setHead(String head)
        {
            this.head = head;
        }

        public double getInvTime()
        {
            return invTime;
        }

        public void setInvTime(double invTime)
        {
            this.invTime = invTime;
        }

        public int getInvResult()
        {
            return Integer.parseInt(new DecimalFormat("0").format(invResult));
        }

        /**
         * Takes an int but stores it widened to double; getInvResult rounds it back.
         */
        public void setInvResult(int invResult)
        {
            this.invResult = invResult;
        }
        /**
         * Head image string produced by UserInfo.getHead_Type with Type.touxiang_xiao.
         */
        public String getHead_m(){
            return UserInfo.getHead_Type(getHead(), Type.touxiang_xiao);
        }
    }
}
