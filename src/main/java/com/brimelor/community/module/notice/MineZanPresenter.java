/*
 * Passes page requests from the view to a NoticeModel and hands each reply, data or error message,
 * back through showList. detach nulls both references, so replies that arrive afterwards are
 * ignored.
 */
package com.brimelor.community.module.notice;

import com.brimelor.community.bean.message.MineNoticeListBean;

public class MineZanPresenter implements MineZanContract.Presenter {

    private MineZanContract.View2 view;
    private NoticeModel model;

    public MineZanPresenter(MineZanContract.View2 view) {
        this.view = view;
        model = new NoticeModel();
    }


    @Override
    public void loadPage(int page, String noticeType) {
        model.loadNotices(page, noticeType, new NoticeModel.ListCallback<MineNoticeListBean>() {
            @Override
            public void onLoaded(MineNoticeListBean listData, String errorMsg) {
                // The view is null after detach, so a reply that lands later is dropped.
                if (view != null) {
                    view.showList(listData, errorMsg);
                }
            }
        });
    }

    @Override
    public void detach() {
        view = null;
        model = null;
    }


}
