/*
 * Passes page requests to MessageListModel and gives each result bean and error message to the
 * view unchanged. The callback checks the view for null because detach may clear it before a
 * response arrives.
 */
package com.brimelor.community.module.message;

import com.brimelor.community.bean.message.MessageListBean;

public class MessageListPresenter implements MessageListContract.MessageListPresenterApi {

    private MessageListContract.MessageListView messageListView;
    private MessageListModel messageListModel;

    public MessageListPresenter(MessageListContract.MessageListView messageListView) {
        this.messageListView = messageListView;
        messageListModel = new MessageListModel();
        // Registering last hands the view a fully built presenter, so it can call loadPage at
        // once.
        this.messageListView.setPresenter(this);
    }

    @Override
    public void loadPage(int pageNo) {
        messageListModel.loadMessageList(pageNo, new MessageListModel.MessageListCallback() {
            @Override
            public void onResult(MessageListBean result, String errorMsg) {
                if (messageListView != null) {
                    messageListView.showMessageList(result, errorMsg);
                }
            }
        });
    }

    @Override
    public void detach() {
        // Dropping both references lets late responses find a null view and do nothing.
        messageListView = null;
        messageListModel = null;
    }
}
