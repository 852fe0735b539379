package com.ixnetor.community.entity.eventbus;

/**
 * Posted when the user follows (true) or unfollows (false) the anchor of the room on screen.
 */
public class CareRoomEvent {
    public boolean careFlag;

    public CareRoomEvent(boolean careFlag) {
        this.careFlag = careFlag;
    }
}
