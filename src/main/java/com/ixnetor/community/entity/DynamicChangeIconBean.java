/*
 * Server result with an md5 string, a state number and a list of entries, each holding a button
 * type and id, tips text, start and end times, resource strings, bubble strings and a tab bar
 * color.
 */
package com.ixnetor.community.entity;

import com.ixnetor.community.base.BaseEntity.ServerResult;

import java.util.List;

public class DynamicChangeIconBean extends ServerResult {
    public String md5;
    public int state;
    public List<ListEntity> info;

    public static class ListEntity {
        public int btntype;
        public int btnid;
        public String btntips;
        public long stime;
        public long etime;
        public String defaultres;
        public String selres;
        public List<String> bubble;
        public String tabbarcolor;

        public ListEntity() {
        }
    }
}
