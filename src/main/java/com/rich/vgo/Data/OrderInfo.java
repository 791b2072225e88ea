/*
 * Holds a customer's order list and supports paged loading. initWithJsonResult empties Datas and
 * loads a whole page through addWithJsonResult. That method skips the first rest rows and any
 * order whose id is already present, because InnerData equality compares only orderId.
 */
package com.rich.vgo.Data;

import com.rich.vgo.parent.ParentData;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 订单列表 cus/queryOrder.go
 */
public class OrderInfo extends ParentData {
    public ArrayList<InnerData> Datas = new ArrayList<>();

    @Override
    public void initWithJsonResult(JsonResult jsonResult) {
        // There is no super.initWithJsonResult call here; after the reset the page is handed over
        // with rest 0, so every row of the page is considered.
        Datas.clear();
        addWithJsonResult(jsonResult, 0);
    }

    /**
     * 加入一页订单
     *
     * @param rest 这一页里已经显示过的条数，从其后加起
     * @return 加入的条数
     */
    public int addWithJsonResult(JsonResult jsonResult, int rest) {
        int num = 0;
        ArrayList<HashMap<String, Object>> dataList = jsonResult.getDataList();
        // Example: for a page of 10 rows with rest 4, rows 4 to 9 are checked; if two of them
        // match orders already loaded, 4 are added and 4 is returned. A rest at or past the page
        // size returns 0.
        for (int i = rest; i < dataList.size(); i++) {
            InnerData innerData = new InnerData();
            Common.initFieldByHashMap(innerData, dataList.get(i));
            // contains scans the list linearly with the equals below, so repeats within the same
            // page are dropped too.
            if (!Datas.contains(innerData)) {
                Datas.add(innerData);
                num++;
            }
        }
        return num;
    }

    public static class InnerData implements Serializable {
        int orderId;
        String orderName;
        String orderNo;
        /** 联系人 **/
        String name;
        double amount;
        double payed;
        double notPay;
        String remark;
        /** 维护人 **/
        String uphold;

        public int getOrderId() {
            return orderId;
        }

        public String getOrderName() {
            return orderName;
        }

        public void setOrderName(String orderName) {
            this.orderName = orderName;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getName() {
            return name;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public double getPayed() {
            return payed;
        }

        public void setPayed(double payed) {
            this.payed = payed;
        }

        public double getNotPay() {
            return notPay;
        }

        public void setNotPay(double notPay) {
            this.notPay = notPay;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getUphold() {
            return uphold;
        }

        @Override
        public boolean equals(Object o) {
            // Null and any other type are unequal; two orders with the same id are equal whatever
            // their other fields.
            return o instanceof InnerData && getOrderId() == ((InnerData) o).getOrderId();
        }
    }
}
