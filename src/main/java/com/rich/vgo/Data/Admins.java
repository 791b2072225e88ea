/*
 * Parses a list of administrator records from a JsonResult into InnerData objects and answers
 * whether a user id is an admin or super admin. initWithJsonResult must run first; both checks
 * scan Datas and return false while it is empty.
 */
package com.rich.vgo.Data;

import com.rich.vgo.parent.ParentData;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class Admins extends ParentData
{
    /**
     * Raw maps from the last parse. Datas holds one InnerData per map, in the same order.
     */
    ArrayList<HashMap<String, Object>> dataList = new ArrayList<>();
    public ArrayList<InnerData> Datas = new ArrayList<>();

    @Override
    public void initWithJsonResult(JsonResult jsonResult)
    {
        // Both lists are emptied first, so a repeated parse replaces entries instead of appending
        // to them.
        Datas.clear();
        dataList.clear();
        dataList = jsonResult.getResultArraylist();
        for (int i = 0; i < dataList.size(); i++)
        {
            HashMap<String, Object> hashMap = dataList.get(i);
            Admins.InnerData innerData = new InnerData();
            Common.initFieldByHashMap(innerData, hashMap);
            Datas.add(innerData);
        }
    }
    /**
     * True when some entry has this userId and an isSuperAdmin of 1. Both doubles are truncated by
     * the int cast, so 1.0 matches and 0.0 does not.
     */
    public boolean isSuperAdmin(int id){
        boolean isSup = false;
        for (InnerData innerData:Datas){
            if((int)innerData.userId==id&&(int)innerData.isSuperAdmin==1)
            {
                isSup = true;
                break;
            }
        }
        return isSup;
    }
    /**
     * True when any entry's truncated userId equals id, whatever its super-admin flag.
     */
    public boolean isAdamin(int id){
        boolean isAdmin = false;
        for (InnerData innerData:Datas){
            if((int)innerData.userId==id)
            {
                isAdmin = true;
                break;
            }
        }
        return isAdmin;
    }
    public static class InnerData implements Cloneable
    {
        String head;
        double comId;
        String comName;
        double isSuperAdmin;
        double userId;
        String userName;
        double loginId;

        /**
         * The class implements Cloneable, so super.clone() makes a shallow field copy; the catch
         * only rethrows.
         */
        @Override
        protected InnerData clone() throws CloneNotSupportedException
        {
            try
            {
                return (InnerData) super.clone();
            } catch (CloneNotSupportedException e)
            {
                throw e;
            }
        }

        public double getLoginId()
        {
            return loginId;
        }

        public void setLoginId(double loginId)
        {
            this.loginId = loginId;
        }

        public double getComId()
        {
            return comId;
        }

        public void setComId(double comId)
        {
            this.comId = comId;
        }

        public String getComName()
        {
            return comName;
        }

        public void setComName(String comName)
        {
            this.comName = comName;
        }

        public void setIsSuperAdmin(double isSuperAdmin)
        {
            this.isSuperAdmin = isSuperAdmin;
        }

        /**
         * DecimalFormat("0") rounds half-even before parsing, e.g. 42.0 gives 42 and 2.5 gives 2.
         * A value outside int range makes parseInt throw.
         */
        public int getUserId()
        {
            return Integer.parseInt(new DecimalFormat("0").format(userId));
        }

        public void setUserId(double userId)
        {
            this.userId = userId;
        }

        public String getUsername()
        {
            return userName;
        }

        public void setUsername(String username)
        {
            this.userName = username;
        }

        public String getHead()
        {
            return head;
        }
        /**
         * Head image string produced by UserInfo.getHead_Type with Type.touxiang_zhong.
         */
        public String getHead_m()
        {
            return UserInfo.getHead_Type(getHead(), Type.touxiang_zhong);
        }

        public void setHead(String head)
        {
            this.head = head;
        }

        public int getIsSuperAdmin()
        {
            return Integer.parseInt(new DecimalFormat("0").format(isSuperAdmin));
        }

        /**
         * Byte overload of the double setter; the value is widened to double.
         */
        public void setIsSuperAdmin(byte isSuperAdmin)
        {
            this.isSuperAdmin = isSuperAdmin;
        }
    }
}
