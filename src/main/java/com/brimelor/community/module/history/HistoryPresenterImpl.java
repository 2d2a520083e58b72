/*
 * Connects HistoryFm to HistoryModel. Constructing it wires it into the view through setPresenter.
 * Each view request is then forwarded to the model with a callback that reports back to the view
 * on the main thread. Page results are passed on as received, with an empty string in place of the
 * model's message. Delete results become a boolean based on whether the model's message is empty,
 * tagged with the caller's list position.
 */
package com.brimelor.community.module.history;

import android.content.Context;
import android.text.TextUtils;

import com.brimelor.community.bean.dynamic.DynamicBeanList;

public class HistoryPresenterImpl implements HistoryContract.HistoryPresenter {


    private HistoryModel model;
    private Context mContext;
    private HistoryContract.HistoryView view;

    public HistoryPresenterImpl(HistoryContract.HistoryView historyFm, Context context) {
        this.view = historyFm;
        model = new HistoryModel();
        // After this call the view holds its presenter, so requests can be made as soon as the
        // constructor returns.
        this.view.setPresenter(this);
        mContext = context;
    }

    @Override
    public void loadPage(int curPage) {
        model.loadHistory(curPage, new HistoryModel.ListCallback() {
            @Override
            public void onResult(DynamicBeanList newsBean, String msg) {
                view.onDataLoaded(newsBean, "");
            }
        });
    }

    @Override
    public void deleteItem(String itemId, int list_position) {
        model.deleteHistory(itemId,new HistoryModel.StringCallback() {
            @Override
            public void onResult(String msg) {
                // A null or empty message means failure. The list position is returned unchanged
                // so the view can remove that row.
                if (TextUtils.isEmpty(msg)) {
                    view.onDeleteResult(false,list_position);
                }else{
                    view.onDeleteResult(true,list_position);
                }
            }
        });
    }

}
