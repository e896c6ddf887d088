package com.evterio.base.business.event;

/**
 * Content height (dp) the article page's script reported for docId.
 */
public class WebviewHeightEvent {
    public String docId;
    public int height;
}
