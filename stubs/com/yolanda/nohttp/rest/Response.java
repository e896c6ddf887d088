/*
 * Stand-in for NoHttp (not served): the answer to a request; get() gives its parsed body.
 */
package com.yolanda.nohttp.rest;

public interface Response<T> {
    T get();
}
