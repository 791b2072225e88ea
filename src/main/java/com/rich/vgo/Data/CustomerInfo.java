/*
 * Turns a JSON result's data list into customer records, each holding its raw uphold string and an
 * Uphold object parsed from that string. initWithJsonResult clears datas, then for each map builds
 * an InnerData, fills it through Common.initFieldByHashMap, parses the record's uphold string and
 * stores the result as upholdList. pageCount and recordCount are not assigned by this method.
 */
package com.rich.vgo.Data;

import com.rich.vgo.parent.ParentData;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class CustomerInfo extends ParentData {
    public int pageCount;
    public int recordCount;
    public ArrayList<InnerData> datas = new ArrayList<>();
    ArrayList<HashMap<String, Object>> dataList = new ArrayList<>();

    @Override public void initWithJsonResult(JsonResult jsonResult) {
        // datas is cleared in place, so adapters holding that list see the new records. dataList
        // is simply pointed at whatever getDataList returns.
        datas.clear(); dataList = jsonResult.getDataList();
        for (int i = 0; i < dataList.size(); i++) {
            HashMap<String, Object> hashMap = dataList.get(i);
            InnerData innerData = new InnerData();
            Common.initFieldByHashMap(innerData, hashMap);

            Uphold uphold = new Uphold();
            // The Uphold must be built after the fields are filled, because it reads the uphold
            // string that initFieldByHashMap has just set. A null string is handed to
            // initWithString as it is.
            uphold.initWithString(innerData.getUphold());
            innerData.setUpholdList(uphold);

            datas.add(innerData);
        }
    }

    public class InnerData implements Serializable {
        String address;
        String cusName;
        String createName;
        double cid;
        double linkCount;
        double value;
        double updateTime;
        String uphold;
        double createTime;
        /**
         * upholdList is the parsed form of uphold and is set by initWithJsonResult. admin is only
         * assigned through its setter.
         */
        Uphold upholdList;
        Uphold.InnerData admin;

        public Uphold getUpholdList() {
            return upholdList;
        }

        public void setUpholdList(Uphold upholdList) {
            this.upholdList = upholdList;
        }

        public Uphold.InnerData getAdmin() {
            return admin;
        }

        public void setAdmin(Uphold.InnerData admin) {
            this.admin = admin;
        }

        public double getCreateTime() {
            return createTime;
        }

        public void setCreateTime(double createTime) {
            this.createTime = createTime;
        }

        public String getUphold() {
            return uphold;
        }

        public void setUphold(String uphold) {
            this.uphold = uphold;
        }

        public void setValue(double value) {
            this.value = value;
        }

        public double getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(double updateTime) {
            this.updateTime = updateTime;
        }

        public String getCreateName() {
            return createName;
        }

        public void setCreateName(String createName) {
            this.createName = createName;
        }

        /**
         * cid is rounded with DecimalFormat("0"), which uses half-even rounding. For example, 42.0
         * formats as "42" and returns 42, and 6.5 formats as "6". A value outside the int range
         * makes parseInt throw NumberFormatException.
         */
        public int getCid() {
            return Integer.parseInt(new DecimalFormat("0").format(cid));
        }

        public void setCid(int cid) {
            this.cid = cid;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public double getLinkCount() {
            return linkCount;
        }

        public void setLinkCount(double linkCount) {
            this.linkCount = linkCount;
        }

        public String getCusName() {
            return cusName;
        }

        public void setCusName(String cusName) {
            this.cusName = cusName;
        }

        public double getValue() {
            return this.value;
        }

        @Override
        public boolean equals(Object o) {
            // Two records are equal when their rounded cids match. The argument is cast without a
            // type check, so passing another type throws ClassCastException.
            return this.getCid() == (((InnerData) o).getCid());
        }
    }
}
