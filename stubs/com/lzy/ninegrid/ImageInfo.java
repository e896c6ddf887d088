/*
 * Stand-in for NineGridView (jeasonlzy, not served): one picture of a grid, with its thumbnail
 * and big-image URLs and the on-screen bounds of the cell that showed it (set by the click
 * adapter so the preview knows where the picture came from). Serializable, since it travels to
 * ImagePreviewActivity in the intent.
 */
package com.lzy.ninegrid;

import java.io.Serializable;

public class ImageInfo implements Serializable {

    private String thumbnailUrl;
    private String bigImageUrl;
    public int imageViewHeight;
    public int imageViewWidth;
    public int imageViewX;
    public int imageViewY;

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getBigImageUrl() {
        return bigImageUrl;
    }

    public void setBigImageUrl(String bigImageUrl) {
        this.bigImageUrl = bigImageUrl;
    }
}
