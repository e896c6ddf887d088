/*
 * Stand-in for HBanner (com.lake, not served): how a VideoSubView places its video in the page.
 * FULL stretches it over the whole page.
 */
package com.lake.hbanner;

public enum VideoViewType {
    FULL
}
