/*
 * Pairs a presenter that loads a detail by id with a view that receives the resulting DynamicBean.
 */
package com.brimelor.community.module.video;

import com.brimelor.community.base.BasePresenter;
import com.brimelor.community.base.BaseView;
import com.brimelor.community.bean.dynamic.DynamicBean;

public class VideoContract {

    interface Presenter extends BasePresenter {
        void loadDetail(String id);
    }

    interface View2 extends BaseView<Presenter> {
        void showDetail(DynamicBean detailData);
    }
}
