package com.ixnetor.community.base.BaseEntity;

/**
 * Base of the notices pushed over the IM socket.
 */
public class BasePushEntity {
}
