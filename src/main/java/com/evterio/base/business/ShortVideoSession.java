package com.evterio.base.business;

import com.evterio.base.business.model.ShortVideoInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The short videos the detail page pages through, and the one to start with. A list row sets them
 * before it opens the detail page.
 */
public class ShortVideoSession {

    private static final ShortVideoSession INSTANCE = new ShortVideoSession();

    private List<ShortVideoInfoModel> playList = new ArrayList<>();
    private int currentPosition;

    private ShortVideoSession() {
    }

    public static ShortVideoSession getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps a copy, so the detail page can add to its list without changing the list of the row
     * that opened it.
     */
    public void setPlayList(List<ShortVideoInfoModel> list) {
        playList = list == null ? new ArrayList<ShortVideoInfoModel>() : new ArrayList<>(list);
    }

    public List<ShortVideoInfoModel> getDetailPlayList() {
        return playList;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }
}
