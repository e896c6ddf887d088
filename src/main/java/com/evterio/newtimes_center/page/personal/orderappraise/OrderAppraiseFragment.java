/*
 * Collects an order appraisal: a star rating, a text message and up to three gallery photos, then
 * hands them to the publish service and closes the activity. The order id arrives through
 * getInstance's arguments and is read in initData. Photos are picked through PictureSelector from
 * the add button in OrderAppraiseImageAdapter. onResult stores the chosen list and gives that same
 * list object to the adapter, so deletions made in the grid also shrink mPhotoList before
 * publishing.
 */
package com.evterio.newtimes_center.page.personal.orderappraise;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evterio.base.model.PublishInfo;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.service.IService;
import com.evterio.base.service.publish.IPublish;
import com.evterio.base.utils.DPUtils;
import com.evterio.newtimes_center.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class OrderAppraiseFragment extends BaseFragment<OrderAppraisePresenterImpl> implements OrderAppraiseContract.OrderAppraiseView, OrderAppraiseImageAdapter.AddMoreListener, View.OnClickListener {
    private TextView orderAppraisePublish;
    private MaterialRatingBar ratingBar;
    private EditText appraiseContent;
    private RecyclerView recyclerView;
    private OrderAppraiseImageAdapter adapter;
    /**
     * Size passed to glideOverride for the picker's thumbnails.
     */
    private int photoWidth = 200;
    private List<LocalMedia> mPhotoList;
    private String demandId;

    public static OrderAppraiseFragment getInstance(String demandId) {
        OrderAppraiseFragment fragment = new OrderAppraiseFragment();
        Bundle bundle = new Bundle();
        bundle.putString("demandId", demandId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected OrderAppraisePresenterImpl createPresenter() {
        return new OrderAppraisePresenterImpl();
    }

    @Override
    protected void initData() {
        // Falls back to an empty id when no arguments were set, for example when the fragment is
        // built without getInstance.
        demandId = getArguments() != null ? getArguments().getString("demandId") : "";
    }

    @Override
    protected void initViews(View view) {
        orderAppraisePublish = view.findViewById(R.id.orderAppraisePublish);
        ratingBar = view.findViewById(R.id.ratingBar);
        appraiseContent = view.findViewById(R.id.appraiseContent);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildLayoutPosition(view);
                outRect.bottom = 0;
                outRect.top = 0;
                outRect.left = 0;
                // Columns 0 and 1 of the 3-column grid get a 6.5dp right gap and column 2 gets
                // none. OrderAppraiseImageAdapter subtracts the same two gaps when sizing cells.
                if (position % 3 == 0 || position % 3 == 1) {
                    outRect.right = DPUtils.dp2px(6.5f);
                } else {
                    outRect.right = 0;
                }
            }
        });
        adapter = new OrderAppraiseImageAdapter(getActivity(), this);
        recyclerView.setAdapter(adapter);

        orderAppraisePublish.setOnClickListener(this);
    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_appraise;
    }

    @Override
    public void onAddButtonClick() {
        // Request code 1 must match the case handled in onResult. Passing mPhotoList preselects
        // earlier picks, so the returned list replaces the old one rather than adding to it. The
        // limit of 3 matches the adapter's MAX_IMAGE_SIZE.
        PictureSelector.create(getActivity())
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(3)
                .compress(true)
                .minimumCompressSize(150)
                .glideOverride(photoWidth, photoWidth)
                .selectionMedia(mPhotoList)
                .forResult(1);
    }


    /**
     * It overrides nothing, so it runs only when called with a result from outside. Only RESULT_OK
     * with request code 1 is handled.
     */
    public void onResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    mPhotoList = PictureSelector.obtainMultipleResult(data);
                    adapter.setData(mPhotoList);
                    adapter.notifyDataSetChanged();
                    Log.e("TAG", "onActivityResult:" + mPhotoList.size());
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == orderAppraisePublish) {
            // The rating is truncated, so 3.5 stars is sent as 3.
            int star = ((int) ratingBar.getRating());
            String replyMsg = appraiseContent.getText().toString();
            PublishInfo info = new PublishInfo();
            // Only a non-null, non-empty list sets the IMAGES type and a source list.
            if (mPhotoList != null && mPhotoList.size() > 0) {
                List<String> source = new ArrayList<>();
                info.setType(PublishInfo.PublishType.IMAGES);
                for (LocalMedia media : mPhotoList) {
                    if (media.getMimeType() == PictureMimeType.ofImage()) {
                        info.setType(PublishInfo.PublishType.IMAGES);
                    }
                    source.add(media.getPath());
                }
                info.setSource(source);
            }
            // Publish type, order id, rating and message are set whether or not photos were
            // chosen, and an empty message is sent as an empty string.
            info.setPublishType(5);
            info.setDemandId(demandId);
            info.setStar(star);
            info.setReplyMessage(replyMsg);
            IPublish publish = IService.getService(IPublish.class);
            publish.startPublish(info);
            // The activity closes right after startPublish returns, without waiting for any
            // publish result.
            getActivity().finish();
        }
    }
}
