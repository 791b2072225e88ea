/*
 * Holds a company's id, name and logo and can join them into one delimited string.
 */
package com.rq.vgo.yuxiao.secondedition.data;

import android.text.TextUtils;

import com.rich.vgo.parent.ParentData;

public class HordeCompany extends ParentData {
    public int comId;
    public String comName;
    public String comLogo;

    public HordeCompany(){}
    public HordeCompany(int comId,String comName,String comLogo){
        this.comId=comId;
        this.comName=comName;
        this.comLogo=comLogo;
    }
    /**
     * Joins the fields with "|", and a null or empty name or logo becomes empty. For example (5,
     * null, "x.png") gives "5||x.png".
     */
    public String getString(){
        return String.valueOf(comId)+"|"+(TextUtils.isEmpty(comName)?"":comName)+"|"+(TextUtils.isEmpty(comLogo)?"":comLogo);
    }
}
