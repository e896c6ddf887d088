/*
 * Binds SceneBean posts into feed rows. Each row has the author's avatar, name, role and time,
 * optional HTML text with clickable tags, and one media preview. convert chooses the media in
 * order: a live video wins, then the first non-empty image URL, otherwise the media views are
 * hidden. Both media cases first measure the picture through ImageBinder.getImageWH and size the
 * view from its aspect ratio before loading it. The adapter is the OnclickListener given to the
 * HTML TagHandler, so tag taps reach onClick, which throttles them through singleClickTs before
 * opening WebViewActivity.
 */
package com.evterio.live.adapter;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.SkinUtils;
import com.evterio.live.R;
import com.evterio.live.WebViewActivity;
import com.evterio.live.model.SceneBean;
import com.evterio.live.utils.DateFormat;
import com.evterio.live.utils.span.HtmlParser;
import com.evterio.live.utils.span.OnclickListener;
import com.evterio.live.utils.span.TagHandler;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SceneAdapter extends BaseQuickAdapter<SceneBean, BaseViewHolder> implements OnclickListener {

    /**
     * Holds the time in milliseconds of the last accepted link tap. Its starting value of 0 lets
     * the first tap through.
     */
    private long singleClickTs = 0;

    public SceneAdapter(int layoutResId, List<SceneBean> datas) {
        super(layoutResId, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, SceneBean sceneBean) {

        // Colors are applied on every bind so a reused row takes the skin colors again instead of
        // keeping earlier ones.
        setColor(helper);

        ImageBinder.bind((ImageView) helper.getView(R.id.headImage), ImageSizeUtils.getLoadedImageSize(sceneBean.getPortrait(), 320), R.drawable.base_head_default_icon);
        helper.setText(R.id.userName, sceneBean.getName());
        helper.setText(R.id.userRole, sceneBean.getIdentity());
        helper.setText(R.id.time, DateFormat.format(sceneBean.getCtime()));
        if (!TextUtils.isEmpty(sceneBean.getHtmlContent())) {
            TextView content = helper.getView(R.id.content);
            helper.setGone(R.id.content, true);
            // LinkMovementMethod lets the spans built below receive taps.
            content.setMovementMethod(LinkMovementMethod.getInstance());
            Spanned spanned = null;
            // API 24 and later use the overload with a mode flag, and older versions use the one
            // without it. Both route custom tags through HtmlParser and a TagHandler that calls
            // back into this adapter.
            if (Build.VERSION.SDK_INT >= 24) {
                spanned = Html.fromHtml(sceneBean.getHtmlContent(), Html.FROM_HTML_MODE_COMPACT, null, new HtmlParser(new TagHandler(this)));
            } else {
                spanned = Html.fromHtml(sceneBean.getHtmlContent(), null, new HtmlParser(new TagHandler(this)));
            }
            helper.setText(R.id.content, spanned);
        } else {
            helper.setGone(R.id.content, false);
        }
        ImageView liveImage = helper.getView(R.id.image);
        List<String> images = sceneBean.getImages();
        SceneBean.VideoBean liveVideo = sceneBean.getLiveVideos();
        // A live video takes priority over images. The play overlay is shown, the image itself is
        // not clickable, and taps go through the holder's child-click listener for videoPlay.
        if (liveVideo != null) {
            helper.setGone(R.id.image, true);
            helper.setGone(R.id.videoPlay, true);
            ImageBinder.getImageWH(liveImage, liveVideo.getThumbUrl(), new ImageBinder.GetWHListener() {
                @Override
                public void getWHSuccess(int imageWidth, int imageHeight) {
                    ViewGroup.LayoutParams params = liveImage.getLayoutParams();
                    // Portrait pictures get a width of 163 dp and others 327 dp, and the height
                    // follows the picture's ratio. For example, a 1080x1920 thumbnail at 3x
                    // density gives 489 px wide and 489 * 1920 / 1080 = 869 px high.
                    if (imageHeight > imageWidth) {
                        params.width = DPUtils.dp2px(liveImage.getContext(), 163);
                        params.height = params.width * imageHeight / imageWidth;
                    } else {
                        params.width = DPUtils.dp2px(liveImage.getContext(), 327);
                        params.height = params.width * imageHeight / imageWidth;
                    }
                    // The thumbnail is loaded only inside the callback, after the layout params
                    // have been set from the measured size.
                    ImageBinder.bind(liveImage, ImageSizeUtils.getLoadedImageSize(liveVideo.getThumbUrl(), 640), R.drawable.base_video_default_img);
                }
            });
            liveImage.setClickable(false);
            helper.addOnClickListener(R.id.videoPlay);
        } else {
            if (images != null && images.size() > 0) {
                // 取第一张非空图片
                String url = "";
                // Null or empty entries are skipped. If every entry is empty, url stays empty and
                // the else branch below hides both media views.
                for (String image : images) {
                    if (!TextUtils.isEmpty(image)) {
                        url = image;
                        break;
                    }
                }
                if (!TextUtils.isEmpty(url)) {
                    liveImage.setClickable(true);
                    helper.setGone(R.id.image, true);
                    helper.setGone(R.id.videoPlay, false);
                    // finalUrl is an effectively final copy of url so the anonymous callback can
                    // capture it.
                    String finalUrl = url;
                    ImageBinder.getImageWH(liveImage, url, new ImageBinder.GetWHListener() {
                        @Override
                        public void getWHSuccess(int imageWidth, int imageHeight) {
                            ViewGroup.LayoutParams params = liveImage.getLayoutParams();
                            // Uses the same sizing rule as the video case, applied to the chosen
                            // image.
                            if (imageHeight > imageWidth) {
                                params.width = DPUtils.dp2px(liveImage.getContext(), 163);
                                params.height = params.width * imageHeight / imageWidth;
                            } else {
                                params.width = DPUtils.dp2px(liveImage.getContext(), 327);
                                params.height = params.width * imageHeight / imageWidth;
                            }
                            ImageBinder.bind(liveImage, ImageSizeUtils.getLoadedImageSize(finalUrl, 640), R.drawable.base_video_default_img);
                        }
                    });
                } else {
                    helper.setGone(R.id.image, false);
                    helper.setGone(R.id.videoPlay, false);
                }
                // The image is registered for child clicks whenever the list is non-empty, even
                // when it was just hidden because no entry had a URL.
                liveImage.setClickable(true);
                helper.addOnClickListener(R.id.image);
            } else {
                // When there is no video and no image list, both media views are hidden.
                helper.setGone(R.id.image, false);
                helper.setGone(R.id.videoPlay, false);
            }
        }
    }

    /**
     * Each call passes a pair of colors or drawables for one view, and SkinUtils chooses between
     * them for the current skin.
     */
    private void setColor(BaseViewHolder helper) {
        SkinUtils.setTextColor((TextView) helper.getView(R.id.userName), R.color.color_ADADAD, R.color.color_2D2931);
        SkinUtils.setTextColor((TextView) helper.getView(R.id.userRole), R.color.color_FFD32E, R.color.color_FF891D);
        SkinUtils.setTextColor((TextView) helper.getView(R.id.time), R.color.color_ADADAD, R.color.color_2D2931);
        SkinUtils.setTextColor((TextView) helper.getView(R.id.content), R.color.white, R.color.color_2D2931);
        SkinUtils.setViewColor(helper.getView(R.id.line), R.color.color_474747, R.color.color_EDEDED);
        SkinUtils.setImageRes((ImageView) helper.getView(R.id.videoPlay), R.drawable.video_click_play_selector, R.drawable.video_click_play_selector_light);
    }

    @Override
    public void onClick(String url) {
        long time = System.currentTimeMillis();
        // Taps less than 1000 ms after the last accepted one are dropped. For example, a tap at
        // 5400 ms after one at 5000 ms is ignored, while one at 6000 ms opens the page and becomes
        // the new reference.
        if (time - singleClickTs >= 1000) {
            // 跳转到 webview 页加载资源
            WebViewActivity.launch(mContext, url);
            singleClickTs = time;
        }
    }
}
