/*
 * Data holders for a sales team and its members. A team keeps its Saler entries in salers, plus a
 * selection flag and a raw member list. Saler.toString chooses which name to display.
 */
package com.rich.vgo.yuxiao.kehu.fragment;

import android.text.TextUtils;

import com.rich.vgo.parent.ParentData;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 销售团队
 */
public class SalerTeam extends ParentData {
    int pos;
    double id;
    double manager;
    ArrayList<Saler> salers = new ArrayList<Saler>();
    String teamName;
    boolean isChoosed;
    ArrayList<HashMap<String, Object>> memberList;
    public static class Saler extends ParentData {
    double teamId;
    double user_id;
    public double id;
    String nickname;
    String head;
    String real_name;
    String account;
    boolean isChoosed;
    public double memberId;
    public double parentId;
    /**
     * Uses nickname when real_name is null or empty, so the result is null if both are unset.
     */
    public String toString() {
        if(TextUtils.isEmpty(real_name)){
            return nickname;
        }else{
            return real_name;
        }
    }
}
}
