/*
 * Holds one delivery address: receiver, mobile, tag, default flag, province, city, zone and street
 * detail. Two getters build display text from the region parts and skip the city when it equals
 * the province.
 */
package com.torvara.yjm.model.my;

import java.io.Serializable;

public class AddressModel implements Serializable{
    private Long addressID;
    private String addressInfo; // 具体地址',
    private String tags; // 标签
    private Integer defaultFlag; // 是否默认地址 0否，1是',
    private String mobile; //手机号码',
    private String receiver; // 联系人',
    private String zone; // 区',
    private String city; // 市',
    private String province; // 省',


    /**
     * Joins the region with spaces, dropping the city when it equals a non-null province: province
     * "Beijing", city "Beijing", zone "Haidian" gives "Beijing Haidian", while "Zhejiang",
     * "Hangzhou", "Xihu" gives all three. A null province takes the else branch, and string
     * concatenation prints any null part as the text null.
     */
    public String getAddrProCityZone(){
        if(province != null && province.equals(city)){
            return province+" "+zone ;
        }else {
            return province+" "+city+" "+zone ;
        }
    }

    public Long getAddressID() {
        return addressID;
    }

    public String getAddressInfo() {
        return addressInfo;
    }

    public String getCity() {
        return city;
    }

    public Integer getDefaultFlag() {
        return defaultFlag;
    }


    /**
     * Same city rule as getAddrProCityZone, but the parts and the street detail are joined with no
     * separator, and null parts likewise appear as the text null.
     */
    public String getFullAddrDetail(){
        if(province != null && province.equals(city)){
            return province+zone+addressInfo ;
        }else {
            return province+city+zone+addressInfo ;
        }
    }

    public String getMobile() {
        return mobile;
    }

    public String getProvince() {
        return province;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getTags() {
        return tags;
    }

    public String getZone() {
        return zone;
    }

    public void setAddressID(Long addressID) {
        this.addressID = addressID;
    }

    public void setAddressInfo(String addressInfo) {
        this.addressInfo = addressInfo;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDefaultFlag(Integer defaultFlag) {
        this.defaultFlag = defaultFlag;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }
}
