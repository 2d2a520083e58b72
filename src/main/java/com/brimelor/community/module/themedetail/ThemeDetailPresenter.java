/*
 * Connects a View2 to a ThemeDetailModel. Each load call forwards to the model, and on success it
 * casts the response data to the expected type and passes it to the view. Failures are ignored
 * here because the model has already toasted the message, so the view is left as it was.
 */
package com.brimelor.community.module.themedetail;

import com.brimelor.community.bean.dynamic.DynamicBeanList;
import com.brimelor.community.bean.theme.ThemeDetail;
import com.brimelor.community.network.retrofit.response.ApiResponse;

public class ThemeDetailPresenter implements ThemeDetailContract.Presenter{

    private ThemeDetailContract.View2 view;
    private ThemeDetailModel model;

    public ThemeDetailPresenter(ThemeDetailContract.View2 view) {
        this.view = view;
        model = new ThemeDetailModel();
        // The view is handed the presenter only after the model exists, so the view may call the
        // load methods straight away.
        view.attachPresenter(this);
    }
    @Override
    public void start() {

    }

    @Override
    public void loadTheme(String id) {
        model.loadThemeDetail(id, new ThemeDetailModel.ThemeDetailCallback() {
            @Override
            public void onSuccess(ApiResponse data) {
                // The cast holds because loadThemeDetail delivers an ApiResponse of ThemeDetail;
                // wiring this callback to another request would throw ClassCastException.
                view.showThemeDetail((ThemeDetail)data.getData());
            }

            @Override
            public void onFailure() {

            }
        });
    }

    @Override
    public void loadDynamics(String id, int page) {
        model.loadDynamics(id, page, new ThemeDetailModel.ThemeDetailCallback() {
            @Override
            public void onSuccess(ApiResponse data) {
                // The same contract applies here: loadDynamics delivers an ApiResponse of
                // DynamicBeanList.
                view.showDynamicList((DynamicBeanList)data.getData());
            }

            @Override
            public void onFailure() {

            }
        });
    }
}
