/*
 * Parses follow relationships from a JsonResult's data list into CareInfoData objects through
 * Common.initFieldByHashMaps. The getters turn double ids and flags into ints by rounding.
 */
package com.rich.vgo.Data;

import com.rich.vgo.parent.ParentData;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class CareInfo extends ParentData
{
    ArrayList<HashMap<String, Object>> dataList = new ArrayList<>();
    public int pageCount;
    public int recordCount;
    public ArrayList<CareInfoData> careInfoDatas = new ArrayList<>();

    @Override
    public void initWithJsonResult(JsonResult jsonResult)
    {
        // Old entries are cleared first, so each parse holds only the latest result.
        careInfoDatas.clear();
        dataList.clear();
        dataList = jsonResult.getDataList();
        Common.initFieldByHashMaps(careInfoDatas,CareInfoData.class,dataList);
    }
    public static class CareInfoData
    {
        String title;
        double userId;
        double isBoth;
        String username;
        String objName;
        double caredId;
        String head;
        String careType;
        public String getTitle()
        {
            return title;
        }

        public void setTitle(String title)
        {
            this.title = title;
        }

        /**
         * DecimalFormat("0") rounds half-even before parseInt, so 7.0 becomes 7. Values beyond int
         * range make parseInt throw.
         */
        public int getUserId()
        {
            return Integer.parseInt(new DecimalFormat("0").format(userId));
        }

        public void setUserId(double userId)
        {
            this.userId = userId;
        }

        public int getIsBoth()
        {
            return Integer.parseInt(new DecimalFormat("0").format(isBoth));
        }

        public void setIsBoth(double isBoth)
        {
            this.isBoth = isBoth;
        }

        public String getUsername()
        {
            return username;
        }

        public String getObjName()
        {
            return objName;
        }

        public int getCaredId()
        {
            return Integer.parseInt(new DecimalFormat("0").format(caredId));
        }

        public String getHead()
        {
            return head;
        }
        /**
         * Head image string produced by UserInfo.getHead_Type with Type.touxiang_da.
         */
        public String getHead_h(){
            return UserInfo.getHead_Type(getHead(), Type.touxiang_da);
        }

        public String getCareType()
        {
            return careType;
        }
    }
}
