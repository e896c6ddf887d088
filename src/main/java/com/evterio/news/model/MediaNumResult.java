/*
 * Wraps a media account module whose body type is MediaNumModel, with the results list of
 * MediaNumInfo entries inside it and moduleStyle on the outer object.
 */
package com.evterio.news.model;

import com.evterio.base.business.model.BaseDoc;
import com.evterio.base.model.BaseBodyDocModel;
import java.util.List;

/**
 * 媒体号推荐模块，moduleStyle为展示样式
 */
public class MediaNumResult extends BaseBodyDocModel<MediaNumResult.MediaNumModel> {
    /**
     * Defaults to 0 when never set.
     */
    private int moduleStyle;

    public int getModuleStyle() {
        return moduleStyle;
    }

    public void setModuleStyle(int moduleStyle) {
        this.moduleStyle = moduleStyle;
    }

    public static class MediaNumModel extends BaseDoc {
        /**
         * Stored as given, not copied, so later changes to the caller's list show through here.
         */
        private List<MediaNumInfo> results;

        public List<MediaNumInfo> getResults() {
            return results;
        }

        public void setResults(List<MediaNumInfo> results) {
            this.results = results;
        }
    }
}
