/*
 * Connects the mood view to MoodModel: each page request becomes a model call with 9 as the size,
 * and the result, null on failure, goes straight to the view together with its message.
 */
package com.brimelor.community.module.capactity;

import com.brimelor.community.bean.mood.MoodBeanList;

public class MoodPresenter implements MoodContract.MoodPageListener {

    private MoodModel model;
    private MoodContract.MoodView view;

    public MoodPresenter(MoodContract.MoodView view) {
        this.view = view;
        this.model = new MoodModel();
    }

    @Override
    public void onPageRequested(int page) {
        model.requestMoods(9, page, new MoodModel.MoodListCallback() {
            @Override
            public void onLoaded(MoodBeanList t, String message) {
                view.showMoods(t, message);
            }
        });
    }
}
