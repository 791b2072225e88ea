/*
 * Builds the list of join applications from a JSON result's data list. initWithJsonResult clears
 * both lists, takes getDataList, and fills one JoinAppInfoData per map through
 * Common.initFieldByHashMap. It does not call the parent's initWithJsonResult, and it does not set
 * pageCount or recordCount. Each entry is Serializable with a fixed serialVersionUID, so it can be
 * passed or stored as an object.
 */
package com.rich.vgo.Data;

import com.rich.vgo.parent.ParentData;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class JoinAppInfo extends ParentData {
    int pageCount;
    int recordCount;
    ArrayList<HashMap<String, Object>> dataList = new ArrayList<>();
    public ArrayList<JoinAppInfoData> JoinAppInfoDatas = new ArrayList<>();

    @Override
    public void initWithJsonResult(JsonResult jsonResult) {
        // Clearing empties the list dataList currently points to, which after an earlier call is
        // the list that earlier JsonResult returned. The field is then pointed at the new result's
        // list.
        dataList.clear();
        JoinAppInfoDatas.clear();
        dataList = jsonResult.getDataList();
        for (int i = 0; i < dataList.size(); i++) {
            HashMap<String, Object> temMap = dataList.get(i);
            JoinAppInfoData innerData = new JoinAppInfoData();
            Common.initFieldByHashMap(innerData, temMap);
            JoinAppInfoDatas.add(innerData);
        }

    }


    public static class JoinAppInfoData implements Serializable {
        /**
         * A fixed id keeps previously serialized entries readable as long as the fields stay
         * compatible.
         */
        private static final long serialVersionUID = -7060210544600464481L;
        String username;
        String head;
        String remark;
        double appId;
        double userId;
        String account;
        /**
         * _appresult has no accessors in this class.
         */
        String _appresult;

        /**
         * @return the userId
         */
        public int getUserId() {
            // Rounds userId half-even to an int, so 15.0 gives 15.
            return Integer.parseInt(new DecimalFormat("0").format(userId));
        }

        /**
         * @param userId the userId to set
         */
        public void setUserId(int userId) {
            this.userId = userId;
        }

        /**
         * @return the userName
         */
        public String getUserName() {
            // Reads the username field; getAccout likewise reads the account field.
            return username;
        }

        /**
         * @param userName the userName to set
         */
        public void setUserName(String userName) {
            this.username = userName;
        }

        /**
         * @return the appId
         */
        public double getAppId() {
            return appId;
        }

        /**
         * @param appId the appId to set
         */
        public void setAppId(double appId) {
            this.appId = appId;
        }

        /**
         * @return the accout
         */
        public String getAccout() {
            return account;
        }

        /**
         * @param accout the accout to set
         */
        public void setAccout(String accout) {
            this.account = accout;
        }

        public String getHead() {
            return head;
        }

        public void setHead(String head) {
            this.head = head;
        }

        public String getHead_s() {
            // Returns the touxiang_da avatar path built by UserInfo.getHead_Type from the raw head
            // value.
            return UserInfo.getHead_Type(getHead(), Type.touxiang_da);
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

    }
}
