/*
 * Wraps a BoardModel page in BaseBodyDocModel; the nested model adds a BoardInfo list to BaseDoc.
 */
package com.evterio.news.model;

import com.evterio.base.business.model.BaseDoc;
import com.evterio.base.model.BaseBodyDocModel;
import java.util.List;

/**
 * 应急广播模块
 */
public class BoardResult extends BaseBodyDocModel<BoardResult.BoardModel> {

    /**
     * Static nested, so it can be created without a BoardResult instance.
     */
    public static class BoardModel extends BaseDoc {
        private List<BoardInfo> results;

        public List<BoardInfo> getResults() {
            return results;
        }

        public void setResults(List<BoardInfo> results) {
            this.results = results;
        }
    }
}
