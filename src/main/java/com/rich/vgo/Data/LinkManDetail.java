/*
 * Holds one customer contact's details: name, job title, sex code, landline, mobile, address,
 * company name and an Uphold for the maintainers. Most fields are read-only here; only comName and
 * uphold have setters.
 */
package com.rich.vgo.Data;

import com.rich.vgo.parent.ParentData;

/**
 * 联系人详情 cus/viewLinkman.go
 */
public class LinkManDetail extends ParentData {
    String name;
    /** 职位 **/
    String title;
    /** 1男 2女 **/
    int sex;
    /** 座机 **/
    String phone;
    /** 手机 **/
    String cellphone;
    String address;
    /** 所属公司 **/
    String comName;
    /** 维护人员 **/
    Uphold uphold;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public int getSex() {
        return sex;
    }

    public String getPhone() {
        return phone;
    }

    public String getCellphone() {
        return cellphone;
    }

    public String getAddress() {
        return address;
    }

    public String getComName() {
        return comName;
    }

    public void setComName(String comName) {
        this.comName = comName;
    }

    public Uphold getUphold() {
        return uphold;
    }

    /**
     * Replaces the whole Uphold reference; the object passed in is stored as is, not copied.
     */
    public void setUphold(Uphold uphold) {
        this.uphold = uphold;
    }
}
