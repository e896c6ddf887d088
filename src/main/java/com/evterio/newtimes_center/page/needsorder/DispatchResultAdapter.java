/*
 * Binds each OrderInfo into one list row. The row shows the orderer, service, place and time. When
 * the order has an appraisal with reply images, it also shows a star rating, up to three
 * thumbnails and the reply text. Tapping a thumbnail reports the appraisal's image list and the
 * tapped index to a LookImageCallback set by the owner, and taps do nothing while no callback is
 * set. Visibility is set in both branches of each check, so a recycled row never keeps the
 * previous order's state.
 */
package com.evterio.newtimes_center.page.needsorder;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.image.roundedimageview.RoundedImageView;
import com.evterio.base.utils.DPUtils;
import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.model.OrderInfo;
import com.evterio.newtimes_center.page.model.OrderInfo.Praise;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class DispatchResultAdapter extends BaseQuickAdapter<OrderInfo, BaseViewHolder> {

    private LookImageCallback callback;

    public DispatchResultAdapter(int layoutResId, List<OrderInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderInfo info) {

        TextView itemDispatchName = helper.getView(R.id.item_dispatch_name);
        TextView itemDispatchService = helper.getView(R.id.item_dispatch_service);
        TextView itemDispatchArea = helper.getView(R.id.item_dispatch_area);
        TextView itemDispatchTime = helper.getView(R.id.item_dispatch_time);

        RelativeLayout rlContent = helper.getView(R.id.rl_item_content);
        TextView itemDispatchContent = helper.getView(R.id.item_dispatch_content);
        LinearLayout imageLayout = helper.getView(R.id.imageLayout);
        MaterialRatingBar rating = helper.getView(R.id.rating);
        RoundedImageView pic1 = helper.getView(R.id.pic1);
        RoundedImageView pic2 = helper.getView(R.id.pic2);
        RoundedImageView pic3 = helper.getView(R.id.pic3);

        itemDispatchName.setText("点单人：" + info.getUserName());
        itemDispatchService.setText("所需服务：" + info.getServeType());
        itemDispatchArea.setText("所在地点：" + info.getLocality() + info.getAddress());
        // operationTime is preferred; ctime is shown only when operationTime is null.
        if (info.getOperationTime() != null) {
            itemDispatchTime.setText("点单时间：" + info.getOperationTime());
        } else {
            itemDispatchTime.setText("点单时间：" + info.getCtime());
        }

        Praise appraise = info.getAppraise();

        // Rows with no appraisal, or with no reply images, hide the whole content block and return
        // early. This skips the rating, pictures, reply text and click listeners.
        if (appraise != null && appraise.getReplyImages() != null && appraise.getReplyImages().size() != 0) {
            rlContent.setVisibility(View.VISIBLE);
        } else {
            rlContent.setVisibility(View.GONE);
            return;
        }

        List<Praise.ReplyImagesBean> photos = appraise.getReplyImages();

        int star = appraise.getStar();
        // A negative star count falls back to 5. For example, -1 shows five stars, while 0 shows
        // zero.
        float rate = star >= 0 ? star : 5.0f;
        rating.setRating(rate);

        // Radii are set per picture count. One picture is rounded on every corner. With two or
        // three, pic1 gets the radius on its first and third corner arguments and the last visible
        // picture on its second and fourth. A middle pic2 stays square.
        if (photos != null && photos.size() > 0) {
            if (photos.size() == 1) {
                pic1.setCornerRadius(DPUtils.dp2px(2));
                // INVISIBLE rather than GONE keeps the empty slots' space in the layout.
                pic2.setVisibility(View.INVISIBLE);
                pic3.setVisibility(View.INVISIBLE);
            } else if (photos.size() == 2) {
                pic1.setCornerRadius(DPUtils.dp2px(2), 0, DPUtils.dp2px(2), 0);
                pic2.setCornerRadius(0, DPUtils.dp2px(2), 0, DPUtils.dp2px(2));
                pic2.setVisibility(View.VISIBLE);
                pic3.setVisibility(View.INVISIBLE);
            } else {
                pic1.setCornerRadius(DPUtils.dp2px(2), 0, DPUtils.dp2px(2), 0);
                pic2.setCornerRadius(0);
                pic3.setCornerRadius(0, DPUtils.dp2px(2), 0, DPUtils.dp2px(2));
                pic2.setVisibility(View.VISIBLE);
                pic3.setVisibility(View.VISIBLE);
            }
            imageLayout.setVisibility(View.VISIBLE);
            // Indexes from 2 upward all bind to pic3. With five photos, for example, pic3 is bound
            // three times, last with the fifth photo.
            for (int i = 0; i < photos.size(); i++) {
                String url = photos.get(i).getUrl();
                if (i == 0) {
                    ImageBinder.bind(pic1, ImageSizeUtils.getLoadedImageSize(url, 640), com.evterio.news.R.drawable.default_img);
                } else if (i == 1) {
                    ImageBinder.bind(pic2, ImageSizeUtils.getLoadedImageSize(url, 640), com.evterio.news.R.drawable.default_img);
                } else {
                    ImageBinder.bind(pic3, ImageSizeUtils.getLoadedImageSize(url, 640), com.evterio.news.R.drawable.default_img);
                }
            }
        } else {
            imageLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(appraise.getReplyMessage())) {
            itemDispatchContent.setVisibility(View.VISIBLE);
            itemDispatchContent.setText(appraise.getReplyMessage());
        } else {
            itemDispatchContent.setVisibility(View.GONE);
        }

        // Each listener reads the image list at tap time and passes a fixed index. INVISIBLE views
        // receive no touches, so a hidden pic2 or pic3 cannot send an index beyond the list.
        pic1.setOnClickListener(view -> {
            loadBigImage(appraise.getReplyImages(),0);
        });
        pic2.setOnClickListener(view -> {
            loadBigImage(appraise.getReplyImages(),1);
        });
        pic3.setOnClickListener(view -> {
            loadBigImage(appraise.getReplyImages(),2);
        });

    }

    /**
     * Implemented by the hosting screen to open the given images starting at index.
     */
    public interface LookImageCallback {
        void loadBigImage(List<Praise.ReplyImagesBean> list, int index);
    }

    public void setCallback(LookImageCallback callback) {
        this.callback = callback;
    }

    /**
     * The null check lets rows be tapped safely before setCallback has been called.
     */
    private void loadBigImage(List<Praise.ReplyImagesBean> list, int index) {
        if (callback != null) {
            callback.loadBigImage(list, index);
        }
    }
}
