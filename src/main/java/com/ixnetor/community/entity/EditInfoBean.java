package com.ixnetor.community.entity;

import com.ixnetor.community.base.BaseEntity.ServerResult;

/**
 * Reply to a profile edit; only its code and message are read.
 */
public class EditInfoBean extends ServerResult {
}
