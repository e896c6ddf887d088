package com.evterio.base.business.event;

/**
 * A new location was found: city and the address within it.
 */
public class UpdateLocationEvent {
    public String locationCity;
    public String locationAddress;
}
