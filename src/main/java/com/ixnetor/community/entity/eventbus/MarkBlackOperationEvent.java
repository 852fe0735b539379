package com.ixnetor.community.entity.eventbus;

/**
 * 已把某人加入黑名单
 */
public class MarkBlackOperationEvent {
}
