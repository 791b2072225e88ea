/*
 * Plain data holder for one superior contact: a numeric user_id and four public string fields,
 * with no behavior.
 */
package com.rich.vgo.yuxiao.kehu.fragment;

import com.rich.vgo.parent.ParentData;

/**
 *  上级名录实体
 */
public class Reporter extends ParentData {
      public double user_id;
    //分院名称
      public String depart_name;
    //经理名字
       public String real_name;
    //经理昵称
      public String nickname;
    //经理电话
      public String cellphone;

}
