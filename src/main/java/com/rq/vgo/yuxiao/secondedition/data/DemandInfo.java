package com.rq.vgo.yuxiao.secondedition.data;

import com.rich.vgo.parent.ParentData;

/*      "demandContent": "你好",
        "demandEnd": 1453958520000,
        "demandStart": 1453958520000,
        "demandStatus": 1,
        "demandSummary": "你好吗",
        "demandTitle": "你好吗",
        "comId": 142,
        "isReply"   :需求是否有回复，0没有，1有
*/
public class DemandInfo extends ParentData {
    /**
     * demandStart and demandEnd arrive as millisecond numbers, as in the sample above, and are
     * stored as double.
     */
    public double id;
    public String demandTitle;//需求标题
    public String demandContent;
    public String demandSummary;
    public double demandStart;
    public double demandEnd;
    public double demandStatus;
    public double comId;
    public double isReply;
}
