/*
 * Wraps one page of chat history: the base model's data is a DataBean whose results list holds the
 * ChatMsg entries.
 */
package com.evterio.live.model;

import com.evterio.base.model.BaseBodyDataModel;

import java.util.List;

/**
 * 直播间评论（聊天记录）一页的返回
 */
public class CommentsResult extends BaseBodyDataModel<CommentsResult.DataBean> {

    public static class DataBean {
        /**
         * Null until set, so callers need to check it before iterating.
         */
        private List<ChatMsg> results;

        public List<ChatMsg> getResults() {
            return results;
        }

        public void setResults(List<ChatMsg> results) {
            this.results = results;
        }
    }
}
