/*
 * Loads the gift banner's enter and exit animations from resources, one new instance per call.
 */
package com.evterio.live.anim;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

import com.evterio.live.R;

/**
 * 礼物横幅的动画：从左侧滑入；向上淡出
 */
public class AnimUtils {

    public static Animation getInAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.live_gift_in);
    }

    public static AnimationSet getOutAnimation(Context context) {
        // The cast requires the resource's root to be a set. With any other root, loadAnimation
        // returns another Animation type and the cast throws ClassCastException.
        return (AnimationSet) AnimationUtils.loadAnimation(context, R.anim.live_gift_out);
    }
}
