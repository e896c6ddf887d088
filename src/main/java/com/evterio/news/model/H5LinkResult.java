/*
 * Wraps an H5LinkModel page in BaseBodyDocModel. The nested model adds an H5LinkInfo list to
 * BaseDoc.
 */
package com.evterio.news.model;

import com.evterio.base.business.model.BaseDoc;
import com.evterio.base.model.BaseBodyDocModel;
import java.util.List;

/**
 * H5外链模块
 */
public class H5LinkResult extends BaseBodyDocModel<H5LinkResult.H5LinkModel> {

    /**
     * Static nested, so it can be created without an H5LinkResult instance.
     */
    public static class H5LinkModel extends BaseDoc {
        private List<H5LinkInfo> results;

        public List<H5LinkInfo> getResults() {
            return results;
        }

        public void setResults(List<H5LinkInfo> results) {
            this.results = results;
        }
    }
}
