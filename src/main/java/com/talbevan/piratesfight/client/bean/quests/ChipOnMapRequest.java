/*
 * Empty bean that serializes to a bare chip-on-map-request XML element.
 */
package com.talbevan.piratesfight.client.bean.quests;

import org.simpleframework.xml.Root;

@Root(name = "chip-on-map-request")
public class ChipOnMapRequest {
}
