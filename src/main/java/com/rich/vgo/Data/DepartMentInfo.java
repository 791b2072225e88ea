/*
 * Builds a list of department records from a JSON result for use by list adapters.
 * initWithJsonResult runs the parent's handling, empties both lists, then creates one InnerData
 * per map returned by getResultArraylist and fills it through Common.initFieldByHashMap. Each
 * record exposes its department id as the adapter key and carries a checked flag for selection.
 */
package com.rich.vgo.Data;

import com.rich.vgo.parent.ParentData;
import com.rich.vgo.parent.ParentListAdapter;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;

import java.util.ArrayList;
import java.util.HashMap;

public class DepartMentInfo extends ParentData {
    public ArrayList<InnerData> innerDatas = new ArrayList<>();
    ArrayList<HashMap<String, Object>> maps = new ArrayList<HashMap<String, Object>>();

    @Override
    public void initWithJsonResult(JsonResult jsonResult) {
        super.initWithJsonResult(jsonResult);
        // innerDatas is cleared in place rather than replaced, so any adapter holding it sees the
        // refreshed records.
        innerDatas.clear();
        maps.clear();
        maps = jsonResult.getResultArraylist();
        for (int i = 0; i < maps.size(); i++) {
            HashMap<String, Object> temMap = maps.get(i);

            InnerData innerData = new InnerData();
            Common.initFieldByHashMap(innerData, temMap);
            innerDatas.add(innerData);
        }
    }


    public static class InnerData extends ParentListAdapter.ParentListData {
        String departName;
        String adminName;
        String remark;
        double departId;
        double departAdmin;
        double pDepart;
        /**
         * Selection state for the list. It is false until setChecked is called, and every change
         * is logged with the department name.
         */
        boolean isChecked = false;

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
            LogTool.s("setChecked: " + getDepartName() + "  -- " + checked);
        }

        public void setDepartName(String departName) {
            this.departName = departName;
        }

        public void setAdminName(String adminName) {
            this.adminName = adminName;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setDepartId(double departId) {
            this.departId = departId;
        }

        public void setDepartAdmin(double departAdmin) {
            this.departAdmin = departAdmin;
        }

        public void setpDepart(double pDepart) {
            this.pDepart = pDepart;
        }

        public String getDepartName() {
            return departName;
        }

        public String getAdminName() {
            return adminName;
        }

        public String getRemark() {
            return remark;
        }

        public int getDepartId() {
            // The cast truncates toward zero: 12.0 gives 12 and 12.9 also gives 12. This differs
            // from the DecimalFormat rounding used by other records.
            return (int) departId;
        }

        public double getDepartAdmin() {
            return departAdmin;
        }

        public double getpDepart() {
            return pDepart;
        }

        @Override
        public Object getKey() {
            // The adapter key is the int department id, boxed as an Integer.
            return getDepartId();
        }
    }
}
