/*
 * Callback that receives the href of a link tapped in rich text.
 */
package com.evterio.live.utils.span;

/**
 * 点击正文中的链接
 */
public interface OnclickListener {

    void onClick(String url);
}
