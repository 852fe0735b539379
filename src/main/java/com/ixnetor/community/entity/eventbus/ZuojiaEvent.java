package com.ixnetor.community.entity.eventbus;

/**
 * Vehicle (座驾) event; type 2 = a vehicle was equipped, obj is its ZuojiaBean.ListEntity.
 */
public class ZuojiaEvent {
    public int evenType;
    public Object obj;

    public ZuojiaEvent(int evenType, Object obj) {
        this.evenType = evenType;
        this.obj = obj;
    }
}
