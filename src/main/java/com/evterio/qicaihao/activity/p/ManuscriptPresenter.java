/*
 * Contract for submitting a titled post with media files; ManuscriptPresenterIml implements it by
 * uploading the files before creating the entry.
 */
package com.evterio.qicaihao.activity.p;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public interface ManuscriptPresenter {

    void queryQiCaiWord(String title, String content, List<LocalMedia> mPhotoList, int type, String mType, String name);

}
