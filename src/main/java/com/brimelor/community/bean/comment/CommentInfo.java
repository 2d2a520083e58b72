/*
 * Wraps the images attached to a comment or reply; both hasImage methods read this list.
 */
package com.brimelor.community.bean.comment;

import com.brimelor.community.bean.Base_Bean;
import java.util.List;

/**
 * 评论内容(图片)
 */
public class CommentInfo extends Base_Bean {

    /*图片*/
    private List<CommentImage> image;

    public List<CommentImage> getImage() {
        return image;
    }

    public void setImage(List<CommentImage> image) {
        this.image = image;
    }
}
