/*
 * Wraps a caller's RecyclerView adapter in an inner adapter that appends footer views after the
 * caller's items, and installs that wrapper on the RecyclerView. Positions below the caller's item
 * count go to the caller's adapter unchanged. Each position after them is a footer, with its own
 * view type and id derived from its index in the footer list. The wrapper registers an observer on
 * the caller's adapter and repeats every change notice on itself, while addFooterView and
 * removeFooterView send their own notices once an adapter is set. Footers are bound at creation
 * and span a whole row of grid and staggered grid layouts.
 */
package com.evterio.base.ui.recyclerextension;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts a list adapter into a RecyclerView wrapped with footer views (the load-more footer of
 * NextPageControl) after its items. Changes the caller notifies on its own adapter are passed on to
 * the RecyclerView; item positions are the same as in the caller's adapter.
 */
public class HFRecyclerControl {
    /**
     * Footer view types count down from here, far from any type an adapter uses.
     */
    private static final int TYPE_FOOTER_BASE = Integer.MIN_VALUE / 2;

    private RecyclerView recyclerView;
    private RecyclerView.Adapter innerAdapter;
    private final List<View> footerViews = new ArrayList<>();
    private WrapAdapter wrapAdapter;

    /**
     * Each call builds a new wrapper, which registers its observer on the given adapter in its
     * constructor. RecyclerView.setAdapter calls the wrapper's onAttachedToRecyclerView, so a
     * GridLayoutManager must already be set for footers to span full rows.
     */
    public void setAdapter(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        this.recyclerView = recyclerView;
        this.innerAdapter = adapter;
        wrapAdapter = new WrapAdapter();
        recyclerView.setAdapter(wrapAdapter);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public RecyclerView.Adapter getAdapter() {
        return innerAdapter;
    }

    /**
     * A view already in the list is ignored. Before setAdapter no notice is sent. After it, the
     * new footer takes the last position: with 5 items and now 2 footers, that is 5 + 2 - 1 = 6.
     */
    public void addFooterView(View footer) {
        if (footerViews.contains(footer)) {
            return;
        }
        footerViews.add(footer);
        if (wrapAdapter != null) {
            wrapAdapter.notifyItemInserted(innerAdapter.getItemCount() + footerViews.size() - 1);
        }
    }

    /**
     * The notice uses the index found before removal, which is the footer's old position: with 5
     * items, removing footer 1 reports position 6.
     */
    public void removeFooterView(View footer) {
        int index = footerViews.indexOf(footer);
        if (index < 0) {
            return;
        }
        footerViews.remove(index);
        if (wrapAdapter != null) {
            wrapAdapter.notifyItemRemoved(innerAdapter.getItemCount() + index);
        }
    }

    public int getFooterCount() {
        return footerViews.size();
    }

    /**
     * Any position at or past the caller's item count counts as a footer.
     */
    private boolean isFooter(int position) {
        return position >= innerAdapter.getItemCount();
    }

    private static class FooterHolder extends RecyclerView.ViewHolder {
        FooterHolder(View itemView) {
            super(itemView);
        }
    }

    private class WrapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        WrapAdapter() {
            // setHasStableIds is only allowed while the adapter has no observers, which holds here
            // because the RecyclerView has not taken the wrapper yet.
            setHasStableIds(innerAdapter.hasStableIds());
            // Changes are repeated at the same positions, which matches because footers only ever
            // come after the caller's items.
            innerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    // A moved range is replayed as one single move per item, each shifted by the
                    // same offset.
                    for (int i = 0; i < itemCount; i++) {
                        notifyItemMoved(fromPosition + i, toPosition + i);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return innerAdapter.getItemCount() + footerViews.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (isFooter(position)) {
                // With 3 items, position 3 gives TYPE_FOOTER_BASE and position 4 gives
                // TYPE_FOOTER_BASE - 1, so a footer's type follows its index.
                return TYPE_FOOTER_BASE - (position - innerAdapter.getItemCount());
            }
            return innerAdapter.getItemViewType(position);
        }

        @Override
        public long getItemId(int position) {
            if (isFooter(position)) {
                // Footer ids are Long.MIN_VALUE plus the footer index.
                return Long.MIN_VALUE + (position - innerAdapter.getItemCount());
            }
            return innerAdapter.getItemId(position);
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Undoes the type mapping: type TYPE_FOOTER_BASE - 1 gives index 1. A caller's type
            // such as 0 gives a negative index and goes to the caller's adapter.
            int footerIndex = TYPE_FOOTER_BASE - viewType;
            if (footerIndex >= 0 && footerIndex < footerViews.size()) {
                View footer = footerViews.get(footerIndex);
                // A footer is one view; it may still hang in the parent it was shown in before.
                if (footer.getParent() instanceof ViewGroup) {
                    ((ViewGroup) footer.getParent()).removeView(footer);
                }
                // The holder is as wide as the list and takes the footer's own layout height, or
                // WRAP_CONTENT when the footer has no layout params.
                FrameLayout holderView = new FrameLayout(parent.getContext());
                ViewGroup.LayoutParams flp = footer.getLayoutParams();
                int height = flp != null ? flp.height : ViewGroup.LayoutParams.WRAP_CONTENT;
                holderView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                holderView.addView(footer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                return new FooterHolder(holderView);
            }
            return innerAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Footer holders have nothing to bind; their view was placed at creation.
            if (holder instanceof FooterHolder) {
                return;
            }
            innerAdapter.onBindViewHolder(holder, position);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (holder instanceof FooterHolder) {
                return;
            }
            innerAdapter.onBindViewHolder(holder, position, payloads);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
            // Only holders created by the caller's adapter are passed back to it.
            if (!(holder instanceof FooterHolder)) {
                innerAdapter.onViewRecycled(holder);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
            if (holder instanceof FooterHolder) {
                // A footer spans all columns of a staggered grid.
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                // Such params exist only while a StaggeredGridLayoutManager lays out the list, and
                // full span is set again on each attach.
                if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
                }
                return;
            }
            innerAdapter.onViewAttachedToWindow(holder);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
            if (!(holder instanceof FooterHolder)) {
                innerAdapter.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView rv) {
            innerAdapter.onAttachedToRecyclerView(rv);
            RecyclerView.LayoutManager manager = rv.getLayoutManager();
            // This is checked only when the wrapper is attached, so a GridLayoutManager set
            // afterwards gets no footer lookup.
            if (manager instanceof GridLayoutManager) {
                // A footer takes a whole row of a grid; the adapter's own span sizes are kept.
                final GridLayoutManager grid = (GridLayoutManager) manager;
                final GridLayoutManager.SpanSizeLookup old = grid.getSpanSizeLookup();
                grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (isFooter(position)) {
                            return grid.getSpanCount();
                        }
                        // With 3 spans a footer returns 3; with no earlier lookup an item takes
                        // one span.
                        return old != null ? old.getSpanSize(position) : 1;
                    }
                });
            }
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView rv) {
            innerAdapter.onDetachedFromRecyclerView(rv);
        }
    }
}
