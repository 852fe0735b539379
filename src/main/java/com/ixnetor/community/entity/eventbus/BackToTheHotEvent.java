/*
 * Event object that carries one of the integer type codes declared here. The receiver reads it
 * through getEventType and branches on the code.
 */
package com.ixnetor.community.entity.eventbus;

public class BackToTheHotEvent {

    public static final int HOME_PAGE_HOUSE_MAIN_FRAGMENT_SHOW_LIVE_FRAGMENT = 10002;
    public static final int MAIN_FRAGMENT_SHOW_HOME_PAGE_HOUSE = 10001;
    public static final int HOME_PAGE_LIVE_FRAGMENT_SHOW_HOT_HOUSE = 10003;

    private int eventType = 0;

    public BackToTheHotEvent(int type) {
        this.eventType = type;
    }

    public int getEventType() {
        return eventType;
    }
}
