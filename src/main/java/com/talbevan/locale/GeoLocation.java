/*
 * Holds one geolocation lookup result mapped from JSON by Jackson. The annotations bind the public
 * fields directly, ignore getters and setters, and skip unknown JSON properties, so extra keys in
 * a response don't fail parsing. Every value, coordinates included, stays a String.
 */
package com.talbevan.locale;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown=true)
public class GeoLocation {

    public String as;
    public String city;
    public String country;
    public String countryCode;
    //Internet service provider.
    public String isp;
    /**
     * Coordinates are kept as text; callers parse lat and lon themselves.
     */
    public String lat;
    public String lon;
    //Organization
    public String org;
    public String query;
    public String region;
    public String regionName;
    public String status;
    public String timezone;
    public String zip;

    @Override
    public String toString() {
        // A null field prints as 'null' inside quotes, so it looks the same as the string "null".
        return "GeoLocation{" +
                "as='" + as + '\'' +
                ", city='" + city + '\'' +
                ", country='" + country + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", isp='" + isp + '\'' +
                ", lat='" + lat + '\'' +
                ", lon='" + lon + '\'' +
                ", org='" + org + '\'' +
                ", query='" + query + '\'' +
                ", region='" + region + '\'' +
                ", regionName='" + regionName + '\'' +
                ", status='" + status + '\'' +
                ", timezone='" + timezone + '\'' +
                ", zip='" + zip + '\'' +
                '}';
    }
}
