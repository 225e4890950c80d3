/*
 * Serializable record of an area: its name, numeric id and telephone code, each field marked with
 * a ReportKey of its own name. The accessors only read and write the fields.
 */
package com.videogo.restful.bean.resp;

import unnamed.ReportKey;

public class AreaItem implements java.io.Serializable {

    @ReportKey(value = "name")
    private String name;
    @ReportKey(value = "id")
    private int id;
    @ReportKey(value = "telephoneCode")
    private String telephoneCode;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTelephoneCode() {
        return telephoneCode;
    }

    public void setTelephoneCode(String telephoneCode) {
        this.telephoneCode = telephoneCode;
    }
}
