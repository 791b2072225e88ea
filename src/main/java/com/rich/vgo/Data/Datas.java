/*
 * Holds app-wide session objects in static fields: the current user, the admins, the enterprise
 * managers, and the current contact, department and memo objects. getUserinfo and getAdmins first
 * run chuLiNull, which rebuilds every field and reloads the local user info if any single field is
 * null. The admin and manager lists are filled lazily from TuisongDBManager by the user's company
 * id whenever they are empty, and the group checks load the manager list before querying it. The
 * remaining getters and setters read and write the fields directly, without that null check.
 */
package com.rich.vgo.Data;

import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.tuisong.TuisongDBManager;
import com.rq.vgo.yuxiao.secondedition.data.QiyeManager;
import com.rq.vgo.yuxiao.secondedition.data.QiyeManagersInfo;

import java.util.ArrayList;
import java.util.List;

public class Datas {
    private static UserInfo userinfo;
    private static Admins admins;
    private static QiyeManagersInfo qiyeManagersInfo;
    public static ConcatInfo currConcatInfo;
    public static departInfo currDepartInfo;
    public static Memorandum memoData;
    public static MemoOperate memoOperate;

    /**
     * Replaces all seven fields with fresh objects, discarding any values set earlier.
     */
    public static void InitDatas() {
        userinfo = new UserInfo();
        currConcatInfo = new ConcatInfo();
        currDepartInfo = new departInfo();
        memoData = new Memorandum();
        memoOperate = new MemoOperate();
        qiyeManagersInfo = new QiyeManagersInfo();
        admins = new Admins();
    }

    public static UserInfo getUserinfo() {
        chuLiNull();
        return userinfo;
    }

    /**
     * One null field is enough to trigger a full reset, so a value stored through a setter is lost
     * if another field happens to be null at that moment. Both Exception and Error from the reset
     * or from the local read are logged and swallowed, leaving whatever state had been reached.
     */
    public static void chuLiNull() {
        try {
            if (userinfo == null || currConcatInfo == null || admins == null || currDepartInfo == null || memoData == null || memoOperate == null || qiyeManagersInfo == null) {
                InitDatas();
                Common.ReadLocalUserInfo();
            }
        } catch (Exception e) {
            LogTool.ex(e);
        } catch (Error e) {
            LogTool.ex(e);
        }
    }

    public static Admins getAdmins() {
        chuLiNull();
        if (admins == null) {
            admins = new Admins();

        }
        // An empty list triggers a database read on every call. If no stored manager has id 1 or
        // 2, the query therefore repeats each time.
        if (admins.Datas.size() == 0) {
            List<QiyeManager> list = TuisongDBManager.getInstance().getManagers(userinfo.getComId());
            for (QiyeManager qiyeManager : list
                    ) {
                // Only managers with managerId 1 or 2 become admins. Id 1 gives isSuperAdmin 1 and
                // id 2 gives 0; the company id and name are taken from the current user.
                if ((int) qiyeManager.managerId == 1 || (int) qiyeManager.managerId == 2) {
                    Admins.InnerData admin = new Admins.InnerData();
                    admin.setComId(userinfo.getComId());
                    admin.setComName(userinfo.getComName());
                    admin.setHead(qiyeManager.head);
                    admin.setIsSuperAdmin(qiyeManager.managerId == 1 ? 1 : 0);
                    admin.setLoginId(qiyeManager.loginId);
                    admin.setUserId(qiyeManager.userId);
                    admin.setUsername(qiyeManager.nickname);
                    admins.Datas.add(admin);
                }
            }
        }
        return admins;
    }

    public static void setAdmins(Admins admins) {
        Datas.admins = admins;
    }

    public static void setQiyeManager(QiyeManagersInfo qiyeManagersInfo) {
        Datas.qiyeManagersInfo = qiyeManagersInfo;
    }

    public static QiyeManagersInfo getQiyeManager() {
        if (qiyeManagersInfo == null) {
            qiyeManagersInfo = new QiyeManagersInfo();
        }
        if (qiyeManagersInfo.datas.size() == 0) {
            // Reading the company id through getUserinfo also runs chuLiNull. The returned list is
            // cast to ArrayList before it is stored.
            qiyeManagersInfo.datas = (ArrayList<QiyeManager>) TuisongDBManager.getInstance().getManagers(Datas.getUserinfo().getComId());
        }
        return qiyeManagersInfo;
    }

    public static List<QiyeManager> getQiyeManagerByType(int type) {
        // Calling getQiyeManager first makes sure the manager list is loaded before it is filtered
        // by type.
        getQiyeManager();
        return qiyeManagersInfo.getQiyeManagerByType(type);
    }

    public static boolean isInManagerGroup(int type) {
        getQiyeManager();
        // The check uses the current user's id against the group of the given type.
        return qiyeManagersInfo.isInManagerGroup(userinfo.getUserId(), type);
    }

    public static boolean isInManagerGroupContainAdmin(int type) {
        getQiyeManager();
        return qiyeManagersInfo.isInManagerGroupContainAdmin(userinfo.getUserId(), type);
    }

    public static void setUserinfo(UserInfo userinfo) {
        // The second line reads and writes the user id on the same object that was just stored.
        Datas.userinfo = userinfo;
        Datas.userinfo.setUserId(userinfo.getUserId());
    }

    public static ConcatInfo getCurrConcatInfo() {
        // Unlike getUserinfo, this getter skips chuLiNull, so it returns null if nothing has been
        // initialized yet.
        return currConcatInfo;
    }

    public static void setCurrConcatInfo(ConcatInfo currConcatInfo) {
        Datas.currConcatInfo = currConcatInfo;
    }

    public static departInfo getCurrDepartInfo() {
        return currDepartInfo;
    }

    public static void setCurrDepartInfo(departInfo currDepartInfo) {
        Datas.currDepartInfo = currDepartInfo;
    }

    public static Memorandum getMemoData() {
        return memoData;
    }

    public static void setMemoData(Memorandum memoData) {
        Datas.memoData = memoData;
    }

    public static MemoOperate getMemoOperate() {
        return memoOperate;
    }

    public static void setMemoOperate(MemoOperate memoOperate) {
        Datas.memoOperate = memoOperate;
    }

}
