/*
 * Holds a list of image addresses and a position in it. The list defaults to null and index to 0,
 * and nothing checks that index falls inside the list.
 */
package com.evterio.news.model;

import java.util.ArrayList;

/**
 * 网页中点开的图片：图片地址列表及当前序号
 */
public class PrewPicsModel {
    private ArrayList<String> imags;
    private int index;

    public ArrayList<String> getImags() {
        return imags;
    }

    public void setImags(ArrayList<String> imags) {
        this.imags = imags;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
