/*
 * Hot-data bean with an md5 string and a list of DataEntity items, which declare no fields.
 */
package com.ixnetor.community.entity;

import com.ixnetor.community.base.BaseEntity.BaseHotDataBean;

import java.util.List;

public class LaunchAdHotData extends BaseHotDataBean {

    public String md5;
    public List<DataEntity> data;

    public static class DataEntity {

    }
}
