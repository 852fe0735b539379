package com.ixnetor.community.base.BaseEntity;

/**
 * System tip shown on a room's public screen.
 */
public class BaseTipsMessage extends RoomMessage {
}
