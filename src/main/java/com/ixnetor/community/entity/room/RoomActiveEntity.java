package com.ixnetor.community.entity.room;

import com.ixnetor.community.base.BaseEntity.ServerResult;

public class RoomActiveEntity extends ServerResult {
    /**      * act  返回集合中可能只有一项所以暂时用对象 */
    public Act act;
    /**      * icon  最外层图标链接 */
    public String icon;
    /*
     * 0=无事发生
     * 1=倒计时开始
     * 2=投票开始，入口出现
     * 3=直播时长开始，入口出现
     * 4=提示领奖，入口出现
     * */
    public int processcode;
    /** 页面链接 */
    public String url;
    public int aid;
    /**       * 倒计时，单位秒 */
    public int countdown;
    /** 0=不可用1=可用 */
    public int enable;


    /**
     * One activity task. Progress is complete out of total; for example, complete 30 of total 100
     * is 30%.
     */
    public static class Act {
        /** 任务图标 */
        public String icon;
        public String title;
        /** 达成人气 */
        public int complete;
        /** 总人气 */
        public int total;
        /** 当前送任务人数 */
        public int num;
    }
}
