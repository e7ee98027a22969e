/*
 * Holds the fields of one UTI PAN request and has only setters, no getters, so the values leave
 * only through reflection-based serialization. Each field name becomes a JSON key. Gson leaves
 * null fields out by default, so any field not set is absent from the JSON.
 */
package com.CyroDor.UTIPAN;

/** The UTI PAN request: Gson writes these fields as the JSON the UTI endpoint reads. */
public class UTIPANModel {
    /**
     * Renaming a field changes its JSON key, because the key is the field name, not the setter
     * name.
     */
    private String action, step, mcode, deviceid, loginip, couponcount, coupontype, psaid, fullname, shopname, address, mobile, email, town, state, district, zipcode, pannumber, refidno, datefrom, dateto, status;

    public void setAction(String action) {
        this.action = action;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public void setMcode(String mcode) {
        this.mcode = mcode;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setLoginip(String loginip) {
        this.loginip = loginip;
    }

    /**
     * The key written is "couponcount", in lower case, whatever the setter's casing; setCouponType
     * likewise writes "coupontype".
     */
    public void setCouponCount(String couponcount) {
        this.couponcount = couponcount;
    }

    public void setCouponType(String coupontype) {
        this.coupontype = coupontype;
    }

    public void setPsaid(String psaid) {
        this.psaid = psaid;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public void setPannumber(String pannumber) {
        this.pannumber = pannumber;
    }

    public void setRefidno(String refidno) {
        this.refidno = refidno;
    }

    public void setDatefrom(String datefrom) {
        this.datefrom = datefrom;
    }

    public void setDateto(String dateto) {
        this.dateto = dateto;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
