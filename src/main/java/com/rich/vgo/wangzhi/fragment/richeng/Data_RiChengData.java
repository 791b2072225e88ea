package com.rich.vgo.wangzhi.fragment.richeng;

import com.rich.vgo.Data.renwu.Data_RenWu_list_Info;

/**
 * 日程表数据（task/queryTaskSchedule.go），与任务列表同一结构：innerDatas 为 Data_RenWu_list_Info.InnerData
 */
class Data_RiChengData extends Data_RenWu_list_Info {
}
