/*
 * Plain data holder for one shipping address with no logic of its own. Each field is set and read
 * only through its own getter and setter, and unset fields stay null, 0 or false. Being
 * Serializable, a whole address can be put into an Intent extra or a Bundle.
 */
package com.ralsatix.jiuyuan.model;

import java.io.Serializable;

/**
 * One shipping address of the user. The whole address reads province + city + district +
 * addrDetail. The JSON key of the default flag is "default".
 */
public class Address implements Serializable {

    /**
     * Fixed, so an address serialized by another build still reads back; changing it makes such
     * data fail with InvalidClassException.
     */
    private static final long serialVersionUID = -6230913873531722650L;

    /**
     * long rather than int, so ids above 2147483647 still fit.
     */
    private long addrId;
    // 收货人
    private String receiverName;
    private String telephone;
    private String provinceName;
    private String cityName;
    private String districtName;
    // 详细地址
    private String addrDetail;
    // 默认地址
    private boolean isDefault;

    public long getAddrId() {
        return addrId;
    }

    public void setAddrId(long addrId) {
        this.addrId = addrId;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getAddrDetail() {
        return addrDetail;
    }

    public void setAddrDetail(String addrDetail) {
        this.addrDetail = addrDetail;
    }

    /**
     * The pair isDefault/setDefault makes bean tools see the property as "default", not
     * "isDefault".
     */
    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
