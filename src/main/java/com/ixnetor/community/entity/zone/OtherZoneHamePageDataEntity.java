package com.ixnetor.community.entity.zone;

/**
 * Reply of another user's zone (/zone/other_v2.html).
 */
public class OtherZoneHamePageDataEntity extends ZoneHomeDataEntity {
}
