/*
 * Pairs a list of NewsArticleBean with an int rendererType. The type is not derived here from the
 * items' getItemViewType, and it stays 0 until set.
 */
package com.brimelor.community.bean.newlist;

import java.util.List;

public class Renderer {
    private List<NewsArticleBean> rendererData;
    private int rendererType;

    public List<NewsArticleBean> getRendererData() {
        return rendererData;
    }

    public void setRendererData(List<NewsArticleBean> rendererData) {
        this.rendererData = rendererData;
    }

    public int getRendererType() {
        return rendererType;
    }

    public void setRendererType(int rendererType) {
        this.rendererType = rendererType;
    }
}
