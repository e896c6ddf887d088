/*
 * Declares the banner module response, whose body type is NewBannerModel, a BaseDoc subclass whose
 * results list holds NewBannerInfo entries.
 */
package com.evterio.news.model;

import com.evterio.base.business.model.BaseDoc;
import com.evterio.base.model.BaseBodyDocModel;
import java.util.List;

/**
 * 新版轮播图模块
 */
public class NewBannerResult extends BaseBodyDocModel<NewBannerResult.NewBannerModel> {

    public static class NewBannerModel extends BaseDoc {
        /**
         * Kept as the same list object that was passed to setResults, not a copy.
         */
        private List<NewBannerInfo> results;

        public List<NewBannerInfo> getResults() {
            return results;
        }

        public void setResults(List<NewBannerInfo> results) {
            this.results = results;
        }
    }
}
