/*
 * Describes one comment image: its address, its pixel size in a nested Geo, and a larger version.
 * That larger version is itself a CommentImage, so it has its own url and geo.
 */
package com.brimelor.community.bean.comment;

import com.brimelor.community.bean.Base_Bean;

/**
 * 评论图片
 */
public class CommentImage extends Base_Bean {

    /*地址*/
    private String url;
    /*尺寸*/
    private Geo geo;
    /*大图*/
    private CommentImage large;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Geo getGeo() {
        return geo;
    }

    public void setGeo(Geo geo) {
        this.geo = geo;
    }

    /**
     * Null until set, so a caller checks before reading the larger url.
     */
    public CommentImage getLarge() {
        return large;
    }

    public void setLarge(CommentImage large) {
        this.large = large;
    }

    /**
     * 图片尺寸
     */
    public static class Geo implements java.io.Serializable {

        /**
         * These are plain ints, so a missing size reads as 0 rather than null.
         */
        private int width;
        private int height;

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }
}
