/*
 * Links the news detail view to two models: HomeModel for likes, favourites, view records and
 * counts, and NewsContentModel for the post detail. Each request forwards the model's result to
 * the view only while one is attached. release clears the view and both models, after which the
 * request methods must not be called.
 */
package com.brimelor.community.module.newscontent;

import com.brimelor.community.bean.dynamic.DynamicDetail;
import com.brimelor.community.module.homepage.HomeModel;
import com.brimelor.community.network.retrofit.response.ApiResponse;

/**
 * Description: 新闻详情presenter
 */

public class NewsContentPresenter implements NewsContentContract.ContentPresenter {
    private HomeModel dynamicModel;
    private NewsContentModel detailModel;

    private NewsContentContract.ContentView view;

    public NewsContentPresenter(NewsContentContract.ContentView contentView){
        this.view=contentView;
        dynamicModel=new HomeModel();
        detailModel=new NewsContentModel();
        // Registers itself with the view, so constructing the presenter is enough to wire both
        // sides.
        view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void thumbsUp(String id, String isRemove) {
        // isRemove is passed through as given; the fragment sends "1" for a like and "0" for an
        // unlike.
        dynamicModel.updateThumbStatus(id, isRemove, new HomeModel.HomeCallback() {
            @Override
            public void onResult(boolean isSuccess) {
                // view is null-checked here, as in loadDetail, since a result may arrive
                // after release.
                if(view!=null){
                    view.onThumbsResult(isSuccess);
                }
            }
        });
    }

    @Override
    public void collect(String id, String isRemove) {
        // The result goes to onFavorResult, which flips the fragment's favourite state only on
        // success.
        dynamicModel.updateFavorStatus(id, isRemove, new HomeModel.HomeCallback() {
            @Override
            public void onResult(boolean isSuccess) {
                if(view!=null){
                    view.onFavorResult(isSuccess);
                }
            }
        });
    }

    @Override
    public void recordView(String id) {
        dynamicModel.recordView(id);
    }

    @Override
    public void loadCounts(String id) {
        dynamicModel.loadCounts(id, new HomeModel.HomeCallback() {
            @Override
            public void onResult(boolean isSuccess) {

            }
        });
    }

    @Override
    public void loadDetail(String id) {
        detailModel.loadDetail(id, new NewsContentModel.DetailCallback() {
            @Override
            public void onResult(ApiResponse result) {
                if(result==null){
                    if(view!=null){
                        view.showDetail(null);
                    }
                }else {
                    if(view!=null){
                        // Unwraps two levels: the response data is cast to DynamicDetail, whose
                        // inner bean is the post shown.
                        view.showDetail(((DynamicDetail)result.getData()).getDynamicDetail());
                    }
                }
            }
        });
    }

    @Override
    public void release() {
        view=null;
        dynamicModel=null;
        detailModel=null;
    }
}
