/*
 * Holds an address record: id, an address string, an int area, three district strings, name and
 * phone. Every field except id has a setter, so the record can be edited in place.
 */
package com.caldario.xixinbase.modules.studymate.bean;

import com.caldario.xixinbase.bean.BaseBean;

public class CommodityAddress extends BaseBean {

    /**
     * No setter, so id can't be changed through this class once the object is filled.
     */
    private int id;
    private String address;
    private int area;
    /**
     * district1 to district3 are separate strings; nothing here joins them with address.
     */
    private String district1;
    private String district2;
    private String district3;
    private String name;
    private String phone;

    public int getId() {
        return id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public String getDistrict1() {
        return district1;
    }

    public void setDistrict1(String district1) {
        this.district1 = district1;
    }

    public String getDistrict2() {
        return district2;
    }

    public void setDistrict2(String district2) {
        this.district2 = district2;
    }

    public String getDistrict3() {
        return district3;
    }

    public void setDistrict3(String district3) {
        this.district3 = district3;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
