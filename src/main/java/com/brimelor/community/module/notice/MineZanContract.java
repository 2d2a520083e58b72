/*
 * Pairs a view that receives a page of notices (or an error message) with a presenter that loads
 * pages by cursor and notice type.
 */
package com.brimelor.community.module.notice;

import com.brimelor.community.base.BaseView;
import com.brimelor.community.bean.message.MineNoticeListBean;

public class MineZanContract {

    interface View2 extends BaseView<Presenter> {
        void showList(MineNoticeListBean listBean, String errorMsg);

        void init();
    }

    interface Presenter {

        void loadPage(int page, String noticeType);

        /**
         * 解除绑定
         */
        void detach();

    }

}
