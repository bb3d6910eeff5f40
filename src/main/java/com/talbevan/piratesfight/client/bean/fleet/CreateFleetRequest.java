/*
 * Empty bean that serializes as a bare create-fleet-request element with no attributes.
 */
package com.talbevan.piratesfight.client.bean.fleet;

import org.simpleframework.xml.Root;

@Root(name = "create-fleet-request")
public class CreateFleetRequest {
}
