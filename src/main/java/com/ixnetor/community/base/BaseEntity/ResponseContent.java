package com.ixnetor.community.base.BaseEntity;

/**
 * Content of a room server reply. RoomResponse keeps its value part as cv; no caller reads a
 * field of it yet.
 */
public class ResponseContent {

    public static class Value {
    }
}
