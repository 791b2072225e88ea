package com.rich.vgo.tool;

import android.os.Handler;
import com.rich.vgo.yuxiao.kehu.fragment.Reporter;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebTool {

    /**
     * 用于上传附件的 类型
     */
    public enum Type_FuJian {
        sixin(1), // 私信
        renwu(2), // 任务
        renwutaolun(3), // 任务讨论
        zuji(4), // 足迹
        xingzhengtongzhi(5), // 行政通知
        kehudynamic(6); // 客户动态

        public int value = 1;

        private Type_FuJian(int i) {
            this.value = i;
        }
    }

    public int KeHu_QueryLinkMan(int cid, Handler handler) {
        HashMap<String, Object> parms = new HashMap<String, Object>();

        parms.put("cid", cid);

        String url = Common.Server_Interface_url + "cus/queryLinkman.go";

        return this.getStringFromUrlInThread(handler, url, parms);

    }

    /**
     * 客户详情
     *
     * @param id
     * @param handler
     * @return
     */
    public int KeHu_CusDetail(int id, Handler handler) {
        HashMap<String, Object> parms = new HashMap<String, Object>();

        parms.put("cid", id);

        String url = Common.Server_Interface_url + "cus/cusDetail.go";

        return this.getStringFromUrlInThread(handler, url, parms);
    }

    /**
     * 联系人详情
     *
     * @param id
     * @param handler
     * @return
     */
    public int KeHu_ViewLinkman(int id, Handler handler) {
        HashMap<String, Object> parms = new HashMap<String, Object>();

        parms.put("lid", id);

        String url = Common.Server_Interface_url + "cus/viewLinkman.go";

        return this.getStringFromUrlInThread(handler, url, parms);
    }

    public int KeHu_viewLinkman(int id, Handler handler) {
        HashMap<String, Object> parms = new HashMap<String, Object>();

        parms.put("lid", id);

        String url = Common.Server_Interface_url + "cus/viewLinkman.go";

        return this.getStringFromUrlInThread(handler, url, parms);
    }

    /**
     * @param rid         最近接触ID
     * @param content     回复内容
     * @note 回复最近接触
     */
    public int cus_replyRecent(int rid, String content, Handler handler) {
        HashMap<String, Object> parms = new HashMap<String, Object>();

        parms.put("rid", rid);
        parms.put("content", content);

        String url = Common.Server_Interface_url + "cus/replyRecent.go";

        return this.getStringFromUrlInThread(handler, url, parms);
    }

    /**
     * 添加一个合同
     *
     * @param lid       联系人ID
     * @param orderNo   合同编号
     * @param orderName 合同名称
     * @param amount    合同总金额
     * @param payed     合同已付金额
     * @param notPay    合同未付金额
     * @param remark    合同描述
     * @param handler
     * @return
     */
    public int KeHu_AddOrder(int lid, String orderNo, String orderName, double amount, double payed, double notPay,
                             String remark, Handler handler) {
        HashMap<String, Object> parms = new HashMap<String, Object>();

        parms.put("lid", lid);
        parms.put("orderNo", orderNo);
        parms.put("orderName", orderName);
        parms.put("amount", amount);
        parms.put("payed", payed);
        parms.put("notPay", notPay);
        parms.put("remark", remark);

        String url = Common.Server_Interface_url + "cus/addOrder.go";
        return this.getStringFromUrlInThread(handler, url, parms);
    }

    public int memorandum_queryMemo(int pageNum, int pageSize, Handler handler) {
        HashMap<String, Object> parms = new HashMap<String, Object>();

        parms.put("pageNum", pageNum);
        parms.put("pageSize", pageSize);

        String url = Common.Server_Interface_url + "memo/queryMemo.go";

        return this.getStringFromUrlInThread(handler, url, parms);
    }

    /**
     * 同步备忘录
     *
     * @param content
     * @param file
     * @param handler
     * @return
     */
    public int memo_synMemo(final String content, final File file, final Handler handler) {
        int what;

        if (file != null) {
            what = (int) (System.currentTimeMillis() % 100000000);

            final int what2 = what;
            ThreadManager.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        String url = Common.Server_Interface_url + "memo/synMemo.go";

                        HashMap<String, Object> parms = new HashMap<String, Object>();
                        parms.put("memo", content);

                        String response = upLoadFile(url, parms, file, "file");

                        JsonResult jres = JsonResult.getInstance(response);
                        Common.sendMsg(handler, jres, what2);
                    } catch (Exception e) {
                        LogTool.ex(e);
                    }
                }
            });

        } else {
            HashMap<String, Object> parms = new HashMap<String, Object>();

            parms.put("memo", content);

            String url = Common.Server_Interface_url + "memo/synMemo.go";

            what = this.getStringFromUrlInThread(handler, url, parms);

        }

        return what;
    }

    /**
     * 察看订单详情
     *
     * @param orderId
     * @param handler
     * @return
     */
    public int KeHu_viewOrder(int orderId, Handler handler) {
        HashMap<String, Object> parms = new HashMap<String, Object>();
        parms.put("OrderId", orderId);
        return this.getStringFromUrlInThread(handler, Common.Server_Interface_url + "cus/viewOrder.go", parms);
    }

    /**
     * 查询合同列表
     *
     * @param pageNum
     * @param pageSize
     * @param lid      联系人Id, 当等于-1时为不按联系人查询
     * @param cid      客户Id, 当等于-1时为不按客户查询
     * @param handler
     * @return
     */
    public int KeHu_QueryOrder(int pageNum, int pageSize, int lid, int cid, Handler handler) {
        HashMap<String, Object> parms = new HashMap<String, Object>();

        parms.put("pageNum", pageNum);
        parms.put("pageSize", pageSize);

        if (lid != -1)
            parms.put("lid", lid);// 如果lid不为-1，表示是人
        if (cid != -1)
            parms.put("cid", cid);// 如果cid不为-1，表示是客户

        String url = Common.Server_Interface_url + "cus/queryOrder.go";

        return this.getStringFromUrlInThread(handler, url, parms);
    }

    /**
     * 按合同查询历史变更记录
     *
     * @param pageNum
     * @param pageSize
     * @param orderId
     */
    public int KeHu_QueryOrderModify(int pageNum, int pageSize, int orderId, Handler handler) {
        HashMap<String, Object> parms = new HashMap<String, Object>();

        parms.put("pageNum", pageNum);
        parms.put("pageSize", pageSize);
        parms.put("orderId", orderId);

        String url = Common.Server_Interface_url + "cus/queryOrderLog.go";

        return this.getStringFromUrlInThread(handler, url, parms);
    }

    /**
     * 更新合同
     */
    public int KeHu_updateOrder(
            int orderId,
            String orderName,
            double amount,
            double payed,
            double notPay,
            String remark, Handler handler) {
        HashMap<String, Object> parms = new HashMap<String, Object>();

        parms.put("orderId", orderId);
        if (orderName.length() > 1)
            parms.put("orderName", orderName);
        if (amount != -1)
            parms.put("amount", amount);
        if (payed != -1)
            parms.put("payed", payed);
        if (notPay != -1)
            parms.put("notPay", notPay);
        if (remark.length() > 1)
            parms.put("remark", remark);

        String url = Common.Server_Interface_url + "cus/updateOrder.go";

        return this.getStringFromUrlInThread(handler, url, parms);

    }

    /**
     * 合同统计
     *
     * @param cid     lid二选一(其他赋值-1)
     * @param lid     cid二选一(其他赋值-1)
     * @param handler
     * @return
     */
    public int KeHu_statOrder(int cid, int lid, Handler handler) {
        HashMap<String, Object> parms = new HashMap<String, Object>();

        if (cid != -1)
            parms.put("cid", cid);
        if (lid != -1)
            parms.put("lid", lid);

        String url = Common.Server_Interface_url + "cus/statOrder.go";

        return this.getStringFromUrlInThread(handler, url, parms);
    }

    /**
     * 添加最近接触
     */
    public int KeHu_addRecent(int lid, String content, String local, Handler handler) {
        HashMap<String, Object> parms = new HashMap<String, Object>();

        parms.put("lid", lid);
        if (!local.equals(""))
            parms.put("local", local);
        parms.put("content", content);

        String url = Common.Server_Interface_url + "cus/addRecent.go";

        return this.getStringFromUrlInThread(handler, url, parms);
    }

    /**
     * 查询最近接触
     *
     * @param from
     * @param PageNum
     * @param PageSize
     * @param id       cid or lid
     * @param handler
     * @return
     */
    public int KeHu_queryRecent(int from, int PageNum, int PageSize, int id, Handler handler) {
        HashMap<String, Object> parms = new HashMap<String, Object>();

        if (from == 1)
            parms.put("cid", id);
        else
            parms.put("lid", id);
        parms.put("PageNum", PageNum);
        parms.put("PageSize", PageSize);
        String url = Common.Server_Interface_url + "cus/queryRecent.go";
        return this.getStringFromUrlInThread(handler, url, parms);
    }

    /**
     * 取消管理员
     *
     * @param userId  变更的UID
     * @param handler
     * @return
     */
    public int company_deleteAdminByUserId(int userId, Handler handler) {
        HashMap<String, Object> parms = new HashMap<String, Object>();
        parms.put("userId", userId);
        String url = Common.Server_Interface_url + "company/deleteAdminByUserId.go";
        return this.getStringFromUrlInThread(handler, url, parms);
    }

    public int company_queryComInvite(int pageNum, String pageSize, int result, Handler handler) {
        HashMap<String, Object> parms = new HashMap<String, Object>();

        parms.put("pageNum", pageNum);//页码
        parms.put("pageSize", pageSize);//分页大小
        parms.put("result", result);

        String url = Common.Server_Interface_url + "company/ queryComInvite.go";//接口
        return this.getStringFromUrlInThread(handler, url, parms);

    }

    /**
     * 取消邀请
     *
     * @param inviteId
     * @param handler
     * @return
     */
    public int company_cancelInv(int inviteId, Handler handler) {
        HashMap<String, Object> parms = new HashMap<String, Object>();
        parms.put("inviteId", inviteId);
        String url = Common.Server_Interface_url + "company/cancelInv.go";
        return this.getStringFromUrlInThread(handler, url, parms);
    }

    /**
     * 获取任务流程
     *
     * @param taskId
     * @param handler
     */
    public int task_queryTaskNode(int taskId, Handler handler) {
        HashMap<String, Object> parms = new HashMap<String, Object>();
        parms.put("taskId", taskId);
        String url = Common.Server_Interface_url + "task/queryTaskNode.go";
        return this.getStringFromUrlInThread(handler, url, parms);
    }

    /**
     * 任务详情
     */
    public int task_taskDetail(int taskId, Handler handler) {
        HashMap<String, Object> parms = new HashMap<String, Object>();
        parms.put("taskId", taskId);
        String url = Common.Server_Interface_url + "task/taskDetail.go";
        return this.getStringFromUrlInThread(handler, url, parms);
    }

    public int task_completeTask(int taskId, Handler handler) {
        HashMap<String, Object> parms = new HashMap<String, Object>();
        parms.put("taskId", taskId);
        String url = Common.Server_Interface_url + "task/completeTask.go";
        return this.getStringFromUrlInThread(handler, url, parms);
    }

    /**
     * member
     * 接受任务接口
     *
     * @param isWoFuZe
     * @param taskId
     * @param handler
     * @return
     */
    public int task_memAccpetTask(boolean isWoFuZe, int taskId, Handler handler) {
        HashMap<String, Object> parms = new HashMap<String, Object>();
        parms.put("taskId", taskId);
        String iface = "task/accpetTask.go";
        String url = Common.Server_Interface_url + iface;
        return this.getStringFromUrlInThread(handler, url, parms);
    }

    /**
     * member
     * 拒绝任务接口
     *
     * @param isWoFuZe
     * @param taskId
     * @param handler
     * @return
     */
    public int task_memRefuseTask(boolean isWoFuZe, int taskId, String content, Handler handler) {
        HashMap<String, Object> parms = new HashMap<String, Object>();
        parms.put("taskId", taskId);
        parms.put("content", content);
        String iface = "task/refuseTask.go";
        String url = Common.Server_Interface_url + iface;
        return this.getStringFromUrlInThread(handler, url, parms);
    }

    /**
     * member 设置任务人员
     *
     * @param taskId
     * @param userIds
     * @param handler
     * @return
     */
    public int task_setMember(int taskId,
                              ArrayList<Integer> userIds,
                              Handler handler) {
        HashMap<String, Object> parms = new HashMap<String, Object>();
        parms.put("taskId", taskId);
        parms.put("userIds", userIds);
        String iface = "task/setMember.go";
        String url = Common.Server_Interface_url + iface;
        return this.getStringFromUrlInThread(handler, url, parms);
    }

    /**
     * 查询文档列表
     *
     * @param pageNum
     * @param pageSize
     * @param departId -1为公司所有部门
     * @param handler
     * @return
     */
    public int Doc_QueryDoc(int pageNum, int pageSize, int departId, Handler handler) {
        HashMap<String, Object> parms = new HashMap<String, Object>();

        parms.put("pageNum", pageNum);
        parms.put("pageSize", pageSize);
        if (departId != -1)
            parms.put("departId", departId);
        String url = Common.Server_Interface_url + "doc/queryDoc.go";
        return this.getStringFromUrlInThread(handler, url, parms);
    }

    /**
     * 查询文档版本信息
     *
     * @param docId
     * @param handler
     * @return
     */
    public int Doc_QueryVersion(int docId, Handler handler) {
        HashMap<String, Object> parms = new HashMap<String, Object>();
        parms.put("docId", docId);
        String url = Common.Server_Interface_url + "doc/queryVersion.go";
        return this.getStringFromUrlInThread(handler, url, parms);
    }

    /**
     * 转移主负责人
     */
    public int task_changeAdmin(int taskId, int userId, Handler handler) {
        HashMap<String, Object> parms = new HashMap<String, Object>();
        parms.put("taskId", taskId);
        parms.put("userId", userId);
        String iface = "task/changeAdmin.go";
        String url = Common.Server_Interface_url + iface;
        return this.getStringFromUrlInThread(handler, url, parms);
    }

    /**
     * 设置管理员
     *
     * @param admins
     * @param handler
     * @return
     */
    public int com_setAdmin(ArrayList<Integer> admins, Handler handler) {
        HashMap<String, Object> parms = new HashMap<String, Object>();
        parms.put("admins", admins);
        String url = Common.Server_Interface_url + "company/setAdmin.go";
        return this.getStringFromUrlInThread(handler, url, parms);
    }

    /***
     * 查询非好友的与自己有过对话的人员关系
     *
     * @param handler
     * @return
     */
    public int info_queryDialogue(Handler handler) {
        HashMap<String, Object> parms = new HashMap<String, Object>();
        String url = Common.Server_Interface_url + "info/queryDialogue.go";
        return this.getStringFromUrlInThread(handler, url, parms);
    }

    /**
     * 附件上传
     */

    public int attachUpload(final File file,
                            final Type_FuJian attachType,
                            final String sign,
                            final Handler handler) {
        int what = (int) (System.currentTimeMillis() % 100000000);
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = Common.Server_Interface_url + "/attachUpload.go";

                    HashMap<String, Object> parms = new HashMap<String, Object>();
                    parms.put("attachType", attachType.value);
                    parms.put("sign", sign);

                    String response = upLoadFile(url, parms, file, "attach");

                    Common.sendMsg(handler, response, what);
                } catch (Exception e) {
                    LogTool.ex(e);
                }
            }
        });

        return what;
    }

    /**
     * 发送私信
     */
    public int sendMsgToServer(final String url,
                               final String recvUserKey,
                               final ArrayList<Integer> recvUserValue,
                               final String contentKey,
                               final String contentValue,
                               final String fileKey,
                               final File fileValue,
                               final long time,
                               final Handler handler) {
        int what;
        if (fileValue == null) {
            HashMap<String, Object> parms = new HashMap<String, Object>();

            parms.put(recvUserKey, recvUserValue);
            parms.put(contentKey, contentValue);
            String url2 = Common.Server_Interface_url + url;

            what = this.getStringFromUrlInThread(handler, url2, parms);
        } else {
            what = (int) (System.currentTimeMillis() % 100000000);

            final int sendId = what;
            ThreadManager.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        String url2 = Common.Server_Interface_url + url;

                        HashMap<String, Object> parms = new HashMap<String, Object>();
                        parms.put(recvUserKey, recvUserValue);
                        if (time > 0)
                            parms.put("time", time);
                        String response = upLoadFile(url2, parms, fileValue, fileKey);
                        Common.sendMsg(handler, response, sendId);

                    } catch (Exception e) {
                        LogTool.ex(e);
                    }
                }
            });
        }
        return what;
    }

    /**
     * attach
     * 上传一个附件到服务器
     *
     * @param sign       目标标识
     * @param attachType 附件类型
     * @param fileValue  文件
     * @param handler
     * @return
     */
    public int uploadAttachToServer(final String sign,
                                    final Type_FuJian attachType,
                                    final File fileValue,
                                    final Handler handler) {
        final int what = (int) (System.currentTimeMillis() % 100000000);

        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                try {

                    String url = Common.Server_Interface_url + "attachUpload.go";

                    HashMap<String, Object> parms = new HashMap<String, Object>();
                    parms.put("sign", sign);
                    parms.put("attachType", attachType.value);

                    String response = upLoadFile(url, parms, fileValue, "attach");

                    JsonResult jres = JsonResult.getInstance(response);

                    Common.sendMsg(handler, jres, what);
                } catch (Exception e) {
                    LogTool.ex(e);
                }
            }
        });

        return what;
    }

    /**
     * attach
     * 上传多个附件到服务器
     *
     * @param sign       目标标识
     * @param attachType 附件类型
     * @param fileValue  文件列表
     * @param handler
     * @return
     */
    public int uploadAttachListToServer(final String sign,
                                        final Type_FuJian attachType,
                                        final ArrayList<File> fileValue,
                                        final Handler handler) {
        final int what = (int) (System.currentTimeMillis() % 100000000);

        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                try {

                    String url = Common.Server_Interface_url + "attachUpload.go";

                    HashMap<String, Object> parms = new HashMap<String, Object>();
                    parms.put("sign", sign);
                    parms.put("attachType", attachType.value);

                    String response = upLoadFileList(url, parms, fileValue, "attach");

                    JsonResult jres = JsonResult.getInstance(response);

                    Common.sendMsg(handler, jres, what);
                } catch (Exception e) {
                    LogTool.ex(e);
                }
            }
        });

        return what;
    }

    /**
     * 获取私信
     *
     * @param pageNum
     * @param pageSize
     * @param firstId
     * @param lastId
     * @param talkUser
     * @param handler
     * @return
     */
    public int info_queryMsg(int pageNum, int pageSize, int firstId, int lastId, int talkUser, Handler handler) {
        HashMap<String, Object> parms = new HashMap<String, Object>();
        parms.put("pageNum", pageNum);
        parms.put("pageSize", pageSize);
        parms.put("talkUser", talkUser);
        if (firstId > 0) {
            parms.put("firstId", firstId);
        }
        if (lastId > 0) {
            parms.put("lastId", lastId);
        }
        String url = Common.Server_Interface_url + "info/queryMsg.go";
        return getStringFromUrlInThread(handler, url, parms);
    }


    /**
     * 删除私信
     *
     * @param msgId
     * @param handler
     * @return
     */
    public int info_delMsg(int msgId, Handler handler) {
        HashMap<String, Object> parms = new HashMap<String, Object>();
        parms.put("msgId", msgId);
        String url = Common.Server_Interface_url + "info/delMsg.go";
        return getStringFromUrlInThread(handler, url, parms);
    }

    /**
     * 根据任务ID查询任务讨论
     *
     * @param pageNum
     * @param pageSize
     * @param taskId
     * @param firstId
     * @param lastId
     * @param handler
     * @return
     */
    public int task_queryTaskChat(int pageNum, int pageSize, int taskId, int firstId, int lastId, Handler handler) {
        HashMap<String, Object> parms = new HashMap<String, Object>();
        parms.put("pageNum", pageNum);
        parms.put("pageSize", pageSize);
        parms.put("taskId", taskId);
        if (firstId > 0)
            parms.put("firstId", firstId);
        if (lastId > 0)
            parms.put("lastId", lastId);
        String url = Common.Server_Interface_url + "task/queryTaskChat.go";
        return this.getStringFromUrlInThread(handler, url, parms);
    }

    /**
     * 加载图片
     *
     * @param urlSrc
     * @param cacheDir
     * @return
     */
    public String loadFile(String urlSrc, final String cacheDir) {
        String path = "";
        try {
            path = ImageHelper.loadFile(urlSrc, cacheDir);
        } catch (Exception e) {
            LogTool.ex(e);
        }
        return path;
    }

    public int task_queryTaskDeal(int pageNum, int pageSize, Handler handler) {
        HashMap<String, Object> parms = new HashMap<String, Object>();
        parms.put("pageNum", pageNum);
        parms.put("pageSize", pageSize);

        String url = Common.Server_Interface_url + "task/queryTaskDeal.go";
        return this.getStringFromUrlInThread(handler, url, parms);
    }

    /**
     * 查询任务子任务个数
     *
     * @param taskId
     * @param handler
     * @return
     */
    public int task_countTaskDealCount(int taskId, Handler handler) {
        HashMap<String, Object> parms = new HashMap<String, Object>();
        parms.put("taskId", taskId);
        String url = Common.Server_Interface_url + "task/countTaskDeal.go";
        return this.getStringFromUrlInThread(handler, url, parms);
    }

    public int KeHu_Add_Cus(
            String cusName,
            int cusLv1,
            String phone,
            String fax,
            String email,
            String site,
            String summary,
            String remark,
            String address,
            int industry,
            List<Integer> upholdUser,
            List<Integer> reportUser,
            Handler handler
    ) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("cusName", cusName);
        map.put("cusLvl", cusLv1);
        map.put("phone", phone);
        map.put("fax", fax);
        map.put("email", email);
        map.put("site", site);
        map.put("summary", summary);
        map.put("remark", remark);
        map.put("address", address);
        map.put("industry", industry);
        map.put("upholdUser", upholdUser);
        map.put("reportUser", reportUser);
        String url = Common.Server_Interface_url + "cus/addCusCom.go";

        return getStringFromUrlInThread(handler, url, map);
    }

    public int KeHu_cusComDetail(int cid, Handler handler) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("cid", cid);

        String url = Common.Server_Interface_url + "cus/cusComDetail.go";

        return getStringFromUrlInThreadStr(handler, url, map);
    }

    public int KeHu_queryCusCom(int pageNum, int pageSize, Handler handler) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);

        String url = Common.Server_Interface_url + "cus/queryCusCom.go";

        return getStringFromUrlInThread(handler, url, map);
    }

    /**
     * 添加联系人
     *
     * @param cusName
     * @param cusLvl
     * @param sex
     * @param phone
     * @param fax
     * @param email
     * @param birthday
     * @param QQ
     * @param favorite
     * @param summary
     * @param remark
     * @param speRemark
     * @param address
     * @param upholdUser 维护人UID列表
     * @param reportUser 上报关系列表
     * @param handler
     * @return
     */
    public int KeHu_Cus_addCusPerson(
            String cusName,
            int cusLvl,
            int sex,
            String phone,
            String fax,
            String email,
            String birthday,
            String QQ,
            String favorite,
            String summary,
            String remark,
            String speRemark,
            String address,
            List<Integer> upholdUser,
            List<Integer> reportUser,
            Handler handler) {

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("cusName", cusName);
        map.put("sex", sex);
        map.put("cusLvl", cusLvl);
        map.put("phone", phone);
        map.put("fax", fax);
        map.put("email", email);
        map.put("birthday", birthday);
        map.put("QQ", QQ);
        map.put("favorite", favorite);
        map.put("summary", summary);
        map.put("remark", remark);
        map.put("speRemark", speRemark);
        map.put("address", address);
        map.put("upholdUser", upholdUser);
        map.put("reportUser", reportUser);
        String url = Common.Server_Interface_url + "cus/addCusPerson.go";

        return getStringFromUrlInThread(handler, url, map);
    }

    /**
     * 设置上报
     *
     * @param userId 设置的下属ID
     * @param list 设置的上级ID
     * @param handler
     * @return
     */
    public int KeHu_setSuperior(int userId, List<Reporter> list, Handler handler) {
        JSONObject temp = new JSONObject();
        HashMap<String, Object> map = new HashMap<String, Object>();

        try {
            temp.put("operation", "add");
            temp.put("userId", userId);
            JSONArray ja = new JSONArray();
            for (Reporter reporter : list)
                ja.put((int) reporter.user_id);
            temp.put("superiors", ja);
        } catch (Exception e) {
        }

        map.put("json", temp.toString());
        String url = Common.Server_Interface_url + "cus/setSuperior.go";
        return getStringFromUrlInThread(handler, url, map);
    }

}
