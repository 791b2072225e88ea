package com.rich.vgo.tool;
import android.os.Handler;
import com.rich.vgo.yuxiao.kehu.fragment.KeHuTag;
import com.rich.vgo.yuxiao.kehu.fragment.SalerTeam;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * Request builders for customer (KeHu) endpoints. Each method packs its arguments into JSON or a
 * parameter map and sends it through getStringFromUrlInThread or getStringFromUrlInThreadStr.
 */
public class WebTool {
    public int KeHu_delSuperior(int userId, int superId, Handler handler) {
        JSONObject temp = new JSONObject();
        HashMap<String, Object> map = new HashMap();
        try {
            temp.put("operation", "del");
            temp.put("userId", userId);
            temp.put("superior", superId);
        } catch (Exception e) {
        }
        map.put("json", temp.toString());
        return getStringFromUrlInThread(handler, Common.Server_Interface_url+"cus/setSuperior.go", map);
    }

    public int KeHu_getSuperiors(int userId, boolean recursive, Handler handler) {
        JSONObject temp = new JSONObject();
        HashMap<String, Object> map = new HashMap();
        try {
            temp.put("userId", userId);
            temp.put("recursive", recursive);
        } catch (Exception e) {
        }
        map.put("json", temp.toString());
        return getStringFromUrlInThread(handler, Common.Server_Interface_url+"cus/getSuperiors.go", map);
    }

    public int KeHu_getSubordinates(int userId, boolean recursive, Handler handler) {
        JSONObject temp = new JSONObject();
        HashMap<String, Object> map = new HashMap();
        try {
            temp.put("userId", userId);
            temp.put("recursive", recursive);
        } catch (Exception e) {
        }
        map.put("json", temp.toString());
        return getStringFromUrlInThread(handler, Common.Server_Interface_url+"cus/getSubordinates.go", map);
    }

    public int KeHu_isInTeam(Handler handler) {
        HashMap<String, Object> map = new HashMap();
        return getStringFromUrlInThread(handler, Common.Server_Interface_url+"cus/isInTeam.go", map);
    }

    public int KeHu_getSalingTeam(Handler handler) {
        JSONObject temp = new JSONObject();
        HashMap<String, Object> map = new HashMap();
        try {
            temp.put("operation", "query");
        } catch (Exception e) {
        }
        map.put("json", temp.toString());
        return getStringFromUrlInThread(handler, Common.Server_Interface_url+"cus/salingTeam.go", map);
    }

    public int KeHu_queryKehuTag(Handler handler) {
        JSONObject temp = new JSONObject();
        HashMap<String, Object> map = new HashMap();
        try {
            temp.put("operation", "query");
            temp.put("all", "yes");
        } catch (Exception e) {
        }
        map.put("json", temp.toString());
        return getStringFromUrlInThread(handler, Common.Server_Interface_url+"cus/tags.go", map);
    }

    public int KeHu_bindSingleKehuTag(int tagId, int kidId, int targetId, String type, Handler handler) {
        JSONObject temp = new JSONObject();
        HashMap<String, Object> map = new HashMap();
        try {
            temp.put("targetId", targetId);
            temp.put("targetType", type);
            JSONArray ja = new JSONArray();
            JSONObject o = new JSONObject();
            o.put("tagId", tagId);
            o.put("tagValue", kidId);
            ja.put(o);
            temp.put("tags", ja);
        } catch (Exception e) {
        }
        map.put("json", temp.toString());
        return getStringFromUrlInThread(handler, Common.Server_Interface_url+"cus/bindTag.go", map);
    }

    public int KeHu_unbindSingleKehuTag(int tagId, int targetId, String type, Handler handler) {
        JSONObject temp = new JSONObject();
        HashMap<String, Object> map = new HashMap();
        try {
            temp.put("tagId", tagId);
            temp.put("targetId", targetId);
            temp.put("targetType", type);
        } catch (Exception e) {
        }
        map.put("json", temp.toString());
        return getStringFromUrlInThread(handler, Common.Server_Interface_url+"cus/unbindTag.go", map);
    }

    public int KeHu_querySingleKehuTag(int id, String type, Handler handler) {
        JSONObject temp = new JSONObject();
        HashMap<String, Object> map = new HashMap();
        try {
            temp.put("targetId", id);
            temp.put("targetType", type);
        } catch (Exception e) {
        }
        map.put("json", temp.toString());
        return getStringFromUrlInThread(handler, Common.Server_Interface_url+"cus/getBoundTags.go", map);
    }

    public int KeHu_bindKehuTag(int clientId, String type, List<KeHuTag> tags, Handler handler) {
        JSONObject temp = new JSONObject();
        HashMap<String, Object> map = new HashMap();
        try {
            temp.put("targetId", new DecimalFormat("0").format(clientId));
            temp.put("targetType", type);
            JSONArray ja = new JSONArray();
            for (KeHuTag tag : tags) {
                JSONObject o = new JSONObject();
                o.put("tagId", Integer.parseInt(new DecimalFormat("0").format(tag.parentId)));
                o.put("tagValue", Integer.parseInt(new DecimalFormat("0").format(tag.id)));
                ja.put(o);
            }
            temp.put("tags", ja);
        } catch (Exception e) {
        }
        map.put("json", temp.toString());
        return getStringFromUrlInThread(handler, Common.Server_Interface_url+"cus/bindTag.go", map);
    }

    public int getSubordinatesClients(int pageNumber, int pageSize, boolean isSelfOnly, String targetType, Handler handler) {
        JSONObject temp = new JSONObject();
        HashMap<String, Object> map = new HashMap();
        try {
            temp.put("allClients", false);
            temp.put("targetType", targetType);
            temp.put("selfOnly", isSelfOnly);
            temp.put("pageNumber", pageNumber);
            temp.put("pageSize", pageSize);
        } catch (Exception e) {
        }
        map.put("json", temp.toString());
        return getStringFromUrlInThread(handler, Common.Server_Interface_url+"cus/getSubordinatesClients.go", map);
    }

    public int searchEnterpriseClients(int pageNumber, int pageSize, String clientName, String orderBy, String orderType, boolean isAll, boolean isSelfOnly, List<KeHuTag> tags, List<SalerTeam.Saler> salers, Handler handler) {
        JSONObject temp = new JSONObject();
        HashMap<String, Object> map = new HashMap();
        try {
            temp.put("clientName", clientName);
            temp.put("orderBy", orderBy);
            temp.put("orderType", orderType);
            temp.put("selfOnly", isSelfOnly);
            temp.put("pageNumber", pageNumber);
            temp.put("pageSize", pageSize);
            JSONArray ja = new JSONArray();
            if (tags != null) {
                for (KeHuTag tag : tags) {
                    JSONObject o = new JSONObject();
                    o.put("tagId", Integer.parseInt(new DecimalFormat("0").format(tag.parentId)));
                    o.put("tagValue", Integer.parseInt(new DecimalFormat("0").format(tag.id)));
                    ja.put(o);
                }
            }
            temp.put("tags", ja);
            JSONArray ja2 = new JSONArray();
            if (salers == null || salers.size() <= 0) {
                temp.put("allClients", isAll);
                temp.put("findAll", !isSelfOnly);
            } else {
                for (SalerTeam.Saler saler : salers) {
                    ja2.put((int) saler.memberId);
                }
                temp.put("allClients", false);
                temp.put("findAll", false);
            }
            temp.put("salers", ja2);
        } catch (Exception e) {
        }
        map.put("json", temp.toString());
        return getStringFromUrlInThread(handler, Common.Server_Interface_url+"cus/searchEnterpriseClients.go", map);
    }

    public int searchPersonClients(int pageNumber, int pageSize, String clientName, String orderBy, String orderType, boolean isAll, boolean isSelfOnly, List<KeHuTag> tags, List<SalerTeam.Saler> salers, Handler handler) {
        JSONObject temp = new JSONObject();
        HashMap<String, Object> map = new HashMap();
        try {
            temp.put("clientName", clientName);
            temp.put("orderBy", orderBy);
            temp.put("orderType", orderType);
            temp.put("selfOnly", isSelfOnly);
            temp.put("pageNumber", pageNumber);
            temp.put("pageSize", pageSize);
            JSONArray ja = new JSONArray();
            if (tags != null) {
                for (KeHuTag tag : tags) {
                    JSONObject o = new JSONObject();
                    o.put("tagId", Integer.parseInt(new DecimalFormat("0").format(tag.parentId)));
                    o.put("tagValue", Integer.parseInt(new DecimalFormat("0").format(tag.id)));
                    ja.put(o);
                }
            }
            temp.put("tags", ja);
            JSONArray ja2 = new JSONArray();
            if (salers == null || salers.size() <= 0) {
                temp.put("allClients", isAll);
                temp.put("findAll", !isSelfOnly);
            } else {
                for (SalerTeam.Saler saler : salers) {
                    ja2.put((int) saler.memberId);
                }
                temp.put("allClients", false);
                temp.put("findAll", false);
            }
            temp.put("salers", ja2);
        } catch (Exception e) {
        }
        map.put("json", temp.toString());
        return getStringFromUrlInThread(handler, Common.Server_Interface_url+"cus/searchPersonClients.go", map);
    }

    public int KeHu_queryCusPerson(int pageNum, int pageSize, Handler handler) {
        HashMap<String, Object> map = new HashMap();
        map.put("pageNum", Integer.valueOf(pageNum));
        map.put("pageSize", Integer.valueOf(pageSize));
        return getStringFromUrlInThread(handler, Common.Server_Interface_url+"cus/queryCusPerson.go", map);
    }

    public int KeHu_cusPersonDetail(int cid, Handler handler) {
        HashMap<String, Object> map = new HashMap();
        map.put("cid", Integer.valueOf(cid));
        return getStringFromUrlInThread(handler, Common.Server_Interface_url+"cus/cusPersonDetail.go", map);
    }

    public int KeHu_Cus_addCusService(String cusName, int cusLvl, String phone, String fax, String email, String site, String summary, String remark, String address, List<Integer> upholdUser, List<Integer> reportUser, Handler paramHandler) {
        HashMap<String, Object> map = new HashMap();
        map.put("cusName", cusName);
        map.put("cusLvl", Integer.valueOf(cusLvl));
        map.put("phone", phone);
        map.put("fax", fax);
        map.put("email", email);
        map.put("summary", summary);
        map.put("remark", remark);
        map.put("site", site);
        map.put("address", address);
        map.put("upholdUser", upholdUser);
        map.put("reportUser", reportUser);
        return getStringFromUrlInThread(paramHandler, Common.Server_Interface_url+"cus/addCusService.go", map);
    }

    public int KeHu_queryCusService(int pageNum, int pageSize, Handler handler) {
        HashMap<String, Object> map = new HashMap();
        map.put("pageNum", Integer.valueOf(pageNum));
        map.put("pageSize", Integer.valueOf(pageSize));
        return getStringFromUrlInThread(handler, Common.Server_Interface_url+"cus/queryCusService.go", map);
    }

    public int KeHu_cusServiceDetail(int cid, Handler handler) {
        HashMap<String, Object> map = new HashMap();
        map.put("cid", Integer.valueOf(cid));
        return getStringFromUrlInThreadStr(handler, Common.Server_Interface_url+"cus/cusServiceDetail.go", map);
    }

    public int KeHu_updateCusService(int cid, String cusName, int cusLvl, String phone, String fax, String email, String site, String summary, String remark, String address, ArrayList<Integer> upholdUser, ArrayList<Integer> reportUser, Handler handler) {
        TreeMap parmas = new TreeMap();
        parmas.put("cid", Integer.valueOf(cid));
        parmas.put("cusName", cusName);
        if (cusLvl > 0) {
            parmas.put("cusLvl", Integer.valueOf(cusLvl));
        }
        parmas.put("phone", phone);
        parmas.put("fax", fax);
        parmas.put("email", email);
        parmas.put("site", site);
        parmas.put("summary", summary);
        parmas.put("remark", remark);
        parmas.put("address", address);
        parmas.put("upholdUser", upholdUser);
        parmas.put("reportUser", reportUser);
        return getStringFromUrlInThreadStr(handler, Common.Server_Interface_url+"cus/updateCusService.go", parmas);
    }

    public int KeHu_addOrder(int cusId, int cusType, String orderName, int state, String pact, double payed, double amount, double debt, String remark, Handler handler) {
        HashMap<String, Object> map = new HashMap();
        map.put("cid", Integer.valueOf(cusId));
        map.put("cusType", Integer.valueOf(cusType));
        map.put("orderName", orderName);
        map.put("state", Integer.valueOf(state));
        map.put("pact", pact);
        map.put("payed", Double.valueOf(payed));
        map.put("amount", Double.valueOf(amount));
        map.put("notPay", Double.valueOf(debt));
        map.put("remark", remark);
        return getStringFromUrlInThread(handler, Common.Server_Interface_url+"cus/addOrder.go", map);
    }

    public int KeHu_queryOrder(int cusId, int cusType, int startTime, int endTime, int state, ArrayList<Integer> createUser, int pageNum, int pageSize, Handler handler) {
        HashMap<String, Object> map = new HashMap();
        if (cusId > 0) {
            map.put("cid", Integer.valueOf(cusId));
        }
        if (cusType > 0) {
            map.put("cusType", Integer.valueOf(cusType));
        }
        if (state > 0) {
            map.put("state", Integer.valueOf(state));
        }
        if (startTime > 0) {
            map.put("startTime", Integer.valueOf(startTime));
        }
        if (endTime > 0) {
            map.put("endTime", Integer.valueOf(endTime));
        }
        if (createUser.size() > 0) {
            map.put("createUser", createUser);
        }
        map.put("pageNum", Integer.valueOf(pageNum));
        map.put("pageSize", Integer.valueOf(pageSize));
        return getStringFromUrlInThreadStr(handler, Common.Server_Interface_url+"cus/queryOrder.go", map);
    }

    public int KeHu_Order_Detail(int oid, Handler handler) {
        HashMap<String, Object> map = new HashMap();
        map.put("oid", Integer.valueOf(oid));
        return getStringFromUrlInThreadStr(handler, Common.Server_Interface_url+"cus/orderDetail.go", map);
    }

    public int KeHu_updateOrder(int oid, int state, String pact, double amount, double payed, double notPay, String remark, Handler handler) {
        HashMap<String, Object> map = new HashMap();
        map.put("oid", Integer.valueOf(oid));
        map.put("state", Integer.valueOf(state));
        map.put("pact", pact);
        if (amount > 0.0) {
            map.put("amount", Double.valueOf(amount));
        }
        if (payed > 0.0) {
            map.put("payed", Double.valueOf(payed));
        }
        if (notPay > 0.0) {
            map.put("notPay", Double.valueOf(notPay));
        }
        if (remark != null) {
            map.put("remark", remark);
        }
        return getStringFromUrlInThread(handler, Common.Server_Interface_url+"cus/updateOrder.go", map);
    }

    public int KeHu_Order_queryOrderLog(int oid, Handler handler) {
        HashMap<String, Object> map = new HashMap();
        map.put("oid", Integer.valueOf(oid));
        return getStringFromUrlInThreadStr(handler, Common.Server_Interface_url+"cus/queryOrderLog.go", map);
    }

    public int KeHu_delUphold(int cid, int type, ArrayList<Integer> upholdUser, Handler handler) {
        TreeMap parmas = new TreeMap();
        parmas.put("cid", Integer.valueOf(cid));
        parmas.put("userId", upholdUser);
        parmas.put("type", Integer.valueOf(type));
        return getStringFromUrlInThreadStr(handler, Common.Server_Interface_url+"cus/delUphold.go", parmas);
    }

    public int KeHu_delReport(int cid, int type, ArrayList<Integer> reportUser, Handler handler) {
        TreeMap parmas = new TreeMap();
        parmas.put("cid", Integer.valueOf(cid));
        parmas.put("userId", reportUser);
        parmas.put("type", Integer.valueOf(type));
        return getStringFromUrlInThreadStr(handler, Common.Server_Interface_url+"cus/delReport.go", parmas);
    }

    public int KeHu_cus_addLinkman(String name, String depart, String title, String phone, String cellphone, String fax, String email, String birthday, String qq, String favorite, String remark, String speRemark, String address, boolean sex, int cid, Handler handler) {
        TreeMap parmas = new TreeMap();
        parmas.put("cid", Integer.valueOf(cid));
        parmas.put("name", name);
        parmas.put("depart", depart);
        parmas.put("title", title);
        parmas.put("phone", phone);
        parmas.put("fax", fax);
        parmas.put("email", email);
        parmas.put("birthday", birthday);
        parmas.put("sex", Boolean.valueOf(sex));
        parmas.put("qq", qq);
        parmas.put("favorite", favorite);
        parmas.put("remark", remark);
        parmas.put("speRemark", speRemark);
        parmas.put("address", address);
        parmas.put("cellphone", cellphone);
        return getStringFromUrlInThreadStr(handler, Common.Server_Interface_url+"cus/addLinkman.go", parmas);
    }

    public int KeHu_cus_queryLinkman(int cid, int pageNum, int pageSize, Handler handler) {
        TreeMap parmas = new TreeMap();
        parmas.put("cid", Integer.valueOf(cid));
        parmas.put("pageNum", Integer.valueOf(pageNum));
        parmas.put("pageSize", Integer.valueOf(pageSize));
        return getStringFromUrlInThreadStr(handler, Common.Server_Interface_url+"cus/queryLinkman.go", parmas);
    }

    public int KeHu_cus_linkmanDetail(int cid, Handler handler) {
        TreeMap parmas = new TreeMap();
        parmas.put("lid", Integer.valueOf(cid));
        return getStringFromUrlInThreadStr(handler, Common.Server_Interface_url+"cus/linkmanDetail.go", parmas);
    }

    public int KeHu_cus_updateLinkman(int id, String name, String depart, String job, String tel, String fax, String mail, String birth, Boolean sex, String qq, String favorite, String remak, String speRemark, String address, String mobile, Handler handler) {
        TreeMap parmas = new TreeMap();
        parmas.put("lid", Integer.valueOf(id));
        parmas.put("name", name);
        parmas.put("depart", depart);
        parmas.put("title", job);
        parmas.put("phone", tel);
        parmas.put("fax", fax);
        parmas.put("email", mail);
        parmas.put("birthday", birth);
        parmas.put("sex", sex);
        parmas.put("qq", qq);
        parmas.put("favorite", favorite);
        parmas.put("remark", remak);
        parmas.put("speRemark", speRemark);
        parmas.put("address", address);
        parmas.put("cellphone", mobile);
        return getStringFromUrlInThreadStr(handler, Common.Server_Interface_url+"cus/updateLinkman.go", parmas);
    }

    public int KeHu_cus_updateCusPerson(int cid, String cusName, int cusLvl, String phone, String cellPhone, String fax, String email, String birthday, int sex, String qq, String favorite, String summary, String remark, String speRemark, String address, ArrayList<Integer> upholdUser, ArrayList<Integer> reportUser, Handler handler) {
        TreeMap map = new TreeMap();
        map.put("cid", Integer.valueOf(cid));
        map.put("cusName", cusName);
        if (cusLvl > 0) {
            map.put("cusLvl", Integer.valueOf(cusLvl));
        }
        map.put("cellphone", cellPhone);
        map.put("phone", phone);
        map.put("fax", fax);
        map.put("email", email);
        map.put("birthday", birthday);
        if (sex == 1) {
            map.put("sex", Boolean.valueOf(true));
        } else if (sex == 0) {
            map.put("sex", Boolean.valueOf(false));
        }
        map.put("qq", qq);
        map.put("favorite", favorite);
        map.put("summary", summary);
        map.put("remark", remark);
        map.put("speRemark", speRemark);
        map.put("address", address);
        map.put("upholdUser", upholdUser);
        map.put("reportUser", reportUser);
        return getStringFromUrlInThreadStr(handler, Common.Server_Interface_url+"cus/updateCusPerson.go", map);
    }

    public int KeHu_updateCusCom(int cid, String cusName, int cusLvl, String phone, String fax, String email, String site, String summary, String remark, String address, ArrayList<Integer> upholdUser, ArrayList<Integer> reportUser, Handler handler) {
        TreeMap parmas = new TreeMap();
        parmas.put("cid", Integer.valueOf(cid));
        parmas.put("cusName", cusName);
        if (cusLvl > 0) {
            parmas.put("cusLvl", Integer.valueOf(cusLvl));
        }
        parmas.put("phone", phone);
        parmas.put("fax", fax);
        parmas.put("email", email);
        parmas.put("site", site);
        parmas.put("summary", summary);
        parmas.put("remark", remark);
        parmas.put("address", address);
        parmas.put("upholdUser", upholdUser);
        parmas.put("reportUser", reportUser);
        return getStringFromUrlInThreadStr(handler, Common.Server_Interface_url+"cus/updateCusCom.go", parmas);
    }

    public int KeHu_addFamily(int pid, String name, String relation, String birthday, String favorite, String phone, int cusType, Handler handler) {
        TreeMap map = new TreeMap();
        map.put("pid", Integer.valueOf(pid));
        map.put("name", name);
        map.put("relation", relation);
        map.put("birthday", birthday);
        map.put("favorite", favorite);
        map.put("phone", phone);
        map.put("type", Integer.valueOf(cusType));
        return getStringFromUrlInThreadStr(handler, Common.Server_Interface_url+"cus/addFamily.go", map);
    }
}
