/*
 * Defines the contract between the reading-history screen and its presenter. The view receives
 * loaded pages and delete outcomes. The presenter requests pages, and deletions by id and list
 * position.
 */
package com.brimelor.community.module.history;

import com.brimelor.community.base.BaseView;
import com.brimelor.community.bean.dynamic.DynamicBeanList;

public class HistoryContract {
    public interface HistoryView extends BaseView<HistoryPresenter> {
        void onDataLoaded(DynamicBeanList data, String errerMsg);

        void onDeleteResult(boolean isSuccess,int itemId);
        void init();
    }

    public interface HistoryPresenter {
        void loadPage(int curPage);
        void deleteItem(String itemid, int list_position);

    }
}
