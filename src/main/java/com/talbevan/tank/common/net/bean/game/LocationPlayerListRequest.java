/*
 * Requests the players of one location, identified by a required base location id and a
 * LocationType, both mapped from XML attributes. The id is a boxed Long, unlike the primitive
 * baseLocationID in LocationInfo, so it reads null when unset.
 */
package com.talbevan.tank.common.net.bean.game;

import com.talbevan.tank.common.types.LocationType;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "location-player-list-request")
public class LocationPlayerListRequest {
  @Attribute(name = "base-location-id", required = true) private Long baseLocationId;
  @Attribute(name = "location-type", required = true) private LocationType locationType;

  public Long getBaseLocationId() {
    return baseLocationId;
  }

  public LocationType getLocationType() {
    return locationType;
  }

  public void setBaseLocationId(Long baseLocationId) {
    this.baseLocationId = baseLocationId;
  }

  public void setLocationType(LocationType locationType) {
    this.locationType = locationType;
  }
}
