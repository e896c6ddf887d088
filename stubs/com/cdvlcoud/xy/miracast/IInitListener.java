/*
 * Stand-in for the cdvlcoud miracast wrapper (not served): answer of binding the cast service.
 */
package com.cdvlcoud.xy.miracast;

public interface IInitListener {

    void onBindCallback(boolean ret);
}
