/*
 * Server result listing server address sets, each holding api, cdn, pay and web strings, with
 * toString methods that print every field.
 */
package com.ixnetor.community.entity;

import com.ixnetor.community.base.BaseEntity.ServerResult;

import java.util.List;

public class AvailableServerBean extends ServerResult{

    public List<ServersEntity> servers;

    public static class ServersEntity {
        public String api;
        public String cdn;
        public String pay;
        public String web;

        /**
         * Stores the four values as given, without checking or defaulting any of them.
         */
        public ServersEntity(String api, String cdn, String pay, String web) {
            this.api = api;
            this.cdn = cdn;
            this.pay = pay;
            this.web = web;
        }

        @Override
        public String toString() {
            return "ServersEntity{" +
                    "api='" + api + '\'' +
                    ", cdn='" + cdn + '\'' +
                    ", pay='" + pay + '\'' +
                    ", web='" + web + '\'' +
                    '}';
        }
    }

    /**
     * Prints the list through List.toString, which calls each ServersEntity.toString, so the
     * output nests one level, as in servers=[ServersEntity{api='a', ...}].
     */
    @Override
    public String toString() {
        return "AvailableServerBean{" +
                "servers=" + servers +
                '}';
    }
}
