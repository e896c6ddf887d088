/*
 * Wraps the raw JSON string from the page unparsed; it is set in the constructor.
 */
package com.evterio.news.event;

/**
 * H5页面调用原生（ysH5ToAPP）事件，json为H5传来的参数
 */
public class H5Event {
    public String json;

    public H5Event(String json) {
        this.json = json;
    }
}
