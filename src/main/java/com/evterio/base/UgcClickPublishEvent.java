/*
 * Event type with no fields; instances carry no data beyond their class.
 */
package com.evterio.base;

public class UgcClickPublishEvent {

    public UgcClickPublishEvent() {
    }

}
