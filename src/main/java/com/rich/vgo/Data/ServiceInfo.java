/*
 * Holds a customer's service provider list. initWithJsonResult empties datas and adds one
 * InnerData for each row of the data list. It does not call the ParentData step and does not
 * remove repeats, while InnerData equality compares only the id.
 */
package com.rich.vgo.Data;

import com.rich.vgo.parent.ParentData;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 服务商列表 cus/queryService.go
 */
public class ServiceInfo extends ParentData {
    public ArrayList<InnerData> datas = new ArrayList<>();

    @Override
    public void initWithJsonResult(JsonResult jsonResult) {
        // Clearing first makes a reload replace the list; unlike OrderInfo, there is no paging
        // offset here.
        datas.clear();
        ArrayList<HashMap<String, Object>> dataList = jsonResult.getDataList();
        for (int i = 0; i < dataList.size(); i++) {
            InnerData innerData = new InnerData();
            Common.initFieldByHashMap(innerData, dataList.get(i));
            // Every row is added, so two rows with the same id both appear even though they
            // compare equal.
            datas.add(innerData);
        }
    }

    /**
     * Setters cover every text field but not the id.
     */
    public static class InnerData implements Serializable {
        int id;
        /** 服务商名称 **/
        String comName;
        /** 联系人 **/
        String linkman;
        /** 座机 **/
        String phone;
        /** 手机 **/
        String cellphone;
        String address;
        /** 服务内容 **/
        String service;

        public int getId() {
            return id;
        }

        public String getComName() {
            return comName;
        }

        public void setComName(String comName) {
            this.comName = comName;
        }

        public String getLinkman() {
            return linkman;
        }

        public void setLinkman(String linkman) {
            this.linkman = linkman;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getCellphone() {
            return cellphone;
        }

        public void setCellphone(String cellphone) {
            this.cellphone = cellphone;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getService() {
            return service;
        }

        public void setService(String service) {
            this.service = service;
        }

        @Override
        public boolean equals(Object o) {
            // Null and any other type are unequal; entries with the same id are equal whatever
            // their names or phones.
            return o instanceof InnerData && getId() == ((InnerData) o).getId();
        }
    }
}
