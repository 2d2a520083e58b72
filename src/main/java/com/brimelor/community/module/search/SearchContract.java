/*
 * Declares the search screen's presenter and view contracts. The presenter runs keyword searches,
 * loads history and hot words, and reports chosen search ids. The view shows each outcome, with
 * separate error states for results and for hot words.
 */
package com.brimelor.community.module.search;

import com.brimelor.community.base.BasePresenter;
import com.brimelor.community.base.BaseView;
import com.brimelor.community.bean.hotword.SearchWordBean;
import com.brimelor.community.bean.search.SearchListBean;

import java.util.List;

public class SearchContract {

    interface SearchPresenter extends BasePresenter {

        void search(String keyword, int page,int pageSize);

        void loadSearchWords();

        void reportSearchIds(List<SearchWordBean> words);
    }

    interface SearchView extends BaseView<SearchPresenter> {

        void showHistory(List<SearchWordBean> history);

        void showHotWords(List<SearchWordBean> hotWords);

        void showSearchResult(SearchListBean data);

        void showLoading(String msg);

        void hideLoading();

        void showNoResult();

        void hideHistory();

        void onReportSuccess();

        void showSearchError();

        void showHotWordsError();

    }
}
