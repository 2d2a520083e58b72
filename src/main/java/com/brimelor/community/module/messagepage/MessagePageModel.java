/*
 * Loads notice data from the notice API off the main thread and delivers it on the main thread
 * through one-method callbacks. loadNotices sends the last system and mine ids stored in SpUtils
 * and saves the returned system and mine counts in AppSettings before handing the list to the
 * callback. A non-success response and a network failure both deliver null, so callers must handle
 * null as well as an empty list.
 */
package com.brimelor.community.module.messagepage;

import android.text.TextUtils;

import com.brimelor.community.bean.notice.MineNoticeBean;
import com.brimelor.community.bean.notice.NoticeBean;
import com.brimelor.community.network.retrofit.RetrofitClient;
import com.brimelor.community.network.retrofit.exception.NetException;
import com.brimelor.community.network.retrofit.response.ApiResponse;
import com.brimelor.community.network.retrofit.response.ResponseCallback;
import com.brimelor.community.utils.AppSettings;
import com.brimelor.community.utils.SpUtils;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessagePageModel {


    //加载通知列表
    public void loadNotices(final NoticeListCallback callback) {


        //获取上次系统消息的时间
        SpUtils spUtils = SpUtils.getInstance();

        // A missing or empty stored id is sent as 0. A stored value that is not a number makes
        // Long.parseLong throw NumberFormatException here, before any request is made.
        long lastSystemId = TextUtils.isEmpty(spUtils.getString(spUtils.lastNoticeIdKey)) ? 0 : Long.parseLong(spUtils.getString(spUtils.lastNoticeIdKey));
        long lastMineId = TextUtils.isEmpty(spUtils.getString(spUtils.lastMessageIdKey)) ? 0 : Long.parseLong(spUtils.getString(spUtils.lastMessageIdKey));


        // The request runs on the io scheduler and the callback runs on the Android main thread,
        // so callers may update views directly.
        RetrofitClient.getNoticeApi().getNoticeCenter(lastSystemId, lastMineId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseCallback<List<NoticeBean>>() {
            @Override
            public void onSuccess(ApiResponse<List<NoticeBean>> response) {
                if (response.isSucess()) {
                    // Type 1 saves its num under systemNumKey and type 2 under noticeNoKey. If a
                    // type appears more than once, the last entry wins.
                    for(int i = 0;i<response.getData().size();i++) {
                        if (1 == response.getData().get(i).getType()) {
                            AppSettings.getInstance().putInt(AppSettings.systemNumKey,response.getData().get(i).getNum());
                        } else if (2 == response.getData().get(i).getType()){
                            AppSettings.getInstance().putInt(AppSettings.noticeNoKey,response.getData().get(i).getNum());
                        }
                    }
                    // The callback gets the same list whose counts were just saved.
                    callback.onLoaded(response.getData());
                } else {
                    callback.onLoaded(null);
                }
            }

            @Override
            public void onFailure(NetException e) {
                callback.onLoaded(null);
            }
        });

    }


    //加载我的通知列表
    public void loadMineNotices(final MineNoticeListCallback callback) {
        // Makes the same thread switch as loadNotices, but sends no ids and saves nothing, only
        // passing the result through. A failure delivers null.
        RetrofitClient.getNoticeApi().getMineStatistic().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseCallback<List<MineNoticeBean>>() {
            @Override
            public void onSuccess(ApiResponse<List<MineNoticeBean>> response) {
                if (response.isSucess()) {
                    callback.onLoaded(response.getData());
                } else {
                    callback.onLoaded(null);
                }
            }

            @Override
            public void onFailure(NetException e) {
                callback.onLoaded(null);
            }
        });
    }



    /**
     * Receives a null list for a failed or unsuccessful request.
     */
    public interface NoticeListCallback {
        public void onLoaded(List<NoticeBean> noticeBeanList);
    }


    /**
     * Receives a null list on failure, like NoticeListCallback.
     */
    public interface MineNoticeListCallback {
        public void onLoaded(List<MineNoticeBean> mineNoticeBeanList);
    }
}
