/*
 * Wraps a list of MoodBean under data. getData returns the stored list itself, which is null until
 * set.
 */
package com.brimelor.community.bean.mood;

import com.brimelor.community.bean.Base_Bean;
import java.util.List;

/**
 * 心情列表
 */
public class MoodBeanList extends Base_Bean {

    /*心情*/
    private List<MoodBean> data;

    public List<MoodBean> getData() {
        return data;
    }

    public void setData(List<MoodBean> data) {
        this.data = data;
    }
}
