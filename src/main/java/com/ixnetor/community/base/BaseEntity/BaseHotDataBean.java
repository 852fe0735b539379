package com.ixnetor.community.base.BaseEntity;

/**
 * Hot data reply; hotDataVersion is the app version code the data was saved under.
 */
public class BaseHotDataBean extends ServerResult {
    public int hotDataVersion;
}
