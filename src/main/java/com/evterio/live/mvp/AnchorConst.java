/*
 * Pairs anchor actions with view callbacks: ending a live session using request headers, and
 * muting or unmuting a user by id, each reported through its own success method.
 */
package com.evterio.live.mvp;

import com.evterio.base.mvp.baseui.BaseView;

import java.util.Map;

public class AnchorConst {
    public interface IAnchorPresenter {
        void endLive(Map<String, String> header);
        void forbiddenFans(String userId);
        void relieveForbiddenFans(String userId);
    }

    public interface AnchorView extends BaseView {
        void endLiveSuccess();
        void forbiddenWordsSuccess();
        void relieveForbiddenWordsSuccess();

    }
}
