/*
 * Carries a single cell phone string for a contact-info result, with a plain getter and setter.
 */
package com.rich.vgo.Data;

import com.rich.vgo.parent.ParentData;

/**
 * 联系方式（user/getContactInfo.go）
 */
public class ConcatInfo extends ParentData
{
    String cellPhone;

    public String getCellPhone()
    {
        return cellPhone;
    }

    public void setCellPhone(String cellPhone)
    {
        this.cellPhone = cellPhone;
    }
}
