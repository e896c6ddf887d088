/*
 * Field-less class, so an instance carries nothing but its type.
 */
package com.evterio.base.business.event;

public class BannerPvEvent {

}
