package com.ixnetor.community.entity.zone;

import com.ixnetor.community.base.BaseEntity.ServerResult;

/**
 * Reply to a multi-photo upload; only its code is read.
 */
public class UploadPhotoBean extends ServerResult {
}
