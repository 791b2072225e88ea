package com.rich.vgo.tool;

import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import com.rq.vgo.yuxiao.secondedition.data.RecvUser;
import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class WebTool {

    static final String deviceName = Build.MANUFACTURER + "_" + Build.MODEL;
    private static WebTool webTool;
    public String session = "";


    public int KeHu_queryFamily(int pid, int type, Handler handler) {
        TreeMap map = new TreeMap();
        map.put("pid", pid);
        map.put("type", type);
        return getStringFromUrlInThreadStr(handler, Common.Server_Interface_url + "cus/queryFamily.go", map);
    }

    public int KeHu_delFamily(int id, Handler handler) {
        TreeMap map = new TreeMap();
        map.put("id", id);
        return getStringFromUrlInThreadStr(handler, Common.Server_Interface_url + "cus/delFamily.go", map);
    }

    public enum Type_FuJian {
        sixin(1), renwu(2), renwutaolun(3), zuji(4), xingzhengtongzhi(5), kehudynamic(6);
        public int value = 1;

        Type_FuJian(int value) {
            this.value = value;
        }
    }

    /**
     * 增加客户动态
     *
     * @return
     */
    public int KeHu_addRecent(int cid, int cusType, int lid, String linkman, int orderId, String orderName, File audioFile, int time, String content, String local, String sign, Handler handler) {
        HashMap map = new HashMap<>();
        map.put("cid", cid);
        map.put("cusType", cusType);
        if (lid > 0) {
            map.put("linkId", lid);
        }
        if (linkman.length() > 0) {
            map.put("linkman", linkman);
        }
        if (orderId > 0) {
            map.put("orderId", orderId);
        }
        if (orderName.length() > 0) {
            map.put("orderName", orderName);
        }
        map.put("audioFile", audioFile);
        map.put("time", time);
        map.put("content", content);
        map.put("local", local);
        map.put("sign", sign);
        final Handler handler_ = handler;
        final String url = Common.Server_Interface_url + "cus/addRecent.go";
        int jieguo_what = 0;
        if (audioFile != null) {
            int what = (int) (System.currentTimeMillis() % 100000000);
            jieguo_what = what;
            final int what_ = what;
            final HashMap map_ = map;
            final File audioFile_ = audioFile;
            ThreadManager.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        String str2 = upLoadFile(url, map_, audioFile_, "audioFile");
                        JsonResult jsonResult = JsonResult.getInstance(str2);
                        Common.sendMsg(handler_, jsonResult, what_);
                    } catch (Exception e) {
                        LogTool.ex(e);
                    }
                }
            });
        } else {
            jieguo_what = getStringFromUrlInThread(handler, url, map);
        }
        return jieguo_what;
    }

    /**
     * 查看客户动态
     *
     * @return
     */
    public int cus_recentDetail(int rid, Handler handler) {
        TreeMap map = new TreeMap();
        map.put("rid", rid);
        return getStringFromUrlInThreadStr(handler, Common.Server_Interface_url + "cus/recentDetail.go", map);
    }

    /**
     * 查询客户动态
     *
     * @return
     */
    public int KeHu_queryRecent(int pageNum, int pageSize, int cid, int cusType, int
            lid, int oid, int startTime, int endTime, ArrayList<Integer> pubUser, Handler handler) {
        TreeMap map = new TreeMap();
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        if (cid > 0) {
            map.put("cid", cid);
        }
        if (cusType > 0) {
            map.put("cusType", cusType);
        }
        if (lid > 0) {
            map.put("lid", lid);
        }
        if (oid > 0) {
            map.put("oid", oid);
        }
        if (startTime > 0) {
            map.put("startTime", startTime);
        }
        if (endTime > 0) {
            map.put("endTime", endTime);
        }
        map.put("pubUser", pubUser);
        return getStringFromUrlInThreadStr(handler, Common.Server_Interface_url + "cus/queryRecent.go", map);
    }

    /**
     * 回复客户动态
     *
     * @param rid
     * @param content
     * @param handler
     * @return
     */
    public int KeHu_replyRecent(int rid, String content, Handler handler) {
        TreeMap map = new TreeMap();
        map.put("rid", rid);
        map.put("content", content);
        return getStringFromUrlInThreadStr(handler, Common.Server_Interface_url + "cus/replyRecent.go", map);
    }

    /**
     * 每个状态订单数量
     *
     * @return
     */
    public int Cus_StateOrder(int pageNum, int pageSize, int startTime, int endTime, int state, ArrayList<Integer> createUser, int desc, Handler handler) {
        TreeMap map = new TreeMap();
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        if (startTime > 0) {
            map.put("startTime", startTime);
        }
        if (endTime > 0) {
            map.put("endTime", endTime);
        }
        if (state > 0) {
            map.put("state", state);
        }
        if (createUser != null) {
            map.put("createUser", createUser);
        }
        map.put("desc", desc);
        return getStringFromUrlInThreadStr(handler, Common.Server_Interface_url + "cus/statOrder.go", map);
    }

    /**
     * 查询销售员客户
     *
     * @param userId
     * @param handler
     * @return
     */
    public int Cus_querySalerCus(int userId, Handler handler) {
        HashMap map = new HashMap();
        map.put("uid", userId);
        return getStringFromUrlInThread(handler, Common.Server_Interface_url + "cus/querySalerCus.go", map);
    }

    /**
     * 销售员统计
     *
     * @param firstId
     * @param lastId
     * @param handler
     * @return
     */
    public int Cus_salerStat(int firstId, int lastId, Handler handler) {
        TreeMap map = new TreeMap();
        if (firstId > 0) {
            map.put("firstId", firstId);
        }
        if (lastId > 0) {
            map.put("lastId", lastId);
        }
        return getStringFromUrlInThreadStr(handler, Common.Server_Interface_url + "cus/salerStat.go", map);
    }

    /**
     * 动态评论列表
     *
     * @param rid
     * @param pageSize
     * @param firstId
     * @param lastId
     * @param handler
     * @return
     */
    public int KeHu_queryReply(int rid, int pageSize, int firstId, int lastId, Handler handler) {
        TreeMap map = new TreeMap();
        map.put("rid", rid);
        map.put("pageSize", pageSize);
        map.put("firstId", firstId);
        map.put("lastId", lastId);
        return getStringFromUrlInThreadStr(handler, Common.Server_Interface_url + "cus/queryReply.go", map);
    }

    /**
     * 通过邮箱邀请用户
     *
     * @param comId
     * @param email
     * @param handler
     * @return
     */
    public int User_InviteWithMail(int comId, String email, Handler handler) {
        HashMap map = new HashMap();
        map.put("eid", comId);
        map.put("targetEmail", email);
        return getStringFromUrlInThread(handler, Common.Server_Interface_url + "user/inviteWithMail.go", map);
    }

    /**
     * 通过关键字查询公司信息
     *
     * @param loginId
     * @param comName 为空时不传
     * @param handler
     * @return
     */
    public int User_GetUserCom(int loginId, String comName, Handler handler) {
        HashMap map = new HashMap();
        map.put("loginId", loginId);
        if (!TextUtils.isEmpty(comName)) {
            map.put("comName", comName);
        }
        return getStringFromUrlInThread(handler, Common.Server_Interface_url + "user/getUserCom.go", map);
    }

    /**
     * 选择公司
     *
     * @param comId
     * @param userId
     * @param handler
     * @return
     */
    public int User_selectCom(int comId, int userId, Handler handler) {
        HashMap map = new HashMap();
        map.put("comId", comId);
        return getStringFromUrlInThread(handler, Common.Server_Interface_url + "user/selectCom.go", map);
    }

    /**
     * 创建一个审批
     *
     * @param targetLoginId
     * @param targetUserId
     * @param targetUserName
     * @param targetUserHead
     * @param verifyTitle
     * @param verifyType
     * @param verifyContent
     * @return
     */
    public int Verify_insert(int targetLoginId, int targetUserId, String targetUserName, String targetUserHead, String verifyTitle, int verifyType, String verifyContent, ArrayList<Integer> attach, ArrayList<String> verifyCopy, Handler handler) {
        HashMap hashMap = new HashMap();
        hashMap.put("targetLoginId", targetLoginId);
        hashMap.put("targetUserId", targetUserId);
        if (!TextUtils.isEmpty(targetUserName)) {
            hashMap.put("targetUserName", targetUserName);
        }
        if (!TextUtils.isEmpty(targetUserHead)) {
            hashMap.put("targetUserHead", targetUserHead);
        } else {
            hashMap.put("targetUserHead", "");
        }
        hashMap.put("verifyTitle", verifyTitle);
        hashMap.put("verifyType", verifyType);
        hashMap.put("verifyContent", verifyContent);
        if (attach != null) {
            hashMap.put("attach", attach);
        }
        if (verifyCopy != null) {
            hashMap.put("verifyCopy", verifyCopy);
        }
        return getStringFromUrlInThread(handler, Common.Server_Interface_url + "work/verify/insert.go", hashMap);
    }

    /**
     * 查询审批
     *
     * @param targetUserId
     * @param createUserId
     * @param verifyStatus -1查询全部
     * @param pageNum
     * @param pageSize
     * @param handler
     * @return
     */
    public int Verify_find(int targetUserId, int createUserId, int verifyStatus, int pageNum, int pageSize, Handler handler) {
        HashMap hashMap = new HashMap();
        if (targetUserId > 0) {
            hashMap.put("targetUserId", targetUserId);
        }
        if (createUserId > 0) {
            hashMap.put("createUserId", createUserId);
        }
        if (verifyStatus >= 0) {
            hashMap.put("verifyStatus", verifyStatus);
        }
        hashMap.put("pageNum", pageNum);
        hashMap.put("pageSize", pageSize);
        return getStringFromUrlInThread(handler, Common.Server_Interface_url + "work/verify/find.go", hashMap);
    }

    /**
     * 查询单个审批
     *
     * @param verifyId
     * @param handler
     * @return
     */
    public int Verify_findById(int verifyId, Handler handler) {
        HashMap hashMap = new HashMap();
        hashMap.put("verifyId", verifyId);
        return getStringFromUrlInThread(handler, Common.Server_Interface_url + "work/verify/findById.go", hashMap);
    }

    /**
     * 修改审批
     *
     * @param verifyId
     * @param checkResult
     * @param checkRemark
     * @param targetLoginId
     * @param targetUserId
     * @param targetUserName
     * @param targetUserHead
     * @param verifyCopy
     * @param handler
     * @return
     */
    public int Verify_update(int verifyId, int checkResult, String checkRemark, int targetLoginId, int targetUserId, String targetUserName, String targetUserHead, List<RecvUser> verifyCopy, Handler handler) {
        HashMap hashMap = new HashMap();
        hashMap.put("verifyId", verifyId);
        hashMap.put("checkResult", checkResult);
        hashMap.put("checkRemark", checkRemark);
        if (targetLoginId > 0) {
            hashMap.put("targetLoginId", targetLoginId);
        }
        if (targetUserId > 0) {
            hashMap.put("targetUserId", targetUserId);
        }
        if (!TextUtils.isEmpty(targetUserName)) {
            hashMap.put("targetUserName", targetUserName);
        }
        if (!TextUtils.isEmpty(targetUserHead)) {
            hashMap.put("targetUserHead", targetUserHead);
        }
        if (verifyCopy != null) {
            StringBuffer stringBuffer = new StringBuffer();
            hashMap.put("stringBuffer", stringBuffer);
            for (RecvUser recv : verifyCopy) {
                try {
                    stringBuffer.append("verifyCopy");
                    stringBuffer.append("=");
                    stringBuffer.append(URLEncoder.encode(recv.getString(), "utf-8"));
                    stringBuffer.append("&");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
        }
        return getStringFromUrlInThread(handler, Common.Server_Interface_url + "work/verify/update.go", hashMap);
    }

    /**
     * 员工刷卡
     *
     * @param longitude
     * @param latitude
     * @param address
     * @param handler
     * @return
     */
    public int Sign_up(Double longitude, Double latitude, String address, Handler handler) {
        HashMap hashMap = new HashMap();
        hashMap.put("longitude", longitude);
        hashMap.put("latitude", latitude);
        hashMap.put("address", address);
        return getStringFromUrlInThread(handler, Common.Server_Interface_url + "work/sign/up.go", hashMap);
    }

    /**
     * 员工刷卡下班
     *
     * @param longitude
     * @param latitude
     * @param address
     * @param handler
     * @return
     */
    public int Sign_down(Double longitude, Double latitude, String address, Handler handler) {
        HashMap hashMap = new HashMap();
        hashMap.put("longitude", longitude);
        hashMap.put("latitude", latitude);
        hashMap.put("address", address);
        return getStringFromUrlInThread(handler, Common.Server_Interface_url + "work/sign/down.go", hashMap);
    }

    /**
     * 查询签到数据
     *
     * @param signUpStatus
     * @param signDownStatus
     * @param signUserId
     * @param signUserName
     * @param timeStart
     * @param timeEnd
     * @param pageNum
     * @param pageSize
     * @param handler
     * @return
     */
    public int Sign_find(int signUpStatus, int signDownStatus, int signUserId, String signUserName, long timeStart, long timeEnd, int pageNum, int pageSize, Handler handler) {
        HashMap hashMap = new HashMap();
        if (signUpStatus < 0) {
            hashMap.put("signUpStatus", signUpStatus);
        }
        if (signDownStatus < 0) {
            hashMap.put("signDownStatus", signDownStatus);
        }
        hashMap.put("signUserId", signUserId);
        if (!TextUtils.isEmpty(signUserName)) {
            hashMap.put("signUserName", signUserName);
        }
        hashMap.put("timeStart", timeStart);
        if (timeEnd != 0) {
            hashMap.put("timeEnd", timeEnd);
        }
        hashMap.put("pageNum", pageNum);
        hashMap.put("pageSize", pageSize);
        return getStringFromUrlInThread(handler, Common.Server_Interface_url + "work/sign/find.go", hashMap);
    }

    /**
     * 活动认证对象列表
     *
     * @param attestId
     * @param pageNum
     * @param pageSize
     * @param handler
     * @return
     */
    public int ActivityAttest_findById(int attestId, int pageNum, int pageSize, Handler handler) {
        HashMap hashMap = new HashMap();
        hashMap.put("attestId", attestId);
        hashMap.put("pageNum", pageNum);
        hashMap.put("pageSize", pageSize);
        return getStringFromUrlInThread(handler, Common.Server_Interface_url + "/busi/activityAttest/findById.go", hashMap);
    }

    /**
     * 评论活动
     *
     * @param attestId
     * @param replyResult
     * @param replyRemark
     * @param activityContact
     * @param handler
     * @return
     */
    public int ActivityAttest_update(int attestId, int replyResult, String replyRemark, ArrayList<String> activityContact, Handler handler) {
        HashMap hashMap = new HashMap();
        hashMap.put("attestId", attestId);
        hashMap.put("replyResult", replyResult);
        if (!TextUtils.isEmpty(replyRemark)) {
            hashMap.put("replyRemark", replyRemark);
        }
        hashMap.put("activityContact", activityContact);
        return getStringFromUrlInThread(handler, Common.Server_Interface_url + "/busi/activityAttest/update.go", hashMap);
    }

    /**
     * 查询活动关联对象
     * 评论对象
     *
     * @param receiveComId
     * @param activityTitle
     * @param attestStatus
     * @param pageNum
     * @param pageSize
     * @param handler
     * @return
     */
    public int ActivityAttest_findForActivity(int receiveComId, String activityTitle, int attestStatus, int pageNum, int pageSize, Handler handler) {
        HashMap hashMap = new HashMap();
        hashMap.put("receiveComId", receiveComId);
        return getStringFromUrlInThread(handler, Common.Server_Interface_url + "/busi/activityAttest/findForActivity.go", hashMap);
    }

    /**
     * 搜索活动关联的对象
     * 活动对象
     *
     * @param activityId
     * @param attestStatus
     * @param comName
     * @param pageNum
     * @param pageSize
     * @param handler
     * @return
     */
    public int ActivityAttest_find(int activityId, int attestStatus, String comName, int pageNum, int pageSize, Handler handler) {
        HashMap hashMap = new HashMap();
        hashMap.put("activityId", activityId);
        if (attestStatus == 0 || attestStatus == 1) {
            hashMap.put("attestStatus", attestStatus);
        }
        hashMap.put("comName", comName);
        hashMap.put("pageNum", pageNum);
        hashMap.put("pageSize", pageSize);
        return getStringFromUrlInThread(handler, Common.Server_Interface_url + "/busi/activityAttest/find.go", hashMap);
    }

    /**
     * @param receiveComId    id=0 只查看自己公司的活动，本公司发出的，本公司收到的 id>0=查看本公司 和 自己公司的活动，
     * @param comId           0 查看所有公司的活动，id>0=查看本公司 和 自己公司的活动，
     * @param nullReceiveComId 查询receiveComId为null的活动（就是查看我的活动）
     * @param activityTitle   查找活动标题
     * @param activityStatus  0 全部，1进行中，2已结束
     * @param attestStatus    1待沟通，2已申请
     * @param specialId       专场id，0所有活动，其他的特定专场
     * @param circleId        圈子id,0所有活动，或者指定的圈子活动
     * @param pageNum         当前页
     * @param pageSize        每页大小
     * @param handler
     * @return
     */
    public int Activity_find(int receiveComId, int comId, int nullReceiveComId, String activityTitle, int activityStatus, int attestStatus, int specialId, int circleId, int pageNum, int pageSize, Handler handler) {
        HashMap hashMap = new HashMap();
        if (receiveComId >= 0) {
            hashMap.put("receiveComId", receiveComId);
        }
        if (comId >= 0) {
            hashMap.put("comId", comId);
        }
        hashMap.put("nullReceiveComId", nullReceiveComId);
        if (!TextUtils.isEmpty(activityTitle)) {
            hashMap.put("activityTitle", activityTitle);
        }
        if (activityStatus >= 0) {
            hashMap.put("activityStatus", activityStatus);
        }
        if (attestStatus >= 0) {
            hashMap.put("attestStatus", attestStatus);
        }
        if (specialId >= 0) {
            hashMap.put("specialId", specialId);
        }
        if (circleId >= 0) {
            hashMap.put("circleId", circleId);
        }
        hashMap.put("pageNum", pageNum);
        hashMap.put("pageSize", pageSize);
        return getStringFromUrlInThread(handler, Common.Server_Interface_url + "/busi/activityAttest/findForActivity.go", hashMap);
    }

    /**
     * 活动详情
     *
     * @param activityId
     * @param handler
     * @return
     */
    public int Activity_findById(int activityId, Handler handler) {
        HashMap hashMap = new HashMap();
        hashMap.put("activityId", activityId);
        return getStringFromUrlInThread(handler, Common.Server_Interface_url + "/busi/activity/findById.go", hashMap);
    }

    public int user_logout(Handler handler) {
        HashMap hashMap = new HashMap();
        return getStringFromUrlInThread(handler, Common.Server_Interface_url + "user/logout.go", hashMap);
    }

    enum a {a, b}


    public enum CareType {
        geren(1), qiye(2);

        int value_;

        CareType(int value) {
            value_ = value;
        }

    }

    /**
     * 任务的查询类型和状态
     */
    public static enum QueryTypeAndState implements Serializable {
        queryType_quanbu(1, "全部"),
        queryType_wofabu(2, "我发布"),
        queryType_wofuze(3, "我负责"),
        queryType_wocanyu(4, "我参与"),
        queryType_jujueyijiao(5, "拒绝和移交"),
        queryType_zhurenwu(6, "主任务"),
        state_weichuli(1, "新任务"),
        state_jinxingzhong(2, "进行中"),
        state_wancheng(3, "已完成"),
        state_quanbu(4, "移交"),
        state_weizhi(99, "未知");
        public int value = 1;
        public String name = "";

        QueryTypeAndState(int value, String name) {
            this.value = value;
            this.name = name;
        }


        public static QueryTypeAndState serverStateToLocal(int stateInt) {
            QueryTypeAndState state = null;
            if (stateInt == state_weichuli.value) {
                state = state_weichuli;
            } else if (stateInt == state_jinxingzhong.value) {
                state = state_jinxingzhong;
            } else if (stateInt == state_wancheng.value) {
                state = state_wancheng;
            } else {
                state = state_jinxingzhong;
            }
            return state;
        }

        @Override
        public String toString() {
            return name;
        }
    }


    static class Test {
        static int id_userinfo = 0;
        static int id_user_findPwd = 0;
        static int id_user_addgroup;

        public static void main(String args[]) {
            try {
                WebTool wb = WebTool.getIntance();
                Thread.sleep(500);
                List<Integer> upholdUser = new ArrayList<>();
                upholdUser.add(12);
                upholdUser.add(24);
                List<Integer> reportUser = new ArrayList<>();
                reportUser.add(33);
                reportUser.add(24);
                wb.KeHu_cusComDetail(9, null);
                wb.KeHu_queryCusCom(1, 100, null);
            } catch (Exception e) {
                LogTool.s(e);
            }
        }

        public static void ceshi(int what, JsonResult reader) {

        }


    }


    public static WebTool getIntance() {
        if (webTool == null) {
            synchronized (WebTool.class) {
                if (webTool == null) {
                    webTool = new WebTool();
                    webTool.session = SPHelper.loadStr("info", "session");
                    LogTool.s("本地读取到session");
                }
            }
        }
        return webTool;
    }

    public String getSession() {
        if (TextUtils.isEmpty(session)) {
            session = SPHelper.loadStr("info", "session");
        }
        return session;
    }

    public static void addHeader(Map map) {
        if (map != null) {
            if (Common.SCREENW == 0 || Common.SCREENH == 0) {
                Common.SCREENW = Common.screenW();
                Common.SCREENH = Common.screenH();
            }
            if (Common.UUID == null) {
                Common.UUID = Common.getUniqueId();
            }
            map.put("deviceWidth", "" + Common.SCREENW);
            map.put("deviceHeight", "" + Common.SCREENH);
            map.put("deviceName", deviceName);
            //设备类型
            map.put("deviceSystem", "Android");
            map.put("deviceUuid", Common.UUID);
        }
    }
}
