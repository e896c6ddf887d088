/*
 * RecyclerView adapter for the posting detail list. Each item's type chooses the row view: type 1
 * gets a DetailHeaderView and any other type a CommentView. Binding hands the header its
 * PostingDetailModel and a comment row its CommentInfo. The list starts null: the first
 * setmMessageList takes over the given list, later calls append to it, and getmMessageList creates
 * an empty list on demand.
 */
package com.evterio.ugc.detail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.ugc.model.DetailItemModel;
import com.evterio.ugc.model.PostingDetailModel;

import java.util.ArrayList;
import java.util.List;

public class UgcDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<DetailItemModel> mMessageList;
    private String TAG = "HomeCircleAdapter";
    protected LayoutInflater mInflater;
    private Context mContext;

    public UgcDetailAdapter(Context mActivity) {
        this.mContext = mActivity;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Callers clear through this getter. Because it creates the list, a first clear leaves a
     * non-null list, and later setmMessageList calls append into it.
     */
    public List<DetailItemModel> getmMessageList() {
        if (mMessageList == null) {
            mMessageList = new ArrayList<>();
        }
        return mMessageList;
    }

    /**
     * Once a list exists, this appends instead of replacing. Only a call made while no list exists
     * takes over the passed instance.
     */
    public void setmMessageList(List<DetailItemModel> mMessageList) {
        if (this.mMessageList == null) {
            this.mMessageList = mMessageList;
        } else {
            this.mMessageList.addAll(mMessageList);
        }
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // 类型 1 为帖子详情头部，其余为评论
        if(viewType == 1){
            view = new DetailHeaderView(parent.getContext());
        } else {
            view = new CommentView(parent.getContext());
        }

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the view class built for the type, not on the item type, so binding always
        // matches what onCreateViewHolder created.
        if (holder.itemView instanceof DetailHeaderView) {
            DetailHeaderView ugcItemView = (DetailHeaderView) holder.itemView;
            PostingDetailModel postingDetailModel = mMessageList.get(position).getPostingDetailModel();
            ugcItemView.setData(postingDetailModel);
        } else if (holder.itemView instanceof CommentView) {
            ((CommentView) holder.itemView).setData(mMessageList.get(position).getCommentInfo());
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mMessageList != null ? mMessageList.get(position).getType() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return mMessageList == null ? 0 : mMessageList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
