/*
 * Carries one string field, urls, through a getter and setter on top of Base_Bean.
 */
package com.brimelor.community.bean.picture;

import com.brimelor.community.bean.Base_Bean;

public class ImageUrlBean extends Base_Bean {
    String urls;

    public String getUrls() {
        return urls;
    }

    public void setUrls(String urls) {
        this.urls = urls;
    }
}
