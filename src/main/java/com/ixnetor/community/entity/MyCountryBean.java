/*
 * Server result wrapping one CountryBean. That bean holds a country's code string, cid, English
 * name, numeric id and the jtcname, locname and zhcname strings, all read and written only through
 * getters and setters.
 */
package com.ixnetor.community.entity;

import com.ixnetor.community.base.BaseEntity.ServerResult;

public class MyCountryBean extends ServerResult{


    /**
     * Private, with a getter and setter, unlike most beans here, which expose public fields; it
     * stays null unless it is set or filled in.
     */
    private CountryBean country;

    public CountryBean getCountry() {
        return country;
    }

    public void setCountry(CountryBean country) {
        this.country = country;
    }

    public static class CountryBean {
        /**
         * ccode : zh-cn
         * cid : 2
         * encname : China
         * id : 240952
         * jtcname : 中国
         * locname : 中国
         * zhcname : 中国
         */


        private String ccode;
        private int cid;
        private String encname;
        private int id;
        private String jtcname;
        private String locname;
        private String zhcname;

        public String getCcode() {
            return ccode;
        }

        public void setCcode(String ccode) {
            this.ccode = ccode;
        }

        public int getCid() {
            return cid;
        }

        public void setCid(int cid) {
            this.cid = cid;
        }

        public String getEncname() {
            return encname;
        }

        public void setEncname(String encname) {
            this.encname = encname;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getJtcname() {
            return jtcname;
        }

        public void setJtcname(String jtcname) {
            this.jtcname = jtcname;
        }

        public String getLocname() {
            return locname;
        }

        public void setLocname(String locname) {
            this.locname = locname;
        }

        public String getZhcname() {
            return zhcname;
        }

        public void setZhcname(String zhcname) {
            this.zhcname = zhcname;
        }
    }
}
