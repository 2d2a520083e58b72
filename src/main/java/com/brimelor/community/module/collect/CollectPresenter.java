/*
 * Connects the collection screen's view to a CollectModel. The constructor creates the model and
 * registers itself through view.attachPresenter, so the view holds its presenter before it asks
 * for data. Page loads and deletions go to the model with callbacks that pass the results back to
 * the view. Each deletion result is tagged with the list position it came from.
 */
package com.brimelor.community.module.collect;

import android.content.Context;
import android.text.TextUtils;

import com.brimelor.community.bean.dynamic.DynamicBeanList;

public class CollectPresenter implements CollectContract.Presenter {

    private CollectModel model;
    private CollectContract.CollectView view;

    private Context mContext;

    public CollectPresenter(CollectContract.CollectView collectViewContract, Context mContext) {
        this.view = collectViewContract;
        model = new CollectModel();
        view.attachPresenter(this);
        this.mContext = mContext;
    }

    @Override
    public void loadPage(int page) {
        model.loadPage(page, new CollectModel.LoadCallback() {
            @Override
            public void onResult(DynamicBeanList dynamicBeanList, final String msg) {
                view.showData(dynamicBeanList, "");
            }
        });
    }

    @Override
    public void onDeleteItem(String dynamicId, final int position) {
        model.deleteDynamics(dynamicId, new CollectModel.DeleteCallback() {
            @Override
            public void onResult(String s) {
                // A null or empty reply from the model counts as a failed deletion, and any
                // non-empty string counts as success; either way the original position goes back
                // so the view can update that row.
                if (TextUtils.isEmpty(s)) {
                    view.onDeleteResult(false, position);
                } else {
                    view.onDeleteResult(true, position);
                }
            }
        });
    }

}
