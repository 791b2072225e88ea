/*
 * Turns a schedule response into entries with id, title, remark and start and end times. The raw
 * data list is kept in dataList and the converted items in Datas, and both are refreshed together
 * on each call.
 */
package com.rich.vgo.Data;

import com.rich.vgo.parent.ParentData;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 个人日程（user/querySchedule.go、user/queryShareSchedule.go）
 */
public class RiChengVo extends ParentData {

    ArrayList<HashMap<String, Object>> dataList = new ArrayList<>();
    public ArrayList<InnerData> Datas = new ArrayList<>();

    @Override public void initWithJsonResult(JsonResult jsonResult) {
        super.initWithJsonResult(jsonResult);
        // This empties the list kept from the previous call before the field is pointed at the new
        // result's list.
        dataList.clear();
        Datas.clear();
        dataList = jsonResult.getDataList();
        for (int i = 0; i < dataList.size(); i++) {
            HashMap<String, Object> temMap = dataList.get(i);
            InnerData innerData = new InnerData();
            Common.initFieldByHashMap(innerData, temMap);
            Datas.add(innerData);
        }
    }

    public static class InnerData {
        double id;
        String title;
        String remark;
        double startTime;
        double endTime;

        public int getId() {
            // The cast truncates, so 12.0 gives 12.
            return (int) id;
        }

        public String getTitle() {
            return title;
        }

        public String getRemark() {
            return remark;
        }

        public double getStartTime() {
            return startTime;
        }

        public double getEndTime() {
            return endTime;
        }
    }
}
