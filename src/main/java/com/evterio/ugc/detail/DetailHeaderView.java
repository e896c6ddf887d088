/*
 * Header row of the posting detail list, filled from a PostingDetailModel with the title, the
 * creation time, an image grid and expandable body text. setData decides what is visible. With
 * images, a NineGridView is shown whose adapter uses each image's URL as both thumbnail and large
 * image; with none, the grid is hidden. The video frame is hidden in both cases, and the body text
 * appears only when it is non-empty.
 */
package com.evterio.ugc.detail;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.ui.view.ExpandableTextView;
import com.evterio.ugc.R;
import com.evterio.ugc.model.PostingDetailModel;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;

import java.util.ArrayList;
import java.util.List;

public class DetailHeaderView extends LinearLayout {

    private TextView name;
    private TextView createTime;
    private ImageView userPic;
    private NineGridView nineGridView;
    private ExpandableTextView expandableTextView;
    private FrameLayout videoLayout;

    private PostingDetailModel ugcModel;
    private ImageView videoImage;


    public DetailHeaderView(Context context) {
        this(context, null);
    }

    public DetailHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        View.inflate(context, R.layout.ugc_page_item, this);
        // Must run after the inflate above, because every lookup finds its id in that layout.
        initViews();
    }

    private void initViews() {
        name = (TextView) this.findViewById(R.id.user_name);
        createTime = (TextView) this.findViewById(R.id.update_time);
        userPic = (ImageView) this.findViewById(R.id.user_pic);
        videoImage = (ImageView) this.findViewById(R.id.videoImage);
        nineGridView = (NineGridView) this.findViewById(R.id.nineGrid);
        expandableTextView = (ExpandableTextView) this.findViewById(R.id.expandable_text);
        videoLayout = (FrameLayout) findViewById(R.id.videoLayout);
    }


    public void setData(PostingDetailModel ugcModel) {
        this.ugcModel = ugcModel;
        List<PostingDetailModel.SlthbsBean> images = ugcModel.getSlthbs();
        // A null image list and an empty one both take the else branch.
        if (images != null && images.size() > 0) {
            final ArrayList<ImageInfo> imageInfo = new ArrayList<>();
            nineGridView.setVisibility(View.VISIBLE);
            // This path never shows video; the frame stays hidden either way.
            videoLayout.setVisibility(View.GONE);
            for (PostingDetailModel.SlthbsBean slthbsBean : images) {
                ImageInfo info = new ImageInfo();
                info.setThumbnailUrl(slthbsBean.getHttpWan());
                // The same URL serves as the thumbnail and as the large image.
                info.setBigImageUrl(slthbsBean.getHttpWan());
                imageInfo.add(info);
            }
            // Each bind creates a new adapter that replaces the previous one, so a recycled header
            // shows only this model's images.
            NineGridViewClickAdapter adapter = new NineGridViewClickAdapter(getContext(), imageInfo);
            nineGridView.setAdapter(adapter);
        } else {
            nineGridView.setVisibility(View.GONE);
            videoLayout.setVisibility(View.GONE);
        }

        createTime.setText(ugcModel.getCtime());
        // The name TextView receives the posting title.
        name.setText(ugcModel.getTitle());
        // The body text comes from getCDetail(). Empty or null content hides the view, so no blank
        // block remains.
        if (!TextUtils.isEmpty(ugcModel.getCDetail().getContent())) {
            expandableTextView.setVisibility(View.VISIBLE);
            expandableTextView.setText(ugcModel.getCDetail().getContent());
        } else {
            expandableTextView.setVisibility(View.GONE);
        }
    }
}
