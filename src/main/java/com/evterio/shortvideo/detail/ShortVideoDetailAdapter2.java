/*
 * Binds a list of short-video models to full-page item views in a RecyclerView. Each bind picks
 * the first video entry with a non-empty play URL. It shows that entry's frame as the thumbnail
 * and registers the URL with PreloadManager. onViewDetachedFromWindow removes the URL again, so
 * both methods must pick it with the same loop. Taps on child views go to one
 * OnItemChildClickListener with a position, and a double tap on the love view goes to
 * OnDoubleClickListener with the bound item.
 */
package com.evterio.shortvideo.detail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.base.business.model.ShortVideoInfoModel;
import com.evterio.base.cache.PreloadManager;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.shortvideo.R;
import com.evterio.shortvideo.component.TikTokView;
import com.evterio.shortvideo.widget.AddLoveView;
import com.evterio.shortvideo.widget.ClickCallBack;
import com.evterio.shortvideo.widget.likebutton.LikeAnimationView;

import java.util.Iterator;
import java.util.List;

public class ShortVideoDetailAdapter2 extends RecyclerView.Adapter<ShortVideoDetailAdapter2.MyBaseViewHolder> {
    /**
     * Only one view type exists, so onCreateViewHolder ignores its viewType argument and always
     * inflates this layout.
     */
    private int LayoutResId = R.layout.sv_item_view_pager_layout2;
    private Context context;
    /**
     * Held by reference, not copied, so the caller and the adapter share one list; a null list
     * gives an item count of zero, so nothing is bound.
     */
    private List<ShortVideoInfoModel> mlists;
    private OnDoubleClickListener onDoubleClickListener;

    public void setOnDoubleClickListener(OnDoubleClickListener onDoubleClickListener) {
        this.onDoubleClickListener = onDoubleClickListener;
    }

    public ShortVideoDetailAdapter2(Context context, List<ShortVideoInfoModel> mlists) {
        this.context = context;
        this.mlists = mlists;
    }

    public List<ShortVideoInfoModel> getData() {
        return mlists;
    }

    /**
     * Swaps the reference only; no notify call is made here, so the caller has to notify the
     * adapter for the views to change.
     */
    public void setMlists(List<ShortVideoInfoModel> mlists) {
        this.mlists = mlists;
    }

    @Override
    public MyBaseViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(context).inflate(LayoutResId, parent, false);

        return new MyBaseViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mlists == null ? 0 : mlists.size();
    }

    /**
     * The item is the one saved in holder.mItem at the last bind, not read from the list. The
     * URL is chosen by the same rule as in onBindViewHolder, so the removal key matches the one
     * given to addPreloadTask.
     */
    @Override
    public void onViewDetachedFromWindow(MyBaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        String videoUrl = null;
        String videoPosterUrl = null;
        List<ShortVideoInfoModel.VideosBean> videos = holder.mItem == null ? null : holder.mItem.getVideos();
        // If no entry has a URL, videoUrl ends as the last entry's value, exactly as in the bind
        // loop, so the key passed to removal still matches.
        if (videos != null && videos.size() > 0) {
            ShortVideoInfoModel.VideosBean video = null;
            for (Iterator<ShortVideoInfoModel.VideosBean> iterator = videos.iterator(); iterator.hasNext(); ) {
                video = iterator.next();
                videoUrl = video.getVh5url();
                videoPosterUrl = video.getVthumburl();
                if (!TextUtils.isEmpty(videoUrl)) {
                    break;
                }
            }
        }
        PreloadManager instance = PreloadManager.getInstance(holder.itemView.getContext());
        // With no item or an empty video list, videoUrl is still null and that null is passed as
        // the key.
        instance.removePreloadTask(videoUrl);
    }


    @Override
    public void onBindViewHolder(MyBaseViewHolder helper, final int position) {
        // The item is saved so that onViewDetachedFromWindow can find the same item later.
        helper.mPosition = position;
        // The position indexes the list directly, so the list must not have changed since the
        // adapter was last notified.
        final ShortVideoInfoModel item = mlists.get(position);
        helper.mItem = item;
        String videoUrl = null;
        String videoPosterUrl = null;
        List<ShortVideoInfoModel.VideosBean> videos = item.getVideos();
        int w = 0;
        int h = 0;
        // Size is read from each entry visited, not only the chosen one; e.g. [A: no URL,
        // 1280x720; B: URL, 720x1280] stops at B with w=720, h=1280.
        if (videos != null && videos.size() > 0) {
            ShortVideoInfoModel.VideosBean video = null;
            for (Iterator<ShortVideoInfoModel.VideosBean> iterator = videos.iterator(); iterator.hasNext(); ) {
                video = iterator.next();
                videoUrl = video.getVh5url();
                videoPosterUrl = video.getVthumburl();
                w = video.getWidth();
                h = video.getHeight();
                if (!TextUtils.isEmpty(videoUrl)) {
                    break;
                }
            }
        }

        TextView tvPlayFull = (TextView) helper.getView(R.id.tv_playFull);
        // The play-full label shows only when width is greater than height; a square or 0x0 video
        // hides it.
        tvPlayFull.setVisibility(w > h ? View.VISIBLE : View.GONE);

        // When no entry has a URL, neither the thumbnail nor a preload task is set for this item.
        if (!TextUtils.isEmpty(videoUrl)) {
            ImageView ivThumb = (ImageView) helper.getView(R.id.iv_thumb);
            if (h != 0) {
                Log.i("TAG", "onBindViewHolder_p: " + position);
            }
            ImageBinder.bindSelfAdaptionForVideoFrame0(ivThumb, videoUrl, position);
            PreloadManager instance = PreloadManager.getInstance(context);
            // The URL is the key for this task and is removed again in onViewDetachedFromWindow.
            instance.addPreloadTask(videoUrl, position);
        }
        final AddLoveView loveView = helper.getView(R.id.loveView);
        // A single click is reported as a child click on the love view, while a double click hands
        // the bound model itself to the double-click listener, when one is set.
        loveView.setOnClickListener(new ClickCallBack() {
            @Override
            public void oneClick() {
                // Uses getAdapterPosition at click time, unlike addOnClickListener below, which
                // reports the position from bind time.
                getOnItemChildClickListener().onItemChildClick(loveView, helper.getAdapterPosition());
            }

            @Override
            public void doubleClick() {
                if (onDoubleClickListener != null) {
                    onDoubleClickListener.onDoubleClick(item);
                }
            }
        });
        ImageView userHeaderImage = (ImageView) helper.getView(R.id.userHeaderImage);
        final ImageView focusButton = (ImageView) helper.getView(R.id.focusButton);
        //设置头像、关注、列表标题
        ImageBinder.bindCircleImage(userHeaderImage, item.getAuthorThumbnail(), R.drawable.trans_bg);

        LinearLayout llUserFunction = (LinearLayout)helper.getView(R.id.ll_user_function);
        // The cast requires ll_user_function's parent to be a RelativeLayout in the item layout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llUserFunction.getLayoutParams();

        String userName = null;
        // Official content shows the avatar and follow button and names the author; any other
        // content hides both, names the source, and raises the bottom margin from 28dp to 60dp.
        if ("official".equals(item.getContentType())) {
            userName = item.getAuthor();
            focusButton.setVisibility(View.VISIBLE);
            helper.getView(R.id.userHeaderImage).setVisibility(View.VISIBLE);
            layoutParams.bottomMargin = DPUtils.dp2px(28.0F);
        } else {
            userName = item.getSource();
            focusButton.setVisibility(View.GONE);
            helper.getView(R.id.userHeaderImage).setVisibility(View.GONE);
            layoutParams.bottomMargin = DPUtils.dp2px(60.0F);
        }
        // Setting the params back makes the changed margin take effect.
        llUserFunction.setLayoutParams(layoutParams);
        helper.setText(R.id.userName, userName);
        //关注设置
        boolean isFocus = true;
        // Following is true when the item's user id equals the signed-in user's id or isFollow is
        // "yes"; e.g. an empty user id with isFollow "no" gives false, so the add-follow icon
        // shows.
        if (TextUtils.isEmpty(item.getUserid()) || !item.getUserid().equals(IService.getService(IUserData.class).getUserId())) {
            isFocus = false;
        }
        if ("yes".equals(item.getIsFollow())) {
            isFocus = true;
        }
        // 是否关注
        if (!isFocus) {
            focusButton.setImageResource(R.drawable.sv_shortvideo_add_focus_icon);
        } else {
            // Resource 0 clears the image, so nothing is drawn for followed or own content.
            focusButton.setImageResource(0);
        }
        //设置点赞
        String pushUp = item.getIsPushUp();
        ImageView unLikeView = (ImageView) helper.getView(R.id.unLikeView);
        LikeAnimationView addLikeView = (LikeAnimationView) helper.getView(R.id.addLikeView);
        // Exactly one of the two like views is visible, chosen by isPushUp being exactly "yes";
        // any other value, including null, shows the unlike icon.
        if ("yes".equals(pushUp)) {
            addLikeView.setVisibility(View.VISIBLE);
            addLikeView.onlyShowLiked();
            unLikeView.setVisibility(View.GONE);
        } else {
            addLikeView.setVisibility(View.GONE);
            unLikeView.setVisibility(View.VISIBLE);
            unLikeView.setImageResource(R.drawable.sv_shortvideo_unlike_icon);
        }
        //设置点赞数、评论数
        helper.setText(R.id.likeCount, item.getLikeNum() > 0 ? item.getLikeNum() + "" : "0");

        helper.setText(R.id.commentsCount, item.getCommentNum() > 0 ? item.getCommentNum() + "" : "0");

        final TextView tvTitle = (TextView) helper.getView(R.id.tv_shortVideotitle);
        // A title equal to this placeholder text hides the title view; any other title, including
        // null, keeps it visible.
        if ("暂无标题".equals(item.getTitle())) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(item.getTitle());
        }

        // The position is passed as a string and parsed back when clicked, so these views report
        // the position from bind time.
        helper.addOnClickListener(position + "", R.id.userHeaderImage, R.id.unLikeView,R.id.addLikeView, R.id.addComment, R.id.commentsIV, R.id.commentsCount, R.id.shareIV, R.id.shareTV, R.id.focusButton, R.id.tv_playFull);
    }

    //item内部的view点击事件
    public interface OnItemChildClickListener {
        /**
         * Receives the clicked child view and an item position.
         */
        void onItemChildClick(View view, int position);
    }

    /**
     * May be null; addOnClickListener checks it at click time, and the love view's single click
     * reads it without a check.
     */
    private OnItemChildClickListener mOnItemChildClickListener;

    public OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener onItemChildClickListener) {
        mOnItemChildClickListener = onItemChildClickListener;
    }

    /**
     * Receives the model bound to the love view that was double tapped.
     */
    public interface OnDoubleClickListener {
        void onDoubleClick(ShortVideoInfoModel shortVideoInfoModel);
    }


    /**
     * Keeps the last bound position and item next to the item view, plus lookup helpers used by
     * the adapter.
     */
    public class MyBaseViewHolder extends RecyclerView.ViewHolder {
        public int mPosition;
        /**
         * The item from the most recent onBindViewHolder call.
         */
        ShortVideoInfoModel mItem;
        public FrameLayout listItemContainer;
        public TikTokView mTikTokView;

        public MyBaseViewHolder(View view) {
            super(view);
            // The holder is stored as the view's tag so code that has only the item view can reach
            // it.
            view.setTag(this);
            listItemContainer = getView(R.id.list_item_container);
            mTikTokView = getView(R.id.ttv_tiktok_View);

        }

        /**
         * Searches the item view on every call with no caching; the generic return lets callers
         * skip casts, and a missing id gives null.
         */
        public <T extends View> T getView(int viewId) {
            return itemView.findViewById(viewId);
        }

        /**
         * viewId must name a TextView in the item layout.
         */
        public void setText(int viewId, CharSequence value) {
            TextView view = getView(viewId);
            view.setText(value);
        }

        //设置item内部的view点击事件
        public void addOnClickListener(final String pos, int... viewIds) {
            // Ids not found in the layout are skipped; each found view is made clickable and its
            // earlier click listener is replaced.
            for (int viewId : viewIds) {
                View childView = getView(viewId);
                if (childView != null) {
                    if (!childView.isClickable()) {
                        childView.setClickable(true);
                    }
                    childView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (getOnItemChildClickListener() != null) {
                                // pos must be a decimal integer string; onBindViewHolder passes
                                // position + "".
                                getOnItemChildClickListener().onItemChildClick(v, Integer.parseInt(pos));
                            }
                        }
                    });
                }
            }

        }
    }
}
