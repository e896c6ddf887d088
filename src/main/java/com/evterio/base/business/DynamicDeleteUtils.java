package com.evterio.base.business;

/**
 * Carries the deletion of a dynamic on its detail page back to the list row (page, position) it
 * was opened from, which then drops that row and calls reset().
 */
public class DynamicDeleteUtils {

    private static final DynamicDeleteUtils INSTANCE = new DynamicDeleteUtils();

    /**
     * 1: opened from a circle list.
     */
    private int page;
    private int position = -1;
    private String docId;
    private boolean delete;

    private DynamicDeleteUtils() {
    }

    public static DynamicDeleteUtils getInstance() {
        return INSTANCE;
    }

    public void reset() {
        page = 0;
        position = -1;
        docId = null;
        delete = false;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }
}
