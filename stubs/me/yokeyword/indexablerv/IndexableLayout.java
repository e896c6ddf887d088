/*
 * Stand-in for IndexableRecyclerView (not served): a list that groups the items of its
 * IndexableAdapter by initial (A-Z; the pinyin initial of a first Chinese character; "#" for the
 * rest), puts header adapters' rows on top, and shows an index bar on the right: touching a letter
 * scrolls to its group (and, with setOverlayStyle_Center(), shows the letter large in the middle).
 */
package me.yokeyword.indexablerv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class IndexableLayout extends FrameLayout {

    /** Groups sorted by initial; items keep their given order inside a group. */
    public static final int MODE_FAST = 0;
    /** Groups sorted by initial; items inside a group sorted by their index text. */
    public static final int MODE_ALL_LETTERS = 1;

    private static final int TYPE_TITLE = Integer.MAX_VALUE;
    private static final int TYPE_CONTENT = Integer.MAX_VALUE - 1;
    private static final String OTHER = "#";

    // first GB2312 code of each pinyin initial among the level-1 characters (sorted by pinyin)
    private static final int[] GB_BOUNDS = {45217, 45253, 45761, 46318, 46826, 47010, 47297, 47614, 48119,
            49062, 49324, 49896, 50371, 50614, 50622, 50906, 51387, 51446, 52218, 52698, 52980, 53689, 54481, 55290};
    private static final char[] GB_LETTERS = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K', 'L', 'M', 'N',
            'O', 'P', 'Q', 'R', 'S', 'T', 'W', 'X', 'Y', 'Z'};

    private final RecyclerView mRecy;
    private final IndexBar mIndexBar;
    private TextView mCenterOverlay;
    private IndexableAdapter mAdapter;
    private final List<IndexableHeaderAdapter> mHeaderAdapters = new ArrayList<>();
    private int mCompareMode = MODE_FAST;
    private final List<Entry> mEntries = new ArrayList<>();
    private final InnerAdapter mInnerAdapter = new InnerAdapter();

    public IndexableLayout(Context context) {
        this(context, null);
    }

    public IndexableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRecy = new RecyclerView(context);
        mRecy.setVerticalScrollBarEnabled(false);
        mRecy.setOverScrollMode(OVER_SCROLL_NEVER);
        mRecy.setAdapter(mInnerAdapter);
        addView(mRecy, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndexBar = new IndexBar(context);
        LayoutParams barParams = new LayoutParams(dp(24), LayoutParams.MATCH_PARENT);
        barParams.gravity = Gravity.END;
        addView(mIndexBar, barParams);
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecy.setLayoutManager(layoutManager);
    }

    public <T> void setAdapter(IndexableAdapter<T> adapter) {
        if (mAdapter != null) {
            mAdapter.attach(null);
        }
        mAdapter = adapter;
        adapter.attach(this);
        rebuild();
    }

    public <T> void addHeaderAdapter(IndexableHeaderAdapter<T> adapter) {
        mHeaderAdapters.add(adapter);
        adapter.attach(this);
        rebuild();
    }

    public void setCompareMode(int mode) {
        mCompareMode = mode;
        rebuild();
    }

    /** While the index bar is touched, its letter shows large in the middle of the list. */
    public void setOverlayStyle_Center() {
        if (mCenterOverlay != null) {
            return;
        }
        mCenterOverlay = new TextView(getContext());
        mCenterOverlay.setTextColor(Color.WHITE);
        mCenterOverlay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
        mCenterOverlay.setGravity(Gravity.CENTER);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0x99000000);
        bg.setCornerRadius(dp(8));
        mCenterOverlay.setBackground(bg);
        mCenterOverlay.setVisibility(GONE);
        LayoutParams params = new LayoutParams(dp(70), dp(70));
        params.gravity = Gravity.CENTER;
        addView(mCenterOverlay, params);
    }

    // ---- grouping ----

    private static final class Entry {
        final int viewType;
        final String index;
        final Object item;
        final IndexableHeaderAdapter header;
        final int originalPosition;

        Entry(int viewType, String index, Object item, IndexableHeaderAdapter header, int originalPosition) {
            this.viewType = viewType;
            this.index = index;
            this.item = item;
            this.header = header;
            this.originalPosition = originalPosition;
        }
    }

    /** Builds the shown rows again from the header adapters and the adapter's items. */
    @SuppressWarnings("unchecked")
    void rebuild() {
        mEntries.clear();
        List<String> barIndexes = new ArrayList<>();
        Map<String, Integer> barPositions = new LinkedHashMap<>();
        for (IndexableHeaderAdapter header : mHeaderAdapters) {
            int start = mEntries.size();
            if (header.getIndexTitle() != null && mAdapter != null) {
                mEntries.add(new Entry(TYPE_TITLE, header.getIndexTitle(), null, null, -1));
            }
            for (Object item : header.getDatas()) {
                mEntries.add(new Entry(header.getItemViewType(), header.getIndex(), item, header, -1));
            }
            if (header.getIndex() != null && !barPositions.containsKey(header.getIndex())) {
                barIndexes.add(header.getIndex());
                barPositions.put(header.getIndex(), start);
            }
        }
        if (mAdapter != null) {
            Map<String, List<Object[]>> groups = new TreeMap<>(new Comparator<String>() {
                @Override
                public int compare(String a, String b) {
                    if (a.equals(b)) {
                        return 0;
                    }
                    if (OTHER.equals(a)) {
                        return 1;
                    }
                    if (OTHER.equals(b)) {
                        return -1;
                    }
                    return a.compareTo(b);
                }
            });
            List<Object> datas = mAdapter.getDatas();
            for (int i = 0; i < datas.size(); i++) {
                Object item = datas.get(i);
                String text = indexText(item);
                String letter = initialOf(text);
                List<Object[]> group = groups.get(letter);
                if (group == null) {
                    group = new ArrayList<>();
                    groups.put(letter, group);
                }
                group.add(new Object[]{item, i, text});
            }
            for (Map.Entry<String, List<Object[]>> group : groups.entrySet()) {
                List<Object[]> members = group.getValue();
                if (mCompareMode != MODE_FAST) {
                    Collections.sort(members, new Comparator<Object[]>() {
                        @Override
                        public int compare(Object[] a, Object[] b) {
                            // In MODE_ALL_LETTERS this stub compares the raw index text, so
                            // Chinese items are ordered by char code. The library orders them by
                            // the pinyin of the whole text.
                            return ((String) a[2]).compareTo((String) b[2]);
                        }
                    });
                }
                if (!barPositions.containsKey(group.getKey())) {
                    barIndexes.add(group.getKey());
                    barPositions.put(group.getKey(), mEntries.size());
                }
                mEntries.add(new Entry(TYPE_TITLE, group.getKey(), null, null, -1));
                for (Object[] member : members) {
                    mEntries.add(new Entry(TYPE_CONTENT, group.getKey(), member[0], null, (Integer) member[1]));
                }
            }
        }
        mIndexBar.setIndexes(barIndexes, barPositions);
        mInnerAdapter.notifyDataSetChanged();
    }

    private static String indexText(Object item) {
        if (item instanceof IndexableEntity) {
            String text = ((IndexableEntity) item).getFieldIndexBy();
            return text == null ? "" : text.trim();
        }
        return String.valueOf(item).trim();
    }

    /** A-Z for a first Latin letter, the pinyin initial for a first common Chinese character, else "#". */
    static String initialOf(String text) {
        if (text == null || text.isEmpty()) {
            return OTHER;
        }
        char c = text.charAt(0);
        if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')) {
            return String.valueOf(Character.toUpperCase(c));
        }
        // Only characters in this block whose GBK code falls inside the level-1 ranges of
        // GB_BOUNDS get a letter; any other Chinese character, including the rarer level-2 ones,
        // falls through to "#". The library works the initial out from the character's full pinyin
        // instead.
        if (c >= 0x4E00 && c <= 0x9FA5) {
            try {
                byte[] bytes = String.valueOf(c).getBytes(Charset.forName("GBK"));
                if (bytes.length == 2) {
                    int code = ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
                    for (int i = 0; i < GB_LETTERS.length; i++) {
                        if (code >= GB_BOUNDS[i] && code < GB_BOUNDS[i + 1]) {
                            return String.valueOf(GB_LETTERS[i]);
                        }
                    }
                }
            } catch (RuntimeException e) {
                return OTHER;
            }
        }
        return OTHER;
    }

    private void scrollToRow(int position) {
        RecyclerView.LayoutManager lm = mRecy.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            ((LinearLayoutManager) lm).scrollToPositionWithOffset(position, 0);
        } else {
            mRecy.scrollToPosition(position);
        }
    }

    // ---- rows ----

    private class InnerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return mEntries.size();
        }

        @Override
        public int getItemViewType(int position) {
            return mEntries.get(position).viewType;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_TITLE) {
                return mAdapter.onCreateTitleViewHolder(parent);
            }
            if (viewType == TYPE_CONTENT) {
                final RecyclerView.ViewHolder holder = mAdapter.onCreateContentViewHolder(parent);
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void onClick(View v) {
                        int position = holder.getAdapterPosition();
                        IndexableAdapter.OnItemContentClickListener listener = mAdapter.getOnItemContentClickListener();
                        if (listener == null || position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        Entry entry = mEntries.get(position);
                        listener.onItemClick(v, entry.originalPosition, position, entry.item);
                    }
                });
                return holder;
            }
            for (IndexableHeaderAdapter header : mHeaderAdapters) {
                if (header.getItemViewType() == viewType) {
                    return header.onCreateContentViewHolder(parent);
                }
            }
            throw new IllegalStateException("no adapter for view type " + viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Entry entry = mEntries.get(position);
            if (entry.viewType == TYPE_TITLE) {
                mAdapter.onBindTitleViewHolder(holder, entry.index);
            } else if (entry.viewType == TYPE_CONTENT) {
                mAdapter.onBindContentViewHolder(holder, entry.item);
            } else {
                entry.header.onBindContentViewHolder(holder, entry.item);
            }
        }
    }

    // ---- index bar ----

    private class IndexBar extends View {

        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private List<String> mIndexes = new ArrayList<>();
        private Map<String, Integer> mPositions = new LinkedHashMap<>();

        IndexBar(Context context) {
            super(context);
            mPaint.setColor(0xFF666666);
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                    context.getResources().getDisplayMetrics()));
        }

        void setIndexes(List<String> indexes, Map<String, Integer> positions) {
            mIndexes = indexes;
            mPositions = positions;
            invalidate();
        }

        private float itemHeight() {
            return mIndexes.isEmpty() ? 0 : Math.min(getHeight() / (float) mIndexes.size(), dp(18));
        }

        private float top() {
            return (getHeight() - itemHeight() * mIndexes.size()) / 2f;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float itemHeight = itemHeight();
            float top = top();
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            for (int i = 0; i < mIndexes.size(); i++) {
                float baseline = top + itemHeight * i + (itemHeight - fm.bottom - fm.top) / 2f;
                canvas.drawText(mIndexes.get(i), getWidth() / 2f, baseline, mPaint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (mIndexes.isEmpty()) {
                return false;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    float itemHeight = itemHeight();
                    int i = itemHeight <= 0 ? 0 : (int) ((event.getY() - top()) / itemHeight);
                    i = Math.max(0, Math.min(mIndexes.size() - 1, i));
                    String index = mIndexes.get(i);
                    scrollToRow(mPositions.get(index));
                    if (mCenterOverlay != null) {
                        mCenterOverlay.setText(index);
                        mCenterOverlay.setVisibility(VISIBLE);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (mCenterOverlay != null) {
                        mCenterOverlay.setVisibility(GONE);
                    }
                    return true;
                default:
                    return true;
            }
        }
    }
}
