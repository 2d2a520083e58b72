/*
 * An image to preview, with its URL and its pixel width and height in w and h.
 */
package com.brimelor.community.bean.picture;

import com.brimelor.community.bean.Base_Bean;

/**
 * 预览图片
 */
public class FkPhotosBean extends Base_Bean {

    /*图片地址*/
    private String image;
    /*宽*/
    private int w;
    /*高*/
    private int h;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * w and h default to 0 when unset, so any size-based layout must handle 0.
     */
    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }
}
