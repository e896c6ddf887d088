package com.evterio.base.business;

/**
 * Carries what a detail page changed (likes, views, comments, follow) back to the list row it was
 * opened from. The list stores its row (itemPosition, docId, actionType or page) before opening
 * the detail; the detail writes the new counts; the list applies them in onResume and calls
 * reset().
 */
public class ViewCountApi {

    private static final ViewCountApi INSTANCE = new ViewCountApi();

    /**
     * 12: opened from a short video / article row; 9: opened from a media number row.
     */
    private int actionType;
    /**
     * 100: opened from the UGC list.
     */
    private int page;
    private int itemPosition = -1;
    private String docId;
    private boolean refreshItem;
    private boolean liked;
    /**
     * Like count after the last like or unlike on the detail page.
     */
    private int viewCount;
    /**
     * Read count shown on the detail page; -1 when it did not change.
     */
    private int refreshViewCount = -1;
    private boolean comment;
    /**
     * Comment total shown on the detail page; -1 when no comment list was loaded.
     */
    private int commentNum = -1;
    /**
     * "yes" or "no" for the media number opened from the list.
     */
    private String isFollow;

    private ViewCountApi() {
    }

    public static ViewCountApi getInstance() {
        return INSTANCE;
    }

    /**
     * Back to the state before any row was opened.
     */
    public void reset() {
        actionType = 0;
        page = 0;
        itemPosition = -1;
        docId = null;
        refreshItem = false;
        liked = false;
        viewCount = 0;
        refreshViewCount = -1;
        comment = false;
        commentNum = -1;
        isFollow = null;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getItemPosition() {
        return itemPosition;
    }

    public void setItemPosition(int itemPosition) {
        this.itemPosition = itemPosition;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public boolean isRefreshItem() {
        return refreshItem;
    }

    public void setRefreshItem(boolean refreshItem) {
        this.refreshItem = refreshItem;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getRefreshViewCount() {
        return refreshViewCount;
    }

    public void setRefreshViewCount(int refreshViewCount) {
        this.refreshViewCount = refreshViewCount;
    }

    public boolean isComment() {
        return comment;
    }

    public void setComment(boolean comment) {
        this.comment = comment;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public String getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }
}
