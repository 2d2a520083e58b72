/*
 * Connects the mood-square view to MoodListRequest: loadDynamics forwards the paging arguments and
 * hands the result, or null and a message, to the view. detachView clears both references, so late
 * responses are dropped by the null check, and loadDynamics must only be called before detachView.
 */
package com.brimelor.community.module.mood.moodsquare;

import com.brimelor.community.bean.dynamic.DynamicBeanList;

public class MoodSquarePresenter implements MoodSquareContract.MoodSquarePresenter {

    private MoodListRequest repository;

    private MoodSquareContract.MoodSquareView view;

    public MoodSquarePresenter(MoodSquareContract.MoodSquareView view) {
        this.repository = new MoodListRequest();
        this.view = view;
    }

    @Override
    public void loadDynamics(long createTime, String sort) {
        repository.loadDynamicList(createTime, sort, new MoodListRequest.DynamicListCallback() {
            @Override
            public void onDynamicListLoaded(DynamicBeanList result, String msg) {
                // The view may have detached while the request was in flight.
                if (view != null) {
                    view.showDynamics(result, msg);
                }
            }
        });
    }

    @Override
    public void detachView() {
        view = null;
        repository = null;
    }
}
