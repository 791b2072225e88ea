/*
 * Builds a list of department member records from a JSON result, for selectable lists and for
 * passing as Serializable values. initWithJsonResult runs the parent's handling, clears Datas, and
 * turns each map from getResultArraylist into an InnerData filled by Common.initFieldByHashMap.
 * Members are keyed and compared by user id; numeric ids are stored as doubles and returned as
 * rounded whole numbers. Display helpers choose a name with a nickname fallback and build an
 * avatar path through UserInfo.getHead_Type.
 */
package com.rich.vgo.Data;

import android.text.TextUtils;

import com.rich.vgo.parent.ParentData;
import com.rich.vgo.parent.ParentListAdapter;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;
import com.rich.vgo.tool.LogTool;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class DepartMent_renInfo extends ParentData {
    public ArrayList<InnerData> Datas = new ArrayList<>();
    ArrayList<HashMap<String, Object>> maps = new ArrayList<HashMap<String, Object>>();

    @Override public void initWithJsonResult(JsonResult jsonResult) {
        super.initWithJsonResult(jsonResult);
        // Datas is cleared rather than replaced, so references held elsewhere follow each reload.
        Datas.clear();
        maps.clear();
        maps = jsonResult.getResultArraylist();
        for (int i = 0; i < maps.size(); i++) {
            HashMap<String, Object> temMap = maps.get(i);

            InnerData innerData = new InnerData();
            Common.initFieldByHashMap(innerData, temMap);
            Datas.add(innerData);
        }
    }


    public static class InnerData extends ParentListAdapter.ParentListData implements Serializable {
        String depart;
        String name;
        double departId;
        double loginId;
        double userId;
        String phone;
        String title;
        String address;
        String nickname;
        String cellphone;
        String head;
        String qq;
        double comId;
        /**
         * Selection state for the list, false until setChecked changes it.
         */
        boolean isChecked = false;

        public int getComId() {
            return (int) comId;
        }

        public void setComId(double comId) {
            this.comId = comId;
        }

        public String getDepart() {
            return depart;
        }

        public void setDepart(String depart) {
            this.depart = depart;
        }

        public String getName() {
            return name;
        }

        public String setName(String name) {
            this.name = name;
            // Returns the stored name so the call can be used inside an expression.
            return name;
        }

        public String getRName() {
            // Falls back to nickname when name is null or empty. For example, an empty name with
            // nickname "nick" gives "nick"; if both are missing the result is null.
            return TextUtils.isEmpty(name) ? nickname : name;
        }

        public double getDepartId() {
            // Rounds departId to an int with DecimalFormat("0") and widens it back to double, so
            // 3.6 returns 4.0.
            return Integer.parseInt(new DecimalFormat("0").format(departId));
        }

        public void setDepartId(double departId) {
            this.departId = departId;
        }

        public int getLoginId() {
            // Uses half-even rounding before parseInt, so 7.0 gives 7 and 2.5 gives 2. A value
            // beyond the int range throws NumberFormatException.
            return Integer.parseInt(new DecimalFormat("0").format(loginId));
        }

        public void setLoginId(double logindId) {
            this.loginId = logindId;
        }

        public int getUserId() {
            return Integer.parseInt(new DecimalFormat("0").format(userId));
        }

        public void setUserId(double userId) {
            this.userId = userId;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setCellphone(String cellphone) {
            this.cellphone = cellphone;
        }

        public void setHead(String head) {
            this.head = head;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }

        public void setUser_id(int user_id) {
            // Writes the same userId field as setUserId, but takes an int instead of a double.
            this.userId = user_id;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
            LogTool.s("setChecked: " + getName() + "  -- " + checked);
        }

        public String getPhone() {
            return phone;
        }

        public String getTitle() {
            return title;
        }

        public String getAddress() {
            return address;
        }

        public String getNickname() {
            return nickname;
        }

        public String getCellphone() {
            return cellphone;
        }

        public String getHead() {
            return head;
        }

        public String getHead_h() {
            // Returns the avatar path at the touxiang_da size from UserInfo.getHead_Type, whereas
            // getHead returns the raw stored value.
            return UserInfo.getHead_Type(head, Type.touxiang_da);
        }

        public String getQq() {
            return qq;
        }

        public int getUser_id() {
            return Integer.parseInt(new DecimalFormat("0").format(userId));
        }

        @Override
        public Object getKey() {
            // The key is the rounded user id, the same value equals compares. As a result, one
            // user appearing in two lists maps to a single key.
            return getUser_id();
        }

        @Override
        public boolean equals(Object o) {
            // Members with the same rounded user id are equal regardless of name or department.
            // Any other case falls back to the parent's equals.
            if (o instanceof InnerData) {
                if (this.getUserId() == ((InnerData) o).getUserId()) {
                    return true;
                } else {
                    return super.equals(o);
                }
            } else {
                return super.equals(o);
            }

        }

        @Override
        public String toString() {
            // Returns name, which may be null; getRName supplies the nickname fallback.
            return this.getName();
        }
    }
}
