/*
 * Stand-in for the cdvlcoud miracast wrapper (not served): state of the media playing on the cast
 * device; the wrapper passes the SDK's player reports straight through.
 */
package com.cdvlcoud.xy.miracast;

import com.hpplay.sdk.source.api.ILelinkPlayerListener;

public interface IPlayerListener extends ILelinkPlayerListener {
}
