package com.brimelor.community.module.message;

import com.brimelor.community.bean.message.MessageListBean;
import com.brimelor.community.event.EventMessage;
import com.brimelor.community.network.retrofit.RetrofitClient;
import com.brimelor.community.network.retrofit.exception.NetException;
import com.brimelor.community.network.retrofit.response.ApiResponse;
import com.brimelor.community.network.retrofit.response.ResponseCallback;
import com.brimelor.community.utils.AppSettings;
import com.brimelor.community.utils.SpUtils;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessageListModel {

    public void loadMessageList(int pageNo, final MessageListCallback callback) {
        // Page size is fixed at 20. A null body or non-zero status calls back with null and the
        // server message.
        RetrofitClient.getNoticeApi().getSysNoticeList(20, pageNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCallback<MessageListBean>() {

                    @Override
                    public void onResponse(ApiResponse<MessageListBean> response) {
                        if (response.getData() != null && response.getStatus() == 0) {
                            callback.onResult(response.getData(), "");
                            // Each successful load stores the latest marker, resets the unread
                            // count to 0, and posts an event, so a page-2 load does this too.
                            SpUtils.getInstance().putString(SpUtils.getInstance().lastNoticeIdKey, response.getData().getLatest() + "");
                            AppSettings.getInstance().putInt(AppSettings.systemNumKey, 0);
                            EventBus.getDefault().post(new EventMessage("EVENT_MESSAGE"));
                        } else {
                            callback.onResult(null, response.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(NetException exception) {
                        callback.onResult(null, exception.toastMsg);
                    }
                });

    }

    interface MessageListCallback<T extends MessageListBean> {
        void onResult(T result, String errorMsg);
    }
}
