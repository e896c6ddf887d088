package com.evterio.base.business.event;

/**
 * A back icon inside a fragment was tapped; the hosting activity handles it as the back key.
 */
public class BackEvent {

}
