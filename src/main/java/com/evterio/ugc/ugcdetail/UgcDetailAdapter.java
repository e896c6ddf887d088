/*
 * RecyclerView adapter over a list of DetailItemModel. Items whose type is 1 become a post header
 * (UgcDetailHeaderView), and all other items become a CommentView. Each comment row's delete
 * button is tagged with its position and shares one click listener given through setListener, and
 * the self flag set by setSelf is passed to every comment row.
 */
package com.evterio.ugc.ugcdetail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evterio.ugc.model.DetailItemModel;

import java.util.ArrayList;
import java.util.List;

public class UgcDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private String TAG = "HomeCircleAdapter";
    private Context mContext;
    protected LayoutInflater mInflater;
    private List<DetailItemModel> mMessageList;
    private View.OnClickListener listener;

    private boolean self;

    public UgcDetailAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Creates an empty list on first use so callers never get null; that list then becomes the one
     * the adapter shows.
     */
    public List<DetailItemModel> getmMessageList() {
        if (mMessageList == null) {
            mMessageList = new ArrayList<>();
        }
        return mMessageList;
    }

    /**
     * The first call takes the given list itself; later calls add to it instead of replacing it,
     * e.g. setting 5 items and then 3 gives 8 rows.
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
        LinearLayout v;
        // The view type comes from getItemViewType: 1 gives a header view, any other value a
        // comment view.
        if (viewType == 1) {
            v = new UgcDetailHeaderView(parent.getContext());
        } else {
            v = new CommentView(parent.getContext());
        }
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding checks the view's class rather than the item type, so a row's item must match
        // the view made for its type, or the cast below fails.
        if (holder.itemView instanceof UgcDetailHeaderView) {
            UgcDetailHeaderView headerView = (UgcDetailHeaderView) holder.itemView;
            headerView.setData(mMessageList.get(position).getUgcModel());
        } else {
            CommentView commentView = (CommentView) holder.itemView;
            commentView.setData(mMessageList.get(position).getCommentInfo());
            commentView.setSelf(self);
            // The position tag lets the single shared listener tell which row's delete button was
            // tapped.
            commentView.getDelete().setTag(position);
            commentView.getDelete().setOnClickListener(listener);
        }

    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {

        // Returns 0 when there is no list; getItemCount is then 0 as well.
        return mMessageList != null ? mMessageList.get(position).getType() : 0;
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the item id.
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

    public void setSelf(boolean self) {
        this.self = self;
    }
}
