/*
 * Stand-in for HBanner (com.lake, not served): a banner page with a video. Its cover picture
 * (img) shows until the video starts, playOffset ms after the page is shown; leaving the page
 * stops the video and brings the cover back. The banner can pause and resume it.
 */
package com.lake.hbanner;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;

public class VideoSubView extends SubView {

    private String img;
    private long playOffset;
    private VideoViewType viewType = VideoViewType.FULL;
    private VideoView videoView;
    private ImageView cover;
    private boolean playing;
    private final Runnable startPlay = new Runnable() {
        @Override
        public void run() {
            startVideo();
        }
    };

    private VideoSubView(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        FrameLayout layout = new FrameLayout(context);
        videoView = new VideoView(context);
        int gravity = viewType == VideoViewType.FULL ? Gravity.FILL : Gravity.CENTER;
        layout.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, gravity));
        cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        layout.addView(cover, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Glide.with(context).load(img).into(cover);
        return layout;
    }

    @Override
    void onShow(int index) {
        super.onShow(index);
        getView().removeCallbacks(startPlay);
        getView().postDelayed(startPlay, playOffset);
    }

    @Override
    void onHide() {
        getView().removeCallbacks(startPlay);
        if (videoView != null) {
            videoView.stopPlayback();
        }
        playing = false;
        if (cover != null) {
            cover.setVisibility(View.VISIBLE);
        }
    }

    private void startVideo() {
        getView();
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
        cover.setVisibility(View.GONE);
        playing = true;
    }

    /**
     * Pauses the video if it is playing; true when it was.
     */
    boolean pause() {
        if (playing && videoView != null) {
            videoView.pause();
            playing = false;
            return true;
        }
        return false;
    }

    void resume() {
        if (!playing && videoView != null && cover.getVisibility() == View.GONE) {
            videoView.start();
            playing = true;
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public static class Builder {
        private final VideoSubView subView;

        public Builder(Context context) {
            subView = new VideoSubView(context);
        }

        public Builder url(String url) {
            subView.url = url;
            return this;
        }

        public Builder img(String img) {
            subView.img = img;
            return this;
        }

        public Builder playOffset(long playOffset) {
            subView.playOffset = playOffset;
            return this;
        }

        public Builder duration(long duration) {
            subView.duration = duration;
            return this;
        }

        public Builder gravity(VideoViewType viewType) {
            subView.viewType = viewType;
            return this;
        }

        public Builder clickListener(View.OnClickListener clickListener) {
            subView.clickListener = clickListener;
            return this;
        }

        public Builder viewChangerListener(OnViewChangeListener listener) {
            subView.viewChangeListener = listener;
            return this;
        }

        public Builder pos(int pos) {
            subView.pos = pos;
            return this;
        }

        public VideoSubView build() {
            return subView;
        }
    }
}
