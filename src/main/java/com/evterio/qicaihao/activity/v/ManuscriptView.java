/*
 * Callback contract that reports whether an apply request succeeded, or failed with a message.
 */
package com.evterio.qicaihao.activity.v;

public interface ManuscriptView {
    void applySuccess();
    void applyError(String msg);
}
