/*
 * Has no fields, so Simple XML writes it as an empty geo-ip-request element.
 */
package com.talbevan.piratesfight.client.bean.geo_ip;

import org.simpleframework.xml.Root;

@Root(name = "geo-ip-request")
public class GeoIPLocationRequest {

}
