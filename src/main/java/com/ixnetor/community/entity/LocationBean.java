package com.ixnetor.community.entity;

/**
 * Where the user is: the country found for the last location fix (id, code, Chinese and English
 * names) and the fix itself.
 */
public class LocationBean {

    public int cid;
    public String ccode;
    public String zhcname;
    public String encname;
    public double latitude;
    public double longitude;

    public LocationBean() {
    }

    public LocationBean(int cid, String ccode, String zhcname, String encname, double latitude, double longitude) {
        this.cid = cid;
        this.ccode = ccode;
        this.zhcname = zhcname;
        this.encname = encname;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getCid() {
        return cid;
    }

    public String getCcode() {
        return ccode;
    }

    public void setCcode(String ccode) {
        this.ccode = ccode;
    }
}
