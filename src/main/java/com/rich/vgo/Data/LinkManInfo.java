/*
 * Builds a customer's contact list from the result's data list; each entry carries only the id,
 * name and title that the contact list rows and their click handler read.
 */
package com.rich.vgo.Data;

import com.rich.vgo.parent.ParentData;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 客户的联系人列表 cus/queryLinkman.go
 */
public class LinkManInfo extends ParentData {
    public ArrayList<InnerData> datas = new ArrayList<>();

    @Override
    public void initWithJsonResult(JsonResult jsonResult) {
        // Unlike most lists here, super.initWithJsonResult is not called; clearing first makes a
        // reload replace the old entries.
        datas.clear();
        ArrayList<HashMap<String, Object>> dataList = jsonResult.getDataList();
        for (int i = 0; i < dataList.size(); i++) {
            InnerData innerData = new InnerData();
            Common.initFieldByHashMap(innerData, dataList.get(i));
            datas.add(innerData);
        }
    }

    public static class InnerData {
        int lid;
        String name;
        /** 职位 **/
        String title;

        public int getLid() {
            return lid;
        }

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }
    }
}
