package com.rq.vgo.yuxiao.secondedition.data;

import com.rich.vgo.parent.ParentData;
import com.rich.vgo.tool.Common;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Horde detail. initWithJsonResult turns the raw maps in hordeCompany and in each memberList into
 * typed lists.
 */
public class HordeDetailInfo extends ParentData {
    public double id;
    public double createUserId;//创建人企业ID
    public String createUserName;//创建人姓名
    public double createLoginId;//创建人登录企业ID
    public double circleId;//会员圈ID
    public String hordeRemark;//阀门描述
    public String hordeImageLogo;//阀门logo
    public String hordeImageBack;//阀门顶部图片
    public String hordeName;//阀门名称
    public double createTime;//创建时间
    public double statisticsUser;//用户人数
    public double statisticsMember;//用户成员数量
    public double statisticsDiscuss;//阀门讨论数量

    /**
     * Raw company maps that companies is built from.
     */
    ArrayList<HashMap<String, Object>> hordeCompany = new ArrayList<>();
    public ArrayList<HordeCompanyInfo> companies = new ArrayList<>();

    /**
     * The order matters. Plain fields, including hordeCompany, are filled first, then turned into
     * companies, and then each company converts its own memberList.
     */
    public void initWithJsonResult(HashMap<String, Object> maps) {
        Common.initFieldByHashMap(this,maps);
        Common.initFieldByHashMaps(companies, HordeCompanyInfo.class, hordeCompany);
        for (HordeCompanyInfo company : companies) {
            company.initMembers();
        }
    }
    public static class HordeCompanyInfo extends ParentData
    {
        /*hordeCompany	阀门下公司信息	[…]0
        indexId	id	double
        attestId	认证id	int
        comId	公司id	int
        comName	公司名称	string
        comLogo	公司图像	string
        memberList	成员list	[…]0
        id	id	double
        memberComId	成员公司id	int
        comName	公司名称	string
        comLogo	公司图像

        createUserId	创建人企业ID	int
        createLoginId	登录企业ID	int
        memberGroupId	阀门下认证用户组
        memberUserId	成员用户ID	int
        memberLoginId	成员登录id
        memberUserName	成员名称	string
        memberUserHead	成员头像	string
        createTime*/
        public double attestId;
        public double comId;
        public String comName;
        public String comLogo;
        ArrayList<HashMap<String, Object>> memberList = new ArrayList<>();
        public ArrayList<HordeMember> members = new ArrayList<>();
        public double isCreate;
        /**
         * Call this only after memberList has been filled.
         */
        public void initMembers()
        {
            Common.initFieldByHashMaps(members,HordeMember.class,memberList);
        }
    }
    public static class HordeMember extends ParentData
    {
        public double id;
        public double comId;
        public String comName;
        public String comLogo;
        public double createUserId;
        public String createUserName;
        public double createLoginId;
        public double memberComId;
        public double memberLoginId;
        public double memberUserId;
        public String memberUserName;
        public String memberUserHead;
        public double createTime;

    }
    /*阀门详情
    "companies	阀门下公司信息	":[],
    "hordeCompany	null":[],
    "circleId	打开来源为0表示是没会员，为1表示有会员圈	int":1,
    "createLoginId	创建人所属企业的ID	int":21,
    "createTime	创建时间	string":"2017-01-19",
    "createUserId	创建人ID	int":21,
    "createUserName	创建用户名	string":"测试人",
    "hordeImageBack	阀门背景图	string":"http://www.baidu.com",
    "hordeImageLogo	阀门Logo	string":"http://www.baidu.com",
    "hordeName	阀门名子	string":"百度",
    "hordeRemark	描述	string":"111",
    "id	id	double":70,
    "statisticsDiscuss	阀门讨论数量	int":0,
    "statisticsMember	成员数量	int":41,
    "statisticsUser	用户数量	int":20*/

}
