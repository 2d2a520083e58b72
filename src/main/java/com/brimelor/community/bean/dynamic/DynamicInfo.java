/*
 * Groups the media parts of one dynamic into cover, image list and media fields. Nothing here
 * ensures that only the image part or only the video part is filled, so callers must test each one
 * for null.
 */
package com.brimelor.community.bean.dynamic;

import java.io.Serializable;
import java.util.List;

/**
 * des        动态图片
 */
public class DynamicInfo implements Serializable {

    /**
     * 视频封面，如该动态为图片则无该字段
     */
    private DynamicImage cover;
    /**
     * 该动态包含的图片列表，若为视频则没有该字段
     */
    private List<DynamicImage> image;
    /**
     * 该动态关联的视频信息，无则为null
     */
    private DynamicMedia media;

    public DynamicImage getCover() {
        return cover;
    }

    public void setCover(DynamicImage cover) {
        this.cover = cover;
    }

    /**
     * An empty list and null are kept distinct; no code here turns one into the other.
     */
    public List<DynamicImage> getImage() {
        return image;
    }

    public void setImage(List<DynamicImage> image) {
        this.image = image;
    }

    public DynamicMedia getMedia() {
        return media;
    }

    public void setMedia(DynamicMedia media) {
        this.media = media;
    }
}
