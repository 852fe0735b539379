package com.ixnetor.community.entity.zone;

/**
 * Reply of the user's own zone (/zone/own_v2.html).
 */
public class MyZoneHamePageDataEntity extends ZoneHomeDataEntity {
}
