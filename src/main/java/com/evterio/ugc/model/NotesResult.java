package com.evterio.ugc.model;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * UGC 帖子列表的返回体，data 为一页帖子
 */
public class NotesResult extends BaseBodyDataModel<NoteList> {
}
