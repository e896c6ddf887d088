package com.evterio.base.business.model;

import java.util.List;

/**
 * Data of queryPostByModuleId: the module and one page of its posts.
 */
public class ModuleDetailModel {

    private ModuleModel moduleMap;
    private List<PostModel> postList;

    public ModuleModel getModuleMap() {
        return moduleMap;
    }

    public void setModuleMap(ModuleModel moduleMap) {
        this.moduleMap = moduleMap;
    }

    public List<PostModel> getPostList() {
        return postList;
    }

    public void setPostList(List<PostModel> postList) {
        this.postList = postList;
    }
}
