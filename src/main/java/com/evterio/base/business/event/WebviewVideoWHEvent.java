/*
 * Carries two public float fields, width and height, with no checks.
 */
package com.evterio.base.business.event;

public class WebviewVideoWHEvent {

    public float width;
    public float height;

}
