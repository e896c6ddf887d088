/*
 * Binds VideoReviewBean items to rows that each hold an inline LiveVideoReviewPlayer. convert
 * first sizes the row to a 16:9 box inset from the screen edges. It then sets the player's tag,
 * position, cover, title, date and options, and calls setUp only when the player is not already
 * playing. The fullscreen button opens a window fullscreen. The callback stores the player key in
 * the shared fullKey field while fullscreen is active and resets it to "null" on exit.
 */
package com.evterio.live.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.SkinUtils;
import com.evterio.live.R;
import com.evterio.live.model.VideoReviewBean;
import com.evterio.mediaplayer.LiveVideoReviewPlayer;
import com.evterio.ui.utils.DensityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.tools.ScreenUtils;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.List;

public class LiveVideoReviewAdapter extends BaseQuickAdapter<VideoReviewBean, BaseViewHolder> {

    public static final String TAG = LiveVideoReviewAdapter.class.getSimpleName();
    private String fullKey = "null";

    public LiveVideoReviewAdapter(int layoutResId, List<VideoReviewBean> datas) {
        super(layoutResId, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoReviewBean liveVideo) {
        int position = helper.getAdapterPosition();
        RelativeLayout relativeLayout = helper.getView(R.id.videoviewLayout);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) relativeLayout.getLayoutParams();
        // Width is the screen width minus 12 dp on each side, and height keeps 16:9. For example,
        // a 1080 px screen at 3x density gives 1080 - 72 = 1008 px wide and 1008 * 9 / 16 = 567 px
        // high.
        layoutParams.width = DPUtils.getScreenWidth(mContext) - DPUtils.dp2px(12) * 2;
        layoutParams.height = (layoutParams.width * 9) / 16;
        // The first row gets an 18 dp top margin and every other row 10 dp, so the list starts
        // with a larger gap.
        if (position == 0) {
            layoutParams.topMargin = ScreenUtils.dip2px(mContext, 18);
        } else {
            layoutParams.topMargin = ScreenUtils.dip2px(mContext, 10);
        }
        layoutParams.leftMargin = DensityUtils.dp2px(mContext, 12);
        layoutParams.rightMargin = DensityUtils.dp2px(mContext, 12);
        relativeLayout.setLayoutParams(layoutParams);

        LiveVideoReviewPlayer videoPlayer = helper.getView(R.id.liveVideoReviewPlayer);
        videoPlayer.setSkinType(SkinUtils.isBlack());

        liveVideo.getThumbURL();
        String videoUrl = liveVideo.getVh5url();
        // The tag and position are set on every bind because a recycled holder's player may last
        // have been bound to another row.
        videoPlayer.setPlayTag(TAG);
        videoPlayer.setPlayPosition(position);
        videoPlayer.loadCoverImage(liveVideo.getThumbURL(), R.drawable.base_video_default_img);
        boolean isPlaying = videoPlayer.getCurrentPlayer().isInPlayingState();
        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        videoPlayer.getBackButton().setVisibility(View.GONE);
        // If the recycled player is already playing, setUp is skipped so its source is not
        // replaced mid-playback.
        if (!isPlaying) {
            videoPlayer.setUp(videoUrl, false, null, liveVideo.getName());
        }
        videoPlayer.getFullscreenButton().setOnClickListener(v -> resolveFullBtn(videoPlayer));

        videoPlayer.setRotateViewAuto(true);
        videoPlayer.setLockLand(true);
        videoPlayer.setReleaseWhenLossAudio(true);
        videoPlayer.setShowFullAnimation(false);
        videoPlayer.setIsTouchWiget(false);
        videoPlayer.setNeedLockFull(true);

        // Each bind installs a new callback that captures this row's player and replaces the
        // previous callback.
        videoPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
                fullKey = "null";
            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                super.onEnterFullscreen(url, objects);
                // The fullscreen title comes from the first extra argument, which setUp above
                // received as liveVideo.getName().
                videoPlayer.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
                fullKey = videoPlayer.getKey();
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
            }

        });
        // The item's ctime is formatted with RelativeDateFormat.formatYYMMdd and shown in the
        // player's own time field.
        String time = RelativeDateFormat.formatYYMMdd(liveVideo.getCtime());
        videoPlayer.setTimeStr(time);
    }

    private void resolveFullBtn(final StandardGSYVideoPlayer videoPlayer) {
        videoPlayer.startWindowFullscreen(mContext, false, true);
    }

}
