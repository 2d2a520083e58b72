/*
 * Pairs the favorites view with its presenter: the presenter loads pages and deletes items, and
 * the view gets pages through showData and delete outcomes through onDeleteResult.
 */
package com.brimelor.community.module.collect;

import com.brimelor.community.base.BaseView;
import com.brimelor.community.bean.dynamic.DynamicBeanList;

public class CollectContract {
    public interface CollectView extends BaseView<Presenter> {

        void showData(DynamicBeanList data, String msg);
        void init();
        void onDeleteResult(boolean isSuccess, int position);
    }
    public interface Presenter {
        void onDeleteItem(String id,int position);
        void loadPage(int pageNum);
    }
}
