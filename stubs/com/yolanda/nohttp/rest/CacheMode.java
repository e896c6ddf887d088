/*
 * Stand-in for NoHttp (not served): how a request may use the cache.
 * ONLY_REQUEST_NETWORK: always ask the server, never answer from the cache.
 */
package com.yolanda.nohttp.rest;

public enum CacheMode {
    ONLY_REQUEST_NETWORK
}
