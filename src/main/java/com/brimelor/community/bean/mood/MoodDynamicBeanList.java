/*
 * Wraps a list of MoodDynamicBean items under data, in the same shape as MoodBeanList but with a
 * different element type.
 */
package com.brimelor.community.bean.mood;

import com.brimelor.community.bean.Base_Bean;
import java.util.List;

/**
 * 心情列表(v2)
 */
public class MoodDynamicBeanList extends Base_Bean {

    /*心情*/
    private List<MoodDynamicBean> data;

    public List<MoodDynamicBean> getData() {
        return data;
    }

    public void setData(List<MoodDynamicBean> data) {
        this.data = data;
    }
}
