/*
 * Converts a JSON result's data list into InnerData entries, each holding content, a time, a
 * spoorId and an isSys flag. initWithJsonResult runs the parent's handling first, then clears
 * Datas and adds one InnerData per map, filled through Common.initFieldByHashMap.
 */
package com.rich.vgo.Data;

import com.rich.vgo.parent.ParentData;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;

import java.util.ArrayList;
import java.util.HashMap;

public class LiChengVo extends ParentData {

    ArrayList<HashMap<String, Object>> dataList = new ArrayList<>();
    public ArrayList<InnerData> Datas = new ArrayList<>();

    @Override public void initWithJsonResult(JsonResult jsonResult) {
        super.initWithJsonResult(jsonResult);
        dataList.clear();
        // Datas is cleared in place, so a list held by a caller is refreshed rather than left
        // stale.
        Datas.clear();
        dataList = jsonResult.getDataList();
        for (int i = 0; i < dataList.size(); i++) {
            HashMap<String, Object> temMap = dataList.get(i);
            InnerData innerData = new InnerData();
            Common.initFieldByHashMap(innerData, temMap);
            Datas.add(innerData);
        }
    }

    /**
     * This is a non-static inner class, so each entry keeps a reference to the LiChengVo that
     * created it.
     */
    public class InnerData {
        String content;
        double time;
        double spoorId;
        boolean isSys;

        public double getSpoorId() {
            return spoorId;
        }

        public void setSpoorId(double spoorId) {
            this.spoorId = spoorId;
        }

        public double getTime() {
            return time;
        }

        public void setTime(double time) {
            this.time = time;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public boolean isSys() {
            // isSys is false unless something sets it.
            return isSys;
        }

        public void setSys(boolean sys) {
            isSys = sys;
        }
    }
}
