/*
 * One search keyword with its numeric id. keywordId is an int that defaults to 0 when unset, while
 * keyword stays null.
 */
package com.brimelor.community.bean.hotword;

import com.brimelor.community.bean.Base_Bean;

/**
 * 搜索词
 */
public class SearchWordBean extends Base_Bean {

    /*关键词*/
    private String keyword;
    /*关键词 id*/
    private int keywordId;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getKeywordId() {
        return keywordId;
    }

    public void setKeywordId(int keywordId) {
        this.keywordId = keywordId;
    }
}
