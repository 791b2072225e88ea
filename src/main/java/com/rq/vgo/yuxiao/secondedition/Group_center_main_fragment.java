package com.rq.vgo.yuxiao.secondedition;

/**
 * 专委会主页: 专委会的分享(资讯), 与企业主页资讯列表相同, 按 "specialId" 查询
 */
public class Group_center_main_fragment extends Qiye_center_news_fragment {
}
