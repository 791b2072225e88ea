/*
 * Turns a JSON result's data list into entries that carry an author, content, a time, a location
 * and a reply list string. initWithJsonResult clears datas, takes getDataList, and fills one
 * InnerData per map through Common.initFieldByHashMap, without calling the parent's
 * initWithJsonResult. pageCount and recordCount are not assigned here.
 */
package com.rich.vgo.Data;

import com.rich.vgo.parent.ParentData;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class LinkManDongTai extends ParentData {
    public int pageCount;
    public int recordCount;
    ArrayList<HashMap<String, Object>> dataList = new ArrayList<>();
    public ArrayList<InnerData> datas = new ArrayList<>();

    @Override
    public void initWithJsonResult(JsonResult jsonResult) {
        datas.clear();
        dataList.clear();
        dataList = jsonResult.getDataList();
        for (int i = 0; i < dataList.size(); i++) {
            HashMap<String, Object> hashMap = dataList.get(i);
            InnerData innerData = new InnerData();
            Common.initFieldByHashMap(innerData, hashMap);
            datas.add(innerData);
        }
    }


    public class InnerData {
        double rid;
        /**
         * userId is stored as an int and returned without rounding, unlike rid.
         */
        int userId;
        String username;
        String repList;
        String content;
        double time;
        String head;
        String local;

        public String getLocal() {
            return local;
        }

        public void setLocal(String local) {
            this.local = local;
        }

        public String getHead() {
            // Returns the medium touxiang_zhong avatar path from UserInfo.getHead_Type rather than
            // the raw head value, so no getter exposes the stored string.
            return UserInfo.getHead_Type(head, Type.touxiang_zhong);
        }

        public void setHead(String head) {
            this.head = head;
        }

        public String getRepList() {
            return repList;
        }

        public void setReqList(String repList) {
            // setReqList is the setter for repList.
            this.repList = repList;
        }

        public double getTime() {
            return time;
        }

        public void setTime(double time) {
            this.time = time;
        }

        public int getRid() {
            // rid is rounded half-even through DecimalFormat("0"), so 9.5 gives 10 and 8.5 gives
            // 8.
            return Integer.parseInt(new DecimalFormat("0").format(rid));
        }

        public void setRid(double rid) {
            this.rid = rid;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
