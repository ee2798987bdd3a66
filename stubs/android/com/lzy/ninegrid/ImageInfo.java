/*
 * Replacement for com.lzy.ninegrid.ImageInfo (the ninegridview library is not served): one picture of a
 * nine-grid, a thumbnail URL and a full-size URL, plus the upload key the app sets. Serializable and
 * Gson-friendly, since the app keeps lists of it inside its beans.
 */
package com.lzy.ninegrid;

import java.io.Serializable;

public class ImageInfo implements Serializable {

    private String thumbnailUrl;
    private String bigImageUrl;
    private String key;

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

    public void setKey(String key) {
        this.key = key;
    }
}
