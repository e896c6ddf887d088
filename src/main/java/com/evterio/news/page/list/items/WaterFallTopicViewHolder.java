/*
 * Renders one topic card in a waterfall list and routes taps on its thumbnail. setData binds only
 * src "3" models: it sizes the thumbnail from the topic's thumbnail dimensions, gives the title
 * the same width, and loads a rounded or GIF image. On click, a topic with an outer URL is opened
 * through JumpUtils with a SkipData. Without one, a "person" special type opens the person topic
 * page with a Bundle, and any other type opens TopicDetailActivity.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.model.SkipData;
import com.evterio.base.router.Router;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.R;
import com.evterio.news.model.Model;
import com.evterio.news.model.TopicInfoModel;
import com.evterio.news.page.topic.TopicDetailActivity;
import com.evterio.news.utils.JumpUtils;

public class WaterFallTopicViewHolder extends FrameLayout {

    private Context context;
    private ImageView ivThumb;
    private TextView tvTitle;
    private TopicInfoModel topicInfoModel;
    /**
     * Remembered so the click handler acts only when the last bind was a src "3" model.
     */
    private String src;

    public WaterFallTopicViewHolder(Context context) {
        this(context, null);
    }

    public WaterFallTopicViewHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        View.inflate(context, R.layout.sm_item_waterfall_view_layout, this);
        ivThumb = (ImageView) findViewById(R.id.iv_item_water_fall);
        tvTitle = (TextView) findViewById(R.id.tv_item_water_fall);
        setListener();
    }

    private void setListener() {
        ivThumb.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until a src "3" model with a non-null topic has been bound.
                if ("3".equals(src)) {
                    if (topicInfoModel != null) {
                        String specialType = topicInfoModel.getSpecialType();

                        // An empty outer URL means the topic opens an in-app page; otherwise the
                        // link is followed.
                        if (TextUtils.isEmpty(topicInfoModel.getOuterUrl())) {
                            if ("person".equals(specialType)) {
                                String companyId = topicInfoModel.getCompanyId();
                                String topicId = topicInfoModel.get_id();
                                String userName = topicInfoModel.getPersonName();
                                String userHead = topicInfoModel.getPersonHead();
                                String userBio = topicInfoModel.getPersonBiography();
                                String userDes = topicInfoModel.getPersonDescription();
                                // The person topic page receives the topic id, company id and the
                                // person's name, head image, biography and description under these
                                // string keys.
                                Bundle bundle = new Bundle();
                                bundle.putString("TOPIC_ID", topicId);
                                bundle.putString("TOPIC_USER_HEAD", userHead);
                                bundle.putString("TOPIC_USER_NAME", userName);
                                bundle.putString("TOPIC_USER_BIO", userBio);
                                bundle.putString("TOPIC_USER_DES", userDes);
                                bundle.putString("TOPIC_COMPANYID", companyId);
                                Router.launchPersonTopicDetailsActivity(v.getContext(), bundle, false);
                            } else {
                                // The final argument is always true here, because this branch runs
                                // only inside the src "3" check.
                                TopicDetailActivity.launch(v.getContext(), topicInfoModel.get_id(), topicInfoModel.getUserName(),
                                        topicInfoModel.getCuserId(),
                                        topicInfoModel.getCompanyId(), topicInfoModel.getName(),
                                        topicInfoModel.getRemark(), topicInfoModel.getThumbnailUrl(), "3".equals(src));
                            }
                        } else {
                            // Carries the link together with the title, image and owner fields for
                            // JumpUtils.
                            SkipData data = new SkipData();
                            data.srcLink = topicInfoModel.getOuterUrl();
                            data.title = topicInfoModel.getName();
                            data.imageUrl = topicInfoModel.getThumbnailUrl();
                            data.userName = topicInfoModel.getUuserName();
                            data.userId = topicInfoModel.getCuserId();
                            data.companyId = topicInfoModel.getCompanyId();
                            JumpUtils.jumpFormModel(getContext(), data, false);
                        }
                    }
                }
            }
        });

    }

    public void setData(Model model, int position) {

        src = model.getSrc();
        // Any other src leaves the card and the previously bound topic unchanged.
        if ("3".equals(src)) {
            topicInfoModel = model.getTopicInfoModel();
            if (topicInfoModel != null) {

                float width = topicInfoModel.getThumbnailWidth();
                float height = topicInfoModel.getThumbnailHeight();

                // Two columns share the screen minus 40dp. For example, at 1080px width and
                // density 3: (1080 - 120) / 2 = 480px.
                int itemWidth = (DPUtils.getScreenWidth(context) - DPUtils.dp2px(40)) / 2;
                float itemHeight = itemWidth;
                // A 600x400 thumbnail gives 480 * 400 / 600 = 320px; if either dimension is 0, the
                // card stays square at 480px.
                if (width != 0 && height != 0) {
                    itemHeight = (itemWidth * height) / width;
                }

                // The unqualified LayoutParams resolves to FrameLayout.LayoutParams because this
                // class extends FrameLayout, so the cast depends on the parent type in the
                // inflated layout.
                LayoutParams params = (LayoutParams) ivThumb.getLayoutParams();
                params.width = itemWidth;
                params.height = (int) itemHeight;
                ivThumb.setLayoutParams(params);

                // The title gets the image's width so its text wraps within the card column.
                LayoutParams params2 = (LayoutParams) tvTitle.getLayoutParams();
                params2.width = itemWidth;
                tvTitle.setLayoutParams(params2);

                // 防止图片恢复复用时渲染错乱
                Object oldPosition = ivThumb.getTag(R.id.news_image_tag);
                // Clears a leftover image when the view was last bound at a different position, so
                // the old picture isn't shown during loading.
                if (oldPosition != null && (int) oldPosition != position) {
                    ImageBinder.clear(ivThumb);
                }

                if (UrlUtils.isGif(topicInfoModel.getThumbnailUrl())) {
                    ImageBinder.bindGifFromNet(ivThumb, topicInfoModel.getThumbnailUrl(), R.drawable.default_img);
                } else {
                    // Non-GIF thumbnails load through ImageSizeUtils at a requested size of 640,
                    // with a corner radius of 5.
                    ImageBinder.bindRoundImage(ivThumb,
                            ImageSizeUtils.getLoadedImageSize(topicInfoModel.getThumbnailUrl(), 640),
                            R.drawable.default_img,
                            5);
                }

                tvTitle.setText(topicInfoModel.getName());
                // 记录position, 利于图片在复用时重新渲染
                ivThumb.setTag(R.id.news_image_tag, position);
            }
        }
    }


}
