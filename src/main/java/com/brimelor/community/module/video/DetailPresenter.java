/*
 * Loads one dynamic's detail through a CommentRepository and passes the outcome to a
 * VideoContract.View2 through showDetail. The view gets the detail bean, a bean carrying only a
 * failure code, or null. The constructor registers itself with the view, and loadDetail is the
 * only call that does any work.
 */
package com.brimelor.community.module.video;

import com.brimelor.community.bean.dynamic.DynamicBean;
import com.brimelor.community.bean.dynamic.DynamicDetail;
import com.brimelor.community.module.comment.CommentRepository;
import com.brimelor.community.network.retrofit.response.ApiResponse;

/**
 * 功能说明：动态详情
 */


public class DetailPresenter implements VideoContract.Presenter {
    private CommentRepository commentRepository;
    private VideoContract.View2 view;


    public DetailPresenter(VideoContract.View2 view) {
        this.commentRepository = new CommentRepository();
        this.view = view;
        // The view receives this presenter before the constructor returns, but commentRepository
        // is already assigned by then.
        this.view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void loadDetail(String id) {
        commentRepository.loadDynamicDetail(id, new CommentRepository.DetailCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                // The cast requires the repository to put a DynamicDetail in the response data.
                // Any other type throws ClassCastException.
                DynamicDetail data = (DynamicDetail) response.getData();
                view.showDetail(data.getDynamicDetail());
            }

            @Override
            public void onFailed(int code) {
                // Code 4020 gives the view a DynamicBean with only its code set. Any other failure shows null.
                if (4020 == code) {
                    DynamicBean deleted = new DynamicBean();
                    deleted.setCode(4020);
                    view.showDetail(deleted);
                } else {
                    view.showDetail(null);
                }
            }
        });
    }
}
