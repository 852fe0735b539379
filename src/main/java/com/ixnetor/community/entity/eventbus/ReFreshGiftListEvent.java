package com.ixnetor.community.entity.eventbus;

/**
 * Posted after a gift was sent, with the sender's new gift list.
 */
public class ReFreshGiftListEvent {
    public int eventType;
    public Object gifts;

    public ReFreshGiftListEvent(int eventType, Object gifts) {
        this.eventType = eventType;
        this.gifts = gifts;
    }
}
