/*
 * Holds one company's profile. initWithJsonResult first runs the parent's handling, then copies
 * the result map into this object's fields through Common.initFieldByHashMap. Getters expose those
 * fields: doubles are converted where an int is returned, and the logo goes through
 * Common.displayPicUrl.
 */
package com.rich.vgo.Data;

import com.rich.vgo.parent.ParentData;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.JsonResult;

import java.text.DecimalFormat;
import java.util.HashMap;

public class CompanyInfo extends ParentData
{
    public String comName;
    /**
     * comId, createTime and attestStatus are doubles while createUser and superAdmin are ints, so
     * the accessors below convert where their types differ.
     */
    double comId;
    String email;
    String phone;
    double createTime;
    int createUser;
    String createUserName;
    int superAdmin;
    String superAdminName;
    String lv1;
    String logo;
    String linkWay;
    String postCode;
    String address;
    String fax;
    String industry;
    double attestStatus;

    @Override
    public void initWithJsonResult(JsonResult jsonResult)
    {
        // The parent's handling runs before this object's own fields are filled from the result
        // map.
        super.initWithJsonResult(jsonResult);
        HashMap<String, Object> hashMap = jsonResult.getResult();
        Common.initFieldByHashMap(this, hashMap);
    }
    /**
     * Truncates toward zero, unlike getComId, which rounds; e.g. 2.9 gives 2 here.
     */
    public int getAttestStatus()
    {
        return (int)attestStatus;
    }

    public void setAttestStatus(double attestStatus)
    {
        this.attestStatus = attestStatus;
    }

    public String getEmail()
    {
        return email;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }

    /**
     * Rounds half-even via DecimalFormat("0"), e.g. 15.0 gives 15. A value beyond int range makes
     * parseInt throw.
     */
    public int getComId()
    {
        return Integer.parseInt(new DecimalFormat("0").format(comId));
    }

    /**
     * Widens the int argument into the double field.
     */
    public void setComId(int comId)
    {
        this.comId = comId;
    }

    public String getPhone()
    {
        return phone;
    }

    public void setPhone(String phone)
    {
        this.phone = phone;
    }

    /**
     * Returns the raw double; no conversion is applied.
     */
    public double getCreatetime()
    {
        return createTime;
    }

    public void setCreatetime(double createTime)
    {
        this.createTime = createTime;
    }

    public int getCreateUser()
    {
        return createUser;
    }

    public void setCreateUser(int createUser)
    {
        this.createUser = createUser;
    }

    public String getCreateUserName()
    {
        return createUserName;
    }

    public void setCreateUserName(String createUserName)
    {
        this.createUserName = createUserName;
    }

    public int getSuperAdmin()
    {
        return superAdmin;
    }

    public void setSuperAdmin(int superAdmin)
    {
        this.superAdmin = superAdmin;
    }

    public String getSuperAdminName()
    {
        return superAdminName;
    }

    public void setSuperAdminName(String superAdminName)
    {
        this.superAdminName = superAdminName;
    }

    public String getLv1()
    {
        return lv1;
    }

    public void setLv1(String lv1)
    {
        this.lv1 = lv1;
    }

    /**
     * A non-null logo is converted by Common.displayPicUrl with Type.touxiang_da; a null logo is
     * returned as null.
     */
    public String getLogo()
    {
        return logo!=null?Common.displayPicUrl(logo,Type.touxiang_da):logo;
    }

    public void setLogo(String logo)
    {
        this.logo = logo;
    }

    public String getComName()
    {
        return comName;
    }

    public void setComName(String comName)
    {
        this.comName = comName;
    }

    public String getLinkWay()
    {
        return linkWay;
    }

    public void setLinkWay(String linkWay)
    {
        this.linkWay = linkWay;
    }

    public String getPostCode()
    {
        return postCode;
    }

    public void setPostCode(String postCode)
    {
        this.postCode = postCode;
    }

    public String getAddress()
    {
        return address;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    public String getFax()
    {
        return fax;
    }

    public void setFax(String fax)
    {
        this.fax = fax;
    }

    public String getIndustry()
    {
        return industry;
    }
    public int getIndustryCode(){
        return 1;
    }

    public void setIndustry(String industry)
    {
        this.industry = industry;
    }
}
