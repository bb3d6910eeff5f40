/*
 * Reply mapped to the enter-game-response XML root. It has a required status element plus optional
 * connection details: host, UDP port and TCP port. It also carries a location type, the location's
 * min and max X and Z values, a tutor flag, a min and max level, and a repair price. Optional
 * values are boxed, so an absent attribute or element reads back as null. The exception is
 * priceRepair, a primitive int that stays 0. Some fields map to attributes and others to elements,
 * so moving a field between @Attribute and @Element changes the XML shape.
 */
package com.talbevan.tank.common.net.bean.game;

import com.talbevan.tank.common.types.LocationType;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "enter-game-response")
public class EnterGameResponse {

    /**
     * The only field marked required, so the XML must contain a status element that maps to an
     * EnterGameResponseStatus constant.
     */
    @Element(name = "status", required = true)
    private EnterGameResponseStatus status;
	/**
	 * Host and the two ports are separate optional attributes; any of them may be null
	 * independently of the others.
	 */
	@Attribute(name = "host", required = false)
	private String host;
	@Attribute(name = "pUdp", required = false)
	private Integer udpPort;
	@Attribute(name = "pTcp", required = false)
	private Integer tcpPort;
	@Attribute(name = "locationType", required = false)
	private LocationType locationType;
	/**
	 * Each of the four X/Z bounds is optional on its own, so any subset may be null; check each
	 * one before unboxing.
	 */
	@Element(name = "locationMinX", required = false)
	private Integer locationMinX;
	@Element(name = "locationMaxX", required = false)
	private Integer locationMaxX;
	@Element(name = "locationMinZ", required = false)
	private Integer locationMinZ;
	@Element(name = "locationMaxZ", required = false)
	private Integer locationMaxZ;
	@Attribute(name = "tutor", required = false)
	private Boolean tutor;
	/**
	 * minLevel and maxLevel are independent boxed Integers. Nothing here ensures minLevel is at
	 * most maxLevel, or that both are present together.
	 */
	@Attribute(name = "minL", required = false)
	private Integer minLevel;
	@Attribute(name = "maxL", required = false)
	private Integer maxLevel;
    /**
     * A primitive int, unlike the other optional fields, so a missing element leaves 0 rather than
     * null. A zero price therefore cannot be told apart from an absent one.
     */
    @Element(name = "priceRepair", required = false)
    private int priceRepair;
    
    /**
     * Gives reflective mappers a public no-argument constructor; all fields begin at their
     * defaults.
     */
    public EnterGameResponse() {
    }
    
    public String getHost() {
		return host;
	}
    
	public Integer getLocationMaxX() {
		return locationMaxX;
	}
    
	public Integer getLocationMaxZ() {
		return locationMaxZ;
	}
    
	public Integer getLocationMinX() {
		return locationMinX;
	}
    
	public Integer getLocationMinZ() {
		return locationMinZ;
	}
    
	public LocationType getLocationType() {
		return locationType;
	}
    
	public Integer getMaxLevel() {
		return maxLevel;
	}
    
	public Integer getMinLevel() {
		return minLevel;
	}
    
	public int getPriceRepair() {
		return priceRepair;
	}
    
	public EnterGameResponseStatus getStatus() {
		return status;
	}
    
	public Integer getTcpPort() {
        return tcpPort;
    }

    public Integer getUdpPort() {
        return udpPort;
    }

    /**
     * Named like a boolean getter but returns a boxed Boolean. Using it directly in a condition
     * throws NullPointerException when the tutor attribute was absent.
     */
    public Boolean isTutor() {
        return tutor;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setLocationMaxX(Integer locationMaxX) {
        this.locationMaxX = locationMaxX;
    }

    public void setLocationMaxZ(Integer locationMaxZ) {
        this.locationMaxZ = locationMaxZ;
    }

    public void setLocationMinX(Integer locationMinX) {
        this.locationMinX = locationMinX;
    }

    public void setLocationMinZ(Integer locationMinZ) {
        this.locationMinZ = locationMinZ;
    }

    public void setLocationType(LocationType locationType) {
        this.locationType = locationType;
    }

    public void setMaxLevel(Integer maxLevel) {
        this.maxLevel = maxLevel;
    }

    public void setMinLevel(Integer minLevel) {
        this.minLevel = minLevel;
    }

    public void setPriceRepair(int priceRepair) {
        this.priceRepair = priceRepair;
    }

    public void setStatus(EnterGameResponseStatus status) {
        this.status = status;
    }

    public void setTcpPort(Integer tcpPort) {
        this.tcpPort = tcpPort;
    }

    public void setTutor(Boolean tutor) {
        this.tutor = tutor;
    }

    public void setUdpPort(Integer udpPort) {
        this.udpPort = udpPort;
    }

}
