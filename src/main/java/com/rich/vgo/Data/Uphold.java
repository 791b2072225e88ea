/*
 * Parses a JSON array string of a customer's maintainers into InnerData entries with user id, name
 * and admin flag; each call replaces datas.
 */
package com.rich.vgo.Data;

import com.rich.vgo.parent.ParentData;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 客户的维护人员
 */
public class Uphold extends ParentData {
    public ArrayList<InnerData> datas = new ArrayList<>();

    /**
     * @param uphold 维护人员的 JSON 数组
     */
    public void initWithString(String uphold) {
        datas.clear();
        // A null string leaves datas empty rather than failing.
        if (uphold == null)
            return;
        ArrayList<HashMap<String, Object>> list = JsonResult.getArraylist(uphold);
        for (int i = 0; i < list.size(); i++) {
            InnerData innerData = new InnerData();
            Common.initFieldByHashMap(innerData, list.get(i));
            datas.add(innerData);
        }
    }

    /**
     * A non-static inner class, so each entry is bound to the Uphold that created it.
     */
    public class InnerData implements Serializable {
        int userId;
        String username;
        /** 1 为负责人 **/
        int isAdmin;

        public int getUserId() {
            return userId;
        }

        public String getUsername() {
            return username;
        }

        public int getIsAdmin() {
            return isAdmin;
        }

        @Override
        public boolean equals(Object o) {
            // Equal when the user ids match, whatever the name or admin flag.
            return o instanceof InnerData && getUserId() == ((InnerData) o).getUserId();
        }
    }
}
