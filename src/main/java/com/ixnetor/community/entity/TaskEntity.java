package com.ixnetor.community.entity;

import com.ixnetor.community.base.BaseEntity.ServerResult;

/**
 * Reply of the task list query; only its code is read.
 */
public class TaskEntity extends ServerResult {
}
