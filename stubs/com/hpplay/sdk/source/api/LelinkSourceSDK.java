/*
 * Stand-in for the Lebo/hpplay cast SDK (not served): the cast session with the one local
 * receiver. It keeps the URL it was asked to play and its play state, and reports each change to
 * the player listener on the main thread, as a receiver's answers would arrive.
 */
package com.hpplay.sdk.source.api;

import android.os.Handler;
import android.os.Looper;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

public class LelinkSourceSDK {

    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_STOPPED = 3;

    private static LelinkSourceSDK instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ILelinkPlayerListener playerListener;
    private LelinkServiceInfo serviceInfo;
    private String playUrl;
    private int state = STATE_IDLE;
    private int position;
    private int volume = -1;

    public static synchronized LelinkSourceSDK getInstance() {
        if (instance == null) {
            instance = new LelinkSourceSDK();
        }
        return instance;
    }

    public void setPlayerListener(ILelinkPlayerListener listener) {
        this.playerListener = listener;
    }

    /** Sends a URL to a connected receiver; it loads and then starts. */
    public void startPlayMedia(LelinkServiceInfo info, String url) {
        if (info == null || !info.isConnect()) {
            report(new Event() {
                @Override
                public void to(ILelinkPlayerListener l) {
                    l.onError(-1, 0);
                }
            });
            return;
        }
        serviceInfo = info;
        playUrl = url;
        position = 0;
        state = STATE_PLAYING;
        report(new Event() {
            @Override
            public void to(ILelinkPlayerListener l) {
                l.onLoading();
                l.onStart();
            }
        });
    }

    public void pause() {
        if (state != STATE_PLAYING) {
            return;
        }
        state = STATE_PAUSED;
        report(new Event() {
            @Override
            public void to(ILelinkPlayerListener l) {
                l.onPause();
            }
        });
    }

    public void resume() {
        if (state != STATE_PAUSED) {
            return;
        }
        state = STATE_PLAYING;
        report(new Event() {
            @Override
            public void to(ILelinkPlayerListener l) {
                l.onStart();
            }
        });
    }

    public void stopPlay() {
        if (state == STATE_IDLE || state == STATE_STOPPED) {
            return;
        }
        state = STATE_STOPPED;
        report(new Event() {
            @Override
            public void to(ILelinkPlayerListener l) {
                l.onStop();
            }
        });
    }

    public void seekTo(final int seconds) {
        position = Math.max(0, seconds);
        report(new Event() {
            @Override
            public void to(ILelinkPlayerListener l) {
                l.onSeekComplete(position);
            }
        });
    }

    public void setVolume(final int percent) {
        volume = Math.max(0, Math.min(100, percent));
        report(new Event() {
            @Override
            public void to(ILelinkPlayerListener l) {
                l.onVolumeChanged(volume / 100f);
            }
        });
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public LelinkServiceInfo getServiceInfo() {
        return serviceInfo;
    }

    public int getState() {
        return state;
    }

    public int getPosition() {
        return position;
    }

    public int getVolume() {
        return volume;
    }

    private interface Event {
        void to(ILelinkPlayerListener l);
    }

    /** The listener is read when the report runs, so one set right after the call still hears it. */
    private void report(final Event event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (playerListener != null) {
                    event.to(playerListener);
                }
            }
        });
    }
}
