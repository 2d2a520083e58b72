/*
 * Drives the search screen. It checks the keyword, shows and hides the loading indicator around
 * the request, and turns loader results into view calls for results, no results, history and hot
 * words. The constructor registers itself on the view, so the view must accept a presenter during
 * construction.
 */
package com.brimelor.community.module.search;

import android.text.TextUtils;

import com.brimelor.community.bean.hotword.SearchWordBean;
import com.brimelor.community.bean.hotword.SearchWordListBean;
import com.brimelor.community.bean.search.SearchListBean;
import com.brimelor.community.network.retrofit.response.ApiResponse;
import com.brimelor.community.utils.ToastUtils;

import java.util.List;

public class SearchPresenterImpl implements SearchContract.SearchPresenter {

    private SearchDataLoader dataLoader;
    private SearchContract.SearchView view;

    public SearchPresenterImpl(SearchContract.SearchView view) {
        this.dataLoader = new SearchDataLoader();
        this.view = view;

        this.view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void search(String keyword, int page,int pageSize) {
        // Null and empty keywords stop here with a toast before the loading indicator appears, so
        // no hide call is needed.
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.showToast("搜索内容不能为空");
            return;
        }
        view.showLoading("正在加载");
        dataLoader.search(keyword, page,pageSize,new SearchDataLoader.SearchCallback() {
            @Override
            public void onResult(ApiResponse data) {
                // Loading is hidden before the result branch, so the result path and the no-result
                // path both leave it hidden.
                view.hideLoading();
                SearchListBean searchListBean = (SearchListBean) data.getData();
                // An empty data list counts as no result even though the request succeeded.
                if (searchListBean.getData().size()!= 0) {
                    view.showSearchResult(searchListBean);
                } else {
                    view.showNoResult();
                }
            }

            @Override
            public void onError() {
                view.hideLoading();
                view.showSearchError();
            }
        });
    }

    @Override
    public void loadSearchWords() {
        dataLoader.loadSearchWords(new SearchDataLoader.SearchCallback() {
            @Override
            public void onResult(ApiResponse data) {
                SearchWordListBean dataList = (SearchWordListBean) data.getData();
                List<SearchWordBean> history = dataList.getHistory();
                List<SearchWordBean> hots = dataList.getHots();
                // Missing or empty history hides that section, while missing or empty hot words
                // leave the hot section unchanged.
                if (history != null && history.size() != 0) {
                    view.showHistory(history);
                } else {
                    view.hideHistory();
                }
                if (hots != null && hots.size() != 0) {
                    view.showHotWords(hots);
                }
            }

            @Override
            public void onError() {
                // Any failure of the combined request is shown as a hot-words error, and the
                // history section is left unchanged.
                view.showHotWordsError();
            }
        });
    }

    @Override
    public void reportSearchIds(List<SearchWordBean> words) {

        dataLoader.reportSearchIds(words,new SearchDataLoader.SuccessCallback() {
            @Override
            public void onSuccess() {
                view.onReportSuccess();
            }
        });
    }

}
