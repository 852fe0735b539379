package com.ixnetor.community.ui.view.zone.contract;

import com.ixnetor.community.entity.zone.ZoneHomeDataEntity;

/**
 * A zone page that shows the zone data a presenter loaded.
 */
public interface ZoneDataView {

    void onZoneDataLoaded(ZoneHomeDataEntity zoneHomeDataEntity);
}
