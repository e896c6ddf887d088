package com.evterio.qicaihao.fragment.p;

public interface HotBottomPresenter {
    /**
     * workMark picks the list; "小视频" also triggers a follow-up "文章" load.
     */
    void queryList(String id, String workMark);
}
