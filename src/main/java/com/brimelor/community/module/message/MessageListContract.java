/*
 * Declares the message list view, which gets its presenter through BaseView and receives results
 * through showMessageList, and the package-private presenter API for paging and detaching.
 */
package com.brimelor.community.module.message;

import com.brimelor.community.base.BaseView;
import com.brimelor.community.bean.message.MessageListBean;

public class MessageListContract {
    public interface MessageListView extends BaseView<MessageListPresenterApi> {
        void init();

        void showMessageList(MessageListBean resp, String errorMsg);
    }

    interface MessageListPresenterApi {
        void loadPage(int pageNo);

        void detach();
    }
}
