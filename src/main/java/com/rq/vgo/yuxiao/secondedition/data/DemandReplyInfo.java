/*
 * Data holder for one reply to a demand, covering the replying user, company, content, head image
 * and reply time.
 */
package com.rq.vgo.yuxiao.secondedition.data;

import com.rich.vgo.parent.ParentData;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;

import java.util.HashMap;

public class DemandReplyInfo extends ParentData {
    public double id;
    public double demandId;//需求ID
    public double replyComId;//回复的企业ID
    public double replyUserId;//回复的用户ID
    public double replyLoginId;// 回复登陆企业ID
    public String replyContent;//回复内容
    public double replyTime;//回复时间
    public String replyUserName;//回复人
    public String replyComName;//回复的公司
    public String replyUserHead;//头像

    /**
     * Passes the reply's result map to Common.initFieldByHashMap to set this object's fields; the
     * parent implementation is not called.
     */
    @Override
    public void initWithJsonResult(JsonResult jsonResult) {
        HashMap<String,Object> hashMap= jsonResult.getResult();
        Common.initFieldByHashMap(this,hashMap);
    }
}
