/*
 * Holds order totals for a customer: order count, total amount, and paid and unpaid sums, each
 * exposed by a read-only getter.
 */
package com.rich.vgo.Data;

import com.rich.vgo.parent.ParentData;

/**
 * 订单统计 cus/statOrder.go
 */
public class StatOrderInfo extends ParentData {
    /** 订单数 **/
    int count;
    double amount;
    double payed;
    double notPay;

    public int getCount() {
        return count;
    }

    public double getAmount() {
        return amount;
    }

    public double getPayed() {
        return payed;
    }

    public double getNotPay() {
        return notPay;
    }
}
