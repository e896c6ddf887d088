/*
 * One row of a mixed list, where type decides which of the two payload fields matters. Nothing
 * here ties type to which field is filled, so whoever builds a row must set them consistently.
 */
package com.evterio.seedingmaster.model;

import com.evterio.base.business.model.LabelModel;
import com.evterio.base.business.model.PostModel;

import java.util.List;

/**
 * 主播列表的一行：type 0 为主播横排（moduleModels），type 1 为一条帖子（postModel）
 */
public class SeedingMasterShowModel {

    /**
     * Defaults to 0 when never set, which is the same value as the label-row kind.
     */
    private int type;
    private List<LabelModel> moduleModels;
    private PostModel postModel;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<LabelModel> getModuleModels() {
        return moduleModels;
    }

    public void setModuleModels(List<LabelModel> moduleModels) {
        this.moduleModels = moduleModels;
    }

    public PostModel getPostModel() {
        return postModel;
    }

    public void setPostModel(PostModel postModel) {
        this.postModel = postModel;
    }
}
